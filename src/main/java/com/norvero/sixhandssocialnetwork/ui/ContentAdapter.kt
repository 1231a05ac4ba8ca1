package com.norvero.sixhandssocialnetwork.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.norvero.sixhandssocialnetwork.R
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.ui.contentVH.ContentActionListener
import com.norvero.sixhandssocialnetwork.ui.contentVH.ContentVH

/**
 * One user's contents, a page each (the user feed): no author button, and the settings button on the
 * signed-in user's own contents. A holder plays and follows its content's likes while it is shown.
 */
open class ContentAdapter(
    private val listener: ContentActionListener,
    private val owner: LifecycleOwner
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** The contents shown; a copy of the list given, so a diff against it sees later changes. */
    var items: List<Content> = emptyList()
        set(value) {
            field = ArrayList(value)
        }

    protected open fun show(holder: ContentVH, content: Content) {
        holder.setShowAvatar(false)
        holder.setShowSettings(content.userId == ServiceLocator.appData.getActiveUser()?.userId)
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        createHolder(parent, listener, owner)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        show(holder as ContentVH, items[position])
        holder.setContent(items[position])
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as? ContentVH)?.resetMedia()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? ContentVH)?.pauseMedia()
    }

    companion object {
        fun createHolder(parent: ViewGroup, listener: ContentActionListener, owner: LifecycleOwner) =
            ContentVH(LayoutInflater.from(parent.context).inflate(R.layout.content_view, parent, false)).apply {
                setLifecycleOwner(owner)
                setClickListener(listener)
            }
    }
}
