/*
 * Shows a vertically paged feed of content items fed by UserFeedViewModel's LiveData, with a
 * settings overlay and sharing of each item's media. onCreateView connects the view model
 * observers to the RecyclerView, sets up single-item snapping, and adds a scroll listener that
 * requests the next page once the last item is visible. Back-press handling follows the
 * controls-visibility LiveData in AppData, which is shared with the settings overlay. Sharing runs
 * in two background stages: onShare reads storage metadata to pick a file extension, then
 * ShareDownloadConsumer calls downloadAndShare, which writes the media through a FileProvider URI
 * and opens a chooser on the main thread.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.userFeed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap

import androidx.activity.OnBackPressedCallback
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.StorageMetadata
import com.norvero.sixhandssocialnetwork.R
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.ui.ContentAdapter
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils
import com.norvero.sixhandssocialnetwork.appdata.AppData
import com.norvero.sixhandssocialnetwork.enums.AnalyticsEvent
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.firebase.AnalyticsTracker
import com.norvero.sixhandssocialnetwork.models.App
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.ui.PreCachingLinearLayoutManager
import com.norvero.sixhandssocialnetwork.ui.contentVH.ContentActionListener
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnUserFeedBinding
import com.norvero.sixhandssocialnetwork.ui.fragments.LoginDirections

import io.reactivex.Single
import io.reactivex.SingleOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import java.net.URL
import java.util.Locale

class SnUserFeedFragment : Fragment(), ContentActionListener {

    private lateinit var binding: FragmentSnUserFeedBinding
    private lateinit var fullScreenNC: NavController
    private lateinit var vm: UserFeedViewModel
    private lateinit var backPressedCallback: OnBackPressedCallback

    private val analytics: AnalyticsTracker = ServiceLocator.analytics
    /**
     * Ensures the jump to the "contentPosition" argument happens only on the first successful
     * load, so later pages don't reset the scroll.
     */
    private var firstLoad: Boolean = true
    /**
     * Attached in onCreateView so each fling settles on exactly one item, giving pager-like
     * paging.
     */
    private val snapHelper = PagerSnapHelper()
    private val appData: AppData = ServiceLocator.appData

    // Builds the cache file name from the storage metadata and starts the download
    private class ShareDownloadConsumer(private val name: String, private val app: App, private val fragment: SnUserFeedFragment,
        private val content: Content, private val context: Context
    ) : Consumer<StorageMetadata> {
        override fun accept(metadata: StorageMetadata) {
            val format = MimeTypeMap.getSingleton().getExtensionFromMimeType(metadata.contentType)
            if (format != null) {
                // An unmapped MIME type yields a null extension and the share ends silently; e.g.
                // "image/png" gives "png" and a file "<name>.png" in the external cache.
                val file = File(context.externalCacheDir, "$name.$format")
                fragment.downloadAndShare(content, app, file)
            }
        }
    }

    /**
     * Prints failures of the metadata lookup started in onShare; the shared instance avoids
     * allocating a logger per share.
     */
    private class ErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) = t.printStackTrace()

        companion object {
            val instance: ErrorLogger = ErrorLogger()
        }
    }

    /**
     * Prints failures of the download-and-write stage in downloadAndShare, kept separate from the
     * metadata stage's logger.
     */
    private class ShareErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) = t.printStackTrace()

        companion object {
            val instance: ShareErrorLogger = ShareErrorLogger()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSnUserFeedBinding.inflate(inflater)
        binding.fragment = this
        ViewUtils.tint(binding.contentProgress, -1)
        fullScreenNC = Navigation.findNavController(requireActivity(), R.id.fullscreenNavHostFragment)
        vm = ViewModelProvider(this).get(UserFeedViewModel::class.java)
        vm.getContent().observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                Status.LOADING -> checkEmpty()
                Status.SUCCESS -> showContent(resource.data)
                Status.ERROR -> handleError(resource.data, resource.error)
                else -> {}
            }
        })
        vm.getActionEvents().observe(this, this)

        val layoutManager = PreCachingLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        // Lays out half a screen beyond the viewport ahead of time, e.g. 960 px on a 1920 px tall
        // screen, so the next item is ready before it snaps in.
        layoutManager.setExtraLayoutSpace(ViewUtils.screenSize(requireContext()).height / 2)
        binding.contentRV.layoutManager = layoutManager
        snapHelper.attachToRecyclerView(binding.contentRV)
        binding.contentRV.adapter = ContentAdapter(this, this)
        binding.contentRV.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Starts at -1 so the first position reached always differs and gets tracked.
            private var lastPosition = -1

            // Loads the next page at the last item, otherwise logs each newly reached position
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val adapter = binding.contentRV.adapter
                if (adapter != null) {
                    val count = adapter.itemCount
                    if (count != 0) {
                        val position = layoutManager.findLastVisibleItemPosition()
                        // With 10 items, last visible index 9 triggers loadNextPage; this runs on
                        // every scroll callback while the last item stays visible, so repeated
                        // calls rely on the view model to ignore duplicates.
                        if (position == count - 1) {
                            vm.loadNextPage()
                        } else if (lastPosition != position) {
                            lastPosition = position
                            analytics.track(AnalyticsEvent.USER_FEED_SCROLL_V2)
                        }
                    }
                }
            }
        })

        binding.contentSettings.root.visibility = View.GONE
        binding.contentSettings.root.setOnClickListener { hideSettings() }
        binding.contentSettings.confirmBtn.setOnClickListener {
            vm.confirmSettings()
            hideSettings()
        }

        // Created disabled; the controls observer enables it only while controls are hidden, so
        // back presses fall through to normal navigation otherwise.
        backPressedCallback = object : OnBackPressedCallback(false) {
            override fun handleOnBackPressed() {
                if (binding.contentSettings.root.visibility == View.VISIBLE)
                    hideSettings()
                // value!! throws if controlsVisibleLiveData has not been given a value yet.
                if (!appData.getControlsVisibleLiveData().value!!) {
                    // Sets controls back to visible, which makes the observer disable this
                    // callback, so the next back press navigates normally.
                    appData.getControlsVisibleLiveData().value = !appData.getControlsVisibleLiveData().value!!
                }
            }
        }
        // Registered against viewLifecycleOwner so the callback is removed when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        appData.getControlsVisibleLiveData().observe(viewLifecycleOwner, Observer { controlsVisible ->
            binding.backBtn.visibility = ViewUtils.toVisibility(controlsVisible)
            backPressedCallback.isEnabled = !controlsVisible
        })

        if (ServiceLocator.session?.userData != null)
            analytics.trackScreen(AnalyticsScreen.GUEST_USER_FEED)
        else
            analytics.trackScreen(AnalyticsScreen.USER_FEED)

        return binding.root
    }

    // UI

    private fun hideProgress() {
        binding.contentProgressLayout.visibility = View.GONE
    }

    private fun hideSettings() {
        // Disabled here, but the controls observer may turn it back on while controls remain
        // hidden.
        backPressedCallback.isEnabled = false
        binding.contentSettings.root.visibility = View.GONE
        vm.resetSettings()
    }

    /**
     * Shows the spinner only for an empty list, so loading later pages doesn't cover content
     * already on screen.
     */
    private fun checkEmpty() {
        val adapter = binding.contentRV.adapter
        if (adapter != null && adapter.itemCount == 0)
            showProgress()
    }

    private fun showProgress() {
        binding.contentProgressLayout.visibility = View.VISIBLE
    }

    private fun showContent(content: List<Content>?) {
        if (content != null) {
            val adapter = binding.contentRV.adapter as? ContentAdapter
            adapter?.apply {
                // The diff must be computed against the old items before they are replaced, then
                // dispatched, so only changed rows rebind.
                val diffResult = ViewUtils.calculateDiff(items, content)
                items = content
                diffResult.dispatchUpdatesTo(this)
                if (firstLoad) {
                    firstLoad = false
                    // requireArguments throws if the fragment has no arguments; getInt returns 0
                    // when the key is absent.
                    val contentPosition = requireArguments().getInt("contentPosition")
                    binding.contentRV.scrollToPosition(contentPosition)
                }
            }
        }
        hideProgress()
    }

    private fun handleError(content: List<Content>?, error: Throwable?) {
        val adapter = binding.contentRV.adapter
        // Falls back to the data delivered with the error only when nothing is displayed yet,
        // leaving an existing list untouched.
        if (adapter != null && adapter.itemCount == 0)
            showContent(content)
        error?.printStackTrace()
        hideProgress()
    }

    fun navigateBack() {
        fullScreenNC.navigateUp()
    }

    override fun onUnregisteredLike() {
        fullScreenNC.currentDestination?.apply {
            // Login is opened only when the full-screen graph is on profileFeed; from other
            // destinations the like is ignored.
            if (id == R.id.profileFeed) {
                analytics.trackScreen(AnalyticsScreen.LOGIN)
                val action = SnUserFeedFragmentDirections.actionGlobalToLogin()
                fullScreenNC.navigate(action)
            }
        }
    }

    fun onContentClicked(content: Content, position: Int) {}

    fun onContentAttached() {}

    fun onContentDetached() {}

    fun onContentRecycled() {}

    override fun onSettingsClick(content: Content, position: Int) {
        vm.selectContent(content, position)
        binding.contentSettings.root.visibility = View.VISIBLE
        // Flips controls visibility; throws NullPointerException if the LiveData has no value yet.
        // Hiding controls enables the back callback, so back then closes the overlay.
        with(appData.getControlsVisibleLiveData()) { value = !(value ?: throw NullPointerException()) }
    }

    override fun onAppIconClick(content: Content, position: Int) {
        // Nothing happens if the apps list isn't loaded or has no app with this appId.
        val app = appData.getAppsLiveData().value?.data?.find { it.appId == content.appId }
        if (app != null) {
            fullScreenNC.currentDestination?.apply {
                if (id == R.id.profileFeed) {
                    val action = LoginDirections.actionGlobalToUserSnFeed(app, vm.getUserId())
                    fullScreenNC.navigate(action)
                }
            }
        }
    }

    override fun onShare(content: Content, position: Int) {
        val context = requireContext()
        val app = appData.getAppsLiveData().value?.data?.find { it.appId == content.appId }
        if (app != null) {
            // Lowercased app name plus current millis, e.g. "Pics" at 12345 ms gives "pics12345",
            // used as the cache file's base name.
            val uuid = "${app.name.lowercase(Locale.ROOT)}${System.currentTimeMillis()}"
            // Tasks.await blocks until the metadata arrives, so it runs on the io scheduler; a
            // failure goes to ErrorLogger and the share stops.
            Single.create(SingleOnSubscribe<StorageMetadata> { e -> e.onSuccess(Tasks.await(content.mediaRef.metadata)) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ShareDownloadConsumer(uuid, app, this@SnUserFeedFragment, content, context), ErrorLogger.instance)
        }
    }

    /**
     * The MIME type is a wildcard chosen from the content type, and the read-URI grant lets the
     * receiving app open the FileProvider URI.
     */
    private fun shareContent(content: Content, app: App, uri: Uri) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        // Copies the media bytes to the file at this URI before returning it.
        intent.putExtra(Intent.EXTRA_TEXT, "Made with ${app.name}\n${app.url}")
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        val type = if (content.contentType == Content.Type.IMAGE) "image/*" else "video/*"
        intent.type = type
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivity(Intent.createChooser(intent, "Share"))
    }

    private fun prepareUri(content: Content, file: File): Uri {
        val context = requireContext()
        // The authority must match the FileProvider declared for the app, and the file must lie in
        // one of its configured paths, or getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

        if (content.contentType == Content.Type.IMAGE) {
            // submit().get() blocks until Glide has the file, which is why prepareUri is called
            // only from the io scheduler in downloadAndShare.
            val imageFile = Glide.with(context)
                .asFile()
                .load(content.mediaRef)
                .submit()
                .get()
            val outputStream: OutputStream? = context.contentResolver.openOutputStream(uri)
            outputStream?.apply {
                ViewUtils.copy(FileInputStream(imageFile), this)
            }
        }
        else {
            val videoUrl = URL(content.caption)
            val connection = videoUrl.openConnection()
            connection.connect()
            val outputStream: OutputStream? = context.contentResolver.openOutputStream(uri)
            outputStream?.apply {
                ViewUtils.copy(connection.getInputStream(), this)
            }
        }
        return uri
    }

    /**
     * The file is written on the io scheduler and the chooser is started on the main thread; any
     * failure goes to ShareErrorLogger and no chooser appears.
     */
    private fun downloadAndShare(content: Content, app: App, file: File) {
        Single.create(SingleOnSubscribe<Uri> { e -> e.onSuccess(prepareUri(content, file)) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Uri> { uri -> shareContent(content, app, uri) }, ShareErrorLogger.instance)
    }
}
