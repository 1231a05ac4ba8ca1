/*
 * Username entry screen that fills in the navigation hooks called by SnEnterUsernameFragmentBase.
 * Every hook uses the fullscreen nav host controller looked up in onCreateView, so the hooks need
 * that step to have run first.
 */
package com.norvero.shapicalx.uifragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.norvero.shapicalx.R
import com.norvero.sixhandssocialnetwork.ui.fragments.enterUserNameBase.SnEnterUsernameFragmentBase

class EnterUserNameFragment : SnEnterUsernameFragmentBase() {
    private lateinit var nc: NavController

    override fun navigateBack() {
        nc.g()
    }

    /**
     * getBackStackEntry throws when the destination is absent, so any exception counts as not
     * present.
     */
    private fun isInBackStack(id: Int): Boolean {
        return try {
            nc.getBackStackEntry(id)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Checks settings, then shop, then save, and pops inclusively through the first one found, so
     * that destination is removed as well; with none of them present, it pops through R.id.empty.
     */
    override fun onBackPressed() {
        if (isInBackStack(R.id.settingsFragment)) {
            nc.popBackStack(R.id.settingsFragment, true)
        } else if (isInBackStack(R.id.shopFragment)) {
            nc.popBackStack(R.id.shopFragment, true)
        } else if (isInBackStack(R.id.saveFragment)) {
            nc.popBackStack(R.id.saveFragment, true)
        } else {
            nc.popBackStack(R.id.empty, true)
        }
    }

    override fun onSecondaryAction() {
        // The secondary action always throws here.
        throw UnsupportedOperationException()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // nc is set only after the base class has built the view.
        nc = Navigation.findNavController(requireActivity(), R.id.appFullscreenNavHostFragment)
        return v
    }
}
