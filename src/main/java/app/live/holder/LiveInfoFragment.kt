/*
 * Builds the detail panel for one live item, showing its content type, category, provider,
 * instructors and tags, with every label taken from the data manager's dictionary. onCreate must
 * run first, since onCreateView reads the three fields it may fill. onCreateView inflates the
 * layout, fills each section and hides any section that has no data. Taps on the category, the
 * provider or an instructor row open that item's detail activity. The view's context is cast to
 * Activity for this.
 */
package app.live.holder

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talsazo.hrd.BaseApplication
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

/**
 * Arguments arrive through lateinit fields set in newInstance; a fragment the system recreates
 * itself takes them back in onCreate: the live from its arguments, the rest from the application
 * and the activity.
 */
class LiveInfoFragment: androidx.fragment.app.Fragment() {
    /**
     * Reading any of these three before newInstance or onCreate has set them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mLive: Live
    lateinit var mDataManager: DataManager
    lateinit var tagContentClickListener: TagViewBuilder.TagClickListener

    /**
     * Emptied by clearViews when the view is destroyed, so entries do not outlive one view
     * lifetime.
     */
    val views = mutableMapOf<Int, android.view.View>()
    companion object Factory {
        fun newInstance(
            mLive: Live,
            mDataManager: DataManager,
            tagContentClickListener: TagViewBuilder.TagClickListener,
        ): LiveInfoFragment {

            val newFragment = LiveInfoFragment()
            newFragment.mLive = mLive
            newFragment.mDataManager = mDataManager
            newFragment.tagContentClickListener = tagContentClickListener
            // The Live is also put into the arguments as a Parcelable, because only the arguments
            // survive when the system recreates the fragment.
            newFragment.arguments = Bundle().apply { putParcelable(ARGS_LIVE, mLive) }
            return  newFragment
        }

        private const val ARGS_LIVE = "ARGS_LIVE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when newInstance already set the fields; otherwise the hosting activity must
        // implement TagClickListener or the cast below throws ClassCastException.
        if (!::mLive.isInitialized) {
            mLive = requireArguments().getParcelable(ARGS_LIVE)!!
            mDataManager = BaseApplication.getInstance(requireContext()).applicationComponent!!.dataManager
            tagContentClickListener = requireActivity() as TagViewBuilder.TagClickListener
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated with no parent, so the layout root's layout_* attributes have no container to
        // resolve against.
        val view = LayoutInflater.from(context).inflate(R.layout.vh_detail_content_provider_detail,null,false)

        // content_type and its code are forced non-null, so a live without them throws here; the
        // text reads "<label>: <translated code>".
        view.findViewById<TextViewCustom>(ViewIds.tvContentType).text = String.format("%s: %s",mDataManager.getDict("content_type"), mDataManager.getDict(mLive.content_type?.code!!))

        // Stays false unless the category exists and has a non-empty name, in which case the whole
        // category row is hidden below.
        var hasCategory = false
        mLive.category?.let {
            if (!it.name.isNullOrEmpty()) {
                view.findViewById<TextViewCustom>(ViewIds.tvCategoryTitle).text = String.format("%s:",mDataManager.getDict("category"))
                view.findViewById<TextViewCustom>(ViewIds.tvCategoryName).text = mLive.category?.name
                hasCategory = true
                view.findViewById<TextViewCustom>(ViewIds.tvCategoryName).setOnClickListener {
                    openCategoryDetail(view)
                }
            }
        }

        if (!hasCategory) {
            view.findViewById<LinearLayout>(ViewIds.layoutCategory).visibility = GONE
        }

        view.findViewById<TextViewCustom>(ViewIds.tvContentProviderTitle).text = mDataManager.getDict("content_provider")

        view.findViewById<android.widget.ImageView>(ViewIds.imgProvider).loadCircularImage(mLive.provider?.image)

        view.findViewById<TextViewCustom>(ViewIds.tvProviderName).text = mLive.provider?.name
        view.findViewById<LinearLayout>(ViewIds.layoutProvider).setOnClickListener {
            openContentProviderDetail(view)
        }

        // A null list yields null here, and the title shows the count, for example three
        // instructors give "<label> (3)".
        val numberOfInstructors = mLive.instructor_list?.size
        view.findViewById<TextViewCustom>(ViewIds.tvInstructorTitle).text = String.format("%s (%d)",mDataManager.getDict("instructor"), numberOfInstructors)

        // An empty list adds no rows but keeps the section visible with a count of 0; only a null
        // list hides the divider, title and container.
        mLive.instructor_list?.let {

            for (instructor in it) {
                val instructorView = LayoutInflater.from(view.context).inflate(R.layout.vh_item_instructors,null,false)

                instructorView.findViewById<CircleImageView>(ViewIds.imgInstructor).loadImageWithDefaultIcon(instructor.image)
                instructorView.findViewById<TextViewCustom>(ViewIds.tvInstructorName).text = instructor.name
                instructorView.setOnClickListener {
                    // Here it is the tapped row view, whose context opens the instructor screen.
                    openInstructorDetail(it, instructor)
                }
                view.findViewById<LinearLayout>(ViewIds.layoutInstructors).addView(instructorView)
            }

        } ?: kotlin.run {
            view.findViewById<android.view.View>(ViewIds.viewInstructorDivider).visibility = GONE
            view.findViewById<TextViewCustom>(ViewIds.tvInstructorTitle).visibility = GONE
            view.findViewById<LinearLayout>(ViewIds.layoutInstructors).visibility = GONE
        }

            val tagList = mLive.tag_list
            // The tag block is shown only for a non-null, non-empty list.
            val hasTag = tagList != null && !tagList.isEmpty()
            if (hasTag) {
                view.findViewById<TextViewCustom>(ViewIds.tvTagTitle).text = String.format("%s%s",mDataManager.getDict("tag"),":")
                view.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.layoutTag).visibility =
                    VISIBLE

                // Existing children are cleared first so the container holds only this live's
                // tags.
                view.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeAllViews()

                TagViewBuilder(view.context).addTagContents(
                    view.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                    mLive.tag_list,
                    mDataManager,
                    tagContentClickListener
                )
            } else {
                view.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(ViewIds.layoutTag).visibility =
                    GONE
            }

        return view
    }

    private fun openCategoryDetail(view: android.view.View) {
        // A missing category falls back to id 0.
        NewCategoryDetailActivity.start(view.context as Activity, mLive.category?.id ?: 0)
    }

    private fun openContentProviderDetail(view: android.view.View) {
        // The provider id is a String parsed to Int, "0" is used when there is no provider, and a
        // non-numeric id throws NumberFormatException.
        ContentProviderDetailActivity.launch(view.context as Activity, (mLive.provider?.id ?: "0").toInt())
    }


    private fun openInstructorDetail(view: android.view.View, instructor: com.talsazo.hrd.data.model.response.success.instructor.Instructor) {
        InstructorDetailActivity.startActivity(view.context as Activity, instructor.id)
    }


    fun clearViews() {
        views.clear()
    }

    /**
     * clearViews runs after the superclass has torn down the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        clearViews()
    }

}
