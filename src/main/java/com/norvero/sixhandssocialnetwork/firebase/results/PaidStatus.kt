package com.norvero.sixhandssocialnetwork.firebase.results

/**
 * The server's record of a user's purchases: whether the user pays, whether a purchase is
 * registered for the user, and the token of that purchase.
 */
class PaidStatus(val paid: Boolean, val registered: Boolean, val purchaseToken: String)
