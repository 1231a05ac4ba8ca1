/*
 * Gives the profile tab's three actions as NavDirections without arguments, each only an action id
 * for a NavController to follow.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norvero.sixhandssocialnetwork.R

/** Actions of snProfileTab (res/xml/sn_profile_graph.xml). */
class ProfileDirections private constructor() {
    companion object {
        fun toProfile(): NavDirections = ActionOnlyNavDirections(R.id.toProfile)

        fun toCreateProfile(): NavDirections = ActionOnlyNavDirections(R.id.toCreateProfile)

        fun toFallback(): NavDirections = ActionOnlyNavDirections(R.id.toFallback)
    }
}
