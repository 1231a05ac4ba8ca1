package com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.contentTab

/** Receives the taps on a profile's contents. */
interface ContentTabListener {
    fun onContentClick(position: Int)
}
