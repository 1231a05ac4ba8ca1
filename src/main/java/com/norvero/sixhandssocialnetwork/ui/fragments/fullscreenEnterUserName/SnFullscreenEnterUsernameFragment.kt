package com.norvero.sixhandssocialnetwork.ui.fragments.fullscreenEnterUserName

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.norvero.sixhandssocialnetwork.NavIds
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.firebase.AnalyticsTracker
import com.norvero.sixhandssocialnetwork.ui.fragments.enterUserNameBase.SnEnterUsernameFragmentBase

class SnFullscreenEnterUsernameFragment : SnEnterUsernameFragmentBase()
{
    private val analytics: AnalyticsTracker = ServiceLocator.analytics
    private lateinit var navController: NavController

    /**
     * getBackStackEntry() throws when the destination is not on the back stack. Any exception
     * becomes false so the caller can try the next candidate.
     */
    private fun tryNavigate(id : Int) : Boolean {
        return try {
            navController.getBackStackEntry(id)
            true
        }
        catch (e : Exception) {
            false
        }
    }

    /**
     * Candidates are tried in this order and the first one on the back stack wins: it is popped
     * inclusively, so the stack ends below that entry. If none is there, the stack returns to NavIds.empty.
     */
    private fun navigateToNextScreen()
    {
        // Probe the known destinations in order and return to the first one that exists
        if (tryNavigate(NavIds.snSettingsFragment))
            navController.popBackStack(NavIds.snSettingsFragment, true)
        else if (tryNavigate(NavIds.snShopFragment))
            navController.popBackStack(NavIds.snShopFragment, true)
        else if (tryNavigate(NavIds.profileFeed))
            navController.popBackStack(NavIds.profileFeed, true)
        else if (tryNavigate(NavIds.guestProfileFragment))
            navController.popBackStack(NavIds.guestProfileFragment, true)
        else if (tryNavigate(NavIds.appFeedFragment))
            navController.popBackStack(NavIds.appFeedFragment, true)
        else
            navController.popBackStack(NavIds.empty, false)
    }

    override fun navigateBack() {
        navController.popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)

        // The controller is looked up on the activity's fullscreen host. Every navigate and pop in
        // this class depends on it, so this must run before them.
        navController = Navigation.findNavController(requireActivity(), NavIds.fullscreenNavHostFragment)
        analytics.logScreen(AnalyticsScreen.ENTER_USER_NAME)

        return rootView
    }

    /**
     * After saving, the login flow closes through navigateToNextScreen.
     */
    override fun onUsernameSaved() {
        navigateToNextScreen()
    }

}
