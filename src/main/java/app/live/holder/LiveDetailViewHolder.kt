/*
 * Fills the detail section of a live item: content type, category, content provider, a list of
 * instructors and tags. The category, provider and instructor rows open their own detail screens
 * when tapped, and tag clicks are reported through the given listener. bindData runs once from
 * init and reads only the Live and DataManager passed in. Sections whose data is absent are hidden
 * instead of filled.
 */
package app.live.holder

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import style.loadCircularImage
import style.loadImageWithDefaultIcon

class LiveDetailViewHolder(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mLive: Live,
    private val tagContentClickListener: TagViewBuilder.TagClickListener
) : RecyclerView.ViewHolder(itemView) {

    init {
        bindData()
    }

    /**
     * The content type line uses !! on the content type code, so a Live without a content type or
     * code throws NullPointerException here.
     */
    fun bindData() {
        //content type
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentType).text = String.format(
            "%s: %s",
            mDataManager.getDict("content_type"),
            mDataManager.getDict(mLive.content_type?.code!!)
        )

        val cat = mLive.category
        // The category row is hidden when the name is null or empty; a click passes the category
        // id, or 0 when it is absent.
        if (cat?.name ==null || cat.name.isEmpty()){
            itemView.findViewById<LinearLayout>(ViewIds.linearCat).visibility = View.GONE
        }else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryLabel).text =
                String.format("%s:", mDataManager.getDict("category"))
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = mLive.category?.name
            (itemView.findViewById<TextViewCustom>(ViewIds.tvCategory)).setOnClickListener{
                NewCategoryDetailActivity.start(itemView.context as Activity,mLive.category?.id?:0)
            }

        }

        // content Provider
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentProviderLabel).text = mDataManager.getDict("content_provider")
        // apply on a nullable provider still runs its block, so a missing provider loads a null
        // image and sets a null name.
        mLive.provider.apply {
            itemView.findViewById<ImageView>(ViewIds.imgProvider).loadCircularImage(this?.image)
            mLive.provider?.name.apply {
                itemView.findViewById<TextViewCustom>(ViewIds.tvContentProvider).text = this
            }
        }
        //content Provider Click
        itemView.findViewById<LinearLayout>(ViewIds.linearContentProviderPerson).setOnClickListener{
            // The provider id is a string parsed to an int; a missing id becomes 0, and a
            // non-numeric one throws NumberFormatException.
            ContentProviderDetailActivity.LAUNCHER.launch(itemView.context as Activity, Integer.parseInt(mLive.provider?.id?:"0"))
        }
        // instructor
        val instructorCount = mLive.instructor_list?.size
        itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorCount).text = String.format(
            "%s (%d)", mDataManager.getDict("instructor"),
            instructorCount
        )
        val instructorList = mLive.instructor_list

        if (instructorList!=null){
            for (instructor in instructorList) {
                //dynamic view create
                val dynamicView = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.vh_item_instructors, null, false)
                // The row was inflated without a parent, so its root layout params are dropped and
                // addView gives it the LinearLayout defaults.
                dynamicView.findViewById<CircleImageView>(ViewIds.imgInstructor).loadImageWithDefaultIcon(instructor.image)
                dynamicView.findViewById<TextViewCustom>(ViewIds.tvInstructorsName).text = instructor.name
                dynamicView.setOnClickListener{
                    InstructorDetailActivity.startActivity(dynamicView.context as Activity, instructor.id)
                }

                // Rows are appended to whatever the container already holds; unlike the tag
                // section, nothing is cleared first.
                itemView.findViewById<LinearLayout>(ViewIds.llInstructorsPerson).addView(dynamicView) //Add the dynamic view in the linear layout.
            }
        } else {
            itemView.findViewById<View>(ViewIds.view).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorCount).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.llInstructorsPerson).visibility = View.GONE
        }


        //tag
        mLive.tag_list?.let {
            if (it.isNotEmpty()){
                itemView.findViewById<TextViewCustom>(ViewIds.tvTagLabel).text = String.format(
                    "%s%s",
                    mDataManager.getDict("tag"),":"
                )
                itemView.findViewById<ConstraintLayout>(ViewIds.constraintTag).visibility = View.VISIBLE
                // Existing tag views are removed before the tags are rebuilt, so they are not
                // duplicated.
                itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeAllViews()
                TagViewBuilder(itemView.context).addTagContents(
                    itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag), mLive.tag_list, mDataManager, tagContentClickListener
                )
            }
            else{
                itemView.findViewById<ConstraintLayout>(ViewIds.constraintTag).visibility = View.GONE
            }
        }?:run {
            // A null tag list hides the tag section, just as an empty one does.
            itemView.findViewById<ConstraintLayout>(ViewIds.constraintTag).visibility = View.GONE
        }
    }
}
