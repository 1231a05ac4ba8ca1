/*
 * Two constants that tell a current purchase apart from a purchase history record.
 */
package com.norvero.sixhandssocialnetwork.billingHelper;

public enum  BHPurchaseType {
    PURCHASE,
    PURCHASE_HISTORY_RECORD
}
