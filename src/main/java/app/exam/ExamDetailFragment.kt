/*
 * Shows one exam's details in a list and drives the host activity's bottom bars: an enroll bar, or
 * back/next navigation when opened from a schedule. newInstance packs the ids into arguments, and
 * onCreate injects the presenter and reads them back. onViewCreated binds the activity's views and
 * then loads by content type. The presenter is expected to answer showExamDataManager through
 * applyPrimaryColor before loadContent runs, because mDataManager is assigned nowhere else. It
 * then calls showExam, which stores the exam, builds the adapter and runs showContent to lay out
 * the list and the correct bottom bar.
 */
package app.exam

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import schedule.ScheduleListener
import app.ui.SpaceItemDecoration
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.toggleBottomOnScrollState
import ui.exam.ExamViewHolder
import logging.Logger
import javax.inject.Inject

class ExamDetailFragment : BaseFragment(), ExamView, ExamViewHolder.StartTestListener {
	companion object {
		private const val ARGS_EXAM_ID = "ARGS_EXAM_ID"
		private const val ARGS_SLOT_ID = "ARGS_SLOT_ID"
		private const val ARGS_LEARNINGPATH_ID = "ARGS_LEARNINGPATH_ID"
		private const val ARGS_LEARNINGPATH_SECTION_ID = "ARGS_LEARNINGPATH_SECTION_ID"
		private const val ARGS_CONTENT_TYPE = "ARGS_CONTENT_TYPE"
		private const val ARGS_IS_FROM_SCHEDULE = "ARGS_IS_FROM_SCHEDULE"
		private const val ARGS_SCHEDULE_PATH_LIST = "ARGS_SCHEDULE_PATH_LIST"
		private const val ARGS_LEARNINGPATH_TYPE = "ARGS_LEARNINGPATH_TYPE"

		/**
		 * Packs every id into the fragment arguments so they survive recreation; slotId is later
		 * matched against SchedulePath.id to find the current position in mSchedulePaths.
		 */
		fun newInstance(examId: Int,
				        slotId: Int,
				                          learningPathId: Int,
				                          learningPathSectionId: Int,
				                          learningPathType: Int,
				                          contentType: String,
				                          isFromSchedule: Boolean, mSchedulePathList: ArrayList<SchedulePath>
		): ExamDetailFragment {
			val fragment = ExamDetailFragment()
			val bundle = Bundle()
			bundle.putInt(ARGS_EXAM_ID, examId)
			bundle.putInt(ARGS_LEARNINGPATH_ID, learningPathId)
			bundle.putInt(ARGS_LEARNINGPATH_SECTION_ID, learningPathSectionId)
			bundle.putString(ARGS_CONTENT_TYPE, contentType)
			bundle.putBoolean(ARGS_IS_FROM_SCHEDULE, isFromSchedule)
			bundle.putParcelableArrayList(ARGS_SCHEDULE_PATH_LIST, mSchedulePathList)
			bundle.putInt(ARGS_LEARNINGPATH_TYPE, learningPathType)
			bundle.putInt(ARGS_SLOT_ID, slotId)
			fragment.arguments = bundle

			return fragment
		}
	}

	@Inject
	lateinit var presenter: ExamPresenter
	private var examId = 0
	private var learningPathId = 0
	private var learningPathSectionId = 0
	private var learningPathType = 0
	private var contentType = ""
	private var isFromSchedule: Boolean = false
	/**
	 * Becomes true only in setupAdapter for "exam.exam" content and is never reset, so it stays
	 * true once set.
	 */
	private var isExamContent: Boolean = false
	private var mSchedulePaths: ArrayList<SchedulePath> = ArrayList()
	private var slotId = 0

