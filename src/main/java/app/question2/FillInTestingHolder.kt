/*
 * Binds one fill-in exam question into a RecyclerView row: the question text with its hint
 * materials, a list of reference choices shown as text and images, and a single free-text answer
 * field. bind stores the question and then builds the choice rows, attaches the input listeners
 * and restores any earlier answer. Every answer change leaves through updateAnswerListener, keyed
 * by the question id as a string. formAnswer is only read here, to restore what was typed earlier
 * in the session.
 */
package app.question2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.KeyValueListener
import com.talsazo.hrd.base.MessageListener
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section.Question
import com.talsazo.hrd.data.model.response.success.exam.Section.Question.Choice
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.QuestionHintView
import com.google.gson.Gson
import con.conicle.aia.betogether.R
import org.json.JSONArray
import style.loadCircularImage
import style.setTextColorHex

class FillInTestingHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val formAnswer: HashMap<String, Any>,
    val updateAnswerListener: KeyValueListener,
    private val questionListener: MessageListener,
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The context must be an Activity, or this cast throws ClassCastException when the holder is
     * built; the Activity is needed to launch the photo viewer.
     */
    private var activity: Activity = context as Activity
    /**
     * Set by bind; fillAnswers and the text watcher read it, so calling fillAnswers before bind
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mQuestion: Question

    fun bind(mQuestion: Question) {
        this.mQuestion = mQuestion
        val questionHintView = QuestionHintView(context, mDataManager)
        questionHintView.bindQuestionMaterials(
            itemView.findViewById<TextViewCustom>(ViewIds.tvQuestion),
            itemView.findViewById<LinearLayout>(ViewIds.layoutQuestionMaterial),
            itemView.findViewById<LinearLayout>(ViewIds.linearQuestionHint),
            mQuestion,
            questionListener,
        )
        renderChoices()
        setupListeners()
        // Runs after setupListeners, so any setText here also fires afterTextChanged, which marks
        // the question changed and reports the restored value again.
        fillAnswers()
    }

    private fun renderChoices() {
        val gson = Gson()
        // A null choice_list gives no rows at all.
        val choices: List<Choice> = if (mQuestion.choice_list == null) {
            emptyList()
        } else {
            // choice_list is serialized back to a JSON array and parsed into typed choices
            val choiceList = mQuestion.choice_list ?: "[]"
            // JSONArray throws JSONException when choice_list does not serialize to a JSON array,
            // for example a plain object or string.
            val strArr = JSONArray(Gson().toJson(choiceList)).toString()
            gson.fromJson(strArr, ChoiceListToken().type)
        }
        // Each choice inflates its own row, and the rows are appended to linearChoices in list
        // order.
        for (i in choices.indices) {
            val v =
                LayoutInflater.from(context).inflate(R.layout.view_exam_fill_in_answer, null)
            val text = choices[i].desc
            // An explicit type wins; when type is null the material's content type code is used,
            // and "text" if that is missing too. For example, type null with material code
            // "material.image" takes the image branch below.
            val contentTypeCode =
                if (choices[i].type == null) choices[i].material?.content_type?.code
                    ?: "text" else choices[i].type
            val tvName = v.findViewById<TextViewCustom>(R.id.tvName)
            val imgAnswer = v.findViewById<ImageView>(R.id.imgAnswer)
            val iconBtnAnswer = v.findViewById<ImageView>(R.id.iconBtnAnswer)
            val tvNameBtnAnswer = v.findViewById<TextViewCustom>(R.id.tvNameBtnAnswer)

            // Color.parseColor throws IllegalArgumentException if the primary color string cannot
            // be parsed.
            iconBtnAnswer.setColorFilter(
                Color.parseColor(mDataManager.getPrimaryColor()), PorterDuff.Mode.SRC_IN
            )
            tvNameBtnAnswer.setTextColorHex(mDataManager.getPrimaryColor())
            tvNameBtnAnswer.text = choices[i].material?.name
            // The description row is only made visible and filled when the description is
            // non-empty.
            if (text.isNotEmpty()) {
                tvName.visibility = View.VISIBLE
                tvName.text = text
            }
            val paramsImageAnswer = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Only image materials show imgAnswer. A tap opens the photo viewer with the same URL,
            // and url!! throws at tap time if the material or its url is null.
            if (contentTypeCode == "material.image") {
                val url = choices[i].material?.url
                imgAnswer.visibility = View.VISIBLE
                imgAnswer.loadCircularImage(url)
                imgAnswer.setOnClickListener {
                    PhotoDisplayActivity.start(
                        activity,
                        url!!
                    )
                }
                // Only when a description sits beside the image are its params given the 16:9
                // dimension sizes and a top margin of 8; otherwise they stay match_parent by
                // wrap_content.
                if (text.isNotEmpty()) {
                    paramsImageAnswer.width =
                        context.resources.getDimension(R.dimen.width_16_9_x10).toInt()
                    paramsImageAnswer.height =
                        context.resources.getDimension(R.dimen.height_16_9_x10).toInt()
                    LayoutUtils.setMargins2(context, paramsImageAnswer, 0, 8, 0, 0, imgAnswer)
                }
            }

            val params2 = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Every choice row gets a bottom margin of 16 before it is added to the list.
            LayoutUtils.setMargins2(context, params2, 0, 0, 0, 16, v)
            itemView.findViewById<LinearLayout>(ViewIds.linearChoices).addView(v)
        }
    }

    /**
     * Sets the localized hint and label, then restores an answer in two steps, where the second
     * step can overwrite the first.
     */
    fun fillAnswers() {
        with(itemView) {
            findViewById<EditTextCustom>(ViewIds.etAnswer).hint =
                String.format("%s...", mDataManager.getDict("your_answer"))
            findViewById<TextViewCustom>(ViewIds.tvAnswer).text = mDataManager.getDict("answer")

            // While is_change is false the user has not edited this question, so the stored answer
            // is shown and reported. A null answer becomes "" and nothing is reported.
            if (!mQuestion.is_change) {
                // check and fill in saved answer
                val answer = mQuestion.answer?.toString() ?: ""
                if (answer.isNotEmpty()) {
                    findViewById<EditTextCustom>(ViewIds.etAnswer).setText(answer)
                    updateAnswerListener.onValueChanged(mQuestion.id.toString(), answer)
                }
            }

            // check and fill in my answer from formAnswer
            formAnswer.filter { mQuestion.id.toString() == it.key }.forEach {
                // Map keys are unique, so at most one entry matches; its in-session value replaces
                // the stored answer set above.
                findViewById<EditTextCustom>(ViewIds.etAnswer).setText(it.value.toString())
            }
        }
    }

    fun setupListeners() {
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Any edit, including a programmatic setText from fillAnswers, sets this flag, so
                // later binds skip the stored answer.
                mQuestion.is_change = true

                val answer = editable.toString()
                // Both branches report the current text under the question id; clearing the field
                // reports an empty string rather than dropping the entry.
                if (answer.isEmpty()) updateAnswerListener.onValueChanged(mQuestion.id.toString(), "")
                else updateAnswerListener.onValueChanged(mQuestion.id.toString(), answer)
            }
        }

        with(itemView) {
            findViewById<EditTextCustom>(ViewIds.etAnswer).addTextChangedListener(textWatcher)
            // Tapping the dummy frame focuses the answer field and opens the keyboard.
            findViewById<RelativeLayout>(ViewIds.frameDummy).setOnClickListener { requestFocusAndShowKeyboard() }
        }
    }

    /**
     * Extension on the row view, so findViewById searches inside this item only; the keyboard is
     * shown through this view's context.
     */
    private fun View.requestFocusAndShowKeyboard() {
        findViewById<EditTextCustom>(ViewIds.etAnswer).requestFocus()
        KeyboardUtil.showKeyboard(this.context)
    }
}
