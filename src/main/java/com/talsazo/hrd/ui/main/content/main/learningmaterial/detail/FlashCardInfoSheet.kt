/*
 * Shows one flash card's details in a bottom-sheet dialog and can switch to a quiz panel.
 * newInstance fills the lateinit fields. onViewCreated then calls resetState, which goes through
 * setSheetState into bindContent to fill the details panel from the response and from DataManager
 * dictionary strings. Tapping the quiz entry swaps the details panel for a panel with two answer
 * grids, and its back button swaps them back. Tapping a tag opens RelatedMaterialActivity. Views
 * are looked up through requireView on each call, so these methods work only while the fragment's
 * view exists.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.TagViewBuilder
import com.talsazo.hrd.util.TagViewBuilder.TagClickListener
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import con.conicle.aia.betogether.R
import app.flashcard.QuizAnswerAdapter
import app.flashcard.UserAnswerAdapter
import style.loadGifImage
import logging.Logger

/**
 * Also acts as the TagClickListener handed to TagViewBuilder, so tag taps come back to
 * onTagSelected.
 */
class FlashCardInfoSheet :
    BottomSheetDialogFragment(),
    TagClickListener {
    companion object Factory {
        /**
         * Inputs are kept only in fields, not in the arguments Bundle, so the sheet must be built
         * through this factory before it is shown; one the system recreates without them closes
         * in onViewCreated.
         */
        fun newInstance(
            mDataManager: DataManager,
            mFlashCardResponse: UgcMainResponse,
            expanded: Boolean,
            mAnswerList: ArrayList<UgcMainResponse.QuizAnswer>,
            mUserAnswerList: ArrayList<UgcMainResponse.UserAnswerQuiz>
        ): FlashCardInfoSheet = FlashCardInfoSheet().apply {
            this.mFlashCardResponse = mFlashCardResponse
            this.expanded = expanded
            this.mAnswerList = mAnswerList
            this.mUserAnswerList = mUserAnswerList
            this.mDataManager = mDataManager
            arguments = Bundle()
        }
    }

    /**
     * Reading any of these lateinit fields before newInstance has set them throws
     * UninitializedPropertyAccessException; onViewCreated guards only on mDataManager.
     */
    private lateinit var mFlashCardResponse: UgcMainResponse
    private lateinit var mAnswerList: ArrayList<UgcMainResponse.QuizAnswer>
    private lateinit var mUserAnswerList: ArrayList<UgcMainResponse.UserAnswerQuiz>
    private lateinit var mDataManager: DataManager
    private var expanded: Boolean = false

    /**
     * Passed as filterData when a tag opens the related-material screen.
     */
    private val extras = HashMap<String, Any?>()

    // State 0 shows a collapse arrow that dismisses the sheet; any other state shows a back arrow.
    fun setSheetState(state: Int) {
        bindContent(state == 0)
    }

    /**
     * Fills every view of the details panel again on each call, with dictionary keys from
     * DataManager as label prefixes.
     */
    private fun bindContent(expanded: Boolean) {
        requireView().findViewById<LinearLayout>(ViewIds.layoutCardInfo).visibility = View.VISIBLE

        requireView().findViewById<ImageView>(ViewIds.btnArrow).visibility =
            View.VISIBLE
        // Clears the previous listener before one of the two branches sets the new one, so the
        // arrow never keeps a stale handler.
        requireView().findViewById<ImageView>(ViewIds.btnArrow)
            .setOnClickListener(null)
        if (expanded) {
            requireView().findViewById<ImageView>(ViewIds.btnArrow)
                .setImageResource(R.drawable.ic_arrow_down)
            requireView().findViewById<ImageView>(ViewIds.btnArrow)
                .setOnClickListener(::onCollapseClick)
        } else {
            requireView().findViewById<ImageView>(ViewIds.btnArrow)
                .setImageResource(R.drawable.ic_arrow_left_black)
            requireView().findViewById<ImageView>(ViewIds.btnArrow)
                .setOnClickListener(::onExpandClick)
        }
        requireView().findViewById<TextViewCustom>(ViewIds.txtHeaderTitle)
            .text = mDataManager.getDict("card_info")

        val image = requireView().findViewById<ImageView>(ViewIds.imgContent)

        image.loadGifImage(mFlashCardResponse.image)

        requireView().findViewById<TextViewCustom>(ViewIds.txtContentName)
            .text = mFlashCardResponse.name_content

        // A missing view count shows as "0", not as an empty field.
        if (mFlashCardResponse.count_view != null) {
            requireView().findViewById<TextViewCustom>(ViewIds.txtCountView)
                .text = mFlashCardResponse.count_view.toString()
        } else {
            requireView().findViewById<TextViewCustom>(ViewIds.txtCountView)
                .text = "0"
        }

        requireView().findViewById<TextViewCustom>(ViewIds.txtDesc)
            .text = mFlashCardResponse.desc

        // When the provider exists but has a null name, the text is left as the layout set it;
        // only a missing provider shows "-".
        if (mFlashCardResponse.provider != null) {
            val name = mFlashCardResponse.provider?.name
            if (name != null) {
                requireView().findViewById<TextViewCustom>(ViewIds.txtContentProvider).text =
                    String.format("%s: %s", mDataManager.getDict("content_provider"), name)
            }
        } else {
            requireView().findViewById<TextViewCustom>(ViewIds.txtContentProvider)
                .text =
                String.format("%s: %s", mDataManager.getDict("content_provider"), "-")
        }

        // Same rule as the provider: a null name leaves the text unchanged, and a null category
        // shows "<category>: -".
        if (mFlashCardResponse.category != null) {
            val name = mFlashCardResponse.category?.name
            if (name != null) {
                requireView().findViewById<TextViewCustom>(ViewIds.txtCategory)
                    .text =
                    String.format("%s: %s", mDataManager.getDict("category"), name)
            }
        } else {
            requireView().findViewById<TextViewCustom>(ViewIds.txtCategory)
                .text =
                String.format("%s: %s", mDataManager.getDict("category"), "-")
        }

        // Only the first instructor is shown, even when the list holds more.
        val instructorEmpty = mFlashCardResponse.instructor_list.isNullOrEmpty()
        if (!instructorEmpty) {
            requireView().findViewById<TextViewCustom>(ViewIds.txtInstructor)
                .text =
                String.format(
                    "%s: %s",
                    mDataManager.getDict("instructor"),
                    mFlashCardResponse.instructor_list?.get(0)?.name
                )
        } else {
            requireView().findViewById<TextViewCustom>(ViewIds.txtInstructor)
                .text =
                String.format("%s: %s", mDataManager.getDict("instructor"), "-")
        }


        // The quiz entry is shown and made clickable only when both lists have items; otherwise it
        // keeps the layout's visibility and has no listener.
        if (mAnswerList.isNotEmpty() && mUserAnswerList.isNotEmpty()) {
            requireView().findViewById<TextViewCustom>(ViewIds.txtQuiz).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(ViewIds.imgQuiz).visibility =
                View.VISIBLE
            requireView().findViewById<TextViewCustom>(ViewIds.txtQuiz)
                .setOnClickListener(::onQuizClick)
        }

        // Tags are added into the flexbox, with this fragment as the listener; with no tags, the
        // whole tag section is hidden.
        if (!(mFlashCardResponse.tag_list.isNullOrEmpty())) {
            requireView().findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility =
                View.VISIBLE
            val builder = TagViewBuilder(requireContext())
            builder.addTagContents(
                requireView().findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                mFlashCardResponse.tag_list,
                mDataManager,
                this
            )
        } else {
            requireView().findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility =
                View.GONE
        }
    }

    /**
     * Hides the details panel and the main arrow and shows the quiz panel with a separate back
     * button, so the collapse arrow cannot dismiss the sheet from inside the quiz.
     */
    private fun onQuizClick(view: View) {
        requireView().findViewById<TextViewCustom>(ViewIds.txtHeaderTitle)
            .text = mDataManager.getDict("quiz")

        requireView().findViewById<LinearLayout>(ViewIds.layoutCardInfo).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.layoutQuiz).visibility = View.VISIBLE
        requireView().findViewById<TextViewCustom>(ViewIds.txtAnswerTitle)
            .text = mDataManager.getDict("answer")

        // A new adapter is built on every tap, from the lists given to newInstance.
        requireView().findViewById<GridView>(ViewIds.gridAnswer).adapter =
            QuizAnswerAdapter(requireContext(), mAnswerList)
        requireView().findViewById<GridView>(ViewIds.gridUserAnswer).adapter =
            UserAnswerAdapter(requireContext(), mUserAnswerList)

        requireView().findViewById<ImageView>(ViewIds.btnQuizBack).visibility =
            View.VISIBLE
        requireView().findViewById<ImageView>(ViewIds.btnArrow).visibility =
            View.GONE

        requireView().findViewById<ImageView>(ViewIds.btnQuizBack)
            .setImageResource(R.drawable.ic_arrow_left_black)

        requireView().findViewById<ImageView>(ViewIds.btnQuizBack)
            .setOnClickListener(::onQuizBackClick)
    }

    /**
     * Undoes onQuizClick's visibility changes and header text without calling bindContent again,
     * so the details are not reloaded.
     */
    private fun onQuizBackClick(view: View) {
        requireView().findViewById<TextViewCustom>(ViewIds.txtHeaderTitle)
            .text = mDataManager.getDict("card_info")

        // Restores the details panel, header and main arrow. Quiz adapters are left set on the
        // grids.
        requireView().findViewById<LinearLayout>(ViewIds.layoutCardInfo).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(ViewIds.btnArrow).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(ViewIds.layoutQuiz).visibility = View.GONE
        requireView().findViewById<ImageView>(ViewIds.btnQuizBack).visibility =
            View.GONE
    }

    /**
     * Bound only in the non-expanded branch; it rebinds the sheet in the expanded state, where the
     * arrow dismisses instead.
     */
    private fun onExpandClick(view: View) {
        setSheetState(0)
    }

    private fun onCollapseClick(view: View) {
        dismiss()
    }

    /**
     * Called from onViewCreated, so a sheet that has just opened always starts expanded, with the
     * collapse arrow.
     */
    fun resetState() {
        setSheetState(0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }


    /**
     * Uses the dialog theme from getTheme and the flash-card information layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.view_bottom_sheet_flash_card_information,
        container
    )

    override fun onDetach() {
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()

        // The dialog and its window exist by onStart for a shown BottomSheetDialogFragment; the
        // non-null assertions throw otherwise.
        dialog!!.apply {
            window!!.apply {
                attributes = attributes.apply {
                    // Sets the dim flag with an amount of zero, so the content behind the sheet is
                    // not darkened.
                    dimAmount = 0f
                    flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A sheet the system recreates has lost what newInstance gave it: it closes, and the
        // screen's button opens a new one.
        if (!::mDataManager.isInitialized) return dismiss()

        // The state 0 here picks the expanded layout, with the collapse arrow.
        resetState()
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogCustom

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Opens the related-material list filtered by the tapped tag; the cast to Activity throws if
     * the fragment is no longer attached.
     */
    override fun onTagSelected(tagItem: BaseTagType.TagContent) {
        Logger.log("dddd")
        RelatedMaterialActivity.start(
            mActivity = activity as Activity,
            title = tagItem.name,
            type = "tag",
            contentId = mFlashCardResponse.id ?: 0,
            flag = false,
            filterData = extras,
            tagId = tagItem.id ?: 0
        )
    }
}
