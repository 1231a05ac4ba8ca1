/*
 * Gives the login screen's two actions without arguments, to sign-up and to home, each only an
 * action id for a NavController.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.login

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norvero.sixhandssocialnetwork.R

/** Actions of snLoginFragment (res/xml/sn_profile_graph.xml). */
class SnLoginFragmentDirections private constructor() {
    companion object {
        fun actionToSignUp(): NavDirections = ActionOnlyNavDirections(R.id.actionToSignUp)

        fun actionToHome(): NavDirections = ActionOnlyNavDirections(R.id.actionToHome)
    }
}
