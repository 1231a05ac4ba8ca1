package com.norvero.sixhandssocialnetwork.ui

import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.facebook.CallbackManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.R
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.callbacks.GoogleSignInCallback
import com.norvero.sixhandssocialnetwork.listeners.ImagePickListener

/**
 * The social module's activity: hosts its navigation (res/xml/sn_activity_graph.xml, which starts
 * SnMainFragment) and hands the results of the sign-in screens and the picture picker back to the
 * screen that asked.
 */
class SnActivity : AppCompatActivity() {
    private var facebookCallback: CallbackManager? = null
    private var googleSignInCallback: GoogleSignInCallback? = null
    private var imagePickListener: ImagePickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ServiceLocator.initialize(this)
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(ServiceLocator.billingHelper)
        setContentView(R.layout.activity_sn)
    }

    fun setHomeEnabled(enabled: Boolean) {
        supportActionBar?.setDisplayHomeAsUpEnabled(enabled)
    }

    /** Hides the status bar while a screen asks for the whole display. */
    fun setFullscreenMode(enabled: Boolean) {
        if (enabled) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    fun showConfirmDialog(message: String, accept: String, cancel: String, onAccept: () -> Unit, onCancel: () -> Unit) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(accept) { _, _ -> onAccept() }
            .setNegativeButton(cancel) { _, _ -> onCancel() }
            .show()
    }

    /** The Facebook login screen's result goes to this manager. */
    fun setFacebookCallback(callbackManager: CallbackManager?) {
        facebookCallback = callbackManager
    }

    /** The Google sign-in screen's result goes to this callback. */
    fun setGoogleSignInCallback(callback: GoogleSignInCallback) {
        googleSignInCallback = callback
    }

    /** Opens the system picture picker; the picked picture goes to the listener. */
    fun requestImagePick(listener: ImagePickListener) {
        imagePickListener = listener
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE_REQUEST_CODE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        facebookCallback?.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            AppConfig.googleSignInRequestCode() -> googleSignInCallback?.let { callback ->
                try {
                    val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
                    callback.onSuccess(account?.idToken ?: "")
                } catch (e: ApiException) {
                    callback.onError(e)
                }
            }
            PICK_IMAGE_REQUEST_CODE -> if (resultCode == RESULT_OK) data?.data?.let { imagePickListener?.onImagePicked(it) }
        }
    }

    companion object {
        private const val PICK_IMAGE_REQUEST_CODE = 9002
    }
}
