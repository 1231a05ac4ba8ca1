package com.norvero.sixhandssocialnetwork.firebase

import android.content.Context
import android.net.Uri
import com.google.android.gms.tasks.Tasks
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.norvero.sixhandssocialnetwork.ServiceLocator
import java.util.concurrent.ExecutionException

/**
 * The module's files in Firebase Storage: contents under their paths, each user's avatar and each
 * app's icon.
 */
class StorageRepository(private val context: Context) {
    private val root = FirebaseStorage.getInstance().reference

    fun ref(path: String): StorageReference = root.child(path)

    /** The user's avatar picture. */
    fun userRef(userId: String) = ref("$AVATARS/$userId.png")

    /** The icon of the app with this id, or null while the apps are not loaded. */
    fun urlFor(appId: String) =
        ServiceLocator.appData.getAppsLiveData().value?.data?.firstOrNull { it.appId == appId }?.let { ref(it.icon) }

    /** The address a video is played from: its download address. */
    fun resolve(url: String) = url

    /** Stores the picture at uri as the user's avatar; answers whether it was stored. */
    fun uploadAvatar(userId: String, uri: Uri): Boolean {
        val stream = context.contentResolver.openInputStream(uri) ?: return false
        return stream.use {
            try { Tasks.await(userRef(userId).putStream(it)); true } catch (e: ExecutionException) { false }
        }
    }

    companion object {
        const val AVATARS = "sn/avatars"
    }
}
