/*
 * Shows a user profile screen with name, bio, avatar, an Instagram link, edit, follow and settings
 * buttons, and a ViewPager2 of tabs. onCreateView inflates the binding, finds both nav
 * controllers, gets the view model and registers the fragment itself as the observer of
 * viewModel.events. onActivityCreated then passes the "userId" argument to viewModel.init and
 * observes the user and following LiveData. The ownProfile flag is set through setNeedsLoad and is
 * read by the observers, back handling, navigation and cleanup, so it decides which buttons show
 * and which routes are taken.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.profile

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.norvero.sixhandssocialnetwork.AppConfig
import com.norvero.sixhandssocialnetwork.R
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.databinding.FragmentSnProfileBinding
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.exceptions.UserSignOutException
import com.norvero.sixhandssocialnetwork.models.User
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.ProfileTab
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.Tab
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.TabAdapter
import com.norvero.sixhandssocialnetwork.viewutils.ViewUtils

class SnProfileFragment : Fragment(), ProfileEvents {
    private lateinit var binding: FragmentSnProfileBinding
    private lateinit var viewModel: SnProfileViewModel
    private var user: User? = null
    private val analytics = ServiceLocator.analytics
    private lateinit var navController: NavController
    /**
     * Stays true until setNeedsLoad sets it, so the following observer and applyUser use this
     * default if data arrives before setNeedsLoad.
     */
    private var ownProfile = true
    /**
     * Keeps the Glide target of the avatar load so onDestroyView can cancel or release it.
     */
    private var imageTarget: Target<*>? = null
    private lateinit var fullScreenNavController: NavController

    /**
     * Runs after onCreateView, so the lateinit binding and viewModel are already set when they are
     * used here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val userId = requireArguments().getString("userId")
        viewModel.init(userId)
        // Ties userData to the fragment's own lifecycle, which outlives the view lifecycle used by
        // the LiveData observers below.
        lifecycle.addObserver(viewModel.userData)
        viewModel.userLiveData.observe(viewLifecycleOwner, Observer { userResource: Resource<User> ->
            when (userResource.status) {
                Status.LOADING -> showLoadingState()
                Status.SUCCESS -> applyUser(userResource.data)
                Status.ERROR -> handleError(userResource.error)
                else -> {}
            }
        })
        // Shows the same buttons as the end of applyUser because either source may arrive first:
        // this observer returns without changes while user is still null, and applyUser skips its
        // block while the following data is still missing.
        viewModel.activeUserFollowingLiveData.observe(viewLifecycleOwner, Observer { userFollowingListResource: Resource<HashSet<String>> ->
            if (ownProfile) {
                when (userFollowingListResource.status) {
                    Status.LOADING -> {
                        binding.editFollowBtnsLayout.visibility = View.INVISIBLE
                    }
                    Status.SUCCESS -> {
                        val userFollowingList: HashSet<String> = userFollowingListResource.data ?: return@Observer
                        val user = this@SnProfileFragment.user ?: return@Observer
                        binding.editBtn.visibility = View.GONE
                        binding.followBtn.visibility = View.VISIBLE
                        binding.loginToFollowBtn.visibility = View.GONE
                        if (userFollowingList.contains(user.userId)) {
                            showUnfollowButton()
                        } else {
                            showFollowButton()
                        }
                        binding.editFollowBtnsLayout.visibility = View.VISIBLE
                    }
                    // On a load error the follow button is swapped for the login button, and the
                    // layout is still shown.
                    Status.ERROR -> {
                        binding.editBtn.visibility = View.GONE
                        binding.followBtn.visibility = View.GONE
                        binding.loginToFollowBtn.visibility = View.VISIBLE
                        binding.editFollowBtnsLayout.visibility = View.VISIBLE
                    }
                    else -> {}
                }
            }
        })
        // The adapter is set after both observers are registered, at the end of setup.
        binding.tabVP.adapter = TabAdapter(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSnProfileBinding.inflate(inflater)
        binding.fragment = this
        binding.bio.movementMethod = LinkMovementMethod.getInstance()
        binding.instagramLayout.visibility = View.GONE
        ViewUtils.tint(binding.progress, Color.WHITE)
        ViewUtils.tint(binding.avatarProgress, Color.WHITE)
        ViewUtils.tint(binding.subscribeProgress, Color.WHITE)
        hideSubscribeProgress()
        binding.progressLayout.visibility = View.VISIBLE

        // Init nav controllers
        navController = Navigation.findNavController(requireActivity(), R.id.profileNavHostFragment)
        fullScreenNavController = Navigation.findNavController(requireActivity(), R.id.fullscreenNavHostFragment)

        // Init view model
        viewModel = ViewModelProvider(this).get(SnProfileViewModel::class.java)
        binding.viewModel = viewModel
        viewModel.events.observe(viewLifecycleOwner, this)

        binding.tabVP.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Assumes the adapter's page order matches Tab's declaration order, so a page
                // position is also a Tab ordinal.
                val selectedTab = Tab.values()[position]
                binding.contentTab.setTextColor(if (selectedTab == Tab.CONTENT) Color.WHITE else Color.GRAY)
                binding.collectionsTab.setTextColor(if (selectedTab == Tab.COLLECTIONS) Color.WHITE else Color.GRAY)
                viewModel.onTabSelected(selectedTab)
                (binding.tabVP.adapter as TabAdapter).getFragment(selectedTab).let {
                    if (it is ProfileTab) it.refresh()
                }
            }
        })
        return binding.root
    }

    /**
     * Only acts when ownProfile is true. This matches the back callback that setNeedsLoad
     * registers only in that case.
     */
    fun onBackPressed() {
        if (ownProfile) {
            viewModel.clearSession()
            fullScreenNavController.navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // When ownProfile is false, the session is cleared here when the view goes away. When it
        // is true, it is cleared in onBackPressed.
        if (!ownProfile) viewModel.clearSession()
        // Glide needs a context, so the clear is skipped when the fragment is already detached.
        context?.also {
            Glide.with(it).clear(imageTarget)
        }
        viewModel.onResume()
    }

    override fun setNeedsLoad(isOwnProfile: Boolean) {
        ownProfile = isOwnProfile
        // The edit and settings buttons get the inverse of the ownProfile visibility, and the back
        // and follow buttons get the direct one.
        val invertedOwnProfileVisibility = ViewUtils.toVisibility(!isOwnProfile)
        val ownProfileVisibility = ViewUtils.toVisibility(isOwnProfile)
        binding.editBtn.visibility = invertedOwnProfileVisibility
        binding.settingsBtn.visibility = invertedOwnProfileVisibility
        binding.backBtn.visibility = ownProfileVisibility
        binding.followBtnLayout.visibility = ownProfileVisibility
        if (ownProfile) {
            // A callback registered with viewLifecycleOwner is removed when the view is destroyed.
            // While enabled, it replaces the default back behavior with onBackPressed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    onBackPressed()
                }
            })
        } else {
            binding.editFollowBtnsLayout.visibility = View.VISIBLE
        }
    }

    fun openProfileEdit() {
        if (!ownProfile) fullScreenNavController.navigate(R.id.profileEditFragment)
    }

    fun openSettings() {
        fullScreenNavController.navigate(R.id.snSettingsFragment)
    }

    override fun onFollowed() = showUnfollowButton()

    override fun onUnfollowed() = showFollowButton()

    fun showFollowButton() {
        binding.followBtn.setTextColor(Color.WHITE)
        binding.followBtn.setText(R.string.follow)
    }

    fun showUnfollowButton() {
        binding.followBtn.setTextColor(Color.GRAY)
        binding.followBtn.setText(R.string.unfollow)
    }

    fun hideSubscribeProgress() {
        binding.subscribeProgress.visibility = View.GONE
    }

    /**
     * The tapped position goes to the feed as the "contentPosition" argument. ownProfile chooses
     * which navigation action opens it.
     */
    override fun scrollToContent(position: Int) {
        val args = Bundle()
        args.putInt("contentPosition", position)
        if (ownProfile) fullScreenNavController.navigate(R.id.guestProfileToProfileFeed, args)
        else fullScreenNavController.navigate(R.id.emptyToProfileFeed, args)
    }

    fun selectCollectionsTab() {
        val currentTab: Tab = Tab.values()[binding.tabVP.currentItem]
        // Calling setCurrentItem fires onPageSelected, which updates the tab colors and the view
        // model. The check avoids re-selecting the tab that is already shown.
        if (currentTab != Tab.COLLECTIONS) binding.tabVP.setCurrentItem(Tab.COLLECTIONS.ordinal, true)
    }

    fun selectContentTab() {
        val currentTab: Tab = Tab.values()[binding.tabVP.currentItem]
        if (currentTab != Tab.CONTENT) binding.tabVP.setCurrentItem(Tab.CONTENT.ordinal, true)
    }

    /**
     * Stores the user for openInstagram and fills the header. A null user leaves the header
     * untouched, but the progress layout is still hidden.
     */
    private fun applyUser(user: User?) {
        user?.also {
            this.user = it
            if (it.instagramName.isEmpty()) {
                // INVISIBLE keeps the row's space, while onCreateView starts it as GONE.
                binding.instagramLayout.visibility = View.INVISIBLE
            } else {
                binding.instagramLayout.visibility = View.VISIBLE
                binding.instagram.text = it.instagramName
            }
            binding.bio.text = it.bio
            // Linkify works on the text already set, so it must run after the bio is assigned. The
            // LinkMovementMethod from onCreateView makes the links clickable.
            Linkify.addLinks(binding.bio, Linkify.WEB_URLS)
            binding.userName.text = it.username
            binding.avatarProgress.visibility = View.VISIBLE
            // The callback hides the avatar spinner once ViewUtils.loadAvatar invokes it. The
            // returned target is kept for clearing in onDestroyView.
            imageTarget = ViewUtils.loadAvatar(binding.avatar, it.avatar, AppConfig.avatarPlaceholder) {
                binding.avatarProgress.visibility = View.GONE
            }
            // Only another user's profile has the follow button.
            (viewModel.activeUserFollowingLiveData.value)?.data?.takeIf { ownProfile }?.let { followingUserList ->
                binding.editBtn.visibility = View.GONE
                binding.followBtn.visibility = View.VISIBLE
                binding.loginToFollowBtn.visibility = View.GONE
                if (followingUserList.contains(it.userId)) showUnfollowButton() else showFollowButton()
                binding.editFollowBtnsLayout.visibility = View.VISIBLE
            }
        }
        binding.progressLayout.visibility = View.GONE
        binding.userName.visibility = View.VISIBLE
    }

    private fun showLoadingState() {
        binding.progressLayout.visibility = View.VISIBLE
        binding.noInternetConnection.visibility = View.GONE
        binding.userName.visibility = View.GONE
    }

    fun openInstagram() {
        this.user?.also { user ->
            val uri = "https://instagram.com/${user.instagramName}"
            // This intent is limited to the Instagram app package. If that app is missing,
            // ActivityNotFoundException is caught and the same URL is opened with any handler.
            val likeIng = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            likeIng.setPackage("com.instagram.android")
            try {
                startActivity(likeIng)
            } catch (exception: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)))
            }
        }
    }

    fun navigateToLogin() {
        analytics.trackScreen(AnalyticsScreen.LOGIN)
        fullScreenNavController.navigate(R.id.snFullscreenLoginFragment)
    }

    fun openProfileEditScreen() {
        if (!ownProfile) fullScreenNavController.navigate(R.id.profileEditFragment)
    }

    private fun handleError(e: Throwable?) {
        e?.printStackTrace()
        // The no-connection view is only ever set to visible here. showLoadingState is what hides
        // it again on the next load.
        if (ViewUtils.isNetworkError(e!!)) {
            binding.noInternetConnection.visibility = View.VISIBLE
        }
        // Only a UserSignOutException leads to navController.navigateUp(). Any other error only shows the
        // no-connection view, and only when it is a network error.
        if (e is UserSignOutException) navController.navigateUp()
    }
}
