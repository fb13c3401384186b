/*
 * State pager adapter with optional titles: addFragment adds a page without a title, and
 * addFragmentWithTitle adds a page and its title together. getPageTitle returns an empty string
 * while no titles exist.
 */
package com.talsazo.hrd.base

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TitledFragmentStateAdapter constructor(fm: FragmentManager) :
        FragmentStatePagerAdapter(fm) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String>()

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return if (titles.isNotEmpty()) titles[position] else ""
    }

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
    }

    fun addFragmentWithTitle(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so it
     * recreates all of them.
     */
    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }

    /**
     * Returning null means the adapter saves no fragment state.
     */
    override fun saveState(): Parcelable? {
        return null
    }
}
