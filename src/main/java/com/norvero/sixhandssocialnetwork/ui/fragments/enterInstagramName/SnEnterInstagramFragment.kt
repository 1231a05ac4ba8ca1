/*
 * Screen for entering an Instagram name and saving it through SnEnterInstagramNameViewModel; the
 * fragment is also the observer of both of the view model's event streams. Submitting passes the
 * field's current text to saveInstagramName and hides the keyboard, and results come back through
 * interface methods such as showError, showProgress, setSaveEnabled and navigateToNext.
 * onCreateView wires the bindings, navigation controllers, back handling and observers, and it
 * must assign backPressedCallback before anything calls setSaveEnabled.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.enterInstagramName

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.norvero.sixhandssocialnetwork.NavIds
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnEnterInstagramBinding
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.firebase.AnalyticsTracker
import com.norvero.sixhandssocialnetwork.ui.SnActivity
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.ProfileFragmentDirections
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

class SnEnterInstagramFragment : Fragment(), EnterInstagramView, EnterInstagramEvents {
    private val analytics: AnalyticsTracker = ServiceLocator.analytics
    private lateinit var viewModel: SnEnterInstagramNameViewModel
    private lateinit var binding: FragmentSnEnterInstagramBinding
    /**
     * Leaving this screen pops the fullscreen host, while the profile-tab host is only navigated
     * by navigateToNext.
     */
    private lateinit var fullScreenNavController: NavController
    private lateinit var profileTabNavController: NavController
    /**
     * Registered against viewLifecycleOwner, so the dispatcher drops it when the view is
     * destroyed.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    fun showErrorIcon() {
        binding.errorIcon.visibility = VISIBLE
    }

    fun submitInstagramName() {
        // The text is read when this runs, so any edits made up to the Done press are included.
        viewModel.saveInstagramName(binding.instagramField.text.toString())
        ViewUtils.hideKeyboard(requireActivity())
    }

    override
    fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        binding = FragmentSnEnterInstagramBinding.inflate(inflater)
        binding.view = this

        (requireActivity() as SnActivity).setFullscreenMode(true)

        viewModel = ViewModelProvider(this).get(SnEnterInstagramNameViewModel::class.java)
        fullScreenNavController = Navigation.findNavController(requireActivity(), NavIds.fullscreenNavHostFragment)
        profileTabNavController = Navigation.findNavController(requireActivity(), NavIds.profileNavHostFragment)

        binding.view = this
        ViewUtils.tint(binding.progress, Color.WHITE)
        // Only IME_ACTION_DONE is consumed by returning true; other actions return false and keep
        // their default editor handling.
        binding.instagramField.setOnEditorActionListener { v, actionId, event ->
            return@setOnEditorActionListener when(actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    submitInstagramName()
                    true
                }
                else -> false
            }
        }
        // Sets the starting state: error text and icon invisible, save button shown and spinner
        // hidden.
        clearErrors()
        hideProgress()

        // Created disabled, so system back navigates normally until a save marks the screen as
        // loading.
        backPressedCallback = BackPressedCallback(false)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        // This must run after backPressedCallback is assigned, because setSaveEnabled writes to it and
        // it is lateinit.
        setSaveEnabled(false)

        // Observing with viewLifecycleOwner stops event delivery once this view is destroyed, even
        // while the fragment instance still exists.
        viewModel.errorEventsLiveData.observe(viewLifecycleOwner, this)
        viewModel.successEventsLiveData.observe(viewLifecycleOwner, this)

        analytics.trackScreen(AnalyticsScreen.EDIT_INSTAGRAM)

        return binding.root
    }

    override fun hideProgress() {
        binding.saveBtn.visibility = VISIBLE
        binding.progress.visibility = INVISIBLE
    }

    override fun showError(messageId: Int) {
        binding.usernameExistsError.setText(messageId)
        binding.usernameExistsError.visibility = VISIBLE
    }

    /**
     * The profile tab is sent through profileAction only when its current destination is
     * snProfileFragment; in every case the fullscreen screen is then popped.
     */
    override fun navigateToNext() {
        if (profileTabNavController.currentDestination?.id == NavIds.snProfileFragment) {
            profileTabNavController.navigate(ProfileFragmentDirections.profileAction())
        }
        navigateUp()
    }

    override fun clearErrors() {
        binding.usernameExistsError.visibility = INVISIBLE
        binding.errorIcon.visibility = INVISIBLE
    }

    override
    fun onDestroyView() {
        super.onDestroyView()
    }

    override fun resetViews() {
        // GONE frees the icon's layout space, whereas clearErrors uses INVISIBLE and keeps it.
        binding.errorIcon.visibility = GONE
    }

    override fun showProgress() {
        binding.saveBtn.visibility = INVISIBLE
        binding.progress.visibility = VISIBLE
    }

    fun navigateUp() {
        fullScreenNavController.navigateUp()
    }

    override fun hideKeyboard() = ViewUtils.hideKeyboard(requireActivity())

    /**
     * Despite its name, the argument means loading: true gives the back button
     * toVisibility(false), the block toVisibility(true) and enables the back callback, so system
     * back is swallowed during the save; false reverses all three.
     */
    override fun setSaveEnabled(isLoading: Boolean) {
        binding.backBtn.visibility = ViewUtils.toVisibility(!isLoading)
        binding.block.visibility = ViewUtils.toVisibility(isLoading)
        backPressedCallback.isEnabled = isLoading
    }

    /**
     * The empty handler consumes a back press while enabled and does nothing; when disabled, the
     * dispatcher passes the press to other callbacks or the default behaviour.
     */
    class BackPressedCallback(enabled: Boolean): OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            // Consumes back presses while enabled
        }
    }
}
