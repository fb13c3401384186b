/*
 * Draws one flash card inside a RecyclerView row, or an "add card" tile in its place, depending on
 * showAdd. In card mode, bindFlashCard finds the component whose id matches the response and sizes
 * each of its layers against the row's measured size. It then rebuilds the content frame from
 * those layers as image and text views, plus an optional questionnaire overlay. It also applies
 * the selection border. All of this runs inside a posted runnable so the row has been measured
 * first. updateSelectionState is a lighter refresh: it resets only the borders, visibility and
 * click handlers, and leaves the layers in place. Every tap ends in a CardActionListener call that
 * carries the cardId and cardPosition given at construction.
 */
package app.flashcard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.FlashCard
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import con.conicle.aia.betogether.R
import kotlin.math.roundToInt
import style.loadImage
import style.setBackgroundTintHex
import style.setTextColorHex

/**
 * Only showAdd, canAdd, cardPosition, cardId and the listener are kept as properties; the other
 * constructor parameters are passed to the superclass or not stored. showAdd picks the mode for
 * both bindFlashCard and updateSelectionState. canAdd is read only by updateSelectionState.
 */
class FlashCardViewHolder(
    context: Context,
    activity: Activity,
    itemView: View,
    mDataManager: DataManager,
    private val showAdd: Boolean,
    private val canAdd: Boolean,
    index: Int,
    private var cardPosition: Int,
    private val cardId: Int,
    private val addCardClickListener: CardActionListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Callbacks fire from the row's click listeners. onCardPicked receives the holder's fixed
     * cardId and cardPosition, while onAddRequested carries no data.
     */
    interface CardActionListener {
        fun onCardPicked(cardId: Int, position: Int)
        fun onAddRequested()
    }

    /**
     * Reset to cardPosition at the start of each bind and selection refresh, and incremented by
     * onCountTapped before it calls onAddRequested.
     */
    private var clickCount = 0

    /**
     * mFlashCard and index are not read in this body. cardSelect holds the ids of selected cards,
     * and response chooses which entry of componentList is drawn.
     */
    @SuppressLint("RestrictedApi")
    fun bindFlashCard(
        mFlashCard: ArrayList<FlashCard>,
        response: UgcMainResponse.FlashResponseCardIdResponse?,
        cardSelect: ArrayList<Int>,
        componentList: ArrayList<UgcMainResponse.FlashCardComponentResponse>,
        index: Int
    ) {
        clickCount = cardPosition
        val cardView = itemView

        // Posting defers the work until after layout, so measuredWidth and measuredHeight below
        // reflect the real row size. If the row is still unmeasured, every computed layer size and
        // offset is 0.
        cardView.findViewById<FrameLayout>(ViewIds.layoutCardContent).post {
            // The base size is the whole item view rather than the content frame. All layer
            // percentages therefore scale against the row.
            val realHeight = itemView.measuredHeight
            val realWidth = itemView.measuredWidth

            // The card-mode branch ends in return@post, so the add-tile code after it runs only
            // when showAdd is true.
            if (!showAdd) {
                // Selection is a linear lookup of cardId in cardSelect. The same two frame
                // drawables are chosen again in updateSelectionState.
                if (cardSelect.contains(cardId)) {
                    cardView.findViewById<ConstraintLayout>(ViewIds.layoutCardFrame)
                        .setBackgroundResource(R.drawable.bg_stroke_red_4)
                } else {
                    cardView.findViewById<ConstraintLayout>(ViewIds.layoutCardFrame)
                        .setBackgroundResource(R.drawable.stroke_gray_rad_4)
                }
                // This listener is replaced near the end of the same branch by one that routes
                // through onCardTapped. Both report the same cardId and cardPosition.
                cardView.findViewById<RelativeLayout>(ViewIds.layoutCard)
                    .setOnClickListener { onCardChosen(this, it) }

                val componentListInit = componentList
                // The elvis operator binds tighter than ==, so this compares each id with
                // response?.id, or with 0 when response is null. Only the first match is used
                // below.
                val flashCardScene = componentListInit.filter { it.id == response?.id ?: 0 }

                val baseWidth = realWidth
                val baseHeight = realHeight

                val flashCardItem = flashCardScene.firstOrNull()
                val bgColor = flashCardItem?.data?.bg_color?.cl_code

                // With a null or blank colour code, no tint is applied here.
                if (bgColor.isNullOrBlank().not()) {
                    // A code containing "#" is passed through unchanged. Otherwise one is
                    // prefixed, so "FF8800" becomes "#FF8800" before setBackgroundTintHex.
                    if (flashCardItem?.data?.bg_color?.cl_code != null && flashCardItem?.data?.bg_color?.cl_code!!.contains(
                            "#"
                        )
                    ) {
                        cardView.findViewById<RelativeLayout>(ViewIds.layoutCard)
                            .setBackgroundTintHex(flashCardItem?.data?.bg_color?.cl_code!!)
                    } else {
                        cardView.findViewById<RelativeLayout>(ViewIds.layoutCard).setBackgroundTintHex(
                            "#${flashCardItem?.data?.bg_color?.cl_code}"
                        )
                    }
                }

                val components = flashCardItem?.data?.component
                if (!components.isNullOrEmpty()) {
                    // Clearing first keeps a rebind of a recycled row from stacking new layers on
                    // top of the old ones.
                    itemView.findViewById<FrameLayout>(ViewIds.layoutCardContent).removeAllViews()
                    // Layer types not listed in the when are skipped without adding a view.
                    list@ for (layer in components) {
                        when (layer.type) {
                            "shape" -> {
                                // Percent sizes become pixels, and the position marks the layer's
                                // centre. For example, width 50 and position_x 50 on a 400 px row
                                // give a 200 px view whose centre is at 200, so x = 200 − 100 =
                                // 100.
                                val width = layer.width.toPercentage() * baseWidth
                                val height = layer.height.toPercentage() * baseHeight
                                val posX =
                                    (layer.position_x.toPercentage() * baseWidth) - width / 2
                                val posY =
                                    (layer.position_y.toPercentage() * baseHeight) - height / 2
                                val imageView = ImageView(itemView.context)
                                imageView.loadImage(layer.src)
                                // The id is the frame's current child count plus 21. The first
                                // view added to the emptied frame therefore gets 21, the next 22,
                                // and so on.
                                imageView.id =
                                    itemView.findViewById<FrameLayout>(ViewIds.layoutCardContent).childCount + 20 + 1
                                imageView.contentDescription = "shape"
                                // The source URL is kept in the tag so it can be read back from
                                // the view later.
                                imageView.tag = layer.src
                                imageView.rotation = layer.rotation
                                imageView.x = posX
                                imageView.y = posY
                                // The params recompute the same pixel size, rounded to an Int. The
                                // float width and height above are used only for the centre
                                // offset.
                                val params = RelativeLayout.LayoutParams(
                                    (baseWidth * layer.width / 100f).roundToInt(),
                                    (baseHeight * layer.height / 100f).roundToInt()
                                )
                                imageView.layoutParams = (params)
                                itemView.findViewById<FrameLayout>(ViewIds.layoutCardContent)
                                    .addView(imageView, params)

                            }

                            "sticker" -> {
                                // Handled exactly like "shape"; only the contentDescription
                                // differs.
                                val width = layer.width.toPercentage() * baseWidth
                                val height = layer.height.toPercentage() * baseHeight
                                val posX =
                                    (layer.position_x.toPercentage() * baseWidth) - width / 2
                                val posY =
                                    (layer.position_y.toPercentage() * baseHeight) - height / 2
                                val imageView = ImageView(itemView.context)
                                imageView.loadImage(layer.src)
                                imageView.id =
                                    itemView.findViewById<FrameLayout>(ViewIds.layoutCardContent).childCount + 20 + 1
                                imageView.contentDescription = "sticker"
                                imageView.tag = layer.src
                                imageView.rotation = layer.rotation
                                imageView.x = posX
                                imageView.y = posY
                                val params = RelativeLayout.LayoutParams(
                                    (baseWidth * layer.width / 100f).roundToInt(),
                                    (baseHeight * layer.height / 100f).roundToInt()
                                )
                                imageView.layoutParams = (params)
                                itemView.findViewById<FrameLayout>(ViewIds.layoutCardContent)
                                    .addView(imageView, params)

                            }

                            "image" -> {
                                // Handled exactly like "shape"; only the contentDescription
                                // differs.
                                val width = layer.width.toPercentage() * baseWidth
                                val height = layer.height.toPercentage() * baseHeight
                                val posX =
                                    (layer.position_x.toPercentage() * baseWidth) - width / 2
                                val posY =
                                    (layer.position_y.toPercentage() * baseHeight) - height / 2
                                val imageView = ImageView(itemView.context)
                                imageView.loadImage(layer.src)
                                imageView.id =
                                    itemView.findViewById<FrameLayout>(ViewIds.layoutCardContent).childCount + 20 + 1
                                imageView.contentDescription = "image"
                                imageView.tag = layer.src
                                imageView.rotation = layer.rotation
                                imageView.x = posX
                                imageView.y = posY
                                val params = RelativeLayout.LayoutParams(
                                    (baseWidth * layer.width / 100f).roundToInt(),
                                    (baseHeight * layer.height / 100f).roundToInt()
                                )
                                imageView.layoutParams = (params)
                                itemView.findViewById<FrameLayout>(ViewIds.layoutCardContent)
                                    .addView(imageView, params)

                            }

                            "video" -> {
                                // Sized and centred like the image layers, but the source is
                                // loaded through Glide directly instead of the loadImage
                                // extension.
                                val width = layer.width.toPercentage() * baseWidth
                                val height = layer.height.toPercentage() * baseHeight
                                val posX =
                                    (layer.position_x.toPercentage() * baseWidth) - width / 2
                                val posY =
                                    (layer.position_y.toPercentage() * baseHeight) - height / 2

                                val imageView = ImageView(itemView.context)

                                // Offset 41 instead of 21, so the first video in an empty frame
                                // gets id 41.
                                imageView.id =
                                    itemView.findViewById<FrameLayout>(ViewIds.layoutCardContent).childCount + 40 + 1
                                imageView.contentDescription = "video"
                                imageView.tag = layer.src

                                imageView.rotation = layer.rotation
                                imageView.x = posX
                                imageView.y = posY

                                val params = RelativeLayout.LayoutParams(
                                    (baseWidth * layer.width / 100f).roundToInt(),
                                    (baseHeight * layer.height / 100f).roundToInt()
                                )
                                Glide.with(itemView.context).load(layer.src).into(imageView)
                                imageView.layoutParams = (params)
                                itemView.findViewById<FrameLayout>(ViewIds.layoutCardContent)
                                    .addView(imageView, params)

                            }

                            "text" -> {
                                var scale = layer.width * layer.scale
                                scale = layer.height * layer.scale

                                val width = layer.width.toPercentage() * baseWidth
                                val height = layer.height.toPercentage() * baseHeight
                                val posX =
                                    (layer.position_x.toPercentage() * baseWidth) - (width / 2)
                                val posY =
                                    (layer.position_y.toPercentage() * baseHeight) - (height / 2)
                                val textView = TextViewCustom(itemView.context)

                                // The base size of 20sp is multiplied by the layer's scale, so a
                                // scale of 1.5 gives 30sp.
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f * layer.scale)
                                textView.setTypeface(textView.typeface, Typeface.NORMAL)
                                // Text ids are the child count plus 1, with no extra offset, so
                                // the first text view in an empty frame gets id 1.
                                textView.id =
                                    itemView.findViewById<FrameLayout>(ViewIds.layoutCardContent).childCount + 1
                                textView.text = layer.text
                                // The colour is passed as given to the setTextColorHex extension,
                                // with no "#" normalisation like the background code gets.
                                textView.setTextColorHex(layer.text_color)
                                textView.setSingleLine(false)
                                textView.contentDescription = "text"
                                textView.rotation = layer.rotation
                                textView.setLineSpacing(0f, 1.5f)
                                textView.x = (posX)
                                textView.y = (posY)

                                // Resetting to Typeface.DEFAULT gives the style flags below a
                                // fixed base. It also replaces the NORMAL style set a few lines
                                // above.
                                textView.typeface = (Typeface.DEFAULT)


                                // The combined check must come first; otherwise "bold italic"
                                // would stop at the plain bold branch. The match is by substring,
                                // so any text_style containing both words gives BOLD_ITALIC.
                                if (layer.text_style?.contains("bold") == true && layer.text_style.contains(
                                        "italic"
                                    ) == true
                                ) {
                                    textView.setTypeface(
                                        textView.typeface,
                                        Typeface.BOLD_ITALIC
                                    )
                                } else if (layer.text_style?.contains("bold") == true) {
                                    textView.setTypeface(textView.typeface, Typeface.BOLD)
                                } else if (layer.text_style?.contains("italic") == true) {
                                    textView.setTypeface(textView.typeface, Typeface.ITALIC)
                                }

                                if (layer.text_style?.contains("underline") == true) {
                                    // Underline is OR'd into the paint flags, so it combines with
                                    // any weight or slant chosen above.
                                    textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                                }

                                // An alignment value not listed here leaves the TextView's default
                                // gravity.
                                when (layer.text_alignment) {
                                    "justify" -> {
                                        textView.gravity = Gravity.FILL
                                    }

                                    "left" -> {
                                        // Longer left-aligned text starts at the left edge, short text is centered
                                        if (textView.length() > 14) {
                                            textView.gravity = Gravity.START
                                        } else {
                                            textView.gravity = Gravity.CENTER
                                        }
                                    }

                                    "center" -> {
                                        textView.gravity = Gravity.CENTER
                                    }

                                    "right" -> {
                                        textView.gravity = Gravity.END
                                    }
                                }
                                // Same percent-to-pixel sizing as the image layers, e.g. height 10
                                // on a 600 px row gives 60 px.
                                val params = RelativeLayout.LayoutParams(
                                    (baseWidth * layer.width / 100f).roundToInt(),
                                    (baseHeight * layer.height / 100f).roundToInt()
                                )

                                // m is half of 15dp in pixels, using integer division. At 480 dpi,
                                // 15dp is 45 px, so m is 22.
                                val m = 15f.dpToPx(itemView.context) / 2
                                // This margin is always overwritten by the chain below.
                                // Left-aligned, unrotated text gets 2m on the top and start edges
                                // (44 px at 480 dpi). Rotated left text keeps m. Every other
                                // alignment gets zero.
                                params.setMargins(m, m, 0, 0)
                                if (layer.text_alignment == "left" && layer.rotation == 0f) {
                                    params.setMargins(m + m, m + m, 0, 0)
                                } else if (layer.text_alignment == "left" && layer.rotation != 0f) {
                                    // For rotated left-aligned text, this overrides the
                                    // length-based gravity chosen in the alignment switch.
                                    textView.gravity = Gravity.CENTER
                                } else {
                                    params.setMargins(0, 0, 0, 0)
                                }
                                textView.layoutParams = (params)
                                itemView.findViewById<FrameLayout>(ViewIds.layoutCardContent).addView(textView, params)
                            }

                            "questionnaire" -> {
                                // The questionnaire reuses views already in the row layout rather
                                // than adding a generated one. bringToFront keeps it above the
                                // layers added to the content frame.
                                itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionnaire).visibility = View.VISIBLE
                                itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionnaire).bringToFront()
                                itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion).text =
                                    layer.detail.value
                                itemView.findViewById<ImageView>(ViewIds.imgQuestion).visibility = View.GONE
                                // Slots A to D are filled from choices at indices 1 to 4. A list
                                // with more entries has no slot for them.
                                layer.detail.choice?.forEachIndexed { index, choice ->
                                    when (index) {
                                        0 -> {

                                        }

                                        1 -> {
                                            itemView.findViewById<ConstraintLayout>(ViewIds.layoutChoiceA)
                                                .visibility = View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(ViewIds.tvChoiceA).visibility =
                                                View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(ViewIds.tvChoiceA).text =
                                                choice.value

                                            // A correct choice gets a check icon on a circle
                                            // background, and both the text and its row are tinted
                                            // with the fixed colour. Other choices keep whatever
                                            // tint the layout already has.
                                            if (choice.is_answer) {
                                                itemView.findViewById<ImageView>(ViewIds.imgCheckA)
                                                    .setImageResource(R.drawable.ic_check_green_old)
                                                itemView.findViewById<ImageView>(ViewIds.imgCheckA)
                                                    .setBackgroundResource(R.drawable.circle_white)
                                                itemView.findViewById<TextViewCustom>(ViewIds.tvChoiceA)
                                                    .backgroundTintList =
                                                    ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                                itemView.findViewById<ConstraintLayout>(ViewIds.layoutChoiceA)
                                                    .backgroundTintList =
                                                    ColorStateList.valueOf(Color.parseColor("#17CC8D"))

                                            }


                                        }

                                        2 -> {
                                            itemView.findViewById<ConstraintLayout>(ViewIds.layoutChoiceB).visibility =
                                                View.VISIBLE

                                            itemView.findViewById<TextViewCustom>(ViewIds.tvChoiceB).visibility =
                                                View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(ViewIds.tvChoiceB).text =
                                                choice.value

                                            if (choice.is_answer) {
                                                itemView.findViewById<ImageView>(ViewIds.imgCheckB)
                                                    .setImageResource(R.drawable.ic_check_green_old)
                                                itemView.findViewById<ImageView>(ViewIds.imgCheckB)
                                                    .setBackgroundResource(R.drawable.circle_white)
                                                itemView.findViewById<TextViewCustom>(ViewIds.tvChoiceB)
                                                    .backgroundTintList =
                                                    ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                                itemView.findViewById<ConstraintLayout>(ViewIds.layoutChoiceB)
                                                    .backgroundTintList =
                                                    ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                            }
                                        }

                                        3 -> {

                                            itemView.findViewById<ConstraintLayout>(ViewIds.layoutChoiceC).visibility =
                                                View.VISIBLE

                                            itemView.findViewById<TextViewCustom>(ViewIds.tvChoiceC).visibility =
                                                View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(ViewIds.tvChoiceC).text =
                                                choice.value
                                            if (choice.is_answer) {
                                                itemView.findViewById<ImageView>(ViewIds.imgCheckC)
                                                    .setImageResource(R.drawable.ic_check_green_old)
                                                itemView.findViewById<ImageView>(ViewIds.imgCheckC)
                                                    .setBackgroundResource(R.drawable.circle_white)
                                                itemView.findViewById<TextViewCustom>(ViewIds.tvChoiceC)
                                                    .backgroundTintList =
                                                    ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                                itemView.findViewById<ConstraintLayout>(ViewIds.layoutChoiceC)
                                                    .backgroundTintList =
                                                    ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                            }
                                        }

                                        4 -> {

                                            itemView.findViewById<ConstraintLayout>(ViewIds.layoutChoiceD).visibility =
                                                View.VISIBLE

                                            itemView.findViewById<TextViewCustom>(ViewIds.tvChoiceD).visibility =
                                                View.VISIBLE
                                            itemView.findViewById<TextViewCustom>(ViewIds.tvChoiceD).text =
                                                choice.value

                                            if (choice.is_answer) {
                                                itemView.findViewById<ImageView>(ViewIds.imgCheckD)
                                                    .setImageResource(R.drawable.ic_check_green_old)
                                                itemView.findViewById<ImageView>(ViewIds.imgCheckD)
                                                    .setBackgroundResource(R.drawable.circle_white)
                                                itemView.findViewById<TextViewCustom>(ViewIds.tvChoiceD)
                                                    .backgroundTintList =
                                                    ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                                itemView.findViewById<ConstraintLayout>(ViewIds.layoutChoiceD)
                                                    .backgroundTintList =
                                                    ColorStateList.valueOf(Color.parseColor("#17CC8D"))
                                            }
                                        }
                                    }
                                }
                                // A second post lets the questionnaire lay out with its new text
                                // and visible choices, so its height is known when it is
                                // positioned.
                                itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionnaire).post {
                                    adjustQuestionnaireY(
                                        layer,
                                        itemView
                                    )
                                }
                            }
                        }
                    }
                } else {
                    // The frame is cleared when there are no components. When components exist,
                    // it is cleared before the new layers are added.
                    itemView.findViewById<FrameLayout>(ViewIds.layoutCardContent).removeAllViews()
                }
                // This sets the border on the card view itself, separate from the frame drawable
                // chosen at the start of the branch.
                if (cardSelect.contains(cardId)) {
                    cardView.findViewById<RelativeLayout>(ViewIds.layoutCard)
                        .setBackgroundResource(R.drawable.bg_stroke_red_3)
                } else {
                    cardView.findViewById<RelativeLayout>(ViewIds.layoutCard)
                        .setBackgroundResource(R.drawable.bg_gray_stroke_gray_rad_8)
                }
                // This is the listener left in place after a card-mode bind. It replaces the one
                // set at the start of the branch.
                cardView.findViewById<RelativeLayout>(ViewIds.layoutCard)
                    .setOnClickListener { onCardTapped(this, it) }
                // Exits the posted runnable only, skipping the add-tile code below.
                return@post
            }

            // Add-card mode: the add button is hidden once 24 components exist
            if (componentList.size >= 24) {
                // Both the frame and the add label are hidden, so the row shows neither a card nor
                // an add button.
                cardView.findViewById<ConstraintLayout>(ViewIds.layoutCardFrame).visibility = View.GONE
                cardView.findViewById<TextViewCustom>(ViewIds.tvAddCard).visibility = View.GONE
            } else {
                cardView.findViewById<ConstraintLayout>(ViewIds.layoutCardFrame).visibility = View.VISIBLE
                // A visible add tile gets the dotted stroke background, and its label forwards
                // taps to onAddRequested.
                cardView.findViewById<RelativeLayout>(ViewIds.layoutCard)
                    .setBackgroundResource(R.drawable.stroke_black_dot_rad_3)
                cardView.findViewById<TextViewCustom>(ViewIds.tvAddCard).visibility = View.VISIBLE
                cardView.findViewById<TextViewCustom>(ViewIds.tvAddCard)
                    .setOnClickListener { onAddTapped(this, it) }
            }
        }
    }

    /**
     * Centres the questionnaire vertically on position_y percent of the card height, and clamps it
     * at the top edge only. For example, position_y 10 on a 600 px card gives 60. A 200 px
     * questionnaire then yields −40, which is clamped to 0.
     */
    private fun adjustQuestionnaireY(layer: UgcMainResponse.FlashCardComponent, view: View) {
        val yPercentage = layer.position_y / 100
        val parentHeight = view.findViewById<RelativeLayout>(ViewIds.layoutCard).height
        val yPosition = yPercentage * parentHeight
        val textViewHeight = view.findViewById<LinearLayout>(ViewIds.layoutQuestionnaire).height

        // textViewHeight / 2 is integer division before it is subtracted from the float position.
        val adjustedYPosition = yPosition - (textViewHeight / 2)
        if (adjustedYPosition < 0) {
            view.findViewById<LinearLayout>(ViewIds.layoutQuestionnaire).y = 0f
        } else {
            view.findViewById<LinearLayout>(ViewIds.layoutQuestionnaire).y = adjustedYPosition
        }
    }

    /**
     * Refreshes borders and click handlers without touching the drawn layers, so it can run
     * without a full rebind. In add mode, visibility follows canAdd rather than the
     * component-count limit used in bindFlashCard.
     */
    fun updateSelectionState(cardSelect: ArrayList<Int>) {
        val cardView = itemView
        clickCount = cardPosition
        if (showAdd) {
            if (canAdd) {
                cardView.findViewById<RelativeLayout>(ViewIds.layoutCard)
                    .setBackgroundResource(R.drawable.stroke_black_dot_rad_3)
                cardView.findViewById<ConstraintLayout>(ViewIds.layoutCardFrame).visibility = View.VISIBLE
                cardView.findViewById<TextViewCustom>(ViewIds.tvAddCard).visibility = View.VISIBLE
                // Taps here go through onCountTapped, which increments clickCount before notifying
                // the listener. The add tile in bindFlashCard calls onAddRequested without that
                // step.
                cardView.findViewById<TextViewCustom>(ViewIds.tvAddCard)
                    .setOnClickListener { onCountTapped(this, it) }
            } else {
                cardView.findViewById<ConstraintLayout>(ViewIds.layoutCardFrame).visibility = View.GONE
            }
        } else {
            // Applies the same two frame drawables as the start of bindFlashCard's card branch.
            if (cardSelect.contains(cardId)) {
                cardView.findViewById<ConstraintLayout>(ViewIds.layoutCardFrame)
                    .setBackgroundResource(R.drawable.bg_stroke_red_4)
            } else {
                cardView.findViewById<ConstraintLayout>(ViewIds.layoutCardFrame)
                    .setBackgroundResource(R.drawable.stroke_gray_rad_4)
            }
            cardView.findViewById<RelativeLayout>(ViewIds.layoutCard)
                .setOnClickListener { onCardConfirmed(this, it) }
        }
    }

    /**
     * Each handler is called with this holder. The three pick handlers send identical arguments,
     * so which one is attached does not change what the listener receives.
     */
    private fun onCardTapped(viewHolder: FlashCardViewHolder, view: View) {
        viewHolder.addCardClickListener.onCardPicked(viewHolder.cardId, viewHolder.cardPosition)
    }

    private fun onAddTapped(viewHolder: FlashCardViewHolder, view: View) {
        viewHolder.addCardClickListener.onAddRequested()
    }

    private fun onCardChosen(viewHolder: FlashCardViewHolder, view: View) {
        viewHolder.addCardClickListener.onCardPicked(viewHolder.cardId, viewHolder.cardPosition)
    }

    /**
     * The increment happens before the callback, so the listener runs after clickCount has already
     * changed.
     */
    private fun onCountTapped(viewHolder: FlashCardViewHolder, v: View) {
        viewHolder.clickCount++
        viewHolder.addCardClickListener.onAddRequested()
    }

    private fun onCardConfirmed(viewHolder: FlashCardViewHolder, view: View) {
        viewHolder.addCardClickListener.onCardPicked(viewHolder.cardId, viewHolder.cardPosition)
    }

    /**
     * Turns a percent value into a fraction, e.g. 25f becomes 0.25f.
     */
    private fun Float.toPercentage(): Float = this / 100f

    /**
     * Scales by densityDpi / 160 and truncates toward zero, e.g. 15dp at 320 dpi gives 30 px, and
     * 7.5dp at 420 dpi gives 19 px.
     */
    private fun Float.dpToPx(context: Context): Int {
        val metrics = context.resources.displayMetrics
        return (this * (metrics.densityDpi / 160f)).toInt()
    }
}
