/*
 * Binds a learning material's detail row as a RecyclerView holder. Init fills a colour-coded code
 * badge, the name and the description from the LearningMaterial and DataManager, then, when asked,
 * the enrollment badge and playlist button. A long description is collapsed through a chain of
 * calls. A pre-draw listener acts once, setExpandableText waits for the next layout to cut the
 * text and append a dictionary label, and createExpandSpan makes that label clickable. Each tap
 * restores the full text kept in the view's tag and runs setExpandableText again in the opposite
 * direction. Badge clicks go to the Dismissible, Closable, PlayListener and playlist listeners
 * passed in.
 */
package app.flashcard

import android.content.Context
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.util.Closable
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex
import style.setTextColorRes

class MaterialOpener(
    context: Context,
    itemView: View,
    val mDataManager: DataManager,
    private val mLearningMaterial: LearningMaterial,
    private val showEnrollCondition: Boolean,
    private val showPlaylistButton: Boolean,
    private val listener: Dismissible?,
    private val playListListener: PlaylistActions.OnAddToPlaylistListener?,
    private val enrollListener: Closable?,
    private val listener2: UgcMaterialPresenter.PlayListener?
) :
    RecyclerView.ViewHolder(itemView) {

    /**
     * Set to false after the first pre-draw pass that finds a layout, so the collapse set-up runs
     * only once even though the pre-draw listener stays registered and fires on every draw.
     */
    private var firstLayout : Boolean = true

    /**
     * Copies fullText into a builder and, if the expand label appears in it, attaches a
     * ClickableSpan over its first case-sensitive occurrence. With no match the text comes back
     * unchanged and nothing is clickable.
     */
    private fun createExpandSpan(
        fullText:Spanned,
        tv: TextView,
        maxLine: Int,
        expandText:String,
        viewMore:Boolean
    ): SpannableStringBuilder {
        val text = fullText.toString()
        val builder = SpannableStringBuilder(fullText)
        if (text.contains(expandText)){
            builder.setSpan(object :ClickableSpan(){
                override fun onClick(widget: View) {
                    // Reassigning the same layout params requests a fresh layout pass, which lets
                    // the global layout listener added by the following setExpandableText call
                    // run.
                    tv.layoutParams = tv.layoutParams
                    // The tag holds the untruncated text saved by setExpandableText, so each
                    // toggle starts again from the full description rather than from the already
                    // cut string.
                    tv.setText(tv.tag.toString(), TextView.BufferType.SPANNABLE)
                    tv.invalidate()
                    // viewMore true means the label currently offers "read more". Expanding passes
                    // maxLine -1, which lands in setExpandableText's last branch and keeps every
                    // line plus the "read less" label. Collapsing goes back to three lines.
                    if (viewMore){
                        setExpandableText(tv, -1, mDataManager.getDict("read_less"), false, true)
                    } else {
                        setExpandableText(tv, 3, mDataManager.getDict("read_more"), true, true)
                    }
                }

            }, text.indexOf(expandText,0,false), text.indexOf(expandText, 0, false) + expandText.length, 0)
        }
        return builder
    }

    /**
     * Shows the enrollment row and wires its badge and the playlist button; only called from
     * bindContent when showEnrollCondition is true.
     */
    private fun bindEnrollCondition() {
        itemView.findViewById<LinearLayout>(ViewIds.enrollContainer).visibility = View.VISIBLE
        val title = itemView.findViewById<TextViewCustom>(ViewIds.enrollText)

        // A condition that is not schedule-based shows the dictionary text for its code.
        // Otherwise, including when there is no condition at all, the schedule (null in that case)
        // is formatted as an open period.
        title.text = when{
            mLearningMaterial.enroll_condition !=null && !mLearningMaterial.enroll_condition.is_schedule ->mDataManager.getDict(mLearningMaterial.enroll_condition?.code ?:"")
            else -> EnrollmentHelper.formatOpenPeriod(mLearningMaterial.enroll_condition?.schedule, mDataManager)
        }

        // A missing colour falls back to an empty hex string.
        title.setBackgroundTintHex(mLearningMaterial.enroll_condition?.color ?: "")

        // Expiry badges get the transaction's normalized end date-time appended after a space.
        if (mLearningMaterial.enroll_condition?.code == "expired_on"){
            val enrollDatetime = DateTimeUtil.normalizeDateTime(mLearningMaterial.transaction?.datetime_end)
            title.append(" "+ DateTimeUtil.formatDateTimeShort(enrollDatetime))
        }

        mLearningMaterial.enroll_condition?.let {
            // Only clickable conditions get white text and a click handler; non-clickable or
            // absent ones leave the badge inert.
            if (it.is_clickable){
                title.setTextColorRes(R.color.white)
                title.setOnClickListener { view ->
                    when{
                        // A dependency condition with recorded progress dismisses before the case
                        // number is looked at. Example: for case 2, with enrollment not required
                        // and no transaction, the tap plays; the same with a transaction present
                        // closes via enrollListener instead.
                        mLearningMaterial.enroll_condition!!.is_dependency && mLearningMaterial.transaction?.progress != null ->{
                            listener?.dismiss2()
                        }
                        else ->{
                            when(mLearningMaterial.enroll_condition!!.case){
                                2 ->{
                                    if (!mLearningMaterial.enrollment_required && mLearningMaterial.transaction == null){
                                        listener2?.onPlay()
                                    } else {
                                        enrollListener?.close()
                                    }
                                }
                                // Cases 10 and 12 play directly when no enrollment is needed and
                                // otherwise dismiss, like every unlisted case.
                                10, 12 ->{
                                    if (!mLearningMaterial.enrollment_required){
                                        listener2?.onPlay()
                                    } else {
                                        listener?.dismiss2()
                                    }
                                }
                                else ->{
                                    listener?.dismiss2()
                                }
                            }
                        }
                    }
                }
            }
        }

        // The playlist button needs both the constructor flag and the DataManager setting. The
        // click sends the content type id, or 0 when the type or its id is missing, together with
        // the material id.
        if (showPlaylistButton && mDataManager.learningPlaylistIsEnable){
            itemView.findViewById<TextViewCustom>(ViewIds.playlistButton).visibility = View.VISIBLE

            itemView.findViewById<TextViewCustom>(ViewIds.playlistButton).setOnClickListener {
                playListListener?.onAddToPlaylistClicked(
                    mLearningMaterial.content_type?.id?:0,
                    mContentId = mLearningMaterial.id
                )
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.playlistButton).visibility = View.GONE
        }
    }

    /**
     * Does nothing when animation is false, which is how onPreDrawExpand skips descriptions of
     * three lines or fewer. Otherwise it saves the first text into the tag, and later calls keep
     * that value. The cut is deferred to the next layout because line ends are only known from
     * tv.layout after measuring.
     */
    fun setExpandableText(tv: TextView, maxLine: Int, expandText: String, viewMore: Boolean, animation: Boolean) {
        if (!animation) {
            return
        } else {
            if (tv.tag == null){
                tv.tag = tv.text
            }

            // Once laid out, cut the text to maxLine lines and append a clickable expand/collapse label
            val vto = tv.viewTreeObserver
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    val obs = tv.viewTreeObserver
                    // Removed straight away so the truncation runs once per call. Setting text
                    // below triggers another layout, and a listener still registered would cut the
                    // text again.
                    obs.removeGlobalOnLayoutListener(this)
                    val text: String
                    val lineEndIndex: Int
                    when {
                        // maxLine 0 keeps only part of the first line, with the same room left for
                        // the label as the branch below.
                        maxLine == 0 -> {
                            lineEndIndex = tv.layout.getLineEnd(0)
                            text = tv.text.subSequence(0, (lineEndIndex - expandText.length - 5).coerceAtLeast(0)).toString() + " " + expandText
                        }
                        // Cuts at the end of line maxLine, leaving room for the label plus five
                        // characters. Example: a third line ending at index 120 with a 9-character
                        // label keeps characters 0 to 105, then a space and the label.
                        // coerceAtLeast(0) stops a negative end when the text is shorter than
                        // that.
                        maxLine > 0 && tv.lineCount >= maxLine -> {
                            lineEndIndex = tv.layout.getLineEnd(maxLine - 1)
                            text = tv.text.subSequence(0, (lineEndIndex - expandText.length - 5).coerceAtLeast(0)).toString() + " " + expandText
                        }
                        else -> {
                            // Reached for maxLine -1 or when the text has fewer lines than
                            // maxLine. The whole laid-out text is kept and the label is simply
                            // appended.
                            lineEndIndex = tv.layout.getLineEnd(tv.layout.lineCount - 1)
                            text = tv.text.subSequence(0, lineEndIndex).toString() + " " + expandText
                        }
                    }
                    tv.setText(text)
                    // LinkMovementMethod is needed for the ClickableSpan to receive taps.
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    // The cut string is parsed as HTML before the span is added, so the label is
                    // located in the rendered text.
                    tv.setText(createExpandSpan(Html.fromHtml(tv.text.toString()), tv,lineEndIndex, expandText,viewMore), TextView.BufferType.SPANNABLE)
                }

            })
        }
    }

    private fun onPreDrawExpand(view: View): Boolean {
            // The layout is null until the description has been measured. In that case firstLayout
            // stays true and the next pre-draw tries again.
            val layout = view.findViewById<TextViewCustom>(ViewIds.descriptionText).layout
            var hasEllipsis = false
            if (layout != null) {
                val lineCount: Int = layout.lineCount
                if (lineCount > 0) {
                    // More than three lines means collapsing is worth doing, and hasEllipsis goes
                    // in as the animation flag.
                    hasEllipsis = lineCount > 3
                }
                if (firstLayout) {
                    firstLayout = false
                    setExpandableText(view.findViewById(ViewIds.descriptionText), 3, mDataManager.getDict("read_more"), true, hasEllipsis)
                }
            }
            // Returning true lets the current draw go ahead.
            return true
        }

    init {
        bindContent()
    }

    fun bindContent() {
        // Example: content type "video.video" with type 1 uses the video colour and any other type
        // the YouTube colour. PDF and article have their own colours, and everything else,
        // including a missing content type, uses the audio colour.
        val color : String = when {
            mLearningMaterial.content_type?.code?.equals("video.video") == true -> when {
                mLearningMaterial.type == 1 -> mDataManager.materialVideoColor
                else -> mDataManager.materialYoutubeColor
            }
            mLearningMaterial.content_type?.code.equals("material.pdf") -> mDataManager.materialDocumentColor
            mLearningMaterial.content_type?.code.equals("material.article") -> mDataManager.materialArticleColor
            else -> mDataManager.materialAudioColor
        }

        // The code badge is made visible only when a code exists. Its text reads "<dictionary id>
        // : <code>" in the type colour, with a stroke of width 3 in the same colour.
        if (!mLearningMaterial.code.isNullOrEmpty()){
            itemView.findViewById<LinearLayout>(ViewIds.codeContainer).visibility = View.VISIBLE
            val codeText = itemView.findViewById<TextViewCustom>(ViewIds.codeText)
            codeText.text = String.format("%s : %s", mDataManager.getDict("id"), mLearningMaterial.code)
            codeText.setTextColorHex(color)
            val codeContainer = itemView.findViewById<LinearLayout>(ViewIds.codeContainer)
            codeContainer.setStrokeAndColorHex(3, color)
        }
        itemView.findViewById<TextViewCustom>(ViewIds.nameText).text = mLearningMaterial.name_content

        when {
            // An empty description hides the view and skips the collapse set-up entirely.
            mLearningMaterial.desc.isNullOrEmpty() -> itemView.findViewById<TextViewCustom>(ViewIds.descriptionText).visibility = View.GONE
            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.descriptionText).text = mLearningMaterial.desc
                // The collapse set-up needs a measured layout, so it is driven from a pre-draw
                // listener rather than done here.
                itemView.findViewById<TextViewCustom>(ViewIds.descriptionText).viewTreeObserver.addOnPreDrawListener {
                    onPreDrawExpand(this.itemView)
                }
            }
        }
        if (showEnrollCondition){
            bindEnrollCondition()
        }
    }
}
