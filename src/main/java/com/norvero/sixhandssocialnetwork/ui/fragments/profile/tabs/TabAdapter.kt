package com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.collectionsTab.CollectionsTabFragment
import com.norvero.sixhandssocialnetwork.ui.fragments.profile.tabs.contentTab.ContentTabFragment

/** The profile's pages: one per Tab, children of the profile fragment. */
class TabAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun getItemCount() = Tab.values().size

    override fun createFragment(position: Int): Fragment = when (Tab.values()[position]) {
        Tab.CONTENT -> ContentTabFragment()
        Tab.COLLECTIONS -> CollectionsTabFragment()
    }

    /** The page of the tab, once the pager has made it. */
    fun getFragment(tab: Tab): Fragment? = fragment.childFragmentManager.findFragmentByTag("f${getItemId(tab.ordinal)}")
}
