/*
 * Fills one RecyclerView row that summarizes a course, an onboard or a learning path. It shows a
 * section and material count line, the total duration, the time spent, the expiry date and the
 * days left. The holder takes three nullable sources, and bind runs once from init. For each field
 * in turn, bind writes the course value first, then the onboard value, then the learning path
 * value. When more than one source is non-null, the later source's value replaces the earlier one
 * for every field it sets. Labels come from DataManager.getDict keys, and the four icons and four
 * titles are tinted with DataManager.getPrimaryColor.
 */
package app.course.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.DisplayHelper
import app.ui.ChoiceFormatter
import con.conicle.aia.betogether.R
import style.setTextColorHex
import java.util.Locale

/**
 * All data is fixed by the constructor, so calling bind again writes the same text. When all three
 * sources are null, bind sets only the three fixed titles, the four icon tints and the four title
 * colours.
 */
class CourseInfoHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val course: Course?,
    private val onboard: Onboard?,
    private val learningPath: LearningPath?,
) : RecyclerView.ViewHolder(itemView) {

    init {
        // Binding from init fills the row as soon as the holder is built. The item view must
        // already contain every ViewIds view that bind looks up, because each findViewById result
        // is used without a null check.
        bind()
    }

    /**
     * Maps a content code from content_count_list to the dictionary text for that kind of content;
     * for example, "exam.exam" reads the entry under "tests". Any other code yields an empty
     * string, which is passed on to formatChoice unchanged.
     */
    private fun getContentDictName(code: String): String {
        return when (code) {
            "activity.activity" -> {
                dataManager.getDict("activities")
            }
            "course.course" -> {
                dataManager.getDict("courses")
            }
            "exam.exam" -> {
                dataManager.getDict("tests")
            }
            else -> {
                ""
            }
        }
    }

    fun bind() {
        // These three titles are set before any source is checked, so they appear even when
        // course, onboard and learningPath are all null. The day-left title is set later, and only
        // from the day_left choice.
        itemView.findViewById<TextViewCustom>(ViewIds.TV_TOTAL_TIME_TITLE).text = dataManager.getDict("total_time")
        itemView.findViewById<TextViewCustom>(ViewIds.TV_TIME_SPENDING_TITLE).text = dataManager.getDict("time_spending")
        itemView.findViewById<TextViewCustom>(ViewIds.TV_EXPIRY_DATE_TITLE).text = dataManager.getDict("expired_date")

        if (course != null) {
            // The check passes for a non-empty list and also for a null section_list, because null
            // != 0. An empty list skips this branch.
            if (course.section_list?.size != 0) {
                val tvCourseSectionMaterial = itemView.findViewById<TextViewCustom>(ViewIds.TV_COURSE_SECTION_MATERIAL)
                tvCourseSectionMaterial.visibility = View.VISIBLE
                // Each count is run through formatChoice with its dictionary pattern and then
                // lowercased in the device locale, so it can follow the "total" word inside one
                // sentence.
                val sectionText = ChoiceFormatter.formatChoice(dataManager.getDict("sections"), course.count_section).lowercase(Locale.getDefault())
                val materialText = ChoiceFormatter.formatChoice(dataManager.getDict("materials"), course.count_material).lowercase(Locale.getDefault())
                tvCourseSectionMaterial.text =
                    String.format(
                        "%s %s %s",
                        dataManager.getDict("total"),
                        sectionText,
                        materialText,
                    )
            }

            // This block runs after the one above and replaces its text whenever the required or
            // optional count is above zero; null counts are treated as 0 here. For example, 3
            // required and 0 optional gives total, sections, with, the required text for 3, and,
            // then the optional text for 0.
            if ((course.count_material_required ?: 0) > 0 || (course.count_material_optional ?: 0) > 0) {
                val tvCourseSectionMaterial = itemView.findViewById<TextViewCustom>(ViewIds.TV_COURSE_SECTION_MATERIAL)
                tvCourseSectionMaterial.visibility = View.VISIBLE
                val sectionText = ChoiceFormatter.formatChoice(dataManager.getDict("sections"), course.count_section).lowercase(Locale.getDefault())
                val requiredMaterialText = ChoiceFormatter.formatChoice(dataManager.getDict("mandatory_materials"), course.count_material_required).lowercase(Locale.getDefault())
                val optionalMaterialText = ChoiceFormatter.formatChoice(dataManager.getDict("optional_materials"), course.count_material_optional).lowercase(Locale.getDefault())
                tvCourseSectionMaterial.text =
                    String.format(
                        "%s %s %s %s %s %s",
                        dataManager.getDict("total"),
                        sectionText,
                        dataManager.getDict("with"),
                        requiredMaterialText,
                        dataManager.getDict("and"),
                        optionalMaterialText,
                    )
            }

            // The LL_PANTAUAN_BUTTON row is visible only when is_access_content is true. Both
            // false and null hide it with GONE, so it takes no layout space.
            if (course.is_access_content == true) {
                itemView.findViewById<LinearLayout>(ViewIds.LL_PANTAUAN_BUTTON).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.LL_PANTAUAN_BUTTON).visibility = View.GONE
            }
        }

        if (onboard != null) {
            // The summary row is only ever made visible in this method. When no branch applies, it
            // keeps whatever visibility and text it already had.
            if (onboard.content_count_list.size != 0) {
                val tvCourseSectionMaterial = itemView.findViewById<TextViewCustom>(ViewIds.TV_COURSE_SECTION_MATERIAL)
                tvCourseSectionMaterial.visibility = View.VISIBLE
                val sectionText = ChoiceFormatter.formatChoice(dataManager.getDict("sections"), onboard.count_section).lowercase(Locale.getDefault())
                // The base text ends with a space, so the first segment appended below follows it
                // directly.
                tvCourseSectionMaterial.text =
                    String.format(
                        "%s %s ",
                        dataManager.getDict("total"),
                        sectionText,
                    )
                // Append every content type that has at least one item to the summary
                var summaryText = tvCourseSectionMaterial.text as String
                onboard.content_count_list.filter { it.count > 0 }.size
                // Only entries with a count above zero are listed. The first entry gets the "with"
                // word and each later one gets a leading comma. Example: activity 2, exam 0 and
                // course 1 give the base, then with plus the activities text for 2, then a comma
                // plus the courses text for 1; the exam entry is dropped.
                onboard.content_count_list.filter { it.count > 0 }.forEachIndexed { index, content ->
                    summaryText +=
                        if (index == 0) {
                            String.format("%s %s", dataManager.getDict("with"), ChoiceFormatter.formatChoice(getContentDictName(content.code), content.count).lowercase(Locale.getDefault()))
                        } else {
                            String.format(", %s", ChoiceFormatter.formatChoice(getContentDictName(content.code), content.count).lowercase(Locale.getDefault()))
                        }
                }
                // If every count is zero, the loop appends nothing, and the row shows only total
                // and sections followed by the trailing space.
                itemView.findViewById<TextViewCustom>(ViewIds.TV_COURSE_SECTION_MATERIAL).text = summaryText
            }
        }

        if (learningPath != null) {
            // Builds the summary the same way as the onboard branch. Because this branch runs
            // after it, the learning path text replaces the onboard text when both sources are
            // present.
            if (learningPath.content_count_list.size != 0) {
                val tvCourseSectionMaterial = itemView.findViewById<TextViewCustom>(ViewIds.TV_COURSE_SECTION_MATERIAL)
                tvCourseSectionMaterial.visibility = View.VISIBLE
                val sectionText = ChoiceFormatter.formatChoice(dataManager.getDict("sections"), learningPath.count_section).lowercase(Locale.getDefault())
                tvCourseSectionMaterial.text =
                    String.format(
                        "%s %s ",
                        dataManager.getDict("total"),
                        sectionText,
                    )
                // Append every content type that has at least one item to the summary
                var summaryText = tvCourseSectionMaterial.text as String
                learningPath.content_count_list.filter { it.count > 0 }.size
                learningPath.content_count_list.filter { it.count > 0 }.forEachIndexed { index, content ->
                    summaryText +=
                        if (index == 0) {
                            String.format("%s %s", dataManager.getDict("with"), ChoiceFormatter.formatChoice(getContentDictName(content.code), content.count).lowercase(Locale.getDefault()))
                        } else {
                            String.format(", %s", ChoiceFormatter.formatChoice(getContentDictName(content.code), content.count).lowercase(Locale.getDefault()))
                        }
                }
                itemView.findViewById<TextViewCustom>(ViewIds.TV_COURSE_SECTION_MATERIAL).text = summaryText
            }
        }
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // getPrimaryColor must return a form such as #RRGGBB. The same colour is parsed again for
        // each later icon.
        itemView.findViewById<ImageView>(ViewIds.IV_DURATION).setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
        val tvTotalTimeTitle = itemView.findViewById<TextViewCustom>(ViewIds.TV_TOTAL_TIME_TITLE)
        tvTotalTimeTitle.setTextColorHex(dataManager.getPrimaryColor())
        if (course != null) {
            val duration = course.duration
            if (duration != null) {
                // The duration is converted with toInt and then formatted by formatHms. When
                // duration is null, the value view keeps its existing text.
                itemView.findViewById<TextViewCustom>(ViewIds.TV_TOTAL_TIME_VALUE).text = DateTimeUtil.formatHms(duration.toInt())
            }
        }
        if (onboard != null) {
            val duration = onboard.duration
            if (duration != null) {
                // Runs after the course value, so an onboard duration replaces it.
                itemView.findViewById<TextViewCustom>(ViewIds.TV_TOTAL_TIME_VALUE).text = DateTimeUtil.formatHms(duration.toInt())
            }
        }
        if (learningPath != null) {
            val duration = learningPath.duration
            if (duration != null) {
                // Runs last, so a learning path duration replaces both earlier values.
                itemView.findViewById<TextViewCustom>(ViewIds.TV_TOTAL_TIME_VALUE).text = DateTimeUtil.formatHms(duration.toInt())
            }
        }

        itemView.findViewById<ImageView>(ViewIds.IV_TIME_SPENDING).setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
        val tvTimeSpendingTitle = itemView.findViewById<TextViewCustom>(ViewIds.TV_TIME_SPENDING_TITLE)
        tvTimeSpendingTitle.setTextColorHex(dataManager.getPrimaryColor())

        if (course != null) {
            // Time spent is read from transaction.progress.duration. A null at any step of that
            // chain leaves the value view unchanged.
            val transaction = course.transaction
            if (transaction != null) {
                val progress = transaction.progress

                if (progress != null) {
                    val progressDuration = progress.duration
                    if (progressDuration != null) {
                        itemView.findViewById<TextViewCustom>(ViewIds.TV_TIME_SPENDING_VALUE).text = DateTimeUtil.formatHms(progressDuration.toInt())
                    }
                }
            }
        }

        if (onboard != null) {
            val transaction = onboard.transaction
            if (transaction != null) {
                val progress = transaction.progress

                if (progress != null) {
                    val progressDuration = progress.duration
                    if (progressDuration != null) {
                        // Runs after the course branch, so any onboard time spent replaces the
                        // course figure.
                        itemView.findViewById<TextViewCustom>(ViewIds.TV_TIME_SPENDING_VALUE).text = DateTimeUtil.formatHms(progressDuration.toInt())
                    }
                }
            }
        }

        if (learningPath != null) {
            val transaction = learningPath.transaction
            if (transaction != null) {
                val progress = transaction.progress

                if (progress != null) {
                    val progressDuration = progress.duration
                    if (progressDuration != null) {
                        // Runs last, so any learning path time spent wins.
                        itemView.findViewById<TextViewCustom>(ViewIds.TV_TIME_SPENDING_VALUE).text = DateTimeUtil.formatHms(progressDuration.toInt())
                    }
                }
            }
        }

        itemView.findViewById<ImageView>(ViewIds.IV_EXPIRY_DATE).setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
        val tvExpiryDateTitle = itemView.findViewById<TextViewCustom>(ViewIds.TV_EXPIRY_DATE_TITLE)
        tvExpiryDateTitle.setTextColorHex(dataManager.getPrimaryColor())
        if (course != null) {
            val transaction = course.transaction
            if (transaction != null) {
                // A transaction with no datetime_end shows the no_expiry text. A missing
                // transaction skips the expiry field entirely.
                val datetimeEnd = transaction.datetime_end

                if (datetimeEnd == null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_EXPIRY_DATE_VALUE).text = dataManager.getDict("no_expiry")
                } else {
                    // The end time is normalized before formatting. The same normalization is
                    // applied again in the day-left block below.
                    val normalizedDatetimeEnd = DateTimeUtil.normalizeDateTime(datetimeEnd)
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_EXPIRY_DATE_VALUE).text = DateTimeUtil.formatDisplayDate(normalizedDatetimeEnd)
                    // Only dated values get this size. The text_12 dimension is read in pixels,
                    // truncated to Int, passed through DisplayHelper.pxToDp, and the result is
                    // assigned as textSize. The no_expiry text keeps the layout size.
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_EXPIRY_DATE_VALUE).textSize = DisplayHelper(itemView.context).pxToDp(itemView.context.resources.getDimension(R.dimen.text_12).toInt()).toFloat()
                }
            }
        }

        if (onboard != null) {
            val transaction = onboard.transaction
            if (transaction != null) {
                val datetimeEnd = transaction.datetime_end

                if (datetimeEnd == null) {
                    // Same rule as the course branch, applied to the onboard transaction. Its
                    // result replaces the course value.
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_EXPIRY_DATE_VALUE).text = dataManager.getDict("no_expiry")
                } else {
                    val normalizedDatetimeEnd = DateTimeUtil.normalizeDateTime(datetimeEnd)
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_EXPIRY_DATE_VALUE).text = DateTimeUtil.formatDisplayDate(normalizedDatetimeEnd)
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_EXPIRY_DATE_VALUE).textSize = DisplayHelper(itemView.context).pxToDp(itemView.context.resources.getDimension(R.dimen.text_12).toInt()).toFloat()
                }
            }
        }

        if (learningPath != null) {
            val transaction = learningPath.transaction
            if (transaction != null) {
                val datetimeEnd = transaction.datetime_end

                if (datetimeEnd == null) {
                    // Runs last, so the learning path expiry wins when present.
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_EXPIRY_DATE_VALUE).text = dataManager.getDict("no_expiry")
                } else {
                    val normalizedDatetimeEnd = DateTimeUtil.normalizeDateTime(datetimeEnd)
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_EXPIRY_DATE_VALUE).text = DateTimeUtil.formatDisplayDate(normalizedDatetimeEnd)
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_EXPIRY_DATE_VALUE).textSize = DisplayHelper(itemView.context).pxToDp(itemView.context.resources.getDimension(R.dimen.text_12).toInt()).toFloat()
                }
            }
        }

        itemView.findViewById<ImageView>(ViewIds.IV_DAY_LEFT).setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
        // This title view is fetched once and reused by all three branches below. Its text is set
        // only when one of the sources has a transaction.
        val tvDayLeftTitle = itemView.findViewById<TextViewCustom>(ViewIds.TV_DAY_LEFT_TITLE)
        tvDayLeftTitle.setTextColorHex(dataManager.getPrimaryColor())
        if (course != null) {
            val transaction = course.transaction
            if (transaction != null) {
                val datetimeEnd = transaction.datetime_end

                if (datetimeEnd == null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_DAY_LEFT_VALUE).text = dataManager.getDict("no_expiry")
                    // With no end date, the value shows the no_expiry text, and the title takes
                    // the day_left choice for a count of 0.
                    tvDayLeftTitle.text = ChoiceFormatter.pickChoice(dataManager.getDict("day_left"), 0)
                } else {
                    val normalizedDatetimeEnd = DateTimeUtil.normalizeDateTime(datetimeEnd)
                    // daysUntil is formatted with %d for the value. It is evaluated again and
                    // converted to Int for pickChoice, so the title matches the number; for
                    // example, 5 days shows "5" and the title variant that pickChoice selects for
                    // 5.
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_DAY_LEFT_VALUE).text = String.format("%d", DateTimeUtil.daysUntil(normalizedDatetimeEnd))
                    tvDayLeftTitle.text =
                        ChoiceFormatter.pickChoice(
                            dataManager.getDict("day_left"),
                            DateTimeUtil.daysUntil(normalizedDatetimeEnd).toInt(),
                        )
                }
            }
        }

        if (onboard != null) {
            val transaction = onboard.transaction
            if (transaction != null) {
                val datetimeEnd = transaction.datetime_end

                if (datetimeEnd == null) {
                    // Same handling as the course branch: no end date gives the no_expiry text and
                    // the day_left choice for 0.
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_DAY_LEFT_VALUE).text = dataManager.getDict("no_expiry")
                    tvDayLeftTitle.text = ChoiceFormatter.pickChoice(dataManager.getDict("day_left"), 0)
                } else {
                    val normalizedDatetimeEnd = DateTimeUtil.normalizeDateTime(datetimeEnd)
                    // Runs after the course branch, so the onboard day count and title replace the
                    // course ones.
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_DAY_LEFT_VALUE).text = String.format("%d", DateTimeUtil.daysUntil(normalizedDatetimeEnd))
                    tvDayLeftTitle.text =
                        ChoiceFormatter.pickChoice(
                            dataManager.getDict("day_left"),
                            DateTimeUtil.daysUntil(normalizedDatetimeEnd).toInt(),
                        )
                }
            }
        }

        if (learningPath != null) {
            val transaction = learningPath.transaction
            if (transaction != null) {
                val datetimeEnd = transaction.datetime_end

                if (datetimeEnd == null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_DAY_LEFT_VALUE).text = dataManager.getDict("no_expiry")
                    tvDayLeftTitle.text = ChoiceFormatter.pickChoice(dataManager.getDict("day_left"), 0)
                } else {
                    val normalizedDatetimeEnd = DateTimeUtil.normalizeDateTime(datetimeEnd)
                    // Runs last, so the learning path day count and its title form are what the
                    // row finally shows.
                    itemView.findViewById<TextViewCustom>(ViewIds.TV_DAY_LEFT_VALUE).text = String.format("%d", DateTimeUtil.daysUntil(normalizedDatetimeEnd))
                    tvDayLeftTitle.text =
                        ChoiceFormatter.pickChoice(
                            dataManager.getDict("day_left"),
                            DateTimeUtil.daysUntil(normalizedDatetimeEnd).toInt(),
                        )
                }
            }
        }
    }
}
