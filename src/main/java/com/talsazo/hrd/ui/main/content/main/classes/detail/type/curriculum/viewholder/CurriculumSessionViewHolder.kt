/*
 * Binds one curriculum item that shows a class's session schedule. When the session list is
 * non-empty, the constructor fills the header texts and primary-colour tints, wires the QR-code
 * and change-session taps, then builds a ClassSessionAdapter and attaches it to a nested
 * RecyclerView. The holder passes itself to the adapter as the session click listener, so a tap on
 * a row comes back through onSessionClick and opens the session detail screen. Both screen
 * launches use the context cast to an Activity.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.viewholder

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classes.session2.ClassSessionAdapter
import app.classes.session2.SessionAdapter
import app.ui.build
import app.ui.underline
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ClassSessionListener
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail.SessionDetailActivity
import com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity
import style.setImageTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex

class CurriculumSessionViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mClasses: Classes,
    private val mSessionList: List<Curriculum.DateList>,
    private val showQrcode: Boolean,
    private val mQrcodeListener: ClassSessionListener,
    private val listType: Int,
    private val allowEnroll: Boolean,
    private val learningPathId: Int,
    private val learningPathSectionId: Int,
    private val sectionIndex: Int
) : RecyclerView.ViewHolder(itemView),
    SessionAdapter.OnSessionClickListener {

    /**
     * The cast throws ClassCastException unless the holder is built with an Activity context, and
     * both screen launches below need it.
     */
    private val activity =
        context as Activity

    /**
     * Assigned only in setupAdapter, which must run before setupRecyclerView reads it.
     */
    private lateinit var adapter:
            ClassSessionAdapter

    init {
        // Setup runs during construction, so it can only use constructor properties and fields
        // initialised above this block.
        setupContent()
    }

    fun setupContent() {

        // An empty list collapses the item to zero height and skips all binding, so the adapter is
        // never created in that case.
        if (mSessionList.isEmpty()) {
            itemView.rootView.layoutParams.height = 0
        } else {
            // The order matters because setupAdapter assigns the lateinit adapter that
            // setupRecyclerView then attaches.
            bindHeader()
            setupClickListeners()
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun getDataManager(): DataManager {
        return mDataManager
    }

    fun setupClickListeners() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutQrcode).setOnClickListener { onQrcodeClick(it) }
        itemView.findViewById<TextViewCustom>(ViewIds.tvChangeSession).setOnClickListener { onEnrollClick(it) }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(itemView.context)
            adapter = this@CurriculumSessionViewHolder.adapter
            isNestedScrollingEnabled = false
        }
    }

    fun bindHeader() {

        val dataManager = getDataManager()

        itemView.findViewById<TextViewCustom>(ViewIds.tvSchedule).text = dataManager.getDict("schedule")

        // The change-session label is the dictionary text wrapped in an underline span.
        itemView.findViewById<TextViewCustom>(ViewIds.tvChangeSession).text = build { underline(dataManager.getDict("change_session")) }

        itemView.findViewById<ImageView>(ViewIds.iconQrcode).setImageTintHex(dataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvQrcode).setTextColorHex(dataManager.primaryColor)

        // Outlines the QR button with a stroke of 2 in the primary colour, matching its icon and
        // text tint.
        itemView.findViewById<LinearLayout>(ViewIds.layoutQrcode).setStrokeAndColorHex(2, dataManager.primaryColor)

        // qrcode visibility
        itemView.findViewById<LinearLayout>(ViewIds.layoutQrcode).visibility = if (showQrcode) View.VISIBLE else View.GONE

        // enroll visibility
        if (mClasses.is_allow_reserve == true) {
            // The view is only switched to visible here, so when is_allow_reserve is false or null
            // it keeps whatever visibility it already has.
            itemView.findViewById<TextViewCustom>(ViewIds.tvChangeSession).visibility = View.VISIBLE
        }

        itemView.findViewById<ButtonCustom>(ViewIds.btnAction).visibility = View.GONE
    }

    fun setupAdapter() {

        adapter = ClassSessionAdapter()

        adapter.bind(
            context = context,
            mDataManager = getDataManager(),
            mSessionList = mSessionList,
            mClasses = mClasses,
            columnCount = listType
        )

        // Rows report QR events to the shared listener, and report session taps to this holder
        // through onSessionClick.
        adapter.setCallbacks(mQrcodeListener, this)

    }

    private fun onQrcodeClick(v: View) {
        // The QR button only tells the listener to start loading, and the listener decides what
        // follows.
        mQrcodeListener.onLoadStarted()
    }

    private fun onEnrollClick(v: View) {
        // A section id of 0 gives false and any other id, such as 12, gives true. A null class
        // name is passed on as an empty string.
        val showEnroll = learningPathSectionId != 0
        EnrollSessionActivity.Companion.start(activity, allowEnroll, learningPathSectionId, sectionIndex, mClasses.id, mClasses.name ?: "", true, showEnroll)
    }

    /**
     * Opens the detail screen for the tapped session id, carrying the same learning-path ids and
     * enrol flag as the enrol screen.
     */
    override fun onSessionClick(mSession: Session) {
        SessionDetailActivity.start(
            activity,
            mClasses,
            mSession.id,
            allowEnroll,
            learningPathId,
            learningPathSectionId,
            sectionIndex
        )
    }
}
