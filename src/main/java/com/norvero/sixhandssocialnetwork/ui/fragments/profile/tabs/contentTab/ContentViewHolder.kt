/*
 * Binds one Content item to an image view or to a looping, muted video view, sized from half the
 * screen width and the item's aspect ratio. setContent must run before showVideoThumbnail or
 * stopVideo because content is lateinit. For videos without a stored URL, it fetches the download
 * URL on an IO thread and stores the resolved string in content.caption. setupVideo then prepares
 * playback and swaps the thumbnail for the video once the player is ready.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.contentTab

import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.gms.tasks.Tasks
import com.norvero.sixhandssocialnetwork.Dimens
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.databinding.ContentItemBinding
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils
import com.yqritc.scalablevideoview.ScalableType
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ContentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    private lateinit var content: Content
    private val binding: ContentItemBinding = ContentItemBinding.bind(itemView)
    /**
     * Holds the pending URL lookup so releaseVideo can cancel it when the holder is rebound, which
     * keeps an old result from landing on new content.
     */
    private var disposable: Disposable? = null

    init {
        val context = itemView.context
        val screenSize = ViewUtils.screenSize(context)
        val sideMargin = itemView.resources.getDimensionPixelSize(Dimens.snProfileContentSideMargin)
        // For example, a 1080 px wide screen with a 16 px side margin gives 540 - 32 = 508 px. The
        // square set here keeps that width, and setContent replaces the height.
        val size = screenSize.width/2 - sideMargin*2

        binding.imageContent.layoutParams.run {
            width = size
            height = size
        }

        binding.videoContent.layoutParams.run {
            width = size
            height = size
        }
    }

    /**
     * Clears the Glide request, cancels the lookup and stops the player, so nothing from the
     * previous item survives a rebind.
     */
    private fun releaseVideo() {
        Glide.with(binding.imageContent)
            .clear(binding.imageContent)
        disposable?.dispose()
        try {
            // Exceptions from stop() are ignored.
            binding.videoContent.stop()
        } catch (e: Exception) {}
    }

    /**
     * Shows the thumbnail again and re-prepares the video. If no URL is stored yet, only the
     * thumbnail stays visible.
     */
    fun showVideoThumbnail() {
        if (content.contentType == Content.Type.VIDEO) {
            binding.videoContent.setVisibility(View.GONE)
            binding.imageContent.setVisibility(View.VISIBLE)
            Glide.with(binding.imageContent)
                .load(content.thumbRef)
                .into(binding.imageContent)
            setupVideo()
        }
    }

    fun stopVideo() {
        if (content.contentType == Content.Type.VIDEO) {
            try {
                binding.videoContent.stop()
            } catch (e: Exception) {}
        }
    }

    fun setContent(content: Content) {

        this.content = content

        releaseVideo()

        /* Set size */
        binding.imageContent.layoutParams.run {
            // The height is width / ar, so with width 508 and ar 0.5 the height is 1016.
            height = (width.toFloat() / content.ar).toInt()
        }
        binding.videoContent.layoutParams.run {
            height = (width.toFloat() / content.ar).toInt()
        }

        if (content.contentType == Content.Type.IMAGE) {
            binding.videoContent.setVisibility(View.GONE)
            binding.imageContent.setVisibility(View.VISIBLE)

            val onProgressChange = {
            }
            val onReady = {
            }
            ViewUtils.loadImage(
                view = binding.imageContent,
                placeholderRef = content.thumbRef,
                contentRef = content.mediaRef,
                onProgress = onProgressChange,
                onReady = onReady
            )
        } else {
            // Load video, if its URL is undefined.
            if (content.caption == null) {
                // Tasks.await blocks, so the work is subscribed on the IO scheduler, and the
                // result is observed on the main thread where views can be changed. When caption
                // is already set, no lookup runs and the video starts only through
                // showVideoThumbnail.
                disposable = Single.create<Uri> {
                    val task = content.mediaRef.downloadUrl
                    val result = Tasks.await(task)
                    it.onSuccess(result)
                }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Storing the URL on the Content object lets later binds of the same item
                        // skip the lookup.
                        content.caption = ServiceLocator.storage.resolve(it.toString())
                        setupVideo()
                        // Clearing the reference leaves releaseVideo nothing to dispose once the
                        // lookup has finished.
                        disposable = null
                    }, ErrorLogger)
            }
        }

        binding.imageContent.requestLayout()
        binding.videoContent.requestLayout()
    }

    /**
     * A failed lookup is only printed and caption stays null, so the next bind of that item tries
     * again.
     */
    object ErrorLogger: Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private fun setupVideo() {
        val caption = content.caption ?: return
        binding.videoContent.setDataSource(itemView.context, Uri.parse(caption))
        binding.videoContent.setScalableType(ScalableType.FIT_CENTER)
        binding.videoContent.setLooping(true)
        binding.videoContent.setVolume(0f, 0f)
        // The thumbnail stays up until the player is prepared, which avoids showing an empty video
        // view.
        binding.videoContent.prepareAsync(object : MediaPlayer.OnPreparedListener {
            override fun onPrepared(mp: MediaPlayer?) {
                binding.videoContent.setVisibility(View.VISIBLE)
                binding.imageContent.setVisibility(View.GONE)
                binding.videoContent.start()
            }
        })
    }

    fun setOnItemClickListener(listener: ContentTabListener) {
        itemView.setOnClickListener {
            // adapterPosition is read at click time, so it follows moves made after binding and is
            // -1 when the item has been removed.
            listener.onContentClick(adapterPosition)
        }
    }
}
