package com.norvero.sixhandssocialnetwork

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.navigation.NavController
import com.bumptech.glide.Glide
import com.norvero.sixhandssocialnetwork.appdata.AppData
import com.norvero.sixhandssocialnetwork.billingHelper.BillingHelper
import com.norvero.sixhandssocialnetwork.firebase.AnalyticsTracker
import com.norvero.sixhandssocialnetwork.firebase.FAuth
import com.norvero.sixhandssocialnetwork.firebase.FConfig
import com.norvero.sixhandssocialnetwork.firebase.FeedRepository
import com.norvero.sixhandssocialnetwork.firebase.StorageRepository
import com.norvero.sixhandssocialnetwork.firebase.UserRepository

/**
 * The social module's services, one of each, made on first use. initialize(context) is called
 * first, by SnActivity; it starts the silent sign-in.
 */
@SuppressLint("StaticFieldLeak")
object ServiceLocator {
    lateinit var context: Context
        private set
    private var initialized = false

    val analytics by lazy { AnalyticsTracker(context) }
    val auth by lazy { FAuth() }
    val userRepository by lazy { UserRepository() }
    val feedRepository by lazy { FeedRepository() }
    val storage by lazy { StorageRepository(context) }
    val taskManager by lazy { TaskManager(context) }
    val config by lazy { FConfig() }
    val billingHelper by lazy {
        BillingHelper.getInstance(
            context,
            listOf(AppConfig.monthlySku, AppConfig.yearlySku, AppConfig.singleMonthlySku, AppConfig.singleYearlySku,
                AppConfig.alternativeMonthlySku, AppConfig.alternativeYearlySku, AppConfig.trySku, AppConfig.adSku),
            listOf(AppConfig.lifetimeSku)
        )
    }
    val appData by lazy { AppData() }

    /** Whether the user has picked a feed tab since the start. */
    val tabSelectedOnce = MutableLiveData(false)

    /** The open guest visit, if any. */
    var session: Session? = null
        private set

    /** The controller of the module's main navigation, while SnMainFragment shows. */
    var navController: NavController? = null

    fun initialize(context: Context = this.context) {
        if (initialized) return
        initialized = true
        this.context = context.applicationContext
        val glide = Glide.get(this.context)
        SnAppGlideModule().registerComponents(this.context, glide, glide.registry)
        appData.auth()
    }

    /** Opens a guest visit of the user's profile. */
    fun login(userId: String) {
        session = Session(UserData(userId))
    }

    fun logout() {
        session?.userData?.destroy()
        session = null
    }

    fun release() {
        navController = null
    }
}
