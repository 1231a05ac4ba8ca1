package com.norvero.sixhandssocialnetwork.ui.fragments.shopBase

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.SkuDetails
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.SingleLiveEvent2
import com.norvero.sixhandssocialnetwork.firebase.FConfig
import com.norvero.sixhandssocialnetwork.models.User

/**
 * The shop's offers: their store details, the user's current subscription, and buying one. A
 * subscription belongs to the signed-in user's account: buying while signed out asks for login.
 */
class ShopViewModel : ViewModel() {
    private val appData = ServiceLocator.appData
    private val billingHelper = ServiceLocator.billingHelper

    /** The offers the shop sells; any other product is not a shop subscription. */
    private val shopSkus = listOf(AppConfig.monthlySku, AppConfig.yearlySku, AppConfig.singleMonthlySku,
        AppConfig.singleYearlySku, AppConfig.alternativeMonthlySku, AppConfig.alternativeYearlySku, AppConfig.lifetimeSku)

    val user: LiveData<Resource<User>> = appData.getUserLiveData()
    val skuDetails: LiveData<Map<String, SkuDetails>> = billingHelper.skuDetailsLiveData
    /** Remote Config's alternative_subscription: the monthly and yearly cards sell the alternative products. */
    val remoteConfigValue: LiveData<FirebaseRemoteConfigValue> =
        ServiceLocator.config.getParamLiveData(FConfig.Param.ALTERNATIVE_SUBSCRIPTION)
    val billingFlowParams = SingleLiveEvent2<BillingFlowParams?>()
    /** Fires when buying needs a signed-in user. */
    val billingStateChanged = SingleLiveEvent2<Unit>()

    /** The product of the last billing flow asked for. */
    var pendingSku = ""
        private set

    class Subscription(val skuId: String) {
        val isSingle get() = skuId == AppConfig.singleMonthlySku || skuId == AppConfig.singleYearlySku
    }

    var currentSubscription = Subscription("")
        private set

    /** Whether the user owns one of the shop's subscriptions (history records do not count). */
    val hasSubscription: LiveData<Resource<Boolean>> = billingHelper.purchasesLiveData.map {
        val owned = shopSkus.firstOrNull { sku -> billingHelper.isPurchased(sku) }
        if (owned != null) currentSubscription = Subscription(owned)
        Resource.success(owned != null)
    }

    private fun isAlternative() = remoteConfigValue.value?.asBoolean() == true

    fun onMonthlyClick() = buy(if (isAlternative()) AppConfig.alternativeMonthlySku else AppConfig.monthlySku)

    fun onYearlyClick() = buy(if (isAlternative()) AppConfig.alternativeYearlySku else AppConfig.yearlySku)

    fun onSingleMonthlyClick() = buy(AppConfig.singleMonthlySku)

    fun onSingleYearlyClick() = buy(AppConfig.singleYearlySku)

    /** Asks for the billing flow of the product, for the signed-in user; its details must have come from the store. */
    private fun buy(sku: String) {
        val userId = user.value?.data?.userId
        if (userId == null) {
            billingStateChanged.value = Unit
            return
        }
        val details = skuDetails.value?.get(sku) ?: return
        pendingSku = sku
        billingFlowParams.value = BillingFlowParams.newBuilder()
            .setSkuDetails(details)
            .setObfuscatedAccountId(userId)
            .build()
    }
}
