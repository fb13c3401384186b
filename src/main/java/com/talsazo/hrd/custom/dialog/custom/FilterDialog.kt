/*
 * Shows a bottom-anchored sheet that slides up and lists message filters, handing taps to a
 * caller-supplied listener. show() stores the list and preselected index, creates a fresh
 * FilterAdapter with the listener, fills the RecyclerView and then displays the dialog.
 * populateViews depends on the lateinit fields set by those first two steps, so the order inside
 * show() matters. The dialog is not cancelable, so it closes through the close icon or an explicit
 * dismiss() call.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.messenger.Filter
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.FilterAdapter

import con.conicle.aia.betogether.R

class FilterDialog(private val context: Context, private val mDataManager: DataManager) {
    /**
     * Index handed to the adapter's selectPosition; stays 0 until setFilters supplies one.
     */
    private var selectedFilter: Int = 0
    private val dialog = Dialog(context, R.style.DialogFullscreen)
    private lateinit var mFilterList: ArrayList<Filter>
    private lateinit var listener: FilterAdapter.OnFilterClickListener
    /**
     * Kept so each populateViews can remove the previous divider before adding a new one;
     * otherwise dividers would stack on every show.
     */
    private var itemDecoration: DividerItemDecoration? = null
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_message_filter, null, false)
    private lateinit var filterAdapter: FilterAdapter


    init {
        setupDialogWindow()
    }

    /**
     * A new adapter is made on every show; the listener is stored here and attached to the adapter
     * in populateViews.
     */
    private fun initFilterAdapter(listener : FilterAdapter.OnFilterClickListener) {
        this.listener = listener
        filterAdapter = FilterAdapter()
    }

    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

    /**
     * Public because back press and outside touches are disabled, so the caller (for example the
     * filter listener) closes it this way.
     */
    fun dismiss() {
        dialog.dismiss()
    }

    fun setupDialogWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setWindowAnimations(R.style.AnimationSlideUpDown)
        dialog.setContentView(view)
        dialog.setCancelable(false)
    }

    fun setFilters(mFilterList : ArrayList<Filter>, selectedFilter : Int) {
        this.mFilterList = mFilterList
        this.selectedFilter = selectedFilter
    }

    fun setupCloseButton() {
        view.findViewById<ImageView>(ViewIds.imClose).setOnClickListener { onCloseClick(it) }
    }

    fun populateViews() {
        view.findViewById<TextViewCustom>(ViewIds.tvFilterTitle).text = mDataManager.getDict("filter")
        filterAdapter.setup(view.context, mDataManager, mFilterList)
        filterAdapter.setClickListener(listener)
        filterAdapter.selectPosition(selectedFilter)
        view.findViewById<RecyclerView>(ViewIds.rvItemMessageFilter).layoutManager = LinearLayoutManager(view.context)
        // On the first show this is null and nothing is removed; on a second show the first
        // divider is removed, leaving exactly one.
        if (itemDecoration != null) {
            view.findViewById<RecyclerView>(ViewIds.rvItemMessageFilter).removeItemDecoration(itemDecoration!!)
        }
        itemDecoration = DividerItemDecoration(
            view.context,
            LinearLayoutManager.VERTICAL
        )
        view.findViewById<RecyclerView>(ViewIds.rvItemMessageFilter).addItemDecoration(
            itemDecoration!!
        )
        view.findViewById<RecyclerView>(ViewIds.rvItemMessageFilter).adapter = filterAdapter
    }

    /**
     * Calls run in dependency order: data, then adapter, then views, then close button, then
     * display.
     */
    fun show(mFilterList : ArrayList<Filter> ,listener : FilterAdapter.OnFilterClickListener, selectedFilter: Int) {
        setFilters(mFilterList, selectedFilter)
        initFilterAdapter(listener)
        populateViews()
        setupCloseButton()
        dialog.show()
    }
}
