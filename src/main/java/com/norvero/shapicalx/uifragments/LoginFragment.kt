/*
 * Login screen built on SnLoginFragmentBase. A back press calls h() and guest login navigates to
 * the main destination, and both use the fullscreen nav host controller looked up in onCreateView.
 */
package com.norvero.shapicalx.uifragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.norvero.shapicalx.R
import com.norvero.sixhandssocialnetwork.ui.fragments.loginBase.SnLoginFragmentBase

class LoginFragment : SnLoginFragmentBase() {

    private lateinit var nc: NavController

    override fun onBackPressed() {
        nc.h()
    }

    override fun onGuestLogin() {
        nc.navigate(LoginNavDirections.toMain())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Set after the base view is built, so neither hook may run before onCreateView.
        nc = Navigation.findNavController(requireActivity(), R.id.appFullscreenNavHostFragment)
        return v
    }
}
