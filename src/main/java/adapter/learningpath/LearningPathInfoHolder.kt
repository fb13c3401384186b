/*
 * Fills the header row of a learning path with its name, a date line and an optional points box,
 * all colored from the path's theme config. bindDetails runs once from init, so the holder shows
 * the LearningPath passed to its constructor. The date line comes from one of three cases: a
 * transaction on a type 0 path, a path whose duration_expire is 0, or any other path, which uses
 * datetime_expire. Dictionary entries supply the date and point labels, and the index supplies the
 * point count.
 */
package adapter.learningpath

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.setImageTintHex
import style.setImageTintRes
import style.setTextColorHex

class LearningPathInfoHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val mLearningPath: LearningPath, private val index: Int):
    RecyclerView.ViewHolder(itemView) {

    /**
     * The !! throws NullPointerException when the path has no theme config or no config inside it,
     * so construction requires both.
     */
    private val themeConfig = mLearningPath.theme_config?.config!!

    /**
     * The cast throws ClassCastException if the holder is built with a context that is not an
     * Activity.
     */
    private val activity = context as Activity

    init {
        bindDetails()
    }
    fun bindDetails()
    {
        val root = this.itemView
        root.findViewById<TextViewCustom>(ViewIds.tvName).text = mLearningPath.name
        root.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorHex(themeConfig.text_color)
        root.findViewById<TextViewCustom>(ViewIds.tvDate).setTextColorHex(themeConfig.tertiary_text_color)
        root.findViewById<ImageView>(ViewIds.imgCalendar).setImageTintHex(themeConfig.tertiary_text_color)
        // In this branch the shown date is the transaction's datetime_end, while the path's
        // datetime_expire only decides whether a date appears; if either normalizes to null or
        // empty, the no_expiry text is shown.
        if (mLearningPath.transaction != null && mLearningPath.type_learning_path == 0) {
            val endDate = DateTimeUtil.normalizeDateTime(mLearningPath.transaction!!.datetime_end)
            val expire = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_expire)

            if (!expire.isNullOrEmpty() && !endDate.isNullOrEmpty()) {
                root.findViewById<TextViewCustom>(ViewIds.tvDate).text =
                    "${mDataManager.getDict("expired_on")} ${DateTimeUtil.formatDisplayDate(endDate)}"
            } else {
                root.findViewById<TextViewCustom>(ViewIds.tvDate).text =
                    mDataManager.getDict("no_expiry")
            }
        } else {
            // Reached when there is no transaction or the type is not 0. With duration_expire 0, a
            // missing datetime_end gives no_expiry; otherwise tvDate shows the range from start to
            // end.
            if (mLearningPath.duration_expire == 0) {
                val dateStart = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_start)
                if(mLearningPath.datetime_end == null)
                {
                    root.findViewById<TextViewCustom>(ViewIds.tvDate).text = mDataManager.getDict("no_expiry")
                }
                else
                {
                    val dateEnd = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_end)
                    root.findViewById<TextViewCustom>(ViewIds.tvDate).text = DateTimeUtil.formatDateRange(dateStart, dateEnd)
                }
            } else {
                val endDate = DateTimeUtil.normalizeDateTime(mLearningPath.datetime_expire)

                // A null duration_expire also lands in this branch, since null is not 0, and there
                // it falls back to no_expiry even when an expiry date exists.
                if (!endDate.isNullOrEmpty() && mLearningPath.duration_expire != null) {
                    root.findViewById<TextViewCustom>(ViewIds.tvDate).text =
                        "${mDataManager.getDict("expired_on")} ${DateTimeUtil.formatDisplayDate(endDate)}"
                } else {
                    root.findViewById<TextViewCustom>(ViewIds.tvDate).text =
                        mDataManager.getDict("no_expiry")
                }
            }
        }

        if(mDataManager.getGamificationIsEnable())
        {
            root.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.VISIBLE
            // The index is shown as the point count, and the unit text is picked from the
            // point_unit entry using that same number.
            root.findViewById<TextViewCustom>(ViewIds.tvPointHead).text = index.toString()
            root.findViewById<TextViewCustom>(ViewIds.tvPointDesc).text = ChoiceFormatter.pickChoice(mDataManager.getDict("point_unit"), index)
        }
        else
        {
            root.findViewById<LinearLayout>(ViewIds.layoutPoint).visibility = View.GONE
        }

        // Requires the layout's background to be a GradientDrawable, and it is recolored even when
        // the box is hidden. The end color is listed first, so the gradient runs from end color to
        // start color. Color.parseColor throws IllegalArgumentException on a string it cannot
        // parse.
        val drawable = (root.findViewById<LinearLayout>(ViewIds.layoutPoint).background as GradientDrawable)
        drawable.colors = intArrayOf(
            Color.parseColor(themeConfig.point_box_background_end_color),
            Color.parseColor(themeConfig.point_box_background_start_color)
        )
        root.findViewById<LinearLayout>(ViewIds.layoutPoint).setBackground(drawable)
        root.findViewById<TextViewCustom>(ViewIds.tvPointHead).setTextColorHex(themeConfig.point_box_text_color)
        root.findViewById<TextViewCustom>(ViewIds.tvPointDesc).setTextColorHex(themeConfig.point_box_text_color)
        // The icon tint is fixed to white regardless of the theme.
        root.findViewById<ImageView>(ViewIds.iconPoint).setImageTintRes(R.color.white)
    }
}
