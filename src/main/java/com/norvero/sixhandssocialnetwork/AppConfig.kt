package com.norvero.sixhandssocialnetwork

/** The module's settings: paging, input limits, avatars and the shop's products. */
object AppConfig {
    const val pageSize = 5
    const val minUsernameLength = 3
    const val bioMaxLines = 5
    /** Avatars are shown and stored at this size (pixels, square). */
    const val avatarSize = 300
    val avatarPlaceholder = R.drawable.sn_avatar_placeholder

    const val monthlySku = "sn_monthly_subscription"
    const val yearlySku = "sn_yearly_subscription"
    const val singleMonthlySku = "sn_single_monthly_subscription"
    const val singleYearlySku = "sn_single_yearly_subscription"
    const val alternativeMonthlySku = "sn_alternative_monthly_subscription"
    const val alternativeYearlySku = "sn_alternative_yearly_subscription"
    const val lifetimeSku = "sn_lifetime"
    /** The feed ad's offers. */
    const val trySku = "sn_trial_subscription"
    const val adSku = "sn_ad_subscription"

    /** Time of the last change of the own profile picture: avatars loaded before it are reloaded. */
    var profileUpdateTime = 0L
        private set

    fun markProfileUpdated() {
        profileUpdateTime = System.currentTimeMillis()
    }

    private fun drawableUrl(name: String) = "android.resource://${ServiceLocator.context.packageName}/drawable/$name"

    /** The picture shown for a user without an avatar. */
    fun defaultAvatarUrl() = drawableUrl("sn_avatar_placeholder")

    /** The picture shown for the signed-in user without an avatar. */
    fun ownAvatarUrl() = drawableUrl("sn_avatar_own")

    fun googleSignInRequestCode() = 9001
}
