package com.norvero.sixhandssocialnetwork

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import com.firebase.ui.storage.images.FirebaseImageLoader
import com.google.firebase.storage.StorageReference
import java.io.InputStream

/**
 * Lets Glide load Firebase Storage items as input streams.
 */
class SnAppGlideModule : AppGlideModule() {
    /**
     * Maps StorageReference to InputStream, so Glide can load those references directly.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.append(StorageReference::class.java, InputStream::class.java, FirebaseImageLoader.Factory())
    }
}
