/*
 * Shows a month calendar with dotted event days and a list of the selected day's events, and opens
 * the matching detail screen when an event is tapped. The activity is the view side of a presenter
 * pair: onCreate injects and attaches CalendarPresenter, whose callbacks into this class set up
 * the toolbar, colours, labels and calendar widget. The shared fields year, month, day,
 * selectedDay and filterMode decide what each load requests. refreshCalendar, date taps and month
 * swipes update those fields and then ask the presenter for month markers and day events. Results
 * come back through showCalendarMonths, which adds dot decorators, and showEvents, which fills the
 * list adapter.
 */
package com.talsazo.hrd.ui.main.calendar

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import calendar.event.CalendarEventViewHolder
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.DotBackgroundSpan
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.calendar.CalendarEvent
import com.talsazo.hrd.data.model.response.success.calendar.CalendarMonth
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.onboard.OnboardActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.PublicRequestActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.util.NetworkUtils
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setTextColorHex
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import logging.Logger

/**
 * Implements CalendarView so the presenter can drive it, and CalendarEventClickListener so the
 * adapter's rows can report taps back here through onEventClick.
 */
class CalendarActivity : BaseMvpActivity(), CalendarView, CalendarEventViewHolder.CalendarEventClickListener {

    @Inject lateinit var presenter: CalendarPresenter
    @Inject lateinit var adapter: CalendarDayAdapter
    /**
     * Set only in attachDataManager; every method that reads colours or dictionary text needs that
     * call to have happened first, or the lateinit access throws.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * year, month and day hold the date sent to the presenter; month is 1-based because
     * setSelectedDate and onMonthDateChanged add 1 to Calendar.MONTH.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    /**
     * The tapped or initial day, kept across filter switches so refreshCalendar reloads the same
     * day; showEvents also formats it as the heading.
     */
    private lateinit var selectedDay: Date
    /**
     * 0 loads only the user's calendar and 1 loads all calendars; any other value makes
     * loadMonthEvents and loadDayEvents request nothing.
     */
    private var filterMode = 0
    /**
     * Starts true to match the calendar being visible; onExpandToggle flips it together with the
     * widget visibility and arrow icon.
     */
    private var calendarExpanded = true

