/*
 * Lays out items beyond the visible area so rows just off screen are prepared before they scroll
 * in, using a caller-set pixel amount when positive and 600 otherwise.
 */
package com.norvero.sixhandssocialnetwork.ui

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

internal class PreCachingLinearLayoutManager : LinearLayoutManager {

    private val defaultExtraLayoutSpace = 600;
    /**
     * The -1 start value keeps the default until a positive value is set, and setting zero or less
     * later restores the default.
     */
    private var extraLayoutSpace = -1;

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout) {}

    // A non-positive value means no custom space was set, so the default is used.
    override fun getExtraLayoutSpace(state: RecyclerView.State): Int {
        if (extraLayoutSpace > 0) {
            return extraLayoutSpace;
        }
        return defaultExtraLayoutSpace;
    }

    fun setExtraLayoutSpace(extraLayoutSpace: Int) {
        this.extraLayoutSpace = extraLayoutSpace;
    }
}
