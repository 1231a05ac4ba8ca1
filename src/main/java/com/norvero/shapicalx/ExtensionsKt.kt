/*
 * Fragment helpers: navController returns a Lazy that looks up the NavController for viewId only
 * on first access, and addBackPressedCallback routes back presses to a lambda while the fragment's
 * view exists.
 */
package com.norvero.shapicalx

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation

fun Fragment.navController(viewId: Int) =
    lazy { Navigation.findNavController(requireActivity(), viewId) }

fun Fragment.addBackPressedCallback(callback: () -> Unit) {
    requireActivity().onBackPressedDispatcher.addCallback(
        viewLifecycleOwner,
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                callback()
            }
        })
}
