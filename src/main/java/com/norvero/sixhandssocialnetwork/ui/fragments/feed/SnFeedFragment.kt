/*
 * Shows a feed screen with two swipeable tabs in a ViewPager2 and keeps the pager, the tab label
 * colours and the view model's selected tab in step. A page change runs through the page change
 * callback, which reports the screen to analytics, recolours the labels, passes the tab to the
 * view model and notifies that tab's fragment. The view model's selected-tab LiveData moves the
 * pager back without animation. The view model is started in onActivityCreated and stopped in
 * onDestroyView.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.feed

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.viewpager2.widget.ViewPager2
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.NavIds
import com.norvero.sixhandssocialnetwork.databinding.FeedBinding
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.ui.fragments.LoginDirections
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs.Tab
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs.TabAdapter
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

class SnFeedFragment : Fragment() {
    private lateinit var binding: FeedBinding
    private lateinit var viewModel: SnFeedViewModel
    private lateinit var fullScreenNavController: NavController
    private val analytics = ServiceLocator.analytics
    /**
     * Shared flag whose value is force-unwrapped on every page selection, so it must already hold
     * a non-null value before the first page is selected.
     */
    private val tabSelectedOnce = ServiceLocator.tabSelectedOnce

    private var cache: HashMap<Any, Any>? = null

    // Leaves the empty placeholder destination of the full screen host
    fun openDefaultFeed() {
        // Navigates only while the host still sits on that destination, so repeated calls do not
        // stack extra login entries.
        if (fullScreenNavController.currentDestination?.id == NavIds.empty) {
            fullScreenNavController.navigate(
                LoginDirections.actionToLogin()
            )
        }
    }

    fun selectFirstTab() {
        // The check skips redundant selection, and the true flag animates the swipe, unlike the
        // observer below, which jumps with false.
        if (binding.tabVP.getCurrentItem() != 0)
            binding.tabVP.setCurrentItem(0, true)
    }

    fun selectSecondTab() {
        if (binding.tabVP.getCurrentItem() != 1)
            binding.tabVP.setCurrentItem(1, true)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with start() in onActivityCreated, so each view lifetime starts and stops the view
        // model once.
        viewModel.stop()
        clearCache()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FeedBinding.inflate(inflater)
        binding.setFragment(this)
        viewModel = ViewModelProvider(this).get(
            SnFeedViewModel::class.java)

        binding.tabVP.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The position indexes the enum by declaration order, so the adapter's page order
                // must match it, e.g. position 1 maps to the second Tab constant.
                val selectedTab = Tab.values()[position]
                analytics.trackScreen(
                    when (selectedTab) {
                        // Any tab other than FOLLOWING is tracked as FOR_YOU.
                        Tab.FOLLOWING -> AnalyticsScreen.FOLLOWING
                        else -> AnalyticsScreen.FOR_YOU
                    }
                )

                binding.followingTV.setTextColor(if (selectedTab == Tab.FOLLOWING) Color.WHITE else Color.GRAY)
                binding.forYouTV.setTextColor(if (selectedTab == Tab.FOR_YOU) Color.WHITE else Color.GRAY)
                viewModel.selectTab(selectedTab)


                (binding.tabVP.adapter as TabAdapter).getTabFragment(selectedTab).onTabSelected()

                // Written only while false, so observers see a single false-to-true change.
                if (!tabSelectedOnce.value!!) tabSelectedOnce.value = true
            }
        })

        // Set after the callback is registered, and the callback casts this adapter to TabAdapter.
        binding.tabVP.setAdapter(
            TabAdapter(
                this
            )
        )
        // Resolved from the activity by host id, so openDefaultFeed drives that host rather than
        // this fragment's own controller.
        fullScreenNavController = Navigation.findNavController(requireActivity(), NavIds.fullscreenNavHostFragment)

        viewModel.getSelectedTab().observe(viewLifecycleOwner, object : Observer<Tab> {
            override fun onChanged(tab: Tab) {
                binding.tabVP.setCurrentItem(tab!!.ordinal, false)
            }
        })

        viewModel.getTopPanelVisible().observe(viewLifecycleOwner, object: Observer<Boolean>{
            override fun onChanged(visible: Boolean) {
                binding.topPanel.setVisibility(ViewUtils.toVisibility(visible!!))
            }
        })
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.start()
    }

    fun clearCache(){
        if (cache != null)
            cache!!.clear()
    }
}
