/*
 * Gives each screen a dependency-injection component that survives configuration changes, a root
 * view inflated once, toolbar styling from DataManager colors, and bottom-bar binders for class,
 * course and activity items. onCreate takes or restores a process-wide id, which keys a static
 * cache of AppComponent objects. The id goes into the saved state, so a recreated fragment reuses
 * its component, and onDestroy drops the entry only when the activity is not changing
 * configuration. Each bind method sets the button's text, tint and enabled state, then wires its
 * click to a private handler.
 */
package com.talsazo.hrd.base.mvp

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import app.checklist2.CheckListViewHolder2
import app.di2.AppComponent
import app.di2.AppComponent2
import app.di2.FragmentComponent
import app.download.ContentListener
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DataManagerHolder
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.NullSafeUtils
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import di.provider.FragmentModule
import androidx.collection.LongSparseArray
import java.util.Locale
import java.util.concurrent.atomic.AtomicLong
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setTextColorHex
import logging.Logger

abstract class BaseFragment : Fragment() {
    private var mFragmentComponent: FragmentComponent? = null

    /** Kotlin callers read the component both as fragmentComponent and as getFragmentComponent(). */
    val fragmentComponent: FragmentComponent
        /**
         * The JvmName gives this getter a JVM name distinct from getFragmentComponent(), which
         * would otherwise clash; both return the same object and throw if read before onCreate has
         * built it.
         */
        @JvmName("fragmentComponent") get() = getFragmentComponent()
    lateinit var dataManagerUtils: DataManagerHolder
    /**
     * Key into componentCache; it is set in onCreate and written to the saved state, so a
     * recreated fragment maps to the same cached AppComponent.
     */
    private var fragmentId: Long = 0

    /**
     * Inflated once by onCreateView and kept for the life of this fragment instance, so later
     * onCreateView calls return the same view hierarchy.
     */
    private var rootView: View? = null

    private var isReady = false

    /**
     * Holds the host context only when it implements FragmentListener and stays null otherwise.
     */
    private var listener: FragmentListener? = null


    /**
     * Fills the class bottom bar. The progress line reads, for example, "<you_have_checkedin> 2
     * <out_of> 5" from dictionary texts and the user and total check-in counts, with null counts
     * shown as 0. The button state depends on whether the transaction is open, whether this is
     * check-in mode (isEnroll) and the class's enroll_condition.
     */
    protected fun bindClassBottomBar(
        layoutBottom: LinearLayout,
        tvNameBottom: TextView,
        btnBottom: Button,
        mClasses: Classes,
        mDataManager: DataManager,
        isEnroll: Boolean,
        slotId: Int,
        scheduleId: Int
    ) {

        val progress = mClasses.transaction?.progress
        if (progress != null) {

                      val yourClassStr = String.format(
                "%s %d %s %d",
                mDataManager.getDict("you_have_checkedin"),
                progress.user_check_in ?: 0,
                mDataManager.getDict("out_of"),
                progress.count_check_in ?: 0
            )
            tvNameBottom.setText(yourClassStr)
        }

        // ตรวจสอบสถานะ enrollment ด้วย EnrollmentHelper
        val transaction = mClasses.transaction

        val isEnrollOpen = EnrollmentHelper.isTransactionOpen(transaction)

        // An open transaction first labels the button check_in, and the branches below may
        // overwrite that text.
        if (isEnrollOpen) {
            // Transaction is open
            btnBottom.setText(mDataManager.getDict("check_in"))
            // In check-in mode only is_allow_check_in == true enables the button; false or null
            // falls back to enroll_condition's code, color and is_clickable.
            if (isEnroll) {
                // Check-in mode - check if class is allowed for check-in
                if (mClasses.is_allow_check_in == true) {
                    // Allow check-in - button ENABLED with check-in color
                    btnBottom.isEnabled = true
                    btnBottom.setBackgroundTintHex(mDataManager.getButtonCheckInColor())
                } else {
                        btnBottom.setText(mDataManager.getDict(mClasses.enroll_condition?.code ?: ""))
                        btnBottom.setBackgroundTintHex(mClasses.enroll_condition?.color ?: mDataManager.getButtonDisableColor())
                        btnBottom.isEnabled = mClasses.enroll_condition?.is_clickable  ?: false
                }
            } else {
                // For the expired_on condition the label becomes the uppercased dictionary text
                // followed by the uppercased short end date of the transaction; the not-allowed
                // branch below can still replace it with the bare condition text.
                if(mClasses.enroll_condition?.code == "expired_on"){
                    val normalizedEnd = DateTimeUtil.normalizeDateTime(transaction?.datetime_end)
                    val expiredKey = mDataManager.getDict(mClasses.enroll_condition!!.code).uppercase(Locale.getDefault())
                    val expiredDate = DateTimeUtil.formatDateTimeShort(normalizedEnd).uppercase(Locale.getDefault())

                    val combinedText = String.format("%s %s", expiredKey, expiredDate)
                    btnBottom.text = combinedText
                }
                // Non-check-in mode - disable once the class has ended
                if (com.talsazo.hrd.util.DateTimeUtil.isExpired(mClasses.datetime_end)) {
                    // Class has ended - button DISABLED
                    btnBottom.isEnabled = false
                    btnBottom.setBackgroundTintHex(mDataManager.getButtonDisableColor())
                } else {
                    // Class still running - check if check-in allowed
                    if (mClasses.is_allow_check_in == true) {
                        // Valid and allowed - button ENABLED with check-in color
                        btnBottom.isEnabled = true
                        btnBottom.setBackgroundTintHex(mDataManager.getButtonCheckInColor())
                    } else {
                        // Valid but not allowed - show status
                        btnBottom.setText(mDataManager.getDict(mClasses.enroll_condition?.code ?: ""))
                        btnBottom.isEnabled = false
                        btnBottom.setBackgroundTintHex(mDataManager.getButtonDisableColor())
                    }
                }
            }
        } else {
            // Closed transaction: enroll_condition alone decides text, color and clickability,
            // falling back to the disable color and not clickable when it is missing.
            btnBottom.setText(mDataManager.getDict(mClasses.enroll_condition?.code ?: ""))
            btnBottom.setBackgroundTintHex(mClasses.enroll_condition?.color ?: mDataManager.getButtonDisableColor())
            btnBottom.isEnabled = mClasses.enroll_condition?.is_clickable    ?: false
        }

        // The listener is attached in every branch, but Android delivers no clicks to a disabled
        // button, so it fires only when a branch above enabled it.
        btnBottom.setOnClickListener { v: View ->
            onClassCheckIn(
                mClasses,
                isEnroll,
                slotId,
                scheduleId
            )
        }
    }

