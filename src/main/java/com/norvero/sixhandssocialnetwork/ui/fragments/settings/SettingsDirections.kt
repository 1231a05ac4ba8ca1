/*
 * Gives the settings screen's two actions without arguments, to the login screen and to the shop,
 * each built from its action id alone.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.settings

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norvero.sixhandssocialnetwork.R

/** Actions of snSettingsFragment (res/xml/sn_fullscreen_graph.xml). */
class SettingsDirections private constructor() {
    companion object {
        fun toLogin(): NavDirections = ActionOnlyNavDirections(R.id.settingsToLogin)

        fun toShop(): NavDirections = ActionOnlyNavDirections(R.id.settingsToShop)
    }
}
