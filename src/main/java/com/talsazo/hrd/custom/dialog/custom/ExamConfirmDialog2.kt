/*
 * Shows a confirmation dialog that lists enrolled session names under a class title and reports
 * only a confirm tap to the caller. The constructor inflates the layout and configures the window
 * once. Each show call fills the texts, builds a fresh SessionAdapter over the given list, wires
 * both buttons and stores the listener, then displays the dialog. The button handlers read the
 * stored listener only when tapped, so it only has to be set before the user can tap, and show
 * sets it before the dialog appears.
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
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.MaxHeightRecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.inflate
import style.setTextColorHex
import style.setTextColorRes

class ExamConfirmDialog2(private val context: Context, private val dataManager: DataManager) {
    private val dialog: Dialog
    private lateinit var clickListener: ExamClickListener
    private val rootView: View
    private lateinit var adapter: SessionAdapter

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_exam_confirm, null, false)
        dialog = Dialog(context)
        // Runs while the dialog has no content yet, because requestFeature is accepted only before
        // the dialog's content is added.
        setWindow()
    }

    private fun setupAdapter(enrollSessionList: ArrayList<String>) {

        adapter = SessionAdapter()
        adapter.setData(context,dataManager, enrollSessionList)
    }

    fun setClickListener(clickListener: ExamClickListener) {
        this.clickListener = clickListener
    }

    fun setWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        // A transparent window background lets the inflated layout's own shape show instead of the
        // default dialog frame.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(rootView)
        // Back presses and outside taps do nothing, so the Cancel and Submit buttons are the only
        // ways to close this dialog.
        dialog.setCancelable(false)

    }

    interface ExamClickListener {
        fun onConfirm()
    }

    fun clickOkCancel() {
        // Cancel only closes the dialog and never notifies the listener.
        rootView.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener { view: View? ->
            dialog.dismiss()
        }
        rootView.findViewById<RelativeLayout>(ViewIds.btnSubmit).setOnClickListener { view: View? ->
            dialog.dismiss()
            // The dialog is dismissed before onConfirm runs, so the callback runs while the dialog
            // is already closing.
            clickListener.onConfirm()
        }
    }

    private fun setupRecyclerView() {
        // Each call attaches a new LinearLayoutManager and the adapter just built in setupAdapter,
        // replacing whatever a previous show left on the list.
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvSession).let {
            it.layoutManager = LinearLayoutManager(rootView.context)
            it.adapter = adapter
        }
    }

    /**
     * Button and heading texts come from dataManager.getDict, while the title is the raw
     * className. setupAdapter must run before setupRecyclerView, which reads the lateinit adapter.
     */
    fun setValue(className: String, enrollSessionList: ArrayList<String>) {
        rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = dataManager.getDict("confirm")
        rootView.findViewById<TextViewCustom>(ViewIds.tvCancel).text = dataManager.getDict("cancel")
        rootView.findViewById<TextViewCustom>(ViewIds.tvConfirmReserve).text = dataManager.getDict("confirm_reserve")
        rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = className
        rootView.findViewById<android.widget.TextView>(ViewIds.tvCancel).setTextColorRes(R.color.gray)
        rootView.findViewById<android.widget.TextView>(ViewIds.tvSubmit).setTextColorHex(dataManager.getPrimaryColor())
        setupAdapter(enrollSessionList)
        setupRecyclerView()
    }

    fun show(className: String, enrollSessionList: ArrayList<String>, clickListener: ExamClickListener) {
        setValue(className, enrollSessionList)
        clickOkCancel()
        setClickListener(clickListener)
        dialog.show()
    }

    /**
     * Adapter for a vertical list that shows one row for each string in sessions.
     */
    class SessionAdapter : RecyclerView.Adapter<SessionAdapter.SessionViewHolder>() {
        private var sessions = ArrayList<String>()
        private lateinit var context: Context
        private lateinit var activity: Activity

        fun setContext(context: Context) {
            this.context = context
        }

        fun setActivity(activity: Activity) {
            this.activity = activity
        }

        /**
         * The context must be an Activity, or the cast throws ClassCastException. The caller's
         * list is stored by reference, not copied, so rows show whatever the list holds when they
         * are bound.
         */
        fun setData(context: Context,dataManager: DataManager,enrollSessionList: ArrayList<String>
        ) {
            setContext(context)
            setActivity(context as Activity)
            sessions = enrollSessionList
        }

        override fun getItemCount(): Int {
            return sessions.size
        }

        override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
            holder.bindSession(sessions[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
            val view = parent.inflate(R.layout.view_enroll_session_item)
            return SessionViewHolder(view)
        }

        open inner class SessionViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            /**
             * Prefixes each name with a dash and a space, so "Math" is shown as "- Math".
             */
            fun bindSession(sessionName: String) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvSessionName).text =
                    String.format("- %s", sessionName)
            }
        }
    }
}
