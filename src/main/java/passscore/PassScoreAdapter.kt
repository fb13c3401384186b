/*
 * Lists exam section results, one row per ProgressSectionList item, each with a row number, two
 * score columns and a status label. setup must run before the adapter is bound, because bind reads
 * the lateinit dataManager and list, and the flags it stores decide whether scores are shown or
 * masked. Rows alternate their background tint by position. The status label's text and colour
 * come from a QuestionHintView style looked up for each row's status.
 */
package passscore

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.ProgressSectionList
import com.talsazo.hrd.util.QuestionHintView

import con.conicle.aia.betogether.R

import style.inflate
import style.setBackgroundTintRes
import style.setTextColorHex

class PassScoreAdapter : RecyclerView.Adapter<PassScoreAdapter.PassScoreViewHolder>() {
    private lateinit var dataManager: DataManager
    private lateinit var progressSectionList: List<ProgressSectionList>
    private var scoreVisible = false
    private var secondScoreVisible = false
    private var passScore = 0

    inner class PassScoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @SuppressLint("SetTextI18n")
        fun bind(item: ProgressSectionList) {
            // Even positions get color_background and odd ones white, so the first row is tinted;
            // the shown number is position plus one, starting at 1.
            if (adapterPosition % 2 == 0) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutBackground).setBackgroundTintRes(R.color.color_background)
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutBackground).setBackgroundTintRes(R.color.white)
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvNumber).setText((adapterPosition + 1).toString())

            // is_regrade is compared with true, so null counts as not regraded. A regraded row
            // shows old_score in the first column and userScore in the second; with scoreVisible
            // false both read "-/" plus fullScore, for example "-/10".
            if (item.is_regrade == true) {
                if (scoreVisible) itemView.findViewById<TextViewCustom>(ViewIds.tvScore).setText(item.old_score.toString() + "/" + item.fullScore) else itemView.findViewById<TextViewCustom>(
                    ViewIds.tvScore
                ).setText("-/" + item.fullScore)
                if (scoreVisible) itemView.findViewById<TextViewCustom>(ViewIds.tvSecondScore).setText(item.userScore.toString() + "/" + item.fullScore) else itemView.findViewById<TextViewCustom>(
                    ViewIds.tvSecondScore
                ).setText("-/" + item.fullScore)
            } else {
                // A non-regraded row repeats userScore in the second column only when
                // secondScoreVisible is set, and otherwise shows a bare "-" there; with userScore
                // 7, fullScore 10 and both flags set, both columns read "7/10".
                if (scoreVisible) itemView.findViewById<TextViewCustom>(ViewIds.tvScore)
                    .setText(item.userScore.toString() + "/" + item.fullScore) else itemView.findViewById<TextViewCustom>(
                    ViewIds.tvScore
                ).setText("-/" + item.fullScore)
                if (secondScoreVisible) {
                    if (scoreVisible) itemView.findViewById<TextViewCustom>(ViewIds.tvSecondScore)
                        .setText(item.userScore.toString() + "/" + item.fullScore) else itemView.findViewById<TextViewCustom>(
                        ViewIds.tvSecondScore
                    ).setText("-/" + item.fullScore)
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvSecondScore).setText("-")
                }
            }

            // A passScore of 300 gives every row the status 300; any other passScore uses the
            // item's own status, or 0 when that is null.
            val status = if (passScore == 300) passScore else item.status ?: 0
            // The style's label is used as a dictionary key for the shown text, and its colour is
            // applied as a hex text colour.
            val hintStyle = QuestionHintView(itemView.context, dataManager).getStatusStyle(1, status, true)
            itemView.findViewById<TextViewCustom>(ViewIds.statusTextView).setText(dataManager.getDict(hintStyle.label))
            itemView.findViewById<TextViewCustom>(ViewIds.statusTextView).setTextColorHex(hintStyle.color)
        }
    }

    /**
     * context must be an Activity or the cast throws ClassCastException. Nothing here notifies the
     * adapter, so new values reach the screen only when rows are bound afterwards.
     */
    fun setup(
        context: Context,
        dataManager: DataManager,
        progressSectionList: List<ProgressSectionList>,
        scoreVisible: Boolean,
        secondScoreVisible: Boolean,
        passScore: Int
    ) {
        setContext(context)
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.progressSectionList = progressSectionList
        this.scoreVisible = scoreVisible
        this.secondScoreVisible = secondScoreVisible
        this.passScore = passScore
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PassScoreViewHolder {
        val view = parent.inflate(R.layout.item_pass_score)
        return PassScoreViewHolder(view)
    }

    override fun onBindViewHolder(holder: PassScoreViewHolder, position: Int) {
        holder.bind(progressSectionList[position])
    }

    override fun getItemCount(): Int {
        return progressSectionList.size
    }

    fun setContext(context: Context) {
    }

    fun setActivity(activity: Activity) {

    }

}
