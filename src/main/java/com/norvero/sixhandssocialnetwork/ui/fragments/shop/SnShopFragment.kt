/*
 * Overrides two hooks of the shop base screen. When asked to set up content it navigates up
 * instead of showing anything, and when billing state changes it records a login screen view and
 * moves to login. Both hooks use a controller that onCreateView looks up from the activity's
 * fullscreen nav host.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.shop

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
import com.norvero.sixhandssocialnetwork.ui.fragments.shopBase.SnShopFragmentBase

class SnShopFragment: SnShopFragmentBase() {

    private lateinit var navController: NavController

    /**
     * Read from the service locator when the fragment is constructed.
     */
    private val analytics: AnalyticsTracker = ServiceLocator.analytics

    override fun setupContent() {
        navController.navigateUp()
    }

    override fun onBillingStateChanged() {
        analytics.trackScreen(AnalyticsScreen.LOGIN)
        navController.navigate(ShopFragmentDirections.actionShopToLogin())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Uses the fullscreen nav host's controller, found from the activity; setupContent and
        // onBillingStateChanged rely on it being assigned here.
        navController = Navigation.findNavController(requireActivity(), NavIds.fullscreenNavHostFragment)
        // Runs on every view creation, so each time the view is rebuilt a new shop screen view is
        // recorded.
        analytics.trackScreen(AnalyticsScreen.SHOP)
        return view
    }
}
