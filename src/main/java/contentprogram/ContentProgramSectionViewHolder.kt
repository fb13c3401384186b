/*
 * Renders one titled section that holds a horizontal strip of program cards. bind stores the
 * section name, the list and the see-more flag, then runs the setup steps in a fixed order.
 * setupAdapter makes a fresh ContentProgramAdapter, hands it the shared DataManager and registers
 * this holder as its click listener, and setupRecyclerView attaches that adapter. A card tap comes
 * back to onProgramClick, which opens the detail screen, while a header tap goes only to the
 * tracker.
 */
package contentprogram

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.contentprogram.ContentProgram
import com.talsazo.hrd.ui.main.contentprogram.detail.ContentProgramDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker

import con.conicle.aia.betogether.R

import java.util.Locale

import style.setTextColorHex
import style.setTextColorRes

/**
 * One section on a page: a title, a "see more" header and a horizontal list of programs. It also
 * acts as the click listener for its own cards.
 */
class ContentProgramSectionViewHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val clickListener: AnalyticsTracker,
) : RecyclerView.ViewHolder(itemView), ContentProgramAdapter.OnProgramClickListener {

    /**
     * Replaced by a new adapter on every bind, so no card state carries over when this holder is
     * bound again.
     */
    private lateinit var programAdapter: ContentProgramAdapter
    private lateinit var contentProgramList: List<ContentProgram>
    /**
     * Stored by bind and read by setupTitle; false until the first bind.
     */
    private var hideSeeMore = false
    /**
     * Used both as the uppercased title and as the value sent to the tracker when the header is
     * tapped.
     */
    private var typeName = ""
    /**
     * The cast runs when the holder is built, so a non-Activity context fails at once.
     */
    private val activity = context as Activity

    /**
     * The order matters: contentProgramList must be set before hideIfEmpty and setupAdapter read
     * it. The hideSeeMore parameter is stored so setupTitle can read it.
     */
    fun bind(typeName: String, contentProgramList: List<ContentProgram>, hideSeeMore: Boolean) {
        this.typeName = typeName
        this.hideSeeMore = hideSeeMore
        this.contentProgramList = contentProgramList
        hideIfEmpty()
        setupTitle()
        setupSeeMore()
        setupHeaderClick()
        setupAdapter()
        setupRecyclerView()
    }

    fun hideIfEmpty() {
        // With no programs the section collapses to zero height. A later non-empty bind does not
        // restore the height.
        if (contentProgramList.isEmpty()) itemView.rootView.layoutParams.height = 0
    }

    fun setupHeaderClick() {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
            // The header click only reports the section name to the tracker.
            clickListener.trackError(typeName)
        }
    }

    /**
     * The adapter's bind casts the same context to Activity, which cannot fail here because this
     * holder's own activity cast already succeeded when it was built.
     */
    fun setupAdapter() {
        programAdapter = ContentProgramAdapter().also { adapter ->
            adapter.bind(context, dataManager, contentProgramList)
            adapter.setClickListener(this)
        }
    }

    fun setupRecyclerView() {
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            // The list scrolls horizontally, matching the 75%-wide cards.
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            // Assigning the new adapter replaces any adapter left from an earlier bind.
            adapter = programAdapter
        }
    }

    fun setupTitle() {
        // When dynamic cards are on, the header shows the "view_all" text; otherwise it shows
        // "see_more".
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
        if (hideSeeMore) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        } else if (dataManager.dynamicCardIsEnable) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("view_all")
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("see_more")
        }
        // The title is uppercased using the device locale.
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = typeName.uppercase(Locale.getDefault())
    }

    /**
     * With dynamic cards on, the see-more text is plain gray and this method leaves the image as
     * it is; otherwise the text and the image tint both take informationColor.
     */
    fun setupSeeMore() {
        if (dataManager.dynamicCardIsEnable) itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray) else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(dataManager.informationColor)
            // parseColor throws if informationColor is not a valid colour string.
            itemView.findViewById<ImageView>(ViewIds.imgSeeMore).setColorFilter(Color.parseColor(dataManager.informationColor))
        }
    }

    override fun onProgramClick(program: ContentProgram) {
        // Opens the detail screen using only the program's id.
        ContentProgramDetailActivity.start(activity, program.id)
    }
}
