/*
 * Shows a vertically paged feed of content for one app, which is passed in through the fragment
 * arguments. onCreateView builds the view binding, the NavController, a fragment-scoped
 * AppFeedViewModel and the snapping layout manager. It then calls setupContent, which reads the
 * arguments, initializes the view model and installs the adapter. Feed results arrive through
 * feedLiveData and go to updateNoInternetState, updateContent or handleError by status, and
 * scrolling to the last item requests the next page. setupContent must run before anything reads
 * the lateinit app.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.appFeed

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
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.bumptech.glide.Glide
import com.norvero.sixhandssocialnetwork.NavIds
import com.norvero.sixhandssocialnetwork.appdata.AppData
import com.norvero.sixhandssocialnetwork.appdata.ContentHelper
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnAppFeedBinding
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.firebase.AnalyticsTracker
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.models.App
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.ui.PreCachingLinearLayoutManager
import com.norvero.sixhandssocialnetwork.ui.contentVH.ContentActionListener
import com.norvero.sixhandssocialnetwork.ui.fragments.LoginDirections
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

class AppFeedFragment: Fragment(), ContentActionListener {

    private val analytics: AnalyticsTracker
    private val appData: AppData
    private val contentHelper: ContentHelper
    private lateinit var binding: FragmentSnAppFeedBinding
    private lateinit var viewModel: AppFeedViewModel
    private lateinit var navController: NavController
    private lateinit var app: App
    private var appInstalled: Boolean = false
    private val snapHelper = PagerSnapHelper()

    /**
     * Dependencies come from ServiceLocator when the fragment is constructed, so they are
     * available before any view exists.
     */
    init {
        analytics = ServiceLocator.analytics
        appData = ServiceLocator.appData
        contentHelper = appData.getContentHelper()
    }

    private fun hideProgress() {
        binding.progressLayout.visibility = View.GONE
    }

    /**
     * This runs for LOADING results. Progress and the hidden banner appear only while the list is
     * still empty, so later page loads do not cover items already on screen.
     */
    private fun updateNoInternetState() {
        if (binding.contentRV.adapter?.itemCount == 0) {
            showProgress()
            binding.noInternetConnection.visibility = View.GONE
        }
    }

    private fun setupContent() {
        val arguments = requireArguments()
        val userId = arguments.getString("userId")
        val avatarStorage = ServiceLocator.storage
        // The app argument is required: a missing value throws here.
        app = arguments.getParcelable("app")!!
        viewModel.initialize(app, userId)
        Glide.with(requireContext())
                .load(avatarStorage.ref(app.icon))
                .into(binding.appIcon)
        binding.appName.text = app.name
        // A null userId sets the adapter's third argument to true.
        binding.contentRV.adapter =
                AppFeedAdapter(this, viewLifecycleOwner, userId == null)
    }

    private fun showProgress() {
        binding.progressLayout.visibility = View.VISIBLE
    }

    /**
     * A null result or a missing AppFeedAdapter skips the list update but still hides the progress
     * overlay.
     */
    private fun updateContent(data: List<Content>?) {
        if (data != null) {
            (binding.contentRV.adapter as? AppFeedAdapter)?.let{ adapter ->
                val isFirstPage = adapter.items.isEmpty()
                // The diff must be computed against the old items before updateItems swaps in the
                // new list, and only then dispatched to the adapter.
                ViewUtils.calculateDiff(adapter.items, data).also{
                    adapter.updateItems(data)
                    it.dispatchUpdatesTo(adapter)
                }
                if (isFirstPage) {
                    // This restores the position saved in onAvatarClick, for example page 7 after
                    // returning from a user screen.
                    binding.contentRV.scrollToPosition(viewModel.pageIndex)
                }
            }
        }
        hideProgress()
    }


    fun openAppDestination() {
        analytics.logScreen(AnalyticsScreen.APP)
        // Any active user is reset before the deep link is opened through the shared
        // ServiceLocator navController, not this fragment's own controller.
        appData.getActiveUser()?.reset()
        ServiceLocator.navController?.navigate(Uri.parse("app://appDestination"))
    }

    fun openStorePage() {
        analytics.logStoreOpen(app)
        // The store URL is built from app.packageName, so this depends on setupContent having set
        // app.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=${app.packageName}")))
    }

    override fun onUnregisteredLike() {
        // Navigates to login only while the current destination is NavIds.appFeedFragment.
        if (navController.currentDestination?.id == NavIds.appFeedFragment) {
            analytics.logScreen(AnalyticsScreen.LOGIN)
            navController.navigate(LoginDirections.toLogin())
        }
    }

    override fun onShare(content: Content, position: Int) {
        // On success the callback gets a local uri and an App and passes them to shareContent. On
        // failure the error is only printed.
        contentHelper.downloadContent(requireContext(),
                content,
                { uri, app -> shareContent(content, app, uri) },
                { it?.printStackTrace() }
        )
    }

    fun onContentClick(content: Content, position: Int) {
        // Toggling feedVisible makes the observer in onCreateView show or hide the top panel and
        // store button.
        viewModel.toggleFeedVisible()
    }

    fun onMenuBtnClick() {

    }

    fun onCommentsBtnClick() {

    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        binding = FragmentSnAppFeedBinding.inflate(inflater).apply {
            handlers = this@AppFeedFragment
            ViewUtils.tint(progress, Color.WHITE)
        }

        // The controller belongs to the activity's fullscreen nav host, which is why navigation
        // checks compare the current destination with appFeedFragment.
        navController = Navigation.findNavController(requireActivity(), NavIds.fullscreenNavHostFragment)

        // The view model is scoped to this fragment and added as a lifecycle observer, so it
        // outlives view recreation and receives lifecycle events.
        viewModel = this.let {
            ViewModelProvider(it).get(AppFeedViewModel::class.java)
        }.apply { lifecycle.addObserver(this) }

        val layoutManager = PreCachingLinearLayoutManager(
                requireContext(),
                RecyclerView.VERTICAL,
                false
        ).apply {
            // Half the screen height is laid out beyond the viewport. For example, a 2000 px
            // screen pre-lays 1000 px of the next item.
            setExtraLayoutSpace(ViewUtils.screenSize(requireContext()).height / 2)
        }
        binding.contentRV.layoutManager = layoutManager

        // The snap helper settles scrolling on one item at a time, giving page-like paging.
        snapHelper.attachToRecyclerView(binding.contentRV)
        // This must come before the isAppInstalled check below, which reads app.packageName.
        setupContent()

        binding.contentRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            private var lastPosition: Int = -1

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                binding.contentRV.adapter?.let {
                    if (it.itemCount == 0)
                        return
                    // With 20 items, reaching position 19 calls loadNextPage. Because this runs on
                    // every scroll event, it can fire again while the last item stays visible.
                    val newPosition = layoutManager.findLastVisibleItemPosition()
                    if (newPosition == it.itemCount - 1)
                        viewModel.loadNextPage()
                    else if (lastPosition != newPosition) lastPosition = newPosition
                }
            }
        })


        // Null results are ignored.
        viewModel.feedLiveData.observe(viewLifecycleOwner) { result ->
            result?.let{ res ->
                when(res.status) {
                    Status.LOADING -> updateNoInternetState()
                    Status.SUCCESS -> updateContent(res.data)
                    Status.ERROR -> handleError(res.error)
                }
            }
        }

        binding.swipeToRefresh.setOnRefreshListener {
            viewModel.refresh()
            // The refresh spinner is cleared right away, and loading feedback then comes from the
            // feed's LOADING state.
            binding.swipeToRefresh.isRefreshing = false
        }

        viewModel.feedVisible.observe(viewLifecycleOwner) { visible ->
            binding.getItOnGPBtn.visibility = (visible && !appInstalled)
                    .let(ViewUtils::toVisibility)
            binding.topPanel.visibility = visible.let(ViewUtils::toVisibility)
        }

        // The installed check happens once per view creation. It also hides the store button at
        // once, whatever feedVisible currently holds.
        appInstalled = ViewUtils.isAppInstalled(requireContext(), app.packageName)
        if (appInstalled)
            binding.getItOnGPBtn.visibility = View.GONE

        return binding.root
    }

    private fun handleError(error: Throwable?) {
        error?.printStackTrace()
        // A network error shows the no-connection banner and leaves the progress overlay up. Any
        // other error only hides the progress.
        if (ViewUtils.isNetworkError(error!!))
            binding.noInternetConnection.visibility = View.VISIBLE
        else hideProgress()
    }

    fun navigateUp() {
        navController.navigateUp()
    }

    private fun shareContent(content: Content, app: App, uri: Uri) {
        val contentType = if (content.contentType == Content.Type.IMAGE)
            "image/*" else "video/*"
        startActivity(Intent.createChooser(Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, "Made with ${app.name}\n${app.url}")
            putExtra(Intent.EXTRA_STREAM, uri)
            type = contentType
            // The read grant lets the receiving app open the content uri.
            flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        }, "Share"))
    }

    fun onLikeBtnClick(content: Content, position: Int) {

    }

    override fun onAvatarClick(content: Content, position: Int) {
        if (navController.currentDestination?.id == NavIds.appFeedFragment) {
            // The position is saved so updateContent can scroll back to it when the feed is filled
            // again.
            viewModel.pageIndex = position
            navController.navigate(
                    ContentDirections.toUser(content.userId)
            )
        }
    }

    fun onDownloadBtnClick() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
