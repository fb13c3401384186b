/*
 * Binds one RecyclerView row for a session's live stream. The constructor runs bindLiveStatus at
 * once, which either collapses the row to zero height when the session has no live or fills in the
 * icon, label, session name, time range and join button. Tints come from the DataManager's primary
 * and disabled colors, and shown strings are looked up through its getDict. Tapping an enabled
 * join button passes the live's label to the caller's LiveClickListener.
 */
package app.live.viewholder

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
import com.talsazo.hrd.data.model.response.success.classes.Live
import com.talsazo.hrd.data.model.response.success.classes.Session
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setTextColorHex
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil

class LiveViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    mClasses: Classes,
    private val mSession: Session,
    private val liveClickListener:LiveClickListener
) : RecyclerView.ViewHolder(itemView) {

    init {

        // The cast requires context to be an Activity; construction throws ClassCastException
        // otherwise.
        val activity: Activity = context as Activity

        bindLiveStatus()
    }

    private fun onJoinClick(live: Live, view: View) {
        // A missing label is passed as an empty string, so the listener never gets null.
        val liveLabel = live.label ?: ""

        liveClickListener.onLiveClick(liveLabel)
    }

    fun bindLiveStatus() {

        // Only a null live collapses the row; any live, whatever its status, goes on to full
        // binding.
        if(mSession.live == null){
            // Collapse the row when the session has no live
            itemView.rootView.layoutParams.height = 0
        }else{
            bindLiveDetails()
        }

    }

    fun bindLiveDetails() {

        val imgLiveVDO: ImageView = itemView.findViewById(ViewIds.imgLiveVDO)
        imgLiveVDO.setImageTintHex(mDataManager.primaryColor)
        val tvLiveVDO: TextViewCustom = itemView.findViewById(ViewIds.tvLiveVDO)
        tvLiveVDO.setTextColorHex(mDataManager.primaryColor)
        val layoutRoot: LinearLayout = itemView.findViewById(ViewIds.layoutRoot)
        layoutRoot.setBackgroundTintHex(ColorShadeUtils.withOpacity(mDataManager.primaryColor, 10))
        tvLiveVDO.text = mDataManager.getDict("live")

        val normalizeStartDateTime = DateTimeUtil.normalizeDateTime(mSession.datetime_start)
        val normalizeEndDateTime = DateTimeUtil.normalizeDateTime(mSession.datetime_end)

        // The button is hidden first and shown only inside the let, so a direct call to this
        // public method with no live leaves it hidden.
        itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).visibility = View.GONE

        mSession.live?.let { live ->

            itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).visibility = View.VISIBLE
            // Status 4 shows status_label and every other status shows label; the chosen text is a
            // getDict key, with null turned into an empty key.
            val statusLabel = if(live.status == 4 ) live.status_label else live.label
            itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).text = mDataManager.getDict(statusLabel ?: "")
            itemView.findViewById<TextView>(ViewIds.tvSessionName).text = mSession.name ?: ""

            // Either condition disables the button, e.g. status 3 with is_disable false still gets
            // the disabled tint, and this branch attaches no click listener.
            if (live.is_disable == true || live.status == 3) {
                itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).isEnabled = false
                itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).setBackgroundTintHex(mDataManager.buttonDisableColor)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).isEnabled = true
                itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).setBackgroundTintHex(mDataManager.primaryColor)
                itemView.findViewById<TextViewCustom>(ViewIds.btnJoin).setOnClickListener {
                    onJoinClick(live, it)
                }
            }

            // Both ends were normalized before the let, then each is formatted as a time of day
            // and joined as "start - end".
            itemView.findViewById<TextView>(ViewIds.tvSessionTime).text = String.format(
                "%s - %s",
                DateTimeUtil.formatTimeOfDay(normalizeStartDateTime),
                DateTimeUtil.formatTimeOfDay(normalizeEndDateTime)
            )

        }


    }

    /**
     * Receives only the live's label, which is never null here.
     */
    interface LiveClickListener{
        fun onLiveClick(liveLabel: String)
    }
}
