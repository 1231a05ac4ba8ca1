package com.norvero.sixhandssocialnetwork.ui.fragments.feed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.norvero.sixhandssocialnetwork.Resource
import com.norvero.sixhandssocialnetwork.ServiceLocator
import com.norvero.sixhandssocialnetwork.models.Content
import com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs.Tab

/**
 * The feed screen's state: the selected tab and each tab's pages, which ContentHelper loads and keeps
 * ("for you": the contents shown to everyone; "following": the signed-in user's feed items).
 */
class SnFeedViewModel : ViewModel() {
    private val appData = ServiceLocator.appData
    private val contentHelper = appData.getContentHelper()
    private val selectedTab = MutableLiveData(contentHelper.currentTab)
    val billingHelper = ServiceLocator.billingHelper

    fun getSelectedTab(): LiveData<Tab> = selectedTab

    /** The tab titles show while the content controls do. */
    fun getTopPanelVisible(): LiveData<Boolean> = appData.getControlsVisibleLiveData()

    /** Loads the first page of "for you" unless it is loaded; "following" loads when a user signs in. */
    fun start() {
        if (contentHelper.forYouLiveData.value?.data.isNullOrEmpty()) contentHelper.loadNextForYouPage()
    }

    /** The pages stay with ContentHelper for the next start; nothing runs for the screen alone. */
    fun stop() {
    }

    fun selectTab(tab: Tab) {
        contentHelper.currentTab = tab
        if (selectedTab.value != tab) selectedTab.value = tab
    }

    fun feedFor(tab: Tab): LiveData<Resource<List<Content>>> = when (tab) {
        Tab.FOR_YOU -> contentHelper.forYouLiveData
        Tab.FOLLOWING -> contentHelper.feedLiveData
    }

    fun loadMore(tab: Tab) = when (tab) {
        Tab.FOR_YOU -> contentHelper.loadNextForYouPage()
        Tab.FOLLOWING -> contentHelper.loadNextFeedPage()
    }

    fun loadNextPage() = loadMore(contentHelper.currentTab)

    fun refresh(tab: Tab) = when (tab) {
        Tab.FOR_YOU -> contentHelper.resetForYou()
        Tab.FOLLOWING -> contentHelper.resetFeed()
    }
}
