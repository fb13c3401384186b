/*
 * Binds one titled section of PublicLearning items: a header with the uppercased type name, an
 * optional see-more link, and a horizontal RecyclerView driven by a new PublicLearningAdapter.
 * bind stores its three arguments first because every setup step reads those fields, then runs the
 * steps in a fixed order so the adapter exists before setupRecyclerView attaches it. Item taps
 * come back from the adapter through onItemClick and see-more taps through onSeeMoreClicked, and
 * both are forwarded to the SectionListener, with the see-more tap carrying the stored typeName.
 */
package app.publiclearning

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
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes
import java.util.Locale

class SectionViewHolder(private val context: Context, itemView: View, private val dataManager: DataManager, private val clickListener: SectionListener) : RecyclerView.ViewHolder(itemView), PublicLearningAdapter.ItemClickListener {
    private var hideSeeMore: Boolean = false
    private var typeName: String = ""
    /**
     * Both lateinit fields are first set during bind, so calling a setup method before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: PublicLearningAdapter
    private lateinit var publicLearningList: List<PublicLearning>
    init {
        val activity = context as Activity
    }
    private fun onSeeMoreClicked(view: View) {
        clickListener.onViewAllClick(typeName)
    }

    /**
     * Each bind builds a new adapter, so a recycled holder never keeps the previous section's
     * adapter or list.
     */
    fun bind(typeName: String,publicLearningList: List<PublicLearning> ,hideSeeMore: Boolean) {
        this.typeName = typeName
        this.publicLearningList = publicLearningList
        this.hideSeeMore = hideSeeMore

        hideIfEmpty()
        setupHeader()
        setupSeeMoreStyle()
        setupSeeMoreClick()
        setupAdapter()
        setupRecyclerView()
    }

    fun hideIfEmpty(){
        // Only an empty list changes the layout, setting the root view's height to zero, while a
        // non-empty list leaves the height as it was.
        if(publicLearningList.isEmpty()) itemView.rootView.layoutParams.height = 0
    }
    fun setupAdapter(){
        adapter = PublicLearningAdapter()
        adapter.setData(context, dataManager, publicLearningList)
        adapter.setClickListener(this)
    }
    fun setupSeeMoreClick(){
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener { onSeeMoreClicked(it) }
    }
    fun setupRecyclerView(){
        // The layout manager is replaced on every bind with a horizontal one that is not reversed.
        itemView.findViewById<RecyclerView>(ViewIds.rvPublicLearning).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(ViewIds.rvPublicLearning).adapter = adapter
    }
    fun setupHeader(){
        // header text
        if(hideSeeMore){
            // With hideSeeMore the link is hidden; otherwise it is made visible again.
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
        }else{
            itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
            // setupSeeMoreStyle checks the same flag, so the link text and its colour switch
            // together.
            if(dataManager.dynamicCardIsEnable){
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("view_all")
            } else{
                itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = dataManager.getDict("see_more")
            }
        }
        // The title is set whether or not the link is hidden, and it is uppercased with the
        // device's default locale.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTypeName).text = typeName.uppercase(Locale.getDefault())
    }
    fun setupSeeMoreStyle(){
        if(dataManager.dynamicCardIsEnable){
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
        }else{
            // informationColor must be a string that Color.parseColor accepts, such as "#RRGGBB",
            // otherwise parseColor throws IllegalArgumentException.
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(dataManager.informationColor)
            itemView.findViewById<ImageView>(ViewIds.imgSeeMore).setColorFilter(Color.parseColor(dataManager.informationColor))
        }
    }

    interface SectionListener {
        fun onItemClick(publicLearning: PublicLearning)
        /**
         * Receives the section's typeName, so the listener can tell which section asked to see all
         * its items.
         */
        fun onViewAllClick(typeName:String)
    }
    /**
     * Adapter item taps are forwarded unchanged to the section listener.
     */
    override fun onItemClick(mPublicLearning: PublicLearning) {
        clickListener.onItemClick(mPublicLearning)
    }
}
