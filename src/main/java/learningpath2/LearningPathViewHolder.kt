/*
 * Renders one titled row of learning paths, with a "see more" header and a horizontal list of
 * cards. bind stores the row's data and calls render. If the list is empty, render collapses the
 * row; otherwise it restores the row's saved size and rebuilds the header, styling, click handler,
 * inner adapter and recycler view. The holder also listens for card clicks from its inner adapter
 * and opens the chosen path's schedule detail.
 */
package learningpath2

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
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.util.AnalyticsTracker
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import java.util.Locale
import style.setTextColorHex
import style.setTextColorRes

class LearningPathViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val clickListener: AnalyticsTracker) : RecyclerView.ViewHolder(itemView), LearningPathCallbacks.LearningPathClickListener {

  private lateinit var mLearningPathList: List<LearningPath>
  private lateinit var adapter: LearningPathCallbacks
  private var hideSeeMore: Boolean = false
  private val activity = context as Activity
  private var typeName = ""
  private var filter = ""
  private var defaultHeight: Int? = null
  private var defaultMargins: RecyclerView.LayoutParams? = null

  fun bind(
    typeName: String,
    typeNameWithoutTrans: String,
    mLearningPathList: List<LearningPath>,
    filter: String = "",
    hideSeeMore: Boolean = false
  ) {
    this.typeName = typeName
    this.mLearningPathList = mLearningPathList
    this.hideSeeMore = hideSeeMore
    this.filter = filter
    render()
  }

  /**
   * Reports the "see more" tap to the tracker with the row's type name, the filter and the first
   * path's type, falling back to 1 when the list is empty.
   */
  private fun onCardClicked(view: View) {
    clickListener.trackItemClick(
      typeName,
      filter,
      mLearningPathList.firstOrNull()?.type_learning_path ?: 1
    )
  }

  fun render(){
    if(mLearningPathList.isEmpty()){
      itemView.layoutParams.apply {
        // The margins and height are saved only the first time the row collapses, so a later
        // render with items can restore them when this holder is reused.
        if (defaultMargins == null) defaultMargins = RecyclerView.LayoutParams(itemView.layoutParams as ViewGroup.MarginLayoutParams)
        LayoutUtils.setMargins2(context, this as RecyclerView.LayoutParams, 0, 0, 0, 0, itemView)
        if (defaultHeight == null) defaultHeight = itemView.rootView.layoutParams.height
        itemView.rootView.layoutParams.height = 0
      }
    } else {
      // Values are restored only if the row collapsed earlier; otherwise the layout params stay as
      // inflated.
      defaultHeight?.let { itemView.rootView.layoutParams.height = it }
      defaultMargins?.let { (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) }
      setupHeader()
      setupSeeMoreStyle()
      setupClickListener()
      // The adapter is created before setupRecyclerView, which reads the lateinit field and would
      // throw if it were still unset.
      setupAdapter()
      setupRecyclerView()
    }
  }

  fun setupAdapter() {
    // A new adapter is built on every render, so each bind replaces the inner list rather than
    // updating it.
    adapter = LearningPathCallbacks()
    adapter.setup(context, mDataManager, mLearningPathList)
    adapter.setClickListener(this)
  }

  fun setupClickListener() {
    itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).setOnClickListener(::onCardClicked)
  }

  fun setupRecyclerView() {
    itemView.findViewById<RecyclerView>(ViewIds.rvLearningPath).apply {
      layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
      adapter = this@LearningPathViewHolder.adapter
    }
  }

  fun setupHeader(){
    if(hideSeeMore){
      itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.GONE
    } else {
        itemView.findViewById<LinearLayout>(ViewIds.layoutSeeMore).visibility = View.VISIBLE
        if(mDataManager.dynamicCardIsEnable){
          itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("view_all")
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).text = mDataManager.getDict("see_more")
        }
    }
    itemView.findViewById<TextViewCustom>(ViewIds.tvTypeName).apply {
      // For example, "courses" becomes "COURSES", using the device's default locale.
      text = typeName.uppercase(Locale.getDefault())
    }
  }

  fun setupSeeMoreStyle(){
    if(mDataManager.dynamicCardIsEnable){
      itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorRes(R.color.gray)
    } else {
        itemView.findViewById<TextViewCustom>(ViewIds.tvSeeMore).setTextColorHex(mDataManager.informationColor)
        // Color.parseColor throws IllegalArgumentException unless informationColor is in a form it
        // accepts, such as "#RRGGBB".
        itemView.findViewById<ImageView>(ViewIds.ivSeeMore).setColorFilter(Color.parseColor(mDataManager.informationColor))
    }
  }

  /**
   * The inner adapter's cards call this, because setupAdapter registers this holder as their
   * listener.
   */
  override fun onLearningPathClick(learningPath: LearningPath) {
    LearningPathScheduleDetailActivity.launch(activity, learningPath.id, learningPath.type_learning_path)
  }
}
