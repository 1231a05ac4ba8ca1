package com.norvero.sixhandssocialnetwork

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import java.io.InputStream

/**
 * Lets Glide load Firebase Storage items as input streams.
 */
class SnAppGlideModule : com.bumptech.glide.l.a_2() {
    /**
     * Maps the storage type k to InputStream, so Glide can load those references directly.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.a(com.google.firebase.storage.k::class.java, InputStream::class.java, b.b.a.a.a.a_2.a_3())
    }
}
