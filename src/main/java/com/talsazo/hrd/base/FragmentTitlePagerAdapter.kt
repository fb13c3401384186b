/*
 * Pager adapter backed by two parallel lists. addFragment appends a fragment and its title
 * together, so index i in each list belongs to the same page. getCount and getItem read the
 * fragments list.
 */
package com.talsazo.hrd.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentTitlePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    private val titles = ArrayList<String>()

    private val fragments = ArrayList<Fragment>()


    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {

        // uppercase() without an argument uses the root locale, not the device locale.
        return titles[position].uppercase()
    }

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    fun getFragments(): ArrayList<Fragment> {
        return fragments
    }

    fun getTitles(): ArrayList<String> {
        return titles
    }
}
