/*
 * Holds one user's profile, the set of ids that user follows, and a paged list of their content,
 * each exposed as LiveData carrying a Resource. The profile is taken from AppData when it is the
 * active user, otherwise loaded through UserRepository. Content pages are pushed into
 * contentSource, and the switchMap appends them to the contents list behind contentLiveData.
 * Follow toggles change the set at once and are then reconciled with the server through
 * pendingFollowStates. Network failures queue retry closures with taskManager, and destroy removes
 * those listed in pendingTasks.
 */
package com.norvero.sixhandssocialnetwork

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.switchMap

import com.google.firebase.firestore.DocumentSnapshot
import com.norvero.sixhandssocialnetwork.appdata.AppData
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.firebase.UserRepository
import com.norvero.sixhandssocialnetwork.firebase.results.FollowResult
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.models.Follow
import com.norvero.sixhandssocialnetwork.models.User
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Must be added as an observer to a Lifecycle, otherwise destroy never runs and queued retries
 * stay with taskManager.
 */
class UserData(val userId: String) : LifecycleObserver {

    val userLiveData = MutableLiveData<Resource<User>>()
    private val followingLiveData = MutableLiveData<Resource<HashSet<String>>>()
    private val contentSource =
        MediatorLiveData<Resource<List<Content>?>>()
    val contentLiveData: LiveData<Resource<List<Content>>>
    /**
     * Cursor for the next page: null either before the first page or after a short page, and
     * loadNextPage tells these apart by whether contents is empty.
     */
    private var lastDocument: DocumentSnapshot? = null
    private val contents = ArrayList<Content>()

    private val appData: AppData = ServiceLocator.appData
    private val database: UserRepository = ServiceLocator.userRepository
    private val followRepository: UserRepository = ServiceLocator.userRepository
    private val taskManager: TaskManager = ServiceLocator.taskManager

    /**
     * Stays true unless the profile came straight from the active user in init.
     */
    private var needsLoad = true

    val following: MutableLiveData<Resource<HashSet<String>>>
        get() = followingLiveData

    private val pendingTasks = ArrayList<() -> Unit>()
    /**
     * An entry exists only while a follow request is in flight, and its value is the latest state
     * asked for, which may differ from the request actually sent.
     */
    private val pendingFollowStates = HashMap<String, Boolean>() //followId - desired subscription state

    init {
        // Reusing the active user's cached profile avoids a network load for one's own page.
        val activeUser = appData.getUserLiveData().value?.data
        if (activeUser != null && activeUser.userId == userId) {
            needsLoad = false
            userLiveData.value = Resource.success(activeUser)
        } else {
            loadUser(userId)
        }

        // Each SUCCESS appends to contents, so the list emitted grows page by page: pages of 20
        // and 20 are emitted as one list of 40. ERROR still emits what was already accumulated.
        contentLiveData =
            contentSource.switchMap { input: Resource<List<Content>?> ->
                val result = MutableLiveData<Resource<List<Content>>>()
                when (input.status) {
                    Status.LOADING -> (result).value = Resource.loading()
                    Status.ERROR -> {
                        (result).value = Resource.error<List<Content>>(
                            contents,
                            input.error
                        )
                    }
                    Status.SUCCESS -> {
                        if (input.data != null) {
                            contents.addAll(input.data!!)
                            (result).value = Resource.success(contents)
                        } else {
                            // A null SUCCESS, as set by reset, is how the accumulated list gets
                            // cleared.
                            contents.clear()
                            (result).value = Resource.success<List<Content>>(null)
                        }
                    }
                }
                result
            }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        // Only retries listed in pendingTasks are withdrawn here.
        for (task in pendingTasks) {
            taskManager.removeTask(task)
        }
        pendingTasks.clear()
    }

    fun refresh() {
        val contentSourceValue = contentSource.value
        // A refresh is ignored while a page is loading and content is already shown.
        if (contentSourceValue?.status == Status.LOADING && !contents.isEmpty()) return
        reset()
        loadNextPage()
    }

    fun isNeedsLoad(): Boolean {
        return needsLoad
    }

    fun loadFollowing() {
        ViewUtils.runTask<HashSet<String>, List<Follow>>(
            followingLiveData,
            Single.create<List<Follow>> { e ->
                e.onSuccess(database.getFollowing(userId))
            }.toObservable(),
            { list -> HashSet(list.map { it.userId }) },
            { throwable ->
                if (ViewUtils.isNetworkError(throwable)) {
                    val task = { loadFollowing() }
                    pendingTasks.add(task)
                    taskManager.addTask(task)
                }
                throwable.printStackTrace()
            })
    }

