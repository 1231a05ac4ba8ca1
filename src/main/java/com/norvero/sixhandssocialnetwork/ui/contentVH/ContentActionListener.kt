package com.norvero.sixhandssocialnetwork.ui.contentVH

import com.norvero.sixhandssocialnetwork.models.Content

/**
 * What a screen showing contents does when a content's buttons are tapped (ContentVH) or the feed's
 * ad is (TabContentAdapter). Buttons a screen hides need no handler there.
 */
interface ContentActionListener {
    /** Like tapped by a user who is not signed in. */
    fun onUnregisteredLike()

    fun onShare(content: Content, position: Int)

    fun onAvatarClick(content: Content, position: Int) {}

    fun onAppIconClick(content: Content, position: Int) {}

    fun onSettingsClick(content: Content, position: Int) {}

    fun onAdTryClick() {}

    fun onAdClick() {}

    fun onShapicalClick() {}
}
