/*
 * Gives the fullscreen login screen's one action, to sign-up, as NavDirections built from its
 * action id alone.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.fullscreenLogin

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norvero.sixhandssocialnetwork.R

/** Actions of snFullscreenLoginFragment (res/xml/sn_fullscreen_graph.xml). */
class SnFullscreenLoginFragmentDirections private constructor() {
    companion object {
        fun actionToSignUp(): NavDirections = ActionOnlyNavDirections(R.id.actionToSignUp)
    }
}
