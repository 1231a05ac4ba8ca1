/*
 * Holds the profile tab on a white spinner until the shared active-user LiveData settles, then
 * sends the activity's profile nav host to the profile, create-profile or fallback screen. The
 * observer is built in onCreateView and bound to the view lifecycle. It removes itself once it
 * picks a destination, and onDestroyView removes it again. A network error keeps it attached and
 * shows a no-internet notice, so a later reload can still navigate.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.Navigation
import com.norvero.sixhandssocialnetwork.R
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.appdata.AppData
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnLoadingBinding
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.models.User
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

class SnProfileTab : Fragment() {
    private lateinit var binding: FragmentSnLoadingBinding
    private lateinit var nc: NavController
    /**
     * Set only in onCreateView, and onDestroyView reads it, so it must be assigned before any view
     * teardown.
     */
    private lateinit var activeUserObserver: Observer<Resource<User>>

    private val appData: AppData = ServiceLocator.appData
    private val config = ServiceLocator.config
    private val cache = ServiceLocator.taskManager

    private fun hideProgressBar() {
        binding.progress.visibility = View.GONE
    }

    private fun showProgressBar() {
        binding.progress.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val liveDataInstance = appData.getUserLiveData()
        liveDataInstance.removeObserver(activeUserObserver)
    }

    /**
     * Hides the spinner after navigating, in case this screen stays visible under the new
     * destination.
     */
    private fun navigate(action: NavDirections) {
        nc.navigate(action)
        hideProgressBar()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSnLoadingBinding.inflate(inflater)
        ViewUtils.tint(binding.progress, Color.WHITE)

        // Looks up the activity's profile nav host controller rather than this fragment's own, so
        // each destination below opens in that host.
        nc = Navigation.findNavController(requireActivity(), R.id.profileNavHostFragment)

        showProgressBar()
        // Waits for the active user to load, then opens the matching profile screen
        activeUserObserver = object : Observer<Resource<User>> {
            override fun onChanged(userResource: Resource<User>) {
                when (userResource.status) {
                    Status.LOADING -> {
                        showProgressBar()
                        binding.noInternetConnection.visibility = View.GONE
                    }
                    Status.SUCCESS -> {
                        // Detached before navigating so a later emission cannot start a second
                        // navigation.
                        appData.getUserLiveData().removeObserver(activeUserObserver)
                        // A successful load with null data means no profile exists yet, so the
                        // user is sent to create one.
                        val action = if (userResource.data != null)
                            ProfileDirections.toProfile()
                        else
                            ProfileDirections.toCreateProfile()
                        navigate(action)
                    }
                    Status.ERROR -> {
                        userResource.error?.printStackTrace()
                        // Stays subscribed here: a later LOADING hides the notice and a SUCCESS
                        // still navigates.
                        if (ViewUtils.isNetworkError(userResource.error!!)) {
                            binding.noInternetConnection.visibility = View.VISIBLE
                        } else {
                            appData.getUserLiveData().removeObserver(activeUserObserver)
                            val action = ProfileDirections.toFallback()
                            navigate(action)
                        }
                    }
                }
            }
        }

        val liveDataInstance = appData.getUserLiveData()
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        liveDataInstance.observe(viewLifecycleOwner, activeUserObserver)

        return binding.root
    }
}
