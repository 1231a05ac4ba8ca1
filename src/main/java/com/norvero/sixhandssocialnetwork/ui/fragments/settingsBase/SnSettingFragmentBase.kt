/*
 * Base settings fragment that owns SettingsViewModel and observes its profile resource to switch
 * the log in/out control between a spinner and a label. It opens external pages and a feedback
 * email through ACTION_VIEW and ACTION_SENDTO intents. Subclasses supply the app version and all
 * navigation.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.settingsBase

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.StringResources
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.models.User
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnSettingsBinding
import java.io.UnsupportedEncodingException

abstract class SnSettingFragmentBase: Fragment() {

    /**
     * Protected so subclasses can adjust views after calling super.onCreateView.
     */
    protected lateinit var binding: FragmentSnSettingsBinding
    private lateinit var viewModel: SettingsViewModel
    private val instagramUrl = "https://instagram.com/exampleapp"

    abstract fun getAppVersion(): String

    abstract fun navigateUp()

    abstract fun navigateToLogin()

    abstract fun navigateToShop()

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space, so the control keeps its size
     * while the spinner and title swap.
     */
    private fun updateLoadingState(loading: Boolean){
        binding.logInOutProgress.visibility = if(loading) View.VISIBLE else View.INVISIBLE
        binding.logInOutTitle.visibility = if(loading) View.INVISIBLE else View.VISIBLE
    }

    /**
     * The store scheme is tried first. Any exception, such as no app handling it, falls back to
     * the web address, and that second call is not guarded.
     */
    fun openDeveloperPage() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://dev?id=DEVELOPER_ID")))
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")))
        }
    }

    fun openPrivacyPolicy() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/privacy-policy/")))
    }

    fun onShopClicked() {
        navigateToShop()
    }

    fun openTerms() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/terms/")))
    }

    /**
     * The intent is limited to one package. If that app is missing, ActivityNotFoundException
     * reopens the same address unrestricted so any browser can take it.
     */
    fun openInstagram() {
        val uri = Uri.parse(instagramUrl)
        val likeIng = Intent(Intent.ACTION_VIEW, uri)
        likeIng.setPackage("com.instagram.android")
        try {
            startActivity(likeIng)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl)))
        }
    }

    /**
     * SENDTO with a mailto URI lets only email apps respond. If none exists, the error is printed
     * and nothing is shown.
     */
    fun sendFeedbackEmail() {
        val emailIntent = Intent(Intent.ACTION_SENDTO)
        val address = "support@apps.example"
        try {
            // Example: SDK 34, model M, app name N and an empty version give "[Android 34, M] N ",
            // which Uri.encode escapes so the spaces and brackets survive in the query.
            val subject = "[Android ${Build.VERSION.SDK_INT}, ${Build.MODEL}] ${getString(StringResources.app_name)} ${getAppVersion()}"
            val uriText = "mailto:$address?subject=${Uri.encode(subject)}"
            emailIntent.data = Uri.parse(uriText)
            startActivity(emailIntent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    /**
     * Taps are ignored while a profile load is pending. A null value passes through, and the login
     * state then chooses between opening login and signing out.
     */
    fun loadProfileIfNeeded() {
        val profile = viewModel.profile.value
        if(profile?.status == Status.LOADING) return

        if(!viewModel.isLoggedIn()){
            navigateToLogin()
        } else {
            // The button reads "Log out" for a signed-in user.
            viewModel.signOut()
        }
    }

    fun onBackPressed() {
        navigateUp()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSnSettingsBinding.inflate(inflater)
        // An empty version gives a blank label, and "1.2" gives "v1.2".
        binding.appVersion.text = if(getAppVersion().isEmpty()) "" else "v${getAppVersion()}"
        ViewUtils.tint(binding.logInOutProgress, Color.WHITE)

        // Scoped to this fragment, so the view model outlives view recreation and configuration
        // changes.
        viewModel = ViewModelProvider(this).get(SettingsViewModel::class.java)
        binding.owner = this
        // LOADING shows the spinner. SUCCESS shows "log out" only when user data is present. ERROR
        // always falls back to "log in".
        viewModel.profile.observe(viewLifecycleOwner, object: Observer<Resource<User>> {
            override fun onChanged(resource: Resource<User>) {
                when (resource.status){
                    Status.LOADING -> {
                        updateLoadingState(true)
                    }
                    Status.SUCCESS -> {
                        updateLoadingState(false)
                        binding.logInOutTitle.setText(if(resource.data == null) StringResources.logIn else StringResources.logOut)
                    }
                    Status.ERROR -> {
                        updateLoadingState(false)
                        binding.logInOutTitle.setText(StringResources.logIn)
                    }
                }
            }
        })

        return binding.root
    }
}
