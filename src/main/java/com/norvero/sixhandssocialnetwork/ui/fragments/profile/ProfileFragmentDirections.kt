package com.norvero.sixhandssocialnetwork.ui.fragments.profile

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norvero.sixhandssocialnetwork.R

/** Actions of snProfileFragment (res/xml/sn_profile_graph.xml). */
class ProfileFragmentDirections private constructor() {
    companion object {
        /** Shows the own profile again after a change. */
        fun profileAction(): NavDirections = ActionOnlyNavDirections(R.id.profileAction)
    }
}
