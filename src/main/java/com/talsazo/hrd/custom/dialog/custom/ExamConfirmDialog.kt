/*
 * Asks the user to confirm submitting a set of attachments, listing each by name with a gray icon
 * chosen from its code, ordered by id. show binds the texts and builds the list, then wires the
 * buttons and stores the listener before the dialog appears. The back key and outside touches
 * cannot cancel the dialog. It closes only through the cancel button, which just dismisses, or the
 * submit button, which dismisses and then calls onConfirm.
 */
package com.talsazo.hrd.custom.dialog.custom

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager.LayoutParams
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.MaxHeightRecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseAttachment
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import style.inflate
import style.setTextColorHex
import style.setTextColorRes

class ExamConfirmDialog(
    private val context: Context,
    mDataManager: DataManager
) {
    interface ExamConfirmListener {
        fun onConfirm()
    }

    class ExamWarningAdapter : RecyclerView.Adapter<ExamWarningAdapter.ExamWarningViewHolder>() {
        private lateinit var context: Context
        private lateinit var activity: Activity
        /**
         * Cached list size set in setup; the adapter never receives another list, so the count
         * stays in step with it.
         */
        private var itemCount = 0
        private lateinit var uploadList : List<BaseAttachment>

        inner class ExamWarningViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bindAttachment(upload: BaseAttachment) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvFileName).text = upload.name
                itemView.findViewById<ImageView>(ViewIds.ivFileIcon).setImageResource(SlotContentHelper.getSlotIconRes(upload.code))
                // SRC_IN keeps the icon's shape from its alpha but paints all of it in the gray
                // color, whatever colors the icon resource has.
                itemView.findViewById<ImageView>(ViewIds.ivFileIcon).setColorFilter(ContextCompat.getColor(itemView.context, R.color.gray), PorterDuff.Mode.SRC_IN)
            }
        }

        override fun onBindViewHolder(holder: ExamWarningViewHolder, position: Int) {
            holder.bindAttachment(uploadList[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExamWarningViewHolder {
            return ExamWarningViewHolder(parent.inflate(R.layout.view_exam_warning_item))
        }

        override fun getItemCount(): Int {
            return itemCount
        }

        /**
         * The context must be an Activity or the cast throws, and mDataManager is not kept; no
         * notify is needed because this runs before the adapter is attached.
         */
        fun setup(context: Context, mDataManager: DataManager, uploadList:  List<BaseAttachment>) {
            this.context = context
            activity = context as Activity
            this.uploadList = uploadList
            itemCount = uploadList.size
        }
    }

    /**
     * Orders attachments by ascending id; a null attachment throws at the !!. Example: ids 3, 1, 2
     * sort to 1, 2, 3.
     */
    class AttachmentIdComparator() : Comparator<BaseAttachment> {
        override fun compare(p0: BaseAttachment?, p1: BaseAttachment?): Int {
            return compareValues(p0!!.id, p1!!.id)
        }
    }

    private val rootView : View
    private val dataManager : DataManager
    private val dialog : Dialog
    private lateinit var clickListener: ExamConfirmListener
    private lateinit var adapter: ExamWarningAdapter

    init {
        dataManager = mDataManager
        dialog = Dialog(context)
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_exam_confirm, null, false)
        setupWindow()
    }

    private fun initAdapter(list: ArrayList<BaseAttachment>) {
        adapter = ExamWarningAdapter()
        // sortedWith returns a new sorted list, so the caller's list keeps its own order.
        adapter.setup(context, dataManager, list.sortedWith(AttachmentIdComparator()))
    }

    fun setupButtons() {
        rootView.findViewById<RelativeLayout>(ViewIds.btnCancel).setOnClickListener {
            dialog.dismiss()
        }
        // The listener is read only when submit is tapped, so it may be stored after this wiring
        // as long as that happens before the tap; show stores it right after.
        rootView.findViewById<RelativeLayout>(ViewIds.btnSubmit).setOnClickListener {
            dialog.dismiss()
            clickListener.onConfirm()
        }
    }

    fun setClickListener(clickListener: ExamConfirmListener) {
        this.clickListener = clickListener
    }

    fun setupWindow() {
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.getWindow()!!.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(rootView)
        dialog.setCancelable(false)
    }

    fun bindContent(uploadList: ArrayList<BaseAttachment>) {
        rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).text = dataManager.getDict("submit")
        rootView.findViewById<TextViewCustom>(ViewIds.tvCancel).text = dataManager.getDict("cancel")
        rootView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = dataManager.getDict("confirm_submit_file")
        rootView.findViewById<TextViewCustom>(ViewIds.tvCancel).setTextColorRes(R.color.gray)
        rootView.findViewById<TextViewCustom>(ViewIds.tvSubmit).setTextColorHex(dataManager.getPrimaryColor())
        // This layout's icon and description are hidden, leaving the title, the file list and the
        // two buttons.
        rootView.findViewById<ImageView>(ViewIds.ivIcon).visibility = View.GONE
        rootView.findViewById<TextViewCustom>(ViewIds.tvDescription).visibility = View.GONE
        // Each call builds a fresh adapter from the given list and attaches it, replacing any
        // earlier one.
        initAdapter(uploadList)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvItem).layoutManager = LinearLayoutManager(rootView.context)
        rootView.findViewById<MaxHeightRecyclerView>(ViewIds.rvItem).adapter = adapter
    }

    fun show(clickListener: ExamConfirmListener, uploadList: ArrayList<BaseAttachment>) {
        bindContent(uploadList)
        setupButtons()
        setClickListener(clickListener)
        dialog.show()
    }
}
