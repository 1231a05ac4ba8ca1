/*
 * Login screen for the fullscreen nav host, built on the shared login base, which decides where
 * each outcome leads. Registration opens sign-up through a generated action. A successful login
 * only pops this screen, so the user returns to whatever opened it. A back press first clears the
 * sign-out callbacks held by appData and then pops. navController is set in onCreateView, so every
 * navigation here depends on the view having been created.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.fullscreenLogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.norvero.sixhandssocialnetwork.NavIds
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.appdata.AppData
import com.norvero.sixhandssocialnetwork.ui.fragments.loginBase.SnLoginFragmentBase

class SnFullscreenLoginFragment : SnLoginFragmentBase()
{
    /**
     * lateinit: calling either navigation override before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController
    private val appData: AppData = ServiceLocator.appData

    override fun navigateToRegistration() {
        navController.navigate(SnFullscreenLoginFragmentDirections.actionToSignUp())
    }

    override fun navigateToMain() {
        navController.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        navController = Navigation.findNavController(requireActivity(), NavIds.fullscreenNavHostFragment)

        // The callback is enabled from the start. It is tied to the view lifecycle, so it is
        // active only while this screen's view is started.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The sign-out callbacks are cleared only on this back path, not when
                // navigateToMain pops after a successful login.
                appData.clearSignOutCallbacks()
                navController.popBackStack()
                // Handle the back button event
            }
        })

        return rootView
    }

}
