/*
 * Supplies the two pages of a ViewPager2: position 0 shows the internal certificate fragment and
 * any other position shows the exam detail fragment. FragmentStateAdapter creates each page on
 * demand and saves its state through the given manager and lifecycle.
 */
package app.mylibrary

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ExamDetailPreFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateInternalFragment

class MyLibraryPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    override fun getItemCount(): Int {
        // This fixed count must stay in step with the branches in createFragment.
        return 2
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            CertificateInternalFragment.create()
        } else ExamDetailPreFragment.newInstance()
    }
}
