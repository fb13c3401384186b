/*
 * Shows a learning path's detail in a list, using an injected presenter and adapter. onCreate
 * reads the id and type from the arguments, and onViewCreated finds the bottom bar views and asks
 * the presenter to load the detail. The presenter calls back with onDataLoaded, which stores the
 * path, sections, schedule list and criteria, then sets up the adapter and the RecyclerView.
 * loadData reads mDataManager, so setDataManager must have been called before it runs. The host
 * activity must implement Dismissible and OnAddToPlaylistListener, and its layout must hold the
 * bottom bar views.
 */
package app.learningpath4

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import com.santalu.emptyview.EmptyView
import app.learningpath.ui.ScheduleOverviewAdapter
import con.conicle.aia.betogether.R
import javax.inject.Inject
import style.toggleBottomOnScrollState
import style.setBackgroundTintHex
import logging.Logger

class LearningPathFragment : BaseFragment(), LearningPathView, ScheduleOverviewAdapter.ClickListener,
    TagViewBuilder.TagClickListener
{
    private var learningPathId = 0
    private var learningPathType = 0
    // Set from onModeSelected's eventId; it reaches the adapter only when bindAdapter runs again
    // after a reload.
    private var selectedPosition = 0
    // totalPoint and requiredCount stay 0 when the loaded criteria is null.
    private var totalPoint = 0
    private var requiredCount = 0
    private val extraParams = HashMap<String, Any?>()

    @Inject
    lateinit var presenter: LearningPathPresenter
    @Inject
    lateinit var adapter: LearningPathAdapter
    private lateinit var mDataManager: DataManager
    private lateinit var mDialogProgressCustom: ProgressDialog

    // These lateinit fields are set only in onDataLoaded; reading them earlier throws
    // UninitializedPropertyAccessException.
    private lateinit var mLearningPath: LearningPath
    private lateinit var mSection: ArrayList<Material>
    private lateinit var mSchedulePathList: ArrayList<SchedulePath>
    // Holds only the entries of mSchedulePathList whose type is "slot"; the same list object is
    // handed to the adapter each time.
    private val slotSchedulePaths = ArrayList<SchedulePath>()
    private var criteria: Criteria? = null

    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
    private lateinit var enrollListener: Dismissible

    private lateinit var layoutBottom: LinearLayout
    private lateinit var tvNameBottom: TextViewCustom
    private lateinit var btnBottom: ButtonCustom

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the host does not implement these interfaces.
        enrollListener = context as Dismissible
        addToPlaylistListener = context as PlaylistActions.OnAddToPlaylistListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because presenter is one of the injected fields.
        getFragmentComponent().inject(this)
        presenter.attachView(this)
        // The id and type are read here so they are in place before onViewCreated calls loadData.
        readArguments()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        // bindViews runs first, so the bottom bar fields exist before any data callback uses them.
        loadData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requireBaseActivity().onBackPressed()
            }
        }
        // After the home action the call still falls through to super, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun onTagSelected(tagItem: BaseTagType.TagContent) {
        RelatedMaterialActivity.start(
            requireBaseActivity(),
            tagItem.name,
            "tag",
            mLearningPath.id,
            false,
            extraParams,
            tagItem.id ?: 0
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun bindAdapter() {
        adapter.setup(requireBaseActivity(), mDataManager, mLearningPath, mSection, slotSchedulePaths, mSchedulePathList, selectedPosition, totalPoint, requiredCount, criteria)
        adapter.setListeners(this, enrollListener, this, addToPlaylistListener)
    }

    override fun showEmptyState() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showEmpty()
    }

    fun readArguments() {
        val args = arguments
        if (args != null) {
            learningPathId = args.getInt(ARGS_LEARNINGPATH_ID)
            learningPathType = args.getInt(ARGS_LEARNINGPATH_TYPE)
        }
    }

    override fun loadData() {
        // If the check fails, no request is made and the list stays as it was.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            presenter.loadLearningPathDetail(learningPathId, learningPathType, false)
        }
    }

    override fun onModeSelected(eventId: Int) {
        selectedPosition = eventId
        // The if has no braces, so it guards only the reload below; here the third argument is
        // true, while loadData passes false.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager))
        presenter.loadLearningPathDetail(learningPathId, learningPathType, true)
    }

    override fun hideEmptyState() {
        view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(requireBaseActivity())
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter = adapter
        // enroll_condition!! throws if the loaded path has no enroll condition.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).toggleBottomOnScrollState(layoutManager, layoutBottom, EnrollmentHelper.canEnroll(mLearningPath.enroll_condition!!))
    }

    override fun onDataLoaded(mLearningPath: LearningPath, mSection: ArrayList<Material>, mSchedulePathList: ArrayList<SchedulePath>, criteria: Criteria?) {
        this.mLearningPath = mLearningPath
        this.mSection = mSection
        this.mSchedulePathList = mSchedulePathList
        this.criteria = criteria
        if (criteria != null) {
            // Both !! calls throw if criteria is present but total_point or count is null.
            this.totalPoint = criteria.total_point!!.toInt()
            this.requiredCount = criteria.count!!
        }

        // Clearing first keeps a reload from onModeSelected from adding duplicates. For example,
        // types slot, event, slot give two entries here.
        slotSchedulePaths.clear()
        mSchedulePathList
            .filter { it.type == "slot" }
            .forEach { slotSchedulePaths.add(it) }

        // The adapter is set up before it is attached to the RecyclerView in setupRecyclerView.
        bindAdapter()
        setupRecyclerView()
        presenter.showEmpty()
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    override fun createProgressDialog() {
        mDialogProgressCustom = ProgressDialog(requireBaseActivity())
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismiss()
    }

    override fun bindViews() {
        // These are looked up in the activity, not in this fragment's view.
        layoutBottom = requireBaseActivity().findViewById(R.id.layoutBottom)
        tvNameBottom = requireBaseActivity().findViewById(R.id.tvNameBottom)
        btnBottom = requireBaseActivity().findViewById(R.id.btnBottom)
        presenter.showSchedule()
        presenter.hideContent()
    }

    override fun updateBottomBar() {
        tvNameBottom.text = mLearningPath.name
        val name = mLearningPath.enroll_condition?.code ?: ""
        btnBottom.text = mDataManager.getDict(name)
        val disableEnroll = mDataManager.configExploreisEnable
        // The button is disabled only when the flag is true and the case is not 24. With the flag
        // true and case 24, the else branch applies: the tint comes from the condition, and
        // enabled follows is_clickable, which is false when is_clickable is null.
        if (disableEnroll && mLearningPath.enroll_condition?.case != 24) {
            btnBottom.isEnabled = false
            btnBottom.setBackgroundTintHex(mDataManager.buttonDisableColor)
        } else {
            // enroll_condition!! throws here if the condition is null.
            btnBottom.setBackgroundTintHex(mLearningPath.enroll_condition!!.color)
            btnBottom.isEnabled = mLearningPath.enroll_condition?.is_clickable ?: false
        }
        // The click listener is set on every path, but a disabled button does not fire it.
        btnBottom.setOnClickListener { enrollListener.dismiss2() }
    }

    override fun showProgress(case: Int) {
        // Despite the name, this shows an alert for the given case through ServiceResult, not a
        // progress dialog.
        ServiceResult.onAlertError(requireBaseActivity(), case, mDataManager)
    }

    companion object {
        private const val ARGS_LEARNINGPATH_ID = "ARGS_LEARNINGPATH_ID"
        private const val ARGS_LEARNINGPATH_TYPE = "ARGS_LEARNINGPATH_TYPE"

        /**
         * Stores both values under the keys that readArguments reads back; a missing key reads as
         * 0.
         */
        fun newInstance(learningPathId: Int, learningPathType: Int) = LearningPathFragment().apply {
            arguments = Bundle().apply {
                putInt(ARGS_LEARNINGPATH_ID, learningPathId)
                putInt(ARGS_LEARNINGPATH_TYPE, learningPathType)
            }
        }
    }
}
