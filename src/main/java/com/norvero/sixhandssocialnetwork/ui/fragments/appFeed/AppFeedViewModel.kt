/*
 * Pages a user's content for one app out of the repository and keeps every page received so far in
 * one growing list. loadNextPage adds each page request as a source of resultLiveData. Its
 * observer records the cursor for the next page and pushes the page on. feedLiveData's switchMap
 * then appends each successful page to contents and emits the whole list. Network errors queue a
 * retry on the task manager, which destroy removes on ON_DESTROY. initialize must run before
 * loadNextPage or refresh, since both read app and userId.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.appFeed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.switchMap
import androidx.lifecycle.ViewModel

import com.google.firebase.firestore.DocumentSnapshot
import com.norvero.sixhandssocialnetwork.TaskManager
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.appdata.AppData
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.firebase.UserRepository
import com.norvero.sixhandssocialnetwork.models.App
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

import java.util.Collections

class AppFeedViewModel : ViewModel(), LifecycleObserver {
    private val appData: AppData
    private val contentRepository: UserRepository
    private val taskQueue: TaskManager
    private val resultLiveData = MediatorLiveData<Resource<List<Content>>>()
    val feedLiveData: LiveData<Resource<List<Content>>>

    /**
     * Holds all items loaded since the last refresh; the switchMap passes this list itself to
     * Resource.success rather than a new list.
     */
    private val contents = ArrayList<Content>()
    var pageIndex = 0
    /**
     * Cursor for the next page request; null both before the first page and after a short page has
     * marked the end.
     */
    private var lastDocument: DocumentSnapshot? = null
    private lateinit var app: App
    private lateinit var userId: String
    private val retryTasks = ArrayList<() -> Unit>()
    val feedVisible: LiveData<Boolean>

    init {
        taskQueue = ServiceLocator.taskManager
        contentRepository = ServiceLocator.userRepository
        appData = ServiceLocator.appData
        feedVisible = appData.getControlsVisibleLiveData()
        // Each event becomes a new single-value LiveData. A success with a list appends it, so two
        // pages of 20 yield 40 items, while a success with a null list empties contents.
        feedLiveData = resultLiveData.switchMap { event: Resource<List<Content>> ->
            val result = MutableLiveData<Resource<List<Content>>>()
            when (event.status) {
                Status.SUCCESS -> {
                    val list = event.data
                    if (list != null) {
                        contents.addAll(list)
                        result.value = Resource.success(contents)
                    } else {
                        contents.clear()
                        result.value = Resource.success(null)
                    }
                }
                // An error still carries the items already loaded, so the feed can keep showing
                // them next to the error.
                Status.ERROR -> result.value = Resource.error(contents, event.error)
                Status.LOADING -> result.value = Resource.loading()
            }
            result
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        for (task in retryTasks) {
            taskQueue.removeTask(task)
        }
        retryTasks.clear()
    }

    fun loadNextPage() {
        // Loads only when no request is loading and either a cursor exists or nothing is loaded
        // yet; offline, only an empty feed may try. After a short page, lastDocument is null and
        // contents is non-empty, so later calls do nothing.
        if (resultLiveData.value?.status != Status.LOADING
            && (lastDocument != null || contents.isEmpty()) && (taskQueue.isOnline() || contents.isEmpty())) {
            val source: LiveData<Resource<UserRepository.ContentPage>> = contentRepository
                .loadContentPage(lastDocument, AppConfig.pageSize, userId, app.appId, true)
            resultLiveData.addSource(source,
                Observer { contentPageResource: Resource<UserRepository.ContentPage> ->
                    when (contentPageResource.status) {
                        Status.LOADING -> {
                            resultLiveData.setValue(Resource.loading<List<Content>>())
                        }
                        Status.SUCCESS -> {
                            val contentPage = contentPageResource.data
                            if (contentPage != null) {
                                // a full page means more content may follow
                                lastDocument = if (contentPage.items.size == contentPage.pageSize) {
                                    contentPage.lastDocument
                                } else {
                                    null
                                }
                                appData.getContentHelper().mergeContents(contentPage.items)
                                appData.getContentHelper().fetchLikes(contentPage.items)
                                resultLiveData.setValue(Resource.success(contentPage.items))
                                // Dropping the source stops this request from feeding
                                // resultLiveData again, and the non-loading value just set lets
                                // the next loadNextPage pass its guard.
                                resultLiveData.removeSource(source)
                            }
                        }
                        Status.ERROR -> {
                            // The !! throws if an ERROR resource has no error attached.
                            if (ViewUtils.isNetworkError(contentPageResource.error!!)) {
                                // The retry goes back through loadNextPage's guard. It is kept in
                                // retryTasks so destroy can take it off the queue.
                                val task = { loadNextPage() }
                                retryTasks.add(task)
                                taskQueue.addTask(task)
                            }
                            // Carries no data; the switchMap fills in contents for the error
                            // event.
                            resultLiveData.setValue(Resource.error(contentPageResource.error))
                            resultLiveData.removeSource(source)
                        }
                    }
                })
        }
    }

    fun toggleFeedVisible() {
        // Writes through the same getter that feedVisible was read from in init.
        val controlsVisible = appData.getControlsVisibleLiveData()
        // Throws if the controls-visible flag has no value yet.
        controlsVisible.value = !appData.getControlsVisibleLiveData().value!!
    }

    /**
     * Empties the items and the cursor, so loadNextPage's guard treats the feed as new and fetches
     * the first page again.
     */
    fun refresh() {
        contents.clear()
        (feedLiveData as MutableLiveData<Resource<List<Content>>>).setValue(Resource.success<List<Content>>(Collections.emptyList()))
        lastDocument = null
        loadNextPage()
    }

    fun initialize(app: App, userId: String?) {
        // Only the first call takes effect; later calls with another app or user are ignored, and
        // a null userId is stored as "".
        if (!this::app.isInitialized) {
            this.app = app
            this.userId = userId ?: ""
            loadNextPage()
        }
    }
}
