/*
 * Binds a home section of public learning items: a header with a title and a see-more link, plus a
 * horizontal strip of cards whose clicks open the item's detail. setData stores the section's
 * values and then calls render. For an empty list, render collapses the row. Otherwise it restores
 * any saved size and rebuilds the header, link style, link click, adapter and strip. The size
 * saved by the first collapse is reused by later binds of the same holder.
 */
package publiclearning.cards

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.LayoutUtils

import con.conicle.aia.betogether.R

import style.setTextColorHex
import style.setTextColorRes

class PublicLearningSectionHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val clickListener: AnalyticsTracker) : RecyclerView.ViewHolder(itemView), PublicLearningAdapter.OnPublicLearningClickListener{
    private lateinit var mPublicLearningList: List<PublicLearning>

    /**
     * The cast happens once at construction, so a non-Activity context fails with
     * ClassCastException when the holder is created.
     */
    private val activity: Activity = context as Activity

    private var typeName: String = ""
    private lateinit var adapter: PublicLearningAdapter
    private var hideSeeMore = false
    private var filter = ""
    /**
     * Both stay null until the first empty bind saves the original height and margins; later
     * collapses keep that first copy.
     */
    private var defaultHeight: Int? = null
    private var defaultMargins: RecyclerView.LayoutParams? = null

    /**
     * This must run before render, which reads the lateinit list.
     */
    fun setData(typeName: String, mPublicLearningList: List<PublicLearning>, filter: String = "", hideSeeMore: Boolean = false) {
        this.typeName = typeName
        this.mPublicLearningList = mPublicLearningList
        this.hideSeeMore = hideSeeMore
        this.filter = filter
        render()
    }

    fun render() {
        if (mPublicLearningList.isEmpty()){
            (itemView.layoutParams as RecyclerView.LayoutParams).let {
                // A copy is taken because the live layout params are zeroed on the next line.
                if (defaultMargins == null) defaultMargins = RecyclerView.LayoutParams(itemView.layoutParams as ViewGroup.MarginLayoutParams)
                LayoutUtils.setMargins2(context, it, 0, 0, 0, 0, itemView)
            }
            // The height and margins are kept and restored when the holder is later given a
            // non-empty list.
            if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
            itemView.rootView.layoutParams.height = 0
        }else {
            // Restores only what an earlier collapse saved; a holder that never collapsed keeps
            // its current size.
            defaultHeight?.let { itemView.rootView.layoutParams.height = it }
            defaultMargins?.let { (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
            bindHeader()
            bindMoreStyle()
            bindMoreClick()
            // setupAdapter must come before setupRecyclerView, which reads the lateinit adapter
            // field.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter() {
        adapter = PublicLearningAdapter()
        adapter.setData(context, mDataManager, mPublicLearningList)
        adapter.setClickListener(this)
    }

    fun bindMoreClick() {
        with(itemView){
            findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener {
                clickListener.trackPlay(typeName, filter)
            }
        }
    }

    fun setupRecyclerView() {
        with(itemView) {
            findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        }
    }

    fun bindHeader() {
        with(itemView) {
            // The link is made visible first, since a recycled holder may still have it gone from
            // an earlier bind.
            findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
            if(hideSeeMore){
                findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
            }else if (mDataManager.dynamicCardIsEnable){
                findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("view_all")
            }else {
                findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("see_more")
            }

            // toUpperCase follows the device's default locale.
            findViewById<TextViewCustom>(ViewIds.tvTitle).text = typeName.toUpperCase()
        }
    }

    fun bindMoreStyle() {
        with(itemView) {
            if (mDataManager.dynamicCardIsEnable){
                findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
            }else{
                findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(mDataManager.informationColor)
                // Color.parseColor throws IllegalArgumentException if informationColor is not a
                // colour string it can parse.
                findViewById<ImageView>(ViewIds.imgSeeMore).setColorFilter(Color.parseColor(mDataManager.informationColor) )
            }
        }
    }

    override fun onItemClick(mPublicLearning: PublicLearning) {
        // Opens the detail by the item's id from the activity captured at construction.
        PublicLearningActivity.startActivity(activity, mPublicLearning.id)
    }

}
