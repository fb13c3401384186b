/*
 * Shows the review list for a learning material when the response says a review exists, and
 * collapses the row otherwise. bind runs from the constructor. setupAdapter converts the raw
 * results into ReviewMessage objects and builds a ReviewAdapter with the response's review, the
 * user review and the dialog listener; setupRecycler then attaches it. The adapter is lateinit, so
 * that order is required.
 */
package app.flashcard

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.course.ReviewMessage
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.LayoutUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import review.ui.ReviewAdapter

class ReviewHolder(private val context: Context, itemView: View, mDataManager: DataManager, mLearningMaterial: LearningMaterial, list: BaseResponseList?, dialogReviewClickListener: ReviewDialog.ReviewListener): RecyclerView.ViewHolder(itemView) {

    private lateinit var adapter : ReviewAdapter
    private val dataManager = mDataManager
    private val learningMaterial = mLearningMaterial
    private val courseResponseList = list
    private val reviewClickListener = dialogReviewClickListener
    private val activity = context as Activity

    init {
        bind()
    }

    fun bind(){
        val i = itemView

        // A null list, a null review, or an is_review that is false or null all take the collapse
        // branch. So setupAdapter only runs with a non-null list, and its !! on courseResponseList
        // cannot fail from this call.
        val isTransactionComplete = courseResponseList?.review?.is_review == true

        if(isTransactionComplete){
            setupAdapter()
            setupRecycler()
            onEmpty()
        }else{
            val params = i.layoutParams as RecyclerView.LayoutParams
            LayoutUtils.setMargins2(context, params, 0, 0, 0, 0, i)
            itemView.rootView.layoutParams.height = 0
        }
    }

    /**
     * Subclassing TypeToken keeps the generic element type at runtime, which Gson needs in order
     * to build ReviewMessage instances instead of maps.
     */
    class ReviewMessageListType : TypeToken<Collection<ReviewMessage?>?>() {}
    fun setupAdapter(){
        var reviewMessages : ArrayList<ReviewMessage?> = ArrayList()
        // Null results become an empty list, which gives an empty JSONArray and no messages.
        val criteriaList: Collection<ReviewMessage> = with (courseResponseList?.results ?: ArrayList()) {
            // Round-trip the raw results through JSON to get typed review messages
            val gson = Gson()
            val o = JSONArray(this)
            return@with gson.fromJson<Collection<ReviewMessage>>(o.toString(), ReviewMessageListType().type)
        }
        reviewMessages.addAll(criteriaList)

        adapter = ReviewAdapter()
        // A flag passed to the adapter records whether the material's transaction has progress.
        adapter.setData(context, dataManager, reviewMessages, courseResponseList?.review, courseResponseList!!.user_review, false, learningMaterial.transaction?.progress != null,false, learningMaterial, false)
        adapter.setDialogClickListener(reviewClickListener)
    }

    fun setupRecycler(){
        itemView.apply {
            findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this.context)
            findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
        }
    }

    fun onEmpty(){

    }

}
