/*
 * Lists learners with checkboxes and shows a loading row wherever the list holds a null. `setup`
 * must run before binding to supply DataManager, the learner list and the shared list of selected
 * learners. `setClickListener` must run before any checkbox tap, because the listener is lateinit.
 * Checked state is drawn by matching ids against the selected list, which this adapter only reads.
 * Each toggle is reported to the listener as the new state plus the adapter position.
 * `setLearnerList` swaps in a new list and redraws every row.
 */
package app.learner2

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import style.ViewInflater
import style.loadUserThumbnailUrl
import style.setBackgroundColorHex
import style.setBackgroundColorRes
import style.setCheckBoxTintHex

class LearnerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        val TYPE_ITEM = 0
        val TYPE_LOADING = 1
    }

    /**
     * The `out Learner?` element type lets the list carry null placeholders, and each null becomes
     * a loading row through `getItemViewType`.
     */
    private lateinit var mLearnerList: ArrayList<out Learner?>
    private lateinit var mLearnerListSelected: ArrayList<Learner>
    private lateinit var mDataManager: DataManager
    private lateinit var clickListener: OnLearnerClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null

        when (viewType) {
            TYPE_ITEM -> {
                val view = ViewInflater.inflate(parent, R.layout.vh_question_type_learner_item)
                viewHolder = LearnerViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.view_loading_item, parent, false)
                viewHolder = LoadingViewHolder(view)
            }
        }

        return viewHolder!!
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Loading rows have nothing to bind, so only learner holders are handled.
        when (holder) {
            is LearnerViewHolder -> holder.bind(mLearnerList[position]!!)
        }
    }

    override fun getItemCount(): Int {
        return mLearnerList.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (mLearnerList[position] == null) TYPE_LOADING else TYPE_ITEM
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException. The
     * selected list is kept by reference, so later changes to it show up on the next rebind.
     */
    fun setup(context: Context, mDataManager: DataManager, mLearnerList: ArrayList<out Learner?>, mLearnerListSelected: ArrayList<Learner>, selectedPosition: Int) {
        setContext(context)
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mLearnerList = mLearnerList
        this.mLearnerListSelected = mLearnerListSelected
    }

    inner class LearnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(mLearner: Learner) {
            itemView.let {
                // set checkBox
                it.findViewById<CheckBox>(ViewIds.checkBox).setCheckBoxTintHex(mDataManager.getPrimaryColor())

                // tvName
                it.findViewById<TextViewCustom>(ViewIds.tvName).text = String.format("%s %s", mLearner.first_name, mLearner.last_name)

                // imgProfile
                it.findViewById<CircleImageView>(ViewIds.imgProfile).loadUserThumbnailUrl(mLearner.image)

                // tvCode
                if (mLearner.code == null) {
                    it.findViewById<TextViewCustom>(ViewIds.tvCode).visibility = View.GONE
                } else {
                    it.findViewById<TextViewCustom>(ViewIds.tvCode).visibility = View.VISIBLE
                    it.findViewById<TextViewCustom>(ViewIds.tvCode).text = String.format("%s : %s", mDataManager.getDict("id"), mLearner.code)
                }

                // tvEmail
                it.findViewById<TextViewCustom>(ViewIds.tvEmail).text = mLearner.email ?: ""

                // Missing expense values are replaced with 0 on the Learner object itself, so
                // binding changes the shared model that other code reads.
                if (mLearner.room_expense == null) {
                    mLearner.room_expense = 0
                }

                if (mLearner.pocket_expense == null) {
                    mLearner.pocket_expense = 0
                }

                if (mLearner.clothes_expense == null) {
                    mLearner.clothes_expense = 0
                }

                // Holders are recycled, so the unchecked look is reset first; without this, a
                // reused row could keep a previous learner's check and colour.
                itemView.findViewById<CheckBox>(ViewIds.checkBox).isChecked = false
                itemView.findViewById<LinearLayout>(ViewIds.layoutAlpha).setBackgroundColorRes(R.color.white)
                // Matching is by id rather than by object identity, so a copy of the learner still
                // counts as selected. `map` is used only for its side effect, and duplicate ids
                // just apply the same state again.
                mLearnerListSelected.filter { it.id == mLearner.id }
                    .map {
                        itemView.findViewById<CheckBox>(ViewIds.checkBox).isChecked = true
                        itemView.findViewById<LinearLayout>(ViewIds.layoutAlpha).setBackgroundColorHex(mDataManager.getPrimaryColor())
                    }

                it.findViewById<CheckBox>(ViewIds.checkBox).setOnClickListener {
                    // By the time the click callback runs, the CheckBox has already toggled
                    // itself, so this reads the new state.
                    val isChecked = itemView.findViewById<CheckBox>(ViewIds.checkBox).isChecked

                    if (isChecked) {
                        itemView.findViewById<LinearLayout>(ViewIds.layoutAlpha).setBackgroundColorHex(mDataManager.getPrimaryColor())
                    } else {
                        itemView.findViewById<LinearLayout>(ViewIds.layoutAlpha).setBackgroundColorRes(R.color.white)
                    }

                    // Passes `adapterPosition`, which RecyclerView reports as NO_POSITION (-1)
                    // while the holder is not attached to the data set.
                    clickListener.onCheckChanged(itemView.findViewById<CheckBox>(ViewIds.checkBox).isChecked, this@LearnerViewHolder.adapterPosition)
                }
            }
        }
    }

    /**
     * Uses `notifyDataSetChanged`, so every row rebinds, for example after a page is appended or a
     * loading null is removed.
     */
    fun setLearnerList(mLearnerList: ArrayList<out Learner?>) {
        this.mLearnerList = mLearnerList
        notifyDataSetChanged()
    }

    fun interface OnLearnerClickListener {
        fun onCheckChanged(isChecked: Boolean, position: Int)
    }

    fun setActivity(activity: Activity) {

    }

    fun setContext(context: Context) {

    }

    public fun setClickListener(clickListener: OnLearnerClickListener) {
        this.clickListener = clickListener
    }
}
