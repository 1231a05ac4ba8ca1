package com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs

/** The feed's tabs. */
enum class Tab {
    FOR_YOU,
    FOLLOWING
}
