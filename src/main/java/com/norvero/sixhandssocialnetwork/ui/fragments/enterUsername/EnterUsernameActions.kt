/*
 * Gives the username screen's one action, which leads to the profile and carries only its action
 * id, with no arguments.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.enterUsername

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norvero.sixhandssocialnetwork.R

/** Actions of snEnterUsernameFragment (res/xml/sn_profile_graph.xml). */
class EnterUsernameActions private constructor() {
    companion object {
        fun toProfile(): NavDirections = ActionOnlyNavDirections(R.id.enterUsernameToProfile)
    }
}
