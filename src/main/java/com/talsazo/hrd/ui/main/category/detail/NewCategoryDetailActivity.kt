/*
 * Shows one category and lets the user walk down into sub-categories and back along a trail. The
 * presenter reports through callbacks: the category, its sub-categories and then a content list.
 * Each content list rebinds the single adapter with all of this screen's state. categoryId, the
 * root, stays fixed and is sent with every load, while currentId tracks the level shown. Filters
 * chosen on another screen come back through onActivityResult and reload the current level's
 * content. Taps on items open the content's detail by its type code.
 */
package com.talsazo.hrd.ui.main.category.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.category.MainCategoryHolder
import app.category.SubCategoryHolder
import app.classes.adapter.ClassViewHolder
import app.course.CourseViewHolder
import app.exam.ui.ExamItemHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import learningpath.ui.LearningPathItemViewHolder
import logging.Logger
import style.setBackgroundColorHex
import survey.list.SurveyTransactionViewHolder

/**
 * One category: a header with the trail of categories opened so far, the sub-category tags of
 * the current one, the content count, the filter bar and the category's content. Opening a
 * sub-category tag goes one level down, a tap on the trail goes back to that level.
 */
class NewCategoryDetailActivity : BaseMvpActivity(), CategoryDetailView,
    ClassViewHolder.ClassClickListener,
    CourseViewHolder.OnCourseClickListener,
    LearningPathItemViewHolder.ItemClickListener,
    SurveyTransactionViewHolder.SurveyClickListener,
    ExamItemHolder.ExamClickListener,
    SubCategoryHolder.SubCategoryListener,
    MainCategoryHolder.CategoryClickListener,
    MultiTypeClickListener {

    /**
     * Must be set before onCreate calls attachView, or the access throws.
     */
    lateinit var presenter: CategoryDetailPresenter
    lateinit var adapter: CategoryDetailAdapter

    private lateinit var mDataManager: DataManager
    private var categoryId = 0
    /**
     * The level on screen. It starts at the root and changes only in openLevel.
     */
    private var currentId = 0
    /**
     * The first category received, which is the root. It is kept as the adapter's main category at
     * every level.
     */
    private var mMainCategory: Category? = null
    private var mCategory: Category? = null
    /**
     * The categories opened so far, with no two sharing an id. onCategoriesSelected replaces it
     * with the list the header hands over.
     */
    private val trail = arrayListOf<Category>()
    private val subCategories = arrayListOf<SubCategory>()
    private val contents = arrayListOf<Any?>()
    private var contentTypes = arrayListOf<BaseContentType>()
    private val filters = arrayListOf<Filter>()
    /**
     * The choices from the filter screen. They are replaced whole, not merged, and sent with every
     * filtered reload.
     */
    private var filterData = hashMapOf<String, Any>()
    /**
     * The server's count, or the number of results if the count is missing. For example, a page of
     * 20 results with a count of 134 gives 134.
     */
    private var total = 0

    companion object {
        private const val EXTRAS_CATEGORY_ID = "EXTRAS_CATEGORY_ID"

        fun start(activity: Activity, categoryId: Int) {
            val intent = Intent(activity, NewCategoryDetailActivity::class.java)
            intent.putExtra(EXTRAS_CATEGORY_ID, categoryId)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectNewCategoryDetail(this)
        // Falls back to 0 when the extra is missing.
        categoryId = intent.getIntExtra(EXTRAS_CATEGORY_ID, 0)
        currentId = categoryId
        presenter.attachView(this)
        presenter.onSearch()
        // At the start the level to load is the root itself.
        presenter.loadCategory(categoryId, null, categoryId)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun attachDataManager(dataManager: DataManager) {
        mDataManager = dataManager
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        toolbar.setBackgroundColorHex(dataManager.headerBackgroundColor)
        setupToolbar(toolbar, dataManager.getDict("category"), dataManager)
    }

    override fun showCategory(category: Category) {
        mCategory = category
        if (mMainCategory == null) mMainCategory = category
        // Reopening a level that is already on the trail does not append it again.
        if (trail.none { it.id == category.id }) trail.add(category)
        findViewById<Toolbar>(ViewIds.toolBar)?.title = category.name
    }

    override fun showSubCategories(subCategoryList: ArrayList<SubCategory>) {
        subCategories.clear()
        subCategories.addAll(subCategoryList)
    }

    /** The content of the current category (the presenter names it after the response). */
    override fun showResponseError(baseResponse: BaseResponseList) {
        contents.clear()
        contents.addAll(baseResponse.results)
        contentTypes = baseResponse.filter_content_type ?: arrayListOf()
        total = baseResponse.count ?: baseResponse.results.size
        bindAdapter()
    }

    private fun bindAdapter() {
        // Content that arrives before any category is dropped, because the adapter needs a current
        // category.
        val category = mCategory ?: return
        adapter.setData(mDataManager, contents, total, subCategories, category,
            mMainCategory ?: category, total, trail, contentTypes, filterData, this, filters)
        // This activity serves as all eight click listeners.
        adapter.setClickListeners(this, this, this, this, this, this, this, this)
        val recyclerView = findViewById<RecyclerView>(ViewIds.rvItem)
        // The first binding sets the layout manager and the adapter. Later bindings still call
        // setData, then refresh the list through setSearchList.
        if (recyclerView.adapter == null) {
            recyclerView.layoutManager = LinearLayoutManager(this)
            recyclerView.adapter = adapter
        } else {
            adapter.setSearchList(contents, false)
        }
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    private fun openLevel(id: Int) {
        // currentId is kept so a later filter result reloads this level and not the root.
        currentId = id
        presenter.loadCategory(categoryId, null, id)
    }

    override fun onCategoriesSelected(categories: ArrayList<Category>) {
        // An empty selection is ignored. The last category in the list is the level to open.
        val last = categories.lastOrNull() ?: return
        trail.clear()
        trail.addAll(categories)
        openLevel(last.id)
    }

    override fun onExpandToggled(isExpanded: Boolean) {
        // Only adapter position 1 is redrawn, so the expandable row must stay at that position.
        adapter.notifyItemChanged(1)
    }

    /** A sub-category tag was tapped; the tag hands over the sub-category's id. */
    override fun onCategoryClick(catName: String, isExpanded: Int) {
        openLevel(isExpanded)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with an OK result counts. A cancelled filter screen leaves the
        // filters and the content as they were.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            @Suppress("UNCHECKED_CAST")
            (data?.getSerializableExtra("filter_data") as? HashMap<String, Any>)?.let {
                filterData = it
            }
            presenter.loadContent(categoryId, currentId, filterData)
        }
    }

    /**
     * Each typed click opens the detail screen with a fixed type code and the item's id. Null
     * items are ignored. The multi-type click passes the item's own code instead.
     */
    override fun onClick(classes: Classes?) {
        classes?.let { ContentTypeHelper.openContentDetail(this, false, "event.event", it.id) }
    }

    override fun onClick(mCourse: Course) {
        ContentTypeHelper.openContentDetail(this, false, "course.course", mCourse.id)
    }

    override fun onItemClick(data: LearningPath) {
        ContentTypeHelper.openContentDetail(this, false, "learning_path.learningpath", data.id)
    }

    override fun onSurveyClick(mSurveyContent: Survey?) {
        mSurveyContent?.let { ContentTypeHelper.openContentDetail(this, false, "survey.survey", it.id) }
    }

    override fun onExamClick(exam: Exam?) {
        exam?.let { ContentTypeHelper.openContentDetail(this, false, "exam.exam", it.id) }
    }

    override fun onMultiTypeItemClicked(objectId: Int, item: ContentTypeLite, clearOtherFilters: Boolean, subCategoryId: Int) {
        ContentTypeHelper.openContentDetail(this, false, item.code, objectId)
    }

    override fun showProgress() {
        finish()
    }

    /**
     * The int is an HTTP status passed to the shared alert. For example, 401 or 403 ends the
     * session instead of showing a dialog.
     */
    override fun showProgress(stringResource: Int) {
        ServiceResult.onAlertError(this, stringResource, mDataManager)
    }

    override fun hideProgress() {
    }

    override fun showContent() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun showError(throwable: Throwable) {
        // The message is logged here. The shared handler then logs the whole throwable and shows
        // an alert only for IOException.
        Logger.error(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }
}
