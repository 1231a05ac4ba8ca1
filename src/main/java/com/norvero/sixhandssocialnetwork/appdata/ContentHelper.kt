/*
 * Keeps two paged lists of Content, a feed built from FeedItem id pages and a "for you" list
 * loaded directly, and exposes each as LiveData that re-emits the whole list as pages arrive. Both
 * lists take their objects from one id-keyed cache, so a Content shown in both is one shared
 * object, and like states are fetched for it in the background. Feed data flows from loadFeed into
 * feedIdsResult, then through feedIdsMapped, which loads the contents for those ids, and into
 * feedLiveData. When a load fails on the network, a retry is queued with the task manager. The
 * class also downloads a content's media into a cache file exposed through a FileProvider URI.
 */
package com.norvero.sixhandssocialnetwork.appdata

import android.content.Context
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.storage.StorageMetadata
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.models.App
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.models.FeedItem
import com.norvero.sixhandssocialnetwork.models.Like
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs.Tab
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileInputStream
import java.net.URL
import java.net.URLConnection
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.UUID

/**
 * Reads the current user and the apps list from appData; all LiveData mutation here assumes the
 * main thread.
 */
class ContentHelper(private val appData: AppData) {

    private val tag = ContentHelper::class.java.simpleName

    var currentTab: Tab = Tab.FOR_YOU

    /**
     * Null means either that no page has loaded yet or that the last page was short and paging has
     * ended; feedContents being empty tells the two apart.
     */
    private var feedCursor: DocumentSnapshot? = null
    /**
     * The loadFeed LiveData currently attached to feedIdsResult, detached before a new one is
     * attached so two requests never feed the same mediator.
     */
    private var feedSource: LiveData<*>? = null
    private val feedIdsResult = MediatorLiveData<Resource<List<FeedItem>>>()
    /**
     * For each id page it starts loadContentsByIds; switchMap drops the inner mediator of the
     * previous page, so a late result for old ids is ignored.
     */
    private val feedIdsMapped = feedIdsResult.switchMap {
        val mediatorLiveData = MediatorLiveData<Resource<List<Content>>>()
        when (it.status) {
            Status.LOADING -> mediatorLiveData.value = Resource.loading()
            Status.ERROR -> {
                mediatorLiveData.value = Resource.error(emptyList(), it.error)
            }
            Status.SUCCESS -> {
                it.data?.let { pageData ->
                    val contentIds = pageData.map { item -> item.contentId }
                    val contentsResult = feedRepository.loadContentsByIds(AppConfig.pageSize, ArrayList(contentIds))
                    mediatorLiveData.addSource(contentsResult) { result ->
                        when (result.status) {
                            Status.LOADING -> mediatorLiveData.value = Resource.loading()
                            Status.SUCCESS -> {
                                result.data?.let { data ->
                                    mergeContents(data.items)
                                    fetchLikes(data.items)
                                    mediatorLiveData.value = Resource.success(data.items)
                                    mediatorLiveData.removeSource(contentsResult)
                                }
                            }
                            Status.ERROR -> {
                                // Assigning the same value again makes feedIdsResult emit, which
                                // reruns this switchMap and reloads the contents for the same ids.
                                if (ViewUtils.isNetworkError(result.error!!)) {
                                    // Re-emit the current ids so their contents get loaded again
                                    val task = {
                                        feedIdsResult.value = feedIdsResult.value
                                    }
                                    pendingTasks.add(task)
                                    networkMonitor.addTask(task)
                                }
                                mediatorLiveData.value = Resource.error(result.error)
                                mediatorLiveData.removeSource(contentsResult)
                            }
                        }
                    }
                }
            }
        }
        mediatorLiveData
    }

    /**
     * Appends each content page to feedContents and emits that same list object, so observers
     * always get the full list loaded so far.
     */
    val feedLiveData: LiveData<Resource<List<Content>>> = feedIdsMapped.switchMap {
        val liveData = MutableLiveData<Resource<List<Content>>>()
        when (it.status) {
            Status.LOADING -> liveData.value = Resource.loading()
            // The error still carries the list loaded so far, so the screen can keep showing it.
            Status.ERROR -> liveData.value = Resource.error(feedContents, it.error)
            Status.SUCCESS -> {
                val contents = it.data
                if (contents != null) {
                    feedContents.addAll(contents)
                    liveData.value = Resource.success(feedContents)
                } else {
                    feedContents.clear()
                    liveData.value = Resource.success(null)
                }
            }
        }
        liveData
    }

