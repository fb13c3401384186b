/*
 * Shows one class program's classes as a paged list: upcoming classes when the type argument is 0
 * and past classes when it is 1. onViewCreated attaches the presenter, reads the arguments and
 * requests page 1. The presenter answers through showList, which appends the parsed results to
 * classesList, and the adapter holds that same list by reference. Page 1 builds the adapter and
 * the RecyclerView. After that, scrolling adds a null placeholder row and requests response.next,
 * and the loading flag blocks more requests until removeLoadingItem clears it on success or error.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.classes.ClassesProgram
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview.*
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged

class ClassProgramTypeActivity : BaseFragment(), ClassProgramTypeView,
    ClassProgramTypeNavigator.ClassProgramClickListener {

    /**
     * 0 selects upcoming classes and 1 past classes; any other value makes requestData send
     * nothing.
     */
    private var type: Int = 0

    private lateinit var layoutManager: LinearLayoutManager
    private var classProgramId: Int = 0
    private var totalCount: Int = 0
    private lateinit var response: BaseResponseList
    private var classesList: ArrayList<ClassesProgram?> = ArrayList()
    /**
     * One-based page last requested; page 1 decides whether showList builds the adapter and
     * whether the loading view starts or stops.
     */
    private var page = 1
    /**
     * Size of classesList just after the null placeholder was added, so the placeholder sits at
     * index pendingPosition - 1; -1 means no placeholder is pending.
     */
    private var pendingPosition: Int = -1
    /**
     * True from a next-page request until removeLoadingItem runs, so scroll callbacks do not
     * request the same page twice.
     */
    private var loading: Boolean = false

    @Inject
    lateinit var presenter: ClassProgramTypePresenter

    @Inject
    lateinit var adapter: ClassProgramTypeNavigator


    /**
     * Assigned only through setDataManager; requestData and setupAdapter read it, so it must be
     * set before they run or the lateinit access throws.
     */
    private lateinit var dataManager: DataManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectClassProgramType(this)
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        readArguments()
        loadData()
        requestData()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview
    }

    fun setupAdapter() {
        adapter.setup(requireBaseActivity(), dataManager, classesList, totalCount)
        adapter.setClickListener(this)
    }

    override fun hideProgress() {
        if (page == 1) loading_view?.start()
    }

    fun loadData() {
        presenter.loadDataToView()
    }

    fun readArguments() {
        arguments?.let {
            classProgramId = it.getInt(ARGS_CLASS_PROGRAM_ID)
            type = it.getInt(ARGS_TYPE)
        }
    }

    override fun showContent() {
        if (page == 1) loading_view?.stop()
    }

    fun requestData() {
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            when(type) {
                0 -> {
                    presenter.loadUpcomingClasses(classProgramId, page)
                }
                1 -> {
                    presenter.loadPastClasses(classProgramId, page)
                }
            }
        }
    }

    /**
     * Example: with 10 classes loaded, adding the null makes the size 11, so pendingPosition is 11
     * and the placeholder is index 10, shown at adapter position 11 after the header.
     */
    fun loadPage(page: Int) {
        this.page = page

        classesList.add(null)
        rvItem.post {
            // updateClassesList also raises the adapter's stored item count to cover the row.
            adapter.updateClassesList(classesList)
        }

        pendingPosition = classesList.size

        requestData()
    }

    /**
     * Removes by recorded index rather than the last entry because, on success, the new page is
     * already appended after the placeholder: 10 items plus the null plus 10 new items give 21
     * entries, and removeAt(10) leaves 20.
     */
    fun removeLoadingItem() {
        if (pendingPosition == -1) {
            loading = false
            pendingPosition = -1
        } else {
            classesList.removeAt(pendingPosition - 1)
            adapter.updateClassesList(classesList)
            loading = false
            pendingPosition = -1
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.dataManager = mDataManager
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter
        // showList runs appendResults before this, so response is set by the time the callback
        // reads response.next. A page is requested only when nothing is loading, the visible count
        // is nonzero, the total is not -1 and the server gave a next page.
        rvItem.onVisibleRangeChanged(layoutManager) { visibleItemCount, totalItemCount ->
            if (!loading) {
                if (visibleItemCount <= totalItemCount + 1 && visibleItemCount != 0 && totalItemCount != -1) {
                    if (response.next != null) {
                        loadPage(response.next!!.toInt())
                        loading = true
                    }
                }
            }
        }
    }

    /**
     * Round-trips results through a JSONArray string so Gson can parse them into ClassesProgram
     * objects. Entries are appended, so pages accumulate. count must be non-null or the !! throws.
     */
    fun appendResults(mBaseResponseList: BaseResponseList) {
        response = mBaseResponseList

        classesList.addAll(
            Gson().fromJson(
                JSONArray(mBaseResponseList.results).toString(),
                ClassesProgramListType().type
            )
        )

        totalCount = response.count!!
    }

    /**
     * Results are appended before page 1 sets up the adapter, so the adapter starts with the first
     * page already in classesList.
     */
    override fun showList(mBaseResponseList: BaseResponseList) {
        appendResults(mBaseResponseList)
        onPageDone()

        if (page == 1) {
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    private fun onPageDone() {
    }

    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, dataManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClassSelected(id: Int) {
        ClassesDetailActivity.startForContent(requireBaseActivity(), id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Subclassing TypeToken keeps the generic element type available to Gson at run time.
     */
    class ClassesProgramListType : TypeToken<Collection<ClassesProgram>>()

    companion object {
        /**
         * readArguments reads these two values back in onViewCreated.
         */
        fun newInstance(classProgramId: Int, type: Int): ClassProgramTypeActivity {
            val fragment = ClassProgramTypeActivity()

            val args = Bundle()
            args.putInt(ARGS_TYPE, type)
            args.putInt(ARGS_CLASS_PROGRAM_ID, classProgramId)

            fragment.arguments = args
            return fragment
        }

        const val ARGS_TYPE = "ARGS_TYPE"
        const val ARGS_CLASS_PROGRAM_ID = "ARGS_CLASS_PROGRAM_ID"
    }
}
