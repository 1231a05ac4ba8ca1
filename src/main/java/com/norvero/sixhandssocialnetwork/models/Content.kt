/*
 * Models one posted media item built from a map of stored fields, and keeps its like state with
 * optimistic updates. toggleLike either starts a background add-or-remove request through
 * sendLikeOrDislike or, while one is loading, only flips the target pendingLiked. The success
 * callback then commits liked and likes, or sends the reverse request when the target changed
 * meanwhile. likeState publishes loading, success or error, and a network failure queues a retry
 * of toggleLike with the task manager until cancelPendingAction removes it.
 */
package com.norvero.sixhandssocialnetwork.models

import androidx.lifecycle.MutableLiveData

import com.google.firebase.Timestamp
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

data class Content(
    val contentId: String,
    val appId: String,
    val ar: Double,
    var likes: Int,
    val path: String,
    val thumbPath: String,
    val time: Long,
    val userId: String,
    val contentType: Type
) {
    var caption: String? = null

    val mediaRef = ServiceLocator.storage.ref(path)
    val thumbRef = ServiceLocator.storage.ref(thumbPath)
    val userRef = ServiceLocator.storage.userRef(userId)
    private val cacheRepository = ServiceLocator.taskManager
    private val firebaseDatabase = ServiceLocator.userRepository

    /**
     * Starts as success(false); toggleLike treats a LOADING status as the sign that a request is
     * in flight.
     */
    val likeState = MutableLiveData<Resource<Boolean>>(Resource.success(false))

    var liked: Boolean = false
        private set

    var pendingLiked: Boolean = false
        private set
    private var cancelAction: (() -> Unit)? = null
    private var likeDisposable: Disposable? = null
    /**
     * Count to show during a request, kept apart from likes, which changes only when a request
     * succeeds.
     */
    var displayedLikes: Int = 0
        private set

    private fun decrementLikes() {
        likes--
        liked = false
        likeState.setValue(Resource.success(false))
    }

    private fun incrementLikes() {
        likes++
        liked = true
        likeState.setValue(Resource.success(true))
    }

    private fun sendLikeOrDislike() {
        pendingLiked = liked.not()
        // With liked false and likes 10, pendingLiked becomes true and displayedLikes 11; with
        // liked true it becomes 9.
        displayedLikes = if (pendingLiked.not()) likes - 1 else likes + 1
        likeState.setValue(Resource.loading())
        // Captured so the request sends the target as it was now, since pendingLiked may flip
        // while the request runs.
        val like = pendingLiked

        Completable.create { emitter ->
            if (like) firebaseDatabase.addLike(contentId)
            else firebaseDatabase.removeLike(contentId)

            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The target still differs from the stored state, so the sent change is committed
                // and published as success.
                if (liked != pendingLiked) {
                    if (liked) decrementLikes()
                    else incrementLikes()
                } else {
                    // the like was toggled again while the request ran: apply it locally and send the reverse request
                    if (liked) decrementLikesLocal()
                    else incrementLikesLocal()

                    // Sets LOADING again and sends the opposite request, so the stored value
                    // follows the user's latest choice.
                    sendLikeOrDislike()
                }

                likeDisposable = null
            }, { throwable ->
                pendingLiked = liked
                // Reverses the optimistic step: pendingLiked returns to the stored state and 11
                // drops back to 10.
                displayedLikes = likes
                likeState.setValue(Resource.error(throwable))
                // Only network errors queue a retry; other errors are just reported through
                // likeState.
                if (ViewUtils.isNetworkError(throwable)) {
                    // The retry goes through toggleLike, which starts a fresh request because the
                    // state is now ERROR rather than LOADING.
                    cancelAction = { toggleLike() }
                    cacheRepository.addTask(cancelAction!!)
                }
                throwable.printStackTrace()
                likeDisposable = null
            })
    }

    private fun decrementLikesLocal() {
        likes--
        liked = false
    }

    private fun incrementLikesLocal() {
        likes++
        liked = true
    }

    fun toggleLike() {
        if (likeState.value?.status == Status.LOADING) {
            // a request is already running, only the target state changes
            pendingLiked = pendingLiked.not()
            // Each extra flip moves the count by one, e.g. 11 back to 10 when the target returns
            // to unliked.
            displayedLikes += if (pendingLiked.not()) -1 else 1
            likeState.setValue(Resource.loading())
        } else sendLikeOrDislike()
    }

    /**
     * Removes the queued retry so it cannot toggle the like later.
     */
    fun cancelPendingAction() {
        cancelAction?.let { cacheRepository.removeTask(it) }
        cancelAction = null
    }

    /**
     * Sets the like flag from outside without touching likes or displayedLikes.
     */
    fun updateLiked(value: Boolean) {
        liked = value
        likeState.setValue(Resource.success(value))
    }

    companion object {
        val contentIdKey = "contentId"
        val userIdKey = "userId"
        val likesKey = "likes"
        val arKey = "ar"
        val pathKey = "path"
        val appIdKey = "appId"
        val thumbPathKey = "thumbPath"
        val TIME = "time"
        val typeKey = "type"
        val showInGlobalFeedKey = "showInGlobalFeed"
        fun fromMap(contentId: String, map: Map<String, Any?>) = Content(
            contentId,
            map[appIdKey].toString(),
            map[arKey].toString().toDouble(),
            map[likesKey].toString().toInt(),
            map[pathKey].toString(),
            map[thumbPathKey].toString(),
            (map[TIME] as Timestamp).toDate().time,
            map[userIdKey].toString(),
            Type.fromFirebaseValue(map[typeKey].toString())!!
        )
    }

    enum class Type(val firebaseValue: String) {
        IMAGE("image"),
        VIDEO("video");

        companion object {

            @JvmStatic
            fun fromFirebaseValue(firebaseValue: String): Type? {
                // Linear scan returning the first entry whose stored value matches, or null if
                // none does.
                values().forEach {
                    if (it.firebaseValue == firebaseValue) {
                        return it
                    }
                }

                return null
            }
        }
    }

}
