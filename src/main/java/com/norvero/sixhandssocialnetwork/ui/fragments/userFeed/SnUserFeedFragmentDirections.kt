/*
 * Builds the user feed's navigation to login as argument-free NavDirections from the global
 * action's id; the class itself cannot be instantiated.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.userFeed

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norvero.sixhandssocialnetwork.R

/** Actions of profileFeed (res/xml/sn_fullscreen_graph.xml). */
class SnUserFeedFragmentDirections private constructor() {
    companion object {
        fun actionGlobalToLogin(): NavDirections = ActionOnlyNavDirections(R.id.actionGlobalToLogin)
    }
}