    /**
     * Requires mCourse.enroll_condition to be non-null, because the !! throws otherwise. Its code
     * selects the dictionary label and its color tints the button, while the click forwards the
     * ids and mode to onCourseClick.
     */
    protected fun bindCourseBottomBar(
        tvNameBottom: TextView, btnBottom: Button, mCourse: Course,
        mDataManager: DataManager, onboard_id: Int, onboard_material_id: Int, lp_id: Int, lp_material_id: Int,
        mode: Int, listener: ContentListener
    ) {
        val data = mCourse.enroll_condition!!
        btnBottom.setText(mDataManager.getDict(data.code))
        btnBottom.setBackgroundTintHex(data.color)

        tvNameBottom.setText(mCourse.name)

        btnBottom.setOnClickListener { v: View ->
            onCourseClick(
                mCourse,
                onboard_id,
                onboard_material_id,
                lp_id,
                lp_material_id,
                mode,
                listener
            )
        }
    }

    /**
     * Same pattern for an activity item: enroll_condition must be non-null, and the click passes
     * the item and listener to onActivityClick.
     */
    protected fun bindActivityBottomBar(
        tvNameBottom: TextView,
        btnBottom: Button,
        mActivity: Activity,
        mDataManager: DataManager,
        clickListener: CheckListViewHolder2.CheckListItemListener
    ) {
        val data = mActivity.enroll_condition!!
        btnBottom.setText(mDataManager.getDict(data.code))
        btnBottom.setBackgroundTintHex(data.color)
        tvNameBottom.setText(mActivity.name)

        btnBottom.setOnClickListener { v: View ->
            onActivityClick(
                mActivity,
                clickListener
            )
        }
    }

