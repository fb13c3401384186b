/*
 * Builds and shows a popup describing one schedule slot: its title, code badge, optional tag,
 * image, event date and prerequisite list. Tapping the popup can open the slot and close the
 * popup. The constructor inflates the layout and configures the dialog window straight away.
 * show() then fills the views, wires the close icon and displays the dialog, so nothing is
 * populated before show(). populateViews sets isCourse, which onItemClick later reads, and decides
 * whether taps are ignored by checking for unfinished prerequisites. A nested adapter lists those
 * prerequisites, each row's type label tinted by its content type color.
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
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.SlotContentHelper

import con.conicle.aia.betogether.R

import style.inflate
import style.loadImage
import style.setTextColorHex
import style.setStrokeHexAndColor

import logging.Logger

/**
 * The context passed in must be an Activity, because the cast on the activity field throws
 * ClassCastException otherwise.
 */
class ContentDetailDialog(
    private val context: Context, 
    private val mDataManager: DataManager, 
    private val mSchedulePath: SchedulePath, 
    private val mLearningPath: LearningPath, 
    private val mSlotList: ArrayList<SchedulePath>
) {
    /**
     * Stays false until populateViews sees the code_sub "course.coniclex", so onItemClick only
     * gets a meaningful value after show() has run.
     */
    private var isCourse: Boolean = false
    private val dialog = Dialog(context)
    private val activity: Activity = context as Activity
    /**
     * Assigned only when the slot has a non-empty dependency list; setupRecyclerView reads it only
     * in that same branch.
     */
    private lateinit var adapter: PrerequisiteAdapter
    /**
     * Single inflated root shared by the dialog content, every findViewById lookup and the tap
     * listener that opens the slot.
     */
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.dialog_content_detail, null, false)

    /**
     * Runs after the property initializers above, so view and dialog already exist when the window
     * is configured and the content view is set.
     */
    init {
        setupDialogWindow()
    }

    /**
     * Hands the adapter its own ArrayList copy of the dependency list.
     */
    private fun initDependencyAdapter(dependencyList: List<Slot>) {
        adapter = PrerequisiteAdapter().apply {
            setup(context, mDataManager, ArrayList(dependencyList))
        }
    }

    /**
     * For a course whose content has has_permission == false, a tap does nothing and the dialog
     * stays open. Otherwise a non-null slot is opened with the material id, learning path id and
     * type, and the full slot list, then the dialog closes.
     */
    private fun onItemClick(slot: Slot?, view: View) {
        var isNotCourseLogin = false;

        if(isCourse){
            // The comparison with false means a null has_permission does not block opening.
            if(mSchedulePath.slot?.content?.has_permission == false){
                Logger.log("---");
                isNotCourseLogin = true;
            }
        }

        if(slot != null && !isNotCourseLogin){
            SlotContentHelper.openLearningPathItem(activity,
                slot,
                mSchedulePath.materialId,
                mLearningPath.id,
                mLearningPath.type_learning_path,
                mSlotList,
                null
            );

            dialog.dismiss()
        }
    }

    private fun onCloseClick(view: View) {
        dialog.dismiss()
    }

    private fun setupRecyclerView() {
        view.findViewById<RecyclerView>(ViewIds.rvItemPrerequisite).layoutManager = LinearLayoutManager(view.context)
        view.findViewById<RecyclerView>(ViewIds.rvItemPrerequisite).adapter = adapter
    }

    private fun populateViews() {
        // Marks the slot as a course, and shows the forgot-login layout when that course content
        // lacks permission.
        if (!mSchedulePath.slot?.content?.content_type?.code_sub.isNullOrEmpty()) {
            if (mSchedulePath.slot?.content?.content_type?.code_sub == "course.coniclex") {
                isCourse = true
                if (mSchedulePath.slot?.content?.has_permission == false) {
                    view.findViewById<LinearLayout>(ViewIds.layoutForgotLogin).visibility = View.VISIBLE
                }
            }
        }
        // The title defaults to the slot name; the "event.event" branch below overwrites it with
        // the event program name.
        val slotName: String = mSchedulePath.slot?.name ?: ""
        view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = slotName

        // Renders "<dict id> : <code>"; String.format turns a null code into the text "null".
        view.findViewById<TextViewCustom>(ViewIds.tvCode).text = String.format(
            "%s : %s",
            mDataManager.getDict("id"),
            mSchedulePath.slot?.content?.code
        )

        // Only an explicit false shows the optional label; true or null leaves the layout's
        // default visibility.
        if (mSchedulePath.slot?.is_required == false) {
            view.findViewById<TextViewCustom>(ViewIds.tvOptional).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvOptional).text = mDataManager.getDict("optional")
        }

        view.findViewById<ImageView>(ViewIds.imgContent).loadImage(mSchedulePath.slot?.content?.image ?: "")

        // Content of type 2 takes the YouTube material color for both text and a width-2 stroke;
        // other content uses the color mapped from its content type code, or from an empty code
        // when missing.
        if (mSchedulePath.slot?.content?.type == 2) {
            view.findViewById<TextViewCustom>(ViewIds.tvCode).apply {
                setTextColor(Color.parseColor(mDataManager.getMaterialYoutubeColor()))
                setStrokeHexAndColor(2, mDataManager.getMaterialYoutubeColor())
            }
        } else {
            val contentCode: String = mSchedulePath.slot?.content?.content_type?.code ?: ""
            val contentColor: String = ContentTypeHelper.getContentColor(mDataManager, contentCode)
            view.findViewById<TextViewCustom>(ViewIds.tvCode).apply {
                setTextColor(Color.parseColor(contentColor))
                setStrokeHexAndColor(2, contentColor)
            }
        }

        if (mSchedulePath.slot?.content?.name.isNullOrEmpty()) {
            view.findViewById<TextViewCustom>(ViewIds.tvEvent).visibility = View.VISIBLE
        } else {
            view.findViewById<TextViewCustom>(ViewIds.tvEvent).visibility = View.GONE
            view.findViewById<TextViewCustom>(ViewIds.tvEvent).text = String.format(
                "%s : %s",
                mDataManager.getDict("event"),
                mSchedulePath.slot?.content?.name ?: ""
            )
        }

        // For plain events, the event program name becomes the title and tvEvent shows the slot
        // name, forced visible whatever the branch above chose.
        if (mSchedulePath.slot?.content?.content_type?.code == "event.event") {
            val eventName: String = mSchedulePath.slot?.content?.event_program?.name ?: ""

            view.findViewById<TextViewCustom>(ViewIds.tvTitle).text = eventName
            view.findViewById<TextViewCustom>(ViewIds.tvEvent).text = mSchedulePath.slot?.name ?: ""
            view.findViewById<TextViewCustom>(ViewIds.tvEvent).visibility = View.VISIBLE
        }

        // true when a prerequisite exists that has not reached status 30
        val isDone: Boolean = (mSchedulePath.slot?.dependency_list?.filter {
            // Example: dependency statuses [30, 10] leave one item after the filter, so isDone is
            // true and taps are ignored. A null or all-30 list gives 0 and false.
            it.progress?.status != 30
        }?.size ?: 0) > 0

        if (mSchedulePath.slot?.dependency_list.isNullOrEmpty()) {
            view.findViewById<LinearLayout>(ViewIds.layoutPrerequisite).visibility = View.GONE
        } else {
            view.findViewById<LinearLayout>(ViewIds.layoutPrerequisite).visibility = View.VISIBLE
            // The non-null assertion relies on the isNullOrEmpty check in the same if.
            initDependencyAdapter(mSchedulePath.slot?.dependency_list!!)
            setupRecyclerView()
        }

        // isDone is captured now, so whether taps are blocked is fixed at populate time.
        setItemClickListener(isDone, mSchedulePath.slot)


        if(mSchedulePath.slot?.content?.content_type?.code == "event.event"){
            view.findViewById<LinearLayout>(ViewIds.layoutWeekDay).visibility = View.VISIBLE
            // Reaching content_type.code equal to "event.event" implies slot and content are
            // non-null, which the assertions rely on.
            val tempDate: String = DateTimeUtil.normalizeDateTime(mSchedulePath.slot!!.content!!.datetime_start)
            view.findViewById<TextViewCustom>(ViewIds.tvDay).text = DateTimeUtil.formatDayOfMonth(tempDate)
            view.findViewById<TextViewCustom>(ViewIds.tvWeek).text = DateTimeUtil.formatMonthShort(tempDate)
        }
        else if(mSchedulePath.slot?.content?.content_type?.code == "event_program.eventprogram"){
            // Only events labelled "content_label_enrolled" count; the first one supplies both the
            // day/month date and the enrolled event name.
            val itemEnrolled : List<Content.Event>? = mSchedulePath.slot?.content?.event_list?.filter { it.label == "content_label_enrolled" }
            if((itemEnrolled?.size ?: 0) > 0){
                view.findViewById<LinearLayout>(ViewIds.layoutWeekDay).visibility = View.VISIBLE
                val tempDate: String = DateTimeUtil.normalizeDateTime(itemEnrolled!!.first().datetime_start)
                view.findViewById<TextViewCustom>(ViewIds.tvDay).text = DateTimeUtil.formatDayOfMonth(tempDate)
                view.findViewById<TextViewCustom>(ViewIds.tvWeek).text = DateTimeUtil.formatMonthShort(tempDate)

                view.findViewById<TextViewCustom>(ViewIds.tvEventEnrolled).visibility = View.VISIBLE
                view.findViewById<TextViewCustom>(ViewIds.tvEventEnrolled).text = itemEnrolled.first().name
            }
            else {
                view.findViewById<LinearLayout>(ViewIds.layoutWeekDay).visibility = View.GONE
            }
        }
        else {
            view.findViewById<LinearLayout>(ViewIds.layoutWeekDay).visibility = View.GONE
        }
    }

    /**
     * Calling this again replaces the previous listener on the root view.
     */
    fun setItemClickListener(isDone: Boolean, slot: Slot?) {
        view.setOnClickListener { if (!isDone) onItemClick(slot,view) }
    }


    fun setupDialogWindow() {
        // requestFeature has to happen before setContentView below, or the window rejects it.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
        )
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(view)
        // Cancelable, so back press or an outside touch also dismisses the dialog.
        dialog.setCancelable(true)
    }

    fun setupCloseButton() {
        view.findViewById<ImageView>(ViewIds.imClose).setOnClickListener { onCloseClick(it) }
    }

    fun show() {
        // populateViews runs before dialog.show() so the content is filled before the dialog
        // appears.
        populateViews()
        setupCloseButton()
        dialog.show()
    }

    /**
     * setup must be called before the adapter is attached, because getItemCount and bind read the
     * lateinit fields it sets.
     */
    class PrerequisiteAdapter : RecyclerView.Adapter<PrerequisiteAdapter.PrerequisiteViewHolder>() {
        private lateinit var mDataManager: DataManager
        private lateinit var mDependencyList: ArrayList<Slot>

        fun setup(context: Context, mDataManager: DataManager, mDependencyList: ArrayList<Slot>) {
            setContext(context)
            setActivity(context as Activity)
            this.mDataManager = mDataManager
            this.mDependencyList = mDependencyList
        }

        fun setContext(context: Context) {}
        fun setActivity(activity: Activity) {}

        override fun getItemCount(): Int = mDependencyList.size

        override fun onBindViewHolder(holder: PrerequisiteViewHolder, position: Int) {
            val mDependency: Slot = mDependencyList[position]
            holder.bind(mDependency)
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): PrerequisiteViewHolder {
            val view = parent.inflate(R.layout.dialog_content_detail_prerequisite)
            return PrerequisiteViewHolder(view)
        }

        /**
         * Declared inner so bind can read the adapter's mDataManager.
         */
        open inner class PrerequisiteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            fun bind(mDependency: Slot) {

                // The type label is tinted with the color mapped from the dependency's content
                // type code, using an empty code when missing; the name falls back to an empty
                // string.
                itemView.findViewById<TextViewCustom>(ViewIds.tvType).apply {
                    setTextColorHex(
                        ContentTypeHelper.getContentColor(
                            mDataManager,
                            mDependency.content?.content_type?.code ?: ""
                        )
                    )
                }

                itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mDependency.content?.name ?: ""
            }
        }
    }
}
