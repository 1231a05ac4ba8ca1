/*
 * Runs the save screen, where two toggles choose where the edited image goes and the back action
 * starts the save. onBackClicked asks MainHandler to save the image and observes the result. On
 * success it either finishes, or, when the feed toggle is on, passes the returned Uri to
 * uploadImage, which shows upload progress as a percentage. The saveToGallery and postToFeed flags
 * are shared by the toggle handlers and the save flow. onCreateView must run before any back or
 * share action, because it sets the lateinit nc.
 */
package com.norvero.shapicalx.uifragments

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.r
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.OnProgressListener
import com.google.firebase.storage.k0
import com.norvero.shapicalx.MainHandler
import com.norvero.shapicalx.R
import com.norvero.shapicalx.ShapicalXApp
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.ui.fragments.saveBase.SnSaveFragmentBase

class SaveFragment : SnSaveFragmentBase() {

    private val storageFolderId = "YOUR_APP_ID"
    private val mainHandler = MainHandler.instance
    private val storageRepository = ShapicalXApp.getInstance().storageRepository

    private lateinit var nc : NavController

    /**
     * The gallery starts on and the feed off, so at least one destination is chosen from the
     * start; both toggle handlers keep that rule.
     */
    private var saveToGallery = true
    private var postToFeed = false

    /**
     * The holder is returned at once; its value comes from a Runnable posted to mainHandler, which
     * reads layerManager.resultBitmap when it runs.
     */
    override fun getPreviewData(): LiveData<Bitmap?> {
        val result = r<Bitmap?>()

        mainHandler.post(Runnable {
            result.a(mainHandler.layerManager.resultBitmap)
        })

        return result
    }

    override fun onBackClicked() {
        showProgress(R.string.saving, false)

        // The current saveToGallery value is passed to saveImage. Because the observer is bound to
        // viewLifecycleOwner, it is dropped when the view is destroyed.
        mainHandler.saveImage(saveToGallery).observe(viewLifecycleOwner, Observer<Resource<Uri>> {
            when (it.status) {

                // Any status other than SUCCESS and ERROR is ignored, so the progress stays shown
                // until a final result arrives.
                Status.SUCCESS -> {
                    if (postToFeed) {
                        showProgress(R.string.uploadingToMyFeed, true)

                        // The Uri must be non-null on success; once uploadImage starts, its
                        // listeners hide the progress.
                        val successUri = it.data!!
                        uploadImage(successUri)
                    } else {
                        hideSaveProgress()
                        Toast.makeText(M4(), R.string.saved, Toast.LENGTH_SHORT).show()
                    }
                }

                Status.ERROR -> {
                    hideSaveProgress()
                    Toast.makeText(M4(), R.string.unableToSaveImage, Toast.LENGTH_SHORT).show()
                }

            }
        })
    }

    override fun onSaveClicked() {
        // Example: with both on, a tap turns the gallery off. With only the gallery on, a tap
        // would leave nothing selected, so the gallery is forced back on.
        saveToGallery = !saveToGallery
        // At least one destination always stays selected
        if (!saveToGallery && !postToFeed) saveToGallery = true
        setSaveToGallery(saveToGallery)
    }

    override fun onShareClicked() {
        // Only a logged-in user can toggle feed posting; any other user is sent to login instead.
        if (ShapicalXApp.getInstance().userRepository.currentUser != null) {
            postToFeed = !postToFeed
            // Turning the feed off while the gallery is off turns the gallery back on and updates
            // its toggle first.
            if (!saveToGallery && !postToFeed) {
                saveToGallery = true
                setSaveToGallery(true)
            }
            setSaveToMyFeed(postToFeed)

        } else {
            nc.navigate(LoginDirections.openLogin())
        }

    }

    private fun uploadImage(uri: Uri) {
        val userId = ShapicalXApp.getInstance().userRepository.currentUser?.userId
        if (userId != null) {
            val uploadTask = storageRepository.upload(userId, storageFolderId, uri)

            uploadTask.addOnProgressListener(OnProgressListener<k0.b_2> {
                // Example: 512 of 2048 bytes gives 25, shown as "25%".
                val percent = (100f * it.bytesTransferred / it.totalByteCount).toInt()
                val percentLabel = "${percent}%"
                setProgressValue(percentLabel)
            })

            uploadTask.addOnFailureListener(OnFailureListener {
                it.printStackTrace()
                hideSaveProgress()
                Toast.makeText(M4(), R.string.unableToUploadImage, Toast.LENGTH_SHORT).show()
            })

            uploadTask.addOnSuccessListener(OnSuccessListener<k0.b_2> {
                // The label is forced to 100% before the progress is hidden.
                setProgressValue("100%")
                hideSaveProgress()
                Toast.makeText(M4(), R.string.uploaded, Toast.LENGTH_SHORT).show()
            })

        } else {
            // With no current user, nothing is uploaded and the user is told to log in.
            Toast.makeText(M4(), R.string.loginFirst, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)

        nc = Navigation.findNavController(K4(), R.id.appFullscreenNavHostFragment)
        // The toggles are synced from the flags, which are fragment fields and so outlive a single
        // view.
        setSaveToGallery(saveToGallery)
        setSaveToMyFeed(postToFeed)

        return result
    }

    override fun onBackPressed() {
        nc.h()
    }

    override fun clearViewCache() {
    }
}
