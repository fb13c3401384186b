/*
 * Shows a learning material's point summary in a list row and opens the criteria detail screen
 * when the criteria area is tapped. Binding runs once, from the constructor. With non-empty
 * criteria results and forceShow off, bindPoints fills the point label and sets the click handler;
 * otherwise collapse shrinks the row to nothing. The label shows total points until the material's
 * transaction has a progress value, and current points after that.
 */
package app.flashcard

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.ui.main.criteria.CriteriaDetailActivity
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.setImageDrawableRes
import style.setImageTintRes
import style.setTextColorRes
import app.ui.ChoiceFormatter
import java.text.NumberFormat
import java.util.Locale

class CriteriaHolder(private val context: Context, itemView: View, mDataManager: DataManager, criteria: Criteria?, mLearningMaterial: LearningMaterial, forceShow : Boolean): RecyclerView.ViewHolder(itemView) {

    private val dataManager = mDataManager
    private val criteria = criteria
    private val learningMaterial = mLearningMaterial
    private val forceShow = forceShow

    init {
        val criteriaArray = criteria?.results

        // A null criteria and an empty results list both count as empty here.
        if(!criteriaArray.isNullOrEmpty() && !forceShow) {
            //Bind points if criteria exist and forceShow is not set
            bindPoints()
        }else{
            // No criteria exist or forceShow is set, everything hidden
            collapse()
        }
    }

    /**
     * Hides the row by zeroing all four margins through LayoutUtils.setMargins2 and setting the
     * height of itemView's root view to 0. itemView must already carry RecyclerView.LayoutParams,
     * or the cast throws.
     */
    fun collapse() {
        val i = itemView
        val params = i.layoutParams as RecyclerView.LayoutParams
        LayoutUtils.setMargins2(context, params, 0, 0, 0, 0, i)
        itemView.rootView.layoutParams.height = 0
    }

    fun bindPoints(){
        val i = itemView
        val criteriaArray = criteria?.results
        if(criteriaArray.isNullOrEmpty() || forceShow){
            collapse()
        }


        val pointView = i.findViewById<View>(ViewIds.layoutPoint)
        pointView.findViewById<ImageView>(ViewIds.ic).setImageDrawableRes(R.drawable.ic_v2_point)
        pointView.findViewById<ImageView>(ViewIds.ic).setImageTintRes(R.color.white)
        pointView.findViewById<TextViewCustom>(ViewIds.tv).setTextColorRes( R.color.white)
        pointView.findViewById<ImageView>(ViewIds.ic).setBackgroundResource(R.drawable.circle_white_trans)

        // Example: with no progress and total_point 1500, the label reads the "total" dictionary
        // word, then 1,500 (US digit grouping), then the unit picked from "point_unit" for the
        // count 1500.
        if(learningMaterial.transaction?.progress == null){
            pointView.findViewById<TextViewCustom>(ViewIds.tv).text = String.format("%s %s %s", dataManager.getDict("total"),
                    NumberFormat.getNumberInstance(Locale.US).format(criteria?.total_point),
                    ChoiceFormatter.pickChoice(dataManager.getDict("point_unit"), criteria?.total_point?.toInt()))
        }else{
            pointView.findViewById<TextViewCustom>(ViewIds.tv).text = String.format("%s %s %s", dataManager.getDict("current"),
                    NumberFormat.getNumberInstance(Locale.US).format(criteria?.current_point),
                    ChoiceFormatter.pickChoice(dataManager.getDict("point_unit"), criteria?.current_point?.toInt()) )
        }

        // Each tap checks results again, so the detail screen opens only for non-empty criteria.
        // The cast requires the row's context to be an Activity.
        i.findViewById<ConstraintLayout>(ViewIds.layoutCriteria).setOnClickListener {
            val criteriaArray = criteria?.results

            if(criteriaArray.isNullOrEmpty().not()){
                CriteriaDetailActivity.start(i.context as Activity, dataManager, criteria, "course.course", learningMaterial.id)
            }
        }
    }
}
