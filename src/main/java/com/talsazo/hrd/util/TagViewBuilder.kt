/*
 * Inflates small tag views for categories, sub-categories, competencies, exams and tag contents,
 * and appends them to a caller-supplied FlexboxLayout. Colours and localized labels come from the
 * DataManager passed to each method. Taps are reported through the nested listener interfaces. The
 * range-based methods render only the items from curListLen up to listLen, so a caller can append
 * further items onto tags already shown. Some click handlers empty the layout before calling the
 * listener, which leaves the caller to rebuild it.
 */
package com.talsazo.hrd.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.google.android.flexbox.FlexboxLayout
import con.conicle.aia.betogether.R
import logging.Logger
import style.setBackgroundTintHex
import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes

class TagViewBuilder(private val context: Context) {
    /**
     * clearTags, resetTags and removeAllTags all just remove every child view.
     */
    fun clearTags(flexboxLayout: FlexboxLayout) {
        flexboxLayout.removeAllViews()
    }

    fun resetTags(flexboxLayout: FlexboxLayout) {
        flexboxLayout.removeAllViews()
    }

    fun addSubCategoryTags(
        flexboxLayout: FlexboxLayout,
        tagList: ArrayList<SubCategory>,
        curListLen: Int,
        listLen: Int,
        totalCount: Int,
        mDataManager: DataManager,
        clickListener: SubCategoryClickListener
    ) {
        // 全部
        if (mDataManager.subCategoryIsEnable) {
            // The leading "all" tag is added only when sub-categories are enabled, is filled with
            // the primary colour, shows totalCount and gets no click listener.
            val allTagView =
                LayoutInflater.from(context).inflate(R.layout.view_tag, null)
            val tvTagName: TextViewCustom = allTagView.findViewById(ViewIds.tvTagName)
            tvTagName.visibility = View.VISIBLE
            tvTagName.setBackgroundTintHex(
                mDataManager.primaryColor
            )
            tvTagName.setTextColorRes(R.color.white)
            val n = if (mDataManager.subCategoryIsEnable) {
                mDataManager.getDict("all") + " (" + totalCount + ")"
            } else {
                mDataManager.getDict("all")
            }
            tvTagName.text = n
            flexboxLayout.addView(allTagView)
        }

        // Adds tagList[curListLen] through tagList[listLen - 1]; for example, 3 and 6 add items 3,
        // 4 and 5, and nothing is added when curListLen >= listLen.
        for (i in curListLen until listLen) {
            val tagView =
                LayoutInflater.from(context).inflate(R.layout.view_tag, null)
            val tvTagName: TextView = tagView.findViewById(R.id.tvTagName)
            tvTagName.visibility = View.VISIBLE
            // Enabled mode uses a 2-wide stroke and text in the primary colour and shows each
            // item's count; otherwise the stroke and text are black and only the name is shown.
            if (mDataManager.subCategoryIsEnable) {
                tvTagName.setStrokeHexAndColor(
                    2,
                    mDataManager.primaryColor,
                    R.color.white
                )
                tvTagName.setTextColorHex(
                    mDataManager.primaryColor
                )
            } else {
                tvTagName.setStrokeResAndColor(
                    2,
                    R.color.black, R.color.white
                )
                tvTagName.setTextColorRes(
                    R.color.black
                )
            }
            val n = if (mDataManager.subCategoryIsEnable) {
                tagList[i].name + " (" + tagList[i].count + ")"
            } else {
                tagList[i].name
            }
            tvTagName.text = n
            // Empties the layout first, then reports the tapped item's name and id.
            tvTagName.setOnClickListener { v: View? ->
                flexboxLayout.removeAllViews()
                clickListener.onSubCategoryClick(
                    tagList[i].name,
                    tagList[i].id
                )
            }
            flexboxLayout.addView(tagView)
        }
    }

    fun addCategoryTags(
        flexboxLayout: FlexboxLayout,
        categoryList: ArrayList<Category>,
        needToDisplay: Int,
        mDataManager: DataManager,
        clickListener: CategoryClickListener
    ) {
        // Starts at index 1, so categoryList[0] is never drawn; needToDisplay = 4 draws items 1, 2
        // and 3, and a value of 1 or less draws nothing.
        for (i in 1 until needToDisplay) {
            val tagView =
                LayoutInflater.from(context).inflate(R.layout.view_tag, null)
            val linLayoutBg: LinearLayout = tagView.findViewById(ViewIds.linLayoutBg)
            linLayoutBg.visibility = View.VISIBLE
            linLayoutBg.setBackgroundTintHex(
                mDataManager.primaryColor
            )
            val tvTagName: TextViewCustom = tagView.findViewById(ViewIds.tvCategoryName)
            tvTagName.visibility = View.VISIBLE
            tvTagName.text = categoryList[i].name
            val tvTagDivide: TextViewCustom = tagView.findViewById(ViewIds.tvTagDivide)
            // The divider shows before every drawn category except the first one.
            tvTagDivide.visibility = if (i > 1) View.VISIBLE else View.GONE
            val imgViewSeeMore: ImageView = tagView.findViewById(ViewIds.imgViewSeeMore)
            // Only the last drawn tag (i = needToDisplay - 1) shows the see-more image; tapping it
            // clears the layout and hands back the whole list.
            if (i + 1 != needToDisplay) {
                imgViewSeeMore.visibility = View.GONE
            } else {
                imgViewSeeMore.visibility = View.VISIBLE
                imgViewSeeMore.setOnClickListener {
                    flexboxLayout.removeAllViews()
                    clickListener.onCategoryClick(categoryList)
                }
            }
            flexboxLayout.addView(tagView)
        }
    }

