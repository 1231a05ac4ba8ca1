package com.norvero.sixhandssocialnetwork.ui.fragments.profileEdit

import android.net.Uri
import com.norvero.sixhandssocialnetwork.listeners.ImagePickListener

/** What the profile-edit view model asks of the screen. */
interface UiEvent {
    /** Shows the picked picture as the avatar before it is saved. */
    fun setImage(uri: Uri)

    /** Blocks the screen while the avatar uploads. */
    fun setLoading(loading: Boolean)

    fun onSaveStarted()

    fun onSaveFinished()
}

/** Asks the device's picture picker for a picture. */
interface PhotoPickerEvent {
    fun requestPick(listener: ImagePickListener)
}

interface NavigationEvent {
    fun close()
}
