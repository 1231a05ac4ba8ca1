package com.norvero.sixhandssocialnetwork

import androidx.lifecycle.MutableLiveData

object LiveDataNotifier {
    /** Tells the observers again about a value that was changed in place. */
    fun <T> notifyObservers(liveData: MutableLiveData<T>) {
        liveData.value = liveData.value
    }
}
