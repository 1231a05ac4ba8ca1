/*
 * Login screen inside the profile nav host, built on the shared login base. Registration goes to
 * sign-up and success goes to home, both through generated actions. Besides the base class's
 * view-model events, it watches the app's user LiveData. Any SUCCESS carrying a user therefore
 * also sends the screen home, even if that user was signed in elsewhere.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.norvero.sixhandssocialnetwork.NavIds
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.models.User
import com.norvero.sixhandssocialnetwork.ui.fragments.loginBase.SnLoginFragmentBase

class SnLoginFragment : SnLoginFragmentBase()
{
    private lateinit var navController: NavController

    override fun navigateToRegistration() {
        navController.navigate(SnLoginFragmentDirections.actionToSignUp())
    }

    override fun navigateToMain() {
        // The view model's sign-in and the active user's LiveData below both lead home: the second
        // finds this screen gone.
        if (navController.currentDestination?.id == NavIds.snLoginFragment)
            // navigate() throws IllegalArgumentException when the action is unknown from the
            // current destination. The id check above makes a second call a no-op once home is
            // already shown.
            navController.navigate(SnLoginFragmentDirections.actionToHome())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        navController = Navigation.findNavController(requireActivity(), NavIds.profileNavHostFragment)

        val appData = ServiceLocator.appData
        // Only SUCCESS with non-null data navigates; every other status, and a null user, is
        // ignored. LiveData hands an observer its latest value when the observer becomes active,
        // so a user who is already loaded is sent home right after the view starts.
        val appDataObserver = Observer<Resource<User>> { result ->
            when(result.status) {
                Status.SUCCESS -> result.data?.let { user -> run {
                    navigateToMain()
                }}
                else -> {
                }
            }
        }
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and a
        // recreated view adds a single new one.
        appData.getUserLiveData().observe(viewLifecycleOwner, appDataObserver)

        return v
    }

}
