/*
 * Adapter for a class list with a header row at position 0 followed by one row per classesList
 * entry. Adapter position p therefore shows classesList[p - 1], and the item count is the list
 * size plus one. Null entries render as loading rows and the others as class cards. setup must run
 * before use because context, dataManager and classesList are lateinit, and setClickListener must
 * run before any row is clicked. updateClassesList swaps in a list and redraws every row.
 */
package com.talsazo.hrd.ui.main.content.main.classprogram.detail.type

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.ClassesProgram
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.vh_class_program_upcoming.view.*
import style.inflate
import style.setGradientColorHexAlpha
import style.setTextColorHex

class ClassProgramTypeNavigator @Inject constructor() :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  lateinit var context: Context
  /**
   * Holds the totalCount given to setup; the header row passes it to bindContentType.
   */
  private var type: Int = 0
  private var totalItems: Int = 0

  private lateinit var classesList: ArrayList<ClassesProgram?>
  private lateinit var clickListener: ClassProgramClickListener
  private lateinit var dataManager: DataManager

  /**
   * Loading rows get no data, only the margins below.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    if (holder is ContentCountViewHolder) {
      holder.bindContentType(type, "event_type_event")
    } else if (holder is ClassViewHolder) {
      holder.bind(classesList[position - 1]!!)
    }

    // Margins apply only when totalItems > 1, that is, when the list has at least one entry.
    // Position 1 passes 8 for all four values, later positions pass 0 as the second value, and the
    // header at position 0 keeps its layout.
    val params = holder.itemView.layoutParams as RecyclerView.LayoutParams

    // Kalo brg pertama
    if (position == 1 && totalItems > 1) {
      LayoutUtils.setMargins2(context, params, 8, 8, 8, 8, holder.itemView)
    } else if (position != 0 && totalItems > 1) {
      LayoutUtils.setMargins2(context, params, 8, 0, 8, 8, holder.itemView)
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      TYPE_TOTAL -> {
        val view = parent.inflate(R.layout.view_total)
        ContentCountViewHolder(parent.context, view, dataManager)
      }
      TYPE_ITEM -> {
        ClassViewHolder(
          parent.inflate(R.layout.vh_class_program_upcoming),
          clickListener
        )
      }
      else -> {
        val view = parent.inflate(R.layout.view_loading_item)
        LoadingViewHolder(view)
      }
    }
  }

  /**
   * Keeps the caller's list itself and recounts the rows: a list of 11 entries gives 12 rows.
   */
  fun updateClassesList(mClassesList: ArrayList<ClassesProgram?>) {
    classesList = mClassesList
    totalItems = classesList.size + 1

    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return totalItems
  }

  /**
   * Position 0 is the header; beyond that, a null entry is a loading placeholder.
   */
  override fun getItemViewType(position: Int): Int {
    return when {
      position == 0 -> TYPE_TOTAL
      classesList[position - 1] == null -> TYPE_LOADING
      else -> TYPE_ITEM
    }
  }

  fun setClickListener(classesProgramClickListener: ClassProgramClickListener) {
    clickListener = classesProgramClickListener
  }

  interface ClassProgramClickListener {
    fun onClassSelected(id: Int)
  }

  inner class ClassViewHolder(itemView: View, classesProgramClickListener: ClassProgramClickListener) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * A missing name shows empty and a missing code shows "- ". A missing label is looked up as an
     * empty key for both its text and its color. The date panel is tinted with the label color at
     * 0.3 alpha.
     */
    fun bind(mClasses: ClassesProgram) {
      itemView.tv_name.text = (mClasses.name ?: "")
      itemView.tv_classes_code.text =
        String.format("%s : %s", dataManager.getDict("id"), mClasses.code ?: "- ")
      itemView.tvLabel.text = (dataManager.getDict(mClasses.label ?: ""))
      val mLabelColor = ColorShadeUtils.getLabelColor(dataManager, mClasses.label ?: "")

      itemView.tvLabel.setTextColorHex(mLabelColor)
      itemView.layoutDate.setGradientColorHexAlpha(mLabelColor, 0.3f)

      val mClassesDate = DateTimeUtil.normalizeDateTime(mClasses.datetime_start)
      itemView.tv_month.text = DateTimeUtil.formatMonthYear(mClassesDate)
      itemView.tv_day.text = DateTimeUtil.formatDayOfMonth(mClassesDate)

      /** update count information */
      val mCapacity = mClasses.capacity ?: 0
      val mTransactionCount = mClasses.count_transaction ?: 0

      // A missing capacity or transaction count is passed as 0.
      EnrollmentHelper.updateEnrolledCount(
        mCapacity,
        mTransactionCount,
        dataManager,
        itemView.tvEnrolled,
        itemView.layoutUnlimited,
        itemView.tvUnlimited
      )

      // Reads the adapter's clickListener at click time and passes it the class id.
      itemView.setOnClickListener {
        clickListener.onClassSelected(mClasses.id)
      }
    }
  }

  fun setActivity(activity: Activity) {}


  /**
   * context must be an Activity or the cast in setActivity's call throws.
   */
  fun setup(
    context: Context,
    mDataManager: DataManager,
    mClassesList: ArrayList<ClassesProgram?>,
    totalCount: Int
  ) {
    this.context = context
    setActivity(context as Activity)

    this.dataManager = mDataManager
    this.classesList = mClassesList
    this.type = totalCount
    this.totalItems = classesList.size + 1
  }

  companion object {
    private const val TYPE_TOTAL = 0
    private const val TYPE_ITEM = 1
    private const val TYPE_LOADING = 2
  }
}
