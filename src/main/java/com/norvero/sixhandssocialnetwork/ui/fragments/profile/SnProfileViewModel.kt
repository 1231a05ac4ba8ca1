/*
 * Holds the profile screen's state for either the signed-in user or a guest user picked by id, and
 * turns user actions into loads, follow toggles and one-shot UI events. init must run before
 * anything else, because it assigns every lateinit property from ServiceLocator and AppData. Tab
 * selection, reloads and refreshes all go to the same userData object, whose live data the
 * fragments observe. Clicks and follow changes are posted to events, and each posted lambda runs
 * against a ProfileEvents receiver.
 */
package com.norvero.sixhandssocialnetwork.ui.fragments.profile

import androidx.arch.core.util.Function
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.norvero.sixhandssocialnetwork.BaseViewModel
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.SingleLiveEvent
import com.norvero.sixhandssocialnetwork.UserData
import com.norvero.sixhandssocialnetwork.appdata.AppData
import com.norvero.sixhandssocialnetwork.enums.AnalyticsScreen
import com.norvero.sixhandssocialnetwork.enums.Status
import com.norvero.sixhandssocialnetwork.exceptions.UserHasNotCompletedRegistrationException
import com.norvero.sixhandssocialnetwork.firebase.AnalyticsTracker
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.models.User
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.Tab
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.contentTab.ContentTabListener

/**
 * Implements ContentTabListener so that a tapped content item becomes a scroll request for the
 * profile screen.
 */
class SnProfileViewModel : BaseViewModel(), ContentTabListener {
    private val appData: AppData =
        ServiceLocator.appData
    lateinit var userData: UserData // active or guest user

    private var session = ServiceLocator.session

    private val analyticsTracker: AnalyticsTracker =
        ServiceLocator.analytics
    lateinit var userLiveData: LiveData<Resource<User>> // active or guest user
    /**
     * Ids of users the active user follows, taken from AppData in init.
     */
    lateinit var activeUserFollowingLiveData: LiveData<Resource<HashSet<String>>>
    lateinit var contentLiveData: LiveData<Resource<List<Content>>>

    /**
     * One-shot UI events; each post carries a lambda that runs against a ProfileEvents receiver.
     */
    val events = SingleLiveEvent<ProfileEvents>()

    fun onTabSelected(tab: Tab) {
        when (tab) {
            Tab.CONTENT -> {
                // A null status means the content live data has not emitted yet.
                val status = contentLiveData.value?.status
                // load when nothing was loaded yet or a successful load brought no data
                if (status == null ||
                    (contentLiveData.value?.data == null
                            && status == Status.SUCCESS)
                ) {
                    // For example, a SUCCESS resource with null data loads a page, while one with
                    // a list, or one still LOADING, does not.
                    userData.loadNextPage()
                }
            }
            Tab.COLLECTIONS -> {
            }
        }
    }

    /**
     * A non-null userId opens that user's profile as a guest, and a null one opens the active
     * user's own profile.
     */
    fun init(userId: String?) {
        if (userId != null) {
            //When guest profile is opened
            if (ServiceLocator.session?.userData?.userId != userId)
                // Logging in as the guest id makes the session hold that user, so the next line
                // reads the guest's data from the session.
                ServiceLocator.login(userId)

            analyticsTracker.logScreen(AnalyticsScreen.GUEST_USER_PROFILE)

            // Relies on the session existing after the check or login above; otherwise the !!
            // throws.
            userData = ServiceLocator.session!!.userData
            userLiveData = userData.userLiveData
        } else {
            userData = appData.getActiveUser()!!
            // switchMap re-runs UserLiveDataMapper on every emission of appData.getUserLiveData(), so
            // userLiveData always mirrors the latest active user state.
            userLiveData = appData.getUserLiveData().switchMap { UserLiveDataMapper.apply(it) }

            if (analyticsTracker.currentScreen != AnalyticsScreen.FOR_YOU) {
                analyticsTracker.logScreen(AnalyticsScreen.USER_PROFILE)
                //send screen name unless the current screen is FOR_YOU
                analyticsTracker.sendScreen()
            }
        }
        contentLiveData = userData.contentLiveData

        // Tells the view whether userData still needs loading, after userData is assigned in
        // either branch.
        events.post { setNeedsLoad(userData.isNeedsLoad()) }
        activeUserFollowingLiveData = appData.getUserIdsLiveData()
    }

    /**
     * A SUCCESS without data is turned into an error, so observers never get a successful resource
     * with a null user.
     */
    private object UserLiveDataMapper : Function<Resource<User>, LiveData<Resource<User>>> {
        override fun apply(resource: Resource<User>): LiveData<Resource<User>> {
            val mld = MutableLiveData<Resource<User>>()
            when (resource.status) {
                Status.SUCCESS -> {
                    //Missing data means the user has not completed registration
                    mld.value = if (resource.data != null)
                        Resource.success(resource.data)
                    else
                        Resource.error(UserHasNotCompletedRegistrationException())
                }
                Status.LOADING -> mld.value = Resource.loading()
                Status.ERROR -> mld.value = Resource.error(resource.error)
            }
            return mld
        }
    }

    override fun onContentClick(position: Int) {
        events.post { scrollToContent(position) }
    }

    /**
     * With no active user nothing happens. Otherwise the follow is toggled first, and isFollowing
     * is then read to choose between the followed and unfollowed events.
     */
    fun onFollowBtnClick() {
        appData.getActiveUser()?.apply {
            toggleFollow(userData.userId)
            events.post {
                if (isFollowing(userData.userId))
                    onFollowed()
                else
                    onUnfollowed()
            }
        }
    }

    /**
     * Loads another page of content without resetting what is already loaded.
     */
    fun reloadContent() {
        userData.loadNextPage()
    }

    /** Called when the profile's view is gone; the loaded profile stays for the next view. */
    fun onResume() {
    }

    /**
     * Ends the current ServiceLocator session.
     */
    fun clearSession() {
        ServiceLocator.logout()
    }

    /**
     * Leaves reloading to userData.refresh, unlike reloadContent, which only asks for the next
     * page.
     */
    fun refresh() {
        userData.refresh()
    }

}
