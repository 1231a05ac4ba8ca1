/*
 * Keeps the app's shared session state as LiveData: the list of apps, the signed-in user, the ids
 * that user follows, controls visibility and a merged paid status. Construction starts loading the
 * apps list. auth() runs silent sign-in, checks that registration is complete, loads the User and
 * hands it to setActiveUser, which swaps the UserData that feeds userIdsLiveData and refreshes
 * content. auth() also builds paidLiveData from three sources: a server paid-status lookup derived
 * from userLiveData, a purchase verification chain over billing SKU details and purchases, and
 * single purchase events. Blocking repository calls run on the io scheduler, and results are
 * written on the main thread.
 */
package com.norvero.sixhandssocialnetwork.appdata

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import com.android.billingclient.api.Purchase
import com.google.firebase.auth.FirebaseUser
import com.norvero.sixhandssocialnetwork.TaskManager
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.UserData
import com.norvero.sixhandssocialnetwork.billingHelper.BillingHelper
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.exceptions.UserHasNotCompletedRegistrationException
import com.norvero.sixhandssocialnetwork.exceptions.UserNotSignInException
import com.norvero.sixhandssocialnetwork.exceptions.UserSignOutException
import com.norvero.sixhandssocialnetwork.firebase.AnalyticsTracker
import com.norvero.sixhandssocialnetwork.firebase.FAuth
import com.norvero.sixhandssocialnetwork.firebase.UserRepository
import com.norvero.sixhandssocialnetwork.firebase.results.PaidStatus
import com.norvero.sixhandssocialnetwork.models.App
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.models.User
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppData {

    /**
     * Every collaborator is read from ServiceLocator when the object is constructed, so
     * ServiceLocator must already be populated.
     */
    private val context: Context = ServiceLocator.context
    /**
     * firebaseService and userRepository both read ServiceLocator.userRepository, so they hold the
     * same object.
     */
    private val firebaseService: UserRepository = ServiceLocator.userRepository
    private val preferencesHelper: AnalyticsTracker = ServiceLocator.analytics
    private val fAuth: FAuth = ServiceLocator.auth
    private val userRepository: UserRepository = ServiceLocator.userRepository
    private val billingHelper: BillingHelper = ServiceLocator.billingHelper
    private val taskManager: TaskManager = ServiceLocator.taskManager

    /**
     * One-shot callbacks: runSignOutCallbacks invokes every entry and then empties the set. Being
     * a HashSet, it holds the same function instance only once.
     */
    private val signOutCallbacks = HashSet<() -> Unit>()
    private val appsLiveData = MutableLiveData<Resource<List<App>>>()
    private val userLiveData = MutableLiveData<Resource<User>>()
    /**
     * A mediator, so it can forward the following LiveData of whichever UserData is current;
     * sign-in failures and sign-out write error resources into it directly.
     */
    private val userIdsLiveData = MediatorLiveData<Resource<HashSet<String>>>()
    private val controlsVisibleLiveData = MutableLiveData(true)
    private var activeUser: UserData? = null
    private val contentHelper = ContentHelper(this)
    /**
     * Merged from three sources added in auth(). Server checks overwrite the value, while purchase
     * events OR into it.
     */
    private val paidLiveData = MediatorLiveData<Resource<Boolean>>()
    /**
     * isPaid and purchaseToken are written by the server lookup, purchase verification and
     * purchase events. They are read through getters that notify no one.
     */
    private var isPaid = false
    private var purchaseToken = ""
    private val tag = AppData::class.java.simpleName
    /**
     * Both lateinit fields are assigned only inside auth(), so reading them before auth() has run
     * throws.
     */
    private lateinit var checkIfRegisterUserIsPaidOnServer: LiveData<Resource<Boolean>>
    private lateinit var checkPurchases: LiveData<Resource<Boolean>>


    init {
        retrieveAppsInfo()
    }


    fun retrieveAppsInfo() {
        val task = Single.create<List<App>> { emitter ->
            emitter.onSuccess(userRepository.fetchApps())
        }.toObservable()

        // runTask receives appsLiveData, the observable, an identity mapper and an error handler.
        // On a network error, the whole fetch is queued on taskManager to run again; other errors
        // are only printed.
        ViewUtils.runTask(
            appsLiveData, task
            , { it }
            , { error ->
                if (ViewUtils.isNetworkError(error)) {
                    taskManager.addTask {
                        retrieveAppsInfo()
                    }
                }

                error.printStackTrace()
            })
    }


    fun getControlsVisibleLiveData() = controlsVisibleLiveData


    fun isPaid() = isPaid


    fun getPurchaseToken() = purchaseToken


    /**
     * Paid status of current registered user.
     */
    fun getPaidLiveData() = paidLiveData


    fun runSignOutCallbacks() {
        // Invokes all callbacks before clearing, so each registered callback fires once per run
        // and must be registered again to fire later.
        signOutCallbacks.forEach { it.invoke() }
        clearSignOutCallbacks()
    }


    fun signOut() {
        // Content is cleared first, then the auth session and the analytics user id; both user
        // LiveData end in an error state carrying UserSignOutException.
        contentHelper.clearAll()

        fAuth.signOut()
        preferencesHelper.setUserId("")
        userLiveData.value = Resource.error(UserSignOutException())
        // The old UserData is destroyed before the reference is dropped.
        activeUser?.destroy()
        activeUser = null
        userIdsLiveData.value = Resource.error(UserSignOutException())
    }



    fun clearSignOutCallbacks() {
        signOutCallbacks.clear()
    }


    fun getActiveUser() = activeUser


    fun getUserIdsLiveData() = userIdsLiveData


    /**
     * Returns LiveData for observing the active user data.
     */
    fun getUserLiveData(): MutableLiveData<Resource<User>> {
        return userLiveData
    }


    /**
     * Returns LiveData for observation list of all apps.
     */
    fun getAppsLiveData(): MutableLiveData<Resource<List<App>>> {
        return appsLiveData
    }


    fun getContentHelper(): ContentHelper {
        return contentHelper
    }


    fun setPaid(value: Boolean) {
        isPaid = value
    }


    fun setPurchaseToken(token: String) {
        purchaseToken = token
    }


    fun auth() {
        // Setting loading before the silent sign-in makes the derived server paid check report
        // loading too.
        userLiveData.value = Resource.loading()

        fAuth.trySilentAuth(object : FAuth.AuthCallback {

            override fun onSuccess(firebaseUser: FirebaseUser) {
                Log.d(tag, "trySilentAuth: success")
                checkRegistration(firebaseUser)
            }

            override fun onFailure(error: Throwable) {
                // Network failures queue a full auth() retry on taskManager. The error is still
                // published now, so observers see the failure until the retry succeeds.
                if (ViewUtils.isNetworkError(error)) {
                    taskManager.addTask {
                        auth()
                    }
                }

                Log.d(tag, "trySilentAuth: fail")
                userLiveData.value = Resource.error(error)
                userIdsLiveData.value = Resource.error(UserNotSignInException())
                error.printStackTrace()
            }

        })

        // Re-derived on each userLiveData change. A loaded user triggers loadPaidStatus for this
        // package, stores purchaseToken and isPaid, and emits the server's registered flag. A null
        // user emits false, and a user error becomes an error carrying false.
        checkIfRegisterUserIsPaidOnServer = userLiveData.switchMap { user ->
            val livedata = MutableLiveData<Resource<Boolean>>()

            when (user.status) {
                Status.SUCCESS -> {
                    if (user.data != null) {
                        livedata.value = Resource.loading()
                        val t = Single.create<PaidStatus> { emitter ->
                            emitter.onSuccess(firebaseService.loadPaidStatus(context.packageName))
                        }

                        // The lookup blocks, so it runs on io; results are observed on the main
                        // thread because LiveData.value may only be set there.
                        t.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ status ->
                                    setPurchaseToken(status.purchaseToken)
                                    setPaid(status.paid)
                                    livedata.value = Resource.success(status.registered)
                                }, {
                                    // Errors carry data false; the checkPurchases chain reads that
                                    // data with !!.
                                    livedata.value = Resource.error(false, it)
                                })
                    } else {
                        livedata.value = Resource.success(false)
                    }
                }

                Status.LOADING -> {
                    livedata.value = Resource.loading()
                }

                Status.ERROR -> {
                    livedata.value = Resource.error(false, user.error)
                }
            }

            livedata
        }

        // Rebuilt whenever SKU details, purchases or the server check change. It emits only when
        // the server check holds false. When the server reports true, the returned LiveData never
        // gets a value, so paidLiveData keeps the server result.
        checkPurchases = billingHelper.skuDetailsLiveData.switchMap { skuDetailsMap ->
            billingHelper.purchasesLiveData.switchMap {
                checkIfRegisterUserIsPaidOnServer.switchMap { isPaidOnServer ->
                    val livedata = MutableLiveData<Resource<Boolean>>()

                    when (isPaidOnServer.status) {

                        Status.LOADING -> {
                            livedata.value = Resource.loading()
                        }

                        Status.SUCCESS, Status.ERROR -> {
                            if (!isPaidOnServer.data!!) {

                                Log.d(tag, "user is not paid on server")
                                // Reads the latest purchases value; a null list is treated as
                                // having no purchases.
                                val purchases = billingHelper.purchasesLiveData.value

                                if (purchases != null) {
                                    Log.d(tag, "verifyPurchases")
                                    val purchasesInfo = mutableListOf<Map<String, String>>()
                                    val map = mutableMapOf<String, String>()

                                    // Every purchase needs an entry in skuDetailsMap, or the !!
                                    // throws. A SKU whose details type is "subs" is sent as
                                    // "subscription", and any other type is sent as "product".
                                    purchases.forEach {
                                        val sku = it.sku
                                        val token = it.token
                                        val skuDetails = skuDetailsMap[sku]
                                        val type = if (skuDetails!!.type!! == "subs") {
                                            "subscription"
                                        } else {
                                            "product"
                                        }

                                        // The monthly and yearly SKUs are skipped, so only other
                                        // SKUs are sent for verification. map keeps each sent
                                        // token with its SKU.
                                        if (sku != AppConfig.monthlySku
                                            && sku != AppConfig.yearlySku
                                        ) {
                                            purchasesInfo.add(
                                                mapOf(
                                                    "skuId" to sku, "purchaseToken" to token,
                                                    "type" to type
                                                )
                                            )

                                            map[token] = sku
                                        }
                                    }

                                    // If every purchase was a monthly or yearly SKU, nothing is
                                    // sent and the chain emits success(false), the same as for a
                                    // null purchase list.
                                    if (purchasesInfo.isNotEmpty()) {
                                        val t = Single.create<Map<String, Boolean>> { emitter ->
                                            emitter.onSuccess(
                                                firebaseService.verifyPurchases(
                                                    context.packageName
                                                    , purchasesInfo
                                                )
                                            )
                                        }

                                        t.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({ result ->
                                                val firstVerified = result.entries.firstOrNull {
                                                    it.value
                                                }

                                                // Example: a result with entries false and then true
                                                // picks the second entry and emits success(true); a
                                                // result where all entries are false emits
                                                // success(false).
                                                if (firstVerified != null) {
                                                    Log.d(tag, "verifyPurchases: success true")
                                                    setPaid(false)

                                                    setPurchaseToken(
                                                        map[firstVerified.key] ?: ""
                                                    )

                                                    livedata.value = Resource.success(true)
                                                } else {
                                                    Log.d(tag, "verifyPurchases: success false")
                                                    livedata.value = Resource.success(false)
                                                }
                                            }, { error ->
                                                Log.d(tag, "verifyPurchases: error")
                                                livedata.value = Resource.error(false, error)
                                            })
                                    } else {
                                        Log.d(tag, "verifyPurchases: no purchases 0")
                                        livedata.value = Resource.success(false)
                                    }
                                } else {
                                    Log.d(tag, "verifyPurchases: no purchases 1")
                                    livedata.value = Resource.success(false)
                                }
                            } else {
                                Log.d(tag, "user is paid on server")
                            }
                        }
                    }

                    livedata
                }
            }
        }


        // Each purchase event emits whether its state is PURCHASED. isPaid becomes true only when
        // the purchase is PURCHASED and its first SKU is the monthly or yearly one. Example: a
        // purchased item with another SKU emits success(true) and sets isPaid to false. The event
        // must be non-null, and skus must be non-empty.
        val purchaseLivedata = billingHelper.purchaseEvent.switchMap { purchase ->
            val livedata = MutableLiveData<Resource<Boolean>>()
            val purchased = purchase!!.purchaseState == Purchase.PurchaseState.PURCHASED
            livedata.value = Resource.success(purchased)
            setPaid(purchased && (purchase.skus[0] == AppConfig.monthlySku || purchase.skus[0] == AppConfig.yearlySku))
            livedata
        }


        // These handlers map each source status onto paidLiveData. MediatorLiveData observes its
        // sources only while paidLiveData itself has an active observer.
        paidLiveData.addSource(checkIfRegisterUserIsPaidOnServer) {

            Log.d(tag, "checkIfRegisterUserIsPaidOnServer: ${it.status.name}"
                    + if (it.status == Status.SUCCESS) "(${it.data!!})" else "")

            when (it.status) {

                Status.LOADING -> {
                    paidLiveData.value = Resource.loading()
                }

                Status.SUCCESS -> {
                    paidLiveData.value = Resource.success(it.data)
                }

                Status.ERROR -> {
                    paidLiveData.value = Resource.error(false, it.error)
                }
            }
        }


        paidLiveData.addSource(checkPurchases) {

            Log.d(tag, "checkPurchases: ${it.status.name}"
                    + if (it.status == Status.SUCCESS) "(${it.data!!})" else "")

            when (it.status) {

                Status.LOADING -> {
                    paidLiveData.value = Resource.loading()
                }

                Status.SUCCESS -> {
                    paidLiveData.value = Resource.success(it.data)
                }

                Status.ERROR -> {
                    paidLiveData.value = Resource.error(false, it.error)
                }
            }
        }


        paidLiveData.addSource(purchaseLivedata) {

            Log.d(tag, "purchaseUpdate: ${it.status.name}"
                    + if (it.status == Status.SUCCESS) "(${it.data!!})" else "")

            when (it.status) {

                Status.LOADING -> {
                    paidLiveData.value = Resource.loading()
                }

                Status.SUCCESS -> {
                    // Success is ORed with the current merged value, so an event that is not
                    // PURCHASED never turns a true state back to false. paidLiveData must already
                    // hold a value with non-null data. Example: current true with event false
                    // gives true; current false with event true gives true.
                    paidLiveData.value = Resource.success(
                        paidLiveData.value!!.data!!
                                || it.data!!
                    )
                }

                Status.ERROR -> {
                    paidLiveData.value = Resource.error(false, it.error)
                }
            }
        }
    }


    /**
     * Makes the given user the active one and starts loading his data.
     */
    fun setActiveUser(user: User) {
        preferencesHelper.setUserId(user.userId)
        // Detaches the previous user's following list before replacing it, so only the new user's
        // list feeds userIdsLiveData.
        activeUser?.let { userIdsLiveData.removeSource(it.following) }
        // Once auth() has run, publishing the user here also drives the server paid-status lookup
        // built there.
        userLiveData.value = Resource.success(user)

        activeUser = UserData(user.userId)
        userIdsLiveData.addSource(activeUser!!.following) { userIdsLiveData.value = it }
        val f = contentHelper.feedLiveData.value

        // Content is refreshed unless the feed is already loading; a null feed value also triggers
        // a refresh.
        if (f?.status != Status.LOADING) {
            contentHelper.refresh()
        }

        activeUser!!.loadFollowing()
        // Pending sign-out callbacks run and are cleared only after the new user is fully set up.
        runSignOutCallbacks()
    }


    /**
     * Checks if user complete full registration. If yes, loads whole user info from server.
     */
    private fun checkRegistration(firebaseUser: FirebaseUser) {

        val t = Single.create<Boolean> { emitter ->
            emitter.onSuccess(firebaseService.isUserCompleteRegistration(firebaseUser.uid))
        }

        t.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ userIsRegistered ->
                    if (userIsRegistered) {
                        Log.d(tag, "isUserCompleteRegistration: true")
                        loadUser(firebaseUser.uid)
                    } else {
                        Log.d(tag, "isUserCompleteRegistration: false")
                        // An incomplete registration is published as success with null data, which
                        // the server paid check turns into false. userIdsLiveData gets
                        // UserHasNotCompletedRegistrationException instead.
                        userLiveData.value = Resource.success(null)
                        userIdsLiveData.value = Resource.error(UserHasNotCompletedRegistrationException())
                    }
                }, { error ->
                    userLiveData.value = Resource.error(error)
                    // A failed registration check puts the same error into both user and ids
                    // LiveData.
                    userIdsLiveData.value = Resource.error(error)
                })
    }


    /**
     * Loads user info from server.
     */
    private fun loadUser(userId: String) {

        // A missing user becomes an error. Single.create also routes exceptions thrown by getUser
        // to onError, so both cases end in a userLiveData error.
        val t = Single.create<User> { emitter ->
            val user = userRepository.getUser(userId)

            if (user != null) {
                Log.d(tag, "loadUser: OK")
                emitter.onSuccess(user)
            } else {
                Log.d(tag, "loadUser: fail")
                emitter.onError(Exception("User doesn't exist"))
            }
        }

        // setActiveUser runs on the main thread, so its LiveData writes happen there.
        t.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(::setActiveUser
                ) { error -> userLiveData.value = Resource.error(error) }
    }


}
