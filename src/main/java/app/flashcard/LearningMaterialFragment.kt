/*
 * Hosts one RecyclerView that shows a learning material through the
 * LearningMaterialDetailNavigator adapter. newInstance packs the material, criteria, reviews and
 * three flags into the arguments. onCreate injects dependencies and restores saved state,
 * onCreateView reads the arguments again, and onViewCreated hands everything to the adapter. Every
 * listener is taken from the host context in onAttach and passed on to the adapter, and the
 * fragment itself receives review submits and relays them to the host's ReviewListener.
 */
package app.flashcard

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.flashcard.UgcMaterialPresenter as PlayViewHolder
import app.learning2.FilterViewHolder
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailNavigator
import com.talsazo.hrd.util.Closable
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.view_recyclerview.*

class LearningMaterialFragment : BaseFragment(), ReviewDialog.ReviewListener {

    // isReviewable and isPlayable are set directly on the instance and are also put in the
    // arguments, so they are read back after the fragment is recreated.
    private var isReviewable = false
    private var isPlayable = false
    // isStandalone is not set by newInstance, only by readArguments, so it stays false until
    // onCreateView has run.
    private var isStandalone = false

    // Assigned nowhere in this class, so setupViews throws UninitializedPropertyAccessException
    // unless it was set before the view is created.
    lateinit var adapter: LearningMaterialDetailNavigator
    lateinit var mLearningMaterial: LearningMaterial
    lateinit var mDataManager: DataManager

    // criteria and reviews may be null; null is stored as is in the arguments and saved state, and
    // is passed on to the adapter.
    private var criteria: Criteria? = null
    private var reviews: BaseResponseList? = null

    // Set in onAttach; onSubmit forwards to it.
    private lateinit var reviewListener: ReviewListener

    private lateinit var tagClickListener: TagViewBuilder.LearningTagClickListener
    private lateinit var filterClickListener: FilterViewHolder.FilterClickListener
    private lateinit var playListener: PlayViewHolder.PlayListener

    private lateinit var enrollClickedListener: Dismissible
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
    private lateinit var materialListener: Closable

    // The layout must contain rvLearningContent, which setupViews reaches through the synthetic
    // view import.
    override fun getLayoutId() = R.layout.view_recyclerview

    companion object {

        /**
         * The isResubmit parameter becomes the reviewable flag, stored under ARG_IS_REVIEWABLE.
         */
        fun newInstance(
            mLearningMaterial: LearningMaterial,
            criteria: Criteria?,
            reviews: BaseResponseList?,
            isResubmit: Boolean,
            isPlayable: Boolean,
            isStandalone: Boolean
        ): LearningMaterialFragment {
            val fragment = LearningMaterialFragment()
            val args = Bundle()
            // The same keys are used in onSaveInstanceState and restoreState, so both paths read
            // one set of names.
            args.putParcelable("STATE_CONTENT", mLearningMaterial)
            args.putParcelable("STAT_GAMI", criteria)
            args.putParcelable("STAT_REVIEW", reviews)
            args.putBoolean("ARG_IS_STANDALONE", isStandalone)
            args.putBoolean("ARG_IS_REVIEWABLE", isResubmit)
            args.putBoolean("ARG_IS_PLAYABLE", isPlayable)
            fragment.arguments = args
            // These assignments become the fallbacks that readArguments uses when a flag key is
            // missing from the arguments.
            fragment.isReviewable = isResubmit
            fragment.isPlayable = isPlayable
            return fragment
        }
    }

    // Each saved value replaces the current one only when it is present. Otherwise the current
    // value is kept.
    private fun restoreState(savedInstanceState: Bundle) {
        // The right side of each elvis is read only when the key is missing; a bundle written by
        // onSaveInstanceState always holds STATE_CONTENT, so the material comes from that bundle.
        mLearningMaterial = savedInstanceState.getParcelable("STATE_CONTENT") ?: mLearningMaterial
        criteria = savedInstanceState.getParcelable("STAT_GAMI") ?: criteria
        reviews = savedInstanceState.getParcelable("STAT_REVIEW") ?: reviews
    }

