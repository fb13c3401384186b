/*
 * Lets the user pick a from date, a to date and one of two status options, then asks the injected
 * download listener to fetch a learning history PDF for that range. onCreate injects dependencies,
 * attaches both presenters and runs initViews. initViews asks the home presenter to load data,
 * then sets default dates, click listeners and the radio pair. applyDataManager stores the data
 * manager and tints the toolbar, button, icons and radios, and setExportText and setupToolbarTitle
 * later read that stored manager. The six date fields and periodDays are shared state between the
 * two pickers, updateDateText and the export click.
 */
package com.talsazo.hrd.ui.main.content.minor.learninghistory

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.attachment.download.DownloadFileListener
import com.talsazo.hrd.util.FontUtils
import con.conicle.aia.betogether.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject
import ui.home.ExportView
import ui.home.HomePresenter
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setRadioButtonTintHex

class LearningHistoryExportActivity : BaseMvpActivity(), ExportView {

    // ────────────────────────────────────────────────────────────────────────
    //  Launcher
    // ────────────────────────────────────────────────────────────────────────

    companion object Launcher {
        /**
         * Starts the screen with no extras, since nothing is read from its intent.
         */
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, LearningHistoryExportActivity::class.java))
        }
    }

    /**
     * Presenter calls run before view setup, and setDefaultDates fills both texts before the
     * export listener can read them.
     */
    fun initViews() {
        presenter.loadData()
        presenter.showHome()
        presenter.showLoading()
        setDefaultDates()
        setupListeners()
        setupPeriodOptions()
    }

    /**
     * Empty hook that onCreate calls right after initViews.
     */
    fun onViewsReady() {
    }

    /**
     * Stores the manager for later dictionary lookups and alerts, then applies its header colour
     * to the toolbar and its primary colour to the button, both calendar icons and both radios.
     */
    override fun applyDataManager(dataManager: DataManager) {
        mDataManager = dataManager

        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        toolbar.setBackgroundColorHex(dataManager.getHeaderBackgroundColor())

        val btn = findViewById<LinearLayout>(ViewIds.btnExport)
        btn.setBackgroundTintHex(dataManager.getPrimaryColor())

        findViewById<ImageView>(ViewIds.iconDateFrom).setImageTintHex(dataManager.getPrimaryColor())
        findViewById<ImageView>(ViewIds.iconDateTo).setImageTintHex(dataManager.getPrimaryColor())

        findViewById<RadioButton>(ViewIds.radioCompleted).apply {
            this.setRadioButtonTintHex(dataManager.getPrimaryColor())
            typeface = FontUtils.getAppTypeface(this@LearningHistoryExportActivity)
            // The size is given in pixels because getDimension already returns pixels, so passing
            // it as sp would scale it a second time.
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_14))
        }

        findViewById<RadioButton>(ViewIds.radioAllStatus).apply {
            this.setRadioButtonTintHex(dataManager.getPrimaryColor())
            typeface = FontUtils.getAppTypeface(this@LearningHistoryExportActivity)
            setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimension(R.dimen.text_14))
        }
    }

    override fun showContent() {}

    override fun hideProgress() {}

    /**
     * Routes to the shared alert helper with the stored data manager, so it depends on
     * applyDataManager having run first.
     */
    override fun showProgress(stringResource: Int) {
        ServiceResult.onAlertError(this, stringResource, mDataManager)
    }

    override fun showError(throwable: Throwable) {
        showToast(throwable.message.toString())
    }

    /**
     * Reads the lateinit mDataManager, so calling this before applyDataManager throws
     * UninitializedPropertyAccessException.
     */
    override fun setExportText() {
        findViewById<TextView>(ViewIds.textTitle).text = mDataManager.getDict("export")
    }

    override fun setupToolbarTitle() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        setupToolbar(toolbar, mDataManager.getDict("learning_history"), mDataManager)
    }

    @Inject lateinit var presenterFile: DownloadFileListener

    /**
     * Picker state where all three fields at zero means that picker has not been opened yet;
     * months are zero-based, as in Calendar and DatePickerDialog.
     */
    private var fromDay   = 0
    private var fromMonth = 0
    private var fromYear  = 0
    private var toDay     = 0
    private var toMonth   = 0
    private var toYear    = 0
    /**
     * Sent as periodId on export: 30 while radioCompleted is chosen, null while radioAllStatus is
     * chosen.
     */
    private var periodDays: Int? = 30

    @Inject lateinit var presenter: HomePresenter

    private lateinit var mDataManager: DataManager

    /**
     * Sets only the two texts, and the fromX and toX fields stay zero until a picker seeds them
     * with the same values, so each dialog opens on the date already shown.
     */
    private fun setDefaultDates() {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        // From Date = 1 ปีก่อน
        val cal = Calendar.getInstance()
        // Calendar is lenient by default, so if today is 29 February this becomes 1 March of the
        // previous year.
        cal.set(cal.get(Calendar.YEAR) - 1,
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH))
        findViewById<TextViewCustom>(ViewIds.textDateFrom).text = dateFormat.format(cal.time)

        // To Date = วันนี้
        val cal2 = Calendar.getInstance()
        cal2.set(cal2.get(Calendar.YEAR),
            cal2.get(Calendar.MONTH),
            cal2.get(Calendar.DAY_OF_MONTH))
        findViewById<TextViewCustom>(ViewIds.textDateTo).text = dateFormat.format(cal2.time)
    }

    private fun setupListeners() {
        findViewById<LinearLayout>(ViewIds.layoutDateFrom).setOnClickListener { showFromDatePicker() }
        findViewById<LinearLayout>(ViewIds.layoutDateTo).setOnClickListener { showToDatePicker() }
        findViewById<LinearLayout>(ViewIds.btnExport).setOnClickListener {
            val fromDate = findViewById<TextViewCustom>(ViewIds.textDateFrom).text.toString()
            val toDate   = findViewById<TextViewCustom>(ViewIds.textDateTo).text.toString()
            // Skips the export when either text is blank; otherwise the dates are sent exactly as
            // shown, in yyyy-MM-dd form.
            if (fromDate.isEmpty() || toDate.isEmpty()) return@setOnClickListener

            // Uses itemId 0 and a fixed file name; the listener was attached in onCreate with
            // downloadType 2.
            presenterFile.download(
                itemId               = 0,
                fileName             = "Learning History.pdf",
                dateStart            = fromDate,
                dateEnd              = toDate,
                periodId             = periodDays
            )
        }
    }

    private fun setupPeriodOptions() {
        findViewById<RadioButton>(ViewIds.radioCompleted).apply {
            setOnClickListener {
                // Each click sets both buttons by hand so exactly one stays checked, and it
                // updates periodDays to match.
                findViewById<RadioButton>(ViewIds.radioCompleted).isChecked = true
                this@LearningHistoryExportActivity.findViewById<RadioButton>(ViewIds.radioAllStatus).isChecked = false
                periodDays = 30
            }
        }
        findViewById<RadioButton>(ViewIds.radioAllStatus).apply {
            setOnClickListener {
                this@LearningHistoryExportActivity.findViewById<RadioButton>(ViewIds.radioCompleted).isChecked = false
                findViewById<RadioButton>(ViewIds.radioAllStatus).isChecked = true
                periodDays = null
            }
        }
        // The initial check matches the starting periodDays value of 30.
        findViewById<RadioButton>(ViewIds.radioCompleted).isChecked = true
    }

    /**
     * A dateType of 1 writes the from text and any other value writes the to text; set keeps the
     * current time of day, but only the date part is formatted.
     */
    fun updateDateText(dateType: Int) {
        val cal = Calendar.getInstance()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        if (dateType == 1) {
            cal.set(fromYear, fromMonth, fromDay)
            findViewById<TextViewCustom>(ViewIds.textDateFrom).text = dateFormat.format(cal.time)
        } else {
            cal.set(toYear, toMonth, toDay)
            findViewById<TextViewCustom>(ViewIds.textDateTo).text = dateFormat.format(cal.time)
        }
    }

    fun showFromDatePicker() {
        val today = Calendar.getInstance()
        // On first open, seeds the picker with one year back so it agrees with setDefaultDates.
        if (fromDay == 0 && fromMonth == 0 && fromYear == 0) {
            fromYear = today.get(Calendar.YEAR) - 1
            fromMonth = today.get(Calendar.MONTH)
            fromDay = today.get(Calendar.DAY_OF_MONTH)
        }

        val dialog = DatePickerDialog(
            this,
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                fromDay = dayOfMonth; fromMonth = monthOfYear; fromYear = year
                updateDateText(1)
            }, fromYear, fromMonth, fromDay
        )

        // Earliest selectable date: January 1st, 30 years back
        val begin = Calendar.getInstance().apply {
            // Worked example: if today is the 15th with month index 2, maxBack is 14 and
            // maxBackMonth is 2, so going 30 years back, then 2 months and 14 days earlier, lands
            // on day 1 of month index 0.
            val maxBack = if (today.get(Calendar.DAY_OF_MONTH) == 0)
                today.get(Calendar.DAY_OF_MONTH)
            else
                today.get(Calendar.DAY_OF_MONTH) - 1

            val maxBackMonth = today.get(Calendar.MONTH)

            add(Calendar.YEAR, -30)
            add(Calendar.MONTH, -maxBackMonth)
            add(Calendar.DATE, -maxBack)
        }

        // The selectable range runs from that start up to the current moment.
        dialog.datePicker.minDate = begin.timeInMillis
        dialog.datePicker.maxDate = today.timeInMillis
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    fun showToDatePicker() {
        val end = Calendar.getInstance()
        // The from fields are seeded here too, because begin below is built from them.
        if (fromDay == 0 && fromMonth == 0 && fromYear == 0) {
            fromYear = end.get(Calendar.YEAR) - 1
            fromMonth = end.get(Calendar.MONTH)
            fromDay = end.get(Calendar.DAY_OF_MONTH)
        }

        if (toDay == 0 && toMonth == 0 && toYear == 0) {
            toYear = end.get(Calendar.YEAR)
            toMonth = end.get(Calendar.MONTH)
            toDay = end.get(Calendar.DAY_OF_MONTH)
        }

        val dialog = DatePickerDialog(
            this,
            android.R.style.Theme_Holo_Light_Dialog_NoActionBar,
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                toDay = dayOfMonth; toMonth = monthOfYear; toYear = year
                updateDateText(2)
            }, toYear, toMonth, toDay
        )

        // The "to" date cannot be earlier than the selected "from" date
        val begin = Calendar.getInstance().apply {
            // After the following three sets, begin is the chosen from date at the current time of
            // day.
            add(Calendar.YEAR, -30)
            set(Calendar.YEAR, fromYear)
            set(Calendar.MONTH, fromMonth)
            set(Calendar.DAY_OF_MONTH, fromDay)
        }

        // Because end is created first and begin keeps the current time, a from date of today
        // would put minDate slightly after maxDate; taking off one second keeps that day
        // selectable.
        dialog.datePicker.minDate = begin.timeInMillis - 1000
        dialog.datePicker.maxDate = end.timeInMillis
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    override fun getLayoutId() = R.layout.activity_learning_history_export

    // ────────────────────────────────────────────────────────────────────────
    //  Lifecycle
    // ────────────────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen first, because presenter and presenterFile are lateinit and are
        // used right after.
        activityComponent.injectLearningHistoryReport(this)
        presenter.attachView(this)
        // Registers the download listener with this lifecycle before any export click can reach
        // it.
        presenterFile.attach(this, lifecycle, downloadType = 2)
        initViews()
        onViewsReady()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the home presenter is detached here; presenterFile was given the lifecycle in
        // onCreate.
        presenter.detachView()
    }

    // ────────────────────────────────────────────────────────────────────────
    //  Options menu
    // ────────────────────────────────────────────────────────────────────────

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home navigates back, but the return value still comes from super.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 9 is forwarded to the download listener; every other code is handled
        // by the super call alone.
        when (requestCode) {
            9 ->
                presenterFile.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
