/*
 * Shows an exam's details as a fixed list of four rows: a header with the start and playlist
 * actions, the description, the instruction and a precondition row. getItemViewType maps each
 * position to a view type. onCreateViewHolder builds the holder for that type from the stored
 * exam, and onBindViewHolder fills the two text rows and pads the last row. setup and setListeners
 * must both run before the list creates holders, because the lateinit fields they fill are read
 * there.
 */
package app.exam

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.PlaylistActions
import adapter.info.InfoViewHolder
import exam2.ExamInfoViewHolder
import style.ViewInflater
import style.inflate2
import ui.exam.ExamViewHolder
import con.conicle.aia.betogether.R

    class ExamAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        lateinit var context: Context
        private lateinit var dataManager: DataManager
        private lateinit var exam: Exam
        private var criteria: Criteria? = null
        private lateinit var startTestClickListener: ExamViewHolder.StartTestListener
        private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
        private var criteriaEnabled = false

        /**
         * Fixed at 4, one per row. The view types 0 to 3 and the last-row check in
         * onBindViewHolder both assume this count.
         */
        private var itemCount = 4

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Only the description and instruction rows get data here. The header and precondition
            // holders receive the exam through their constructors instead.
            if (holder is InfoViewHolder) {
                if (position == 1) {
                    holder.bindInfo(exam.desc)
                } else if (position == 2) {
                    holder.bindInfo(exam.instruction)
                }
            }

            // The last item gets a bottom margin so it is not hidden behind the action bar
            if (position == itemCount - 1) {
                // With itemCount 4 this runs for position 3, the precondition row, and adds the
                // action bar height as its bottom margin.
                val layoutParams: RecyclerView.LayoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                LayoutUtils.setMargins2(
                    context,
                    layoutParams,
                    0,
                    0,
                    0,
                    LayoutUtils.getActionBarHeight(context),
                    holder.itemView
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater: ViewInflater = ViewInflater
            var viewHolder: RecyclerView.ViewHolder

            // Each type gets its own holder. Types 1 and 2 share a layout and differ only in the
            // label passed in.
            when (viewType) {
                0 -> {
                    val viewHolder1 = parent.inflate2(R.layout.vh_exam_detail_header)
                    viewHolder = ExamViewHolder(
                        parent.context,
                        viewHolder1,
                        dataManager,
                        exam,
                        startTestClickListener,
                        criteria,
                        criteriaEnabled,
                        addToPlaylistListener
                    )
                }
                1 -> {
                    val descView = parent.inflate2(R.layout.vh_information_textview)
                    viewHolder = InfoViewHolder(parent.context, descView, dataManager, "DESCRIPTION")
                }
                2 -> {
                    val instruction = parent.inflate2(R.layout.vh_information_textview)
                    viewHolder = InfoViewHolder(parent.context, instruction, dataManager, "INSTRUCTION")
                }
                else -> {
                    val exam = parent.inflate2(R.layout.vh_exam_pre_condition)
                    // The field is read through this.exam because the local exam here holds the
                    // inflated view, not the exam.
                    viewHolder = ExamInfoViewHolder(parent.context, exam, dataManager, this.exam)
                }
            }

            return viewHolder
        }

        /**
         * Must run before any holder is created. The context must be an Activity, or the cast
         * below throws.
         */
        fun setup(
            context: Context, dataManager: DataManager, exam: Exam, criteria: Criteria?,
            criteriaEnabled: Boolean
        ) {
            this.context = context
            setActivity(this.context as Activity)
            this.dataManager = dataManager
            this.exam = exam
            this.criteria = criteria
            this.criteriaEnabled = criteriaEnabled
        }

        fun setListeners(
            startTestClickListener: ExamViewHolder.StartTestListener,
            addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
        ) {
            this.startTestClickListener = startTestClickListener
            this.addToPlaylistListener = addToPlaylistListener
        }

        /**
         * Returns the fixed count whatever the exam holds.
         */
        override fun getItemCount(): Int {
            return this.itemCount
        }

        fun setActivity(activity: Activity) {
            // The activity is not kept
        }

        companion object {
        }

        override fun getItemViewType(position: Int): Int {
            // Positions 1 to 3 return their own number as the type. Position 0, and any other
            // position, falls through to the header type 0.
            when (position) {
                1 -> return 1
                2 -> return 2
                3 -> return 3
            }
            return 0
        }
    }
