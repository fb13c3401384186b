/*
 * Renders one flash card page and lets the user answer a quiz on it. The card ids and flags come
 * from the fragment arguments. loadCard asks the presenter for the card's components, and
 * renderCard turns each component into a child view of the component layout, sized and placed by
 * percentages of the container. A questionnaire component fills a recycler view through the
 * injected adapter. A chosen answer goes to the presenter, which then reloads and re-renders the
 * card. View lookups go through a per-fragment cache that is emptied in onDestroyView.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlin.math.roundToInt
import app.flashcard.QuizAnswerViewHolder
import style.loadCircularImage
import style.setBackgroundTintHex
import style.setTextColorHex
import video.CardVideoView

/**
 * Acts as the presenter's view and as the quiz click listener for the answer rows, so both card
 * loading and answer taps come back into this class.
 */
class FlashCardFragment : BaseFragment(), FlashCardPreviewView, QuizAnswerViewHolder.QuizClickListener {

    /**
     * Injected in both onCreate and onCreateView; attachView is called in onCreateView before
     * loadCard can use it.
     */
    @Inject
    lateinit var presenter: FlashCardPresenter

    /**
     * Read from the arguments and only passed on to the adapter, which receives it with each
     * setData call.
     */
    private var isPreview = false
    /**
     * Changed only by setUserVisibleHint. Together with statCount it decides whether newly
     * rendered videos start playing.
     */
    private var isVisibleToUser = false
    /**
     * Set to true when a questionnaire is rendered and never reset, so it stays true for the rest
     * of this instance.
     */
    private var hasQuestionnaire = false
    /**
     * The last answer given to onAnswerReselected; it is handed to the adapter along with
     * answered.
     */
    private var previewAnswer: UgcMainResponse.QuizAnswer? = null
    /**
     * The detail of the last rendered questionnaire. onAnswerReselected dereferences it with !!,
     * so a questionnaire must have been rendered first.
     */
    private var quizChoice: UgcMainResponse.QuizChoice? = null
    private var answered = false
    /**
     * Refilled with setData on every questionnaire render and on every reselection.
     */
    @Inject
    lateinit var adapter: CardAdapter
    /**
     * Replaced by a new instance each time setupRecyclerView runs.
     */
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Assigned in both onCreate and onCreateView. It supplies the user id, the dictionary text and
     * the network check.
     */
    private lateinit var dataManager: DataManager
    /**
     * From the arguments. A value of 1 makes videos start even while isVisibleToUser is false.
     */
    private var statCount = 0
    private var flashCardId = 0

    /**
     * Maps a view id to the view found for it. It stays filled until clearFindViewByIdCache runs.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Implemented by the host. It is called at the end of every renderCard with the loaded
     * components and whether a questionnaire was shown.
     */
    interface ClickListener {
        fun onCardReady(
            mCardComponent: UgcMainResponse.FlashCardComponentResponse,
            mFragment: Fragment, hasQuestionnaire: Boolean, cardId: Int
        )
    }

    /**
     * Set by readArguments. Its id, or 0 when that is null, identifies the card in presenter
     * calls, so it must be read before loadCard or onAnswerChosen run.
     */
    private lateinit var cardIdResponse: UgcMainResponse.FlashResponseCardIdResponse
    /**
     * Assigned only in the loadCard callback, just before renderCard, which reads it throughout.
     */
    private lateinit var cardComponent: UgcMainResponse.FlashCardComponentResponse
    /**
     * Set directly on the instance by create and not stored in the arguments. A fragment rebuilt
     * by the system therefore has it uninitialized, which is why renderCard checks isInitialized.
     */
    private lateinit var clickListener: ClickListener


    override fun getLayoutId() = R.layout.view_flash_card_card

