/*
 * Keeps a feed's content list and a flag for a trailing ad row. The ad row exists only while the
 * observed product details hold at least one of the two ad products, and each toggle notifies the
 * single position just past the contents. Content rows use ContentAdapter's holder factory, so
 * they look and act like the user feed's pages. Their media resets when they attach and pauses
 * when they detach. setItems notifies nothing, so the caller reports those changes itself;
 * clearItems reports its removal itself.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.SkuDetails
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.R
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.ui.ContentAdapter
import com.norvero.sixhandssocialnetwork.ui.contentVH.ContentActionListener
import com.norvero.sixhandssocialnetwork.ui.contentVH.ContentVH

/**
 * A feed's contents, a page each, followed by the feed's ad once the store has given the ad's
 * products (skuDetails).
 */
class TabContentAdapter(
    private val listener: ContentActionListener,
    private val owner: LifecycleOwner,
    private val skuDetails: LiveData<Map<String, SkuDetails>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<Content> = emptyList()
    private var showAd = false

    init {
        // The observer lasts as long as the owner. A new details map with the same outcome changes
        // nothing. Example: with 3 contents, the ad is inserted at position 3, or removed from
        // there.
        skuDetails.observe(owner) { details ->
            val show = details.containsKey(AppConfig.trySku) || details.containsKey(AppConfig.adSku)
            if (show != showAd) {
                showAd = show
                if (show) notifyItemInserted(items.size) else notifyItemRemoved(items.size)
            }
        }
    }

    private class AdVH(view: View, listener: ContentActionListener) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<View>(R.id.adTryBtn).setOnClickListener { listener.onAdTryClick() }
            view.findViewById<View>(R.id.adBtn).setOnClickListener { listener.onAdClick() }
            view.findViewById<View>(R.id.shapicalBtn).setOnClickListener { listener.onShapicalClick() }
        }
    }

    fun getItems() = items

    /** Shows a copy of the list, so a diff against getItems sees later changes of the given one. */
    fun setItems(items: List<Content>) {
        this.items = ArrayList(items)
    }

    fun clearItems() {
        // The count is taken before clearing, so the removal covers exactly the old contents. A
        // shown ad then moves to position 0.
        val count = items.size
        items = emptyList()
        notifyItemRangeRemoved(0, count)
    }

    override fun getItemCount() = items.size + if (showAd) 1 else 0

    /**
     * Any position at or past the end of the contents is the ad, which is always the last row.
     */
    override fun getItemViewType(position: Int) = if (position < items.size) CONTENT else AD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == CONTENT) ContentAdapter.createHolder(parent, listener, owner)
        else AdVH(LayoutInflater.from(parent.context).inflate(R.layout.sn_feed_ad, parent, false), listener)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ContentVH)?.setContent(items[position])
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        (holder as? ContentVH)?.resetMedia()
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        (holder as? ContentVH)?.pauseMedia()
    }

    companion object {
        private const val CONTENT = 0
        private const val AD = 1
    }
}
