/*
 * Wraps a Play Billing client tied to a lifecycle owner. It connects on create, then after a
 * successful setup looks up product details for the subscription and one-time skus, then loads
 * current purchases, and falls back to purchase history when none are recorded. Results flow out
 * through LiveData: sku details by sku, a list of purchase items, and a single event for the
 * purchase whose sku matches the last launched billing flow. The four done flags hold back the
 * follow-up queries and posts until both types have reported. Purchased subscriptions are
 * acknowledged and other purchased items consumed, chosen by the type found in the stored sku
 * details.
 */
package com.norvero.sixhandssocialnetwork.billingHelper

import android.app.Activity
import android.content.Context
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.norvero.sixhandssocialnetwork.SingleLiveEvent2
import com.norvero.sixhandssocialnetwork.ServiceLocator

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * A single instance comes from getInstance, and it is the listener for its own client's setup,
 * disconnection, purchase updates, acknowledgements and consumptions. It must be registered as a
 * lifecycle observer so that create() runs before any query, because billingClient is lateinit.
 */
class BillingHelper  private constructor(private val context: Context,
                                         private val subsSkus: List<String>,
                                         private val inappSkus: List<String>)
    : LifecycleObserver, PurchasesUpdatedListener,
            BillingClientStateListener,
            AcknowledgePurchaseResponseListener,
            ConsumeResponseListener {

    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: BillingHelper? = null

        private const val TAG = "BillingHelper"

        /**
         * These type strings are passed to the billing queries; the mark...Done helpers treat any
         * type other than subs as in-app.
         */
        private const val ENTITLEMENT_INAPP = "inapp"
        private const val ENTITLEMENT_SUBS = "subs"

        /**
         * Double-checked locking: the volatile read skips the lock once the instance exists, and
         * the repeated check inside the lock makes two racing first calls build only one instance.
         * Arguments to later calls are ignored.
         */
        fun getInstance(appContext: Context, subs: List<String>, inapps: List<String>) =
            instance ?: synchronized(this) {
                instance ?: BillingHelper(appContext, subs, inapps).also { instance = it }
            }
    }

    private lateinit var billingClient: BillingClient
    /**
     * These are set by the sku details callbacks, or at once for an empty sku list, and both must
     * be true before purchases are loaded and details posted. Nothing resets them, so after the
     * first full round any later callback also passes the check.
     */
    private var subsSkuDetailsDone = false
    private var inappSkuDetailsDone = false
    /**
     * Each is set when its history query returns, whatever the result; the purchase list is posted
     * only once both are set.
     */
    private var subsPurchasesDone = false
    private var inappPurchasesDone = false
    /**
     * Holds the sku of the latest launchBillingFlow call; a purchased purchase whose first sku
     * equals it is sent through purchaseEvent.
     */
    private var pendingSku: String? = null
    val purchaseEvent = SingleLiveEvent2<Purchase>()
    val purchasesLiveData = MutableLiveData<List<BHPurchaseItem>>()
    /**
     * Keeps purchaseList free of repeated first skus, so whichever source adds a sku first,
     * history or a current purchase, keeps its entry.
     */
    private val purchasedSkus = HashSet<String>()
    private val purchaseList = ArrayList<BHPurchaseItem>()
    val skuDetailsLiveData = MutableLiveData<Map<String, SkuDetails>>()
    /**
     * Filled by onSkuDetailsResponse and cleared by startQueries. handlePurchase reads it to
     * choose acknowledge or consume, so a purchase whose sku has no details here gets neither.
     */
    private val skuDetailsMap = HashMap<String, SkuDetails>()

    init {
        ServiceLocator.initialize()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun create() {
        Log.d(TAG, "ON_CREATE")
        // A new client is built on each ON_CREATE because an ended client cannot be reused.
        // Pending purchases reach processPurchases, which skips them until they are purchased.
        billingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build()
        if (!billingClient.isReady) {
            Log.d(TAG, "BillingClient: Start connection...")
            // The setup result arrives in onBillingSetupFinished, which starts the queries.
            billingClient.startConnection(this)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun destroy() {
        Log.d(TAG, "ON_DESTROY")
        if (billingClient.isReady) {
            Log.d(TAG, "BillingClient can only be used once -- closing connection")
            // BillingClient can only be used once.
            // After calling endConnection(),
            // we must create a new BillingClient.
            billingClient.endConnection()
        }
    }

    private fun queryPurchaseHistory() {
        queryPurchaseHistory(ENTITLEMENT_INAPP)
        queryPurchaseHistory(ENTITLEMENT_SUBS)
    }

    private fun queryPurchases() {
        // Each call reads its result in the same call and feeds processPurchases before returning.
        queryPurchases(ENTITLEMENT_INAPP)
        queryPurchases(ENTITLEMENT_SUBS)
    }

    /**
     * The check below passes here only when both details queries finished at once, for example
     * with two empty sku lists; otherwise the querySkuDetailsAsync callback runs the same steps.
     * With subsSkus empty and inappSkus non-empty, subs is marked done here while in-app waits for
     * its callback.
     */
    fun startQueries() {
        // Clearing first drops details for skus that are no longer returned; the same map object
        // is posted each time.
        skuDetailsMap.clear()
        querySkuDetails(ENTITLEMENT_SUBS, subsSkus)
        querySkuDetails(ENTITLEMENT_INAPP, inappSkus)
        if (subsSkuDetailsDone && inappSkuDetailsDone) {
            queryPurchases()
            // An empty list after loading current purchases sends the lookup to history, whose
            // callbacks post the list themselves.
            if (purchaseList.isEmpty()) {
                queryPurchaseHistory()
            } else {
                purchasesLiveData.postValue((purchaseList))
            }
            skuDetailsLiveData.postValue(skuDetailsMap)
        }
    }

    private fun markSkuQueryDone(type: String) {
        if (type == ENTITLEMENT_SUBS) {
            subsSkuDetailsDone = true
        } else {
            inappSkuDetailsDone = true
        }
    }

    private fun markPurchaseQueryDone(type: String) {
        if (type == ENTITLEMENT_SUBS) {
            subsPurchasesDone = true
        } else {
            inappPurchasesDone = true
        }
    }

    /**
     * Query Google Play Billing for the purchase history of the given type and
     * add records whose skus are not known yet.
     */
    private fun queryPurchaseHistory(type: String) {
        // The BillingResult is not read, and a null list still marks the type done so the post is
        // not held back. Only the first sku of each record is used, and a record whose sku is
        // already known is skipped.
        billingClient.queryPurchaseHistoryAsync(type) { _, purchaseHistoryRecordList ->
            if (purchaseHistoryRecordList != null) {
                for (hr in purchaseHistoryRecordList) {
                    if (!purchasedSkus.contains(hr.skus[0])) {
                        purchasedSkus.add(hr.skus[0])
                        purchaseList.add(BHPurchaseHistory(hr))
                    }
                }
            }
            markPurchaseQueryDone(type)
            if (subsPurchasesDone && inappPurchasesDone) {
                purchasesLiveData.postValue(purchaseList)
            }
        }
    }

    /**
     * Query Google Play Billing for existing purchases.
     *
     * New purchases will be provided to onPurchasesUpdated(). This does not provide history.
     */
    private fun queryPurchases(type: String) {
        Log.d(TAG, "queryPurchases(type: $type)")
        // A null result or null list is passed on as null, which processPurchases treats as
        // nothing to do.
        val purchasesResult = billingClient.queryPurchases(type)
        if (purchasesResult == null) {
            Log.i(TAG, "queryPurchases: null purchase result")
            processPurchases(null)
        } else {
            if (purchasesResult.purchasesList == null) {
                Log.i(TAG, "queryPurchases: null purchase list")
                processPurchases(null)
            } else {
                processPurchases(purchasesResult.purchasesList)
            }
        }
    }

    /**
     * Counts current purchases only: history records are excluded even when their sku matches, so
     * a sku known only from history reads as not purchased.
     */
    fun isPurchased(sku: String): Boolean {
        val result = purchaseList.firstOrNull {
            it.type != BHPurchaseType.PURCHASE_HISTORY_RECORD && it.sku == sku }
        return result != null
    }

    /**
     * Handle new purchases or ones that have already been bought: acknowledge or consume them,
     * signal the pending purchase and record their skus once they are in the purchased state.
     */
    private fun processPurchases(purchasesList: List<Purchase>?) {
        Log.d(TAG, "processPurchases: " + purchasesList?.size + " purchase(s)")
        if (hasPurchaseListChanged(purchasesList)) {
            Log.d(TAG, "processPurchases: Purchase list has not changed")
            return
        }
        // A null list does nothing. handlePurchase runs before the state check, but it also acts
        // only on purchased items.
        purchasesList?.forEach {
            purchase ->
            handlePurchase(purchase)
            // purchase state 1: purchased; other states grant nothing yet
            if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
                return@forEach
            }
            // Fires for every purchased purchase matching pendingSku, including one found again by
            // a later queryPurchases, since pendingSku is not cleared here.
            if (pendingSku != null && pendingSku == purchase.skus[0]) {
                purchaseEvent.postValue(purchase)
            }
            if (!purchasedSkus.contains(purchase.skus[0])) {
                purchasedSkus.add(purchase.skus[0])
                purchaseList.add(BHPurchase(purchase))
            }
        }
    }

    /**
     * Query Google Play Billing for the details of the given skus.
     */
    private fun querySkuDetails(type: String, skusList: List<String>) {
        // An empty list skips the request but still marks the type done, so the other type's
        // callback can finish the round.
        if (skusList.isEmpty()) {
            markSkuQueryDone(type)
            return
        }
        Log.d(TAG, "querySkuDetails(type: $type, skusList: $skusList)")
        val params = SkuDetailsParams.newBuilder()
                .setType(type)
                .setSkusList(skusList)
                .build()
        if (params == null) {
            markSkuQueryDone(type)
            return
        }

        Log.i(TAG, "querySkuDetailsAsync(type: $type)")
        // The type is marked done before the check below so this type counts as finished.
        // queryPurchases(type) runs after the details are stored, so handlePurchase finds the sku
        // type for this type's purchases. Once both types are done, purchases for both are loaded
        // again and the list and details are posted.
        billingClient.querySkuDetailsAsync(params) { billingResult: BillingResult, skuDetailsList: List<SkuDetails>? ->
            markSkuQueryDone(type)
            onSkuDetailsResponse(billingResult, skuDetailsList)
            queryPurchases(type)
            if (subsSkuDetailsDone && inappSkuDetailsDone) {
                Log.i(TAG, "all sku details retrieved")
                queryPurchases()
                if (purchaseList.isEmpty()) {
                    queryPurchaseHistory()
                } else {
                    purchasesLiveData.postValue((purchaseList))
                }
                skuDetailsLiveData.postValue(skuDetailsMap)
            }
        }
    }

    /**
     * Called by the Billing Library when new purchases are detected.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Only OK processes purchases; any code not listed below gets just the log line.
        val responseCode = billingResult.responseCode
        Log.d(TAG, "onPurchasesUpdated: $responseCode ${billingResult.debugMessage}")
        when (responseCode) {
            // OK
            0 -> {
                if (purchases == null) {
                    Log.d(TAG, "onPurchasesUpdated: null purchase list")
                    processPurchases(null)
                } else {
                    processPurchases(purchases)
                }
                // Posted after every OK result, even when nothing was added to the list.
                purchasesLiveData.postValue((purchaseList))
            }
            // user canceled
            1 -> {
                Log.i(TAG, "onPurchasesUpdated: User canceled the purchase")
            }
            // item already owned
            7 -> {
                Log.i(TAG, "onPurchasesUpdated: The user already owns this item")
            }
            // developer error
            5 -> {
                Log.e(
                        TAG, "onPurchasesUpdated: Developer error means that Google Play " +
                        "does not recognize the configuration. If you are just getting started, " +
                        "make sure you have configured the application correctly in the " +
                        "Google Play Console. The SKU product ID must match and the APK you " +
                        "are using must be signed with release keys."
                )
            }
        }
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        val billingResponse = billingResult.debugMessage
        Log.d(TAG, "onBillingSetupFinished: $responseCode $billingResponse")
        // A non-zero code starts no queries, and nothing here retries the setup.
        if (responseCode == 0) {
            // The billing client is ready. You can query purchases here.
            startQueries()
        }
    }

    override fun onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected")
        // DelayedCompletable completes on subscribe, the delay holds that completion for two
        // seconds, and observeOn runs the reconnect on the main thread. Each disconnection
        // schedules its own retry.
        Completable
                .create(DelayedCompletable)
                .delay(2000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Action {
                    // this@BillingHelper passes the helper as the listener, because a plain this
                    // here is the Action.
                    override fun run() {
                        // Retry the connection after the delay.
                        billingClient.startConnection(this@BillingHelper)
                    }
                })
    }

    /**
     * The consume result is not used.
     */
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
    }

    /**
     * The acknowledgement result is not used.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
    }

    /**
     * Currently never reports the purchase list as unchanged, so purchases are always processed.
     */
    private fun hasPurchaseListChanged(newPurchases: List<Purchase>?): Boolean {
        return false;
    }

    /**
     * Logs the result of a sku details query and stores the received details by sku.
     */
    private fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        // Only OK stores details; any other code stores nothing, even with a non-null list, and
        // codes outside these lists are not logged.
        when (responseCode) {
            // OK
            0 -> {
                Log.i(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
                skuDetailsList?.let {
                    for (details in it) {
                        // A later entry with the same sku overwrites the earlier one.
                        skuDetailsMap[details.sku] = details
                    }
                }
            }
            // service disconnected or unavailable, billing or item unavailable, developer error, error
            -1, 2, 3, 4, 5, 6 -> {
                Log.e(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
            }
            // feature not supported, user canceled, item already owned, item not owned
            -2, 1, 7, 8 -> {
                Log.wtf(TAG, "onSkuDetailsResponse: $responseCode $debugMessage")
            }
        }
    }

    /** Starts buying the product sku, whose details the params carry. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams, sku: String): Int {
        // Set before the launch and kept even when the flow fails to start.
        pendingSku = sku
        Log.i(TAG, "launchBillingFlow: sku: $sku")

        // When the client is not ready, this only logs; the launch is still tried and its response
        // code returned to the caller.
        if (!billingClient.isReady) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready")
        }

        val billingResult = billingClient.launchBillingFlow(activity, params)
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        Log.d(TAG, "launchBillingFlow: BillingResponse $responseCode $debugMessage")
        return responseCode
    }

    /**
     * Acts only on purchased, unacknowledged purchases; subs are acknowledged and any other type
     * is consumed, with results returned to onAcknowledgePurchaseResponse or onConsumeResponse.
     */
    private fun handlePurchase(purchase: Purchase) {
        // purchase state 1: purchased
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            // Acknowledge subscriptions and consume other purchases
            if (!purchase.isAcknowledged) {
                // When details are missing, for example a sku not in either list or details not
                // loaded yet, the purchase is left untouched for a later processPurchases call.
                val skuDetails = skuDetailsMap[purchase.skus[0]]
                skuDetails?.type?.let {
                    if (it == ENTITLEMENT_SUBS) {
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                        billingClient.acknowledgePurchase(acknowledgePurchaseParams, this)
                    } else {
                        val consumeParams = ConsumeParams.newBuilder()
                                .setPurchaseToken(purchase.purchaseToken)
                                .build()
                        billingClient.consumeAsync(consumeParams, this)
                    }
                }
            }
        }
    }

}