    /**
     * Installs the toolbar as the host's action bar and hides its built-in title. titleName then
     * goes into the tvTitle view inside this fragment's view; if that view does not exist yet, the
     * lookup gives null and only the colors are applied. The host must be an AppCompatActivity or
     * the cast throws.
     */
    protected fun setupToolbar(toolBar: Toolbar,titleName: String, mDataManager: DataManager) {
        (requireBaseActivity() as AppCompatActivity).setSupportActionBar(toolBar)

        (requireBaseActivity() as AppCompatActivity).supportActionBar!!.setDisplayShowTitleEnabled(false)
        val txtToolbar: TextViewCustom? = view?.findViewById<TextViewCustom>(ViewIds.tvTitle)
        if (txtToolbar != null) {
            txtToolbar.setVisibility(View.VISIBLE)
            txtToolbar.setText(titleName)
            // Dimension is already in pixels, hence COMPLEX_UNIT_PX rather than sp.
            txtToolbar.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtToolbar.getResources().getDimension(R.dimen.text_22))
            txtToolbar.setTextColorHex(mDataManager.getHeaderTextColor())
        }
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
        ColorShadeUtils.applyStatusBarStyle(requireBaseActivity(), mDataManager.getHeaderBackgroundColor())
    }

    protected fun setupToolbarWithBackArrow(
        toolBar: Toolbar,
        titleName: String,
        mDataManager: DataManager
    ) {
        // The arrow is tinted with the header text color so it matches the title; Color.parseColor
        // throws IllegalArgumentException if that color string has an unknown format.
        val backArrow = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_left, null)
        val wrappedDrawable = DrawableCompat.wrap(backArrow!!)
        DrawableCompat.setTint(wrappedDrawable, Color.parseColor( mDataManager.getHeaderTextColor()))

        (requireBaseActivity() as AppCompatActivity).setSupportActionBar(toolBar)

        // The up arrow is enabled and replaced with the tinted drawable, while the title stays
        // hidden in favour of tvTitle, as in setupToolbar.
        val actionBar = (requireBaseActivity() as AppCompatActivity).supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setHomeAsUpIndicator(wrappedDrawable)
        actionBar.setDisplayShowTitleEnabled(false)

        val txtToolbar: TextViewCustom? = view?.findViewById<TextViewCustom>(ViewIds.tvTitle)
        if (txtToolbar != null) {
            txtToolbar.setVisibility(View.VISIBLE)
            txtToolbar.setText(titleName)
            txtToolbar.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtToolbar.getResources().getDimension(R.dimen.text_22))
            txtToolbar.setTextColorHex(mDataManager.getHeaderTextColor())
        }
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
        ColorShadeUtils.applyStatusBarStyle(requireBaseActivity(), mDataManager.getHeaderBackgroundColor())
    }

    protected fun setReady(ready: Boolean) {
        isReady = ready
    }

    protected fun isInitialized(): Boolean {
        return isReady
    }

    /** Kotlin callers read the flag both as isInitialized and as isInitialized(), and set it as isInitialized. */
    protected var isInitialized: Boolean
        /**
         * These JvmName annotations give the accessors JVM names that do not clash with the
         * isInitialized() function above; all of them read and write the same isReady flag.
         */
        @JvmName("initialized") get() = isReady
        @JvmName("setInitialized") set(value) {
            isReady = value
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The listener is captured only here, so for a host that does not implement
        // FragmentListener, getListener() returns null.
        if (context is FragmentListener) {

            listener = context
        }
    }


    /**
     * Returns the plain android.app.Activity; callers that need AppCompat features cast it, as the
     * toolbar methods do.
     */
    fun requireBaseActivity(): android.app.Activity {
        return requireActivity()
    }

    protected fun showToast(string: String) {
        Toast.makeText(this.requireBaseActivity(), string, Toast.LENGTH_SHORT).show()
    }

    protected fun getListener(): FragmentListener? {
        return listener
    }

    abstract fun getLayoutId(): Int

    // region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // A restored fragment keeps its saved id so it finds its cached component; a new fragment
        // takes the next counter value.
        fragmentId = if (savedInstanceState != null) {
            val savedId = savedInstanceState.getLong(KEY_FRAGMENT_ID)
            var next = NEXT_FRAGMENT_ID.get()
            // Raises the shared counter past the restored id so later fragments don't reuse it. A
            // counter of 3 with saved id 7 becomes 8, while a counter of 10 with saved id 7 stays
            // 10. The compareAndSet retry covers another thread changing the counter in between.
            while (next <= savedId && !NEXT_FRAGMENT_ID.compareAndSet(next, savedId + 1)) {
                next = NEXT_FRAGMENT_ID.get()
            }
            savedId
        } else {
            NEXT_FRAGMENT_ID.getAndIncrement()
        }

        val componentCache = componentCache
        val appComponent: AppComponent

        // On first creation for this id, a new AppComponent is built from the application
        // component; a recreated fragment with a restored id reuses the one left in the cache.
        if (componentCache.get(fragmentId) == null) {
            Logger.info("Creating new ConfigPersistentComponent id=%d", fragmentId)
            appComponent = AppComponent2.builder()
                .applicationComponent(BaseApplication.getInstance(requireContext()).applicationComponent)
                .build()
            componentCache.put(fragmentId, appComponent)
        } else {
            Logger.info("Reusing ConfigPersistentComponent id=%d", fragmentId)
            appComponent = componentCache.get(fragmentId)!!
        }
        // A fresh FragmentComponent bound to this fragment instance is built on every onCreate,
        // even when the AppComponent is reused.
        mFragmentComponent = appComponent.fragmentComponent(
            FragmentModule(
                this
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            // With attachToRoot false the container only supplies layout params, and the fragment
            // manager adds the view itself.
            rootView = inflater.inflate(
                getLayoutId(), container,
                false
            )
        }
        return rootView
    }

    override fun onDestroy() {
        // During a configuration change the entry is kept, so the recreated fragment restoring the
        // same id picks it up; otherwise it is removed so the cache stops holding this component.
        if (!requireBaseActivity()!!.isChangingConfigurations) {
            Logger.info("Clearing ConfigPersistentComponent id=%d", fragmentId)
            componentCache.remove(fragmentId)
        }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // This is the value onCreate reads back under KEY_FRAGMENT_ID.
        outState.putLong(KEY_FRAGMENT_ID, fragmentId)
    }

    fun getFragmentComponent(): FragmentComponent {
        // Throws if called before onCreate, while mFragmentComponent is still null.
        return mFragmentComponent as FragmentComponent
    }

    private fun onClassCheckIn(
        mClasses: Classes,
        isEnroll: Boolean,
        id: Int,
        scheduled_id: Int
    ) {
        // Opens the QR screen with the class id, the mode flag, and the slot and schedule ids that
        // were given to bindClassBottomBar.
        QRCodeActivity.startForSchedule(
            requireBaseActivity(),
            mClasses.id,
            isEnroll,
            id,
            scheduled_id
        )
    }

    private fun onCourseClick(
        mCourse: Course,
        onboard_id: Int,
        onboard_material_id: Int,
        lp_id: Int,
        lp_material_id: Int,
        mode: Int,
        listener: ContentListener
    ) {
        // Finds the section whose id equals enroll_condition.section_id and, inside it, the slot
        // whose id equals slot_id. firstOrNull gives null when nothing matches, and the open call
        // runs only inside the block that receives both the material and the slot.
        // enroll_condition and section_list must be non-null.
        NullSafeUtils.ifBothNotNull(mCourse.enroll_condition!!.section_id, mCourse.enroll_condition!!.slot_id) { matId, slotId ->
            val material = mCourse.section_list!!.firstOrNull { it.id == matId }
            val slot = material?.slot_list?.firstOrNull { it.id == slotId }
            NullSafeUtils.ifBothNotNull(material, slot) { mat, s ->
                SlotContentHelper.openCourseMaterial(
                    requireBaseActivity(),
                    mCourse,
                    mat,
                    s,
                    onboard_id,
                    onboard_material_id,
                    lp_id,
                    lp_material_id,
                    mode,
                    "course.course",
                    listener
                )
            }
        }
    }

    private fun onActivityClick(mActivity: Activity, clickListener: CheckListViewHolder2.CheckListItemListener) {
         // Nothing happens when enroll_condition or its checklist_id is null; otherwise the id is
         // converted with toInt() before the callback.
         mActivity.enroll_condition?.checklist_id?.let { clickListener.onProgressClicked(it.toInt()) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Hosts implement this interface to be captured by onAttach; nothing in this class calls
     * onFragmentAttached.
     */
    interface FragmentListener {
        fun onFragmentAttached(fragment: Fragment)
    }

    companion object {

        private const val KEY_FRAGMENT_ID = "KEY_FRAGMENT_ID"
        /**
         * Static, so entries outlive any single fragment or activity instance; the cache is shared
         * by all BaseFragment subclasses and keyed by fragmentId.
         */
        private val componentCache = LongSparseArray<AppComponent>()
        /**
         * Process-wide id counter starting at 0 that restarts with the process, which is why
         * onCreate lifts it past any restored id.
         */
        private val NEXT_FRAGMENT_ID = AtomicLong(0)

    }
}
