/*
 * Renders one Content item in a RecyclerView row: its like state and counter, the author avatar,
 * an app icon, and either an image or a looping, muted video. setLifecycleOwner must be called
 * before setContent, because setContent and observeLikes use lifecycleOwner for their LiveData
 * observers. setContent binds the icons and the media. resetMedia restarts video playback and like
 * observation, and pauseMedia stops both. A resolved video address is stored in content.caption,
 * so later binds skip the background lookup.
 */
package com.norvero.sixhandssocialnetwork.ui.contentVH

import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Tasks
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.R
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.databinding.ContentViewBinding
import com.norvero.sixhandssocialnetwork.enums.AnalyticsEvent
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils
import com.yqritc.scalablevideoview.ScalableType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

open class ContentVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = ContentViewBinding.bind(itemView)
    private val auth = ServiceLocator.auth
    private val imageUrlResolver = ServiceLocator.storage
    private val analytics = ServiceLocator.analytics
    private lateinit var content: Content
    private lateinit var lifecycleOwner: LifecycleOwner
    /**
     * Makes the controls-visibility subscription happen once per holder; without it, every
     * setContent would add another observer.
     */
    private var visibilityObserved = false
    /**
     * Kept so the same instance can be removed later; null means no like observation is active.
     */
    private var likeObserver: Observer<Resource<Boolean>>? = null
    /**
     * Pending background lookup of a video URL; releaseMedia disposes it so the result for
     * previously bound content is dropped.
     */
    private var disposable: Disposable? = null
    private var showAvatar = true
    private var showApp = true

    // Shows the like state and counter of the current content while it is being observed
    private fun observeLikes() {
        // Removes any earlier observer first, so repeated calls do not stack observers on
        // likeState.
        unobserveLikes()

        likeObserver = Observer {
            when (it.status) {
                // On success the emitted flag is paired with content.likes; while loading,
                // pendingLiked and displayedLikes are shown; on error it falls back to liked and
                // likes.
                Status.SUCCESS -> it.data?.let { applyLikeState(it, content.likes) }
                Status.LOADING -> applyLikeState(content.pendingLiked, content.displayedLikes)
                Status.ERROR -> applyLikeState(content.liked, content.likes)
            }
        }
        content.likeState.observe(lifecycleOwner, likeObserver!!)
    }

    /**
     * Does nothing when no observer is registered.
     */
    private fun unobserveLikes() {
        if (likeObserver != null) {
            content.likeState.removeObserver(likeObserver!!)
            likeObserver = null
        }
    }

    /**
     * liked picks the red or white heart drawable, and count is shown as plain decimal text.
     */
    private fun applyLikeState(liked: Boolean, count: Int) {
        binding.likeBtn.setImageResource(if (liked) R.drawable.sn_like_red else R.drawable.sn_like_white)
        binding.likeCount.text = count.toString()
    }

    private fun loadVideo() {
        // caption holds the resolved video URL string; when it is null nothing happens. The image
        // view stays visible until preparation finishes, then it is swapped for the video and
        // playback starts.
        content.caption?.let {
            binding.videoContent.apply {
                setDataSource(itemView.context, Uri.parse(it))
                setScalableType(ScalableType.FIT_CENTER)
                setLooping(true)
                setVolume(0f, 0f)
                prepareAsync(
                    object : MediaPlayer.OnPreparedListener {
                        override fun onPrepared(mp: MediaPlayer) {
                            binding.videoContent.visibility = View.VISIBLE
                            binding.imageContent.visibility = View.GONE
                            binding.videoContent.start()
                        }
                    }
                )
            }
        }
    }

    /**
     * Clears any Glide request on the image view, cancels a pending URL lookup and stops the
     * video, ignoring any exception from stop().
     */
    private fun releaseMedia() {
        Glide.with(binding.imageContent).clear(binding.imageContent)
        disposable?.dispose()
        try {
            binding.videoContent.stop()
        } catch (e: Exception) {
        }
    }

    private fun loadContentMedia() {
        if (content.contentType == Content.Type.IMAGE) {
            releaseMedia()
            binding.videoContent.visibility = View.GONE
            binding.imageContent.visibility = View.VISIBLE
            // Loads the image from thumbRef and mediaRef with empty callbacks.
            ViewUtils.loadImage(binding.imageContent, content.thumbRef, content.mediaRef, {}, {})
        } else {
            releaseMedia()
            // If caption already holds a URL, nothing is loaded here; playback then starts only
            // through resetMedia's call to loadVideo.
            content.caption?.let { return }

            // The video address is not known yet: resolve it in the background, then start loading
            disposable = Single
                .create<Uri> { emitter -> emitter.onSuccess(Tasks.await(content.mediaRef.downloadUrl)) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { url ->
                        content.caption = ServiceLocator.storage.resolve(url.toString())
                        // The URL is stored in caption just before this call, so loadVideo has a
                        // source and later binds skip the lookup; the disposable is cleared
                        // because the lookup has finished.
                        loadVideo()
                        disposable = null
                    },
                    ErrorLogger.instance
                )


        }
    }

    /**
     * The default avatar switches to the own-avatar URL when the signed-in user wrote the content.
     * The earlier Glide request is cleared so an older author's avatar cannot land in a reused
     * view, and the one-shot listener hides the spinner.
     */
    private fun loadIcons() {
        if (showAvatar) {
            binding.avatarProgress.visibility = View.VISIBLE
            var default = AppConfig.defaultAvatarUrl()
            auth.currentUser?.apply {
                if (uid == content.userId) default = AppConfig.ownAvatarUrl()
            }
            Glide.with(binding.avatar).clear(binding.avatar)
            ViewUtils.loadAvatar(
                holder = binding.avatar,
                imgRef = content.userRef,
                defaultUrl = default,
                applyOneShotListener = { binding.avatarProgress.visibility = View.GONE }
            )
        }
        // The app icon URL comes from urlFor(appId) and is loaded with Glide.
        if(showApp) {
            binding.appIcon.run {
                Glide.with(this)
                    .load(imageUrlResolver.urlFor(content.appId))
                    .into(this)
            }
        }
    }

    /**
     * Error handler for the video URL lookup; it only prints the stack trace, so a failed lookup
     * leaves the video unloaded.
     */
    private class ErrorLogger : Consumer<Throwable> {
        override fun accept(thr: Throwable) = thr.printStackTrace()

        companion object {
            val instance = ErrorLogger()
        }
    }

    fun setShowAvatar(show: Boolean) {
        showAvatar = show
        binding.userBtn.visibility = ViewUtils.toVisibility(show)
    }

    /**
     * For videos, shows the thumbnail over the hidden video and prepares the player again from
     * caption. For every type, it restarts like observation, so setContent must have run first.
     */
    fun resetMedia() {
        if(content.contentType == Content.Type.VIDEO) {
            binding.videoContent.visibility = View.GONE
            binding.imageContent.visibility = View.VISIBLE
            Glide.with(binding.imageContent).load(content.thumbRef).into(binding.imageContent)
            loadVideo()
        }
        observeLikes()
    }

    /**
     * Stops the video, ignoring any exception from stop(), and ends like observation; the
     * counterpart of resetMedia.
     */
    fun pauseMedia() {
        if(content.contentType == Content.Type.VIDEO) {
            try {
                binding.videoContent.stop()
            } catch (e: Exception) {
            }
        }
        unobserveLikes()
    }

    fun setShowApp(show: Boolean) {
        showApp = show
        binding.appBtn.visibility = ViewUtils.toVisibility(show)
    }

    fun setShowSettings(show: Boolean) {
        binding.settingsBtn.visibility = ViewUtils.toVisibility(show)
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    fun setContent(content: Content) {
        this.content = content
        if(!visibilityObserved) {
            visibilityObserved = true
            ServiceLocator.appData.getControlsVisibleLiveData().observe(lifecycleOwner) {
                binding.contentControls.visibility = ViewUtils.toVisibility(it)
            }
        }
        // Shows content.likes at first; the like button image changes only once observeLikes runs.
        binding.likeCount.text = content.likes.toString()
        loadIcons()
        loadContentMedia()
    }

    /**
     * Each handler reads content and adapterPosition when clicked, so it follows whatever item is
     * bound at that moment.
     */
    fun setClickListener(listener: ContentActionListener) {
        binding.userBtn.setOnClickListener {
            analytics.track(AnalyticsEvent.USER_AVATAR_CLICK)
            listener.onAvatarClick(content, adapterPosition)
        }

        binding.likeBtn.apply {
            setOnClickListener {
                // Only signed-in users toggle the like; guests are sent to onUnregisteredLike.
                if (auth.currentUser != null) {
                    analytics.track(AnalyticsEvent.REGISTERED_LIKE_CONTENT_CLICK)
                    content.toggleLike()
                } else {
                    analytics.track(AnalyticsEvent.UNREGISTERED_LIKE_CONTENT_CLICK)
                    listener.onUnregisteredLike()
                }
            }
        }

        binding.shareBtn.setOnClickListener {
            analytics.track(AnalyticsEvent.SHARE_CONTENT_CLICK)
            listener.onShare(content, adapterPosition)
        }

        binding.appBtn.setOnClickListener {
            analytics.track(AnalyticsEvent.APP_ICON_CLICK)
            listener.onAppIconClick(content, adapterPosition)
        }

        // Unlike the other buttons, this one sends no analytics event.
        binding.settings.setOnClickListener { listener.onSettingsClick(content, adapterPosition) }
    }

    /**
     * Tints the avatar spinner white and adds ripple effects to the four action buttons, once per
     * holder.
     */
    init {
        ViewUtils.apply {
            tint(binding.avatarProgress, Color.WHITE)
            setRipple(binding.userBtn)
            setRipple(binding.likeBtn)
            setRipple(binding.shareBtn)
            setRipple(binding.appBtn)
        }
    }
}
