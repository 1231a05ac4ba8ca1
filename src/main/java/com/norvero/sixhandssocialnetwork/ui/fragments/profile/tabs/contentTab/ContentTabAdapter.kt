/*
 * Binds a profile's contents to grid cells, and each holder gets the tap listener when it is made.
 * A cell shows its video thumbnail when attached and stops its video when detached.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.contentTab

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norvero.sixhandssocialnetwork.databinding.ContentItemBinding
import com.norvero.sixhandssocialnetwork.models.Content

/** A profile's contents as a grid of pictures and videos; a tap goes to the listener. */
class ContentTabAdapter(private val listener: ContentTabListener) : RecyclerView.Adapter<ContentViewHolder>() {
    private var items: List<Content> = listOf()

    fun getItems() = items

    /** The caller tells the changes (a DiffUtil result) itself. */
    fun setItems(items: List<Content>) {
        // Because of the copy, later changes to the caller's list don't alter the grid until
        // setItems is called again.
        this.items = ArrayList(items)
    }

    fun clear() {
        items = listOf()
        // Unlike setItems, clear reports a whole-data change itself.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ContentViewHolder(ContentItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).root).apply {
            setOnItemClickListener(listener)
        }

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        holder.setContent(items[position])
    }

    override fun onViewAttachedToWindow(holder: ContentViewHolder) {
        holder.showVideoThumbnail()
    }

    override fun onViewDetachedFromWindow(holder: ContentViewHolder) {
        holder.stopVideo()
    }
}
