/*
 * Fills one criteria row from a CriteriaResult, using one of two looks chosen by is_display. A
 * displayed row restores the default colours and background and shows a numbered criteria label. A
 * row whose is_display is false shows the removed label, greyed out. Both paths then set the
 * shared labels, points, challenge, achievement and achievement group, and show or hide the
 * optional parts. Rows are recycled, so each branch sets every colour, background and visibility
 * the other may have changed.
 */
package app.criteria

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.CriteriaResult
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import java.text.NumberFormat
import java.util.Locale
import style.setBackgroundTintRes
import style.setTextColorRes

class CriteriaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Read once at construction, before any bind can grey the row, so it holds tvPoint's colour
     * from the layout. The displayed branch applies this one colour list to every text view it
     * resets, so all of them end up with tvPoint's colour whatever their own layout colour was.
     */
    private val defaultTextColors = itemView.findViewById<TextView>(ViewIds.tvPoint).textColors

    fun bind(item: CriteriaResult?, index: Int, mDataManager: DataManager) {
        // Only an explicit false hides the row. A null item or a null is_display both give false
        // here and take the displayed branch; for example, is_display = null gives isNotDisplay
        // false and a normal row.
        val isNotDisplay: Boolean = item?.is_display == false
        if(!isNotDisplay) {
            // A recycled row may come greyed from a removed criteria: take its styling back off.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCriteria).background = null
            itemView.findViewById<LinearLayout>(ViewIds.layoutCriteria).backgroundTintList = null
            listOf(ViewIds.tvCriteria, ViewIds.tvDateTime, ViewIds.tvPointHead, ViewIds.tvPoint, ViewIds.tvPointEnd,
                ViewIds.tvPointMultiply, ViewIds.tvChallengeFront, ViewIds.tvChallenge, ViewIds.tvAchievementFront,
                ViewIds.tvAchievement, ViewIds.tvAchievementDesc, ViewIds.tvAchievementGroupFront, ViewIds.tvAchievementGroup,
                ViewIds.tvAchievementGroupDesc).forEach { itemView.findViewById<TextView>(it).setTextColor(defaultTextColors) }
            // Rows are numbered from one: index 0 gives the criteria word followed by 1.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCriteria).text = String.format("%s %s", mDataManager.getDict("criteria"), index + 1)
            // A null or empty datetime_create hides the date. The else branch sets VISIBLE again
            // because a recycled row may arrive with the date hidden; the removed branch repeats
            // the same date logic.
            if (item?.datetime_create.isNullOrEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).visibility = View.GONE
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).visibility = View.VISIBLE
                val datetime = DateTimeUtil.normalizeDateTime(item?.datetime_create)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).text = DateTimeUtil.formatDateTime(datetime)
            }
        }else{
            // A criteria that is not displayed is shown greyed out as removed
            if (item?.datetime_create.isNullOrEmpty()) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).visibility = View.GONE
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).visibility = View.VISIBLE
                val datetime = DateTimeUtil.normalizeDateTime(item?.datetime_create)
                itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).text = DateTimeUtil.formatDateTime(datetime)
            }
            // Only colours and background are changed here; the displayed branch takes them back.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCriteria).text = mDataManager.getDict("remove")
            itemView.findViewById<TextViewCustom>(ViewIds.tvCriteria).background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_gray_rad_4)
            itemView.findViewById<LinearLayout>(ViewIds.layoutCriteria).setBackgroundTintRes(R.color.gray_light)
            itemView.findViewById<TextViewCustom>(ViewIds.tvCriteria).setTextColorRes(R.color.gray)
            itemView.findViewById<TextViewCustom>(ViewIds.tvDateTime).setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvPointHead).setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvPoint).setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvPointEnd).setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvPointMultiply).setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvChallengeFront).setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvChallenge).setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementFront).setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievement).setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementDesc).setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementGroupFront).setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementGroup).setTextColorRes(R.color.gray_medium)
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementGroupDesc).setTextColorRes(R.color.gray_medium)
        }

        // Both branches reach these four labels, and each is the dictionary string followed by a
        // colon.
        itemView.findViewById<TextView>(ViewIds.tvPointHead).text = String.format("%s:", mDataManager.getDict("point"))
        itemView.findViewById<TextView>(ViewIds.tvChallengeFront).text = String.format("%s:", mDataManager.getDict("challenge"))
        itemView.findViewById<TextView>(ViewIds.tvAchievementFront).text = String.format("%s:", mDataManager.getDict("achievement"))
        itemView.findViewById<TextView>(ViewIds.tvAchievementGroupFront).text = String.format("%s:", mDataManager.getDict("achievement_group"))
        // item must be non-null here, or the !! throws NullPointerException. After this line the
        // compiler treats item as non-null, which is why later lines can read item.challenge
        // without a safe call. Locale.US groups thousands with commas, so a total of 12345 shows
        // as 12,345.
        itemView.findViewById<TextView>(ViewIds.tvPoint).text = NumberFormat.getNumberInstance(Locale.US).format(item!!.total_point).toString()
        // The unit text comes from ChoiceFormatter.pickChoice, given the point_unit dictionary
        // string and the total as an Int. toInt drops any fraction, so 2.9 is passed as 2.
        itemView.findViewById<TextView>(ViewIds.tvPointEnd).text = ChoiceFormatter.pickChoice(mDataManager.getDict("point_unit"), item?.total_point?.toInt())
        // Shows how the total was formed, with a leading space: point 10 and multiplier 3 give "
        // (10 x 3)".
        itemView.findViewById<TextView>(ViewIds.tvPointMultiply).text = String.format(" (%s x %s)", NumberFormat.getNumberInstance(Locale.US).format(item?.point), NumberFormat.getNumberInstance(Locale.US).format(item?.multiplier))
        // challenge must be non-null or the !! throws, and the template writes a null name as the
        // text null.
        itemView.findViewById<TextView>(ViewIds.tvChallenge).text = "${item.challenge!!.name}"
        itemView.findViewById<TextView>(ViewIds.tvAchievement).text = item?.achievement!!.name

        // Only an exact empty string hides the description; a null desc leaves the view visible
        // with null text. The visible branch sets VISIBLE again because recycled rows may arrive hidden.
        if (item.achievement?.desc == "") {
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementDesc).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementDesc).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementDesc).text = item.achievement?.desc
        }

        // A present group shows its container and name; without one, the whole group container is
        // hidden.
        if (item.achievement?.achievement_group != null) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutAchievementGroup).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementGroup).text = item.achievement?.achievement_group?.name
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutAchievementGroup).visibility = View.GONE
        }
        // The group description needs a group and a non-empty desc; as with the other GONE
        // branches, the visible branch re-shows the view on rebind.
        if (item.achievement?.achievement_group != null && item.achievement?.achievement_group!!.desc != "") {
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementGroupDesc).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementGroupDesc).text = item.achievement?.achievement_group?.desc
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvAchievementGroupDesc).visibility = View.GONE
        }
    }
}
