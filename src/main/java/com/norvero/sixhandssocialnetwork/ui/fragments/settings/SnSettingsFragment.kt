/*
 * Concrete settings screen built on the settings base fragment. It supplies navigation through the
 * NavController of the activity's fullscreen nav host and logs analytics screen events. It also
 * hides the shop entry the base layout provides.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.norvero.sixhandssocialnetwork.NavIds
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.ui.fragments.settingsBase.SnSettingFragmentBase

class SnSettingsFragment: SnSettingFragmentBase() {
    private val analytics = ServiceLocator.analytics

    /**
     * Set in onCreateView, so the navigation overrides work only after the view is created.
     */
    private lateinit var navController: NavController

    override fun navigateUp() {
        navController.navigateUp()
    }

    override fun navigateToLogin() {
        // The login screen event is logged before navigating, on every call.
        analytics.trackScreen(AnalyticsScreen.LOGIN)
        navController.navigate(SettingsDirections.toLogin())
    }

    override fun navigateToShop() {
        navController.navigate(SettingsDirections.toShop())
    }

    /**
     * The base shows no version text when this is empty.
     */
    override fun getAppVersion(): String {
        return ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run first, because the base creates the binding that the visibility changes below
        // use.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        navController = Navigation.findNavController(requireActivity(), NavIds.fullscreenNavHostFragment)
        analytics.trackScreen(AnalyticsScreen.SETTINGS)

        // Both the section title and the button are hidden, so the shop entry is not shown at all.
        binding.shopBtnTitle.visibility = View.GONE
        binding.shopBtn.root.visibility = View.GONE

        return view
    }
}
