package com.norvero.sixhandssocialnetwork.ui.fragments.enterBio

import androidx.annotation.StringRes

/** The bio is saved: the screen closes. */
interface EnterBioView {
    fun finish()
}

/** What the bio view model asks of the screen while saving. */
interface EnterBioControls {
    fun clearErrors()

    fun hideKeyboard()

    fun setLoading(loading: Boolean)

    fun showError(@StringRes message: Int)

    fun focusBioField()
}
