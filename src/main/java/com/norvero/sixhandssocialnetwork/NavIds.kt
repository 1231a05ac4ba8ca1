/*
 * Each val here holds the R.id value of the same name as a plain int id, not a view or destination
 * object. Callers navigate by these ids, and nothing in this object checks or resolves them.
 */
package com.norvero.sixhandssocialnetwork

/** The navigation hosts and destinations the module's code navigates by. */
object NavIds {
    val fullscreenNavHostFragment = R.id.fullscreenNavHostFragment
    val feedNavHostFragment = R.id.feedNavHostFragment
    val profileNavHostFragment = R.id.profileNavHostFragment
    val empty = R.id.empty
    val snLoginFragment = R.id.snLoginFragment
    val snEnterUsernameFragment = R.id.snEnterUsernameFragment
    val snProfileFragment = R.id.snProfileFragment
    val snSettingsFragment = R.id.snSettingsFragment
    val snShopFragment = R.id.snShopFragment
    val profileFeed = R.id.profileFeed
    val guestProfileFragment = R.id.guestProfileFragment
    val appFeedFragment = R.id.appFeedFragment
}
