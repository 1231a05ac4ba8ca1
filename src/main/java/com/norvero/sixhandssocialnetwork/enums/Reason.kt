/*
 * Numeric reason codes paired with an enum; fromValue converts an integer code back to its
 * constant.
 */
package com.norvero.sixhandssocialnetwork.enums

enum class Reason(val value: Int) {
    UNKNOWN(-1),
    NONE(0),
    USER_NAME_EXISTS(1),
    USER_DOESNT_OWN_CONTENT(2),
    REASON_SUBSCRIPTION_IS_NOT_ACTIVE(3),
    REASON_SUBSCRIPTION_DOES_NOT_EXISTS(4),
    REASON_PRODUCT_DOES_NOT_EXISTS (5),
    REASON_PENDING_PRODUCT_PAYMENT(6),
    REASON_PRODUCT_CANCELED(7),
    REASON_ALREADY_FOLLOW(8),
    REASON_ALREADY_UNFOLLOW(9),
    REASON_INSTAGRAM_NAME_EXISTS(10)
    ;

    companion object {

        /**
         * Any code that matches no constant, such as 42, yields UNKNOWN rather than null.
         */
        @JvmStatic
        fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: UNKNOWN

    }

}
