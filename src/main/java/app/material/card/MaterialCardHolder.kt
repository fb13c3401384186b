/*
 * Binds one material card: a lock overlay with an optional live countdown, plus a nested list of
 * the material's entries driven by MaterialAdapter. The class, course, onboard, learning path,
 * enabled flag, position and click listener are fixed for each holder. bindMaterial supplies the
 * material, an extra material, the selected slot and a limit. Each bind cancels any running
 * countdown, decides whether the lock layer shows, builds a fresh adapter and attaches it with the
 * holder's single layout manager.
 */
package app.material.card

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.DateTimeUtil
import java.util.Locale
import java.util.concurrent.TimeUnit

class MaterialCardHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val classes: Classes?,
    private val course: Course?,
    private val onboard: Onboard?,
    private val learningPath: LearningPath?,
    private val enabled: Boolean,
    private val position: Int,
    private val clickListener: MaterialAdapter.OnChildItemClickListener
) : RecyclerView.ViewHolder(itemView) {
    private lateinit var mMaterial: Material

    private var extraMaterial: Material? = null

    /**
     * Passed to the adapter as its limit; it stays 999 until the first bind.
     */
    private var selectedPosition: Int = 999

    private lateinit var adapter: MaterialAdapter

    private var layoutManager: LinearLayoutManager? = null

    private var slot: Slot? = null

    /**
     * Countdown started by the latest locked bind that has an unlock time; null otherwise.
     */
    private var lockTimer: LockCountdown? = null

    init {
        // Created once and reused on every bind, always for this holder's own RecyclerView.
        layoutManager = LinearLayoutManager(context)
    }

    fun bindMaterial(
        mMaterial: Material,
        mExtraMaterial: Material?,
        mSlot: Slot?,
        mSelectedPosition: Int
    ) {
        this.mMaterial = mMaterial
        this.extraMaterial = mExtraMaterial
        this.selectedPosition = mSelectedPosition
        this.slot = mSlot
        // Stops the countdown of a previous bind, then shows the lock layer for a locked material
        // and hides it otherwise.
        lockTimer?.cancel()
        lockTimer = null
        if (mMaterial.identification?.is_locked == true) {
            showLocked()
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutLocked).visibility = View.GONE
        }
        // The adapter must exist before setupRecycler attaches it, so the order of these two calls
        // matters.
        setupAdapter()
        setupRecycler()
    }

    fun setupAdapter() {
        // A new adapter is created on each bind instead of updating the previous one.
        adapter = MaterialAdapter()
        adapter.setData(
            context,
            mDataManager,
            classes,
            course,
            onboard,
            learningPath,
            mMaterial,
            enabled,
            position
        )
        adapter.limit = selectedPosition
        adapter.clickListener = clickListener
        adapter.updateMaterial(extraMaterial)
        adapter.selectedSlot = slot
    }

    fun showLocked() {
        val lockedTitle = mDataManager.getDict("locked")
        val leContainer = itemView.findViewById<LinearLayout>(ViewIds.layoutLocked)
        leContainer.visibility = View.VISIBLE
        // Without an unlock time only the static title is shown and no timer runs.
        if (mMaterial.identification?.datetime_unlock.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.textLocked).text = lockedTitle
        } else {
            // Seconds left until unlock, converted to milliseconds
            val alertMillis: Long =
                DateTimeUtil.secondsUntil(mMaterial.identification?.datetime_unlock!!) * 1000.toLong()

            // In a Thai locale the alias gets a leading space; otherwise it is used as is, placed
            // directly after the clock text.
            val alias: String = if (Locale.getDefault().language == Locale("th").language) {
                " ${mDataManager.getDict("minute_alias")}"
            } else {
                mDataManager.getDict("minute_alias")
            }
            // A new timer starts on each locked bind; it is kept so the next bind can cancel it.
            val timer: LockCountdown =
                LockCountdown(
                    alertMillis,
                    itemView,
                    alias,
                    lockedTitle
                )
            lockTimer = timer
            // Example: 90 seconds left gives 90000 ms and ticks every second. If the unlock time
            // has passed and the value is zero or negative, CountDownTimer.start calls onFinish at
            // once and the lock layer is hidden.
            timer.start()
        }
    }

    fun setupRecycler() {
        val recyclerView = itemView.findViewById<RecyclerView>(ViewIds.recyclerView)
        recyclerView.layoutManager = layoutManager

        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            adapter = this@MaterialCardHolder.adapter
        }

    }

    /**
     * Ticks once per second for the given duration, writes the remaining time into the card's lock
     * text, and hides the lock layer when it reaches zero. It keeps the card view, so a recycled
     * card shows whatever timer is running on it until bindMaterial cancels that timer.
     */
    class LockCountdown internal constructor(
        millisInFuture: Long,
        itemView: View,
        itemString: String,
        title: String

    ) : CountDownTimer(millisInFuture, 1000) {
        private var view: View? = null
        private var pinTxt: String? = null
        private var lockedTitle: String? = null
        override fun onTick(millisUntilFinished: Long) {
            // Example: with 90000 ms left, the text is the title, a space, an opening parenthesis,
            // formatClock(90), the alias and a closing parenthesis.
            view!!.findViewById<TextViewCustom>(ViewIds.textLocked).text =
                String.format(
                    "%s (%s" + pinTxt + ")",
                    lockedTitle,
                    DateTimeUtil.formatClock(
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                            .toInt()
                    )
                )
        }

        override fun onFinish() {
            view!!.findViewById<LinearLayout>(ViewIds.layoutLocked).visibility = View.GONE
        }

        /**
         * The fields are assigned after the CountDownTimer constructor runs. No tick happens
         * before start, so they are set before onTick reads them.
         */
        init {
            view = itemView
            pinTxt = itemString
            lockedTitle = title
        }
    }


}
