/*
 * Renders one dashboard section inside a RecyclerView row, with the section chosen by the type
 * string. refreshViewHolder decides per type whether the row collapses: it does when the section's
 * list is null or empty, or when its key is missing from the data manager's library dashboard
 * list. Otherwise it renders the row once, in a fixed order: initHeader, then createAdapter, then
 * createRecyclerView. The adapter is stored untyped and cast back by type, so createAdapter must
 * run before createRecyclerView. The content provider summary section builds up to three rows
 * inline instead of using an adapter.
 */
package com.talsazo.hrd.ui.main.content.minor.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import con.conicle.aia.betogether.R
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.contentprovidersummary.ContentProviderSummary
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import dashboard.LastAddedAdapter
import dashboard2.DashboardAdapter
import app.dashboard.adapter.CompetencyAdapter
import app.ui.ChoiceFormatter
import style.setBackgroundColorRes
import com.talsazo.hrd.ui.main.content.minor.dashboard.session.SessionAdapter
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LayoutUtils
import kotlinx.android.synthetic.main.vh_dashboard.view.*
import kotlinx.android.synthetic.main.vh_dashboard_content_provider_summary.view.*

class DashboardViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val type: String,
    private val sessionListener: SessionAdapter.SessionClickListener? = null,
    private val sectionClickListener: DashboardViewHolder.SectionClickListener? = null,
    private val profile: Profile? = null,
    private val competencies: ArrayList<Competency>? = null,
    private val transactions: ArrayList<Transaction>? = null,
    private val contentTypes: ArrayList<BaseContentType>? = null,
    private val sessions: ArrayList<Any>? = null,
    private val providerSummaries: ArrayList<ContentProviderSummary>? = null,
    private val totalCount: Int = 0,
    private val hideIcon: Boolean
) : RecyclerView.ViewHolder(itemView) {

    // Assigned only by createAdapter, and only for SESSION, LAST_ADDED, COMPETENCY and
    // USER_SUMMARY. For those types createRecyclerView reads it and casts it to the matching
    // class, so reading it before createAdapter throws UninitializedPropertyAccessException.
    private lateinit var adapter: Any
    // Turns true the first time a visible section renders. Later refreshes then skip the render,
    // so inline provider rows are not appended twice and the adapter is not rebuilt. A hidden row
    // leaves it false, so a later refresh can still render the row once its check passes.
    private var isRendered = false

    fun bind(
    ) {
        refreshViewHolder()
    }

    private fun onContentProviderSummaryClicked(view: View?) {
        // The tag is the same string as the CONTENT_PROVIDER_SUMMARY type, so the listener
        // receives the section's own type name.
        val tag = "CONTENT_PROVIDER_SUMMARY"
        sectionClickListener?.onSectionSelected(tag)
    }

    private fun initHeader() {
        val view = this.itemView

        // Both views are reset before the type switch. tvText3 is shown again only for LAST_ADDED,
        // and llCpsContent only in createRecyclerView.
        view.tvText3.visibility = View.GONE
        view.llCpsContent.visibility = View.GONE

        when (this.type) {
            "SESSION" -> {
                view.tvTitle.text = this.mDataManager.getDict("session_of_login")
                view.tvText2.visibility = View.GONE
            }
            "LAST_ADDED" -> {
                view.tvTitle.text = this.mDataManager.getDict("last_added")
                // With a dictionary value such as "Assigned", this sets the text to "(Assigned)".
                view.tvText3.text =String.format("(%s)", this.mDataManager.getDict("assigned_enrolled"))
                view.tvText2.visibility = View.GONE
                view.tvText3.visibility = View.VISIBLE
            }
            "COMPETENCY" -> {
                view.tvTitle.text = this.mDataManager.getDict("competency")
                // Uses the constructor's totalCount, not the size of competencies. The result
                // reads as the dictionary "total" word, " : ", then the formatted unit choice.
                view.tvText2.text = String.format(
                    "%s : %s",
                    this.mDataManager.getDict("total"),
                    ChoiceFormatter.formatChoice(this.mDataManager.getDict("competency_unit"), this.totalCount)
                )
            }
            "CONTENT_PROVIDER_SUMMARY" -> {
                view.tvTitle.text = this.mDataManager.getDict("content_provider_summary")
                // Unlike the other sections, this format has no colon between the "total" word and
                // the count.
                view.tvText2.text = String.format(
                    "%s %s",
                    this.mDataManager.getDict("total"),
                    ChoiceFormatter.formatChoice(this.mDataManager.getDict("content_providers"), this.totalCount)
                )
            }
            "USER_SUMMARY" -> {
                view.tvTitle.text = this.mDataManager.getDict("user_summary")
                // The count is the sum of every content type's count, with a null count taken as
                // 0. For counts 3, null and 4 this gives 7, and a null list gives 0.
                view.tvText2.text = String.format(
                    "%s : %s",
                    this.mDataManager.getDict("total"),
                    ChoiceFormatter.formatChoice(
                        this.mDataManager.getDict("content_unit"),
                        this.contentTypes?.sumBy { it.count ?: 0 } ?: 0
                    )
                )
            }
        }

        view.rootview.setBackgroundColorRes(R.color.white)

        if (this.hideIcon) view.ivIcon.visibility = View.GONE
        else view.ivIcon.visibility = View.VISIBLE
    }

    private fun hasLibraryItem(needle: String): Boolean {
        // The needle must equal an entry exactly. Several keys differ from the type names, such as
        // "transaction" for LAST_ADDED and "progress" for USER_SUMMARY.
        return this.mDataManager.libraryDashboardList.any { item -> item == needle }
    }

    fun refreshViewHolder(
    ) {
        // An unrecognised type is never hidden. It still goes through the render path, but it
        // matches no branch there.
        val hidden = when (this.type) {
            "SESSION" -> this.sessions.isNullOrEmpty() || !hasLibraryItem("session")
            "LAST_ADDED" -> this.transactions.isNullOrEmpty() || !hasLibraryItem("transaction")
            "COMPETENCY" -> this.competencies.isNullOrEmpty() || !hasLibraryItem("competency")
            "CONTENT_PROVIDER_SUMMARY" -> this.providerSummaries.isNullOrEmpty() || !hasLibraryItem("provider")
            "USER_SUMMARY" -> this.contentTypes.isNullOrEmpty() || !hasLibraryItem("progress")
            else -> false
        }

        if (hidden) {
            // Collapse the item when the section has nothing to show
            val params = this.itemView.layoutParams as RecyclerView.LayoutParams
            // Zeroing the margins and the height lets a hidden section take up no space in the
            // list.
            LayoutUtils.setMargins2(this.context, params, 0, 0, 0, 0, this.itemView)
            this.itemView.rootView.layoutParams.height = 0
        } else if (!this.isRendered) {
            this.isRendered = true
            initHeader()
            createAdapter()
            createRecyclerView()
        }
    }

    fun createAdapter(
    ) {
        when (this.type) {
            "SESSION" -> {
                this.adapter = SessionAdapter().also {
                    // SESSION needs a non-null profile and sessionListener, because the !! throws
                    // a NullPointerException otherwise. The sessions list is already known to be
                    // non-empty from the hidden check.
                    it.initialize(this.context, this.mDataManager, this.profile!!, this.sessions!!)
                    it.setClickListener(this.sessionListener!!)
                }
            }
            "LAST_ADDED" -> {
                this.adapter = LastAddedAdapter().also {
                    // The nullable transactions list is passed as it is. It is non-empty here,
                    // because refreshViewHolder renders LAST_ADDED only in that case.
                    it.setData(this.context, this.mDataManager, this.transactions, this.hideIcon)
                }
            }
            "COMPETENCY" -> {
                this.adapter = CompetencyAdapter().also {
                    it.setup(this.context, this.mDataManager, this.competencies, this.hideIcon)
                }
            }
            "USER_SUMMARY" -> {
                // USER_SUMMARY uses the content type counts that the header also sums.
                this.adapter = DashboardAdapter().also {
                    it.setData2(this.context, this.mDataManager, this.contentTypes)
                }
            }
        }
    }

    fun createRecyclerView(
    ) {
        val view = this.itemView

        // Both containers start hidden, and only CONTENT_PROVIDER_SUMMARY shows them again.
        view.llCpsContent.visibility = View.GONE
        view.llViewAll.visibility = View.GONE

        val recyclerView = view.rvMain
        // A new vertical LinearLayoutManager is set on each call, but the isRendered guard means
        // this happens only once per holder.
        recyclerView.layoutManager = LinearLayoutManager(view.context)

        when (this.type) {
            "SESSION" -> recyclerView.adapter = this.adapter as SessionAdapter
            "LAST_ADDED" -> recyclerView.adapter = this.adapter as LastAddedAdapter
            "COMPETENCY" -> recyclerView.adapter = this.adapter as CompetencyAdapter
            "USER_SUMMARY" -> recyclerView.adapter = this.adapter as DashboardAdapter
            "CONTENT_PROVIDER_SUMMARY" -> {
                recyclerView.visibility = View.GONE
                view.llCpsContent.visibility = View.VISIBLE

                // At most three providers are listed inline; the rest are behind "view all"
                val count = minOf(this.providerSummaries?.size ?: 0, 3)
                for (index in 0 until count) {
                    // index is always below the list size here, so getOrNull returns the element.
                    // The null fallbacks below then give an empty name or zero values when a field
                    // is missing.
                    val summary = this.providerSummaries?.getOrNull(index)
                    // The row is inflated without a parent and added to llCpsContent explicitly at
                    // the end of the loop.
                    val row = LayoutInflater.from(view.context)
                        .inflate(R.layout.vh_dashboard_content_provider_summary, null, false)

                    row.tvL.text = summary?.provider?.name ?: ""
                    // The seconds value is converted to Int and formatted with the "hr_short" and
                    // "min_short" dictionary keys. The text is then prefixed with the
                    // "learning_hours" label.
                    row.tvLearningHours.text = String.format(
                        "%s: %s",
                        this.mDataManager.getDict("learning_hours"),
                        DateTimeUtil.formatDurationWithKeys(
                            this.mDataManager,
                            (summary?.totalLearningHoursSecond ?: 0).toInt(),
                            "hr_short",
                            "min_short"
                        )
                    )
                    row.tvTs.text = String.format("%s:", this.mDataManager.getDict("time_spending"))
                    row.tvTvs.text = DateTimeUtil.formatDurationWithKeys(
                        this.mDataManager,
                        (summary?.totalTimeSpendingSecond ?: 0).toInt(),
                        "hr_short",
                        "min_short"
                    )
                    row.tvAdded.text = String.format("%s:", this.mDataManager.getDict("added"))
                    row.tvTotalAdded.text = (summary?.totalAdded ?: 0).toString()
                    row.tvCompleted.text = String.format("%s:", this.mDataManager.getDict("completed"))
                    row.tvTotalCompleted.text = (summary?.totalCompleted ?: 0).toString()

                    // Row backgrounds alternate, with index 0 and 2 gray_light and index 1 white.
                    if (index % 2 == 0) row.setBackgroundColorRes(R.color.gray_light)
                    else row.setBackgroundColorRes(R.color.white)

                    view.llCpsContent.addView(row)
                }

                // The link appears only above three entries. With 5 summaries, 3 rows are shown
                // plus "view all", whose click sends "CONTENT_PROVIDER_SUMMARY" to
                // sectionClickListener if one was given.
                if ((this.providerSummaries?.size ?: 0) > 3) {
                    view.llViewAll.visibility = View.VISIBLE
                    view.tvViewContentProviderSummary.text = this.mDataManager.getDict("view_all")
                    view.llViewAll.setOnClickListener {
                        onContentProviderSummaryClicked(it)
                    }
                } else {
                    view.llViewAll.visibility = View.GONE
                }
            }
        }
    }

    companion object

    // Receives a section tag string. In this holder it fires only from the content provider
    // summary's view-all link.
    interface SectionClickListener {
        fun onSectionSelected(section: String)
    }
}