    private var forYouCursor: DocumentSnapshot? = null
    private val forYouIdsResult = MediatorLiveData<Resource<List<Content>>>()
    /**
     * Needs only one stage, because loadContents returns Content directly rather than ids.
     */
    val forYouLiveData: LiveData<Resource<List<Content>>> = forYouIdsResult.switchMap {
        val liveData = MutableLiveData<Resource<List<Content>>>()
        when (it.status) {
            Status.LOADING -> liveData.value = Resource.loading()
            Status.ERROR -> liveData.value = Resource.error(forYouContents, it.error)
            Status.SUCCESS -> {
                if (it.data != null) {
                    forYouContents.addAll(it.data)
                    liveData.value = Resource.success(forYouContents)
                } else {
                    liveData.value = Resource.success(null)
                }
            }
        }
        liveData
    }

    /**
     * Declared after the switchMap lambdas that read it; this works because those lambdas run only
     * once a source emits, which happens after construction.
     */
    private val feedContents = ArrayList<Content>()
    private val forYouContents = ArrayList<Content>()
    /**
     * One Content per contentId across both lists; mergeContents fills it and removeContent prunes
     * it.
     */
    private val contentIdToContent = HashMap<String, Content>()
    private val cachedContents: Collection<Content>
        get() = contentIdToContent.values

    private val feedRepository = ServiceLocator.feedRepository
    private val networkMonitor = ServiceLocator.taskManager
    /**
     * Keyed by a random request id; each entry is removed when its like request finishes, and
     * clearAll disposes the ones still running.
     */
    private val pendingDisposables = HashMap<String, Disposable>()
    /**
     * Retry lambdas, kept by reference so cancelPendingTasks can pass the same instances back to
     * removeTask.
     */
    private val pendingTasks = ArrayList<() -> Unit>()

    private fun cancelPendingTasks() {
        for (pendingTask in pendingTasks) {
            networkMonitor.removeTask(pendingTask)
        }
        pendingTasks.clear()
    }

    /**
     * Marks every cached content as not liked, so no like state outlives the cleared session.
     */
    private fun clearLikeStates() {
        for (content in cachedContents) {
            content.updateLiked(false)
        }
    }

    /**
     * The empty success value takes feedIdsResult out of LOADING, which lets the guard in
     * loadNextFeedPage pass for the first page.
     */
    fun resetFeed() {
        feedCursor = null
        feedContents.clear()
        feedIdsResult.value = Resource.success(emptyList())
        loadNextFeedPage()
    }

    fun resetForYou() {
        forYouCursor = null
        forYouContents.clear()
        forYouIdsResult.value = Resource.success(emptyList())
        loadNextForYouPage()
    }