    fun loadNextPage() {
        val contentSourceValue = contentSource.value
        // Stops while a load is running, or when the cursor is null but content exists, which
        // means the last page was short and nothing remains.
        if (contentSourceValue?.status == Status.LOADING ||
            lastDocument == null && !contents.isEmpty()
        )
            return
        // Offline with content on screen, nothing is requested; with no content the request still
        // goes out, so its error path can queue a retry.
        if (!taskManager.isOnline() && !contents.isEmpty())
            return

        val data = database.loadContentPage(
            lastDocument,
            AppConfig.pageSize,
            userId
        )
        // Each page's LiveData is removed as a source once it reaches ERROR or SUCCESS, so later
        // emissions from it cannot append the same items again.
        contentSource.addSource(
            data
        ) { input ->
            when (input.status) {
                Status.LOADING -> (contentSource).setValue(Resource.loading())
                Status.ERROR -> {
                    // Only network errors queue a retry of loadNextPage; other errors are just
                    // emitted.
                    if (ViewUtils.isNetworkError(input.error!!)) {
                        val task = { loadNextPage() }
                        pendingTasks.add(task)
                        taskManager.addTask(task)
                    }

                    (contentSource).setValue(
                        Resource.error(input.error)
                    )
                    contentSource.removeSource(data)
                }
                Status.SUCCESS -> {
                    val contentPage = input.data
                    if (contentPage != null) {
                        // Only a full page can be followed by another one
                        lastDocument = if (contentPage.items.size == contentPage.pageSize)
                            contentPage.lastDocument
                        else
                            null
                        // The shared content helper gets the new items and fetches their likes
                        // before they are emitted here.
                        appData.getContentHelper().mergeContents(contentPage.items)
                        appData.getContentHelper().fetchLikes(contentPage.items)
                        (contentSource).setValue(
                            Resource.success(contentPage.items)
                        )
                        contentSource.removeSource(data)
                    }
                }
            }
        }
    }

    fun isFollowing(userId: String): Boolean {
        // A follow still in flight with desired state true counts as following even before the
        // server confirms it.
        val following = followingLiveData.value?.data?.contains(userId) ?: false
        val wasRequested = pendingFollowStates[userId] ?: false
        return following or wasRequested
    }

    /**
     * The null SUCCESS clears contents through the switchMap when observed, and the direct clear
     * below covers the case where it is not observed.
     */
    fun reset() {
        (contentSource).value =
            Resource.success<List<Content>?>(null)
        contents.clear()
        lastDocument = null
    }

    fun removeContent(contentId: String, index: Int) {
        appData.getContentHelper().removeContent(contentId)
        // index must refer to the contents list; the empty SUCCESS that follows appends nothing
        // but re-emits the shortened list.
        contents.removeAt(index)
        (contentSource).value = Resource.success<List<Content>?>(
            listOf()
        )
        runRemoveContentTask(contentId)
    }

    fun toggleFollow(userId: String) {
        val self = appData.getActiveUser()
        // Only the owner of this data, the active user, may change follows.
        if (self?.userId != this.userId) return

        if (followingLiveData.value?.data != null) {
            val desiredState: Boolean
            // The first toggle sends a request; further toggles while it is in flight only flip
            // the desired state, which runFollowTask checks when the request finishes.
            if (!this.pendingFollowStates.containsKey(userId)) {
                desiredState = !followingLiveData.value?.data!!.contains(userId)
                this.pendingFollowStates[userId] = desiredState
                runFollowTask(userId, desiredState)
            } else {
                desiredState = !this.pendingFollowStates[userId]!!
                this.pendingFollowStates[userId] = desiredState
            }

            if (desiredState)
                // The set is changed in place, so LiveDataNotifier is needed to push the same
                // object to observers again.
                followingLiveData.value?.data?.add(userId)
            else
                followingLiveData.value?.data?.remove(userId)
            LiveDataNotifier.notifyObservers(followingLiveData)
        }
    }

    private fun loadUser(userId: String) {
        // A missing user ends in a plain exception, which is not a network error, so no retry is
        // queued.
        val task = Single.create<User> { e ->
            database.getUser(userId)?.let {
                e.onSuccess(it)
            } ?: run {
                e.onError(Exception("User doesn't exist"))
            }
        }.toObservable()
        ViewUtils.runTask(userLiveData, task, { it }, { t ->
            if (ViewUtils.isNetworkError(t)) {
                val task = { loadUser(userId) }
                pendingTasks.add(task)
                taskManager.addTask(task)
            }
            t.printStackTrace()
        })
    }

    private fun runRemoveContentTask(contentId: String) {
        Single.create<FollowResult> {
            val result = followRepository.removeContent(contentId)
            it.onSuccess(result)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    result.isSuccess
                },
                { t ->
                    if (ViewUtils.isNetworkError(t)) {
                        // This retry goes straight to taskManager and is not listed in
                        // pendingTasks, so destroy does not withdraw it.
                        taskManager.addTask { runRemoveContentTask(contentId) }
                    }
                    t.printStackTrace()
                })
    }

    private fun runFollowTask(userId: String, follow: Boolean) {
        Single.create<FollowResult> {
            val result = if (follow)
                followRepository.follow(userId)
            else
                followRepository.unfollow(userId)
            it.onSuccess(result)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                if (result.isSuccess) {
                    // If the desired state still matches what was sent, the pending entry is
                    // cleared and the active user's feed is reset. Otherwise the opposite request
                    // is sent: follow sent, toggled back meanwhile, so an unfollow follows.
                    if (this.pendingFollowStates[userId] == follow) {
                        if (appData.getActiveUser()?.userId == this.userId) {
                            appData.getContentHelper().resetFeed()
                        }
                        this.pendingFollowStates.remove(userId)
                    } else {
                        runFollowTask(userId, !follow)
                    }
                } else if (this.pendingFollowStates[userId] == follow) {
                    // Refused because the user already was in the state that was sent, which the
                    // set already shows.
                    this.pendingFollowStates.remove(userId)
                } else {
                    runFollowTask(userId, !follow)
                }
            }
            ) { e ->
                if (ViewUtils.isNetworkError(e)) {
                    // The same request is retried, and its pending entry is kept until the retry
                    // completes.
                    taskManager.addTask { runFollowTask(userId, follow) }
                }
                e.printStackTrace()
            }
    }
}
