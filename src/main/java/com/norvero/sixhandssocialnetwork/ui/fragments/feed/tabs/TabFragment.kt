/*
 * Shows one feed tab as a vertically paged list of content, fed by a feed LiveData from a view
 * model shared with the parent fragment. onCreateView builds the binding and reads the tab from
 * the arguments. It then wires a scroll listener that asks for more pages and tracks scrolling,
 * and observes the feed and user data to switch the progress, empty and offline views. Adapter
 * callbacks arrive through ContentActionListener and do one of three things: start a billing flow
 * from cached sku details, open a screen on the full-screen nav controller, or share downloaded
 * media. viewModel and fullScreenNavController are set only in onCreateView, so those callbacks
 * depend on the view having been created.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.NavIds
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.appdata.AppData
import com.norvero.sixhandssocialnetwork.enums.AnalyticsEvent
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.models.App
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.ui.PreCachingLinearLayoutManager
import com.norvero.sixhandssocialnetwork.ui.SnMainFragment
import com.norvero.sixhandssocialnetwork.ui.contentVH.ContentActionListener
import com.norvero.sixhandssocialnetwork.ui.fragments.LoginDirections
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.SnFeedViewModel
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnFeedTabBinding
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails

class TabFragment : Fragment(), ContentActionListener {
    private val analytics = ServiceLocator.analytics

    private val appData: AppData
    private val snapHelper = androidx.recyclerview.widget.PagerSnapHelper()
    private lateinit var tab: Tab
    private lateinit var viewModel: SnFeedViewModel
    private lateinit var binding: FragmentSnFeedTabBinding
    private lateinit var fullScreenNavController: NavController

    /**
     * initialize is called before appData is read, so the locator is set up whenever a TabFragment
     * is constructed, including through newInstance.
     */
    init {
        ServiceLocator.initialize()
        appData = ServiceLocator.appData
    }

    override fun onAdTryClick() {
        // Returns without doing anything when the sku details are not loaded yet or this sku is
        // missing from the map. In that case the analytics event is not tracked either.
        val billingParams = billingParamsFor(AppConfig.trySku) ?: return
        activity?.let {
            analytics.track(AnalyticsEvent.FEED_AD_TRY_CLICK)
            viewModel.billingHelper.launchBillingFlow(it, billingParams, AppConfig.trySku)
        }
    }

    override fun onAdClick() {
        val billingParams = billingParamsFor(AppConfig.adSku) ?: return
        activity?.let {
            viewModel.billingHelper.launchBillingFlow(it, billingParams, AppConfig.adSku)
        }
    }

    override fun onUnregisteredLike() {
        fullScreenNavController.currentDestination?.let {
            // Navigates only while the full-screen graph is at its empty destination, so a second
            // tap while login is already open does not push another copy.
            if (it.id == NavIds.empty) {
                analytics.trackScreen(AnalyticsScreen.LOGIN)
                fullScreenNavController.navigate(LoginDirections.toLogin())
            }
        }
    }

    override fun onShapicalClick() {
        analytics.track(AnalyticsEvent.FEED_AD_SHAPICAL_CLICK)

        val uri = Uri.parse(shapicalUrl)
        // The first intent is pinned to one package. If that app is not installed, startActivity
        // throws ActivityNotFoundException and the catch opens the same url with no package set.
        val instaIntent = Intent(Intent.ACTION_VIEW, uri).apply {
            setPackage("com.instagram.android")
        }
        try {
            startActivity(instaIntent)
        } catch (ex: ActivityNotFoundException) {
            // Instagram app is not installed, open the page in any viewer instead
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(shapicalUrl)))
        }
    }

    override fun onShare(content: Content, position: Int) {
        // The download runs through the content helper. On success, shareContent gets the local
        // uri and the App that made the content. Failures are only printed.
        appData.getContentHelper().downloadContent(
            requireContext(),
            content,
            { uri: Uri, app: App -> shareContent(content, app, uri) },
            { error: Throwable? -> error?.printStackTrace() }
        )
    }

    fun onLoadMore(content: Content, position: Int) {
        viewModel.loadNextPage()
    }

    companion object {
        /**
         * The same key is used for writing the tab in newInstance and for reading it in
         * onCreateView, so the two must stay in step.
         */
        private var tabKey = "tab"
        private var shapicalUrl = "https://instagram.com/exampleapp"
        
        /**
         * The tab is stored with putSerializable and cast back in onCreateView. A fragment built
         * without newInstance has no arguments, and requireArguments then throws.
         */
        fun newInstance(tab: Tab): TabFragment {
            return TabFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(tabKey, tab)
                }
            }
        }
    }

    override fun onAvatarClick(content: Content, position: Int) {
        val activeUserId = appData.getActiveUser()?.userId
        // Tapping your own avatar switches the main fragment to its profile tab instead of opening
        // a profile screen. With no active user, the id is null and the else branch runs.
        if (activeUserId != null && activeUserId == content.userId) {
            SnMainFragment.getInstance()?.showProfileTab()
        } else {
            fullScreenNavController.currentDestination?.let {
                if (it.id == NavIds.empty) {
                    fullScreenNavController.navigate(LoginDirections.toProfile(content.userId))
                }
            }
        }
    }

    override fun onAppIconClick(content: Content, position: Int) {
        // Looks up the app by appId in the cached app list. If the list is not loaded or no app
        // matches, the tap does nothing.
        appData.getAppsLiveData().value?.data?.firstOrNull { it.appId == content.appId }
            ?.let { app ->
                fullScreenNavController.currentDestination?.let {
                    if (it.id == NavIds.empty) {
                        fullScreenNavController.navigate(LoginDirections.toApp(app, null))
                    }
                }
            }
    }

    private fun shareContent(content: Content, app: App, uri: Uri) {
        // Any content type other than IMAGE is shared as video. The read-URI flag lets the
        // receiving app open the downloaded uri. The text holds the app name and its url on two
        // lines.
        val mediaType = if (content.contentType == Content.Type.IMAGE) "image/*" else "video/*"
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, "Made with ${app.name}\n${app.url}")
            putExtra(Intent.EXTRA_STREAM, uri)
            type = mediaType
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }
        startActivity(Intent.createChooser(shareIntent, "Share"))
    }

    private fun hideProgress() {
        binding.progressLayout.visibility = View.GONE
    }

    /**
     * Only an empty adapter shows the progress layout and hides the empty and offline messages. If
     * items are already on screen, a new LOADING status leaves the list as it is.
     */
    private fun updateEmptyState() {
        binding.contentRV.adapter?.let {
            if (it.itemCount == 0) {
                showProgress()
                binding.noSubscriptions.visibility = View.GONE
                binding.noInternetConnection.visibility = View.GONE
            }
        }
    }

    private fun showProgress() {
        binding.progressLayout.visibility = View.VISIBLE
    }

    private fun showContent(content: List<Content>?) {
        content?.let { c ->
            (binding.contentRV.adapter as? TabContentAdapter)?.let { tabAdapter ->
                val diffItems = ViewUtils.calculateDiff(tabAdapter.getItems(), c)
                tabAdapter.setItems(c)
                diffItems.dispatchUpdatesTo(tabAdapter)
                // On the following tab, an empty result shows the no-subscriptions message and any
                // items hide it.
                if (tab == Tab.FOLLOWING) {
                    val visibility = when (tabAdapter.itemCount) {
                        0 -> View.VISIBLE
                        else -> View.GONE
                    }
                    binding.noSubscriptions.visibility = visibility
                }
            }
        }
        hideProgress()
    }

    /**
     * This can be called before onCreateView, and the isInitialized guard makes it a no-op then.
     * Example with 5 items: firstVisible 0 rebinds 0 and 1; firstVisible 4 rebinds 3 and 4.
     */
    fun onTabSelected() {
        if (!::binding.isInitialized) {
            return
        }

        val layoutManager = binding.contentRV.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        if (firstVisible != RecyclerView.NO_POSITION) {
            // Rebind the item at the position and its direct neighbours
            binding.contentRV.adapter?.let {
                if (firstVisible > 0) {
                    it.notifyItemChanged(firstVisible - 1)
                }
                it.notifyItemChanged(firstVisible)
                if (firstVisible < it.itemCount - 1) {
                    it.notifyItemChanged(firstVisible + 1)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSnFeedTabBinding.inflate(inflater)
        tab = requireArguments().getSerializable(tabKey) as Tab

        ViewUtils.tint(binding.progress, Color.WHITE)
        hideProgress()

        val layoutManager = PreCachingLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Half a screen of extra layout space lets neighbouring pages be laid out before they
        // scroll in.
        layoutManager.setExtraLayoutSpace(ViewUtils.screenSize(requireContext()).height / 2)

        binding.contentRV.layoutManager = layoutManager
        snapHelper.attachToRecyclerView(binding.contentRV)
        binding.contentRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Starts at -1 so the first position change is tracked. The local val of the same name
            // inside onScrolled shadows it, hence the this. prefix.
            private var lastVisiblePosition = -1

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (binding.contentRV.adapter)?.let { tabAdapter ->
                    val contentSize = tabAdapter.itemCount
                    if (contentSize == 0) return
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // Reaching the last item requests the next page, other position changes are tracked
                    if (lastVisiblePosition == contentSize - 1) {
                        viewModel.loadMore(tab)
                    } else {
                        if (this.lastVisiblePosition != lastVisiblePosition) {
                            this.lastVisiblePosition = lastVisiblePosition
                            analytics.track(
                                if (tab == Tab.FOR_YOU) AnalyticsEvent.FOR_YOU_SCROLL_V2
                                else AnalyticsEvent.FOLLOWING_SCROLL_V2
                            )
                        }
                    }
                }
            }
        })

        // Scoped to the parent fragment, so every tab shares one SnFeedViewModel and its
        // billingHelper. feedFor(tab) picks this tab's stream.
        viewModel = ViewModelProvider(requireParentFragment()).get(SnFeedViewModel::class.java)
        viewModel.feedFor(tab).observe(viewLifecycleOwner, { r ->
            if (r == null) return@observe
            when (r.status) {
                Status.LOADING -> updateEmptyState()
                Status.SUCCESS -> showContent(r.data)
                Status.ERROR -> showError(r.error)
            }
        })

        val skuDetailsLiveData = viewModel.billingHelper.skuDetailsLiveData
        // LiveData delivers to observers only once the view lifecycle is started, so the adapter
        // is in place before the first showContent or updateEmptyState runs.
        binding.contentRV.adapter = TabContentAdapter(this, this, skuDetailsLiveData)
        fullScreenNavController = Navigation.findNavController(requireActivity(), NavIds.fullscreenNavHostFragment)
        // On the following tab, once user loading ends, the no-subscriptions message is shown when
        // there is no user data and hidden when there is.
        appData.getUserLiveData().observe(viewLifecycleOwner, { user ->
            if (user.status != Status.LOADING) {
                if (tab == Tab.FOLLOWING) {
                    binding.noSubscriptions.visibility =
                        ViewUtils.toVisibility(user.data == null)
                }
            }
        })

        binding.swipeToRefresh.setOnRefreshListener {
            (binding.contentRV.adapter as? TabContentAdapter)?.clearItems()
            viewModel.refresh(tab)
            binding.swipeToRefresh.isRefreshing = false
        }

        return binding.root
    }

    /**
     * Returns null when the sku map is not loaded or has no entry for this sku. The active user
     * id, if present, is set as both the account and the profile identifier; with no user, both
     * are left unset.
     */
    private fun billingParamsFor(sku: String): BillingFlowParams? {
        val skuDetailsMap: Map<String, SkuDetails>? = viewModel.billingHelper.skuDetailsLiveData.value
        return skuDetailsMap?.get(sku)?.let { skuDetails ->
            BillingFlowParams.newBuilder()
                .apply {
                    setSkuDetails(skuDetails)
                    appData.getActiveUser()?.userId?.let { userId ->
                        setObfuscatedAccountId(userId)
                        setObfuscatedProfileId(userId)
                    }
                }
                .build()
        }
    }

    private fun showError(error: Throwable?) {
        error?.printStackTrace()
        // An error that is not a network error only hides the progress. A network error shows the
        // offline message and hides no-subscriptions, and the progress layout is left as it was.
        if (!ViewUtils.isNetworkError(error!!)) {
            hideProgress()
            return
        }

        binding.noSubscriptions.visibility = View.GONE
        binding.noInternetConnection.visibility = View.VISIBLE
    }
}
