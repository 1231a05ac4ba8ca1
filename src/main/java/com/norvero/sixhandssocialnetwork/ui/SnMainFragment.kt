/*
 * Hosts the main screen, with a feed tab and a profile tab that each have their own nested
 * NavController, plus a fullscreen host that is checked when handling back presses. onCreateView
 * builds the view and stores this fragment as both the static instance and the global
 * navController. onActivityCreated runs after it, looks up the three controllers and opens the
 * feed tab. Switching tabs recolours the icons, swaps which wrapper is visible, records analytics
 * and sets currentNavController, which back presses pop. onDestroyView releases ServiceLocator and
 * clears the instance.
 */
package com.norvero.sixhandssocialnetwork.ui

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.norvero.sixhandssocialnetwork.NavIds
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnMainBinding
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.firebase.AnalyticsTracker
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs.Tab
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

class SnMainFragment : Fragment() {

    private lateinit var binding: FragmentSnMainBinding;

    companion object {
        /**
         * Set in onCreateView and cleared in onDestroyView, so getInstance returns null while no
         * view exists.
         */
        private var instance: SnMainFragment? = null;

        fun getInstance() = instance;
    }

    lateinit var profileNavController: NavController;
    lateinit var fullscreenNavController: NavController;
    private lateinit var feedNavController: NavController;

    /**
     * Stays null until a tab is first shown, and back presses pop whichever controller it holds.
     */
    private var currentNavController: NavController? = null;

    private val analytics: AnalyticsTracker = ServiceLocator.analytics
    private val appData = ServiceLocator.appData

    fun navigateToApp() {
        analytics.trackScreen(AnalyticsScreen.APP)
        // Resets the active user, if there is one, before navigating to the app destination
        // through a URI.
        appData.getActiveUser()?.reset()
        findNavController().navigate(Uri.parse("app://appDestination"));
    }

    fun getCurrentNavController() = currentNavController;

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView, so the nav host views in the inflated layout can be found
        // through the activity.
        fullscreenNavController = Navigation.findNavController(requireActivity(), NavIds.fullscreenNavHostFragment);
        feedNavController = Navigation.findNavController(requireActivity(), NavIds.feedNavHostFragment);
        profileNavController = Navigation.findNavController(requireActivity(), NavIds.profileNavHostFragment);

        // Needs binding, which onCreateView has already set, and feedNavController from the lines
        // above.
        showFeedTab();
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSnMainBinding.inflate(inflater);
        binding.lifecycleOwner = this;

        // The starting icon colours match the feed tab, which onActivityCreated then selects.
        binding.profileIcon.setColorFilter(Color.GRAY);
        binding.feedIcon.setColorFilter(Color.WHITE);
        binding.feedIcon.setOnClickListener { showFeedTab() }
        binding.profileIcon.setOnClickListener { showProfileTab() }

        // Back presses pop the current tab only while no fullscreen screen is shown.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // A current destination of NavIds.empty means the fullscreen host shows
                    // nothing. Otherwise the press is consumed without popping anything.
                    if (fullscreenNavController.currentDestination?.id == NavIds.empty) {
                        getCurrentNavController()?.popBackStack()
                    }
                }
            });

        instance = this;

        // Observed with the view's lifecycle, so the observer goes away with the view. The bottom
        // panel follows the controls-visible flag.
        appData.getControlsVisibleLiveData().observe(viewLifecycleOwner, Observer(fun(controlsVisible: Boolean) {
            binding.bottomPanel.visibility = ViewUtils.toVisibility(controlsVisible);
        }))

        // Stores this fragment's own controller globally, and it is replaced each time the view is
        // recreated.
        ServiceLocator.navController = findNavController()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        ServiceLocator.release();
        instance = null
    }

    fun showFeedTab() {
        // The tracked screen depends on the content helper's current tab: FOR_YOU maps to FOR_YOU,
        // and any other tab maps to FOLLOWING.
        val currentTab = appData.getContentHelper().currentTab;
        analytics.trackScreen(
            if (currentTab == Tab.FOR_YOU) AnalyticsScreen.FOR_YOU
            else AnalyticsScreen.FOLLOWING
        )
        analytics.trackTabSwitch();
        binding.profileIcon.setColorFilter(Color.GRAY);
        binding.feedIcon.setColorFilter(Color.WHITE)
        currentNavController = feedNavController;
        // Tabs are switched only through visibility, so the hidden tab keeps its views and its
        // back stack.
        binding.profileWrapper.visibility = View.INVISIBLE;
        binding.feedWrapper.visibility = View.VISIBLE;
    }

    fun showProfileTab() {
        // If there is no current destination, no screen is tracked but the tab switch is still
        // recorded. The login and username screens map to their own screens, and anything else
        // maps to USER_PROFILE.
        val destId = profileNavController.currentDestination?.id;
        if (destId != null) {
            analytics.trackScreen(
                if (destId == NavIds.snLoginFragment) AnalyticsScreen.LOGIN
                else if (destId == NavIds.snEnterUsernameFragment) AnalyticsScreen.ENTER_USER_NAME
                else AnalyticsScreen.USER_PROFILE
            )
        }
        analytics.trackTabSwitch()
        binding.profileIcon.setColorFilter(Color.WHITE);
        binding.feedIcon.setColorFilter(Color.GRAY);
        currentNavController = profileNavController;
        binding.profileWrapper.visibility = View.VISIBLE;
        binding.feedWrapper.visibility = View.INVISIBLE;
    }
}
