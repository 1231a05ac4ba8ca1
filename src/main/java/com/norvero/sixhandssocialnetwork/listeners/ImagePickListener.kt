package com.norvero.sixhandssocialnetwork.listeners

import android.net.Uri

/** Receives the picture the user picked. */
interface ImagePickListener {
    fun onImagePicked(uri: Uri)
}
