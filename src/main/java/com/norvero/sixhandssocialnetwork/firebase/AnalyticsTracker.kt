package com.norvero.sixhandssocialnetwork.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.norvero.sixhandssocialnetwork.enums.AnalyticsEvent
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.models.App

/**
 * Sends the social module's analytics: the screen shown, clicks and scrolls, each with the signed-in
 * user's id.
 */
class AnalyticsTracker(context: Context) {
    private val analytics = FirebaseAnalytics.getInstance(context)
    private var userId = ""

    /** The screen last recorded by logScreen. */
    var currentScreen: AnalyticsScreen? = null
        private set

    private fun log(name: String, vararg params: Pair<String, String>) {
        val bundle = Bundle()
        bundle.putString("userId", userId)
        for ((key, value) in params) bundle.putString(key, value)
        analytics.logEvent(name, bundle)
    }

    fun setUserId(userId: String) {
        this.userId = userId
    }

    fun signOut() {
        log("SIGN_OUT")
        setUserId("")
    }

    /** Records the screen now shown without sending it. */
    fun logScreen(screen: AnalyticsScreen) {
        currentScreen = screen
    }

    /** Sends the screen last recorded. */
    fun sendScreen() {
        currentScreen?.let { log("SCREEN_VIEW", "screen" to it.name) }
    }

    fun trackScreen(screen: AnalyticsScreen) {
        logScreen(screen)
        sendScreen()
    }

    fun trackTabSwitch() {
        log("TAB_SWITCH", "screen" to (currentScreen?.name ?: ""))
    }

    fun track(event: AnalyticsEvent) {
        log(event.name)
    }

    fun logStoreOpen(app: App) {
        log("STORE_OPEN", "app" to app.name)
    }
}
