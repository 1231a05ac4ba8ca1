/*
 * Adapts the shared settings screen to this app. It finds the navigation controller when the view
 * is created and routes login and shop requests through generated directions. It reports a fixed
 * version string and hides the shop entry. The navigation callbacks use the lateinit nc, so they
 * depend on onCreateView having run.
 */
package com.norvero.shapicalx.uifragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.norvero.shapicalx.R
import com.norvero.sixhandssocialnetwork.ui.fragments.settingsBase.SnSettingFragmentBase

class SettingsFragment : SnSettingFragmentBase() {

    private lateinit var nc: NavController

    override fun navigateUp() {
        nc.h()
    }

    override fun navigateToLogin() {
        nc.navigate(SettingsDirections.openLogin())
    }

    override fun getAppVersion(): String {
        return "1.5.3"
    }

    override fun navigateToShop() {
        // This still navigates when called, even though onCreateView hides the shop button.
        nc.navigate(SettingsDirections.openShop())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)

        nc = Navigation.findNavController(K4(), R.id.appFullscreenNavHostFragment)

        // The shop entry is hidden in this screen
        binding.shopBtnTitle.visibility = View.GONE
        binding.shopBtn.root.visibility = View.GONE

        return result
    }

    override fun clearViewCache() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