    interface SubCategoryClickListener {
        fun onSubCategoryClick(subCategoryName: String, subCategoryId: Int)
    }

    interface CategoryClickListener {
        fun onCategoryClick(categoryList: ArrayList<Category>)
    }

    fun addCompetencyTags(
        flexboxLayout: FlexboxLayout,
        tagList: ArrayList<Competency>,
        curListLen: Int,
        listLen: Int,
        mDataManager: DataManager,
        showSeeMore: Boolean,
        isExpanded: Boolean,
        seeMoreListener: CompetencySeeMoreListener,
        competencyClickListener: CompetencyClickListener
    ) {

        for (i in curListLen until listLen) {
            val tagView =
                LayoutInflater.from(context).inflate(R.layout.view_tag_competency, null)
            val tvTagName: TextView = tagView.findViewById(R.id.tvTagName)

            tvTagName.visibility = View.VISIBLE

            // Needs the tag's background in view_tag_competency to be a GradientDrawable; it gets
            // a stroke in the primary colour, which Color.parseColor must be able to parse or it
            // throws.
            val gdDrawable = tvTagName.background as GradientDrawable?
            gdDrawable!!.setStroke(2, Color.parseColor(mDataManager.primaryColor))

            // The cast needs tvTagName's parent in that layout to be a FrameLayout.
            val layoutParams = tvTagName.layoutParams as FrameLayout.LayoutParams
            LayoutUtils.setMargins2(context, layoutParams, 0, 0, 8, 8, tvTagName)

            tvTagName.text = tagList[i].name
            tvTagName.setTextColorHex(
                mDataManager.primaryColor
            )
            flexboxLayout.addView(tagView)
            tagView.setOnClickListener {
                competencyClickListener.onCompetencyClick(tagList[i])
            }
        }

        // One extra view is always appended after the range; its tvSeeMore is made visible only
        // when showSeeMore is true, and otherwise keeps the visibility set in the layout.
        val tagView =
            LayoutInflater.from(context).inflate(R.layout.view_tag_competency, null)
        val tvTagName: TextView = tagView.findViewById(R.id.tvSeeMore)
        if (showSeeMore) {
            tvTagName.visibility = View.VISIBLE
        }
        tvTagName.setTextColorHex(
            mDataManager.primaryColor
        )
        // A collapsed list shows "+ see_more" and calls onCompetencySeeMore; an expanded list
        // shows "- see_less" and calls onCompetencySeeLess.
        if (!isExpanded) {
            tvTagName.text = String.format("+ %s", mDataManager.getDict("see_more"))
            tvTagName.setOnClickListener {
                seeMoreListener.onCompetencySeeMore()
            }
        } else {
            tvTagName.text = String.format("- %s", mDataManager.getDict("see_less"))
            tvTagName.setOnClickListener { seeMoreListener.onCompetencySeeLess() }
        }
        flexboxLayout.addView(tagView)
    }

    interface CompetencySeeMoreListener {
        fun onCompetencySeeMore()
        fun onCompetencySeeLess()
    }

    interface CompetencyClickListener {
        fun onCompetencyClick(competency: Competency)
    }

    fun addTagContents(
        flexboxLayout: FlexboxLayout,
        list: List<BaseTagType.TagContent>?,
        mDataManager: DataManager,
        TagClickListener2: TagClickListener
    ) {
        // A null list adds nothing; otherwise every tag gets fixed blue text sized from the
        // text_16 dimension in pixels.
        if (list != null) {
            for (tag in list) {
                val tagView = LayoutInflater.from(context).inflate(R.layout.view_tag_new, null)
                tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).setText(tag.name)
                tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).setTextColorHex("#2196F3")
                tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    tagView.resources.getDimension(R.dimen.text_16)
                )

