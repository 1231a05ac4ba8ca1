/*
 * Maps role strings to roles; findByValue returns REGULAR_USER for any unmatched string, such as
 * "guest".
 */
package com.norvero.sixhandssocialnetwork.enums

enum class UserRole(val value: String) {
    REGULAR_USER("user"),
    MODERATOR("moderator"),
    ADMIN("admin")
    ;

    companion object {

        fun findByValue(value: String) = values().firstOrNull { it.value == value } ?: REGULAR_USER

    }

}
