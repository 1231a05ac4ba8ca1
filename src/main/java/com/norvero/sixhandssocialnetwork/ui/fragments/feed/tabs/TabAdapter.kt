package com.norvero.sixhandssocialnetwork.ui.fragments.feed.tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/** The feed's pages: a TabFragment for each Tab, in the enum's order. */
class TabAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {
    private val fragments = HashMap<Tab, TabFragment>()

    /** The page of the tab; one made before the pager asks for it stands in until then. */
    fun getTabFragment(tab: Tab): TabFragment =
        (fragment.childFragmentManager.findFragmentByTag("f${getItemId(tab.ordinal)}") as? TabFragment)
            ?: fragments.getOrPut(tab) { TabFragment.newInstance(tab) }

    override fun getItemCount() = Tab.values().size

    override fun createFragment(position: Int): Fragment {
        val tab = Tab.values()[position]
        return TabFragment.newInstance(tab).also { fragments[tab] = it }
    }
}