                // Tints the tag with a light blue at opacity 30 as given to
                // ColorShadeUtils.withOpacity.
                val drawable = ColorShadeUtils.withOpacity("#BBDEFB", 30)
                tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).setBackgroundTintHex(drawable)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                LayoutUtils.setMargins2(
                    tagView.context, params,
                    0, 0, 0, 4, tagView
                )

                // Logs the tag, then passes it to the listener.
                tagView.setOnClickListener {
                    Logger.log("--------------------------/api/tagclick$tag")
                    TagClickListener2.onTagSelected(tag)
                }

                flexboxLayout.addView(tagView)
            }
        }
    }

    interface TagClickListener {
        fun onTagSelected(tagContent: BaseTagType.TagContent)
    }

    fun addTagTypes(
        flexboxLayout: FlexboxLayout,
        tagList: List<BaseTagType.TagContent>,
        curListLen: Int,
        listLen: Int,
        mDataManager: DataManager
    ) {
        // Draws a plain gray-stroked label for each tag in the range; these tags get no click
        // handling.
        for (i in curListLen until listLen) {
            val tagView =
                LayoutInflater.from(context).inflate(R.layout.view_tag_type, null)
            val tvTagName = tagView.findViewById<TextViewCustom>(ViewIds.tvTagType)
            tvTagName.text = tagList[i].name
            tvTagName.setBackgroundResource(R.drawable.bg_white_stroke_gray_rad_3)
            flexboxLayout.addView(tagView)
        }
    }

    fun addExamTags(
        flexboxLayout: FlexboxLayout,
        tagList: List<Exam.Tag>,
        curListLen: Int,
        listLen: Int,
        mDataManager: DataManager,
        showSeeMore: Boolean,
        isExpanded: Boolean,
        seeMoreListener: ExamSeeMoreListener
    ) {
        for (i in curListLen until listLen) {
            val tagView =
                LayoutInflater.from(context).inflate(R.layout.view_tag, null)
            val tvTagName: TextView = tagView.findViewById(R.id.tvTagName)
            tvTagName.visibility = View.VISIBLE

            // Unlike competency tags, exam tags fill the background with the primary colour and
            // use white text; the cast needs a LinearLayout parent.
            val gdDrawable = tvTagName.background as GradientDrawable
            gdDrawable.setColor(Color.parseColor(mDataManager.primaryColor))

            val layoutParams = tvTagName.layoutParams as LinearLayout.LayoutParams
            LayoutUtils.setMargins2(context, layoutParams, 0, 0, 8, 8, tvTagName)

            tvTagName.text = tagList[i].name
            tvTagName.setTextColor(Color.WHITE)
            flexboxLayout.addView(tagView)
        }

        // The trailing see-more view works as in addCompetencyTags, but is inflated from view_tag
        // and calls onExamSeeMore or onExamSeeLess.
        val tagView =
            LayoutInflater.from(context).inflate(R.layout.view_tag, null)
        val tvTagName: TextView = tagView.findViewById(R.id.tvSeeMore)
        if (showSeeMore) {
            tvTagName.visibility = View.VISIBLE
        }
        tvTagName.setTextColorHex(
            mDataManager.primaryColor
        )
        if (!isExpanded) {
            tvTagName.text = String.format("+ %s", mDataManager.getDict("see_more"))
            tvTagName.setOnClickListener {
                seeMoreListener.onExamSeeMore()
            }
        } else {
            tvTagName.text = String.format("- %s", mDataManager.getDict("see_less"))
            tvTagName.setOnClickListener { seeMoreListener.onExamSeeLess() }
        }
        flexboxLayout.addView(tagView)
    }

    interface ExamSeeMoreListener {
        fun onExamSeeMore()
        fun onExamSeeLess()
    }

    fun addLearningTags(
        flexboxLayout: FlexboxLayout,
        list: ArrayList<LearningMaterial.TagContent>?,
        mDataManager: DataManager,
        tagClickListener: LearningTagClickListener
    ) {
        // Works like addTagContents for learning-material tags, but without logging the tap.
        if (list != null) {
            for (tag in list) {
                val tagView = LayoutInflater.from(context).inflate(R.layout.view_tag_new, null)
                tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).setText(tag.name)
                tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).setTextColorHex("#2196F3")
                tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    tagView.resources.getDimension(R.dimen.text_16)
                )
                val drawable = ColorShadeUtils.withOpacity("#BBDEFB", 30)
                tagView.findViewById<TextViewCustom>(ViewIds.tvTagName).setBackgroundTintHex(drawable)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                LayoutUtils.setMargins2(
                    tagView.context, params,
                    0, 0, 0, 4, tagView
                )

                tagView.setOnClickListener {
                    tagClickListener.onLearningTagSelected(tag)
                }

                flexboxLayout.addView(tagView)
            }
        }
    }

    /**
     * The selected tag is passed as nullable, though the caller in this class always passes a list
     * element.
     */
    interface LearningTagClickListener {
        fun onLearningTagSelected(tagContent: LearningMaterial.TagContent?)
    }

    fun removeAllTags(flexboxLayout: FlexboxLayout) {
        flexboxLayout.removeAllViews()
    }
}
