/*
 * Gives the profile-edit screen's three actions without arguments, which open the editors of the
 * name, the bio and the Instagram name.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.profileEdit

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norvero.sixhandssocialnetwork.R

/** Actions of profileEditFragment (res/xml/sn_fullscreen_graph.xml). */
class ProfileEditFragmentDirections private constructor() {
    companion object {
        fun editName(): NavDirections = ActionOnlyNavDirections(R.id.editName)

        fun editBio(): NavDirections = ActionOnlyNavDirections(R.id.editBio)

        fun editInstagram(): NavDirections = ActionOnlyNavDirections(R.id.editInstagram)
    }
}
