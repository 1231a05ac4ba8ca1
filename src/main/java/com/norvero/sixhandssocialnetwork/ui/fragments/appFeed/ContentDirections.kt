/*
 * Gives the app feed's one action, which opens a user's screen with that user's id as its only
 * argument.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.appFeed

import android.os.Bundle
import androidx.navigation.NavDirections
import com.norvero.sixhandssocialnetwork.R

/** Actions of appFeedFragment (res/xml/sn_fullscreen_graph.xml). */
class ContentDirections private constructor() {
    /**
     * The Bundle is built anew each time arguments is read, with the id under the key "userId".
     */
    private data class ToUser(val userId: String) : NavDirections {
        override val actionId = R.id.toUser
        override val arguments: Bundle
            get() = Bundle().apply { putString("userId", userId) }
    }

    companion object {
        fun toUser(userId: String): NavDirections = ToUser(userId)
    }
}
