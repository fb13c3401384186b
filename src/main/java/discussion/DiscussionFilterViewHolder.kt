/*
 * Binds the discussion list header: a title with the discussion count and a two-entry spinner that
 * picks between ordering by creation time and ordering by likes. bindHeader stores the current
 * ordering key and then rebuilds the spinner, so that key decides which entry starts selected. A
 * selection that maps to a key different from the stored one is passed to
 * postListener.onFilterChanged. Only bindHeader changes the stored key.
 */
package discussion

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.Spinner
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.minor.discussion.DiscussionAdapter
import con.conicle.aia.betogether.R
import logging.Logger
import style.setStrokeHex

/**
 * View holder for the ordering header in the discussion tab.
 */
class DiscussionFilterViewHolder(private val context: Context, itemView: View, private val dataManager: DataManager, val postListener: DiscussionAdapter.DiscussionPostListener) : RecyclerView.ViewHolder(itemView) {
    private lateinit var adapter: ArrayAdapter<String>
    private val activity = context as Activity
    /**
     * Ordering key from the last bindHeader call; empty until the header is first bound.
     */
    private var ordering = ""
    private val orderOptions = ArrayList<String>()

    /**
     * Initialize spinner.
     */
    private fun initSpinner() {
        // Cleared first because bindHeader may run many times on a recycled holder, and without
        // this each bind would add two more entries.
        orderOptions.clear()
        orderOptions.add(dataManager.getDict(dataManager.getDict("latest_discussion")))
        orderOptions.add(dataManager.getDict(dataManager.getDict("top_discussion")))

        adapter = ArrayAdapter(itemView.context, R.layout.view_text_spinner, orderOptions)
        itemView.findViewById<Spinner>(ViewIds.spinnerOrdering).adapter = adapter

        // Set interaction listener.
        itemView.findViewById<Spinner>(ViewIds.spinnerOrdering).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 maps to "-datetime_create" and every other position to
                // "-count_likes", matching the order the options were added above.
                val selected = if (position == 0) "-datetime_create" else "-count_likes"
                // Skips the callback when the reported entry matches the bound key; for example,
                // ordering "-count_likes" selects position 1, which maps back to "-count_likes"
                // and is not passed on.
                if (selected != ordering) {
                    Logger.log("onFilterClicked")
                    postListener.onFilterChanged(selected)
                }
            }
        }

        // Initial selection.
        if (ordering == "-datetime_create") {
            // Only "-datetime_create" selects the first entry; any other key, including the
            // initial empty string, selects position 1.
            itemView.findViewById<Spinner>(ViewIds.spinnerOrdering).setSelection(0)
        } else {
            itemView.findViewById<Spinner>(ViewIds.spinnerOrdering).setSelection(1)
        }
    }

    /**
     * Bind header textview and ordering dropdown.
     */
    fun bindHeader(count: Int, ordering: String) {
        // Stored before initSpinner runs, because both the initial selection and the change check
        // read it.
        this.ordering = ordering

        itemView.findViewById<TextViewCustom>(ViewIds.tvDiscussionTitle).text = String.format("%s (%d)", dataManager.getDict("discussion"), count)
        itemView.findViewById<LinearLayout>(ViewIds.layoutDropdown).setStrokeHex( 2, "#D7D8D9")

        // Bind spinner.
        initSpinner()
    }
}