    companion object Factory {
        /**
         * Builds the fragment and packs its inputs under the same keys that readArguments reads
         * back.
         */
        @SuppressLint("RestrictedApi")
        fun create(
            flashCardId: Int, mComponent: UgcMainResponse.FlashResponseCardIdResponse,
            statCount:Int, isPreview: Boolean, clickListener: ClickListener
        ): FlashCardFragment = FlashCardFragment().apply {
            this.clickListener = clickListener
            val args = Bundle().apply {
                putParcelable("ARGUMENT_CONTENT", mComponent)
                putInt("ARG_FLASHCARDID", flashCardId)
                putInt("STAT_COUNT", statCount)
                putBoolean("ARG_IS_PREVIEW",isPreview)
            }
            arguments = args
        }

        /**
         * Called when playback completes and restarts the same view, so each card video loops.
         */
        private fun startVideoOnCompletion(videoView: CardVideoView, it: MediaPlayer) {
            videoView.start()
        }

        /**
         * Centers the questionnaire vertically on position_y percent of the card height, clamped
         * to the top edge. Example: position_y 50, card height 800 and questionnaire height 200
         * give 400 - 100 = 300. A position_y of 5 gives 40 - 100 = -60, which is clamped to 0.
         */
        private fun positionCardLayout(
            cardData: UgcMainResponse.FlashCardComponent,
            fragment: FlashCardFragment
        ) {
            val body = fragment.findCachedViewById(ViewIds.cardLayout) as RelativeLayout

            val positionY = cardData.position_y.div(100) * body.height
            val questionnaireLayout = fragment.findCachedViewById(ViewIds.questionnaireLayout) as LinearLayout
            val halfHeight = questionnaireLayout.height / 2

            val finalPos = positionY - halfHeight

            questionnaireLayout.y = if (finalPos < 0) 0.0f else finalPos
        }

    }

