package com.norvero.sixhandssocialnetwork

import androidx.lifecycle.ViewModel

/** Base of the profile view models. */
open class BaseViewModel : ViewModel() {
    /** Loads the shown profile; the base has none to load. */
    open fun loadProfile() {
    }
}
