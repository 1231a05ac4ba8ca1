/*
 * Connects the shared shop screen to the purchase state held by the user repository. When the view
 * is created, the fragment finds the navigation controller and observes purchaseStatus for as long
 * as the view lives. A successful result whose data is true makes MainHandler handle a
 * GOODS_PURCHASED action with the key "unlock_all". A false, null or failed result changes
 * nothing.
 */
package com.norvero.shapicalx.uifragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.p
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.norvero.shapicalx.MainHandler
import com.norvero.shapicalx.R
import com.norvero.shapicalx.ShapicalXApp
import com.norvero.shapicalx.ui.enums.ActionType
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.ui.fragments.shopBase.SnShopFragmentBase

class ShopFragment : SnShopFragmentBase() {
    /**
     * Declared as an object, so it holds no reference to a fragment and one instance serves every
     * view.
     */
    private object PurchaseStatusObserver : Observer<Resource<Boolean?>> {
        override fun onChanged(purchaseStatus: Resource<Boolean?>?) {
            handlePurchaseStatus(purchaseStatus)
        }

        private fun handlePurchaseStatus(purchaseStatus: Resource<Boolean?>?) {
            // Only a SUCCESS whose data is exactly true unlocks; a null data value counts as not
            // purchased.
            if (purchaseStatus!!.status == Status.SUCCESS) {
                if (purchaseStatus.data == true) {
                    MainHandler.instance.handleAction(ActionType.GOODS_PURCHASED, "unlock_all", null)
                }
            }
        }
    }

    private lateinit var nc: NavController
    /**
     * This is read from the app's user repository once, when the fragment is constructed.
     */
    private val purchaseStatus: p<Resource<Boolean?>> = ShapicalXApp.getInstance().userRepository.purchaseStatus

    override fun setupContent() {
        nc.h()
    }

    override fun onBillingStateChanged() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = super.onCreateView(inflater, container, savedInstanceState)
        nc = Navigation.findNavController(K4(), R.id.appFullscreenNavHostFragment)
        // Because the observer is bound to viewLifecycleOwner, it stops when the view is destroyed
        // and is added again for the next view.
        purchaseStatus.observe(viewLifecycleOwner, PurchaseStatusObserver)
        return result
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
    }
}
