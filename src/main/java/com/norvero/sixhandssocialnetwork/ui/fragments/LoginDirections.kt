/*
 * Builds NavDirections for the fullscreen graph's global actions. Actions without arguments wrap
 * only an action id. Actions with arguments are private data classes whose arguments getter packs
 * a fresh Bundle on each read. The class cannot be made, so callers use only the companion's
 * factories.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norvero.sixhandssocialnetwork.R
import com.norvero.sixhandssocialnetwork.models.App

/** Global actions of the fullscreen graph (res/xml/sn_fullscreen_graph.xml), as Safe Args writes them. */
class LoginDirections private constructor() {
    /**
     * As a data class, two directions to the same user id compare equal. The id goes under the key
     * "userId".
     */
    private data class ToProfile(val userId: String) : NavDirections {
        override val actionId = R.id.toGuestProfile
        override val arguments: Bundle
            get() = Bundle().apply { putString("userId", userId) }
    }

    /**
     * Both app actions use this class and differ only in the action id their factory passes in.
     */
    private data class ToApp(override val actionId: Int, val app: App, val userId: String?) : NavDirections {
        override val arguments: Bundle
            get() = Bundle().apply {
                putParcelable("app", app)
                // userId may be null, and putString then stores a null value under "userId".
                putString("userId", userId)
            }
    }

    companion object {
        fun toLogin(): NavDirections = ActionOnlyNavDirections(R.id.toLogin)

        fun actionToLogin(): NavDirections = ActionOnlyNavDirections(R.id.actionToLogin)

        fun toProfile(userId: String): NavDirections = ToProfile(userId)

        fun toApp(app: App, userId: String?): NavDirections = ToApp(R.id.toApp, app, userId)

        fun actionGlobalToUserSnFeed(app: App, userId: String?): NavDirections =
            ToApp(R.id.actionGlobalToUserSnFeed, app, userId)
    }
}
