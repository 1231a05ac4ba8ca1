/*
 * Builds the shop screen's one navigation action, to login, as argument-free NavDirections from
 * its action id; the class itself cannot be instantiated.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.shop

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.norvero.sixhandssocialnetwork.R

/** Actions of snShopFragment (res/xml/sn_fullscreen_graph.xml). */
class ShopFragmentDirections private constructor() {
    companion object {
        fun actionShopToLogin(): NavDirections = ActionOnlyNavDirections(R.id.actionShopToLogin)
    }
}
