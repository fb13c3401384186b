/*
 * Shows one class program's details: its code, name, category, provider, cluster and school
 * labels, description, tags, tabs of upcoming and past sessions, and an optional footer for
 * stepping through a schedule. onCreate attaches the injected presenter, reads the ids from the
 * intent, has the presenter set up the data manager, toolbar and views, and then requests the
 * class. The presenter answers through the view callbacks. getDataManager must run before
 * loadClassDetail, because the lateinit dataManager is first read there. onClassesLoaded stores
 * the class and fills the header, then the tabs, then the footer, in that order.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram.detail

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import classprogram.BasePresenter
import classprogram.ClassesProgramDetailView
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classprogram.detail.type.ClassProgramTypeActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.SlotContentHelper
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.material.tabs.TabLayout
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_classprogram_detail.*
import logging.Logger
import style.loadCircularImage
import style.loadImageWithDefaultIcon
import style.setBackgroundColorHex
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes

class ClassesProgramDetailActivity : BaseMvpActivity(), ClassesProgramDetailView, TagViewBuilder.TagClickListener {


    companion object {
        /**
         * Puts each argument under the extra key that readIntentExtras reads back. A
         * learningPathId of 0 means "not in a learning path" and makes loadClassDetail use the
         * plain class request.
         */
        fun start2(
            activity: Activity,
            id: Int,
            learningPathId: Int = 0,
            learningPathSectionId: Int = 0,
            learningPathType: Int = 0,
            isFromSchedule: Boolean = false,
            mSchedulePathList: ArrayList<SchedulePath> = ArrayList()
        ) {
            val intent = Intent(activity, ClassesProgramDetailActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES_PROGRAM_ID", id)
            intent.putExtra("EXTRAS_LEARNING_PATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNING_PATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_SCHEDULE_PATH_LIST", mSchedulePathList)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            activity.startActivity(intent)
        }
    }

    /**
     * 0 means no id arrived as the int extra, and readIntentExtras then falls back to the
     * "content_id" string extra.
     */
    private var classProgramId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var isFromSchedule = false
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()

    /**
     * isDescExpanded follows the see-more toggle. isDescTruncated makes the automatic collapse in
     * checkDescLines happen only once.
     */
    private var isDescExpanded = false
    private var isDescTruncated = false
    /**
     * The index stays 0 in this class. It is handed to TagViewBuilder together with the list size
     * that bindClassInfo stores in the count.
     */
    private var tagEventTypeIndex = 0
    private var tagEventTypeCount = 0

    /**
     * Assigned only in onClassesLoaded, so every method that reads it must run after the class has
     * loaded.
     */
    private lateinit var classes: Classes
    @Inject
    lateinit var presenter: BasePresenter
    private lateinit var adapter: FragmentTitlePagerAdapter

    /**
     * Assigned in the getDataManager callback. The network check, the toolbar and every dictionary
     * lookup read it.
     */
    private lateinit var dataManager: DataManager

    /**
     * Nothing in this class fills the map, so tag searches always pass it empty.
     */
    private var filterParams =  HashMap<String, Any?>()

    override fun getLayoutId(): Int = R.layout.activity_classprogram_detail


    /**
     * The home/up arrow acts like the back button, and the superclass result is still returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showLoading() {
        emptyView.showEmpty()
    }

    override fun hideLoading() {
        emptyView.showContent()
    }

    /**
     * Injection must come before attachView because the presenter is an injected field. The extras
     * must be read before loadClassDetail, which sends the ids they carry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectClassesProgramDetail(this)

        presenter.attachView(this)
        readIntentExtras()
        initPresenters()
        loadClassDetail()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    fun initPresenters() {
        presenter.initDataManager()
        presenter.initToolbar()
        presenter.initViews()
    }

    override fun getDataManager(mDataManager: DataManager) {
        dataManager = mDataManager

        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    /**
     * With no extras bundle, every field keeps its default. For example, with no
     * "EXTRAS_CLASSES_PROGRAM_ID" extra and a "content_id" of "42", getInt gives 0 and the id
     * becomes 42.
     */
    fun readIntentExtras() {
        intent.extras?.also {
            classProgramId = it.getInt("EXTRAS_CLASSES_PROGRAM_ID")

            if (classProgramId == 0) {
                classProgramId = it.getString("content_id")?.toInt() ?: 0
            }

            learningPathId = it.getInt("EXTRAS_LEARNING_PATH_ID")
            learningPathSectionId = it.getInt("EXTRAS_LEARNING_PATH_SECTION_ID")
            isFromSchedule = it.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            schedulePathList = it.getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST") ?: ArrayList()
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
        }
    }

    override fun setupToolbar() {
        setupToolbar(toolBar, dataManager.getDict("class_program_detail"), dataManager)
    }

    override fun showDialog() {
        ProgressDialog(this)
    }

    /**
     * A nonzero learningPathId picks the learning-path request, which also sends the section id
     * and type. Otherwise only the class id is sent. When the network check fails, no request is
     * made.
     */
    fun loadClassDetail() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            if (learningPathId != 0) {
                presenter.getClassDetailInLearningPath(
                    classProgramId,
                    learningPathId,
                    learningPathSectionId,
                    learningPathType
                )
            } else {
                presenter.getClassDetail(classProgramId)
            }
        }
    }

    override fun showProgress(statusCode: Int) {
        ServiceResult.onAlertError(this, statusCode, dataManager)
    }

    override fun onClassesLoaded(mClasses: Classes) {
        this.classes = mClasses
        bindClassInfo()
        setupTabs()
        setupSchedule()
    }

    /**
     * Each optional row is shown only when its data is present. The provider row also needs
     * providerIsEnabled, and the cluster and school rows need their dataManager flags. The
     * category, cluster and school rows are only ever made visible here, never hidden.
     */
    private fun bindClassInfo() {
        if (classes.code.isNullOrEmpty()) {
            tvId.visibility = View.GONE
        } else {
            tvId.visibility = View.VISIBLE
            tvId.text = String.format("%s : %s", dataManager.getDict("id"), classes.code)
            tvId.setTextColorRes(R.color.black)
            tvId.setStrokeResAndColor(2, R.color.black)
        }


        imgCover.loadCircularImage(classes.image)
        tv_class_program_name.text = classes.name ?: ""
        classes.category?.run {
            val displayName = this.name
            if (displayName != null) {
                tv_class_program_category.visibility = View.VISIBLE
                tv_class_program_category.text =
                    String.format("%s: %s", dataManager.getDict("category"), displayName)
            }
        }

        if (dataManager.providerIsEnabled) {
            if (classes.provider != null) {
                tv_class_program_provider.visibility = View.VISIBLE
                imgContentProvider.visibility = View.VISIBLE
                tv_class_program_provider.text = String.format("%s", classes.provider?.name ?: "")
                imgContentProvider.loadImageWithDefaultIcon(classes.provider?.image)
            } else {
                tv_class_program_provider.visibility = View.GONE
                imgContentProvider.visibility = View.GONE
            }
        } else {
            tv_class_program_provider.visibility = View.GONE
            imgContentProvider.visibility = View.GONE
        }
        if (dataManager.tagContentCluster && classes.extra?.tag_content_cluster?.name.isNullOrEmpty().not()) {
            tv_class_add_rw.visibility = View.VISIBLE
            tv_class_add_rw.text = String.format(
                "%s : %s",
                dataManager.getDict("cluster"),
                classes.extra?.tag_content_cluster?.name ?: ""
            )
        }
        if (dataManager.tagContentSchool && classes.extra?.tag_content_school?.name.isNullOrEmpty().not()) {
            tv_class_add_rw_school.visibility = View.VISIBLE
            tv_class_add_rw_school.text = String.format(
                "%s : %s",
                dataManager.getDict("school"),
                classes.extra?.tag_content_school?.name ?: ""
            )
        }

        // The listener runs before every draw of the description. It returns true, so drawing goes
        // on, and it is left in place after the first collapse.
        tv_class_program_desc.viewTreeObserver.addOnPreDrawListener { checkDescLines() }
        btnSeeMore.setTextColorHex(dataManager.primaryColor)
        btnSeeMore.text = dataManager.getDict("see_more")
        if (classes.desc.isNullOrEmpty().not()) {
            tv_class_program_desc.text = classes.desc
            tv_class_program_desc_header.text = dataManager.getDict("description")
            lyt_class_program_desc.visibility = View.VISIBLE
            btnSeeMore.setOnClickListener { toggleDescription(it) }
        } else {
            lyt_class_program_desc.visibility = View.GONE
        }

        // The list size is stored in tagEventTypeCount before the builder receives it along with
        // the index.
        if (!classes.extra?.tag_event_type_list.isNullOrEmpty()) {
            tv_popup_tag_type.text =
                String.format("%s%s", dataManager.getDict("tag_type"), ":")
            lyt_popup_tag_type.visibility = View.VISIBLE
            val tagList = classes.extra?.tag_event_type_list!!
            tagEventTypeCount = tagList.size
            val builder = TagViewBuilder(this)
            builder.addTagTypes(layoutItemTag, tagList, tagEventTypeIndex, tagEventTypeCount, dataManager)
        }

        if (!classes.tag_list.isNullOrEmpty()) {
            tv_popup_tag.text =
                String.format("%s:", dataManager.getDict("tag"))
            lyt_popup_tag.visibility = View.VISIBLE
            // Old tag views are cleared before rebuilding. Passing this activity as the listener
            // sends tag taps to onTagSelected.
            layoutItemTag2.removeAllViews()
            val builder = TagViewBuilder(this)
            builder.addTagContents(layoutItemTag2, classes.tag_list, dataManager, this)
        }

    }

    /**
     * The layout is null until the text has been measured. Once the description has more than 3
     * lines, the see-more button is shown and the text collapses. For example, a 5-line
     * description collapses to 3, while a 3-line one is left as it is. Because collapseDescription
     * sets isDescTruncated, later draws skip this step.
     */
    private fun checkDescLines(): Boolean {
        var lineLyt = tv_class_program_desc.layout
        if (lineLyt != null) {
            val lines = lineLyt!!.lineCount
            if (lines > 0) {
                if (lines > 3 && !isDescTruncated) {
                    btnSeeMore.visibility = View.VISIBLE
                    collapseDescription()
                }
            }
        }

        return true
    }

    /**
     * Animates maxLines over 100 ms, up to a cap of 1000 lines to expand or back down to 3 to
     * collapse. The button label is swapped to match the new state.
     */
    private fun toggleDescription(v: View) {
        if (isDescExpanded.not()) {
            isDescExpanded = true
            ObjectAnimator.ofInt(tv_class_program_desc, "maxLines", 1000).setDuration(100).start()
            btnSeeMore.text = dataManager.getDict("see_less")
        } else {
            isDescExpanded = false
            ObjectAnimator.ofInt(tv_class_program_desc, "maxLines", 3).setDuration(100).start()
            btnSeeMore.text = dataManager.getDict("see_more")
        }
    }


    /**
     * Tab colours come from the hex strings in dataManager. Selecting a tab moves the pager to
     * that position. The pager and its adapter are then built by setupPager.
     */
    private fun setupTabs() {
        tl_class_program_menu.setSelectedTabIndicatorColor(Color.parseColor(dataManager.primaryColor))
        tl_class_program_menu.setTabTextColors(Color.parseColor(dataManager.blackColor), Color.parseColor(dataManager.primaryColor))

        tl_class_program_menu.setTabMode(TabLayout.MODE_SCROLLABLE)
        tl_class_program_menu.setupWithViewPager(vp_container)
        tl_class_program_menu.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                vp_container.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        tl_class_program_menu.visibility = View.VISIBLE

        setupPager()
    }

    /**
     * A tab is added only when its count is above 0. Type 0 is for upcoming sessions and type 1
     * for past ones. For example, count_upcoming = 2 and count_past = 0 give a single tab,
     * "<upcoming text> (2)". When both counts are 0, the adapter has no pages.
     */
    private fun setupPager() {

        adapter = FragmentTitlePagerAdapter(supportFragmentManager)

        if ((classes.count_upcoming ?: 0) > 0) {
            val fragment = ClassProgramTypeActivity.newInstance(
                classes.id,
                0
            )
            adapter.addFragment(
                fragment,
                String.format(
                    "%s (%d)",
                    dataManager.getDict("upcoming"),
                    classes.count_upcoming ?: 0
                )
            )
        }


        if ((classes.count_past ?: 0) > 0) {
            val fragment = ClassProgramTypeActivity.newInstance(
                classes.id,
                1
            )
            adapter.addFragment(
                fragment,
                String.format("%s (%d)", "Past", classes.count_past ?: 0)
            )
        }


        vp_container.adapter = adapter
    }

    /**
     * Finds the first schedule entry whose slot content code equals this class's code and uses its
     * 1-based indexSlot. For example, with 5 entries, indexSlot 1 shows "1 / 5" and hides the back
     * icon, and indexSlot 5 hides the next icon. The click listeners keep the index computed here.
     */
    fun setupSchedule() {
        if (isFromSchedule) {
            ll_footer_content_detail.visibility = View.VISIBLE
            ContentTypeHelper.styleNavigationIcons(dataManager, iconBackSchedule, iconNextSchedule)
            var slot: SchedulePath? = null
            for (item in schedulePathList) {
                if (item.slot?.content?.code == classes.code) {
                    slot = item
                    break
                }
            }
            // When no entry matches this class's code, the index falls back to 0, which shows "0 /
            // n" and hides the back icon.
            val currentIndex = slot?.indexSlot ?: 0
            tv_footer_number.text = String.format(
                "%d / %d",
                currentIndex,
                schedulePathList.size
            )
            if (currentIndex <= 1) {
                iconBackSchedule.visibility = View.INVISIBLE
            }
            if (currentIndex == schedulePathList.size) {
                iconNextSchedule.visibility = View.INVISIBLE
            }

            iconNextSchedule.setOnClickListener { onNextClick(currentIndex, it) }
            iconBackSchedule.setOnClickListener { onBackClick(currentIndex, it) }
        } else {
            ll_footer_content_detail.visibility = View.GONE
        }
    }

    // indexSlot is 1-based: the next item sits at index, the previous one at index - 2
    private fun onNextClick(index: Int, view: View) {

        // Assumes the next entry has a slot. It is opened with the same learning-path id, type and
        // full list, tagged "NEXT_ANIM".
        val slotReq = schedulePathList[index].slot!!

        SlotContentHelper.openLearningPathItem(
            this,
            slotReq,
            schedulePathList[index].materialId,
            learningPathId,
            learningPathType,
            schedulePathList,
            "NEXT_ANIM"
        )
    }

    private fun onBackClick(index: Int, view: View) {
        // index - 2 turns the 1-based current slot into the 0-based previous entry; the back icon
        // is hidden at index 0 and 1, so this is never reached with index - 2 below zero through the
        // visible button.
        val slotReq = schedulePathList[index - 2].slot!!
        // Opens the previous entry the same way as onNextClick, but with "BACK_ANIM".
        SlotContentHelper.openLearningPathItem(
            this,
            slotReq,
            schedulePathList[index - 2].materialId,
            learningPathId,
            learningPathType,
            schedulePathList,
            "BACK_ANIM"
        )
    }

    /**
     * Setting isDescTruncated stops checkDescLines from collapsing again. Resetting isDescExpanded
     * makes the next button press expand the text.
     */
    fun collapseDescription() {
        isDescTruncated = true
        isDescExpanded = false

        ObjectAnimator.ofInt(tv_class_program_desc, "maxLines", 3).setDuration(100).start()
        btnSeeMore.text = dataManager.getDict("see_more")
    }

    /**
     * Opens related material for the tapped tag, passing its name, the "tag" type, this class's
     * id, the empty filter map and the tag id, or 0 if the id is null.
     */
    override fun onTagSelected(tagItem: BaseTagType.TagContent) {
        RelatedMaterialActivity.start(
            this,
            tagItem.name,
            "tag",
            classes.id,
            false,
            filterParams,
            tagItem.id ?: 0
        )
    }
}
