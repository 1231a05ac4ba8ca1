/*
 * Shows a bio editor in fullscreen mode. It fills the field from the view model's bio resource,
 * limits the text by line count and by character count, and sends the text to the view model on
 * submit. The fragment passes itself as the observer of the view model's saveEvents and viewEvents
 * and responds through its EnterBioView and EnterBioControls overrides, such as setLoading,
 * showError and finish. While loading, setBlocked hides the back button, shows the blocking view
 * and enables a callback that swallows system back presses.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.enterBio

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.R
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnEnterBioBinding
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.firebase.AnalyticsTracker
import com.norvero.sixhandssocialnetwork.models.User
import com.norvero.sixhandssocialnetwork.ui.SnActivity
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.ProfileFragmentDirections
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

class SnEnterBioFragment : Fragment(), EnterBioView, EnterBioControls {
    private lateinit var binding: FragmentSnEnterBioBinding
    /**
     * Assigned from ServiceLocator in the init block at the end of the class.
     */
    private val analytics: AnalyticsTracker

    private lateinit var vm: SnEnterBioViewModel

    private lateinit var nc: NavController
    private lateinit var profileTabNC: NavController
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSnEnterBioBinding.inflate(inflater).apply {
            view = this@SnEnterBioFragment
        }
        ViewUtils.tint(binding.progress, Color.WHITE)
        (requireActivity() as SnActivity).setFullscreenMode(true)
        // nc belongs to the fullscreen host and is used to leave this screen; profileTabNC belongs
        // to the profile tab host, which finish may move.
        nc = Navigation.findNavController(requireActivity(), R.id.fullscreenNavHostFragment)
        profileTabNC = Navigation.findNavController(requireActivity(), R.id.profileNavHostFragment)

        vm = ViewModelProvider(this).get(SnEnterBioViewModel::class.java)
        val tvm = vm
        // The field is filled only on a success that carries a user; loading and error states
        // leave the text as it is.
        tvm.bioResource.observe(viewLifecycleOwner, Observer { userResource: Resource<User> ->
            if (userResource.status === Status.SUCCESS) {
                val user = userResource.data
                if (user != null) {
                    binding.bioField.setText(user.bio)
                }
            }
        })
        vm.saveEvents.observe(viewLifecycleOwner, this)
        vm.viewEvents.observe(viewLifecycleOwner, this)
        binding.bioField.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // over the line limit: remove the character just typed
                if (binding.bioField.lineCount > AppConfig.bioMaxLines) {
                    // With no selection and the caret at position 10, this deletes the range 9 to
                    // 10, the character just typed. The deletion fires onTextChanged again, which
                    // then updates the counter and button for the shorter text.
                    binding.bioField.text?.delete(
                        binding.bioField.selectionEnd - 1,
                        binding.bioField.selectionStart
                    )
                    return
                }
                // Uses the layout's counter limit: if it were 150, 151 characters would turn the
                // counter red and the save button would follow the same limit, while 150 keeps it
                // white.
                binding.bioFieldLayout.setCounterTextColor(ColorStateList.valueOf(
                    if (s.length > binding.bioFieldLayout.counterMaxLength) Color.RED else Color.WHITE))
                binding.saveBtn.visibility = ViewUtils.toVisibility(s.length <= binding.bioFieldLayout.counterMaxLength)
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
        // backPressedCallback is lateinit and setBlocked writes its isEnabled, so it must be
        // created here, before setBlocked(false) below. It starts disabled, so back navigates
        // normally.
        backPressedCallback = BackPressedCallback(false)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
        // Sets the initial state: not blocked, no error and the save button showing.
        setBlocked(false)
        clearErrors()
        showSaveButton()
        analytics.trackScreen(AnalyticsScreen.EDIT_BIO)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun submitBio() {
        ViewUtils.hideKeyboard(requireActivity())
        val txt = binding.bioField.text
        // A null Editable is sent as an empty bio.
        vm.saveBio(if (txt != null) txt.toString() else "")
    }

    fun showSaveButton() {
        binding.saveBtn.visibility = View.VISIBLE
        binding.progress.visibility = View.INVISIBLE
    }

    fun showProgress() {
        binding.saveBtn.visibility = View.INVISIBLE
        binding.progress.visibility = View.VISIBLE
    }

    class BackPressedCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
        /**
         * Does nothing, so while the callback is enabled a back press is consumed and ignored.
         */
        override fun handleOnBackPressed() {}
    }

    private lateinit var backPressedCallback: OnBackPressedCallback
    override fun showError(msg: Int) {
        binding.erroMsg.setText(msg)
        binding.erroMsg.visibility = View.VISIBLE
    }

    override fun clearErrors() {
        binding.erroMsg.visibility = View.INVISIBLE
    }

    override fun finish() {
        // If the profile tab is on snProfileFragment, it is first navigated with profileAction;
        // then goBack closes this screen either way.
        val destination = profileTabNC.currentDestination
        if (destination != null && destination.id == R.id.snProfileFragment) {
            profileTabNC.navigate(ProfileFragmentDirections.profileAction())
        }
        goBack()
    }

    fun goBack() {
        ViewUtils.hideKeyboard(requireActivity())
        // Pops this screen from the fullscreen host.
        nc.navigateUp()
    }

    override fun hideKeyboard() = ViewUtils.hideKeyboard(requireActivity())

    override fun focusBioField() {
        binding.bioField.requestFocus()
    }

    /**
     * Loading both blocks navigation and swaps the save button for the progress indicator;
     * finishing loading reverses both.
     */
    override fun setLoading(loading: Boolean) {
        setBlocked(loading)
        if (loading) showProgress() else showSaveButton()
    }

    fun setBlocked(blocked: Boolean) {
        binding.backBtn.visibility = ViewUtils.toVisibility(!blocked)
        binding.block.visibility = ViewUtils.toVisibility(blocked)
        // Enabled only while blocked, so system back is ignored during a save but works otherwise.
        backPressedCallback.isEnabled = blocked
    }

    init {
        analytics = ServiceLocator.analytics
    }
}
