package com.norvero.sixhandssocialnetwork

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Handler
import android.os.Looper

/**
 * Tells whether the device is online and keeps the tasks that failed for want of a connection:
 * they run once, on the main thread, when a network becomes available again.
 */
class TaskManager(context: Context) {
    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    private val tasks = LinkedHashSet<() -> Unit>()
    private val main = Handler(Looper.getMainLooper())

    init {
        connectivity.registerNetworkCallback(NetworkRequest.Builder().build(), object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                main.post { runTasks() }
            }
        })
    }

    @Suppress("DEPRECATION")
    fun isOnline() = connectivity.activeNetworkInfo?.isConnected == true

    fun addTask(task: () -> Unit) {
        synchronized(tasks) { tasks.add(task) }
    }

    fun removeTask(task: () -> Unit) {
        synchronized(tasks) { tasks.remove(task) }
    }

    /** Runs and forgets the waiting tasks. */
    fun runTasks() {
        val waiting = synchronized(tasks) { ArrayList(tasks).also { tasks.clear() } }
        waiting.forEach { it() }
    }
}
