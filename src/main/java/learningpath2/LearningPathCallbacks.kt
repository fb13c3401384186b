/*
 * Adapts a list of learning paths to cards in a RecyclerView. setup must run before the list is
 * attached, because the context, data manager and list are lateinit and the item count is copied
 * from the list size at that moment. setClickListener must also run before any bind. The data
 * manager's dynamic card flag picks one card layout for every row, and LayoutUtils then sets each
 * bound row's margins by position.
 */
package learningpath2

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import learningpath.ui.LearningPathViewHolder as LearningPathHalfCardViewHolder
import learningpath.ui.LearningPathViewHolder3 as LearningPathNoDescriptionViewHolder
import style.ViewInflater

class LearningPathCallbacks : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  private var itemCount: Int = 0
  lateinit var context: Context
  private lateinit var mDataManager: DataManager
  private lateinit var mLearningPathList: List<LearningPath>
  private lateinit var clickListener: LearningPathClickListener

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // A holder of neither type is left unbound, but it still gets its margins set.
    when(holder) {
      is LearningPathHalfCardViewHolder -> holder.bind(mLearningPathList[position], clickListener)
      is LearningPathNoDescriptionViewHolder -> holder.bind(mLearningPathList[position], clickListener)
    }
    val layout = holder.itemView.layoutParams as RecyclerView.LayoutParams
    LayoutUtils.setMarginsForState(context, layout, holder.itemView, position)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when(viewType){
      // View type 0 (dynamic cards off) gives the half card layout; any other value, such as 1
      // when dynamic cards are on, gives the no-description layout.
      0 -> LearningPathHalfCardViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_card_learningpath_half), mDataManager)
      else -> LearningPathNoDescriptionViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_card_new_home_no_description), mDataManager)
    }
  }

  fun setup(context: Context, mDataManager: DataManager, mLearningPathList: List<LearningPath>) {
    this.apply {
      this.context  = context
      // The context must be an Activity, or this cast throws ClassCastException.
      setActivity(context as Activity)
      this.mDataManager = mDataManager
      this.mLearningPathList = mLearningPathList
      this.itemCount = mLearningPathList.size
    }
  }

  override fun getItemCount(): Int {
    return itemCount
  }

  override fun getItemViewType(position: Int): Int {
    return if(mDataManager.dynamicCardIsEnable) 1 else 0
  }

  fun setActivity(activity: Activity) {
    // The activity is not kept.
  }

  fun setClickListener(clickListener: LearningPathCallbacks.LearningPathClickListener) {
    this@LearningPathCallbacks.clickListener = clickListener
  }

  interface LearningPathClickListener{
    fun onLearningPathClick(learningPath: LearningPath)
  }

  companion object LearningPathAdapterMarker
}
