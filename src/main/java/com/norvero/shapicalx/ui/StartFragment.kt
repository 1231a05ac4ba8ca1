/*
 * Routing fragment with no view of its own. When its view is created, it reads a stored flag and
 * navigates either to the startup banner or past it, then returns the base Fragment view.
 */
package com.norvero.shapicalx.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.norvero.shapicalx.AppSettings
import com.norvero.shapicalx.R

class StartFragment : Fragment() {
    private lateinit var navController: NavController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        navController = Navigation.findNavController(requireActivity(), R.id.navHostFragment)
        val settings = AppSettings(requireContext())
        if (settings.getBoolean("showStartupBanner")) {
            // The flag is cleared before navigating. After one run that reads it as true, later
            // runs take the skip branch.
            settings.setBoolean("showStartupBanner", false)
            navController.navigate(StartDirections.actionShowBanner())
        } else
            navController.navigate(StartDirections.actionSkipBanner())
        return super.onCreateView(inflater, container, savedInstanceState)
    }
}
