package com.norvero.sixhandssocialnetwork

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import java.util.LinkedList

/**
 * A queue of commands for a view: post { showError(..) } enqueues a command, and the receiver given
 * to observe runs each queued command once, in order, while its owner is at least started.
 * Commands posted while no receiver is active wait for the next one.
 */
class SingleLiveEvent<T> {
    private val commands = LinkedList<T.() -> Unit>()
    private val pending = MutableLiveData<Unit>()

    fun observe(owner: LifecycleOwner, receiver: T) {
        pending.observe(owner) {
            while (true) {
                val command = synchronized(commands) { commands.poll() } ?: break
                receiver.command()
            }
        }
    }

    fun post(command: T.() -> Unit) {
        synchronized(commands) { commands.add(command) }
        if (Looper.myLooper() == Looper.getMainLooper()) pending.value = Unit
        else Handler(Looper.getMainLooper()).post { pending.value = Unit }
    }
}
