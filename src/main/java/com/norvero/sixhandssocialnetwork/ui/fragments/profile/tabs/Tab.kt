package com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs

/** The profile's pages, in the pager's order. */
enum class Tab {
    CONTENT,
    COLLECTIONS
}
