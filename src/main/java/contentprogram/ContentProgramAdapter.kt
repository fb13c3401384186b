/*
 * Feeds a horizontal RecyclerView of program cards. A caller first runs bind with the context,
 * DataManager and program list, which also fixes the item count; setClickListener may then
 * register the receiver of card taps. onCreateViewHolder picks a holder class from the view type.
 * onBindViewHolder fills that holder from the list and sets position-based margins. Both holders
 * read labels and colours from the shared DataManager.
 */
package contentprogram

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import app.ui.ScreenUtils

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.contentprogram.ContentProgram
import com.talsazo.hrd.util.LayoutUtils

import con.conicle.aia.betogether.R

import style.inflate
import style.loadCircularImage
import style.loadImage
import style.setImageDrawableRes
import style.setStrokeAndColorHex
import style.setTextColorHex

/**
 * Horizontal cards for learning programs. Only the card layout is ever built, because
 * getItemViewType always returns 1.
 */
class ContentProgramAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Set by bind and read in onBindViewHolder for margins; reading it before bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    private lateinit var dataManager: DataManager
    private lateinit var contentProgramList: List<ContentProgram>
    private var listener: OnProgramClickListener? = null
    /**
     * Taken from the list size in bind, so later changes to the list do not change the count until
     * bind runs again.
     */
    private var itemCount = 0

    companion object

    /**
     * Must run before the RecyclerView asks for items, since every lateinit field read during
     * binding is set here.
     */
    fun bind(
        context: Context,
        dataManager: DataManager,
        contentProgramList: List<ContentProgram>
    ) {
        this.context = context
        // Throws ClassCastException unless context is an Activity.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.contentProgramList = contentProgramList
        this.itemCount = contentProgramList.size
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 would build the content-program row, but no position reports it.
        return if (viewType == 0) {
            ContentProgramViewHolder(parent.inflate(R.layout.vh_content_program_item))
        } else {
            NewProgramViewHolder(parent.inflate(R.layout.view_card_new_learning_program))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    fun setClickListener(clickListener: OnProgramClickListener) {
        this.listener = clickListener
    }

    /**
     * Returns the count stored by bind, which is 0 before bind runs, so an unbound adapter shows
     * nothing and never reads the lateinit list.
     */
    override fun getItemCount(): Int = itemCount

    fun setActivity(activity: Activity) {}

    interface OnProgramClickListener {
        fun onProgramClick(program: ContentProgram)
    }

    /**
     * Holders are matched by class, so whichever layout onCreateViewHolder built gets the matching
     * fill; any other holder type gets only the margins.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        when (holder) {
            is NewProgramViewHolder -> holder.bindNewProgram(contentProgramList[i])
            is ContentProgramViewHolder -> holder.bindContentProgram(contentProgramList[i])
        }
        // Assumes the item's parent is a RecyclerView, so its layout params are
        // RecyclerView.LayoutParams; margins depend on the position i.
        val params = (holder.itemView.layoutParams as RecyclerView.LayoutParams)
        // Margins are applied again on every bind because RecyclerView can reuse a view that last
        // showed a different position.
        LayoutUtils.setMarginsForState(context, params, holder.itemView, i)
    }



    /**
     * Builds the compact row with a circular image, the name and a coloured id badge; tapping the
     * row forwards the bound program to the listener.
     */
    inner class ContentProgramViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        init {
            // Each card is three quarters of the screen width, so part of the next card shows in
            // the horizontal list.
            itemView.rootView.layoutParams.width =
                ScreenUtils.percentOfScreenWidth(0.75)
        }

        fun bindContentProgram(mContentProgram: ContentProgram) {
            val imgProfile = itemView.findViewById<ImageView>(ViewIds.imgProfile)
            imgProfile.loadCircularImage(mContentProgram.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvProgramName).text = mContentProgram.name
            val tvId = itemView.findViewById<TextViewCustom>(ViewIds.tvId)
            // A null code shows as an empty value after the label, not the text "null".
            tvId.text = "${dataManager.getDict("learning_program_id")} : ${mContentProgram.code ?:""}"
            tvId.setTextColorHex(
                dataManager.contentProgramColor
            )
            // The border and the text use the same content program colour.
            tvId.setStrokeAndColorHex(2,  dataManager.contentProgramColor)

            // The lambda captures the program from this bind, so a reused holder reports the item
            // it currently shows, not an earlier one; with no listener set the tap does nothing.
            this.itemView.setOnClickListener {
                listener?.onProgramClick(mContentProgram)
            }
        }
    }

     /**
      * Builds the card layout that is actually used: a full image, a program icon tinted with the
      * survey colour, a localized title and the program name.
      */
     inner class NewProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // Same 75% width as the other holder, so both layouts scroll the same way.
            itemView.rootView.layoutParams.width = ScreenUtils.percentOfScreenWidth(0.75)
        }

        fun bindNewProgram(mContentProgram: ContentProgram) {
            itemView.findViewById<ImageView>(ViewIds.imgItem)
                .loadImage(mContentProgram.image)

            val imgIconTitle = itemView.findViewById<ImageView>(ViewIds.imgIconTitle)
            imgIconTitle.setImageDrawableRes(R.drawable.ic_learning_program)
            // parseColor throws IllegalArgumentException if contentSurveyColor is not a valid
            // colour string.
            imgIconTitle.setColorFilter(Color.parseColor(dataManager.contentSurveyColor))
            val tvTitleName = itemView.findViewById<TextViewCustom>(ViewIds.tvTitleName)
            tvTitleName.text = dataManager.getDict("content_program")
            // Looks up tvTitleName again; its colour comes from contentSurveyColor, the same value
            // used for the icon tint.
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitleName)
                .setTextColorHex(dataManager.contentSurveyColor)
            itemView.findViewById<TextViewCustom>(ViewIds.tvItemName).text =
                mContentProgram.name
            this.itemView.setOnClickListener {
                listener?.onProgramClick(mContentProgram)

            }
        }
    }

}
