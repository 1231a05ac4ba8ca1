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
 * The social module's services, one of each per application, made on first use. initialize(context)
 * is called first, by SnActivity; it starts the silent sign-in.
 */
@SuppressLint("StaticFieldLeak")
object ServiceLocator {
    lateinit var context: Context
        private set
    private var services = Services()

    /** The services of one application, made on first use. */
    private class Services {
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
        val tabSelectedOnce = MutableLiveData(false)
    }

    val analytics get() = services.analytics
    val auth get() = services.auth
    val userRepository get() = services.userRepository
    val feedRepository get() = services.feedRepository
    val storage get() = services.storage
    val taskManager get() = services.taskManager
    val config get() = services.config
    val billingHelper get() = services.billingHelper
    val appData get() = services.appData

    /** Whether the user has picked a feed tab since the start. */
    val tabSelectedOnce get() = services.tabSelectedOnce

    /** The open guest visit, if any. */
    var session: Session? = null
        private set

    /** The controller of the module's main navigation, while SnMainFragment shows. */
    var navController: NavController? = null

    /** Starts the services of the application; a new application (a new process) gets new ones. */
    fun initialize(context: Context = this.context) {
        val app = context.applicationContext
        if (this::context.isInitialized && this.context === app) return
        if (this::context.isInitialized) {
            services = Services()
            session = null
        }
        this.context = app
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