    /**
     * Right after a reset, feedIdsResult is SUCCESS with an empty list and feedContents is empty,
     * so the second clause lets the first page load even while feedIdsMapped is still LOADING;
     * once the cursor is null and contents exist, neither clause passes.
     */
    fun loadNextFeedPage() {
        // Load when idle with more pages to fetch, or when the last id page came back empty and
        // more pages remain
        if ((feedIdsMapped.value?.status != Status.LOADING &&
                    feedIdsResult.value?.status != Status.LOADING &&
                    (feedCursor != null || feedContents.isEmpty())) ||
            (feedIdsResult.value?.status == Status.SUCCESS && feedIdsResult.value?.data?.size == 0 &&
                    (feedCursor != null || feedContents.isEmpty()))
        ) {
            // While offline, only the first page is requested.
            if (networkMonitor.isOnline() || feedContents.isEmpty()) {
                val user = appData.getUserLiveData().value?.data
                // With no signed-in user in appData, nothing is requested.
                if (user != null) {
                    val feedResult = feedRepository.loadFeed(user.userId, feedCursor, AppConfig.pageSize)
                    feedSource?.let { feedIdsResult.removeSource(it) }
                    feedSource = feedResult
                    feedIdsResult.addSource(feedResult) {
                        when (it.status) {
                            Status.LOADING -> feedIdsResult.value = Resource.loading()
                            Status.SUCCESS -> {
                                if (it.data != null) {
                                    // A full page keeps lastDocument as the next start point; with
                                    // pageSize 20, a page of 12 items sets the cursor to null and
                                    // ends paging.
                                    feedCursor =
                                            if (it.data.items.size == it.data.pageSize) it.data.lastDocument else null
                                    feedIdsResult.value = Resource.success(it.data.items)
                                    // Detached after the first final result so later emissions
                                    // from the same request do not reach the mediator again.
                                    feedIdsResult.removeSource(feedResult)
                                }
                            }
                            Status.ERROR -> {
                                if (ViewUtils.isNetworkError(it.error!!)) {
                                    val task = {
                                        loadNextFeedPage()
                                    }
                                    pendingTasks.add(task)
                                    networkMonitor.addTask(task)
                                }
                                feedIdsResult.value = Resource.error(it.error)
                                feedIdsResult.removeSource(feedResult)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Its guard checks only forYouIdsResult, so a new page can start while a previous one is still
     * attached.
     */
    fun loadNextForYouPage() {
        if (
            (forYouIdsResult.value?.status != Status.LOADING) &&
            (forYouCursor != null || forYouContents.isEmpty())
        ) {
            if (networkMonitor.isOnline() || forYouContents.isEmpty()) {
                val contentIdsResult = feedRepository.loadContents(forYouCursor, AppConfig.pageSize)
                forYouIdsResult.addSource(contentIdsResult) {
                    when (it.status) {
                        Status.LOADING -> forYouIdsResult.value = Resource.loading()
                        Status.SUCCESS -> {
                            if (it.data != null) {
                                forYouCursor =
                                        if (it.data.items.size == it.data.pageSize) it.data.lastDocument else null
                                mergeContents(it.data.items)
                                fetchLikes(it.data.items)
                                forYouIdsResult.value = Resource.success(it.data.items)
                                forYouIdsResult.removeSource(contentIdsResult)
                            }
                        }
                        Status.ERROR -> {
                            if (ViewUtils.isNetworkError(it.error!!)) {
                                // This retry is not stored in pendingTasks, so cancelPendingTasks
                                // does not remove it.
                                networkMonitor.addTask {
                                    loadNextForYouPage()
                                }
                            }
                            forYouIdsResult.value = Resource.error(it.error)
                            forYouIdsResult.removeSource(contentIdsResult)
                        }
                    }
                }
            }
        }
    }

    /**
     * Likes are refetched for every cached content, including items that appear only in the
     * for-you list.
     */
    fun refresh() {
        resetFeed()
        fetchLikes(cachedContents)
    }

    /**
     * Resets only the feed; forYouContents, its cursor and the id cache stay as they are, though
     * every cached item is marked not liked.
     */
    fun clearAll() {
        for (pendingDisposable in pendingDisposables.values) {
            pendingDisposable.dispose()
        }

        for (content in feedContents) {
            content.cancelPendingAction()
        }
        for (content in forYouContents) {
            content.cancelPendingAction()
        }

        feedCursor = null
        feedContents.clear()
        feedIdsResult.value = Resource.success(emptyList())

        cancelPendingTasks()
        clearLikeStates()
    }

    /**
     * Pushing an empty success page makes forYouLiveData re-emit forYouContents without the
     * removed item; the feed's empty page goes through feedIdsMapped first.
     */
    fun removeContent(contentId: String) {
        val content = contentIdToContent.remove(contentId)
        if (content != null) {
            if (forYouContents.remove(content)) {
                forYouIdsResult.value = Resource.success(emptyList())
            }
            if (feedContents.remove(content)) {
                feedIdsResult.value = Resource.success(emptyList())
            }
        }
    }

    private fun removeDisposable(requestId: String) {
        pendingDisposables.remove(requestId)
    }

    /**
     * Example: if the cache holds object A for id "a" and the page holds a newer A2 with id "a",
     * that slot becomes A and A2 is dropped, so fields loaded later do not replace cached ones;
     * new ids are added to the cache.
     */
    fun mergeContents(content: ArrayList<Content>) {
        for (i in content.indices) {
            val id = content[i].contentId
            if (contentIdToContent.containsKey(id)) {
                content[i] = contentIdToContent[id]!!
            } else {
                contentIdToContent[id] = content[i]
            }
        }
    }

    /**
     * Returns without doing anything when no user is signed in. loadLikes runs on an io thread,
     * and the results are applied on the main thread.
     */
    fun fetchLikes(content: Collection<Content>) {
        val userId = appData.getUserLiveData().value?.data?.userId ?: return
        val contentIds = ArrayList(content.map { it.contentId })
        val requestId = UUID.randomUUID().toString()
        val disposable = Single.create<List<Like>> {
            val items = feedRepository.loadLikes(userId, contentIds)
            it.onSuccess(items)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val likedIds = HashSet(it.map { like -> like.contentId })
                for (item in content) {
                    // Sets every item, not only the liked ones, so an item whose like was removed
                    // turns false.
                    item.updateLiked(likedIds.contains(item.contentId))
                }
                removeDisposable(requestId)
            }, {
                if (ViewUtils.isNetworkError(it)) {
                    val task = {
                        fetchLikes(content)
                    }
                    pendingTasks.add(task)
                    networkMonitor.addTask(task)
                }
                removeDisposable(requestId)
                it.printStackTrace()
            })
        pendingDisposables[requestId] = disposable
    }

    /**
     * The file name is the app name in lower case followed by the current millis, for example
     * "myapp" plus the epoch millis. onFail(null) means either that no app matched content.appId
     * or that the MIME type had no known extension.
     */
    fun downloadContent(
        context: Context,
        content: Content,
        onSuccess: (Uri, App) -> Unit,
        onFail: (Throwable?) -> Unit
    ) {
        Log.d(tag, "downloadContent: contentId=" + content.contentId)
        val app = appData.getAppsLiveData().value?.data?.firstOrNull { it.appId == content.appId }
        if (app != null) {
            val fileName = app.name.toLowerCase(Locale.ROOT) + System.currentTimeMillis()
            Single.create<StorageMetadata> {
                // Tasks.await blocks until the metadata arrives, so this runs on the io scheduler;
                // a failure reaches onFail.
                val metadata = Tasks.await(content.mediaRef.metadata)
                it.onSuccess(metadata)
            }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(it.contentType)
                    // If the MIME type has no known extension, onFail runs.
                    if (extension != null) {
                        // The FileProvider used in startDownload must map this external cache
                        // directory.
                        val file = File(context.externalCacheDir, "$fileName.$extension")
                        startDownload(context, content, app, file, onSuccess, onFail)
                    } else {
                        onFail(null)
                    }
                }, {
                    onFail(it)
                })
        } else {
            onFail(null)
        }
    }

    /**
     * Writes to the file through its content URI rather than the File itself. Images come from
     * Glide's file cache; any other type treats the caption as a URL and streams it. onSuccess
     * receives the URI even when openOutputStream returned null and nothing was written.
     */
    private fun startDownload(
        context: Context,
        content: Content,
        app: App,
        file: File,
        onSuccess: (Uri, App) -> Unit,
        onFail: (Throwable?) -> Unit
    ) {
        Single.create<Uri> {
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)

            if (content.contentType == Content.Type.IMAGE) {
                val task = Glide.with(context)
                    .asFile()
                    .load(content.mediaRef)
                    .submit()
                // get() blocks until Glide has the file, which is allowed because this runs on the
                // io scheduler.
                val image = task.get()
                val outputStream = context.contentResolver.openOutputStream(uri)
                if (outputStream != null) {
                    ViewUtils.copy(FileInputStream(image), outputStream)
                }
            } else {
                // A caption that is not a valid URL throws here, and the error goes to onFail.
                val url = URL(content.caption)
                val conn: URLConnection = url.openConnection()
                conn.connect()
                val outputStream = context.contentResolver.openOutputStream(uri)
                if (outputStream != null) {
                    ViewUtils.copy(conn.getInputStream(), outputStream)
                }
            }

            it.onSuccess(uri)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onSuccess(it, app)
            }, {
                onFail(it)
            })
    }
}