    override fun getLayoutId(): Int = R.layout.activity_calendar

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Injection must come before attachView, since presenter and adapter are lateinit and only
        // assigned here.
        activityComponent.injectCalendar(this)
        presenter.attachView(this)
        // The presenter calls it makes are expected to call back into this view, so the view must
        // already be attached.
        fetchInitialData()
        // Runs after setup so the first month and day loads use the configured widget and the
        // current filter, which is 0.
        refreshCalendar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the view attached in onCreate.
        presenter.detachView()
    }

    /**
     * Each presenter call here leads into view callbacks such as attachDataManager and
     * showEmptyState, which build the screen before the click listeners are wired.
     */
    fun fetchInitialData() {
        presenter.showCalendarData()
        presenter.showErrorState()
        presenter.hideEmptyState()
        presenter.showEmptyState()
        setClickListeners()
    }

    fun setClickListeners() {
        findViewById<LinearLayout>(ViewIds.layoutToggle).setOnClickListener { view ->
            onExpandToggle(view)
        }
        
        findViewById<ButtonCustom>(ViewIds.btnMyCalendar).setOnClickListener { view ->
            onMyCalendarClicked(view)
        }
        
        findViewById<ButtonCustom>(ViewIds.btnAllCalendar).setOnClickListener { view ->
            onAllCalendarClicked(view)
        }
    }

    /**
     * Despite its name, this configures the month title and the calendar widget: colour, date
     * limits and listeners. It reads mDataManager, so attachDataManager must already have run.
     */
    override fun showEmptyState() {
        val sdf = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
        
        // Thai display uses the Buddhist era year
        if (Locale.getDefault().language == Locale("th").language) {
            // The "MMMM yyyy" pattern splits on its space into month name and year; for example,
            // year 2024 is shown as 2567.
            val month = sdf.format(Calendar.getInstance().time).split(" ")[0]
            val year = sdf.format(Calendar.getInstance().time).split(" ")[1].toInt() + 543
            findViewById<TextViewCustom>(ViewIds.tvMonth).text = String.format("%s %d", month, year)
        } else {
            findViewById<TextViewCustom>(ViewIds.tvMonth).text = sdf.format(Calendar.getInstance().time)
        }
        
        val calendarView = findViewById<MaterialCalendarView>(ViewIds.calendarView)
        // Both bounds go to the 1st of the current month and then shift a year, so on the 15th of
        // a month in year Y the range runs from the 1st of that month in Y-1 to the 1st of that
        // month in Y+1.
        val startDate = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        startDate.set(Calendar.DATE, 1)
        startDate.add(Calendar.YEAR, -1)
        endDate.set(Calendar.DATE, 1)
        endDate.add(Calendar.YEAR, +1)
        
        // The built-in title bar is hidden because tvMonth acts as the month title and is kept in
        // step by onMonthChanged.
        calendarView.setTopbarVisible(false)
        calendarView.setSelectionColor(Color.parseColor(mDataManager.primaryColor))
        calendarView.state()
            .edit()
            .setMinimumDate(startDate.time)
            .setMaximumDate(endDate.time)
            .commit()
        calendarView.setOnDateChangedListener { widget, date, selected ->
            onDateSelected(widget, date, selected)
        }
        calendarView.setOnMonthChangedListener { widget, date ->
            onMonthChanged(sdf, widget, date)
        }
    }

    private fun onExpandToggle(view: View) {
        if (calendarExpanded) {
            findViewById<MaterialCalendarView>(ViewIds.calendarView).visibility = View.GONE
            findViewById<ImageView>(ViewIds.ivArrow).setImageResource(R.drawable.ic_arrow_down)
            calendarExpanded = false
        } else {
            findViewById<MaterialCalendarView>(ViewIds.calendarView).visibility = View.VISIBLE
            findViewById<ImageView>(ViewIds.ivArrow).setImageResource(R.drawable.ic_arrow_up)
            calendarExpanded = true
        }
    }

    /**
     * The selected flag is ignored, so every date-change callback loads events for that date.
     */
    private fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        selectedDay = date.date
        setSelectedDate(date.date)
    }
    
    /**
     * Repeats the title logic from showEmptyState for the shown month, then reloads that month's
     * event dots.
     */
    private fun onMonthChanged(sdf: SimpleDateFormat, widget: MaterialCalendarView, date: CalendarDay){
        if (Locale.getDefault().language == Locale("th").language) {
            val month = sdf.format(date.date).split(" ")[0]
            val year = sdf.format(date.date).split(" ")[1].toInt() + 543
            findViewById<TextViewCustom>(ViewIds.tvMonth).text = String.format("%s %d", month, year)
        } else {
            findViewById<TextViewCustom>(ViewIds.tvMonth).text = sdf.format(date.date)
        }
        onMonthDateChanged(date.date)
    }

    /**
     * Stores the data manager and applies theme colours; the starting tints match the default
     * filterMode 0, with My Calendar highlighted.
     */
    override fun attachDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColorHex(mDataManager.headerBackgroundColor)
        findViewById<ButtonCustom>(ViewIds.btnMyCalendar).setBackgroundTintHex(mDataManager.primaryColor)
        findViewById<ButtonCustom>(ViewIds.btnAllCalendar).setBackgroundTintRes(R.color.gray_medium)
        findViewById<TextViewCustom>(ViewIds.tvDate).setTextColorHex(mDataManager.primaryColor)
    }

    override fun showProgress() {
        // Despite its name, this sets up the toolbar with the localized calendar title.
        setupToolbar(findViewById(ViewIds.toolBar), mDataManager.getDict("menu_calendar"), mDataManager)
    }

    override fun hideProgress() {
        // Despite its name, this switches the empty view to its empty state; showContent switches
        // it back.
        findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
    }

    override fun showProgress(i: Int) {
        // Passes the numeric code to ServiceResult.onAlertError, which shows the alert for it.
        ServiceResult.onAlertError(this, i, mDataManager)
    }

    public override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showContent() {
        findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    /**
     * Stores year, month and day from the date and then loads that day's events. Month becomes
     * 1-based, so March, which Calendar holds as 2, is sent as 3.
     */
    fun setSelectedDate(date: Date) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        day = calendar.get(Calendar.DATE)
        loadDayEvents()
    }

    /**
     * Unlike setSelectedDate this leaves day alone and only loads the month's event markers.
     */
    fun onMonthDateChanged(date: Date) {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1
        loadMonthEvents()
    }

    private fun loadMonthEvents() {
        // When the network check fails nothing is requested, and the calendar keeps its current
        // markers.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when (filterMode) {
                0 -> presenter.loadMonth(year, month)
                1 -> presenter.loadAllMonth(year, month)
            }
        }
    }

    private fun loadDayEvents() {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            when (filterMode) {
                0 -> presenter.loadDay(year, month, day)
                1 -> presenter.loadAllDay(year, month, day)
            }
        }
    }

    /**
     * Sets the date heading from selectedDay and hands the list to the adapter. The flag ensures
     * setupRecyclerView runs only on the first result; later results just notify the adapter.
     */
    public override fun showEvents(mCalendarDayList: MutableList<CalendarEvent>) {
        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("d MMM yyyy", Locale.getDefault())
        findViewById<TextViewCustom>(ViewIds.tvDate).text = simpleDateFormat.format(selectedDay)
        setAdapterEvents(mCalendarDayList)

        if (!isCheckInAllowed) {
            isCheckInAllowed = true
            setupRecyclerView()
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Keeps only entries whose is_calendar is true and parses their "yyyy-MM-dd" dates with
     * Locale.US, so the parse does not depend on the device language. It then marks those days
     * with a centred dot.
     */
    public override fun showCalendarMonths(mCalendarMonthList: MutableList<CalendarMonth>) {
        val calendar: Calendar = Calendar.getInstance()
        val simpleDateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val calendarDayList: MutableList<CalendarDay> = mutableListOf<CalendarDay>()
        val eventMonthList = mCalendarMonthList.filter { it.is_calendar }
        for (calendarMonth in eventMonthList) {
            calendar.time = simpleDateFormat.parse(calendarMonth.date)
            calendarDayList.add(CalendarDay.from(calendar.time))
        }

        // Every month load adds one more decorator; the decorators are cleared together only in
        // refreshCalendar.
        findViewById<MaterialCalendarView>(ViewIds.calendarView).addDecorator(
            CalendarDayDecorator(
                ContextCompat.getColor(this, R.color.calendar),
                calendarDayList,
                DotBackgroundSpan.getCenterType()
            )
        )
    }

    /**
     * Applies the localized labels to the two filter buttons.
     */
    override fun hideProgress5() {
        findViewById<ButtonCustom>(ViewIds.btnMyCalendar).text = mDataManager.getDict("my_calendar")
        findViewById<ButtonCustom>(ViewIds.btnAllCalendar).text = mDataManager.getDict("all_calendar")
    }

    /**
     * Highlights My Calendar, greys All Calendar and reloads with filter 0.
     */
    private fun onMyCalendarClicked(view: View) {
        findViewById<ButtonCustom>(ViewIds.btnMyCalendar).setBackgroundTintHex(mDataManager.primaryColor)
        findViewById<ButtonCustom>(ViewIds.btnAllCalendar).setBackgroundTintRes(R.color.gray_medium)
        
        filterMode = 0
        refreshCalendar()
    }

    /**
     * The mirror of onMyCalendarClicked: highlights All Calendar and reloads with filter 1.
     */
    private fun onAllCalendarClicked(view: View) {
        findViewById<ButtonCustom>(ViewIds.btnMyCalendar).setBackgroundTintRes(R.color.gray_medium)
        findViewById<ButtonCustom>(ViewIds.btnAllCalendar).setBackgroundTintHex(mDataManager.primaryColor)
        
        filterMode = 1
        refreshCalendar()
    }

    /**
     * Clears old dots first so markers from the previous filter do not remain. On the first run it
     * selects today. Later runs keep the selected day and reload both its month and its day.
     */
    fun refreshCalendar() {
        findViewById<MaterialCalendarView>(ViewIds.calendarView).removeDecorators()
        var currentDate = Calendar.getInstance().time
        if (this::selectedDay.isInitialized) {
            currentDate = selectedDay
        } else {
            selectedDay = currentDate
            findViewById<MaterialCalendarView>(ViewIds.calendarView).setDateSelected(selectedDay, true)
        }

        onMonthDateChanged(currentDate)
        setSelectedDate(currentDate)
    }

    /**
     * The activity passes itself as the click listener, so row taps arrive at onEventClick.
     */
    fun setAdapterEvents(mCalendarDayList: List<CalendarEvent>) {
        adapter.setData(this,
            this.mDataManager,
            mCalendarDayList,
            this
        )
    }

    /**
     * Called once, from the first showEvents; calling it again would add a second divider
     * decoration.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        val recyclerView = findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(DividerItemDecoration(this, RecyclerView.VERTICAL))
        recyclerView.adapter = adapter
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Goes back for the toolbar home button, yet still returns the superclass result
            // rather than true.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onEventClick(mCalendarDay: CalendarEvent) {
        // Chooses the detail screen from the event's code string; a code not listed here does
        // nothing.
        when (mCalendarDay.code) {
            "onboard.onboard" -> OnboardActivity.start(this, mCalendarDay.id)
            "learning_path.learningpath" -> LearningPathScheduleDetailActivity.launch(this, mCalendarDay.id, 0)
            "event.event" -> {
                // Events linked to a learning path section first load the section through the
                // presenter; the screen opens inside the callback with the loaded schedulePath.
                if(mCalendarDay.learning_path_id != null && mCalendarDay.learning_path_section_id != null) {
                    // is_schedule true passes 1 as the sixth argument, while false or null passes
                    // 2.
                    if (mCalendarDay.is_schedule == true) {
                        presenter.loadSection(mCalendarDay.learning_path_id, 1) { schedulePath ->
                            ClassesDetailActivity.start(
                                this,
                                mCalendarDay.id,
                                mCalendarDay.learning_path_id,
                                mCalendarDay.learning_path_section_id, 0, 1,
                                "learning_path.learningpath", true, schedulePath
                            )
                        }
                    } else {
                        presenter.loadSection(mCalendarDay.learning_path_id, 1) { schedulePath ->
                            ClassesDetailActivity.start(
                                this,
                                mCalendarDay.id,
                                mCalendarDay.learning_path_id,
                                mCalendarDay.learning_path_section_id, 0, 2,
                                "learning_path.learningpath", true, schedulePath
                            )
                        }
                    }
                } else {
                    // Without both learning-path ids, only the event id is passed.
                    ClassesDetailActivity.start(this, mCalendarDay.id)
                }
            }
            "course.course" -> CourseDetailActivity.startCourse(this, mCalendarDay.id)
            "exam.exam" -> {
                ExamDetailActivity.startWithExam(
                    this,
                    mCalendarDay.id,
                    "exam.exam"
                )
            }
            "survey.survey" -> {
                SurveyDetailActivity.launchSurvey(
                    this,
                    mCalendarDay.id,
                    "survey.survey"
                )
            }
            "live.live" -> LiveDetailActivity.startWithLive(this, mCalendarDay.id)
            "public_learning.solvofen" -> if (mCalendarDay.content_request_id == null) {
                // With no content_request_id the plain public-learning screen opens; otherwise the
                // request screen gets both ids.
                PublicLearningActivity.startActivity(this, mCalendarDay.id)
            } else {
                PublicRequestActivity.start(this, mCalendarDay.content_request_id, mCalendarDay.id)
            }
            "activity.activity" -> ActivityDetailActivity.start(this, mCalendarDay.id)
        }
    }

    companion object {
        /**
         * Opens the calendar screen from any activity; no extras are needed, since the screen
         * starts from today's date.
         */
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CalendarActivity::class.java))
        }
    }
}
