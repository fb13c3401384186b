/*
 * Shows a single exam question in a sticky-header recycler view backed by an injected
 * MatchingQuestionAdapter. Lifecycle order matters. onAttach takes both host listeners, and
 * onCreate injects dependencies and reads the arguments packed by newInstance. onViewCreated then
 * attaches the presenter and builds the views. The DataManager arrives only when initViews calls
 * presenter.syncDataManager, which calls back attachDataManager before bindAdapterData uses it.
 * The adapter reports answer edits and messages back to this fragment, which relays them to the
 * host. A hint button in the activity's layout pushes the hint and the stored answer to the host.
 */
package app.examquestion

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.exam.matching.MatchingQuestionAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ExamSectionListener
import com.talsazo.hrd.base.KeyValueListener
import com.talsazo.hrd.base.MessageListener
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import com.jay.widget.StickyHeadersLinearLayoutManager
import con.conicle.aia.betogether.R
import javax.inject.Inject

class QuestionFragment : BaseFragment(), QuestionMvpView,
    KeyValueListener, MessageListener {

    @Inject
    lateinit var presenter: QuestionPresenter
    @Inject
    lateinit var adapter: MatchingQuestionAdapter
    /**
     * This is set only through attachDataManager, called back from presenter.syncDataManager.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager

    private lateinit var mQuestion: Section.Question
    /**
     * The answers map comes from the arguments and is passed to the adapter as given.
     */
    private lateinit var formAnswer: HashMap<String, Any>
    private var examType: Int = 0

    /**
     * Both listeners point to the host activity. They are assigned in onAttach, and the host must
     * implement both interfaces or the cast throws.
     */
    private lateinit var updateAnswerListener: KeyValueListener
    private lateinit var examHintListener: ExamSectionListener
    /**
     * The hint button is found in the host activity's layout, not in this fragment's own view.
     */
    private lateinit var btnShowHint : LinearLayout

    override fun attachDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    override fun getLayoutId(): Int = R.layout.view_framelayout_recyclerview

    /**
     * The hint is sent first, then the correct answer. onDismiss is called every time, even when
     * the question has neither.
     */
    private fun onHintClick(view: View) {
        // show the hint
        if (mQuestion?.hint != null) {
            examHintListener.onQuestionChanged(mQuestion)
        }

        // show the correct answer
        if (mQuestion.desc_answer != null) {
            examHintListener.onQuestionSelected(mQuestion)
        }

        examHintListener.onDismiss()
    }



    /**
     * The adapter's key and value go unchanged to the host's listener.
     */
    override fun onValueChanged(key: String, value: Any?) {
        updateAnswerListener.onValueChanged(key, value)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with attachView in onViewCreated, so the presenter is attached only while
        // this fragment has a view.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        initViews()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        updateAnswerListener = context as KeyValueListener
        examHintListener = context as ExamSectionListener
    }

    fun initViews() {
        // This must come first, because it sets mDataManager, which bindAdapterData reads.
        presenter.syncDataManager()
        btnShowHint = requireBaseActivity().findViewById<LinearLayout>(R.id.btnShowHint)

        btnShowHint.setOnClickListener(this::onHintClick)

        bindAdapterData()
        setupRecyclerView()
    }
    fun setupRecyclerView(){
        // view!! is non-null here because setupRecyclerView is reached only from onViewCreated
        // through initViews.
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = StickyHeadersLinearLayoutManager<MatchingQuestionAdapter>(requireBaseActivity())
        view!!.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before presenter and adapter are touched in onViewCreated.
        getFragmentComponent().injectExamQuestion(this)
        readArguments()
    }

    private fun readArguments() {
        var args = arguments
        if (args != null) {
            // The question argument must be present. A null question passed to newInstance makes
            // this !! throw.
            mQuestion = args.getParcelable(ARGS_QUESTION)!!
            // The cast is unchecked. Whatever map was stored under this key is used as
            // HashMap<String, Any>.
            formAnswer = args.getSerializable(ARGS_FORM_ANSWER) as HashMap<String, Any>
            args.getInt(ARGS_EXAM_ID)
            examType = args.getInt(ARGS_EXAM_TYPE)
        }
    }


    fun bindAdapterData() {
        var activity = requireBaseActivity()
        adapter.setQuestionData(activity, mDataManager, mQuestion, formAnswer, examType)
        // This fragment serves as both the key/value listener and the message listener for the
        // adapter.
        adapter.setListeners(this, this)
    }

    /**
     * The adapter's index and material type go unchanged to the host's onAnswerSaved.
     */
    override fun onMessage(index: Int, materialType: String) {
        examHintListener.onAnswerSaved(index, materialType)
    }

    companion object {
        private val ARGS_QUESTION = "ARGS_QUESTION"
        private val ARGS_FORM_ANSWER = "ARGS_FORM_ANSWER"
        private val ARGS_EXAM_ID = "ARGS_EXAM_ID"
        private val ARGS_EXAM_TYPE = "ARGS_EXAM_TYPE"

        /**
         * The fragment should be created here, because readArguments expects these keys. Without
         * arguments, mQuestion and formAnswer stay unset and later reads throw.
         */
        fun newInstance(question: Section.Question?, formAnswer: HashMap<String, Any>, examId: Int, examType: Int): QuestionFragment {
            var fragment = QuestionFragment()
            var args = Bundle()
            args.putParcelable(ARGS_QUESTION, question)
            args.putSerializable(ARGS_FORM_ANSWER, formAnswer)
            args.putInt(ARGS_EXAM_ID, examId)
            args.putInt(ARGS_EXAM_TYPE, examType)
            fragment.arguments = args
            return fragment
        }
    }
}
