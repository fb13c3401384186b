/*
 * Shows each learner in a list as a RecyclerView row with photo, name, ID, email and three expense
 * fields (room, pocket, clothes), and writes edited expenses back into the same Learner objects
 * the list holds. setup and setListeners must both run before the adapter is bound, since the
 * list, data manager and change listener are lateinit and getItemCount and bind read them. bind
 * fills labels from the data manager's dictionary, reports the learner through ItemChangeListener,
 * then attaches TextWatchers that parse each field into the learner and report it again. Each
 * learner carries its own per-field edit flags, but the adapter-wide restricted and allowEdit
 * flags can turn all editing off.
 */
package app.learner

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.dialog.custom.LearnerDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.Learner
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.vh_question_type_learner_field_item.view.*
import style.inflate
import style.loadUserThumbnailUrl
import style.setTextColorRes

class LearnerAdapter : RecyclerView.Adapter<LearnerAdapter.LearnerViewHolder>() {
    /**
     * Receives the row's learner when its edit icon is tapped.
     */
    interface ClickListener {
        fun onLearnerClick(learner: Learner)

    }
    /**
     * Called with the learner on every bind and after every text change in one of its expense
     * fields, so the listener always sees the current numbers.
     */
    interface ItemChangeListener {
        fun onLearnerChanged(mLearner: Learner)
    }

    private lateinit var mDataManager: DataManager
    private lateinit var clickListener: ClickListener
    private lateinit var learnerItemFieldChange: ItemChangeListener
    private lateinit var mLearnerList: ArrayList<Learner>
    /**
     * Both flags default to true, and with these defaults bind leaves editing on, since editing
     * survives only when restricted and allowEdit are both true.
     */
    private var allowEdit: Boolean = true
    private var restricted: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LearnerViewHolder {
        val v = parent.inflate(R.layout.vh_question_type_learner_field_item)
        return LearnerViewHolder(v)
    }

    override fun onBindViewHolder(holder: LearnerViewHolder, position: Int) {
        holder.bind(mLearnerList[position])
    }

    override fun getItemCount(): Int {
        return mLearnerList.size
    }


    /**
     * Stores the data and edit flags without refreshing any row, so once the adapter is showing,
     * updateLearners is the call that swaps the list.
     */
    fun setup(context: Context, mDataManager: DataManager, mLearnerList: ArrayList<Learner>, allowEdit: Boolean, restricted: Boolean) {
        (context as Activity)
        this.mDataManager = mDataManager
        this.mLearnerList = mLearnerList
        this.allowEdit = allowEdit
        this.restricted = restricted

    }

    fun setListeners(clickListener: ClickListener, learnerItemFieldChange: ItemChangeListener) {
        this.clickListener = clickListener
        this.learnerItemFieldChange = learnerItemFieldChange
    }

    /**
     * Replaces the list reference and rebinds every row, which re-runs each row's watcher setup
     * and listener calls.
     */
    fun updateLearners(mLearnerList: ArrayList<Learner>) {
        this.mLearnerList = mLearnerList
        notifyDataSetChanged()
    }

    open inner class LearnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Field and watcher pairs added by the last bind, kept so the next bind can detach them
         * from this recycled view.
         */
        private val watchers = ArrayList<Pair<TextView, TextWatcher>>()

