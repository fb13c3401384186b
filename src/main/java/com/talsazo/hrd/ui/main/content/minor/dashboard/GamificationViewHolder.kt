/*
 * Binds one dashboard row that shows the user's gamification points, a collection heading and a
 * list of content challenges. bind() either collapses the row, when the dashboard options lack
 * "gamification", or fills it once, guarded by hasBind. For each ContentChallengeDetail,
 * bindContentItem inflates a sub-row, links its challenges to star icons or a flag icon, and
 * appends it to the challenge container. buildAchievementText turns challenges into bulleted text
 * for the info dialogs that those icons open. The row's state lives in hasBind and shownParams,
 * which carry over between bind() calls on the same holder.
 */
package com.talsazo.hrd.ui.main.content.minor.dashboard

import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.BulletSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import con.conicle.aia.betogether.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.dialog.custom.InfoPlaylistRoleDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.gamichallenge.Challenge
import com.talsazo.hrd.data.model.response.success.gamichallenge.ContentChallengeDetail
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.LayoutUtils

import app.ui.ChoiceFormatter

import style.loadCircularResourceImage
import style.setStrokeHexAndColor
import style.setDebouncedClickListener
import style.setImageTintHex
import style.setImageTintRes
import style.setTextColorHex

/**
 * isCollapsed selects the compact variant, which hides the collapse icon and the view-all link and
 * stops taps on sub-rows from opening content. context must be an Activity, because the sub-row
 * click handler casts it to one.
 */
