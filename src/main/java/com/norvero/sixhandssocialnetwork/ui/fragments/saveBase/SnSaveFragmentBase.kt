/*
 * Base fragment for a save screen. It inflates the save layout and shows a preview bitmap taken
 * from the subclass's LiveData. Its public setters let the subclass drive the two switches and a
 * progress overlay. Every setter reads the binding, which exists only once onCreateView has run,
 * so the subclass must call them after the view is created.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.saveBase

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnSaveBinding
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

@Suppress("UNUSED_VARIABLE")
abstract class SnSaveFragmentBase: Fragment() {

    /**
     * Assigned in onCreateView; any setter used before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSnSaveBinding
    private lateinit var backPressedCallback: OnBackPressedCallback

    // Views access to open right fragment
    abstract fun onShareClicked()

    abstract fun onBackClicked()

    abstract fun onSaveClicked()

    abstract fun getPreviewData(): LiveData<Bitmap?>

    fun setSaveToMyFeed(isSelected: Boolean){
        binding.saveToMyFeedSwitch.isChecked = isSelected
    }


    /**
     * Only hides the overlay; the title and value text stay as last set until showProgress runs
     * again.
     */
    fun hideSaveProgress() {
        binding.saveProgressLayout.visibility = View.GONE
    }

    fun setProgressValue(value: String) {
        binding.saveProgressValue.text = value
    }

    fun setSaveToGallery(isSelected: Boolean){
        binding.saveToGallerySwitch.isChecked = isSelected
    }

    /**
     * Sets the title and the value row's visibility before revealing the overlay, so it never
     * appears with stale content.
     */
    fun showProgress(@StringRes titleRes: Int, isValueVisible: Boolean){
        binding.saveProgressTitle.setText(titleRes)
        binding.saveProgressValue.visibility = if(isValueVisible) View.VISIBLE else View.GONE
        binding.saveProgressLayout.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSnSaveBinding.inflate(inflater).also {
            // Gives the layout's data binding a reference to this fragment.
            it.owner = this
        }
        ViewUtils.tint(binding.previewProgress, Color.WHITE)
        ViewUtils.tint(binding.saveProgress, Color.WHITE)

        // Bound to the view lifecycle, so updates stop once the view is destroyed. Each emission
        // replaces the preview and hides the preview spinner, and a null bitmap clears the image.
        getPreviewData().observe(viewLifecycleOwner, object: Observer<Bitmap?> {
            override fun onChanged(bitmap: Bitmap?) {
                binding.previewImage.setImageBitmap(bitmap)
                binding.previewProgress.visibility = View.GONE
            }
        })

        // Created disabled; while disabled the dispatcher skips it and other back handling
        // proceeds.
        backPressedCallback = object : OnBackPressedCallback(false) {
            // Swallows back presses without action while enabled
            override fun handleOnBackPressed() {}
        }

        val activity: ComponentActivity = requireActivity()
        // Registered with the view lifecycle owner, so the callback is removed when the view is
        // destroyed.
        activity.onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        return binding.root
    }

    abstract fun onBackPressed()

}
