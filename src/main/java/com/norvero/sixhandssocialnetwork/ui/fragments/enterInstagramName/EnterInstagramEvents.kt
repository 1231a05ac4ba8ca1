package com.norvero.sixhandssocialnetwork.ui.fragments.enterInstagramName

import androidx.annotation.StringRes

/** What the Instagram-name view model asks of the screen while saving. */
interface EnterInstagramView {
    fun clearErrors()

    fun showError(@StringRes message: Int)

    fun showProgress()

    fun hideProgress()

    fun hideKeyboard()

    fun resetViews()

    /** Blocks the screen while the name is saved (true) and frees it again (false). */
    fun setSaveEnabled(saving: Boolean)
}

/** The Instagram name is saved: the screen closes. */
interface EnterInstagramEvents {
    fun navigateToNext()
}
