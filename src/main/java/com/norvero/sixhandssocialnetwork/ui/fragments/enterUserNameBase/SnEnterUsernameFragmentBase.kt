/*
 * Builds the screen for entering a new username or editing an existing one, and lets subclasses
 * decide where to navigate. onCreateView reads the mode from the arguments, picks the matching
 * view model and registers this fragment as the observer of both its view events and its
 * navigation events. The view model then drives the screen through the callbacks: progress, error
 * display and input blocking. onCreateView must assign binding, mode and backPressedCallback
 * before anything calls setBlocked, because setBlocked reads all three lateinit fields.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.enterUserNameBase

import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norvero.sixhandssocialnetwork.ui.SnActivity
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnEnterUsernameBinding

abstract class SnEnterUsernameFragmentBase : Fragment(), UsernameView, NavigationEvents {

  /**
   * Assigned in onCreateView according to mode, so submitUsername only works after the view
   * exists.
   */
  private lateinit var vm: UsernameEditor
  private lateinit var binding: FragmentSnEnterUsernameBinding
  private lateinit var backPressedCallback: OnBackPressedCallback
  protected lateinit var mode: Mode

  abstract fun navigateBack()

  /**
   * Passes the raw field text to the view model without trimming, and hides the keyboard whether
   * or not saving succeeds.
   */
  fun submitUsername() {
    vm.saveUsername(binding.usernameField.text.toString())
    ViewUtils.hideKeyboard(requireActivity())
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = FragmentSnEnterUsernameBinding.inflate(inflater)
    binding.lifecycleOwner = this
    // Exposes this fragment to the layout's data binding expressions.
    binding.fragment = this

    (requireActivity() as SnActivity).setHomeEnabled(true)
    ViewUtils.tint(binding.progress, Color.WHITE)

    // Done submits and consumes the action; any other action returns false so the default editor
    // handling still runs.
    binding.usernameField.setOnEditorActionListener { _: TextView, action: Int, _: KeyEvent? ->
      if (action == EditorInfo.IME_ACTION_DONE) {
        submitUsername()
        return@setOnEditorActionListener true
      }
      false
    }

    // Missing arguments, or a value that is not a Mode, fall back to ENTER.
    mode = arguments?.getSerializable("mode") as? Mode ?: Mode.ENTER
    binding.backBtn.visibility = ViewUtils.toVisibility(mode == Mode.EDIT)

    // ViewModelProvider(this) scopes the view model to this fragment, so a recreated view gets the
    // same instance back.
    vm = if (mode == Mode.ENTER) {
      ViewModelProvider(this).get(SnEnterUsernameViewModel::class.java)
    } else {
      ViewModelProvider(this).get(SnEditUsernameViewModel::class.java)
    }

    vm.apply {
      // Tied to viewLifecycleOwner, so the observers are dropped when the view is destroyed.
      viewEvents.observe(viewLifecycleOwner, this@SnEnterUsernameFragmentBase)
      navigationEvents.observe(viewLifecycleOwner, this@SnEnterUsernameFragmentBase)
    }

    hideError()
    showSaveButton()

    // Created disabled; it only swallows back presses while setBlocked(true) is in effect.
    backPressedCallback = BackPressedCallback(false)
    requireActivity()
      .onBackPressedDispatcher
      .addCallback(viewLifecycleOwner, backPressedCallback)

    setBlocked(false)

    return binding.root
  }

  fun showSaveButton() {
    binding.saveBtn.visibility = View.VISIBLE
    binding.progress.visibility = View.INVISIBLE
  }

  fun showProgress() {
    binding.saveBtn.visibility = View.INVISIBLE
    binding.progress.visibility = View.VISIBLE
  }

  override fun markUsernameInvalid() {
    binding.errorIcon.visibility = View.VISIBLE
  }

  override fun showError(showErrorMessageRes: Int) {
    binding.usernameExistsError.setText(showErrorMessageRes)
    binding.usernameExistsError.visibility = View.VISIBLE
  }

  override fun hideError() {
    // INVISIBLE keeps the error views' layout space, so showing the error later does not shift the
    // screen.
    binding.usernameExistsError.visibility = View.INVISIBLE
    binding.errorIcon.visibility = View.INVISIBLE
  }

  fun hideErrorIcon() {
    // GONE, unlike hideError, collapses the icon's space.
    binding.errorIcon.visibility = View.GONE
  }

  /**
   * Blocking hides the back button, shows the block overlay and enables the callback, so system
   * back does nothing. Unblocking shows the back button again, but only in EDIT mode.
   */
  fun setBlocked(blocked: Boolean) {
    binding.apply {
      backBtn.visibility = ViewUtils.toVisibility(!blocked && mode == Mode.EDIT)
      block.visibility = ViewUtils.toVisibility(blocked)
    }
    backPressedCallback.isEnabled = blocked
  }

  override fun hideKeyboard() = ViewUtils.hideKeyboard(requireActivity())

  override fun showProgress(visible: Boolean) = if (visible) showProgress() else showSaveButton()

  override fun disableInput() = setBlocked(true)

  override fun enableInput() = setBlocked(false)

  /** A new username leads on to the next screen; an edited one ends the editing. */
  override fun onUsernameSaved() = if (mode == Mode.ENTER) navigateNext() else finishEditing()

  /**
   * No-op hooks that onUsernameSaved calls; subclasses override them.
   */
  open fun navigateNext() {}

  open fun finishEditing() {}

  /** Swallows back presses while enabled. */
  private class BackPressedCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {}
  }
}
