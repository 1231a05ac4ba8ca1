package com.norvero.sixhandssocialnetwork.billingHelper

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord

/** A product the user bought: now owned (PURCHASE) or found in the purchase history. */
open class BHPurchaseItem(val sku: String, val token: String, val type: BHPurchaseType)

class BHPurchase(purchase: Purchase) :
    BHPurchaseItem(purchase.skus[0], purchase.purchaseToken, BHPurchaseType.PURCHASE)

class BHPurchaseHistory(record: PurchaseHistoryRecord) :
    BHPurchaseItem(record.skus[0], record.purchaseToken, BHPurchaseType.PURCHASE_HISTORY_RECORD)
