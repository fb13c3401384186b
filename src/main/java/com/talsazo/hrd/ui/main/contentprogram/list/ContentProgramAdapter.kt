/*
 * Feeds a RecyclerView of content programs: a header row at position 0, one row for each program,
 * and a loading row for each null entry in the backing list. initialize must run first to supply
 * the context, data manager, list, total count and search flag. setClickListeners must run before
 * a search header is created. getItemViewType decides the kind of each row, and onCreateViewHolder
 * picks the layout and holder class from that kind and from data manager settings.
 * onBindViewHolder fills each holder, and program clicks are forwarded to the OnItemClickListener.
 */
package com.talsazo.hrd.ui.main.contentprogram.list

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.view.FilterCountViewHolder
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.contentprogram.ContentProgram
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.vh_content_program_item.view.*
import kotlinx.android.synthetic.main.view_card_new_learning_program.view.*
import style.inflate2
import style.loadImage
import style.setImageDrawableRes
import style.setTextColorHex
import style.setStrokeHexAndColor

class ContentProgramAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private lateinit var dataManager: DataManager
    /**
     * Entries are programs or null loading markers. The entry at index i is shown at adapter
     * position i + 1.
     */
    private lateinit var contentProgramList: ArrayList<ContentProgram?>

    /**
     * This is nullable, so clicks that happen before setClickListeners runs are ignored.
     */
    private var clickListener: OnItemClickListener? = null
    lateinit var context: Context
    /**
     * Count shown in the header row. Only initialize sets it, so appending later pages does not
     * change the header.
     */
    private var totalCount = 0
    /**
     * Picks the search header, which has the filter listener, over the plain count header.
     */
    private var showSearch = false
    private lateinit var filterClickListener: FilterCountViewHolder.FilterClickListener


    /**
     * Adapter positions are shifted by one for the header, so list index = position - 1. The `!!`
     * holds because getItemViewType only gives a program type for non-null entries. Loading rows
     * match no branch and are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The layout params are used only for program rows, whose margins are set after binding.
        val layoutParms = holder.itemView.layoutParams as RecyclerView.LayoutParams

        when (holder) {
            is ContentCountViewHolder -> {
                holder.bindCount(totalCount, dataManager.getDict("learning_programs"))
            }
            is FilterCountViewHolder -> {
                holder.bindCount(totalCount, dataManager.getDict("learning_programs"))
            }

            is ContentProgramViewHolder -> {
                val contentProgram = contentProgramList[position - 1]!!
                holder.bind(contentProgram)
                // Both program row types get the same margin values, applied through
                // LayoutUtils.setMargins2.
                LayoutUtils.setMargins2(context, layoutParms, 8, 0, 8, 8, holder.itemView)
            }

            is CardProgramViewHolder -> {
                val contentProgram = contentProgramList[position - 1]!!
                holder.bind(contentProgram)
                LayoutUtils.setMargins2(context, layoutParms, 8, 0, 8, 8, holder.itemView)
            }


        }

    }

    /**
     * The `position` parameter is the view type from getItemViewType, not an adapter position.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecyclerView.ViewHolder {
        when (position) {
            TYPE_ITEM_HEADER -> {

                // showSearch picks both the layout and the holder class, so the two always agree.
                val viewRoot = viewGroup.inflate2(if (showSearch) R.layout.view_search_total else R.layout.view_total)

                // filterClickListener is lateinit: with showSearch on, setClickListeners must run
                // before the header is created or this throws.
                return if (showSearch) FilterCountViewHolder(
                    viewGroup.context,
                    viewRoot,
                    dataManager,
                    filterClickListener
                ) else
                    ContentCountViewHolder(viewGroup.context, viewRoot, dataManager)
            }

            TYPE_ITEM -> {
                // The card style is chosen at creation time, so a change in this setting only
                // shows on holders created afterwards.
                if (dataManager.getDynamicCardIsEnable())
                    return CardProgramViewHolder(viewGroup.inflate2(R.layout.view_card_new_learning_program))
                else
                    return ContentProgramViewHolder(viewGroup.inflate2(R.layout.vh_content_program_item))
            }

            else -> {
                // Any view type other than header or item, which in practice is TYPE_LOADING, gets
                // the loading row.
                val loadingItem = viewGroup.inflate2(R.layout.view_loading_item)
                return LoadingViewHolder(loadingItem)
            }
        }
    }

    /**
     * The list is held by reference, not copied, and every row is rebound.
     */
    fun setLearningPrograms(mContentProgramList: ArrayList<ContentProgram?>) {
        this.contentProgramList = mContentProgramList
        this.notifyDataSetChanged()
    }

    /**
     * Must run before the adapter is attached, since getItemCount reads the lateinit list. The
     * context must be an Activity, or the cast throws ClassCastException.
     */
    fun initialize(
        context: Context,
        dataManager: DataManager,
        learningPrograms: java.util.ArrayList<ContentProgram?>,
        totalCount: Int,
        showSearch: Boolean
    ) {
        this.context = context
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.contentProgramList = learningPrograms
        this.totalCount = totalCount
        this.showSearch = showSearch
    }

    fun setClickListeners(
        clickListener: OnItemClickListener,
        filterClickListener: FilterCountViewHolder.FilterClickListener
    ) {
        this.clickListener = clickListener
        this.filterClickListener = filterClickListener
    }


    /**
     * One extra row for the header. For example, a list of [a, b, null] gives 4 rows: header, two
     * programs, one loading row.
     */
    override fun getItemCount(): Int {
        return contentProgramList.size + 1

    }

    // Position 0 is the header; null entries in the list are loading placeholders.
    override fun getItemViewType(position: Int): Int {
        // Header is 0, so an empty list still shows the header with its count.
        return if (position == 0) TYPE_ITEM_HEADER
        else if (contentProgramList[position - 1] != null) TYPE_ITEM
        else TYPE_LOADING
    }

    fun setActivity(activity: Activity) {
    }


    /**
     * Plain list row showing the program image, its name and a code label outlined in the content
     * program color.
     */
    inner class ContentProgramViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private fun handleItemClick(contentProgram: ContentProgram, view: View) {
            // clickListener is read at click time, so a listener set after binding still receives
            // the click.
            clickListener?.onContentProgramClick(contentProgram)
        }

        fun bind(contentProgram: ContentProgram) {
            itemView.imgProfile.loadImage(contentProgram.image)
            itemView.tvName.text = contentProgram.name
            // The label reads "<label> : <code>", and a null code leaves nothing after the colon.
            itemView.tvId.text = String.format(
                "%s : %s",
                dataManager.getDict("learning_program_id"),
                contentProgram.code ?: ""
            )
            itemView.tvId.setTextColorHex(dataManager.getContentProgramColor())
            itemView.tvId.setStrokeHexAndColor(2, dataManager.getContentProgramColor())

            // The click listener is replaced on every bind, so a recycled row always reports the
            // program it currently shows.
            itemView.setOnClickListener {
                handleItemClick(contentProgram, it)
            }
        }
    }

    /**
     * Card row used when dynamic cards are enabled. It shows a fixed learning program icon and
     * title, plus the program's own name and image.
     */
    inner class CardProgramViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {

        private fun handleItemClick(contentProgram: ContentProgram, view: View) {
            clickListener?.onContentProgramClick(contentProgram)
        }

        fun bind(contentProgram: ContentProgram) {
            itemView.imgIconTitle.setImageDrawableRes(R.drawable.ic_learning_program)
            itemView.tvTitleName.text = dataManager.getDict("learning_program")
            itemView.tvItemName.text = contentProgram.name
            itemView.imgItem.loadImage(contentProgram.image)
            // Color.parseColor throws IllegalArgumentException if the string is not a valid color
            // such as "#RRGGBB".
            itemView.imgIconTitle.setColorFilter(Color.parseColor(dataManager.getContentSurveyColor()))
            // The title text uses the same survey color string as the icon tint above it.
            itemView.tvTitleName.setTextColorHex(dataManager.getContentSurveyColor())
            itemView.setOnClickListener {
                handleItemClick(contentProgram, it)
            }
        }
    }

    /**
     * The list fragment implements this to open the detail screen.
     */
    interface OnItemClickListener {
        fun onContentProgramClick(contentProgram: ContentProgram)

    }

    /**
     * These are the values getItemViewType returns and onCreateViewHolder switches on.
     */
    companion object {
        private const val TYPE_ITEM = 1
        private const val TYPE_LOADING = 2
        private const val TYPE_ITEM_HEADER = 0
    }
}
