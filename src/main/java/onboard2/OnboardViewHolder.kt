/*
 * Renders an onboarding content card. It shows a circular cover image, the name, an optional
 * provider and category, and a code badge in the onboard colour. When gamification is on, it also
 * shows current points and an icon that opens CriteriaDetailActivity. bind runs once, at
 * construction, from the onboard and criteria it was given, and criteria may be null.
 */
package onboard2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import style.loadCircularImage
import style.setStrokeAndColorHex
import style.setTextColorHex
import java.text.NumberFormat
import java.util.Locale

class OnboardViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val onboard: Onboard,
    private val criteria: Criteria?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast throws at construction if the context is not an Activity.
     */
    private val activity = context as Activity

    init {
        bind()
    }

    private fun openCriteriaDetail(view: View) {
        // The detail screen opens only when results has entries. It is passed the fixed
        // "onboard.onboard" string and this onboard's id.
        if (criteria?.results!!.isNotEmpty()) {
            CriteriaDetailActivity.start(
                activity,
                dataManager,
                criteria,
                "onboard.onboard",
                onboard.id
            )
        }
    }

    fun bind() {
        val imgCover = itemView.findViewById<ImageView>(ViewIds.imgCover)
        imgCover.loadCircularImage(onboard.image)

        val title = itemView.findViewById<TextViewCustom>(ViewIds.tvTitle)
        title.text = onboard.name

        // The provider label needs both the enabled flag and a non-null provider name. Otherwise
        // its visibility is left as set in the layout.
        if (dataManager.providerIsEnabled) {
            onboard.provider?.name?.let {
                val providerName = itemView.findViewById<TextViewCustom>(ViewIds.tvProvider)
                providerName.text = String.format("%s: %s", dataManager.getDict("content_provider"), it)
                providerName.visibility = View.VISIBLE
            }
        }

        onboard.category?.name?.let {
            val category = itemView.findViewById<TextViewCustom>(ViewIds.tvCategory)
            category.text = String.format("%s: %s", dataManager.getDict("category"), it)
            category.visibility = View.VISIBLE
        }

        val contentCode = itemView.findViewById<TextViewCustom>(ViewIds.tvId)
        // The template turns a null code into the text "null". The check below hides the badge in
        // that case.
        contentCode.text = String.format("%s : %s", dataManager.getDict("onboard_id"), "${onboard.code}")
        contentCode.setTextColorHex(dataManager.contentOnboardColor)
        contentCode.setStrokeAndColorHex(2, dataManager.contentOnboardColor)

        // A null or empty code hides the badge, while its text and colours are still set.
        if (onboard.code.isNullOrEmpty()) {
            contentCode.visibility = View.GONE
        }

        if (dataManager.gamificationIsEnable) {
            val criteriaLayout = itemView.findViewById<LinearLayout>(ViewIds.layoutCriteria)
            criteriaLayout.visibility = View.VISIBLE

            val txtPoint = itemView.findViewById<TextView>(ViewIds.tvPoint)
            // The US locale groups digits with commas, so for example 12345 is shown as "12,345".
            val formatter = NumberFormat.getNumberInstance(Locale.US)
            // "Current" is a literal, while the unit comes from the "point" dictionary entry.
            txtPoint.text = String.format("%s %s %s", "Current", formatter.format(criteria?.current_point), dataManager.getDict("point"))

            val rightArrow = itemView.findViewById<ImageView>(ViewIds.imgArrow)
            rightArrow.setColorFilter(Color.parseColor(dataManager.headerBackgroundColor))

            // The detail icon is hidden when results is null or empty.
            if (criteria?.results.isNullOrEmpty()) {
                itemView.findViewById<ImageView>(ViewIds.imgCriteriaDetail).visibility = View.GONE
            }

            // The listener is attached whether or not the icon is hidden. openCriteriaDetail
            // repeats the check on results.
            itemView.findViewById<ImageView>(ViewIds.imgCriteriaDetail).setOnClickListener { openCriteriaDetail(it) }
        }
    }
}
