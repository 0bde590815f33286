/*
 * Serves a fixed set of fragments and their tab titles to a ViewPager, with only the shown page
 * resumed.
 */
package com.quavitro.messenger.activity.ui.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager adapter helper class for [ActivityFragment]
 */
class ActivityFragmentPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Kept parallel to fragmentTitles: index i of each list holds the fragment and the title of
     * page i.
     */
    private val fragments: MutableList<Fragment> = ArrayList()
    private val fragmentTitles: MutableList<String> = ArrayList()

    /**
     * ArrayList.add at an index throws if position is larger than the current size, so pages must
     * be added in index order, 0 first.
     */
    fun addFragment(position: Int, fragment: Fragment, title: String) {
        fragments.add(position, fragment)
        fragmentTitles.add(position, title)
    }

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    override fun getPageTitle(position: Int) = fragmentTitles[position]
}
