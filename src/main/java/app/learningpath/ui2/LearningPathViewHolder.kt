/*
 * Fills one learning path card with its metadata and competency tags, all inside the constructor,
 * from the single LearningPath passed in. The card shows view, duration, item and survey counts,
 * plus an expiry or date-range line. Icon colours come from DataManager colour strings passed
 * through Color.parseColor, and labels come from DataManager.getDict keys. Competency tags are
 * built by TagViewBuilder, with this holder passed in as both the see-more/see-less listener and
 * the click listener. The fields hold the expand state that init and those callbacks share.
 */
package app.learningpath.ui2

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.R
import com.talsazo.hrd.custom.dialog.custom.CompetencyDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout
import app.ui.ChoiceFormatter
import style.setTextColorHex
import style.setBackgroundTintHex

/**
 * The views show only the LearningPath given at construction, because every binding step runs once
 * in init and no other method rebinds the header rows.
 */
class LearningPathViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mLearningPath: LearningPath
) : RecyclerView.ViewHolder(itemView), TagViewBuilder.CompetencySeeMoreListener, TagViewBuilder.CompetencyClickListener {

    /**
     * Start index passed to addCompetencyTags: 0 when collapsed, maxVisibleCount after "see more".
     */
    private var visibleStart = 0
    /**
     * Second range value passed to addCompetencyTags by the callbacks; init passes its own local
     * initialCount instead.
     */
    private var visibleCount = 0
    private var expanded = false
    /**
     * Number of competency tags shown while collapsed.
     */
    private var maxVisibleCount = 5
    private var competencyCount = 0
    /**
     * True when competencies exceed maxVisibleCount; passed through to TagViewBuilder on every
     * build.
     */
    private var hasOverflow = false
    /**
     * Set in init just before the first tag build, so init adds tags at most once.
     */
    private var tagsBound = false

    init {

        mLearningPath.count_view?.toInt()

        itemView.findViewById<TextViewCustom>(R.id.video_type_tv).text = mDataManager.getDict("overview")
        itemView.findViewById<ImageView>(R.id.video_type_iv).setColorFilter(
            Color.parseColor(
                mDataManager.informationColor
            )
        )
        itemView.findViewById<LinearLayout>(R.id.video_type_layout).visibility = View.VISIBLE

        val textViewPlaylistTotalViews = itemView.findViewById<TextViewCustom>(R.id.tvViews)
        textViewPlaylistTotalViews.setTextColorHex(
            mDataManager.informationColor

        )
        itemView.findViewById<TextViewCustom>(R.id.tvViews).text =
            ChoiceFormatter.formatChoice(mDataManager.getDict("views"), mLearningPath.count_view)

        itemView.findViewById<ImageView>(R.id.video_month_iv).setColorFilter(
            Color.parseColor(
                mDataManager.primaryColor
            )
        )

        // is_certificate is nullable, so null and false both leave lui_certificate at its layout
        // visibility.
        if (mLearningPath.is_certificate != null) {
            if (mLearningPath.is_certificate) {
                itemView.findViewById<LinearLayout>(R.id.lui_certificate).visibility = View.VISIBLE
            }
        }

        itemView.findViewById<ImageView>(R.id.video_duration_iv).setColorFilter(
            Color.parseColor(
                mDataManager.primaryColor
            )
        )
        // A null duration is formatted as 0, so the text is always set even when the row stays
        // hidden below.
        itemView.findViewById<TextViewCustom>(R.id.video_duration_tv).text = String.format(
            "%s %s",
            mDataManager.getDict("total"),
            DateTimeUtil.formatHms(mLearningPath.duration?.toInt() ?: 0)
        )

        // The duration row is made visible only for a positive duration; null or 0 leaves the
        // layout default.
        if ((mLearningPath.duration?.toInt() ?: 0) > 0) {
            itemView.findViewById<LinearLayout>(R.id.video_duration_layout).visibility = View.VISIBLE
        }

        itemView.findViewById<ImageView>(R.id.video_item_iv).setColorFilter(
            Color.parseColor(
                mDataManager.primaryColor
            )
        )
        itemView.findViewById<TextViewCustom>(R.id.video_item_tv).text = ChoiceFormatter.formatChoice(mDataManager.getDict("items"), mLearningPath.count_item)

        // A null or zero item count leaves the item row at its layout visibility, although its
        // text was already set.
        if (mLearningPath.count_item != null && mLearningPath.count_item > 0) {
            itemView.findViewById<LinearLayout>(R.id.video_item_layout).visibility = View.VISIBLE
        }


        // The survey row is shown when count_survey is null as well as when nonzero, so
        // formatChoice may receive null here; only an explicit 0 skips the row.
        if (mLearningPath.count_survey == null || mLearningPath.count_survey != 0) {
            itemView.findViewById<LinearLayout>(R.id.survey_type_layout).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(R.id.survey_type_tv).text = ChoiceFormatter.formatChoice(mDataManager.getDict("surveys"), mLearningPath.count_survey)
            itemView.findViewById<ImageView>(R.id.survey_type_iv).setColorFilter(
                Color.parseColor(
                    mDataManager.primaryColor
                )
            )
        }

        itemView.findViewById<ImageView>(R.id.video_layout_time_iv).setColorFilter(
            Color.parseColor(
                mDataManager.primaryColor
            )
        )


        val dateTimeUtil = DateTimeUtil
        // Picks the date line in order. A transaction on a type-0 path shows the transaction end.
        // Otherwise a null or nonzero duration_expire shows datetime_expire, or no_expiry when it
        // normalizes to null or empty. Otherwise it shows the start–end range, or no_expiry when
        // datetime_end is null. Example: type 1, duration_expire 0, both dates set, gives the
        // third branch and formatDateRange(start, end).
        when {
            mLearningPath.transaction != null && mLearningPath.type_learning_path == 0 -> {
                val endDate = dateTimeUtil.normalizeDateTime(mLearningPath.transaction.datetime_end)
                itemView.findViewById<TextViewCustom>(R.id.video_datetime).text = String.format(
                    "%s %s", mDataManager.getDict("expired_on"),
                    dateTimeUtil.formatDisplayDate(endDate)
                )
            }
            mLearningPath.duration_expire == null || mLearningPath.duration_expire != 0 -> {
                val expireDate = dateTimeUtil.normalizeDateTime(mLearningPath.datetime_expire)

                when {
                    expireDate == null || expireDate.isEmpty() -> {
                        itemView.findViewById<TextViewCustom>(R.id.video_datetime).text =
                            mDataManager.getDict("no_expiry")
                    }
                    else -> {
                        itemView.findViewById<TextViewCustom>(R.id.video_datetime).text =
                            String.format(
                                "%s %s",
                                mDataManager.getDict("expired_on"),
                                dateTimeUtil.formatDisplayDate(expireDate)
                            )
                    }
                }
            }
            else -> {
                // The start is normalized before the end is checked, so it is computed even when
                // the no_expiry branch follows.
                val dateStart = dateTimeUtil.normalizeDateTime(mLearningPath.datetime_start)
                when {
                    mLearningPath.datetime_end == null -> {
                        itemView.findViewById<TextViewCustom>(R.id.video_datetime).text =
                            mDataManager.getDict("no_expiry")
                    }
                    else -> {
                        val dateEnd = dateTimeUtil.normalizeDateTime(mLearningPath.datetime_end)
                        itemView.findViewById<TextViewCustom>(R.id.video_datetime).text =
                            dateTimeUtil.formatDateRange(dateStart, dateEnd)
                    }
                }
            }
        }





        val tagImage = itemView.findViewById<ImageView>(R.id.iconCompetency)
        tagImage.setBackgroundTintHex(
            mDataManager.primaryColor

        )

        // An empty or null competency list hides the whole tag area, and no tags are built.
        if (mLearningPath.competency_list.isNullOrEmpty()) {
            itemView.findViewById<LinearLayout>(R.id.tag_layout).visibility = View.GONE
        } else {
            competencyCount = mLearningPath.competency_list?.size ?: 0
            hasOverflow = competencyCount > maxVisibleCount
            itemView.findViewById<LinearLayout>(R.id.tag_layout).visibility = View.VISIBLE
            // Caps the first build at maxVisibleCount. With 8 competencies this gives 5 and
            // hasOverflow true; with 3 it gives 3 and hasOverflow false.
            val initialCount = if (competencyCount > maxVisibleCount) maxVisibleCount else competencyCount
            
            if (!tagsBound) {
                tagsBound = true
                val tagViewBuilder = TagViewBuilder(itemView.context)
                tagViewBuilder.addCompetencyTags(
                    itemView.findViewById(R.id.layoutItemTag),
                    mLearningPath.competency_list,
                    visibleStart,
                    initialCount,
                    mDataManager,
                    hasOverflow,
                    expanded,
                    this,
                    this
                )
            }
        }

        itemView.findViewById<LinearLayout>(R.id.learning_path_info_layout).visibility = View.VISIBLE
    }

    /**
     * Expands in place: the child at index maxVisibleCount, the first position after the collapsed
     * tags, is removed. Tags are then appended starting at that index, without clearing the first
     * ones. With 8 competencies, the builder receives start 5 and 8 with expanded true.
     */
    override fun onCompetencySeeMore() {
        expanded = true
        visibleStart = maxVisibleCount
        visibleCount = competencyCount
        val flexBoxLayout = itemView.findViewById<FlexboxLayout>(R.id.layoutItemTag)
        // This relies on the flexbox holding a child at index maxVisibleCount, which is past the
        // collapsed tags built earlier.
        flexBoxLayout.removeViewAt(maxVisibleCount)
        TagViewBuilder(itemView.context)
            .addCompetencyTags(
                flexBoxLayout,
                mLearningPath.competency_list ?: arrayListOf(),
                visibleStart,
                visibleCount,
                mDataManager,
                hasOverflow,
                expanded,
                this,
                this
            )
    }

    /**
     * Collapses by clearing every tag and rebuilding from index 0. With expanded false and the
     * same capped count, the builder receives the same arguments that init used.
     */
    override fun onCompetencySeeLess() {
        expanded = false
        visibleStart = 0
        visibleCount = if (competencyCount > maxVisibleCount) maxVisibleCount else competencyCount
        // clearTags runs first, so the rebuilt collapsed tags do not stack on the expanded ones.
        TagViewBuilder(itemView.context).clearTags(itemView.findViewById(R.id.layoutItemTag))
        TagViewBuilder(itemView.context)
            .addCompetencyTags(
                itemView.findViewById(R.id.layoutItemTag),
                mLearningPath.competency_list ?: arrayListOf(),
                visibleStart,
                visibleCount,
                mDataManager,
                hasOverflow,
                expanded,
                this,
                this
            )
    }

    /**
     * Tapping a tag opens a CompetencyDialog for that competency, built with the constructor's
     * context rather than the item view's context.
     */
    override fun onCompetencyClick(competency: Competency) {
        CompetencyDialog(context, mDataManager, competency).show()
    }
}
