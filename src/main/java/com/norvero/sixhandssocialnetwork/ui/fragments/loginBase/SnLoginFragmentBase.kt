/*
 * Shared base for the login screens. It inflates the layout, binds the view model and observes its
 * four event streams with the fragment itself as the observer. It then carries out each event on
 * the UI side: the progress overlay, an error toast, a Facebook permission request or a Google
 * sign-in intent. Subclasses must call super.onCreateView first, because binding and viewModel are
 * created there. The host activity must be SnActivity, since it receives the Facebook and Google
 * callbacks; any other host makes the casts throw ClassCastException.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.loginBase

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.facebook.CallbackManager
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.StringResources
import com.norvero.sixhandssocialnetwork.callbacks.GoogleSignInCallback
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnLoginBinding
import com.norvero.sixhandssocialnetwork.ui.SnActivity
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

abstract class SnLoginFragmentBase: Fragment(),
    FacebookLoginEvents,
    GoogleLoginEvents,
    LoginProgressState,
    ErrorEvents
{
    // Set in onCreateView; showLoading, hideLoading and showError throw if they are called before
    // it is set.
    protected lateinit var binding: FragmentSnLoginBinding
    // ViewModelProvider(this) scopes the view model to this fragment, so it outlives view
    // recreation while the fragment itself stays.
    private lateinit var viewModel: SnLoginFragmentViewModel

    override fun showLoading() {
        binding.progressLayout.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.progressLayout.visibility = View.GONE
    }

    override fun showError() {
        // The overlay is hidden first so that a failure does not leave the screen blocked by the
        // spinner.
        hideLoading()
        Toast.makeText(requireContext(), StringResources.unknownError, Toast.LENGTH_SHORT).show()
    }

    override fun requestPermissions(permissions: Collection<String>) {
        LoginManager.getInstance().logInWithReadPermissions(requireActivity() as SnActivity, permissions)
    }

    override fun registerCallbackManager(callbackManager: CallbackManager) {
        val activity = requireActivity() as SnActivity
        activity.setFacebookCallback(callbackManager)
    }

    // Passing null drops the callback manager registered through registerCallbackManager.
    fun clearFacebookCallback() {
        val activity = requireActivity() as SnActivity
        activity.setFacebookCallback(null)
    }

    override fun signIn(
        gso: GoogleSignInOptions,
        googleSignInCallback: GoogleSignInCallback
    ) {
        val activity = requireActivity() as SnActivity
        val mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
        val signInIntent = mGoogleSignInClient.getSignInIntent()
        // The callback is stored before the intent starts, so it is in place when the result
        // arrives. The activity launches the intent, so the result goes to the activity's
        // onActivityResult and not to this fragment, matched by the AppConfig request code.
        activity.setGoogleSignInCallback(googleSignInCallback)
        activity.startActivityForResult(signInIntent, AppConfig.googleSignInRequestCode())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSnLoginBinding.inflate(inflater)
        ViewUtils.tint(binding.progress, Color.WHITE)
        // The overlay starts hidden; only showLoading makes it visible.
        binding.progressLayout.visibility = View.GONE

        viewModel = ViewModelProvider(this).get(SnLoginFragmentViewModel::class.java)
        binding.viewModel = viewModel

        // Each stream is tied to viewLifecycleOwner, so the observers stop when the view is
        // destroyed and are registered again for each new view.
        viewModel.facebookEvents.observe(viewLifecycleOwner, this)
        viewModel.navigationEvents.observe(viewLifecycleOwner, this)
        viewModel.googleEvents.observe(viewLifecycleOwner, this)
        viewModel.errorEvents.observe(viewLifecycleOwner, this)

        return binding.root
    }
}
