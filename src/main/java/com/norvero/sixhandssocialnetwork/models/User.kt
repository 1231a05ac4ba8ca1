package com.norvero.sixhandssocialnetwork.models

import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.enums.UserRole

/**
 * A registered user. The username and the Instagram name are unique among users; the avatar is
 * the user's picture in storage.
 */
data class User(
    val userId: String,
    var username: String,
    var bio: String,
    var instagramName: String,
    val following: HashSet<String>,
    val role: UserRole
) {
    val avatar
        get() = ServiceLocator.storage.userRef(userId)
}
