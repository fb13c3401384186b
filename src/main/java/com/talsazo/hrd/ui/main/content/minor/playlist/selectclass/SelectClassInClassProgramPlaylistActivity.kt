/*
 * Shows a paged list of the classes in a class program so the user can pick one for a learning
 * playlist, then confirm it in a second step. The presenter fills the list through showClasses,
 * one page at a time. Scrolling to the end adds a null loading row and asks for the next page, and
 * each reply or failure removes that row again. Picking a class fills a separate summary card and
 * enables the bottom button. In step 0 that button loads the playlist detail, which moves the
 * screen to step 1 through showPlaylist; in step 1 it sends either a new selection or a class
 * change, and dismissLoading returns result code 15.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.selectclass

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.activity_change_class_playlist.*
import logging.Logger
import org.json.JSONArray
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.onVisibleRangeChanged
import style.setStrokeResAndColor
import style.setTextColorRes
import javax.inject.Inject

class SelectClassInClassProgramPlaylistActivity : BaseMvpActivity(), SelectClassView, SelectClassAdapter.OnClassSelectedListener {
    /**
     * Current screen step: 0 shows the class list and 1 shows the confirmation card. The bottom
     * button reads it when clicked, not when bound.
     */
    private var step: Int = 0
    private var classProgramId: Int = 0
    private var selectedClass: Classes? = null
    /**
     * Zero means nothing has been picked yet. Together with selectedClass, it decides whether the
     * bottom button is enabled.
     */
    private var selectedClassId: Int = 0
    /**
     * Guards paging: it is true while a page request is in flight, so the scroll listener does not
     * start another. removeLoadingItem clears it.
     */
    private var isClassSelectionPending = false
    /**
     * Next page number from the last response; null means the last page has been reached and
     * paging stops.
     */
    private var nextPage: Int? = null

    @Inject
    lateinit var programPlaylistPresenter: SelectClassPresenter

    @Inject
    lateinit var adapter: SelectClassAdapter

    private lateinit var dataManager: DataManager
    private var playlistId: Int = 0
    /**
     * Backing list handed to the adapter. A null entry is the loading row shown while a page
     * loads.
     */
    private val classes = arrayListOf<Classes?>()
    private var classProgramName: String = ""
    private var isSelectNewClass: Boolean = true

    /**
     * Page number sent with the next class-list request. loadPage replaces it with nextPage.
     */
    private var page = 1
    /**
     * One past the index of the null loading row in classes, or -1 when there is no loading row.
     */
    private var loadingPosition: Int = -1


    companion object {
        /**
         * Starts this screen with request code 999. The extra keys must match the ones read in
         * readIntentExtras.
         */
        fun start(
            activity: Activity,
            playlistId: Int,
            classProgramId: Int,
            classProgramName: String,
            isSelectNewClass: Boolean
        ) {
            val intent = Intent(activity, SelectClassInClassProgramPlaylistActivity::class.java)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            intent.putExtra("EXTRAS_CLASS_PROGRAM_ID", classProgramId)
            intent.putExtra("EXTRAS_CLASS_PROGRAM_STRING", classProgramName)
            intent.putExtra("EXTRAS_IS_SELECT_NEW_CLASS", isSelectNewClass)

            activity.startActivityForResult(intent, 999)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_change_class_playlist
    }

    /**
     * Applies the dictionary texts and header colour, shows step 0 and binds the left button to
     * back navigation. The bottom button stays disabled until a class is picked.
     */
    fun initViews() {
        setupToolbar(
            findViewById(R.id.toolBar),
            dataManager.getDict("change_class_for_this_learning_playlist"),
            dataManager
        )
        findViewById<Toolbar>(R.id.toolBar).setBackgroundColorHex(dataManager.headerBackgroundColor)

        tvClassMenuTitle.text = classProgramName
        tvSelectClassMessage.text = dataManager.getDict("please_select_class_in_playlist")

        tvClassList.text =
            "${dataManager.getDict("class_date_conflict_in_learning_playlist_message")}, \n${dataManager.getDict("class_date_conflict_in_learning_playlist_sub_msg")}"

        setStep(0)
        llBottomButtons.visibility = View.VISIBLE

        tvLeft.visibility = View.VISIBLE
        tvLeft.setBackgroundResource(0)
        tvLeft.setOnClickListener {
            onBackPressed()
        }

        updateBottomButton()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to run first, because the presenter and adapter fields are used below.
        activityComponent.injectSelectClassInClassProgramPlaylist(this)

        programPlaylistPresenter.attachView(this)
        dataManager = dataManagerUtils.dataManager

        // Extras are read before fetchClasses, because the request needs playlistId and
        // classProgramId.
        readIntentExtras()

        fetchClasses()

        initViews()
    }

    fun fetchClasses() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            // The request is skipped when there is no network, so no response comes back; any
            // loading row is taken out again on a later frame.
            programPlaylistPresenter.loadPlaylistClassList(playlistId, classProgramId, page)
        } else {
            // Posting matters for paging: loadPage sets the pending flag only after this call
            // returns, so an immediate removal would leave that flag stuck at true.
            rvItemSelectionGroup.post { removeLoadingItem() }
        }
    }

    /**
     * New items are appended after the loading row, so its index stays valid. For example, with 20
     * classes the null row sits at index 20 (loadingPosition 21); after 20 more arrive,
     * removeAt(20) still removes the null entry.
     */
    override fun showClasses(classesList: BaseResponseList) {
        nextPage = classesList.next
        val count = classesList.count ?: 0
        classes.addAll(parseClasses(classesList))

        // isCheckInAllowed acts here as a first-page flag. The first reply builds the adapter and
        // the list, and later replies only drop the loading row.
        if (!isCheckInAllowed) {
            isCheckInAllowed = true
            initAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    /**
     * Turns the raw results into JSON text and lets Gson read that text back as Classes objects.
     */
    private fun parseClasses(classes: BaseResponseList): MutableCollection<Classes> {
        return Gson().fromJson(JSONArray(classes.results).toString(), object : TypeToken<Collection<Classes>>() {}.type)
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        rvItemSelectionGroup.layoutManager = linearLayoutManager
        rvItemSelectionGroup.adapter = adapter

        // Requests the next page once the end of the list is reached
        rvItemSelectionGroup.onVisibleRangeChanged(linearLayoutManager) { totalItemCount, lastVisibleItemPosition ->
            if (!isClassSelectionPending && (totalItemCount <= lastVisibleItemPosition + 1) && totalItemCount != 0 && lastVisibleItemPosition != -1) {
                nextPage?.let {
                    loadPage(it)
                    isClassSelectionPending = true
                }
            }
        }
    }

    /**
     * Gives the adapter the list and any already chosen id, and routes taps back to
     * onClassSelected.
     */
    private fun initAdapter() {
        adapter.setData(this, dataManager, classes, selectedClassId)
        adapter.setListener(this)
    }

    /**
     * If the extras bundle is missing, the fields keep their defaults. If it is present but lacks
     * a key, Bundle returns 0 or false, and the name falls back to an empty string.
     */
    private fun readIntentExtras() {
        intent.extras?.apply {
            playlistId = getInt("EXTRAS_PLAYLIST_ID")
            classProgramId = getInt("EXTRAS_CLASS_PROGRAM_ID")
            classProgramName = getString("EXTRAS_CLASS_PROGRAM_STRING") ?: ""
            isSelectNewClass = getBoolean("EXTRAS_IS_SELECT_NEW_CLASS")
        }
    }

    /**
     * Copies the tapped class into the summary card (viewClassRoot), which step 1 shows, then
     * enables the bottom button.
     */
    override fun onClassSelected(classDetail: Classes) {
        selectedClass = classDetail
        selectedClassId = classDetail.id
        updateBottomButton()

        val classItemView = viewClassRoot

        classItemView.findViewById<LinearLayout>(R.id.llClassListItem)
            .setBackgroundResource(R.drawable.bg_selection_black)

        if (classDetail.datetime_end != null && classDetail.datetime_start != null) {
            val dateTime1 = DateTimeUtil.normalizeDateTime(classDetail.datetime_start!!)
            val dateTime2 = DateTimeUtil.normalizeDateTime(classDetail.datetime_end!!)
            classItemView.findViewById<TextViewCustom>(R.id.tvEventDatetime).text =
                DateTimeUtil.formatDateRange(dateTime1, dateTime2)
        } else {
            classItemView.findViewById<TextViewCustom>(R.id.tvEventDatetime).text =
                dataManager.getDict("no_expiry")
        }

        classItemView.findViewById<TextViewCustom>(R.id.tvClassName).text = classDetail.name
        classItemView.findViewById<TextViewCustom>(R.id.tvIdClassChild).text = classDetail.code
        classItemView.findViewById<TextViewCustom>(R.id.tvIdClassChild)
            .setStrokeResAndColor(2, R.color.black, R.color.white)

        classItemView.findViewById<ImageView>(R.id.ivWaitingListIndicator).visibility = View.GONE

        val countView = classItemView.findViewById<LinearLayout>(R.id.llClassMatchEnrollment)
        // A capacity of 0 shows only the enrolled count plus the cap icon, for example "5 /".
        // Otherwise both numbers are shown, for example "5 / 30"; a null count shows as 0.
        if (classDetail.capacity == 0) {
            val countCount = String.format(
                "%d /",
                classDetail.count_transaction ?: 0
            )

            countView.findViewById<TextViewCustom>(R.id.tvClassMatchEnrollmentCount).text = countCount
            countView.findViewById<ImageView>(R.id.ivEventCapIcon).visibility = View.VISIBLE
        } else {
            val countCount = String.format(
                "%d / %d",
                classDetail.count_transaction ?: 0,
                classDetail.capacity
            )

            countView.findViewById<TextViewCustom>(R.id.tvClassMatchEnrollmentCount).text = countCount
            countView.findViewById<ImageView>(R.id.ivEventCapIcon).visibility = View.GONE
        }

        classItemView.findViewById<TextViewCustom>(R.id.tvEnrolled).text = dataManager.getDict("enrolled")

        // Lets the list redraw so the chosen row is marked.
        adapter.setSelectedClassIdAndRefresh(selectedClassId)
    }

    /**
     * Reply to the step 0 button's loadPlaylistDetail request. It puts the playlist name into the
     * confirm text and moves to step 1.
     */
    override fun showPlaylist(playlist: Playlist) {
        tvConfirmMessage.text = String.format(dataManager.getDict("confirm_adding_class_to_xx"), playlist.name)
        setStep(1)
    }

    /**
     * Switches between the list and the confirm card and rebinds the left button: Cancel leaves
     * the screen, while Back returns to step 0.
     */
    private fun setStep(step: Int) {
        this.step = step
        when (step) {
            0 -> {
                llClassList.visibility = View.VISIBLE
                llEventSelected.visibility = View.GONE
                tvLeft.text = dataManager.getDict("cancel")
                tvLeft.setOnClickListener(null) //to prevent multiple clicks
                tvLeft.setOnClickListener { onBackPressed() }
                btnBottom.text = dataManager.getDict("next")
                btnBottom.setTextColorRes(R.color.white)
            }
            1 -> {
                llClassList.visibility = View.GONE
                llEventSelected.visibility = View.VISIBLE
                tvLeft.text = dataManager.getDict("back")
                tvLeft.setOnClickListener(null) //to prevent multiple clicks
                tvLeft.setOnClickListener { setStep(0) }
                btnBottom.text = dataManager.getDict("confirm")
            }
        }

        updateBottomButton()
    }

    private fun updateBottomButton() {
        // Disabled only when neither an id nor a class has been picked, which holds from start-up
        // until the first tap.
        if (selectedClassId == 0 && selectedClass == null) {
            btnBottom.setBackgroundTintHex(dataManager.buttonDisableColor)
            btnBottom.setOnClickListener(null) //to prevent multiple clicks
        } else {
            btnBottom.setBackgroundTintHex(dataManager.primaryColor)
            btnBottom.setOnClickListener(null) //to prevent multiple clicks
            btnBottom.setOnClickListener {
                when (step) {
                    0 -> {
                        programPlaylistPresenter.loadPlaylistDetail(playlistId)
                    }
                    1 -> {
                        // Shows the empty layout in place of the confirm card while the select or
                        // change request runs.
                        emptyViewLayout?.showEmpty()
                        llEventSelected.visibility = View.GONE

                        // The start() caller decides whether this request adds a class or replaces
                        // one.
                        if (isSelectNewClass) {
                            programPlaylistPresenter.selectClass(playlistId, classProgramId, selectedClassId)
                        } else {
                            programPlaylistPresenter.changeClass(playlistId, classProgramId, selectedClassId)
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes the page number from nextPage, which the scroll listener has just checked is not null.
     */
    private fun loadPage(page: Int) {
        this.page = nextPage!!
        classes.add(null)
        rvItemSelectionGroup.post {
            adapter.updateItems(classes.toList())
        }
        // Stores the size, which is one past the index of the null row just added.
        loadingPosition = classes.size
        fetchClasses()
    }

    /**
     * Does nothing when no loading row exists. Otherwise it drops the row, hands the list to the
     * adapter and lets paging resume.
     */
    private fun removeLoadingItem() {
        if (loadingPosition != -1) {
            classes.removeAt(loadingPosition - 1)
            adapter.setClasses(classes)
            isClassSelectionPending = false
            loadingPosition = -1
        }
    }

    /**
     * Called with an error code. It drops any loading row so paging can run again, then shows the
     * alert for that code.
     */
    override fun showProgress(code: Int) {
        removeLoadingItem()
        ServiceResult.onAlertError(this, code, dataManager)
    }

    override fun hideProgress() {
        // Shows the empty layout only until the first page has arrived.
        if (!isCheckInAllowed) {
            emptyViewLayout?.showEmpty()
        }
    }

    override fun showContent() {
        if (!isCheckInAllowed) {
            emptyViewLayout?.showContent()
        }
    }

    /**
     * Sends result code 15 to the caller that started this screen with request 999, then closes
     * the screen.
     */
    override fun dismissLoading() {
        setResult(15)
        finish()
    }

    /**
     * Logs the error, drops any loading row, shows the message as a toast and then hands the error
     * to ServiceResult.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * The toolbar home item acts like back, and the item is still passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }
}
