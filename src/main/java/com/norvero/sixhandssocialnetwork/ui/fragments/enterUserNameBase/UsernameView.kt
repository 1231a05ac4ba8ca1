package com.norvero.sixhandssocialnetwork.ui.fragments.enterUserNameBase

import androidx.annotation.StringRes
import com.norvero.sixhandssocialnetwork.SingleLiveEvent

/** What the enter-username and edit-username view models ask of the screen. */
interface UsernameView {
    fun hideKeyboard()

    fun showError(@StringRes message: Int)

    fun hideError()

    fun markUsernameInvalid()

    fun showProgress(visible: Boolean)

    fun disableInput()

    fun enableInput()

    // The edit view model's names of the same commands.
    fun clearError() = hideError()

    fun setProgressVisible(visible: Boolean) = showProgress(visible)

    fun disableSaveButton() = disableInput()

    fun enableSaveButton() = enableInput()
}

/** A view model that saves the username typed on the screen. */
interface UsernameEditor {
    val viewEvents: SingleLiveEvent<UsernameView>
    val navigationEvents: SingleLiveEvent<NavigationEvents>

    fun saveUsername(userName: String)
}

/** Where the screen goes once the username is saved. */
interface NavigationEvents {
    fun onUsernameSaved()
}
