/*
 * Runs the app's main shell screen. When the fragment is created, a Completable builds the
 * MainHandler and posts work to it that picks a fullscreen screen, hides the splash view and sends
 * the user to OPEN_PROJECT when there are no projects or a step fails. The posted work reads
 * _splashScreen, which onCreateView sets, so the view must exist before that work runs. Lifecycle
 * overrides, back presses and handleAction all go through _mainHandler, and most of them check
 * first that it has been created.
 */
package com.norvero.shapicalx.uifragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.norvero.shapicalx.MainHandler
import com.norvero.shapicalx.R
import com.norvero.shapicalx.databinding.FragmentAppBinding
import com.norvero.shapicalx.navControllerLazy
import com.norvero.shapicalx.ui.ActionHandler
import com.norvero.shapicalx.ui.enums.ActionType
import com.norvero.shapicalx.ui.enums.MsgType
import com.norvero.shapicalx.ui.enums.Screen
import com.norvero.shapicalx.ui.messages.MessageEvent
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

class AppFragment : Fragment(), ActionHandler {

    private lateinit var binding: FragmentAppBinding
    /**
     * Assigned only inside the Completable started from c; the other overrides check isInitialized
     * before using it, except handleAction.
     */
    private lateinit var _mainHandler: MainHandler
    /**
     * Set in onCreateView and hidden by the work posted through _mainHandler.
     */
    private lateinit var _splashScreen: View

    /**
     * Resolved on first use, which happens in cycleScreenState.
     */
    private val fullscreenNavHost by navControllerLazy(R.id.appFullscreenNavHostFragment)
    /**
     * Controller for R.id.navHostFragment, looked up from the activity in onCreateView and used
     * only by the back-press callback.
     */
    private lateinit var nc: NavController

    override fun c(bundle: Bundle?) {
        super.c(bundle)
        // Subscription runs on the scheduler given to subscribeOn and is observed on the main
        // thread; errors are only printed.
        Completable.create(object : CompletableOnSubscribe {
            override fun subscribe(it: CompletableEmitter) {
                com.bumptech.glide.c_2.a(requireContext()).a()

                _mainHandler = MainHandler(this@AppFragment)

                // cycleScreenState runs first, outside the try, so a failure there does not reach
                // the OPEN_PROJECT fallback below.
                _mainHandler.post {
                    cycleScreenState()
                    try {
                        val appSettings = _mainHandler.settings
                        val hasProjects = _mainHandler.projects.hasProjects()
                        _splashScreen.visibility = View.GONE
                        if (!hasProjects) _mainHandler.navigator.navigate(Screen.OPEN_PROJECT)
                        if ( appSettings.getInt("launchCount") == 2 )
                            _mainHandler.ratingPrompt.show()
                    } catch (e: Exception) {
                        // Any exception while reading settings or projects, or hiding the splash,
                        // also routes to OPEN_PROJECT.
                        _mainHandler.navigator.navigate(Screen.OPEN_PROJECT)
                    }
                }
            }
        })
            .subscribeOn(io.reactivex.d0.a_2.b())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Action {  }, Consumer<Throwable> { throwable -> throwable.printStackTrace() })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAppBinding.inflate(inflater)
        nc = Navigation.findNavController(requireActivity(), R.id.navHostFragment)
        _splashScreen = binding.splashScreen
        // Tied to viewLifecycleOwner, so the callback is removed with the view; it goes to the
        // projects screen when the handler is missing or its navigator is not showing, and
        // otherwise swallows the press.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!::_mainHandler.isInitialized || !_mainHandler.navigator.isShowing())
                    nc.navigate(ProjectsNavDirections.toProjects())
            }
        })
        return binding.root
    }

    override fun x4() {
        super.x4()
        if (::_mainHandler.isInitialized) _mainHandler.onResume()
    }

    override fun w4() {
        super.w4()
        // Without a handler this override finishes the hosting activity, if one is attached.
        if (::_mainHandler.isInitialized) _mainHandler.onPause()
        else activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (::_mainHandler.isInitialized)
            // Panels learn of teardown through a MSG_TO_PANELS action carrying an APP_DESTROYED
            // event.
            _mainHandler.handleAction(ActionType.MSG_TO_PANELS, MessageEvent(MsgType.APP_DESTROYED), null)
    }

    override fun handleAction(type: ActionType?, o: Any?, o1: Any?) {
        _mainHandler.handleAction(type, o, o1)
    }

    // Tries the saved screen type first, then the other one, and shows the first that is allowed.
    private fun cycleScreenState() {
        val settings = _mainHandler.settings
        // An odd screenState skips navigation entirely.
        if (settings.screenState % 2 == 0) {
            val savedScreenType = settings.startState
            var screenType = savedScreenType
            // Example: startState 0 with canOpen false and canClose true moves to 1, navigates to
            // the close screen and records 0; if neither check passes, screenType returns to 0 and
            // the loop breaks with no navigation.
            while (true) {
                if (screenType == 0) {
                    if (settings.canOpen()) {
                        fullscreenNavHost.navigate(ScreenNavDirections.toOpen())
                        settings.updateScreenType(1)
                        return
                    }
                    screenType=1
                } else {
                    if (settings.canClose()) {
                        fullscreenNavHost.navigate(ScreenNavDirections.toClose())
                        settings.updateScreenType(0)
                        return
                    }
                    screenType=0
                }
                if (screenType==savedScreenType) break
            }
        }
    }
}
