/*
 * Hosts one exam question: it reads the question, answer map and exam type from its arguments,
 * receives the DataManager through the presenter, and fills a single-item RecyclerView with the
 * injected ExamQuestionAdapter. It passes itself as both adapter listeners and relays answer
 * changes and messages to the host activity, which must implement KeyValueListener and
 * ExamSectionListener. The order of steps matters. onAttach sets the host listeners, onCreate
 * injects and reads the arguments, and onViewCreated attaches the presenter before setupViews, so
 * the DataManager is set before bindAdapter uses it.
 */
package exam

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ExamSectionListener
import com.talsazo.hrd.base.KeyValueListener
import com.talsazo.hrd.base.MessageListener
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Section
import con.conicle.aia.betogether.R
import javax.inject.Inject

class ExamQuestionFragment : BaseFragment(), ExamView, KeyValueListener, MessageListener {
    override fun getLayoutId(): Int = R.layout.view_nest_recyclerview

    @Inject
    lateinit var presenter: ExamPresenter

    @Inject
    lateinit var adapter: ExamQuestionAdapter
    private lateinit var mDataManager: DataManager
    private lateinit var mQuestion: Section.Question
    private lateinit var formAnswer: HashMap<String, Any>
    private var examType = 0
    private lateinit var updateAnswerListener: KeyValueListener
    private lateinit var examHintListener: ExamSectionListener
    private lateinit var btnShowHint: LinearLayout

    companion object {

        /**
         * question is nullable here, yet readArguments asserts it non-null with !!, so passing
         * null fails in onCreate.
         */
        fun newInstance(question: Section.Question?, formAnswer: HashMap<String, Any>,
                        examId: Int, examType: Int) =
                ExamQuestionFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("ARGS_QUESTION", question)
                        putSerializable("ARGS_FORM_ANSWER", formAnswer)
                        putInt("ARGS_EXAM_ID", examId)
                        putInt("ARGS_EXAM_TYPE", examType)
                    }
                }
    }

    /**
     * Requires mDataManager, which setupViews obtains through sendDataManager just before this
     * call.
     */
    fun bindAdapter() {
        adapter.setData(requireBaseActivity(), mDataManager, mQuestion, formAnswer, examType)
        adapter.setListeners(this, this)
    }

    /**
     * If arguments is null, nothing is read and the lateinit fields stay unset, so later access
     * throws.
     */
    fun readArguments() {
        arguments?.let { bundle ->
            mQuestion = bundle.getParcelable("ARGS_QUESTION")!!
            formAnswer = bundle.getSerializable("ARGS_FORM_ANSWER") as HashMap<String, Any>
            bundle.getInt("ARGS_EXAM_ID")
            examType = bundle.getInt("ARGS_EXAM_TYPE")
        }
    }

    /**
     * Called back by presenter.sendDataManager while the view is attached.
     */
    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    /**
     * Relays holder messages to the host as onAnswerSaved.
     */
    override fun onMessage(index: Int, materialType: String) {
        examHintListener.onAnswerSaved(index, materialType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the host does not implement these interfaces.
        updateAnswerListener = context as KeyValueListener
        examHintListener = context as ExamSectionListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        readArguments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede setupViews, since sendDataManager reaches this fragment only through the
        // attached view. Without it, mDataManager stays unset and bindAdapter throws.
        presenter.attachView(this)
        setupViews()
    }

    fun setupViews() {
        presenter.sendDataManager()
        // The button is looked up in the activity, not this fragment's view, so each fragment
        // running setupViews replaces its click listener with its own.
        btnShowHint = requireBaseActivity().findViewById(R.id.btnShowHint)
        btnShowHint.setOnClickListener {
            // A question with both hint and desc_answer triggers both callbacks, and onDismiss
            // runs on every click.
            mQuestion.hint?.let { examHintListener.onQuestionChanged(mQuestion) }
            mQuestion.desc_answer?.let { examHintListener.onQuestionSelected(mQuestion) }
            examHintListener.onDismiss()
        }
        bindAdapter()
        setupRecyclerView()
    }

    fun setupRecyclerView() {
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.recyclerView)
        val layoutManager = LinearLayoutManager(requireBaseActivity())
        recyclerView.layoutManager = layoutManager
        // With nested scrolling off, the list does not dispatch nested scroll events to an
        // enclosing scrolling parent.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    /**
     * Relays each key/value change from the holders to the host activity.
     */
    override fun onValueChanged(key: String, value: Any?) {
        updateAnswerListener.onValueChanged(key, value)
    }
}