	@Inject
	lateinit var adapter: ExamAdapter
	private lateinit var enrollListener: EnrollListener
	private lateinit var layoutBottom: LinearLayout
	private lateinit var imgIconBottom: ImageView
	private lateinit var tvNameBottom: TextViewCustom
	private lateinit var btnBottom: ButtonCustom
	private lateinit var layoutBottomSchedule: LinearLayout
	private lateinit var tvNameBottomSchedule: TextViewCustom
	private lateinit var iconNextSchedule: ImageView
	private lateinit var iconBackSchedule: ImageView
	private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
	/**
	 * Assigned only in showExam; showContent checks it first, but showBottomBar, onRetakeClicked
	 * and onEnrollButtonClick read it without checking.
	 */
	private lateinit var mExam: Exam
	private var criteria: Criteria? = null

	private lateinit var mDataManager: DataManager

	private var mScheduleListener: ScheduleListener? = null

	interface EnrollListener {
		fun onEnrollClick(examId: Int)
	}

	/**
	 * The host must implement all three interfaces; each cast is unchecked, so a host missing any
	 * of them throws ClassCastException here, even for the nullable schedule listener.
	 */
	override fun onAttach(context: Context) {
		super.onAttach(context)

		enrollListener = context as EnrollListener
		mScheduleListener = context as ScheduleListener
		addToPlaylistListener = context as PlaylistActions.OnAddToPlaylistListener

	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Injection has to run before attachView, since presenter is a lateinit filled by it.
		getFragmentComponent().inject(this)
		presenter.attachView(this)

		readArguments()
	}

	override fun onDestroy() {
		super.onDestroy()

		presenter.detachView()
	}

	override fun getLayoutId(): Int {
		return R.layout.view_recyclerview
	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)

