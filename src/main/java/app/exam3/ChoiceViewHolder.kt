/*
 * Renders one multiple-choice exam question inside a RecyclerView row. bindQuestion stores the
 * question and mode and passes the question text and materials to QuestionHintView. It then calls
 * renderChoices, which parses the JSON choice list and inflates one row per choice into the
 * radioGroup container. In answering mode (0), a row is pre-checked from the saved answer or from
 * formAnswer, and taps go through bindRadioClick, which reports the choice id to
 * updateAnswerListener. In review mode (1), showCheckState marks right and wrong choices and locks
 * the buttons, while media choices send their slot id and type to questionListener.
 */
package app.exam3

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.KeyValueListener
import com.talsazo.hrd.base.MessageListener
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.FontUtils
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.QuestionHintView
import com.talsazo.hrd.util.RadioChildFinder
import con.conicle.aia.betogether.R
import org.koin.core.component.KoinComponent
import style.loadCircularImage
import style.setRadioButtonTintHex
import style.setTextColorHex

/**
 * formAnswer maps question id strings to chosen values and is only read here; answer changes leave
 * through updateAnswerListener.
 */
class ChoiceViewHolder
(
    private val context: Context, itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, Any>,
    private val updateAnswerListener: KeyValueListener,
    private val questionListener: MessageListener
) : RecyclerView.ViewHolder(itemView), KoinComponent {
    // Set by bindQuestion; renderChoices and the click listeners read it, so calling them first
    // throws UninitializedPropertyAccessException.
    lateinit var mQuestion: Section.Question
    // The cast throws ClassCastException unless the holder is built with an Activity context; the
    // photo viewer is started from it.
    private var activity = context as Activity

    // 0: answering, 1: review
    private var mode = 0

    // The mode is stored before renderChoices runs because renderChoices branches on it for every
    // row.
    fun bindQuestion(mQuestion: Section.Question, mode: Int) {
        this.mQuestion = mQuestion
        this.mode = mode

        val materialOpener = QuestionHintView(context, mDataManager)
        materialOpener.bindQuestionMaterials(
            itemView.findViewById(ViewIds.tvQuestion),
            itemView.findViewById(ViewIds.layoutQuestionMaterial),
            itemView.findViewById(ViewIds.btnQuestion),
            mQuestion,
            questionListener
        )

        renderChoices()
    }

    // Returns without adding rows when choice_list is null; index counts rows so each choice gets
    // the letter label at its position.
    fun renderChoices() {
        var index = 0
        val arrChoice = if (mQuestion.choice_list == null) {
            return
        } else {
            GsonHelper.fromJson<List<Section.Question.Choice>>(mQuestion.choice_list ?: "[]")
        }
        for (choiceRowData in arrChoice) {
            val dataChoice = choiceRowData
            val viewChoice = LayoutInflater.from(context).inflate(R.layout.view_exam_radio_button, null)
            // Uses the Thai label array when the locale is "th" and the default array otherwise.
            val alphabetArray = if (mDataManager.locale == "th") {
                context.resources.getStringArray(R.array.alphabet_array_th)
            } else {
                context.resources.getStringArray(R.array.alphabet_array)
            }
            // For a label X and desc Y, this gives "X Y".
            val choiceName = String.format("%s %s", alphabetArray[index], dataChoice.desc)
            val choiceId = dataChoice.id
            // The type falls back to the material's content type code and then to "text"; "text"
            // and any unmatched type show only the label row.
            val choiceString = dataChoice.type ?: dataChoice.material?.content_type?.code ?: "text"
            val choiceSlotId = dataChoice.material?.slot_id
            val isCorrect = dataChoice.is_answer

            val iconCheck = viewChoice.findViewById<ImageView>(R.id.iconCheck)
            val radioButton = viewChoice.findViewById<RadioButton>(R.id.radioButton)

            val tvName = viewChoice.findViewById<TextViewCustom>(R.id.tvName)
            val imgAnswer = viewChoice.findViewById<ImageView>(R.id.imgAnswer)

            val btnAnswer = viewChoice.findViewById<LinearLayout>(R.id.btnAnswer)
            val iconBtnAnswer = viewChoice.findViewById<ImageView>(R.id.iconBtnAnswer)
            val tvNameBtnAnswer = viewChoice.findViewById<TextViewCustom>(R.id.tvNameBtnAnswer)

            // Color.parseColor throws IllegalArgumentException if primaryColor is not a parseable
            // colour string.
            iconBtnAnswer.setColorFilter(Color.parseColor(mDataManager.primaryColor), PorterDuff.Mode.SRC_IN)
            tvNameBtnAnswer.setTextColorHex(mDataManager.primaryColor)
            tvNameBtnAnswer.text = dataChoice.material?.name
            // The tag holds the choice id; bindRadioClick compares tags to decide which sibling
            // buttons to uncheck.
            radioButton.tag = choiceId

            radioButton.setRadioButtonTintHex(mDataManager.primaryColor)
            radioButton.typeface = FontUtils.getAppTypeface(context)
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_14))

            if (choiceName.isNotEmpty()) {
                tvName.visibility = View.VISIBLE
                tvName.text = choiceName
            }

            // Shared by the pdf and weblink branches, which both use the full-width button.
            val pdfParams = LinearLayout.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )

            // Picks the widget for the choice's media; only the matching widget is made visible.
            when (choiceString) {
                "material.image" -> {
                    val choiceUrl: String? = dataChoice.material?.url
                    imgAnswer.visibility = View.VISIBLE
                    imgAnswer.loadCircularImage(choiceUrl)
                    // Tapping the image opens it full screen in PhotoDisplayActivity.
                    imgAnswer.setOnClickListener { PhotoDisplayActivity.start(this.activity, choiceUrl!!) }
                    if (choiceName.isNotEmpty()) {
                        // When a label is shown, the image gets a fixed 16:9 size from dimens and
                        // a margin in the second position that spaces it from the label.
                        val imgParams = LinearLayout.LayoutParams(
                            context.resources.getDimension(R.dimen.width_16_9_x10).toInt(),
                            context.resources.getDimension(R.dimen.height_16_9_x10).toInt()
                        )
                        LayoutUtils.setMargins2(
                            this.context, imgParams,
                            0, 8, 0, 0, imgAnswer
                        )
                    }
                }

                "material.pdf" -> {
                    btnAnswer.visibility = View.VISIBLE
                    iconBtnAnswer.setImageResource(R.drawable.ic_v2_document)
                    // Sends the slot id and "material.pdf" to questionListener, which decides how
                    // the document is opened.
                    btnAnswer.setOnClickListener { questionListener.onMessage(choiceSlotId!!, choiceString) }
                    if (choiceName.isNotEmpty()) {
                        LayoutUtils.setMargins2(
                            this.context, pdfParams,
                            0, 8, 0, 0, btnAnswer
                        )
                    }
                }

                "video.video", "audio.audio" -> {
                    imgAnswer.visibility = View.VISIBLE
                    // Video and audio reuse imgAnswer only as a tap target; no image is loaded
                    // into it here.
                    imgAnswer.setOnClickListener { questionListener.onMessage(choiceSlotId!!, choiceString) }
                    if (choiceName.isNotEmpty()) {
                        val imgParams = LinearLayout.LayoutParams(
                            context.resources.getDimension(R.dimen.width_16_9_x10).toInt(),
                            context.resources.getDimension(R.dimen.height_16_9_x10).toInt()
                        )
                        LayoutUtils.setMargins2(
                            this.context, imgParams,
                            0, 8, 0, 0, imgAnswer
                        )
                    }
                }

                "material.weblink" -> {
                    btnAnswer.visibility = View.VISIBLE
                    iconBtnAnswer.setImageResource(R.drawable.ic_v2_weblinks)
                    btnAnswer.setOnClickListener { questionListener.onMessage(choiceSlotId!!, choiceString) }
                    if (choiceName.isNotEmpty()) {
                        LayoutUtils.setMargins2(
                            this.context, pdfParams,
                            0, 8, 0, 0, btnAnswer
                        )
                    }
                }
            }

            val layoutParams = LinearLayout.LayoutParams(
                RadioGroup.LayoutParams.MATCH_PARENT,
                RadioGroup.LayoutParams.WRAP_CONTENT
            )
            // The margin in the last position spaces each choice row from the next.
            LayoutUtils.setMargins2(
                this.context, layoutParams,
                0, 0, 0, 16, viewChoice
            )
            // The listener is attached in every mode; in review, showCheckState makes the button
            // non-clickable.
            bindRadioClick(radioButton, choiceId)

            when (mode) {
                0 -> {
                    if (!mQuestion.is_change &&
                        mQuestion.answer  != null && mQuestion.answer.toString().isNotEmpty()) {
                        val intAnswer: Int = mQuestion.answer.toString().toDouble().toInt()
                        if (intAnswer == choiceId) {
                            radioButton.isChecked = true
                            updateAnswerListener.onValueChanged(mQuestion.id.toString(), choiceId)
                        }
                    }
                    // Checks this choice if this question's entry in formAnswer equals its id.
                    val correctAnswer = formAnswer.filter { it.key == mQuestion.id.toString() && it.value.toString() == choiceId.toString() }
                    // Keys are unique, so at most one entry matches and the button is checked
                    // once.
                    for ((_, _) in correctAnswer)
                    {
                        radioButton.isChecked = true
                    }
                }

                // Normalizes the stored answer, so "2.0" becomes "2"; a non-numeric answer is
                // passed as its raw string and compared against the choice id.
                1 -> showCheckState(iconCheck, radioButton, isCorrect, choiceId, mQuestion.answer?.toString()?.toDoubleOrNull()?.toInt()?.toString() ?: mQuestion.answer.toString())
                else -> {
                }
            }

            // Rows are appended in list order, so the label index matches each row's position.
            itemView.findViewById<LinearLayout>(ViewIds.radioGroup).addView(viewChoice)
            index++
        }
    }

    // The choices sit in a LinearLayout rather than a RadioGroup, so this listener enforces single
    // selection by hand.
    fun bindRadioClick(radioButton: RadioButton, choiceId: Int) {
        radioButton.setOnClickListener(View.OnClickListener { v: View? ->
            val button = v as RadioButton
            button.isChecked = true
            val radioGroup = RadioChildFinder()
            val rgChoice = itemView.findViewById<LinearLayout>(ViewIds.radioGroup)
            for (radioButtonLoop in radioGroup.findRadioButtons(rgChoice)) {
                // Unchecks every button whose tag differs from the clicked one; buttons sharing
                // the same choice id stay checked together.
                if (radioButtonLoop.tag != button.tag) {
                    radioButtonLoop.isChecked = false
                }
            }
            // Marking the question changed stops renderChoices from restoring the stored answer
            // over this pick on a later bind.
            mQuestion.is_change = true
            updateAnswerListener.onValueChanged(mQuestion.id.toString(), choiceId)
        })
    }


    // In review mode, shows a green check on every choice flagged as the answer. On the learner's
    // own choice, it also shows an error or a check from the question's is_correct.
    fun showCheckState(
        iconCheck: ImageView,
        radioButton: RadioButton,
        isCorrectAnswer: Boolean?,
        choiceId: Int,
        correctAnswer: String?
    ) {
        // INVISIBLE rather than GONE keeps the icon's space, so rows stay aligned whether or not
        // an icon shows.
        iconCheck.visibility = View.INVISIBLE
        if (isCorrectAnswer != null && isCorrectAnswer) {
            iconCheck.visibility = View.VISIBLE
            iconCheck.setImageResource(R.drawable.ic_check_green)
        }

        // This is the learner's choice. A null is_correct leaves the icon as set from is_answer,
        // false shows the red error icon, and true shows the green check.
        if (correctAnswer != null && correctAnswer == choiceId.toString()) {
            radioButton.isChecked = true
            val isCorrectQuestion = mQuestion.is_correct
            if (isCorrectQuestion != null) {
                if (!isCorrectQuestion) {
                    iconCheck.visibility = View.VISIBLE
                    iconCheck.setImageResource(R.drawable.ic_error)
                    iconCheck.setColorFilter(Color.parseColor(mDataManager.redColor), PorterDuff.Mode.SRC_IN)
                } else {
                    iconCheck.visibility = View.VISIBLE
                    iconCheck.setImageResource(R.drawable.ic_check_green)
                }
            }
        }
        // Locks the choice so the review cannot be changed.
        radioButton.isClickable = false
    }
}
