/*
 * Shows a class's sessions, grouped by date and then by time slot, lets the user pick some, and
 * sends a reservation or change request through the presenter. onCreate injects dependencies,
 * attaches the presenter, reads the launch extras, wires the buttons and requests the session
 * list. The presenter answers through the view callbacks, chiefly showDateList. Three lists are
 * kept in step by refreshSelection and onSessionClick: the selected ids, the selected names and
 * the ids of sessions that overlap the selection. The confirm button first asks the presenter for
 * a schedule check; a conflict opens ScheduleConflictActivity, and success returns to the caller
 * or opens the class detail.
 */
package com.talsazo.hrd.ui.main.content.minor.session.enroll

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ExamConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.SessionWarningDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.error.EnrollSessionErrorResponse
import com.talsazo.hrd.data.model.response.success.classes.Curriculum
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.minor.scheduleconflict.ScheduleConflictActivity
import com.talsazo.hrd.util.NetworkUtils
import app.curriculum.CurriculumAdapter
import app.curriculum.EnrollSessionPresenter
import app.curriculum.EnrollSessionView
import app.curriculum.SessionEnrollAdapter
import app.ui.ChoiceFormatter
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_enroll_session.*
import logging.Logger
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setTextColorRes

class EnrollSessionActivity : BaseMvpActivity(), EnrollSessionView, SessionEnrollAdapter.OnSessionClickListener, SessionWarningDialog.SessionWarningListener, ConfirmDialog2.ConfirmListener, ExamConfirmDialog2.ExamClickListener {
    @Inject
    lateinit var presenter:EnrollSessionPresenter

    @Inject
    lateinit var adapter:CurriculumAdapter
    /**
     * Lateinit: it must be set through setDataManager before any method that reads it runs, or the
     * access throws.
     */
    private lateinit var mDataManager:DataManager
    private var classesId:Int = 0
    /**
     * Created in showLoading, shown in showEmptyState and dismissed in onEnrollCancelled, so
     * showLoading must run before either of the other two.
     */
    private lateinit var mDialogProgressCustom:ProgressDialog
    private lateinit var mSessionList:MutableList<Curriculum.DateList>
    private var titleName:String = ""
    /**
     * Ids the user has picked. The list is never cleared, so the selection survives reloads made
     * through loadSessions(true).
     */
    private var selectedSessionIds = ArrayList<Int>()
    /**
     * Names of the selected sessions, added and removed together with selectedSessionIds. Removal
     * takes out the first equal name.
     */
    private var selectedSessionNames = ArrayList<String>()
    /**
     * Lowest number of selected sessions that enables the confirm button. It is set from
     * showDateList.
     */
    private var minSessionCount = 0
    private var isFromChangeReserve = false
    private var isFromLearningPath = false
    private var learningPathSectionId:Int = 0
    private var learningPathId:Int = 0
    private var isFromSchedule:Boolean = false
    /**
     * Overlap ids from each selected session, kept with duplicates. If two selected sessions both
     * list id 5, deselecting one removes a single 5, so that card stays disabled.
     */
    private var overlapSessionIds = ArrayList<Int>()

    override fun getLayoutId(): Int = R.layout.activity_enroll_session

    override fun setDataManager(mDataManager:DataManager){
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
        btnConfirm.setBackgroundTintHex(mDataManager.getPrimaryColor())
        btnConfirm.setTextColorRes(R.color.white)
    }