        /**
         * The learner passed in is captured by the watchers and click handlers, so it is the
         * object that changes when the user types.
         */
        fun bind(mLearner: Learner) {
            itemView.imgProfile.loadUserThumbnailUrl(mLearner.image)
            itemView.roomExpenseHeaderTv.text = mDataManager.getDict("room_expense")
            itemView.pocketExpenseHeaderTv.text = mDataManager.getDict("pocket_expense")
            itemView.clothesExpenseHeaderTv.text = mDataManager.getDict("clothes_expense")
            itemView.roomExpenseHeaderCurrencyTv.text = mLearner.currency ?: ""
            itemView.clothesExpenseHeaderCurrencyTv.text = "THB"
            itemView.pocketExpenseHeaderCurrencyTv.text = mLearner.currency ?: ""
            itemView.roomExpensePerDayTv.text = String.format("(%s)", mDataManager.getDict("per_day"))
            itemView.pocketExpensePerDayTv.text = String.format("(%s)", mDataManager.getDict("per_day"))
            itemView.learnerNameTv.text = String.format("%s %s", mLearner.first_name, mLearner.last_name)

            // A null code hides the ID line; otherwise the line reads as the dictionary label, a
            // colon and the code.
            if (mLearner.code == null) {
                itemView.learnerIDTv.visibility = View.GONE
            } else {
                itemView.learnerIDTv.visibility = View.VISIBLE
                itemView.learnerIDTv.text = String.format("%s : %s", mDataManager.getDict("id"), mLearner.code)
            }
            itemView.learnerEmailTv.text = mLearner.email ?: ""

            // Reports the learner once per bind, before any text is set, so the listener hears of
            // it even when all three expenses are null.
            learnerItemFieldChange.onLearnerChanged(mLearner)

            // Each fee flag shows the shared title and expense layout plus its own container, so
            // any one enabled flag is enough to show the section.
            if (mDataManager.getRequestFormLearnerAccommodationFeeIsEnable()) {
                itemView.expensesTitleTv.visibility = View.VISIBLE
                itemView.learnerExpensesLayout.visibility = View.VISIBLE
                itemView.roomContainer.visibility = View.VISIBLE
            }
            if (mDataManager.getRequestFormLearnerAllowanceFeeEnable()) {
                itemView.expensesTitleTv.visibility = View.VISIBLE
                itemView.learnerExpensesLayout.visibility = View.VISIBLE
                itemView.pocketContainer.visibility = View.VISIBLE
            }
            if (mDataManager.getRequestFormLearnerApparelFeeEnable()) {
                itemView.expensesTitleTv.visibility = View.VISIBLE
                itemView.learnerExpensesLayout.visibility = View.VISIBLE
                itemView.clothesContainer.visibility = View.VISIBLE
            }

            // A recycled row first drops the watchers that wrote into the learner it showed before.
            watchers.forEach { (field, watcher) -> field.removeTextChangedListener(watcher) }
            watchers.clear()
            // Cleared before the new watchers, so a learner with no expense shows no earlier text.
            itemView.edtRoom.text.clear()
            itemView.edtPocket.text.clear()
            itemView.edtClothes.text.clear()
            itemView.edtRoom.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // An empty field stores 0 rather than null, as does text that is not a whole number
                // within Int range, e.g. "12.5" or "3000000000".
                override fun afterTextChanged(s: Editable?) {
                    val value = s.toString()
                    if (value.isEmpty()) {
                        mLearner.room_expense = 0;
                    } else {
                        mLearner.room_expense = value.toIntOrNull() ?: 0;
                    }

                    learnerItemFieldChange.onLearnerChanged(mLearner)
                }

            }.also { watchers.add(itemView.edtRoom to it) })

            itemView.edtPocket.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Same parsing as the room field: "40" stores 40, while empty or non-integer text
                // such as "abc" stores 0.
                override fun afterTextChanged(s: Editable?) {
                    val value = s.toString()
                    if (value.isEmpty()) {
                        mLearner.pocket_expense = 0;
                    } else {
                        mLearner.pocket_expense = value.toIntOrNull() ?: 0;
                    }
                    learnerItemFieldChange.onLearnerChanged(mLearner)
                }

            }.also { watchers.add(itemView.edtPocket to it) })

            itemView.edtClothes.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Same rules for clothes; the listener then gets the learner with all three
                // current values.
                override fun afterTextChanged(s: Editable?) {
                    val value = s.toString()
                    if (value.isEmpty()) {
                        mLearner.clothes_expense = 0;
                    } else {
                        mLearner.clothes_expense = value.toIntOrNull() ?: 0;
                    }
                    learnerItemFieldChange.onLearnerChanged(mLearner)
                }

            }.also { watchers.add(itemView.edtClothes to it) })


            // These setText calls run after the watchers are attached, so each one fires its
            // watcher, writes the value back into the learner and calls onLearnerChanged again. A
            // null expense leaves the field empty.
            mLearner.room_expense?.let {
                itemView.edtRoom.setText(it.toInt().toString())
            }

            mLearner.clothes_expense?.let {
                itemView.edtClothes.setText(it.toInt().toString())
            }

            mLearner.pocket_expense?.let {
                itemView.edtPocket.setText(it.toInt().toString())
            }

            // Indexes 0, 1 and 2 stand for room, pocket and clothes; a null edit flag counts as
            // false, so that field starts disabled.
            setFieldEnabled(0, mLearner.is_edit_room_expense ?: false)
            setFieldEnabled(1, mLearner.is_edit_pocket_expense ?: false)
            setFieldEnabled(2, mLearner.is_edit_clothes_expense ?: false)


            //check edit
            if (!restricted || (restricted && !allowEdit)) {
                disableEditing()
            }

            // Both handlers capture this bind's learner and are replaced on rebind, so a tap
            // always refers to the learner now shown.
            itemView.editIconImageView.setOnClickListener { view ->
                onItemClick(mLearner, view)
            }

            itemView.learnerDetailIcon.setOnClickListener { view ->
                showLearnerDialog(mLearner, view)
            }


        }

        /**
         * Forwards the learner to the ClickListener given in setListeners.
         */
        private fun onItemClick(learner: Learner, view: View) {
            clickListener.onLearnerClick(learner)
        }

        /**
         * Opens a LearnerDialog for this learner, built from the row's context and the data
         * manager.
         */
        private fun showLearnerDialog(learner: Learner, view: View) {
            val dialog = LearnerDialog(itemView.context, mDataManager)
            dialog.show(learner)
        }

        /**
         * Hides the edit icon and disables all three fields, leaving their text and backgrounds as
         * setFieldEnabled set them.
         */
        fun disableEditing() {
            itemView.editIconImageView.visibility  = View.GONE
            itemView.edtRoom.isEnabled = false
            itemView.edtClothes.isEnabled = false
            itemView.edtPocket.isEnabled = false
        }

        /**
         * An enabled field gets the gray stroke background and a disabled one loses its
         * background; an index other than 0, 1 or 2 changes nothing.
         */
        fun setFieldEnabled(type: Int, isEnabled: Boolean) {
            when (type) {
                0 -> {
                    if (isEnabled) {
                        itemView.edtRoom.isEnabled = true
                        itemView.edtRoom.setTextColorRes(R.color.black)
                        itemView.roomExpenseLayout.background = itemView.context.getDrawable(R.drawable.stroke_gray_rad_3)
                    } else {
                        itemView.edtRoom.isEnabled = false
                        itemView.edtRoom.setTextColorRes(R.color.black)
                        itemView.roomExpenseLayout.background = null
                    }
                }
                1 -> {
                    if (isEnabled) {
                        itemView.edtPocket.isEnabled = true
                        itemView.edtPocket.setTextColorRes(R.color.black)
                        itemView.pocketExpenseLayout.background = itemView.context.getDrawable(R.drawable.stroke_gray_rad_3)
                    } else {
                        itemView.edtPocket.isEnabled = false
                        itemView.edtPocket.setTextColorRes(R.color.black)
                        itemView.pocketExpenseLayout.background = null
                    }
                }
                2 -> {
                    if (isEnabled) {
                        itemView.edtClothes.isEnabled = true
                        itemView.edtClothes.setTextColorRes(R.color.black)
                        itemView.clothesExpenseLayout.background = itemView.context.getDrawable(R.drawable.stroke_gray_rad_3)
                    } else {
                        itemView.edtClothes.isEnabled = false
                        itemView.edtClothes.setTextColorRes(R.color.black)
                        itemView.clothesExpenseLayout.background = null
                    }
                }
            }
        }

    }

    companion object
}
