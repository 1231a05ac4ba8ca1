/*
 * Shows the user's profile for editing and relays the view model's state changes to the screen.
 * onCreateView builds the binding and finds two navigation controllers, one for the fullscreen
 * host and one for the profile tab host. It subscribes this fragment to the view model's three
 * event streams and its profile data, then puts the screen in its idle, unblocked state. The view
 * model drives saving, photo picking, blocking and closing through the interface callbacks
 * implemented here, and the binding receives this fragment so the layout can reach its public
 * navigate methods.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.profileEdit

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.R
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.listeners.ImagePickListener
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnProfileEditBinding
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.models.User
import com.norvero.sixhandssocialnetwork.ui.SnActivity
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.ProfileFragmentDirections
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

class SnProfileEditFragment: Fragment(),
PhotoPickerEvent,
UiEvent,
NavigationEvent {

    private lateinit var binding: FragmentSnProfileEditBinding
    private lateinit var navController: NavController
    private lateinit var tabNavController: NavController
    private lateinit var viewModel: SnProfileEditViewModel
    private lateinit var backPressedCallback: OnBackPressedCallback
    /**
     * Holds the current avatar load so it can be cleared before the next load and when the view is
     * destroyed; null until the first load.
     */
    private var avatarTarget: Target<*>? = null
    private val analytics = ServiceLocator.analytics

    private fun clearAvatarRequest() {
        Glide.with(requireContext()).clear(avatarTarget)
    }

    /**
     * The source is either the profile's avatar value or a picked Uri. Each call shows the
     * spinner, and the completion callback passed to ViewUtils.loadImage hides it again.
     */
    private fun loadAvatar(avatar: Any?) {
        clearAvatarRequest()
        binding.avatarProgress.visibility = View.VISIBLE
        avatarTarget = ViewUtils.loadImage(
            imageView = binding.avatar,
            source = avatar,
            width = AppConfig.avatarSize

        ) {
            binding.avatarProgress.visibility = View.GONE
        }
    }

    /**
     * Runs after onCreateView has assigned viewModel. The loaded profile comes back through
     * profileLiveData, which onCreateView already observes.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.loadProfile()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSnProfileEditBinding.inflate(inflater)
        binding.lifecycleOwner = this
        ViewUtils.tint(binding.progress, Color.WHITE)
        ViewUtils.tint(binding.avatarProgress, Color.WHITE)
        navController = Navigation.findNavController(requireActivity(), R.id.fullscreenNavHostFragment)
        tabNavController = Navigation.findNavController(requireActivity(), R.id.profileNavHostFragment)
        // Scoped to this fragment, so the same view model survives view recreation but not the
        // fragment itself.
        viewModel = ViewModelProvider(this)[SnProfileEditViewModel::class.java]
        viewModel.uiEvents.observe(viewLifecycleOwner, this)
        viewModel.photoPickerEvents.observe(viewLifecycleOwner, this)
        viewModel.navigationEvents.observe(viewLifecycleOwner, this)
        viewModel.profileLiveData.observe(viewLifecycleOwner) { renderProfile(it) }
        binding.viewModel = viewModel
        binding.fragment = this
        // Puts the save button and spinner in their idle state before any save has started.
        onSaveFinished()
        // Created disabled, so back presses go to normal navigation until setLoading(true) turns
        // swallowing on.
        backPressedCallback = BackPressedCallback(false)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // Must run after backPressedCallback is assigned above; setLoading touches that lateinit
        // field and would throw if it were still unset.
        setLoading(false)
        analytics.trackScreen(AnalyticsScreen.EDIT_PROFILE)
        return binding.root
    }

    /**
     * An empty Instagram name or bio falls back to a prompt string resource. For example, bio ""
     * shows the addBio text instead of a blank field.
     */
    private fun renderProfile(user: User) {
        loadAvatar(user.avatar)
        binding.userName.setText(user.username)
        if (user.instagramName.isEmpty()) {
            binding.instagram.setText(R.string.addInstagram)
        } else {
            binding.instagram.setText(user.instagramName)
        }
        if (user.bio.isEmpty()) {
            binding.bio.setText(R.string.addBio)
        } else {
            binding.bio.setText(user.bio)
        }
    }

    fun navigateToEditName() {
        navController.navigate(ProfileEditFragmentDirections.editName())
    }

    fun navigateToEditBio() {
        navController.navigate(ProfileEditFragmentDirections.editBio())
    }

    fun navigateToEditInstagram() {
        navController.navigate(ProfileEditFragmentDirections.editInstagram())
    }

    override fun onSaveFinished() {
        binding.progress.visibility = View.INVISIBLE
        binding.saveBtn.visibility = View.VISIBLE
    }

    override fun onSaveStarted() {
        binding.progress.visibility = View.VISIBLE
        binding.saveBtn.visibility = View.INVISIBLE
    }

    /**
     * Pops this screen off the fullscreen stack. If the profile tab is still showing
     * snProfileFragment, the tab is then navigated through profileAction.
     */
    override fun close() {
        navController.popBackStack()
        val currentDestination = tabNavController.currentDestination
        if (currentDestination != null && currentDestination.id == R.id.snProfileFragment) {
            tabNavController.navigate(ProfileFragmentDirections.profileAction())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets the view model react to the view going away, then clears any pending avatar request
        // bound to the old views.
        viewModel.onViewDestroyed()
        clearAvatarRequest()
    }

    fun navigateUp() {
        navController.popBackStack()
    }

    /**
     * The cast throws ClassCastException if the host activity is not an SnActivity.
     */
    override fun requestPick(uriCallback: ImagePickListener) {
        (requireActivity() as SnActivity).requestImagePick(uriCallback)
    }

    override fun setImage(uri: Uri) {
        loadAvatar(uri)
    }

    /**
     * With blocked true, this hides the back button, shows the block overlay and enables the
     * callback so system back presses are swallowed. With false, all three are reversed.
     */
    override fun setLoading(blocked: Boolean) {
        binding.backBtn.visibility = ViewUtils.toVisibility(!blocked)
        binding.block.visibility = ViewUtils.toVisibility(blocked)
        backPressedCallback.isEnabled = blocked
    }

    /**
     * The handler does nothing, so while enabled it consumes the back press instead of letting it
     * reach navigation.
     */
    class BackPressedCallback(enabled: Boolean): OnBackPressedCallback(enabled) {
        override fun handleOnBackPressed() {
            // Swallows back presses while the screen is blocked.
        }
    }
}
