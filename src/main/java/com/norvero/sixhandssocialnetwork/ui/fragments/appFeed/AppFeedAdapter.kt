package com.norvero.sixhandssocialnetwork.ui.fragments.appFeed

import androidx.lifecycle.LifecycleOwner
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.ui.ContentAdapter
import com.norvero.sixhandssocialnetwork.ui.contentVH.ContentActionListener
import com.norvero.sixhandssocialnetwork.ui.contentVH.ContentVH

/**
 * The contents made with one app, a page each, without the app button; the authors' buttons show
 * unless the feed is of one user.
 */
class AppFeedAdapter(listener: ContentActionListener, owner: LifecycleOwner, private val showAvatar: Boolean) :
    ContentAdapter(listener, owner) {

    fun updateItems(data: List<Content>) {
        items = data
    }

    override fun show(holder: ContentVH, content: Content) {
        holder.setShowAvatar(showAvatar)
        holder.setShowApp(false)
    }
}
