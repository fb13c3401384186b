/*
 * Shows content filters as tappable buttons, each labeled with its name and count and colored by
 * whether it is selected. setup must run before the first bind, because it supplies the filter
 * list and the DataManager whose primary color tints selected buttons. setListener must run before
 * any tap, since the listener is lateinit. Taps go to the listener, but only while they leave at
 * least one filter selected.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.inflate
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setTextColorRes

class ContentAdapter : RecyclerView.Adapter<ContentAdapter.ContentViewHolder>() {

    interface OnFilterClickListener {
        fun onFilterClick(contentFilter: ContentFilter)
    }

    private lateinit var clickListener: OnFilterClickListener

    private var context: Context? = null
    private var activity: Activity? = null
    private lateinit var mDataManager: DataManager

    private var mFilterList: ArrayList<ContentFilter> = arrayListOf()

    fun setup(context: Context, mDataManager: DataManager, mFilterList: ArrayList<ContentFilter>) {
        this.context = context
        // The context must be an Activity, or this cast throws.
        this.activity = context as Activity
        this.mDataManager = mDataManager

        // The caller's list is kept by reference, so later edits to it show up after refresh.
        this.mFilterList = mFilterList
    }

    fun refresh() {
        // Rebinds every row, so changed names, counts or isClicked flags are redrawn.
        notifyDataSetChanged()
    }

    fun setListener(clickListener: OnFilterClickListener) {
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int = mFilterList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder =
        ContentViewHolder(parent.inflate(R.layout.view_progress))

    override fun onBindViewHolder(holder: ContentViewHolder, position: Int) {
        holder.bind(mFilterList[position])
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun setActivity(activity: Activity) {
        this.activity = activity
    }

    open inner class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(filter: ContentFilter) {
            with(filter) {
                // For example, typeName "Video" with typeCount 3 shows "Video (3)".
                itemView.findViewById<TextViewCustom>(R.id.btnTodoTest).text = String.format("%s (%d)", typeName, typeCount)
                applyFilterStyle(isClicked, itemView.findViewById(R.id.btnTodoTest))

                itemView.findViewById<TextViewCustom>(R.id.btnTodoTest).setOnClickListener {
                    // Ignore clicks that would deselect the only selected filter
                    if (!mFilterList.filter { f -> f.isClicked }.run {
                            // Here isClicked is the bound filter's flag. With only A selected,
                            // tapping A is dropped, while tapping B is forwarded.
                            return@run size == 1 && isClicked
                        }) {
                        clickListener.onFilterClick(filter)
                    }
                }
            }
        }

        fun applyFilterStyle(selected: Boolean, btnProgressFilter: TextViewCustom) {
            when (selected) {
                true -> {
                    btnProgressFilter.setBackgroundTintHex(mDataManager.primaryColor)
                    btnProgressFilter.setTextColorRes(R.color.white)
                }
                false -> {
                    btnProgressFilter.setBackgroundTintRes(R.color.gray)
                    btnProgressFilter.setTextColorRes(R.color.black)
                }
            }
        }
    }

    /**
     * isClicked drives both the button style and the tap guard in bind.
     */
    data class ContentFilter(var type: String = "",
                             var typeName: String = "",
                             var typeCount: Int = 0,
                             var typeStatus: String = "",
                             var isClicked: Boolean = false
    )
}
