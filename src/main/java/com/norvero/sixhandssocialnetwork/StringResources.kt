/*
 * Each val maps a short name to an R.string id, so a view model can hand its view an int resource
 * id and leave the text lookup to the view. No string is loaded or formatted here.
 */
package com.norvero.sixhandssocialnetwork

/** Texts the view models hand to their views. */
object StringResources {
    val unknownError = R.string.sn_unknown_error
    val noInternetConnectionError = R.string.sn_no_internet_connection
    val emptyUsernameError = R.string.sn_empty_username_error
    val minUsernameLengthError = R.string.sn_min_username_length_error
    val usernameExistsError = R.string.sn_username_exists_error
    val intagramNameExistsError = R.string.sn_instagram_name_exists_error
    val logIn = R.string.sn_log_in
    val logOut = R.string.sn_log_out
    val you = R.string.sn_you
    val your = R.string.sn_your
    val app_name = R.string.app_name
    val collectionsTabSoonTextTemplate = R.string.sn_collections_soon
    val contactsUsIfYouHaAnyIdea = R.string.sn_contact_us_idea
}