    override fun showLoading(){
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showEmptyState(){
        mDialogProgressCustom.show()
    }

    override fun onEnrollCancelled(){
        mDialogProgressCustom.dismiss()
    }

    /**
     * A missing int extra reads as 0 and a missing boolean as false. A null title becomes "".
     */
    fun readIntentExtras(){
        val extras = intent.extras
        if(extras != null){
            classesId = extras.getInt("EXTRAS_CLASSES_ID")
            titleName = extras.getString("EXTRAS_TITLE_NAME") ?: ""
            isFromChangeReserve = extras.getBoolean("EXTRAS_IS_FROM_CHANGE_RESERVE")
            isFromLearningPath = extras.getBoolean("EXTRAS_IS_FROM_LEANING_PATH")
            isFromSchedule = extras.getBoolean("EXTRAS_IS_FROM_SCHEDULE")

            learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")

        }
    }

    fun bindListeners(){
        // The presenter is already attached here, because onCreate calls attachView before this
        // method.
        presenter.loadCurriculum()
        presenter.dismissLoading()
        presenter.showEmpty()
        presenter.showRetry()

        btnCancel.setOnClickListener{
            ConfirmDialog2(this, mDataManager).show(7, this)
        }

        // An empty selection sends nothing; updateConfirmButton also disables the button in that
        // case.
        btnConfirm.setOnClickListener{
            if(selectedSessionIds.isNotEmpty()){
                presenter.checkScheduleConflict(classesId, selectedSessionIds, isFromSchedule, learningPathId, learningPathSectionId)
            }
        }
    }

    /**
     * Sets the button labels from the dictionary; the confirm label depends on whether this screen
     * changes an existing reservation.
     */
    override fun hideLoading(){
        btnCancel.setText(mDataManager.getDict("cancel"))
        if(isFromChangeReserve){
            btnConfirm.setText(mDataManager.getDict("change"))
        } else {
            btnConfirm.setText(mDataManager.getDict("reserve"))
        }
    }

    /**
     * Order matters: injection supplies the presenter, attachView must precede any presenter call,
     * and the extras must be read before loadSessions sends them.
     */
    override fun onCreate(savedInstanceState:Bundle?){
        super.onCreate(savedInstanceState)
        activityComponent.injectEnrollSession(this)
        presenter.attachView(this)
        readIntentExtras()
        bindListeners()
        loadSessions(false)
    }

    override fun onDestroy(){
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item:MenuItem):Boolean{
        if(item.itemId == android.R.id.home){
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets up the toolbar with the title from the launch extras.
     */
    override fun finishScreen(){
        setupToolbar(toolBar, titleName, mDataManager)
    }

    override fun showEnrollError(mSessionErrorResponse:EnrollSessionErrorResponse){
        SessionWarningDialog(this, mDataManager).show(mSessionErrorResponse, this)
    }

    override fun showScheduleConflict(contentConflictResponse:ContentConflictResponse){
        ScheduleConflictActivity.start(this, contentConflictResponse, true, isFromSchedule, learningPathId, learningPathSectionId)
    }

    /**
     * The safe call makes this do nothing when tvEmpty is null.
     */
    override fun hideProgress(){
        tvEmpty?.showEmpty()
    }

    override fun showContent(){
        tvEmpty?.showContent()
    }

    /**
     * Logs the message and shows it as a toast, then passes the throwable to ServiceResult.
     */
    override fun showError(error:Throwable){
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Passes the code on to ServiceResult.onAlertError.
     */
    override fun showProgress(code:Int){
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    /**
     * Shows the confirm dialog with the class title and the selected session names only when a
     * network check passes.
     */
    override fun showRetry(){
        if(NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            ExamConfirmDialog2(this, mDataManager).show(titleName, selectedSessionNames, this)
        }
    }

    /**
     * Dismisses the progress dialog first. A learning-path caller receives RESULT_OK; any other
     * caller gets the class detail screen. Both paths finish this screen.
     */
    override fun showEnrollSuccess(){
        onEnrollCancelled()
        if(isFromLearningPath){
            setResult(Activity.RESULT_OK)
        }else{
            ClassesDetailActivity.startForContent(this, classesId)
        }
        finish()
    }

    /**
     * Sends the current selection as a reservation.
     */
    override fun onConfirm(){
        presenter.reserveSessions(isFromSchedule, learningPathId, learningPathSectionId, classesId, selectedSessionIds)
    }

    override fun onCancel3(){
    }

    /**
     * Any option leads back, whatever its value.
     */
    override fun onOptionSelected(option:Int){
        onBackPressed()
    }


    /**
     * isRefresh is false on first load and true after the warning dialog is dismissed. Nothing is
     * requested without a network.
     */
    private fun loadSessions(isRefresh:Boolean){
        if(NetworkUtils.checkNetworkAvailable(this, true, mDataManager)){
            presenter.loadReserveList(isFromSchedule, learningPathId, learningPathSectionId, classesId, isRefresh)
        }
    }

    /**
     * Called with the presenter's date list. It replaces the stored list and then rebuilds the
     * selection from it.
     */
    override fun showDateList(mSessionList:MutableList<Curriculum.DateList>, _minSessionCount: Int){
        this.mSessionList = mSessionList
        this.minSessionCount = _minSessionCount
        refreshSelection()

    }

    /**
     * Sessions that the server marks as reserved join the selection once, because of the contains
     * check. A selected session that is now full and not reserved by the user is removed, along
     * with its overlap ids. isChecked then mirrors the selection. Cards, adapter, button and title
     * are redrawn after the walk, so they see the final state.
     */
    private fun refreshSelection(){
        for(session in mSessionList){
            session.time_list?.let { timeList ->
                for(timeListItem in timeList){
                    timeListItem.session_list?.let { sessionList ->
                        for(session in sessionList){
                            if(session.is_reserved && !selectedSessionIds.contains(session.id)){
                                selectedSessionIds.add(session.id)
                                selectedSessionNames.add(session.name ?: "")
                                session.overlap_session_id_list?.let {
                                    overlapSessionIds.addAll(it)
                                }

                            }

                            // a selected session that filled up and is not reserved by the user is deselected
                            if(selectedSessionIds.contains(session.id) && isSessionFull(session) && !session.is_reserved){
                                selectedSessionIds.remove(session.id)
                                selectedSessionNames.remove(session.name);
                                session.overlap_session_id_list?.let {
                                    for(overlap in it){
                                        overlapSessionIds.remove(overlap)
                                    }
                                }
                            }

                            session.isChecked = selectedSessionIds.contains(session.id)

                        }
                    }
                }
            }
        }

        updateDisabledCards()
        refreshAdapter()
        setupRecyclerView()

        updateConfirmButton()
        updateSelectionTitle()

    }

    /**
     * Example with minSessionCount 2: no selection shows "reserve" in grey and disabled; one
     * selection shows "reserve(1)", still disabled; two show "reserve(2)" enabled in the primary
     * color.
     */
    private fun updateConfirmButton(){
        val action = if(isFromChangeReserve) "change" else "reserve"
        val actionText = mDataManager.getDict(action)
        if(selectedSessionIds.size == 0) {
            btnConfirm.text = actionText
            btnConfirm.setBackgroundTintRes(R.color.gray_medium)
            btnConfirm.isEnabled = false
        }else if(selectedSessionIds.size < minSessionCount){
            btnConfirm.text = String.format("%s(%d)", actionText, selectedSessionIds.size)
            btnConfirm.setBackgroundTintRes(R.color.gray_medium)
            btnConfirm.isEnabled = false
        }else{
            btnConfirm.text = String.format("%s(%d)", actionText, selectedSessionIds.size)
            btnConfirm.setTextColorRes(R.color.white)
            btnConfirm.setBackgroundTintHex(mDataManager.getPrimaryColor())
            btnConfirm.isEnabled = true
        }

    }

    /**
     * Example: with 3 selected, the title reads "Select 3 " followed by the dictionary word for
     * session. The requirement line is built from minSessionCount every time.
     */
    private fun updateSelectionTitle(){
        if(selectedSessionIds.isEmpty()){
            tvTitleSession.text = String.format(mDataManager.getDict("select_xx"), mDataManager.getDict("session"))
            tvTitleSession.setTextColorRes(R.color.gray_medium)
        }else{
            tvTitleSession.text = String.format("%s %d %s", "Select", selectedSessionIds.size, mDataManager.getDict("session"))
            tvTitleSession.setTextColorRes(R.color.black)
        }

        tvRequirement.text = String.format("(%s %s)", "Least", ChoiceFormatter.formatChoice(mDataManager.getDict("sessions"), minSessionCount))

    }

    fun setupRecyclerView(){
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

    }

    /**
     * Sets RESULT_OK before going back, so the caller gets RESULT_OK on a plain back press as
     * well.
     */
    override fun onBackPressed(){
        val data = Intent()
        data.putExtra("requestCode", 100)
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Hands the adapter the current list and makes this activity its click listener.
     */
    fun refreshAdapter(){
        adapter.setData(this, mDataManager, mSessionList)
        adapter.setListener(this)
    }

    /**
     * Finds the date by id, then checks every time slot for the tapped session id. It flips
     * isChecked and adds or removes the id, the name and the overlap ids to match. The card states
     * are recomputed after each match. An unknown date id changes nothing, but the adapter, button
     * and title are still refreshed.
     */
    override fun onSessionClick(dateId:Int, mSessionSelected:Session){
        val dateList = mSessionList.find { it.id == dateId }

        dateList?.let { _dateList ->
            _dateList.time_list?.let { timeList ->
                for(item in timeList){
                    item.session_list?.let { sessionList ->
                        for(sessionItem in sessionList){
                            if(sessionItem.id == mSessionSelected.id){
                                sessionItem.isChecked = !sessionItem.isChecked ?: false
                                if(sessionItem.isChecked!!){
                                    selectedSessionIds.add(sessionItem.id!!)
                                    selectedSessionNames.add(sessionItem.name ?: "")
                                    sessionItem.overlap_session_id_list?.let {
                                        overlapSessionIds.addAll(it)
                                    }
                                }else{
                                    selectedSessionIds.remove(sessionItem.id!!)
                                    selectedSessionNames.remove(sessionItem.name);
                                    sessionItem.overlap_session_id_list?.let {
                                        for(overlap in it){
                                            overlapSessionIds.remove(overlap)
                                        }
                                    }
                                }
                                updateDisabledCards()
                            }
                        }
                    }
                }
            }
        }

        adapter.setSessionList(mSessionList)
        updateConfirmButton()
        updateSelectionTitle()

    }

    /**
     * A card is disabled when its id appears in overlapSessionIds. Every card is reset on each
     * call, so a deselection re-enables cards that no longer overlap.
     */
    private fun updateDisabledCards(){
        for(session in mSessionList){
            session.time_list?.let { timeList ->
                for(timeListItem in timeList){
                    timeListItem.session_list?.let { sessionList ->
                        for(session in sessionList){
                            session.isDisableCard = overlapSessionIds.contains(session.id)
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: capacity 20 with 20 reserved is full; capacity 0 is never full, whatever the
     * reserved count.
     */
    private fun isSessionFull(session:Session):Boolean{
        // Full means reserved count has reached capacity; a capacity of 0 or less is never full.
        // A null field is treated as 0.
        return ((session.count_reserved ?: 0) >= (session.capacity ?: 0)) && (session.capacity ?: 0) > 0
    }

    companion object {
        /**
         * Packs the arguments into the extras read by readIntentExtras and starts the screen for a
         * result with request code 999.
         */
        fun start(activity: Activity, isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int, classesId: Int, titleName: String, isFromChangeReserve: Boolean, isFromLearningPath: Boolean){
            val intent = Intent(activity, EnrollSessionActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_TITLE_NAME", titleName)
            intent.putExtra("EXTRAS_IS_FROM_CHANGE_RESERVE", isFromChangeReserve)
            intent.putExtra("EXTRAS_IS_FROM_LEANING_PATH", isFromLearningPath)

            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)

            activity.startActivityForResult(intent, 999)
        }
    }

    /**
     * A RESULT_OK for request code 999 re-sends the reservation with the current selection; any
     * other result is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 999){
            if(resultCode == Activity.RESULT_OK){
                // continue enroll
                presenter.reserveSessions(isFromSchedule, learningPathId, learningPathSectionId, classesId, selectedSessionIds)
            }
        }
    }

    /**
     * Reloads with isRefresh true. The selection lists are not cleared, so refreshSelection
     * re-checks the existing choices against the new data.
     */
    override fun onDismissed(){
        loadSessions(true)
    }
}
