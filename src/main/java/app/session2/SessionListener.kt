/*
 * Binds one class session into a RecyclerView row at construction time, since init calls
 * bindSession before the holder is returned. bindSession filters on session type. Live sessions
 * get bindLiveDetails for colors, name, join button state and time range, plus setupJoinButton for
 * the click handler, while any other type collapses the row. Clicks are reported through
 * JoinListener with the conference label, so the host decides what joining means.
 */
package app.session2

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setTextColorHex

class SessionListener internal constructor(
    private val context: Context,
    root: View,
    private val dataManager: DataManager,
    classes: Classes,
    private val session: Session,
    private val clickListener: JoinListener
) :
    RecyclerView.ViewHolder(root) {
    /**
     * Cast at construction; a context that is not an Activity throws ClassCastException here.
     */
    private val activity: Activity = context as Activity

    init {
        bindSession()
    }

    /**
     * Passes an empty label when the session has no conference, though the button is hidden in
     * that case.
     */
    private fun onJoinClicked(view: View) {
        clickListener.onJoin(session.conference?.label ?: "")
    }

    fun bindSession() {
        // Only live sessions (type 5) are shown; other rows collapse to zero height.
        if (session.type == 5) {
            bindLiveDetails()
            setupJoinButton()
        } else {
            // A zero height hides the row while it still counts as an item in the list.
            itemView.rootView.layoutParams.height = 0
        }
    }

    /**
     * Registers the listener even when bindLiveDetails has hidden the button.
     */
    fun setupJoinButton() {
        itemView.findViewById<TextViewCustom>(ViewIds.btnJoin)
            .setOnClickListener(View.OnClickListener { view -> onJoinClicked(view) })
    }

    fun bindLiveDetails() {
        // Both datetimes are normalized first so that formatTimeOfDay reads one format; the row
        // then shows them as start, a spaced dash, then end.
        val sDateStart: String = DateTimeUtil.normalizeDateTime(session.datetime_start)
        val sDateEnd: String = DateTimeUtil.normalizeDateTime(session.datetime_end)

        // Tints the row background with the primary color at opacity 10 through
        // ColorShadeUtils.withOpacity.
        itemView.findViewById<LinearLayout>(ViewIds.layoutRoot).setBackgroundTintHex(
            ColorShadeUtils.withOpacity(
                dataManager.primaryColor,
                10
            )
        )
        itemView.findViewById<ImageView>(ViewIds.imgLiveVDO).setImageTintHex(dataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvLiveVDO)
            .setTextColorHex(dataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvSessionName).setText(session.name)

        // With no conference the join button is hidden. Otherwise its text comes from the
        // dictionary lookup of the label, and its tint follows is_disable: buttonDisableColor when
        // disabled, primaryColor when enabled.
        if (session.conference == null) {
            itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).setVisibility(View.GONE)
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).setVisibility(View.VISIBLE)
            itemView.findViewById<TextViewCustom>(ViewIds.btnJoin)
                .setText(dataManager.getDict(session.conference.label))
            itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).setEnabled(!session.conference.is_disable)

            if (session.conference.is_disable) {
                itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).setEnabled(false)
                itemView.findViewById<TextViewCustom>(ViewIds.btnJoin)
                    .setBackgroundTintHex(dataManager.buttonDisableColor)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).setEnabled(true)
                itemView.findViewById<TextViewCustom>(ViewIds.btnJoin)
                    .setBackgroundTintHex(dataManager.primaryColor)
            }
        }

        val textView: TextView = itemView.findViewById<TextViewCustom>(ViewIds.tvSessionTime)
        val time = String.format(
            "%s - %s",
            DateTimeUtil.formatTimeOfDay(sDateStart),
            DateTimeUtil.formatTimeOfDay(sDateEnd)
        )
        textView.text = time
    }

    interface JoinListener {
        fun onJoin(label: String)
    }
}
