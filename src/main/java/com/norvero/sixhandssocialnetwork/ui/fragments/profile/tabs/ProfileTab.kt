package com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs

/** A profile page that shows its items anew when it is selected. */
interface ProfileTab {
    fun refresh()
}