class GamificationViewHolder(private val context : Context, itemView: View, val dataManager: DataManager, val isCollapsed : Boolean, private val point : Int, private val contentChallengeList : ArrayList<ContentChallengeDetail>, private val listener: ChallengeListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * Called only from the view-all link, which gets its listener only when the row is not
     * collapsed and the challenge list is non-empty.
     */
    interface ChallengeListener {
        fun onViewAllRequested()
    }
    /**
     * Set after the first full bind, because bindContentItem appends sub-rows without clearing the
     * container. Binding twice would list every challenge twice.
     */
    private var hasBind : Boolean = false
    /** The row's own height and margins, kept when the row is first collapsed. */
    private var shownParams: RecyclerView.LayoutParams? = null
    fun bind() {
        val dashboardOption = dataManager.libraryDashboardList
        // Runs on every bind once the values have been kept, even if the row is about to be
        // collapsed again below.
        shownParams?.let {
            (itemView.layoutParams as RecyclerView.LayoutParams).setMargins(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin)
            itemView.rootView.layoutParams.height = it.height
        }

        // When the dashboard options lack "gamification", the row is collapsed to zero margins and
        // zero height instead of being removed, so the adapter position stays valid. hasBind stays
        // false, so the content binds if the option appears later, and the kept height and margins
        // come back at the top of the next bind.
        if (!dashboardOption.contains("gamification")) {
            // The copy is taken only on the first collapse. Later collapses would otherwise keep
            // the zeroed margins in place of the real ones.
            if (shownParams == null) shownParams = RecyclerView.LayoutParams(itemView.layoutParams as ViewGroup.MarginLayoutParams)
            itemView.layoutParams.apply {
                (this as RecyclerView.LayoutParams).apply {
                    // Sets all four margins to 0, so the hidden row leaves no gap between its
                    // neighbours.
                    LayoutUtils.setMargins2(context, this, 0, 0, 0, 0, itemView)
                }
            }
            itemView.rootView.apply {
                layoutParams.height = 0
            }
            return
        } else if (!hasBind){
            with(itemView) {
                // In the collapsed variant the view-all link stays hidden whether or not there are
                // challenges, and no "no challenge" text is set.
                if (isCollapsed) {
                    findViewById<ImageView>(ViewIds.imgCollapse).visibility = View.GONE
                    findViewById<LinearLayout>(ViewIds.viewAllLayout).visibility = View.GONE

                } else {
                    findViewById<ImageView>(ViewIds.imgCollapse).visibility = View.VISIBLE
                    // An empty list shows placeholder text instead of the link. The "no_xx"
                    // dictionary entry is used as a format string, with the "challenge" entry as
                    // its argument.
                    if (contentChallengeList.isNullOrEmpty()) {
                        findViewById<TextViewCustom>(ViewIds.tvNoChallenge).visibility = View.VISIBLE
                        findViewById<TextViewCustom>(ViewIds.tvNoChallenge).text = String.format(dataManager.getDict("no_xx"), dataManager.getDict("challenge"))
                        findViewById<LinearLayout>(ViewIds.viewAllLayout).visibility = View.GONE
                    } else {
                        findViewById<TextViewCustom>(ViewIds.tvNoChallenge).visibility = View.GONE
                        findViewById<LinearLayout>(ViewIds.viewAllLayout).visibility = View.VISIBLE
                        findViewById<TextViewCustom>(ViewIds.tvViewAllText).text = dataManager.getDict("view_all")
                        findViewById<LinearLayout>(ViewIds.viewAllLayout).setOnClickListener {
                            listener.onViewAllRequested()
                        }
                    }
                }

                findViewById<TextViewCustom>(ViewIds.tvPointTitle).text = dataManager.getDict("point_gamification")
                findViewById<TextViewCustom>(ViewIds.tvCollectionTitle).text = dataManager.getDict("collection")
                findViewById<ImageView>(ViewIds.imgCollectionInfo).setOnClickListener {
                    InfoPlaylistRoleDialog(context).bindContent(dataManager.getDict("collection"), dataManager.getDict("close"),
                        null, dataManager.getDict("collection_desc"), null)
                }

                findViewById<TextViewCustom>(ViewIds.tvChallengeTitle).text = dataManager.getDict("challenge")
                findViewById<ImageView>(ViewIds.imgChallengeInfo).setOnClickListener {
                    InfoPlaylistRoleDialog(context).bindContent(dataManager.getDict("challenge"), dataManager.getDict("close"),
                        null, dataManager.getDict("challenge_desc"), null)
                }

                // "%,d" inserts the default locale's grouping separator, so 12345 shows as
                // "12,345" in an English locale.
                findViewById<TextViewCustom>(ViewIds.tvPoints).text =
                    String.format("%,d", point)

                // The unit label is taken from the "point_unit" dictionary entry, chosen for the
                // value of point.
                findViewById<TextViewCustom>(ViewIds.tvPointUnit).text = ChoiceFormatter.pickChoice(dataManager.getDict("point_unit"), point)

                // Show challenge
                contentChallengeList.let {
                    // Sub-rows are added in list order. The index is passed so that
                    // bindContentItem can stripe the backgrounds.
                    for (position in 0 until it.size) {
                        bindContentItem(position, it.get(position))
                    }

                }

            }
            hasBind = true
        }
    }

    /**
     * Callers always pass a one-element list, so the yellow tint depends on that single
     * challenge's isComplete. Any other value, null included, leaves the icon's existing tint. The
     * dialog text is built once here, not on each tap.
     */
    private fun bindStarIcon(imgStart: ImageView, list: ArrayList<Challenge>) {
        with(imgStart) {
            visibility = View.VISIBLE

            if (list.last().isComplete == true) {
                setImageTintRes(R.color.yellow)
            }

            val achievementListSpannableStr = buildAchievementText(list)
            imgStart.setDebouncedClickListener {
                InfoPlaylistRoleDialog(context).bindContent(dataManager.getDict("challenge"), dataManager.getDict("close"),
                    achievementListSpannableStr, null, R.drawable.ic_v2_point)
            }
        }
    }

    /**
     * Each achievement becomes one bulleted paragraph. For example, point 10, multiplier 3 and
     * total_point 30 give the formatted 30 and then "(10 x 3)" on the first line, and the
     * challenge name on the second.
     */
    private fun buildAchievementText(list: ArrayList<Challenge>): SpannableStringBuilder {
        val achievementContent = SpannableStringBuilder()
        var isFirst = true
        for (challenge in list) {
            // A newline goes before every challenge but the first. This happens before the null
            // check, so a challenge without achievements still adds a separator line.
            if (!isFirst) {
                achievementContent.append("\n")
            } else {
                isFirst = false
            }

            if (challenge.achievementList == null) {
                continue
            }

            for (i in 0 until challenge.achievementList.size) {
                challenge.achievementList.get(i).let {
                    // The name is looked up in the dictionary by challengeKey.key. An empty key is
                    // used when the key is missing.
                    val finalString = String.format("%s (%d x %d)\n%s",
                        ChoiceFormatter.formatChoice(dataManager.getDict("point_unit"), it.total_point),
                        it.point, it.multiplier, dataManager.getDict(challenge.challengeKey?.key ?: ""))
                    val spannableString = SpannableString(finalString)
                    // The BulletSpan constructor that takes a colour and a bullet radius exists
                    // only from API 28. Older devices get the default bullet with the same 24px
                    // gap. The span covers both lines of the paragraph.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        spannableString.setSpan(BulletSpan(
                            24, ContextCompat.getColor(context, R.color.black), 8),
                            0, finalString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        spannableString.setSpan(BulletSpan(24),
                            0, finalString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    achievementContent.append(spannableString)

                    // A newline separates achievements within one challenge, but none follows the
                    // last one.
                    if (i + 1 < challenge.achievementList.size) {
                        achievementContent.append("\n")
                    }
                }

            }
        }
        return achievementContent
    }

    private fun bindContentItem(i: Int,
                                challengeDetail: ContentChallengeDetail) {
        val inflater = LayoutInflater.from(context)
        // The view is inflated with no parent, so it only gets layout params when it is added to
        // the container at the end.
        val itemView = inflater.inflate(R.layout.view_gami_item_list, null, false)

        // Even indexes use base_table and odd ones white. With three items this gives base_table,
        // white, base_table. A single item stays white.
        if (i % 2 == 0) {
            if (contentChallengeList.size == 1) {
                itemView.setBackgroundResource(R.color.white)
            } else {
                itemView.setBackgroundResource(R.color.base_table)
            }
        } else {
            itemView.setBackgroundResource(R.color.white)
        }

        // The icon and colour are chosen from the content type code and the video type. The icon
        // also depends on the learning path type.
        val iconRes = ContentTypeHelper.getContentIconRes(challengeDetail.content.contentType.code, challengeDetail.content.vdoType, challengeDetail.content.learningPathType)
        val color = ContentTypeHelper.getContentColor(dataManager, challengeDetail.content.contentType.code, challengeDetail.content.vdoType)

        itemView.findViewById<ImageView>(ViewIds.imgContent).apply {
            loadCircularResourceImage(iconRes)
            // Tint the icon with the content type color
            setImageTintHex(color)
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentName).text = challengeDetail.content.name ?: ""
        itemView.findViewById<TextViewCustom>(ViewIds.tvContentId).apply {
            text = challengeDetail.content.code
            // Apply the same color to the content-ID label so it visually
            // matches the icon tint.
            setTextColorHex(color)

            // Apply text style and color to the content ID
            setStrokeHexAndColor(3, color)
        }

        itemView.findViewById<ProgressBar>(ViewIds.progressBar).apply {
            // Tint the completed part of the progress bar
            val progressDrawable = progressDrawable as android.graphics.drawable.LayerDrawable
            // Layer 1 of the progress drawable is tinted. Color.parseColor throws
            // IllegalArgumentException if progressCompletedColor is not a colour string.
            progressDrawable.getDrawable(1).setColorFilter(
                android.graphics.Color.parseColor(dataManager.progressCompletedColor),
                android.graphics.PorterDuff.Mode.SRC_IN
            )
            // A null percent shows an empty bar.
            progress = challengeDetail.percent ?: 0
        }

        val achievementList = arrayListOf<Challenge>()

        challengeDetail.challengeList?.let { list ->
            for (challenge in list) {
                // Key ids 1, 3, 4 and 5 each bind their own star icon. Any other id, or a missing
                // key, sends the challenge to the flag list. If two challenges share an id, the
                // later one's click listener replaces the earlier one's.
                when (challenge.challengeKey?.id) {
                    1 -> {
                        itemView.findViewById<ImageView>(ViewIds.ic_start_0).apply {
                            bindStarIcon(this, arrayListOf(challenge))
                        }
                    }
                    3 -> {
                        itemView.findViewById<ImageView>(ViewIds.ic_start_30).apply {
                            bindStarIcon(this, arrayListOf(challenge))
                        }
                    }
                    4 -> {
                        itemView.findViewById<ImageView>(ViewIds.ic_start_50).apply {
                            bindStarIcon(this, arrayListOf(challenge))
                        }
                    }
                    5 -> {
                        itemView.findViewById<ImageView>(ViewIds.ic_start_80).apply {
                            bindStarIcon(this, arrayListOf(challenge))
                        }
                    }
                    else -> {
                        achievementList.add(challenge)
                    }
                }
            }
        }

        // The flag gets a click listener only when at least one challenge fell to the else branch.
        // Its visibility is not changed here.
        if (achievementList.isNotEmpty()) {
            val achievementListSpannableStr = buildAchievementText(achievementList)
            itemView.findViewById<ImageView>(ViewIds.ic_flag).apply {
                setDebouncedClickListener {
                    InfoPlaylistRoleDialog(itemView.context).bindContent(dataManager.getDict("challenge"), dataManager.getDict("close"),
                        achievementListSpannableStr, null, R.drawable.ic_v2_point)
                }
            }
        }

        itemView.setDebouncedClickListener {
            // Taps do nothing in the collapsed variant. Otherwise the content opens, with
            // learningPathType == 1 passed as a flag.
            if (!isCollapsed) {
                ContentTypeHelper.openContentDetail(itemView.context as Activity, false, challengeDetail.content.contentType.code, challengeDetail.content.id, challengeDetail.content.learningPathType == 1, challengeDetail.content.vdoType)
            }
        }

        // this.itemView is the holder's row, because the local itemView names the inflated
        // sub-row.
        this.itemView.findViewById<LinearLayout>(ViewIds.challengeContainer).addView(itemView)
    }

}
