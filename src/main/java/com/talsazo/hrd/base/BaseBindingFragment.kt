/*
 * Base class for fragments that use data binding. onCreateView inflates the layout given by
 * layoutId into binding, onViewCreated then calls initViews and loadData, and onDestroyView calls
 * releaseViews. If the host activity implements FragmentListener, onAttach keeps it as
 * hostCallbacks.
 */
package com.talsazo.hrd.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.ui.main.MainActivity
import dagger.android.HasAndroidInjector
import dagger.android.support.DaggerFragment

abstract class BaseBindingFragment<DB : ViewDataBinding>(private val layoutId: Int) : DaggerFragment(),
    HasAndroidInjector {

    /**
     * Assigned only in onCreateView, so reading it earlier throws because it is lateinit.
     */
    lateinit var binding: DB

    protected var hostCallbacks : BaseFragment.FragmentListener? = null
        private set

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement the listener, hostCallbacks stays null.
        if(context is BaseFragment.FragmentListener)
            hostCallbacks = context
    }

    private val loadingDialog by lazy {
        ProgressDialog(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)

        return binding.root

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == android.R.id.home) {
            // The home button also toggles the drawer, but the event is still passed
            // to super and not consumed.
            MainActivity.drawerController?.toggleDrawer()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews runs before loadData, so subclasses can set up the views that the loaded data
        // will fill.
        initViews()
        loadData()
    }

    abstract fun loadData()

    override fun onDestroyView() {
        super.onDestroyView()
        releaseViews()
    }

    open fun releaseViews() {}

    abstract fun initViews()
}