    fun readArguments() {
        // With no arguments the block is skipped, and every field keeps its current value.
        arguments?.let {
            // The material argument is required, and this throws if the fragment was made without
            // newInstance.
            mLearningMaterial = it.getParcelable("STATE_CONTENT")!!
            criteria = it.getParcelable("STAT_GAMI")
            reviews = it.getParcelable("STAT_REVIEW")

            // isStandalone has no fallback, so a missing key gives false, while the other two
            // flags fall back to the values already on the instance.
            isStandalone = it.getBoolean("ARG_IS_STANDALONE")
            isReviewable = it.getBoolean("ARG_IS_REVIEWABLE", isReviewable)
            isPlayable = it.getBoolean("ARG_IS_PLAYABLE", isPlayable)
        }
    }

    // EVENT LISTENERS
    override fun onSubmit(dialog: Dialog, message: String, rating: Int, recommend: Boolean) {
        // The fragment passes itself to the adapter in setupViews, and each submit is relayed
        // unchanged to the host's ReviewListener.
        reviewListener.onSubmit(dialog, message, rating, recommend)
    }

    // The host activity must implement every listener interface below, or one of the casts throws
    // ClassCastException.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        reviewListener = context as ReviewListener
        tagClickListener = context as TagViewBuilder.LearningTagClickListener
        filterClickListener = context as FilterViewHolder.FilterClickListener
        enrollClickedListener = context as Dismissible
        addToPlaylistListener = context as PlaylistActions.OnAddToPlaylistListener
        materialListener = context as Closable
        playListener = context as PlayViewHolder.PlayListener
    }

    // Injection runs first, because dataManagerUtils is used right after it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        // Read again in onCreateView, so the field follows dataManagerUtils at each view creation.
        mDataManager = dataManagerUtils.dataManager

        if (savedInstanceState != null) {
            // This runs before readArguments in onCreateView, which then overwrites the material,
            // criteria and reviews with the arguments whenever arguments exist.
            restoreState(savedInstanceState)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mDataManager = dataManagerUtils.dataManager
        // Arguments are read on every view creation, so the values come from the arguments again
        // after a back-stack return.
        readArguments()
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    // Only the three parcelables are saved; the flags are not, and they come back from the
    // arguments instead.
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("STATE_CONTENT", mLearningMaterial)
        outState.putParcelable("STAT_GAMI", criteria)
        outState.putParcelable("STAT_REVIEW", reviews)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has read the arguments, so the adapter gets the current material
        // and flags.
        setupViews()
    }

    // The progress passed on is mLearningMaterial.transaction?.progress, which is null when the
    // material has no transaction.
    open fun setupViews() {

        // adapter is lateinit and is never assigned here, so it must be injected before setupViews
        // runs. The content list starts empty.
        adapter.setData(
            requireBaseActivity(),
            mDataManager,
            mLearningMaterial,
            mLearningMaterial.transaction?.progress,
            ArrayList(),
            criteria,
            reviews,
            isReviewable,
            isPlayable,
            isStandalone
        )
        // The listeners come from onAttach, and the fragment itself fills the second slot.
        adapter.setClickListeners(
            tagClickListener,
            this,
            filterClickListener,
            playListener,
            enrollClickedListener,
            addToPlaylistListener,
            materialListener
        )

        // A new vertical layout manager is made on each call, tied to the activity context.
        val layoutManager = LinearLayoutManager(requireBaseActivity())
        rvLearningContent.layoutManager = layoutManager
        rvLearningContent.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Must be implemented by the host, which onAttach casts to it; it receives the dialog, text,
    // rating and recommend flag exactly as onSubmit got them.
    interface ReviewListener {
        fun onSubmit(d: Dialog, description: String, rating: Int, recommend: Boolean)
    }
}
