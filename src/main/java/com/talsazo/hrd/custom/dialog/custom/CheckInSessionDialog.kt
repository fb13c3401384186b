/*
 * Shows a non-cancelable dialog listing check-in sessions, from which the user picks at most one,
 * and reports that pick to a SessionSelectListener. The constructor inflates the layout and sets
 * up the window. show() then runs bindViews(), which fills the localized labels, builds a
 * SessionListAdapter over the caller's list and wires cancel and submit; after that it stores the
 * listener and shows the dialog. The adapter owns the selection state and recolours the dialog's
 * submit label, which it receives through setup(), so the dialog and its rows share that one
 * TextView.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.MaxHeightRecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckIn
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.setCheckBoxTintHex
import style.setTextColorHex
import style.setTextColorRes

class CheckInSessionDialog(
    private val context: Context,
    private val mDataManager: DataManager,
    private val mCheckInList: MutableList<CheckIn.CheckInList>
) {
    private var listener: SessionSelectListener? = null
    private lateinit var adapter: SessionListAdapter
    private val dialog = Dialog(context)
    private val view =
        LayoutInflater.from(context).inflate(R.layout.dialog_check_in_sessionlist, null, false)

    init {
        initWindow()
    }

    fun initWindow() {
        dialog.window!!.run {
            // requestFeature must come before setContentView, which Android enforces by throwing,
            // so this call stays ahead of the content being set below.
            requestFeature(Window.FEATURE_NO_TITLE)
            setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
            )
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog.setContentView(view)
        // Back presses and outside taps cannot close the dialog; only the cancel and submit
        // buttons dismiss it.
        dialog.setCancelable(false)
    }

    private fun setupAdapter() {
        adapter = SessionListAdapter()
        // setup() must run before the adapter is attached, because getItemCount and binding read
        // the lateinit fields it fills. The context passed here must be an Activity, since setup
        // casts it.
        adapter.setup(context, mDataManager, mCheckInList, view.findViewById(ViewIds.tvSubmit))
    }

    private fun setupRecyclerView() {
        view.findViewById<MaxHeightRecyclerView>(ViewIds.recyclerView).run {
            layoutManager = LinearLayoutManager(view.context)
            adapter = this@CheckInSessionDialog.adapter
        }
    }


    fun setListener(listener: SessionSelectListener?) {
        this.listener = listener
    }


    class SessionListAdapter() :
        RecyclerView.Adapter<SessionListAdapter.SessionViewHolder>() {
        private val selectedIds = ArrayList<Int>() // current id when selected.
        private lateinit var mCheckInList: MutableList<CheckIn.CheckInList>
        private lateinit var mDataManager: DataManager
        private lateinit var tvSubmit: TextView

        fun setActivity(currActivity: Activity) {
        }

        fun setContext(context: Context) {
        }

        override fun getItemCount(): Int {
            return mCheckInList.size
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
            val view = ViewInflater.inflate(parent, R.layout.dialog_check_in_sessionlist_item)
            return SessionViewHolder(view)
        }

        fun setup(
            context: Context,
            mDataManager: DataManager,
            mCheckInList: MutableList<CheckIn.CheckInList>,
            tvSubmit: TextView
        ) {
            this.setContext(context)
            this.setActivity(context as Activity)
            this.mDataManager = mDataManager
            this.mCheckInList = mCheckInList
            this.tvSubmit = tvSubmit
        }

        override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
            holder.bind(mCheckInList[position])
        }

        fun getSelectedIds(): ArrayList<Int> {
            return selectedIds
        }

        inner class SessionViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

            fun bind(data: CheckIn.CheckInList) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSessionName).text = data.session_name
                val checkbox = itemView.findViewById<CheckBox>(ViewIds.checkBox)
                // Taps on the box itself are turned off, so every tap reaches the row's click
                // listener, which owns the selection; the checked state is derived from
                // selectedIds on each bind.
                checkbox.isClickable = false
                checkbox.setCheckBoxTintHex(mDataManager.getPrimaryColor())
                checkbox.isChecked = selectedIds.contains(data.id)
                // Rebinding any row refreshes the submit label colour, so the colour stays in step
                // after notifyDataSetChanged.
                updateSubmitButton()

                // Keeps at most one id selected: tapping the selected row clears it, and any other
                // tap replaces the selection with the tapped id. Example: with [5] selected,
                // tapping row 7 gives [7], and tapping 7 again gives [].
                itemView.setOnClickListener {
                    if (selectedIds.contains(data.id)) {
                        selectedIds.remove(data.id)
                    }
                    else if (selectedIds.isEmpty()) {
                        selectedIds.add(data.id)
                    }
                    else {
                        selectedIds.clear()
                        selectedIds.add(data.id)
                    }
                    // Rebinds every row, so a previously checked box clears and the submit colour
                    // updates.
                    notifyDataSetChanged()
                }
            }


            /**
             * The primary colour signals that submit will act; gray marks it as inert while
             * nothing is selected.
             */
            fun updateSubmitButton() {
                if (selectedIds.isNotEmpty()) {
                    tvSubmit.setTextColorHex(mDataManager.getPrimaryColor())
                } else {
                    tvSubmit.setTextColorRes(R.color.gray)
                }
            }

        }
    }

    fun bindViews() {
        view.findViewById<TextViewCustom>(ViewIds.tvCancel).text = mDataManager.getDict("cancel")
        view.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = mDataManager.getDict("confirm")
        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text =
            mDataManager.getDict("select_session_checkin")

        setupAdapter()
        setupRecyclerView()

        view.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener {
            dialog.dismiss()
            listener?.onCancel()
        }
        view.findViewById<RelativeLayout>(ViewIds.btnSubmit).setOnClickListener {
            // With nothing selected, a tap on submit does nothing and the dialog stays open. The
            // listener receives the adapter's own selectedIds list, not a copy.
            if (adapter.getSelectedIds().isNotEmpty()) {
                dialog.dismiss()
                listener?.onConfirm(adapter.getSelectedIds())
            }
        }

    }

    interface SessionSelectListener {
        fun onCancel()
        fun onConfirm(selectedIds: MutableList<Int>)
    }

    fun show(listener: SessionSelectListener?) {
        // Each call rebuilds the adapter and the click handlers. The listener is stored before the
        // dialog is shown, so no button can be tapped before it is set.
        bindViews()
        setListener(listener)
        dialog.show()
    }
}
