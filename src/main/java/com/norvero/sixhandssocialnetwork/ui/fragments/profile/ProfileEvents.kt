package com.norvero.sixhandssocialnetwork.ui.fragments.profile

/** What the profile view model asks of the profile screen. */
interface ProfileEvents {
    /** Whether the shown profile is loaded for the visit (another user's) rather than the signed-in user's own. */
    fun setNeedsLoad(needsLoad: Boolean)

    /** Opens the profile's contents as a feed at the content's position. */
    fun scrollToContent(position: Int)

    fun onFollowed()

    fun onUnfollowed()
}
