/*
 * Concrete username screen that routes the base fragment's navigation hooks onto two
 * NavControllers, one for the profile tab and one for the full-screen host. The ENTER flow moves
 * forward and back inside the profile tab. The EDIT flow closes the full-screen host. It also
 * reports the screen to analytics according to the mode.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.enterUsername

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import androidx.navigation.NavController
import com.norvero.sixhandssocialnetwork.NavIds
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.ui.fragments.enterUserNameBase.Mode
import com.norvero.sixhandssocialnetwork.ui.fragments.enterUserNameBase.SnEnterUsernameFragmentBase
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.ProfileFragmentDirections

class SnEnterUsernameFragment : SnEnterUsernameFragmentBase() {

  private val analyticsTracker = ServiceLocator.analytics

  private lateinit var profileTabNC: NavController
  private lateinit var fullScreenNC: NavController

  override fun navigateNext() {
    profileTabNC.navigate(EnterUsernameActions.toProfile())
  }

  /**
   * Pops the full-screen editor first. It then navigates the profile tab with profileAction only
   * if that tab currently shows the profile fragment; otherwise the tab is left alone.
   */
  override fun finishEditing() {
    fullScreenNC.navigateUp()

    if (profileTabNC.currentDestination?.id == NavIds.snProfileFragment) {
      profileTabNC.navigate(ProfileFragmentDirections.profileAction())
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // The super call must run first, because it assigns mode, which is read below.
    val view = super.onCreateView(inflater, container, savedInstanceState)

    // Both NavControllers are looked up from the activity by host id, so the hosting activity must
    // contain both hosts.
    profileTabNC = Navigation.findNavController(requireActivity(), NavIds.profileNavHostFragment)
    fullScreenNC = Navigation.findNavController(requireActivity(), NavIds.fullscreenNavHostFragment)

    if (mode == Mode.ENTER) {
      analyticsTracker.trackScreen(AnalyticsScreen.ENTER_USER_NAME)
    } else {
      analyticsTracker.trackScreen(AnalyticsScreen.EDIT_USER_NAME)
    }

    return view
  }

  override fun navigateBack() {
    if (mode == Mode.ENTER) {
      profileTabNC.navigateUp()
    } else {
      fullScreenNC.navigateUp()
    }
  }
}
