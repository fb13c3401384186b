/*
 * Shows the choices of a matching question as tappable cells, each labelled with a letter taken
 * from its choice index, in either one horizontal row or a two-row horizontal grid. setData must
 * run first: it stores the list and the activity and sets choiceCount, which sizes the list and
 * fixes lastIndex. onBindViewHolder sets outer margins by position, converts the grid position
 * into a choice index, stores it in answerIndex and calls the holder's bind, which reads that
 * index for the letter. Tapping a cell opens a dialog with the text or a full-screen photo.
 */
package com.talsazo.hrd.custom.view.dynamic.exam.testing.matching.viewholder.answer

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import app.dialog.ErrorDialog
import style.inflate2
import style.loadImage

class MatchingAnswerAdapter : RecyclerView.Adapter<MatchingAnswerAdapter.AnswerViewHolder>() {
    private lateinit var context: Context
    private lateinit var activity: Activity
    /**
     * Stays 0 here, so it marks the first cell.
     */
    private var startPosition = 0
    /**
     * Shared with AnswerViewHolder.bind, which reads it for the letter, so it only holds the right
     * value during the bind call made right after it is set.
     */
    private var answerIndex = 0
    /**
     * Computed once on first use, so setData must run before the first bind; a later setData with
     * another size leaves it at the old value.
     */
    private val lastIndex by lazy { choiceCount - 1 }
    var choiceCount = 0
        private set
    private lateinit var answerGroupList: List<Section.Question.Choice>

    override fun onBindViewHolder(holder: AnswerViewHolder, position: Int) {
        val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        var adapterPosition: Int = position

        // A single cell gets the start margins; with two or three cells, the first gets the start
        // margins and the last the end margins, and middle cells get no call.
        when (choiceCount) {
            1 -> LayoutUtils.setMargins2(context, params, 16, 8, 8, 8, holder.itemView)
            2, 3 -> {
                if (adapterPosition == startPosition) {
                    LayoutUtils.setMargins2(context, params, 16, 8, 8, 8, holder.itemView)
                } else if (adapterPosition == lastIndex) {
                    LayoutUtils.setMargins2(context, params, 8, 8, 16, 8, holder.itemView)
                }
            }
            else -> {
                // In the grid, positions 0 and 1 form the first column, so both get start margins.
                if (adapterPosition == startPosition) {
                    LayoutUtils.setMargins2(context, params, 16, 8, 8, 8, holder.itemView)
                } else if (adapterPosition == startPosition + 1) {
                    LayoutUtils.setMargins2(context, params, 16, 8, 8, 8, holder.itemView)
                } else if (adapterPosition == lastIndex) {
                    LayoutUtils.setMargins2(context, params, 8, 8, 16, 8, holder.itemView)
                } else if (adapterPosition == (lastIndex - 1) && !isOddPosition(choiceCount)) {
                    LayoutUtils.setMargins2(context, params, 8, 8, 16, 8, holder.itemView)
                }
            }
        }

        // The two-row grid fills column by column: even positions show the first half, odd ones the second half
        if (choiceCount > 3) {
            if (isOddPosition(adapterPosition)) {
                // Example with 5 choices: round(2.5) is 3, so positions 0, 2, 4 map to 0, 1, 2 and
                // positions 1, 3 map to 3, 4, giving a b c on top and d e below.
                val _startPosition = Math.round(choiceCount / 2f)
                adapterPosition /= 2
                adapterPosition += _startPosition
            } else {
                adapterPosition /= 2
            }
        }

        answerIndex = adapterPosition
        // Called right after answerIndex is set, because bind reads it for the letter.
        holder.bind(answerGroupList[answerIndex])
    }

    private fun isOddPosition(index: Int): Boolean {
        return index % 2 != 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnswerViewHolder {
        val view: View =
            parent.inflate2(R.layout.vh_exam_testing_matching_answer_item)
        return AnswerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return choiceCount
    }

    fun setData(
        context: Context,
        dataManager: DataManager,
        answerGroupList: List<Section.Question.Choice>
    ) {
        this.context = context
        // The context must be an Activity, since the cast throws otherwise; it is used to open the
        // dialog and the photo screen.
        activity = context as Activity
        this.answerGroupList = answerGroupList
        // Read by getItemCount and by the margin and index rules in onBindViewHolder.
        choiceCount = answerGroupList.size
    }

    open inner class AnswerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(data: Section.Question.Choice) {
            // Adding 97, the character code of 'a', turns index 0 into "a" and 3 into "d".
            itemView.findViewById<TextViewCustom>(ViewIds.textChoiceLetter).text =
                (answerIndex + 97).toChar().toString()

            // Types other than these two leave the cell's views and click listener as they were.
            when (data.type) {
                "text" -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.textChoiceDesc).visibility =
                        View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgChoice).visibility = View.GONE
                    itemView.findViewById<TextViewCustom>(ViewIds.textChoiceDesc).text =
                        data.desc

                    itemView.setOnClickListener {
                        val combineMatchingResultDialog =
                            ErrorDialog(
                                activity
                            )
                        // Opens an ErrorDialog with the cell's letter and the full description.
                        combineMatchingResultDialog.showErrorDialog(
                            itemView.findViewById<TextViewCustom>(ViewIds.textChoiceLetter).text.toString(),
                            data.desc,
                            false
                        )
                    }
                }
                "material.image" -> {
                    itemView.findViewById<TextViewCustom>(ViewIds.textChoiceDesc).visibility = View.GONE

                    itemView.findViewById<ImageView>(ViewIds.imgChoice).visibility = View.VISIBLE
                    // Image choices require material and its url to be non-null, since !! throws
                    // otherwise.
                    itemView.findViewById<ImageView>(ViewIds.imgChoice)
                        .loadImage(data.material!!.url!!)

                    itemView.setOnClickListener {
                        // Opens the image full screen in PhotoDisplayActivity.
                        PhotoDisplayActivity.start(
                            activity,
                            data.material.url!!
                        )
                    }
                }
            }
        }
    }
}