    /**
     * Needs the bundle built by create. The !! throws if the content entry is missing; without
     * arguments all fields keep their defaults and cardIdResponse stays uninitialized.
     */
    fun readArguments() {
        val args = arguments
        if (args != null) {
            cardIdResponse =
                args.getParcelable<Parcelable>("ARGUMENT_CONTENT")!! as UgcMainResponse.FlashResponseCardIdResponse
            flashCardId = args.getInt("ARG_FLASHCARDID")
            statCount = args.getInt("STAT_COUNT")
            isPreview = args.getBoolean("ARG_IS_PREVIEW")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.inject(this)
        dataManager = dataManagerUtils.dataManager
        savedInstanceState?.let { restoreState(savedInstanceState) }
    }

    /**
     * Injects again, attaches the presenter and reads the arguments here, so all of them are ready
     * before onViewCreated calls loadCard.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentComponent.inject(this)
        presenter.attachView(this)
        dataManager = dataManagerUtils.dataManager

        readArguments()

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The card is loaded each time the view is created, from the arguments.
        loadCard()
    }

    /**
     * The hint is recorded only while the fragment is visible; hints that arrive while it is not
     * visible are ignored. The flag matters only for videos created by later renders.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisible) {
            if (!isVisibleToUser) {
                this.isVisibleToUser = false
            }
            if(isVisibleToUser){
                this.isVisibleToUser = true
            }
        }
    }

    /**
     * Pauses and hides every video child of the component layout. It does nothing once the view is
     * gone, because the lookup then returns null.
     */
    private fun hideVideos() {
        val body = findCachedViewById(ViewIds.componentLayout) as FrameLayout?

        body?.let { it ->
            it.children.forEach {
                if (it is CardVideoView) {
                    it.visibility = View.GONE
                    it.pause()
                }
            }
        }
    }

    /**
     * Shows and restarts every video child, mirroring hideVideos; other component views are
     * untouched.
     */
    private fun showVideos() {
        val body = findCachedViewById(ViewIds.componentLayout) as FrameLayout?

        body?.let { it ->
            it.children.forEach {
                if (it is CardVideoView) {
                    it.visibility = View.VISIBLE
                    it.start()
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    private fun restoreState(savedInstanceState: Bundle) {
    }

    /**
     * Sends the answer with the user id, the answer id as a string, two empty strings and the
     * answer value. Once the presenter calls back, the card is reloaded, but only if the network
     * check passes.
     */
    override fun onAnswerChosen(mAnswer: UgcMainResponse.QuizAnswer) {
        val quizAnswerBody =
            UgcMainResponse.QuizAnswerBody(
                dataManager.userId,
                mAnswer.id.toString(), "", "", mAnswer.value
            )
        presenter.submitQuizAnswer(
            flashCardId,
            cardIdResponse.id ?: 0, quizAnswerBody
        ) {
            if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
                loadCard()
            }
        }
    }

    fun setUp() {
    }

    override fun setDataManager(mDataManager: DataManager) {

    }



    /**
     * Requires cardComponent to be set and the view to exist. The card background is white when
     * the color code is null or empty. A code without '#' gets one prefixed, so "FF0000" becomes
     * "#FF0000".
     */
    fun renderCard() {

        if (cardComponent.data.bg_color?.cl_code.isNullOrEmpty()) {
            val body = findCachedViewById(ViewIds.cardLayout) as RelativeLayout?
            body?.let {
                it.setBackgroundTintHex(String.format("%s", "#FFFFFF"))
            }

        } else {
            val colorCode = cardComponent.data.bg_color?.cl_code
            val body = findCachedViewById(ViewIds.cardLayout) as RelativeLayout?
            body?.let { layout ->
                when {
                    colorCode != null && !colorCode.contains("#") -> layout.setBackgroundTintHex(String.format("#%s", colorCode)
                    )
                    else -> layout.setBackgroundTintHex(String.format("%s", colorCode)
                    )
                }

            }
        }

        (findCachedViewById(ViewIds.componentLayout) as FrameLayout?)?.let { layout ->
            layout.children.filter { v ->
                listOf("video", "image", "sticker", "text", "shape").contains(v.contentDescription?.toString() ?: "")
            }.toList().forEach { layout.removeView(it) }
        }

        // Each component's size is its width and height percentage of the container. Its x and y
        // are its center percentage minus half that size. Example: container width 1000, width 20
        // and position_x 50 give a view 200 wide at x = 500 - 100 = 400.
        cardComponent.data.component?.forEach { component ->
            when (component.type) {
                "video" -> {
                    val overrideWidth = (findCachedViewById(ViewIds.componentLayout) as FrameLayout).width * component.width / 100
                    val overrideHeight = (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height * component.height / 100
                    val centerX =
                        component.position_x / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).width
                    val centerY =
                        component.position_y / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height - (component.height / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height / 2)

                    val videoView = CardVideoView(requireBaseActivity()).apply {
                        setVideoPath(component.src)
                        // Video ids are offset by 40 from the current child count, while images,
                        // stickers and shapes use 20, so the ids depend on how many children were
                        // already added.
                        id = (findCachedViewById(ViewIds.componentLayout) as FrameLayout).childCount + 40 + 1
                        rotation = component.rotation
                        x = centerX - component.width / 100 * (findCachedViewById(
                            ViewIds.componentLayout
                        ) as FrameLayout).width / 2
                        y = centerY
                        contentDescription = "video"
                    }

                    val params = RelativeLayout.LayoutParams(
                        overrideWidth.roundToInt(),
                        overrideHeight.roundToInt()
                    )

                    videoView.layoutParams = params
                    (findCachedViewById(ViewIds.componentLayout) as FrameLayout).addView(videoView, params)

                    // Videos start at once only when the page is marked visible or statCount is 1;
                    // otherwise they wait for showVideos.
                    if(isVisibleToUser || statCount == 1) {
                        videoView.start()
                    }

                    videoView.setOnCompletionListener {
                        startVideoOnCompletion(videoView, it)
                    }

                }
                "image" -> {
                    val overrideWidth = component.width / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).width
                    val overrideHeight = component.height / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height
                    val centerX =
                        component.position_x / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).width - (component.width / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).width / 2)
                    val centerY =
                        component.position_y / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height - (component.height / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height / 2)

                    val imageView = ImageView(requireBaseActivity())
                    imageView.loadCircularImage(component.src)

                    imageView.id = (findCachedViewById(ViewIds.componentLayout) as FrameLayout).childCount + 20 + 1
                    imageView.tag = cardIdResponse.image
                    imageView.rotation = component.rotation
                    imageView.x = centerX
                    imageView.y = centerY
                    imageView.contentDescription = "image"

                    val params = RelativeLayout.LayoutParams(
                        overrideWidth.roundToInt(),
                        overrideHeight.roundToInt()
                    )

                    imageView.layoutParams = params
                    (findCachedViewById(ViewIds.componentLayout) as FrameLayout).addView(imageView, params)
                }
                "sticker" -> {
                    // Stickers are laid out exactly like images but with one extra pixel in each
                    // dimension.
                    val overrideWidth = (findCachedViewById(ViewIds.componentLayout) as FrameLayout).width * component.width / 100
                    val overrideHeight = (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height * component.height / 100
                    val centerX =
                        component.position_x / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).width - (component.width / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).width / 2)
                    val centerY =
                        component.position_y / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height - (component.height / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height / 2)

                    val imageView = ImageView(requireBaseActivity())
                    imageView.loadCircularImage(component.src)

                    imageView.id = (findCachedViewById(ViewIds.componentLayout) as FrameLayout).childCount + 20 + 1
                    imageView.tag = cardIdResponse.image
                    imageView.rotation = component.rotation
                    imageView.x = centerX
                    imageView.y = centerY
                    imageView.contentDescription = "sticker"

                    val params = RelativeLayout.LayoutParams(
                        (overrideWidth + 1).roundToInt(),
                        (overrideHeight + 1).roundToInt()
                    )

                    imageView.layoutParams = params
                    (findCachedViewById(ViewIds.componentLayout) as FrameLayout).addView(imageView, params)
                }
                "text" -> {
                    val overrideWidth = component.width / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).width
                    val overrideHeight = component.height / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height
                    // Text is positioned from the card layout's size, while its width and height
                    // come from the component layout's size.
                    var centerX =
                        component.position_x / 100 * (findCachedViewById(ViewIds.cardLayout) as RelativeLayout).width - (component.width / 100 * (findCachedViewById(
                            ViewIds.cardLayout) as RelativeLayout).width / 2)
                    val centerY =
                        component.position_y / 100 * (findCachedViewById(ViewIds.cardLayout) as RelativeLayout).height - (component.height / 100 * (findCachedViewById(ViewIds.cardLayout) as RelativeLayout).height / 2)

                    val textView = TextViewCustom(requireBaseActivity())
                    textView.setTypeface(textView.typeface, Typeface.NORMAL)
                    // The base size of 44sp is scaled per component, so a scale of 0.5 gives 22sp.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 44 * component.scale)
                    textView.text = component.text
                    if (!component.text_color.contains("#")) {
                        textView.setTextColorHex(String.format("#%s", component.text_color))
                    } else {
                        textView.setTextColorHex(String.format("%s", component.text_color))
                    }

                    textView.contentDescription = "text"
                    textView.rotation = component.rotation
                    textView.x = centerX
                    textView.y = centerY

                    textView.setLineSpacing(0f, 0.9f)

                    // Bold and italic together take priority. Underline is applied independently
                    // through the paint flags, so it can combine with either style.
                    if (component.text_style?.contains("bold") == true && component.text_style?.contains(
                            "italic"
                        ) == true
                    ) {
                        textView.setTypeface(textView.typeface, Typeface.BOLD_ITALIC);
                    } else if (component.text_style?.contains("bold") == true) {
                        textView.setTypeface(textView.typeface, Typeface.BOLD);
                    } else if (component.text_style?.contains("italic") == true) {
                        textView.setTypeface(textView.typeface, Typeface.ITALIC);
                    }

                    if (component.text_style?.contains("underline") == true) {
                        textView.paintFlags =
                            textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    }

                    // Unknown or missing alignment values leave the default gravity of the text
                    // view.
                    when (component.text_alignment) {
                        "center" -> {
                            textView.setGravity(Gravity.CENTER)
                        }
                        "justify" -> textView.setGravity(
                            Gravity.FILL
                        )
                        "left" -> textView.setGravity(
                            Gravity.START
                        )
                        "right" -> textView.setGravity(
                            Gravity.END
                        )
                    }

                    val params = RelativeLayout.LayoutParams(
                        overrideWidth.roundToInt(),
                        overrideHeight.roundToInt()
                    )
                    // Half of 14dp in pixels is added to itself, so left-aligned, unrotated text
                    // gets about 14dp of left and top margin. At 480dpi that is 42 / 2 = 21, and
                    // 21 + 21 = 42px. Rotated left-aligned text is centered instead and gets no
                    // margin.
                    var horizontalSpacingInDp = 14f
                    val horizontalSpacingInPx = dpToPx(horizontalSpacingInDp, requireBaseActivity()) / 2
                    if (component.text_alignment == "left" && component.rotation == 0F) {
                        params.setMargins(
                            horizontalSpacingInPx + horizontalSpacingInPx,
                            horizontalSpacingInPx + horizontalSpacingInPx,
                            0,
                            0
                        )
                    } else if(component.text_alignment == "left" && component.rotation != 0F){
                        textView.setGravity(Gravity.CENTER)
                    }
                    else {
                        params.setMargins(0, 0, 0, 0)
                    }
                    textView.layoutParams = params
                    (findCachedViewById(ViewIds.componentLayout) as FrameLayout).addView(textView, params)
                }
                "shape" -> {
                    val imageView = ImageView(requireBaseActivity())

                    val overrideWidth = (findCachedViewById(ViewIds.componentLayout) as FrameLayout).width * component.width / 100
                    val overrideHeight = (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height * component.height / 100
                    val centerX =
                        component.position_x / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).width - (component.width / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).width / 2)
                    val centerY =
                        component.position_y / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height - (component.height / 100 * (findCachedViewById(ViewIds.componentLayout) as FrameLayout).height / 2)

                    imageView.loadCircularImage(component.src)
                    imageView.id = (findCachedViewById(ViewIds.componentLayout) as FrameLayout).childCount + 20 + 1
                    imageView.tag = cardIdResponse.image
                    imageView.rotation = component.rotation
                    imageView.x = centerX
                    imageView.y = centerY
                    imageView.contentDescription = "shape"

                    val params = RelativeLayout.LayoutParams(
                        overrideWidth.roundToInt(),
                        overrideHeight.roundToInt()
                    )

                    imageView.layoutParams = params
                    (findCachedViewById(ViewIds.componentLayout) as FrameLayout).addView(imageView, params)
                }
                "questionnaire" -> {
                    // The questionnaire reuses the fixed layout from the card XML rather than
                    // adding a child view, so the component cleanup earlier in this method does
                    // not remove it.
                    val mQuestionnaireLayout = findCachedViewById(ViewIds.questionnaireLayout) as LinearLayout
                    mQuestionnaireLayout.visibility = View.VISIBLE
                    mQuestionnaireLayout.bringToFront()

                    // title
                    (findCachedViewById(ViewIds.questionTitle) as TextViewCustom).text =
                        dataManager.getDict("question")

                    // set text
                    (findCachedViewById(ViewIds.questionText) as TextViewCustom).text =
                        component.detail.value
                    (findCachedViewById(ViewIds.questionImage) as ImageView).visibility =
                        View.GONE

                    hasQuestionnaire = true
                    quizChoice = component.detail

                    adapter.setData(
                        requireContext(),
                        dataManager,
                        component.detail,
                        this.isPreview,
                        answered,
                        previewAnswer,
                        this
                    )

                    setupRecyclerView()

                    // Posted so that positioning runs after layout, when the questionnaire and
                    // card heights are measured rather than 0.
                    mQuestionnaireLayout.post {
                        positionCardLayout(component, this)
                    }

                }
            }
        }

        // Reached after every render, so the host is notified again on each reload of the card.
        if (::clickListener.isInitialized) {
            clickListener.onCardReady(cardComponent, this, hasQuestionnaire, cardComponent.id)
        }
    }

    /**
     * Scales by densityDpi over the 160dpi baseline and truncates. For example, 14dp at 420dpi
     * gives 36.75, which becomes 36.
     */
    private fun dpToPx(dp: Float, context: Context): Int {
        return (dp * (context.resources.displayMetrics.densityDpi / 160f)).toInt()
    }

    // The flip belongs to the preview screen's pager; a single card page has none to show.
    override fun showCardFlip() {
    }

    override fun showEmptyDeck() {
    }

    override fun showError(error: Throwable) {
    }

    override fun showProgress(visibility: Int) {
    }

    override fun hideProgress() {
    }

    override fun showContent() {

    }

    /**
     * Marks the quiz as answered and rebuilds the adapter with the reselected answer. It does not
     * submit anything to the presenter.
     */
    override fun onAnswerReselected(mAnswer: UgcMainResponse.QuizAnswer) {
        answered = true
        previewAnswer = mAnswer
        adapter.setData(
            requireContext(),
            dataManager,
            quizChoice!!,
            this.isPreview,
            answered,
            previewAnswer,
            this
        )

        setupRecyclerView()
    }

    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    // Looks a view up once and keeps it until the view hierarchy is destroyed
    fun findCachedViewById(id: Int): View? {
        // A missing view, or an id not found in it, returns null without caching, so later calls
        // look the id up again.
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById(id) ?: return null
            viewCache[id] = cachedView
        }
        return cachedView
    }

    /**
     * The cache is emptied so that a recreated view hierarchy is not served views from the
     * destroyed one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    /**
     * Entry point for the host to stop playback when it moves away from this page; resumeMedia
     * undoes it.
     */
    fun pauseMedia() {
        hideVideos()
    }

    fun resumeMedia() {
        showVideos()
    }

    /**
     * Runs only when the network check passes. The response is dropped if the view has been
     * destroyed by the time it arrives, because renderCard needs the view.
     */
    fun loadCard(){
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            presenter.loadFlashCardComponent(flashCardId, cardIdResponse.id ?: 0) {
                if (view == null) return@loadFlashCardComponent
                cardComponent = it
                renderCard()
            }
        }
    }

    /**
     * Attaches a fresh layout manager and the shared adapter to the answer list each time the
     * adapter's data changes.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        (findCachedViewById(ViewIds.recyclerView2) as RecyclerView).layoutManager = layoutManager
        (findCachedViewById(ViewIds.recyclerView2) as RecyclerView).adapter = adapter
    }
}
