/*
 * Renders an onboarding card: a header with a dismissable welcome panel above an inner
 * RecyclerView filled by a MaterialAdapter. All binding happens once in init, so the holder shows
 * the Onboard given to its constructor and has no path to rebind other data. The welcome panel
 * follows DataManager's onboardWelcomeIsShown flag; dismissing it writes false to that flag and
 * reruns bindHeader, which then hides the panel. When section_list is empty, the header, click,
 * adapter and list setup are all skipped.
 */
package app.onboard

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import course.detail.MaterialAdapter
import app.material.card.MaterialAdapter.OnChildItemClickListener
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.util.DisplayHelper

/**
 * Binds the onboarding block, a header plus a three-row section list, when the holder is
 * created.
 */
class OnboardViewHolder(
    context: Context,
    itemView: View,
    mDataManager: DataManager,
    mOnboard: Onboard,
    slotItemClickListener: OnChildItemClickListener
) :
    RecyclerView.ViewHolder(itemView) {
    private val context: Context
    private val onboard: Onboard
    private val slotItemClickListener: OnChildItemClickListener
    private val dataManager: DataManager
    /**
     * Created in setupAdapter and read in setupRecyclerView, so bindOnboard must call them in that
     * order or the lateinit read throws.
     */
    private lateinit var adapter: MaterialAdapter

    init {
        this.context = context
        this.dataManager = mDataManager
        this.onboard = mOnboard
        this.slotItemClickListener = slotItemClickListener
        // The context must be an Activity, or this cast throws ClassCastException before anything
        // is bound.
        val activity = context as Activity
        bindOnboard()
    }

    /**
     * The clicked view is ignored. The flag is written before bindHeader runs because bindHeader
     * reads it again to decide the panel's visibility.
     */
    private fun onWelcomeDismissClick(view: View?) {
        dataManager.saveOnboardWelcomeIsShown(false)
        bindHeader()
    }

    fun bindOnboard() {
        // section_list must not be null; a null list throws NullPointerException here, before any
        // view is touched.
        if (onboard.section_list!!.isEmpty()) {
            // Collapse the root view when there are no sections
            itemView.rootView.layoutParams.height = 0
        } else {
            // The header and welcome panel are set before the close button is wired, so a dismiss
            // can only act on an already bound header.
            bindHeader()
            setupClickListeners()
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        adapter = MaterialAdapter()
        adapter.setOnboardData(context, dataManager, onboard, onboard.section_list!!)
        // Three rows: the onboard info, the start-learning button and the section list.
        adapter.setViewMode(3)
        // Child clicks go straight to the constructor's listener; this holder adds no handling of
        // its own.
        adapter.setOnChildItemClickListener(slotItemClickListener)
    }

    fun setupClickListeners() {
        val closeWelcomeButton: ImageView =
            itemView.findViewById<View>(ViewIds.imgCloseWelcome) as ImageView

        closeWelcomeButton.setOnClickListener { view: View? -> onWelcomeDismissClick(view) }
    }

    fun setupRecyclerView() {
        itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rv)
            .setLayoutManager(
                LinearLayoutManager(
                    itemView.getContext()
                )
            )
        itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rv)
            .setAdapter(adapter)
        itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rv)
            .setNestedScrollingEnabled(false)
    }

    /**
     * Runs at first bind and again after each dismiss, so every step must give the same result
     * when repeated: header text from the dictionary key "curriculum", header button hidden, and a
     * top padding of 16 dp converted to pixels by DisplayHelper.
     */
    fun bindHeader() {
        (itemView.findViewById<View>(ViewIds.txtHeader) as TextViewCustom).setText(dataManager.getDict("curriculum"))
        (itemView.findViewById<View>(ViewIds.btnHeader) as ButtonCustom).setVisibility(
            View.GONE
        )
        (itemView.findViewById<View>(ViewIds.layoutWelcome) as android.widget.LinearLayout).setVisibility(
            View.VISIBLE
        )
        // The panel was made visible just above; this flag decides its final state, with true
        // keeping it shown and false hiding it.
        val result: Boolean =
            dataManager.onboardWelcomeIsShown
        if (result) {
            (itemView.findViewById<LinearLayout>(ViewIds.layoutWelcome)).setVisibility(View.VISIBLE) //Show welcome
        } else {
            (itemView.findViewById<LinearLayout>(ViewIds.layoutWelcome)).setVisibility(View.GONE) //hide welcome
        }
        (itemView.findViewById<View>(ViewIds.layoutContainer) as android.widget.LinearLayout).setPadding(
            0,
            DisplayHelper(itemView.getContext()).dpToPx(16),
            0,
            0
        )
    }
}
