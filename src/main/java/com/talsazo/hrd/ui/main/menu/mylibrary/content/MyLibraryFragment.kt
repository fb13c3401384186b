/*
 * Shows one content type of the user's library as a paged RecyclerView, with four selectable
 * progress groups (to do, doing, done, suggestion) and a filter bar. The first response reaches
 * showLibraryItems, and the view methods showProgressDetails, showProgressGroup, showTitle and
 * showMessage style the group buttons, pick the active group and restart loading for it. Each
 * request goes through fetchContents or fetchSuggestions and uses the shared page,
 * selectedTypeFilter and filterParams state. Results come back through showPagedItems, which
 * appends to transactions and builds the adapter on the first batch. Scrolling near the end adds a
 * null placeholder row and loads the next page, and removeLoadingItem takes that row out again on
 * success or error.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.mylibrary.ProgressGroup
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.PublicRequestActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.FilterParamsMapper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.Refreshable

import con.conicle.aia.betogether.R

import learningpath.ui.LearningPathViewHolder2
import app.activity.holder.TransactionActivityViewHolder
import app.classes.adapter.ClassListViewHolder
import app.course.ProgressCourseHolder
import app.publicrequest2.PublicRequestViewHolder
import app.course.TransactionCourseHolder
import app.exam.ui.ExamViewHolder
import app.exam.ui.ExamItemHolder
import app.ui.transaction.TransactionViewHolder2
import app.learning2.MaterialViewHolder
import app.ui.transaction.TransactionViewHolder
import app.publicrequest2.PublicLearningViewHolder
import app.publiclearningtransaction.PublicLearningHolder
import app.publiclearningtransaction.TransactionViewHolder as TransactionPublicLearningViewHolder2
import survey.list.SurveyViewHolder
import survey.list.SurveyTransactionViewHolder
import live.ui.LiveViewHolder2
import app.activity.holder.TransactionDetailViewHolder
import app.classes.adapter.ClassTransactionViewHolder
import learningpath.ui.TransactionViewHolder as ContentItemViewHolderD

import logging.Logger

import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setImageTintHex
import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes
import style.onVisibleRangeChanged

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_mylibrary_content.*

import org.json.JSONArray

import javax.inject.Inject

// The nullable-argument listeners (ClassTransactionViewHolder, ExamItemHolder,
// SurveyTransactionViewHolder) clash on the JVM with their non-null twins below, so setupAdapter
// hands the adapter small forwarding objects for them.
class MyLibraryFragment : BaseFragment(), MyLibraryContentView, ClassListViewHolder.ClassListClickListener,TransactionCourseHolder.OnTransactionCourseClickListener, TransactionViewHolder.OnboardClickListener,
        ContentItemViewHolderD.TransactionClickListener,ContentAdapter.OnFilterClickListener, TransactionActivityViewHolder.TransactionItemClickListener, TransactionDetailViewHolder.TransactionDetailClickListener,
        PublicLearningHolder.OnLearningClickListener, PublicLearningViewHolder.ItemClickListener, PublicRequestViewHolder.ItemClickListener, ProgressCourseHolder.OnProgressCourseClickListener, LearningPathViewHolder2.LearningPathClickListener ,
        TransactionViewHolder2 .OnboardClickListener,TransactionPublicLearningViewHolder2.ItemClickListener, LiveViewHolder2.OnLiveClickListener,MaterialViewHolder.MaterialClickListener,SurveyViewHolder.OnSurveyClickListener,ExamViewHolder.ExamClickListener,MultiTypeClickListener,
        Refreshable
    {

    // Attached in onViewCreated and detached in onDestroyView; every fetch and every group or
    // filter change goes through it.
    @Inject
    lateinit var presenter: ContentFilterPresenter

    // Set through injectDataManager, not by field injection. Colors, dictionary texts, the
    // suggestion setting and network checks all read it, so those paths need that call to have
    // happened first.
    private lateinit var mDataManager: DataManager
    // Main list adapter for rvItem, set up on a first batch in setupAdapter and fed the shared
    // transactions list.
    @Inject
    lateinit var adapter: MyLibraryContentAdapter
    // Filter chip adapters, one per group; onFilterClick(filter) refreshes the one matching the
    // chip's type. Only adapterFilterSuggestion is installed on a view here, in showEmptyState.
    @Inject
    lateinit var adapterFilterTodo:ContentAdapter
    @Inject
    lateinit var adapterFilterDoing:ContentAdapter
    @Inject
    lateinit var adapterFilterDone:ContentAdapter
    @Inject
    lateinit var adapterFilterSuggestion:ContentAdapter

    // Last response received. Its next field drives paging, its count drives the empty state and
    // total text, and its filter sources feed the filter screen; methods that read it assume a
    // response has already arrived.
    private lateinit var mBaseResponseList: BaseResponseList

    private lateinit var mDialogProgressCustom:ProgressDialog
    private lateinit var layoutManager: LinearLayoutManager
    // Rows of the main list. A null entry is the loading placeholder added by loadNextPage and
    // removed by removeLoadingItem.
    private var transactions = ArrayList<Transaction?>()
    // True while a next page is in flight. It blocks further scroll-triggered loads, and in
    // onViewCreated it causes the pending request to be sent again.
    private var loading:Boolean = false
    // Page number sent with the next fetch; reset to 1 whenever the list is restarted.
    private var page: Int = 1
    // One past the index of the loading placeholder in transactions, or -1 when there is none.
    // Example: 20 rows plus the placeholder give size 21, so pendingPosition is 21 and the
    // placeholder sits at index 20.
    private var pendingPosition:Int = -1

    private var contentTypeId:Int = 0
    private var contentType:String = ""
    // Which progress group is active. showTitle leaves at most one of these true; the defaults all
    // start true until the counts arrive.
    private var todoSelected:Boolean = true
    private var doingSelected:Boolean = true
    private var doneSelected:Boolean = true
    private var suggestionSelected:Boolean = true
    // Set when a group's count is zero. Such a group keeps the styling from bindProgressGroupView
    // and is skipped whenever the selection is restyled.
    private var todoEmpty:Boolean = false
    private var doingEmpty:Boolean = false
    private var doneEmpty:Boolean = false
    private var suggestionEmpty:Boolean = false
    // False for the two public_learning content types, which show a plain list without progress
    // groups.
    private var progressGroupVisible:Boolean=true

    // Progress filter sent with content requests, set by showMessage, for example "done", "to_do,"
    // or "doing,", and empty for suggestions. The filter bar is shown only when it is not empty.
    private var selectedTypeFilter: String = ""
    private var filterItems: ArrayList<ContentAdapter.ContentFilter> = arrayListOf()
    // Filter selections returned by the filter screen under "filter_data". Each content request
    // sends them both as-is and mapped through FilterParamsMapper.
    private var filterParams: HashMap<String, Any?> = HashMap()
    private var filterList: ArrayList<Filter> = arrayListOf()

    companion object Factory {
        // Both values are read back in readArguments under the same keys.
        fun newInstance(contentTypeId:Int, contentType:String): MyLibraryFragment {
            val fragment = MyLibraryFragment()

            val args = Bundle()
            args.putInt("ARGS_CONTENT_TYPE_ID", contentTypeId)
            args.putString("ARGS_CONTENT_TYPE",contentType)
            fragment.arguments = args

            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_mylibrary_content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first so the presenter and adapters exist before onViewCreated uses
        // them.
        fragmentComponent.injectLibraryContent(this)
        readArguments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so the presenter holds no view after it is torn
        // down.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        // Content is cleared and filters are reinitialized each time the view is recreated.
        presenter.clearContent()
        refreshData()

        // Only a list not yet marked ready is fetched from scratch here.
        if (!isInitialized) {
            fetchContents()
        }

        // A page that was still loading when the view was destroyed is requested again for the
        // active group.
        if (loading) {
            if (suggestionSelected) {
                fetchSuggestions()
            } else {
                fetchContents()
            }
        }
    }

    // Binds the shared transactions list to the main adapter. The fragment serves as nearly every
    // row listener, with forwarding objects for the three nullable-argument ones; called from
    // showPagedItems on a first batch.
    fun setupAdapter(isLoadMore: Boolean) {
        adapter.setup(
                requireBaseActivity(),
                mDataManager,
                transactions,
                contentType,
                isLoadMore
        )
        adapter.setClickListeners(
                this,
                this,
                object : SurveyTransactionViewHolder.SurveyClickListener {
                    // The forwarders unwrap the nullable argument with !!, so the row must supply
                    // a non-null item.
                    override fun onSurveyClick(mSurveyContent: Survey?) = this@MyLibraryFragment.onSurveyClick(mSurveyContent!!)
                },
                object : ExamItemHolder.ExamClickListener {
                    override fun onExamClick(exam: Exam?) = this@MyLibraryFragment.onExamClick(exam!!)
                },
                this,
                this,
                this,
                this,
                this,
                this,
                object : ClassTransactionViewHolder.ClassTransactionClickListener {
                    override fun onClassSelected(classInfo: Classes?) = this@MyLibraryFragment.onClassSelected(classInfo!!)
                },
                this,
                this,
                this,
                this,
                this,
                this,
                this,
                this,
                this,
                this
        )
    }

    // Installs a fresh linear layout on rvItem and starts paging. A load starts when nothing is
    // loading, currentItem is not 0, lastItem is not -1 and currentItem is at most lastItem + 1;
    // it fetches the page named in the last response's next field, and a response without next
    // stops paging.
    fun setupRecyclerView() {

        layoutManager = LinearLayoutManager(requireBaseActivity())
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        rvItem.onVisibleRangeChanged(layoutManager) { currentItem, lastItem ->
            if (!loading && currentItem <= (lastItem + 1) &&
                    currentItem != 0 && lastItem != -1
            ) {
                mBaseResponseList.next?.let {
                    loadNextPage(it.toInt())
                    // Set after the call, so further scroll events cannot start a second request
                    // until removeLoadingItem clears it.
                    loading = true
                }
            }
        }
    }

    // Clears filterItems and switches rvList to a two-column grid backed by
    // adapterFilterSuggestion.
    override fun showEmptyState() {
        filterItems.clear()
        adapterFilterSuggestion.setup(requireBaseActivity(), mDataManager, filterItems)
        adapterFilterSuggestion.setListener(this)

        layoutManager = GridLayoutManager(requireBaseActivity(), 2)
        rvList.layoutManager = layoutManager
        rvList.adapter = adapterFilterSuggestion
    }

    override fun showRetry() {
        mDialogProgressCustom.dismiss()
    }

    // Removes any loading placeholder and clears loading, so a failed page can be retried by
    // scrolling again.
    override fun showError(error: Throwable) {
        Logger.error("${error.message}")
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    // Stores the response for paging and counts, then turns results into JSON text through
    // JSONArray. Gson parses that text into Transaction objects, which are appended after the rows
    // already present.
    fun addResults(mBaseResponseList: BaseResponseList) {

        this.mBaseResponseList = mBaseResponseList
        val type = object : TypeToken<Collection<Transaction>>() {}.type
        transactions.addAll(
                Gson().fromJson<Collection<Transaction>>(JSONArray(mBaseResponseList.results).toString(), type)
        )
    }



    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), code, mDataManager)
    }

    override fun hideProgress() {
        if (!isInitialized) {
            evRvListContainer.showEmpty()
        }
    }

    override fun showRefresh() {
        mDialogProgressCustom = ProgressDialog(requireBaseActivity())
    }

    override fun hideRefresh() {
        mDialogProgressCustom.show()
    }

    override fun showContent() {
        if (!isInitialized) {
            evRvListContainer.showContent()
        }
    }

    // Picks the starting group: the first of to_do, doing, done and suggestion with a non-zero
    // count. Later groups are deselected and restyled unless empty, and the presenter is asked to
    // show that group. Example: counts 0, 3, 5, 0 take the doing branch, so done and suggestion
    // become unselected and "doing" is requested. With all four counts zero nothing is selected or
    // requested.
    override fun showProgressGroup(mProgressGroup: ProgressGroup) {

            llDetailGroup.visibility = View.VISIBLE

            if (mProgressGroup.to_do !=0) {
                doingSelected = false
                doneSelected = false
                suggestionSelected = false

                presenter.updateProgressGroupView(todoSelected,btnToDo,imgToDo,tvToDo,tvToDoCount)
                if(!doingEmpty){
                    presenter.updateProgressGroupView(doingSelected,btnDoing,imgDoing,tvDoing,tvDoingCount)
                }
                if(!doneEmpty){
                    presenter.updateProgressGroupView(doneSelected,btnDone,imgDone,tvDone,tvDoneCount)
                }
                if(!suggestionEmpty){
                    presenter.updateProgressGroupView(suggestionSelected,btnSuggestion,imgSuggestion,tvSuggestion,tvSuggestionCount)
                }
                presenter.showDetailType("todo")
            }
            else if (mProgressGroup.doing !=0) {

                doneSelected = false
                suggestionSelected = false

                presenter.updateProgressGroupView(doingSelected,btnDoing,imgDoing,tvDoing,tvDoingCount)
                if(!doneEmpty){
                    presenter.updateProgressGroupView(doneSelected,btnDone,imgDone,tvDone,tvDoneCount)
                }
                if(!suggestionEmpty){
                    presenter.updateProgressGroupView(suggestionSelected,btnSuggestion,imgSuggestion,tvSuggestion,tvSuggestionCount)
                }
                presenter.showDetailType("doing")
            }

            else if (mProgressGroup.done !=0) {
                suggestionSelected = false

                presenter.updateProgressGroupView(doneSelected,btnDone,imgDone,tvDone,tvDoneCount)
                if(!suggestionEmpty){
                    presenter.updateProgressGroupView(suggestionSelected,btnSuggestion,imgSuggestion,tvSuggestion,tvSuggestionCount)
                }
                presenter.showDetailType("done")
            }

            else if (mProgressGroup.suggestion !=0) {
                // Only this branch makes rvList visible.
                rvList.visibility = View.VISIBLE
                presenter.updateProgressGroupView(suggestionSelected,btnSuggestion,imgSuggestion,tvSuggestion,tvSuggestionCount)
                presenter.showDetailType("suggestion")
            }
        }


    // A selected group takes the DataManager primary color on its stroke, icon and both texts; an
    // unselected one turns gray.
    override fun updateCheckedState(
        checked: Boolean,
        btnProgressGroup: LinearLayout,
        imgProgressGroup: ImageView,
        tvProgressGroup: TextViewCustom,
        tvProgressGroupCount: TextViewCustom
        ) {
        if (checked) {
            btnProgressGroup.setStrokeHexAndColor(1,mDataManager.getPrimaryColor())
            imgProgressGroup.setColorFilter(Color.parseColor(mDataManager.getPrimaryColor()))
            tvProgressGroup.setTextColorHex(mDataManager.getPrimaryColor())
            tvProgressGroupCount.setTextColorHex(mDataManager.getPrimaryColor())
        } else if (!checked) {
            btnProgressGroup.setStrokeResAndColor(1 ,R.color.gray)
            imgProgressGroup.setColorFilter(ContextCompat.getColor(requireBaseActivity(), R.color.gray))
            tvProgressGroup.setTextColorRes(R.color.gray)
            tvProgressGroupCount.setTextColorRes(R.color.gray)
        }
    }

    // Styling for a group whose count is zero, in gray_medium rather than the gray used for an
    // unselected group.
    override fun resetItemViews(
        btnProgressGroup: LinearLayout,
        imgProgressGroup: ImageView,
        tvProgressGroup: TextViewCustom,
        tvProgressGroupCount: TextViewCustom
    ) {
            btnProgressGroup.setStrokeResAndColor(1 ,R.color.gray_medium)
            imgProgressGroup.setColorFilter(ContextCompat.getColor(requireBaseActivity(), R.color.gray_medium))

            tvProgressGroup.setTextColorRes(R.color.gray_medium)
            tvProgressGroupCount.setTextColorRes(R.color.gray_medium)

    }

    // Entry point for the first response. With progress groups, progress_group must be non-null;
    // it goes to the presenter, the DataManager setting decides whether the suggestion group
    // shows, and no rows are added in this branch. Without progress groups all four group views
    // are hidden and the rows go straight to showPagedItems.
    override fun showLibraryItems(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList

        updateFilterView()
        updateEmptyState()

        if(progressGroupVisible) {
            val progressGroup = mBaseResponseList.progress_group!!
            presenter.updateProgressGroup(progressGroup)
            if(mDataManager.getSuggestionIsEnabled()) {
                llSuggestionDetailGroup.visibility = View.VISIBLE
                presenter.refreshView()
            }else{
                llSuggestionDetailGroup.visibility = View.GONE
            }
            presenter.showProgressGroup(mBaseResponseList.progress_group)
        }else{
            llToDoDetailGroup.visibility = View.GONE
            llDoingDetailGroup.visibility = View.GONE
            llDoneDetailGroup.visibility = View.GONE
            llSuggestionDetailGroup.visibility = View.GONE
            showPagedItems(mBaseResponseList, false)
        }
    }

    // Handles every page. Rows are appended first so the filter and empty views see the new
    // response. A first batch, while isInitialized is false, marks the fragment ready and builds
    // the adapter and recycler view, passing isReset on as the adapter's isLoadMore; later batches
    // only remove the loading placeholder.
    override fun showPagedItems(
            mBaseResponseList: BaseResponseList,
            isReset: Boolean
    ) {

        addResults(mBaseResponseList)

        updateFilterView() //update filter ui
        updateEmptyState()

        if (!isInitialized) {
            setReady(true)
            setupAdapter(isReset)
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    // A count of zero shows the localized empty message; any other count, null included, hides it.
    fun updateEmptyState() {
        val totalItem = mBaseResponseList.count

        if (totalItem == 0) {
            llEmpty.visibility = View.VISIBLE
            tvEmpty.text = mDataManager.getDict("no_contents")
            imgSearch.setImageDrawableRes(R.drawable.ic_v2_no_content)
        } else {
            llEmpty.visibility = View.GONE
        }
    }

    override fun onExamClick(mExam: Exam) {
        ExamDetailActivity.start(
                requireBaseActivity(),
                examId = mExam.id,
                contentType = "exam.exam"
        )
    }

    override fun onLiveSelected(mLive: Live) {
        LiveDetailActivity.startWithLive(requireBaseActivity(), mLive.id, this)
    }

    override fun onSurveyClick(mSurvey: Survey) {
        SurveyDetailActivity.launchSurvey(
                requireBaseActivity(),
                mSurvey.id,
                "survey.survey",
                this
        )
    }

    override fun onOnboardClick(mOnboard: Onboard) {
        OnboardActivity.start(requireBaseActivity(), mOnboard.id, this)
    }

    override fun onLearningPathClick(mLearningPath: LearningPath) {
        LearningPathScheduleDetailActivity.start(
                requireBaseActivity(),
                mLearningPath.id,mLearningPath.type_learning_path, this
        )
    }

    override fun onActivityClick(mActivity: com.talsazo.hrd.data.model.response.success.activity.Activity) {
        ActivityDetailActivity.startWithFragment(requireBaseActivity(), mActivity.id, this)
    }

    // Articles, with content type code material.article, open the article screen. Everything else
    // opens the general detail screen, which needs a non-null code and gets type 1 when type is
    // null.
    override fun onMaterialClick(mLearningMaterial: LearningMaterial) {
        if(mLearningMaterial.content_type?.code=="material.article")
            LearningMaterialArticleDetailActivity.startWithFragment(requireBaseActivity(),mLearningMaterial.id, this)
        else
            LearningMaterialDetailActivity.launcher.start(requireBaseActivity(),mLearningMaterial.id,mLearningMaterial.content_type?.code!!,mLearningMaterial.type?:1, onRefresh = this)

    }

    // Switches the list to another progress group and reloads it from page 1. Example: "doing"
    // sets selectedTypeFilter to "doing," and calls fetchContents, while "suggestion" leaves it
    // empty and calls fetchSuggestions. Any other value also leaves it empty but still goes
    // through fetchContents.
    override fun showMessage(type: String) {

        selectedTypeFilter = ""

        when(type)
        {
            "done"->selectedTypeFilter+="done"
            "todo"->selectedTypeFilter+="to_do,"
            "doing"->selectedTypeFilter+="doing,"
            "suggestion"->selectedTypeFilter=""
        }
        // Paging, filter selections, readiness, cached row views, adapter rows, running requests
        // and the placeholder state are all reset before the fetch, so rows from the previous
        // group cannot mix into the new one.
        this.page = 1
        this.filterParams.clear()

        setReady(false)
        rvItem.recycledViewPool.clear()
        adapter.refresh()
        transactions.clear()
        presenter.clearDisposables()
        loading = false
        pendingPosition = -1

        if (type != "suggestion") {
            // Check internet connection
            fetchContents()
        } else {
            fetchSuggestions()
        }

    }

    // Fills the group labels and counts. A zero count unselects the group, marks it empty and
    // binds its empty styling with no click listener. A non-zero count shows the number, such as
    // "(3)", and wires the button; for surveys the doing group is hidden.
    override fun showProgressDetails(mProgressGroup: ProgressGroup) {

        if (contentType == "survey.survey") {
            llDoingDetailGroup.visibility = View.GONE
        }

        tvToDo.text = mDataManager.getDict("to_do")
        tvDoing.text = mDataManager.getDict("doing")
        tvDone.text = mDataManager.getDict("done")
        tvSuggestion.text = mDataManager.getDict("suggestion")

            if (mProgressGroup.to_do == 0) {
                todoSelected = false
                todoEmpty = true
                tvToDoCount.text = String.format("(%d)",0)
                presenter.bindProgressGroupView(btnToDo,imgToDo,tvToDo,tvToDoCount)
            } else {
                tvToDoCount.text = String.format("(%d)",mProgressGroup.to_do)
                btnToDo.setOnClickListener {
                    onToDoClick(it)
                }
            }

            if (mProgressGroup.doing == 0) {
                doingSelected = false
                doingEmpty = true
                tvDoingCount.text = String.format("(%d)",0)
                presenter.bindProgressGroupView(btnDoing,imgDoing,tvDoing,tvDoingCount)
            } else {
                tvDoingCount.text = String.format("(%d)",mProgressGroup.doing)
                btnDoing.setOnClickListener {
                    onDoingClick(it)
                }
            }

            if (mProgressGroup.done == 0) {
                doneSelected = false
                doneEmpty = true
                tvDoneCount.text = String.format("(%d)",0)
                presenter.bindProgressGroupView(btnDone,imgDone,tvDone,tvDoneCount)
            } else {
                tvDoneCount.text = String.format("(%d)",mProgressGroup.done)
                btnDone.setOnClickListener {
                    onDoneClick(it)
                }
            }

            if (mProgressGroup.suggestion == 0) {
                suggestionSelected = false
                suggestionEmpty = true
                tvSuggestionCount.text = String.format("(%d)",0)
                presenter.bindProgressGroupView(btnSuggestion,imgSuggestion,tvSuggestion,tvSuggestionCount)
            } else {
                tvSuggestionCount.text = String.format("(%d)",mProgressGroup.suggestion)
                btnSuggestion.setOnClickListener {
                    onSuggestionClick(it)
                }
            }

    }

    // Makes type the only selected group, restyles every non-empty group button and asks the
    // presenter to show that group.
    override fun showTitle(type:String) {
        todoSelected = false
        doingSelected = false
        doneSelected = false
        suggestionSelected = false

        when (type) {
            "done" ->{ doneSelected = true}
            "todo" ->{ todoSelected = true }
            "doing" -> {doingSelected = true }
            "suggestion" -> {suggestionSelected = true }
        }

        // isNoneSelected is true only when the switch above matched nothing, and then nothing is
        // restyled or requested.
        if (!isNoneSelected(listOf(todoSelected, doingSelected, doneSelected, suggestionSelected))) {
            if(!todoEmpty){
                presenter.updateProgressGroupView(todoSelected,btnToDo,imgToDo,tvToDo,tvToDoCount)
            }
            if(!doingEmpty){
                presenter.updateProgressGroupView(doingSelected,btnDoing,imgDoing,tvDoing,tvDoingCount)
            }
            if(!doneEmpty){
                presenter.updateProgressGroupView(doneSelected,btnDone,imgDone,tvDone,tvDoneCount)
            }
            if(!suggestionEmpty){
                presenter.updateProgressGroupView(suggestionSelected,btnSuggestion,imgSuggestion,tvSuggestion,tvSuggestionCount)
            }

            presenter.showDetailType(type)
        }
    }

    // The filter bar is hidden for the two public_learning types and whenever no progress filter
    // is set. Otherwise it shows the total count text and a badge counting the filter entries
    // other than "type": {type, category, level} shows 2. The badge is hidden only when
    // filterParams is empty.
    private fun updateFilterView() {

        if (contentType == "public_learning.solvofen" || contentType == "public_learning.publicrequest") {
            llFilter.visibility = View.GONE
        } else {
            if (selectedTypeFilter.isNotEmpty()) {
                llFilter.visibility = View.VISIBLE

                tvFilter.text = mDataManager.getDict("filter")
                tvCount.setBackgroundTintHex(mDataManager.getPrimaryColor())

                tvFilter.setTextColorHex("#8F9295")
                icFilter.setImageTintHex("#8F9295")
                layoutFilter.setStrokeHexAndColor(1, "#8F9295")

                // count must be non-null whenever the filter bar is shown.
                val totalItem = mBaseResponseList.count!!
                ContentTypeHelper.setTotalUnitText(mDataManager,totalItem,contentType,tvTotal)

                if (filterParams.isNotEmpty()) {
                    tvCount.visibility = View.VISIBLE
                    tvCount.text = filterParams.size.toString()
                    if (filterParams["type"] != null) {
                        tvCount.text = (filterParams.size - 1).toString()
                    }
                } else {
                    tvCount.visibility = View.GONE
                }

                layoutFilter.setOnClickListener {
                    onFilterClick(it)
                }

            }
            else {
                llFilter.visibility = View.GONE
            }
        }
    }

    // True only for one of the four known types whose flag is set. The click handlers below use
    // it, so tapping the already active group does nothing.
    fun isTypeSelected(type:String):Boolean {
        when (type) {
            "done" ->{ if(doneSelected) return true }
            "todo" ->{ if(todoSelected) return true }
            "doing" -> {if(doingSelected) return true }
            "suggestion" -> {if(suggestionSelected) return true }
        }
        return false
    }

    private fun onToDoClick(view: View) {
        if (!isTypeSelected("todo")) {
            presenter.showType("todo")
        }
    }

    private fun onDoingClick(view: View) {
        if (!isTypeSelected("doing")) {
            presenter.showType("doing")
        }
    }

    private fun onDoneClick(view: View) {
        if (!isTypeSelected("done")) {
            presenter.showType("done")
        }
    }

    private fun onSuggestionClick(view: View) {
        if (!isTypeSelected("suggestion")) {
            presenter.showType("suggestion")
        }
    }

    // Appends a null placeholder row, records its position and fetches that page for the active
    // group. Suggestions use fetchSuggestions; all other groups use fetchContents.
    fun loadNextPage(page: Int) {
        this.page = page

        transactions.add(null)
        // The insert notice is posted, so it runs after the scroll callback that called this
        // method rather than inside it.
        rvItem.post {
            notifyLoadingAdded()
        }
        pendingPosition = transactions.size

        if (suggestionSelected) {
            fetchSuggestions()
        } else {
            fetchContents()
        }
    }

    private fun isNoneSelected(list: List<Boolean>): Boolean {
        return list.count { it } == 0
    }

    // Missing arguments leave contentTypeId at 0 and contentType empty. The two public_learning
    // types drop the progress groups and start with suggestions unselected, so their paging goes
    // through fetchContents.
    fun readArguments() {
        arguments?.let {
            contentTypeId = it.getInt("ARGS_CONTENT_TYPE_ID")
            contentType = it.getString("ARGS_CONTENT_TYPE") ?: ""

            if (contentType == "survey.survey") {
            }

            if(contentType == "public_learning.solvofen" || contentType == "public_learning.publicrequest"){
                progressGroupVisible = false
                suggestionSelected = false
            }

        }
    }

    override fun injectDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    private fun notifyLoadingAdded() {
        // Points at the last index, where loadNextPage has just added the placeholder.
        adapter.notifyItemInserted(transactions.size - 1)
    }

    // Sends the current page, content type, progress filter and both raw and mapped filter params.
    // Nothing is sent when NetworkUtils reports no connection.
    fun fetchContents() {
        if (NetworkUtils.checkNetworkAvailable(
                        requireBaseActivity(),
                        true,
                        mDataManager
                )
        ) {
            val params = FilterParamsMapper.toFilterMap(filterParams)
            presenter.loadTransactionContent(
                    page,
                    contentTypeId,
                    contentType,
                    selectedTypeFilter,
                    filterParams,
                    params,
                    false
            )
        }
    }

    // Suggestion requests carry only the page and content type id, with no progress filter or
    // filter params.
    fun fetchSuggestions() {
        if (NetworkUtils.checkNetworkAvailable(
                        requireBaseActivity(),
                        true,
                        mDataManager
                )
        ) {
            presenter.loadSuggestionContentTypes(
                    page,
                    contentTypeId,
                    true
            )
        }
    }

    // Removes the placeholder at pendingPosition - 1, hands the shorter list to the adapter and
    // clears loading. With no placeholder it only clears loading.
    fun removeLoadingItem() {
        if (pendingPosition == -1) {
            loading = false
            pendingPosition = -1
        } else {
            transactions.removeAt(pendingPosition - 1)
            adapter.setTransactionList(transactions)
            loading = false
            pendingPosition = -1
        }
    }

    override fun onItemClick(mPublicLearning: PublicLearning?, progress: BaseProgress?) {
        // The item must be non-null; progress is not used.
        PublicLearningActivity.startActivity(requireBaseActivity(), mPublicLearning!!.id)
    }

    override fun onProgressClicked(content: PublicLearning?, progress: BaseProgress?) = onItemClick(content, progress)

    override fun onItemClick(
        mPublicLearning: PublicLearning?,
        stageStatus: Int,
        isStatus: Int
    ) {
        // isStatus in the listed set opens the request screen for this item; any other value opens
        // the approval result screen with stageStatus and 0.
        when (isStatus) {
            -5, -2, 0, 6, 30, 21, 22 -> {
                PublicRequestActivity.start(requireBaseActivity(), stageStatus, mPublicLearning!!.id)
            }
            else -> {
                ApprovalResultActivity.start(requireBaseActivity(), stageStatus, 0)
            }
        }
    }

    // Builds the filter list from the last response's filter sources and opens the filter screen
    // with request code 1 and the current filterParams; the result comes back in onActivityResult.
    private fun onFilterClick(view: View) {
        val progressFilter = mBaseResponseList.progress_filter
        val learningTypeResults = mBaseResponseList.learning_type_results
        val contentTypeResults = mBaseResponseList.content_type_results
        val contentLearningTypeResult = mBaseResponseList.content_learning_type_result

        presenter.loadFilters(
                contentType,
                selectedTypeFilter,
                progressFilter,
                learningTypeResults,
                contentTypeResults,
                contentLearningTypeResult
        ) {
            filterList = it
            NewFilterActivity.startFromFragment(
                    1,
                    requireBaseActivity(),
                    this,
                    filterList,
                    filterParams
            )
        }
    }

    // Toggles a chip's clicked state, redraws the adapter for its group and asks the presenter to
    // show that group.
    override fun onFilterClick(filter: ContentAdapter.ContentFilter) {
        filter.apply { filter.isClicked = !filter.isClicked }
        when(filter.type){
            "done"-> adapterFilterDone.refresh()
            "todo"-> adapterFilterTodo.refresh()
            "doing"-> adapterFilterDoing.refresh()
            "suggestion"-> adapterFilterSuggestion.refresh()
        }
        filter.let { presenter.showDetailType(it.type) }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request code 1, from the filter screen, is handled. Paging
        // restarts at page 1 with the returned filters and the same progress filter.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.clearDisposables()
                loading = false
                pendingPosition = -1
                // Readiness is reset, so the next batch takes the first-batch path in
                // showPagedItems.
                setReady(false)
                page = 1
                transactions.clear()
                // The returned extra replaces the whole map rather than merging into it.
                filterParams = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                fetchContents()
            }
        }
    }

    override fun onClick(
        mCourse: Course
    ) {
        CourseDetailActivity.startCourse(requireBaseActivity(),mCourse.id, fragment = this)
    }

    // Called back by the detail screens opened from this list: reloads the selected group from
    // page 1.
    override fun refresh() {
        // Unlike onActivityResult, this keeps the current filterParams and selectedTypeFilter;
        // only paging and rows are reset.
        presenter.clearDisposables()
        loading = false
        pendingPosition = -1
        setReady(false)
        page = 1
        transactions.clear()
        if (suggestionSelected) fetchSuggestions() else fetchContents()
    }

    // Called on every view creation, before the first fetch.
    fun refreshData(){
        presenter.initFilters()
    }

    override fun onMultiTypeItemClicked(mCode:Int, contentType: ContentTypeLite, IS_SPECIAL_FLAG:Boolean,categoryId:Int) {
        // ContentTypeHelper chooses the detail screen from the content type code.
        ContentTypeHelper.openContentDetail(requireBaseActivity(), false, contentType.code, mCode, IS_SPECIAL_FLAG, categoryId)
    }

    override fun onClassSelected(mClasses: Classes) {
        ClassesDetailActivity.startForContent(requireBaseActivity(),mClasses.id, onRefresh = this)
    }

}
