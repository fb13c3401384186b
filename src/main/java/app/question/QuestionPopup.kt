package app.question

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Answer
import com.talsazo.hrd.data.model.response.success.live.Question
import com.talsazo.hrd.util.KeyboardUtil
import con.conicle.aia.betogether.R
import style.hide
import style.inflate
import style.setBackgroundTintHex
import style.show

/**
 * The question panel of a live session: shows a published poll or questionnaire, or its result,
 * inside the screen's question container, and hands each answer to the send callback the screen
 * passes. Inline, the panel shows whenever it holds a question. In full screen only the popup icon
 * shows, and tapping it opens or closes the panel. Mode 99 means no question has been shown yet,
 * so both stay hidden.
 */
class QuestionPopup {

    /**
     * All four fields are set by bindViews. It must run before any other method, or the lateinit
     * access throws.
     */
    private lateinit var popupIcon: ImageView
    private lateinit var container: ViewGroup
    private lateinit var mainLayout: View
    private lateinit var dataManager: DataManager

    /**
     * The question view currently shown. Null means no question, which keeps the panel hidden in
     * both layouts.
     */
    private var content: View? = null
    /**
     * Only the full-screen icon toggles this flag; applyInfoLayout ignores it.
     */
    private var isPopupOpen = false

    fun bindViews(popupIcon: ImageView, container: ViewGroup, mainLayout: View, dataManager: DataManager) {
        this.popupIcon = popupIcon
        this.container = container
        this.mainLayout = mainLayout
        this.dataManager = dataManager
        // Tapping with no question still flips the flag. A question shown later then opens the
        // panel on the next applyPopupLayout.
        popupIcon.setOnClickListener {
            isPopupOpen = !isPopupOpen
            if (isPopupOpen && content != null) container.show() else container.hide()
        }
    }

    /**
     * Questionnaire (type 0): a free text answer, sent once with no choice id.
     */
    fun showQuestionnaire(question: Question, onSend: (Question, String?, String?) -> Unit, onLayout: () -> Unit) {
        val view = newContent(question)
        val input = view.findViewById<EditTextCustom>(R.id.edtAnswer)
        val send = view.findViewById<TextViewCustom>(R.id.btnSendChoice)
        input.show()
        send.show()
        send.text = dataManager.getDict("submit")
        send.setBackgroundTintHex(dataManager.getPrimaryColor())
        send.setOnClickListener {
            val answer = input.text.toString()
            // Blank or whitespace-only text is not sent, and the button stays so the user can try
            // again.
            if (answer.trim().isNotEmpty()) {
                // A free text answer has no choice id, hence null.
                onSend(question, answer, null)
                // After one send the input is locked and the button hidden, so the answer goes
                // only once.
                input.isEnabled = false
                send.hide()
                KeyboardUtil.hideKeyboard(mainLayout)
            }
        }
        // Runs after the content has been replaced, so the screen can place the panel around it.
        onLayout()
    }

    /**
     * Questionnaire result: the question with the user's own answer, if any.
     */
    fun showAnswerResult(question: Question, onLayout: () -> Unit) {
        val view = newContent(question)
        view.findViewById<TextViewCustom>(R.id.tvQuestionResult).apply {
            show()
            // Shows empty text when the user gave no answer.
            text = question.detail.answer?.value.orEmpty()
        }
        onLayout()
    }

    /**
     * Poll (type 1): its choices, one of which can be picked and sent. With answers already given
     * the choices are read-only and the given one is highlighted.
     */
    fun showQuestion(question: Question, answers: ArrayList<Answer>?, onSend: (Question, String?, String?) -> Unit, onLayout: () -> Unit) {
        val view = newContent(question)
        // A poll with no choices gets an empty list, never null.
        val choices = question.detail.choice ?: arrayListOf()
        val choiceAdapter = ChoiceAdapter()
        choiceAdapter.init(container.context, dataManager, choices, answers)
        view.findViewById<RecyclerView>(R.id.rvChoices).apply {
            show()
            layoutManager = LinearLayoutManager(context)
            adapter = choiceAdapter
        }
        val send = view.findViewById<TextViewCustom>(R.id.btnSendChoice)
        // If the adapter counts the poll as answered, no send button is offered.
        if (choiceAdapter.answered) {
            send.hide()
        } else {
            send.show()
            send.text = dataManager.getDict("submit")
            send.setBackgroundTintHex(dataManager.getButtonDisableColor())
            send.setOnClickListener {
                // A selectedPosition outside the choices gives null, and then nothing is sent.
                val choice = choices.getOrNull(choiceAdapter.selectedPosition)
                // The answered check stops a repeated tap from sending a second time.
                if (choice != null && !choiceAdapter.answered) {
                    onSend(question, choice.value, choice.id)
                    // The poll is marked answered and redrawn, so the choices turn read-only at
                    // once.
                    choiceAdapter.answered = true
                    choiceAdapter.notifyDataSetChanged()
                    send.hide()
                }
            }
        }
        onLayout()
    }

    /**
     * Poll result: each choice with its share of the answers.
     */
    fun showResult(question: Question, onLayout: () -> Unit) {
        val view = newContent(question)
        view.findViewById<TextViewCustom>(R.id.tvQuestionResult).apply {
            show()
            // Example: choices A at 33.7 and B at 66.3 give the lines "A  33%" and "B  66%". toInt
            // truncates, and a missing percent shows as 0%.
            text = (question.detail.choice ?: arrayListOf()).joinToString("\n") {
                "${it.value}  ${(it.percent ?: 0f).toInt()}%"
            }
        }
        onLayout()
    }

    fun applyPopupLayout(mode: Int) {
        // Mode 99 and an empty panel both count as no question.
        val hasQuestion = mode != 99 && content != null
        if (hasQuestion) popupIcon.show() else popupIcon.hide()
        // In full screen the panel also needs to have been opened from the icon.
        if (hasQuestion && isPopupOpen) container.show() else container.hide()
    }

    fun applyInfoLayout(mode: Int) {
        // Inline the icon never shows, and the panel follows the question alone.
        popupIcon.hide()
        if (mode != 99 && content != null) container.show() else container.hide()
    }

    /**
     * Removes the shown question and closes the panel, then lets the screen lay itself out again.
     */
    fun collapseAllSections(onDone: () -> Unit) {
        // isPopupOpen is reset so that the next question starts closed in full screen.
        container.removeAllViews()
        content = null
        isPopupOpen = false
        container.hide()
        onDone()
    }

    /**
     * Replaces the panel's content with a fresh one for question: the title shows, the rest starts
     * hidden for the caller to fill.
     */
    private fun newContent(question: Question): View {
        // The container holds at most one question view at a time.
        container.removeAllViews()
        val view = container.inflate(R.layout.view_live_question)
        view.findViewById<TextViewCustom>(R.id.tvQuestion).text = question.detail.value.orEmpty()
        // Every optional part starts hidden, so each show method reveals only what its own
        // question type uses.
        view.findViewById<RecyclerView>(R.id.rvChoices).hide()
        view.findViewById<EditTextCustom>(R.id.edtAnswer).hide()
        view.findViewById<TextViewCustom>(R.id.tvQuestionResult).hide()
        view.findViewById<TextViewCustom>(R.id.btnSendChoice).hide()
        container.addView(view)
        content = view
        return view
    }
}