		bindViews()
		loadContent()
	}

	fun readArguments() {
		// Missing ints read as 0 and a missing content type as an empty string, which makes
		// loadContent request nothing.
		val arguments = arguments
		if (arguments != null) {
			examId = arguments.getInt(ARGS_EXAM_ID)
			slotId = arguments.getInt(ARGS_SLOT_ID)
			learningPathId = arguments.getInt(ARGS_LEARNINGPATH_ID)
			learningPathSectionId = arguments.getInt(ARGS_LEARNINGPATH_SECTION_ID)
			contentType = arguments.getString(ARGS_CONTENT_TYPE, "")
			isFromSchedule = arguments.getBoolean(ARGS_IS_FROM_SCHEDULE)
			mSchedulePaths = arguments.getParcelableArrayList<SchedulePath>(ARGS_SCHEDULE_PATH_LIST) ?: ArrayList()
			learningPathType = arguments.getInt(ARGS_LEARNINGPATH_TYPE)
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	override fun bindViews() {
		// These views are looked up in the host activity, not in this fragment's layout, so the
		// bottom bars belong to the activity.
		layoutBottom = requireBaseActivity().findViewById(R.id.layoutBottom)
		imgIconBottom = requireBaseActivity().findViewById(R.id.imgIconBottom)
		tvNameBottom = requireBaseActivity().findViewById(R.id.tvNameBottom)
		btnBottom = requireBaseActivity().findViewById(R.id.btnBottom)

		layoutBottomSchedule = requireBaseActivity().findViewById(R.id.layoutBottomSchedule)
		tvNameBottomSchedule = requireBaseActivity().findViewById(R.id.tvNameBottomSchedule)
		iconNextSchedule = requireBaseActivity().findViewById(R.id.iconNextSchedule)
		iconBackSchedule = requireBaseActivity().findViewById(R.id.iconBackSchedule)
		// The presenter is expected to call back into applyPrimaryColor, which sets mDataManager
		// before loadContent reads it.
		presenter.showExamDataManager()
	}

	override fun loadContent() {
		// Nothing is requested when the network check fails.
		if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
			// Only these two content types trigger a load; any other value leaves the screen
			// without data.
			if (contentType == "exam.exam") {
				presenter.loadExamDetail(examId)
			} else if (contentType == "learning_path.learningpath") {
				presenter.loadSectionExamDetail(
					learningPathId, learningPathSectionId, learningPathType, slotId, examId
				)
			}
		}
	}

	override fun showContent() {
		// This is also MvpView.showContent, which the presenter calls when loading ends, before
		// showExam; showExam runs it again once the exam is set.
		if (!::mExam.isInitialized) return
		// The list setup and decoration run on each call that gets past the guard.
		val layoutManager = LinearLayoutManager(requireBaseActivity())
        val recyclerView = requireView().findViewById<RecyclerView>(ViewIds.rvItem)
        recyclerView.layoutManager = layoutManager
		val spaceItemDecoration = SpaceItemDecoration(16)
		recyclerView.addItemDecoration(spaceItemDecoration)
		recyclerView.adapter = adapter

		val index: Int
		if (isFromSchedule) {
			Logger.info("mSchedule slotId$slotId")
			layoutBottom.visibility = View.GONE
			ContentTypeHelper.styleNavigationIcons(mDataManager, iconBackSchedule, iconNextSchedule)
            if (mSchedulePaths.size > 1) {
				layoutBottomSchedule.visibility = View.VISIBLE
				// 1-based position of the current slot in the schedule
				index = mSchedulePaths.firstOrNull { it.id == slotId }?.indexSlot ?: 0
				Logger.info("mScheduleUn" + mSchedulePaths.getOrNull(index)?.id + " slotId" + slotId)
				tvNameBottomSchedule.text = String.format("%d / %d", index,mSchedulePaths.size)
				// At the first slot (or an unmatched 0) there is no previous slot, so back is
				// hidden; at the last slot, next is hidden.
				if (index <= 1) {
					iconBackSchedule.visibility = View.INVISIBLE
				} else if(index == mSchedulePaths.size ) {
					iconNextSchedule.visibility = View.INVISIBLE
				}
				//block next
				if(index < mSchedulePaths.size){
					if(mSchedulePaths.get(index).slot?.content?.content_type?.code_sub=="course.coniclex"){
						if(mSchedulePaths.get(index).slot?.content?.has_permission==false){
							iconNextSchedule.setBackgroundColorHex(mDataManager.getButtonDisableColor())
							iconNextSchedule.isClickable = false
						}
					}
				}

				//block prev
				if(index>1){
					if(mSchedulePaths.get(index-2).slot?.content?.content_type?.code_sub=="course.coniclex"){
						if(mSchedulePaths.get(index-2).slot?.content?.has_permission==false){
							iconBackSchedule.setBackgroundColorHex(mDataManager.getButtonDisableColor())
							iconBackSchedule.isClickable = false
						}
					}
				}

				// setOnClickListener makes a view clickable again, undoing the isClickable = false
				// above, so the click handlers repeat the permission check themselves; index is
				// captured at this moment.
				iconNextSchedule.setOnClickListener { v: View? ->
					onNextScheduleClick(index, v)
				}
				iconBackSchedule.setOnClickListener { v: View? ->
					onBackScheduleClick(index, v)
				}
			} else {
				layoutBottomSchedule.visibility = View.GONE
			}
		} else {
			layoutBottomSchedule.visibility = View.GONE
			// Without schedule navigation, the enroll bar is shown or hidden as the list scrolls,
			// with the exam's is_allow_enroll passed in.
			recyclerView.toggleBottomOnScrollState(layoutManager, layoutBottom, mExam.is_allow_enroll)
		}
	}

    /**
     * Needs both mDataManager and mExam already set, so it is only called from showExam.
     */
    fun setupAdapter() {
        if(contentType == "exam.exam") {
			isExamContent = true
		}
		adapter.setup(
			requireBaseActivity(), mDataManager, mExam, criteria, isExamContent
		)

		adapter.setListeners(
            this, addToPlaylistListener
        )
	}

	/**
	 * Order matters: the exam must be stored before setupAdapter and showContent read it, and
	 * showContent would return early otherwise.
	 */
	override fun showExam(mExam: Exam, criteria: Criteria?, ) {
		this.mExam = mExam
		this.criteria = criteria
		presenter.hideContent()
		setupAdapter()
		showContent()
	}

	/**
	 * The only place mDataManager is assigned; Color.parseColor throws IllegalArgumentException if
	 * primaryColor is not a valid color string.
	 */
	override fun applyPrimaryColor(mDataManager: DataManager) {
		this.mDataManager = mDataManager

		imgIconBottom.setColorFilter(
			Color.parseColor(mDataManager.primaryColor),
			PorterDuff.Mode.SRC_IN
		)
		btnBottom.setBackgroundTintHex(mDataManager.primaryColor)
	}

	/**
	 * A test_time type of 0 shows the "unlimited" text; any other type formats duration, truncated
	 * to an Int.
	 */
	override fun showBottomBar() {
		imgIconBottom.visibility = View.VISIBLE
		imgIconBottom.setImageResource(R.drawable.ic_v2_total_time)
		tvNameBottom.text = if (mExam.condition.test_time.type == 0) {
			mDataManager.getDict("unlimited")
		} else {
			DateTimeUtil.formatDuration(mDataManager, mExam.condition.test_time.duration.toInt())
		}

		btnBottom.text = mDataManager.getDict("enroll")
		btnBottom.setOnClickListener { v: View -> onEnrollButtonClick(v) }
	}

	override fun showEmptyView() {
        val emptyView: EmptyView? = view?.findViewById(ViewIds.emptyView)
        emptyView?.showEmpty()
	}

	override fun hideEmptyView() {
        val emptyView: EmptyView? = view?.findViewById(ViewIds.emptyView)
        emptyView?.showContent()
	}

	/**
	 * Starts the prerequisite screen with the examId from the arguments, while retake and enroll
	 * use mExam.id.
	 */
	override fun onTestingClicked() {
		PrerequisiteActivity.startForContent(requireBaseActivity(), examId, "exam.exam")
	}

	override fun onRetakeClicked() {
		enrollListener.onEnrollClick(mExam.id)
	}

	/**
	 * Hands the error code to ServiceResult's alert, using the current mDataManager.
	 */
	override fun showProgress(errorCode: Int) {
		ServiceResult.onAlertError(requireBaseActivity(), errorCode, mDataManager)
	}

	/**
	 * Logs and toasts the message text, then passes the throwable on to ServiceResult.
	 */
	override fun showError(error: Throwable) {
		Logger.error(error.message.toString())
		showToast(error.message.toString())
		ServiceResult.onThrowableException(requireBaseActivity(), error)
	}

	private fun onEnrollButtonClick(view: View) {
		enrollListener.onEnrollClick(mExam.id)
	}

	/**
	 * index - 2 is the 0-based position of the previous slot (indexSlot 3 checks element 1); the
	 * listener still gets the 1-based index.
	 */
	private fun onBackScheduleClick(index: Int, view: View?) {
		// no navigation to a course without permission
		if(mSchedulePaths.get(index-2).slot?.content?.content_type?.code_sub=="course.coniclex"){
			if(mSchedulePaths.get(index-2).slot?.content?.has_permission==false){
				Logger.info("-")
				return
			}
		}
		mScheduleListener?.onPreviousSchedule(index)
	}

	/**
	 * index is the 0-based position of the next slot, so indexSlot 3 checks element 3, the fourth
	 * path; the listener gets the unchanged 1-based index.
	 */
	private fun onNextScheduleClick(index: Int, view: View?) {
		// no navigation to a course without permission
		if(mSchedulePaths.get(index).slot?.content?.content_type?.code_sub=="course.coniclex"){
			if(mSchedulePaths.get(index).slot?.content?.has_permission==false){
				Logger.info("-")
				return
			}
		}
		mScheduleListener?.onNextSchedule(index)
	}
}
