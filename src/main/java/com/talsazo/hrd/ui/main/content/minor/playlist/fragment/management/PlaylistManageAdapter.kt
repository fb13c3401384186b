/*
 * Binds a list of playlist content settings to rows of a management screen. Each row shows the
 * content's type icon and color, its name, a status badge, a date or expiry line, and drag and
 * more controls. setup supplies the list, the data manager and the screen-wide flags that every
 * row reads, and setClickListener supplies the callback target. Each entry goes to
 * ItemHolder.bind, which hides rows without content and passes the card to bindContent. Drags
 * arrive through onItemMove, which reports a one-based priority before reordering the list.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentCardDetail
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.DateTimeUtil

import con.conicle.aia.betogether.R

import app.ui.ChoiceFormatter
import app.ui.ItemMoveListener

import style.inflate
import style.loadCircularResourceImage
import style.setImageTintHex
import style.setImageTintRes
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes

import java.util.Collections

class PlaylistManageAdapter() :
    RecyclerView.Adapter<PlaylistManageAdapter.ItemHolder>(), ItemMoveListener {

    private var isEditable: Boolean = false
    private var isRecommend: Boolean = false
    /**
     * Only the value 1 is tested: it makes the more button visible and always enabled.
     */
    private var pathType: Int = 99
    private var status: String? = null
    /**
     * Entries are nullable, yet binding and dragging dereference them with !!, so every entry that
     * reaches onBindViewHolder or onItemMove must be non-null.
     */
    private var contentList = arrayListOf<PlaylistContentSetting?>()
    private var groupList = arrayListOf<PlaylistGroup>()
    /**
     * Read by onItemMove and by the more-button click, so setClickListener must run before the
     * first drag or tap, or the lateinit access throws.
     */
    private lateinit var clicklistener: PlaylistManagementListener
    private lateinit var dataManager: DataManager

    /**
     * Stores the caller's list itself rather than a copy, so later updateItem, removeItem,
     * addContents and drag swaps change that same list. Nothing is notified here, so call this
     * before the adapter is attached or refresh afterwards. dataManager must be set before any row
     * binds.
     */
    fun setup(
        context: Context,
        dataManager: DataManager,
        playlistContentList: ArrayList<PlaylistContentSetting?>,
        isEditable: Boolean,
        isRecommend: Boolean,
        status: String?,
        groupList: ArrayList<PlaylistGroup>,
        pathType: Int
    ) {
        this.dataManager = dataManager
        this.contentList = playlistContentList
        this.isEditable = isEditable
        this.isRecommend = isRecommend
        this.status = status
        this.groupList = groupList
        this.pathType = pathType
    }

    fun setClickListener(clicklistener: PlaylistManagementListener) {
        this.clicklistener = clicklistener
    }

    /**
     * Replaces the entry at an existing index (0 until size) and rebinds only that row.
     */
    fun updateItem(position: Int, playlistContentSetting: PlaylistContentSetting) {
        contentList[position] = playlistContentSetting
        notifyItemChanged(position)
    }

    /**
     * Later entries shift down one index, and notifyItemRemoved keeps the views in step. Click
     * handlers read layoutPosition at click time, so they see the shifted index.
     */
    fun removeItem(position: Int) {
        contentList.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * Appends to the end and rebinds every row.
     */
    fun addContents(playlistContentList: ArrayList<PlaylistContentSetting?>) {
        this.contentList.addAll(playlistContentList)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemHolder {
        return ItemHolder(
            itemView = parent.inflate(R.layout.vh_learning_playlist_manage_item)
        )
    }

    override fun getItemCount(): Int {
        return contentList.size
    }

    override fun onBindViewHolder(holderRecommend: ItemHolder, position: Int) {
        val playlistContentSetting = contentList[position]!!
        holderRecommend.bind(playlistContentSetting)
    }

    /**
     * Reports the dragged entry's id, read before the swap, with toPosition + 1 as a one-based
     * priority: dragging row 0 to row 2 reports priority 3. Collections.swap exchanges only the
     * two entries, so the list matches the moved views only when the positions are adjacent.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        clicklistener.onItemPriorityChanged(contentList[fromPosition]!!.id, toPosition + 1)
        notifyItemMoved(fromPosition, toPosition)
        Collections.swap(contentList, fromPosition, toPosition)
        return true
    }

    open inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A row whose setting has no content is hidden but still counted in getItemCount, so
         * positions stay aligned with contentList.
         */
        fun bind(playlistContentSetting: PlaylistContentSetting) {
            val playlistContent = playlistContentSetting.content
            if (playlistContent == null) {
                itemView.visibility = View.GONE
                return
            }
            // Visibility is reset on every bind because rows are recycled and may have been hidden
            // by an earlier entry.
            itemView.visibility = View.VISIBLE
            bindContent(playlistContent, playlistContentSetting.isRemovable ?: false)

            with(itemView) {
                // Not editable hides the more button too, but the block below decides its final
                // visibility and can show it again.
                if (isEditable) {
                    findViewById<ImageView>(ViewIds.imgDrag).visibility = View.VISIBLE
                } else {
                    findViewById<ImageView>(ViewIds.imgDrag).visibility = View.GONE
                    findViewById<ImageView>(ViewIds.imgMore).visibility = View.GONE
                }

                if (isRecommend || pathType == 1) {
                    findViewById<ImageView>(ViewIds.imgMore).visibility = View.VISIBLE
                    // The button is greyed out and unclickable only when no group has code admin,
                    // the entry is not marked removable, status is not recommend and path type is
                    // not 1. Example: isRecommend true, pathType 99, status pending, no admin
                    // group and isRemovable false gives a disabled button.
                    if (!groupList.any { it.code == "admin" } && playlistContentSetting.isRemovable != true && status != "recommend" && pathType != 1) {
                        findViewById<ImageView>(ViewIds.imgMore)
                            .setImageTintRes(R.color.disable)
                        // Clearing matters on recycled rows, which may still hold a handler from
                        // an enabled entry.
                        findViewById<ImageView>(ViewIds.imgMore).setOnClickListener(null)
                    } else {
                        findViewById<ImageView>(ViewIds.imgMore).setImageTintRes(R.color.gray)
                        // The position is read when tapped, not when bound, so it reflects moves
                        // and removals since binding.
                        findViewById<ImageView>(ViewIds.imgMore).setOnClickListener {
                            clicklistener.onClickMore(
                                playlistContentSetting,
                                status == "recommend",
                                this@ItemHolder.layoutPosition
                            )
                        }
                    }
                } else {
                    findViewById<ImageView>(ViewIds.imgMore).visibility = View.GONE
                }
            }
        }

        private fun bindContent(
            content: BaseContentCardDetail,
            isRemovable: Boolean
        ) {
            with(itemView) {
                // Falls back from the content's own type code to the event program's type code,
                // then to an empty code. The code picks the color, icon, label and date branch
                // below.
                val contentTypeCode =
                    content.contentType?.code ?: content.eventProgram?.contentType?.code ?: ""
                val contentColor = ContentTypeHelper.getContentColor(
                    dataManager,
                    contentTypeCode,
                    content.type
                )
                findViewById<ImageView>(ViewIds.imgContentType).loadCircularResourceImage(
                    ContentTypeHelper.getContentIconRes(
                        contentTypeCode,
                        content.type,
                        content.learningPathType
                    )
                )
                findViewById<ImageView>(ViewIds.imgContentType).setImageTintHex(contentColor)
                // nameContent wins when it is non-empty; otherwise name is shown.
                findViewById<TextViewCustom>(ViewIds.tvContentName).text =
                    if (content.nameContent.isNullOrEmpty()) content.name else (content.nameContent
                        ?: "")
                findViewById<TextViewCustom>(ViewIds.tvContentType).text = ContentTypeHelper.getContentTypeLabel(
                    dataManager,
                    contentTypeCode,
                    content.type
                )

                findViewById<TextViewCustom>(ViewIds.tvContentType).setTextColorHex(contentColor)

                with(findViewById<TextViewCustom>(ViewIds.tvStatus)) {
                    // The badge follows the adapter-wide status, so pending and recommend label
                    // every row alike. Only for other statuses does the entry matter: removable
                    // rows get an invisible badge that still holds its space, and other rows get
                    // an unremovable label in medium grey.
                    when (status) {
                        "pending" -> {
                            text = dataManager.getDict("pending")
                            setTextColorRes(R.color.text_75)
                            setStrokeResAndColor(
                                strokeWidth = 2,
                                strokeColorRes = R.color.text_75,
                            )

                            visibility = View.VISIBLE
                        }

                        "recommend" -> {
                            text = dataManager.getDict("recommend")
                            setTextColorRes(R.color.yellow)
                            setStrokeResAndColor(
                                strokeWidth = 2,
                                strokeColorRes = R.color.yellow,
                            )
                            visibility = View.VISIBLE
                        }

                        else -> {
                            if (isRemovable) {
                                visibility = View.INVISIBLE
                            } else {
                                text = dataManager.getDict("unremovable")
                                setTextColorRes(R.color.gray_medium)
                                setStrokeResAndColor(
                                    strokeWidth = 2,
                                    strokeColorRes = R.color.gray_medium,
                                )
                                visibility = View.VISIBLE
                            }
                        }
                    }
                }

                // Events and learning path type 1 show their start date, other contents their expiry
                findViewById<TextViewCustom>(ViewIds.tvExpireDate).text =
                    when {
                        contentTypeCode == "event.event" || content.learningPathType == 1 -> {
                            if (content.datetimeStart != null) {
                                DateTimeUtil.formatDisplayDate(
                                    DateTimeUtil.normalizeDateTime(content.datetimeStart)
                                )
                            } else {
                                dataManager.getDict("no_expiry")
                            }
                        }

                        contentTypeCode == "event_program.eventprogram" -> {
                            dataManager.getDict("select_class")
                        }

                        else -> {
                            // Without a transaction the expiry is relative: durationExpire,
                            // converted by DateTimeUtil.toDays, fills the days-after-enrollment
                            // pattern. With a transaction, its end date is shown instead, and an
                            // empty string is normalized when the end date is null. A
                            // durationExpire of 0 means no expiry in both cases.
                            if (content.transaction == null) {
                                if (content.durationExpire != 0) {
                                    ChoiceFormatter.formatChoice(
                                        dataManager.getDict("days_after_enrollment"),
                                        DateTimeUtil.toDays(content.durationExpire)
                                    )
                                } else {
                                    dataManager.getDict("no_expiry")
                                }
                            } else {
                                if (content.durationExpire != 0) {
                                    DateTimeUtil.formatDisplayDate(
                                        DateTimeUtil.normalizeDateTime(
                                            content.transaction?.datetime_end ?: ""
                                        )
                                    )
                                } else {
                                    dataManager.getDict("no_expiry")
                                }
                            }
                        }
                    }
            }

        }

    }

}
