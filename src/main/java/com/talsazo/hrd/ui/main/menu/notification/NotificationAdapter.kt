/*
 * Shows a list of notifications in a RecyclerView, where a null entry becomes a loading row and
 * every other entry becomes a notification row. A notification row shows an icon or image, a
 * title, a relative time, and a white or gray background depending on whether it has been read.
 * initialize has to run before the list is shown, because the list, context and data manager are
 * lateinit fields that several methods read. setNotifications swaps in a new list and redraws
 * every row. A tap on a row turns it white and then passes the notification to the listener from
 * setClickListener.
 */
package com.talsazo.hrd.ui.main.menu.notification

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.notification.Notification
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.vh_notification_item.view.*
import style.inflate
import style.loadImage
import style.setBackgroundColorRes

class NotificationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context: Context
    lateinit var activity: Activity
    /**
     * This field keeps the caller's list object, not a copy.
     */
    private lateinit var mNotificationList: ArrayList<Notification?>
    private var clickListener: OnNotificationClickListener? = null
    private lateinit var mDataManager: DataManager

    companion object {

        private const val VIEW_TYPE_ITEM = 0
        private const val VIEW_TYPE_LOADING = 1

    }


    /**
     * The !! depends on getItemViewType having sent null entries to LoadingViewHolder, which gets
     * no binding here.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is NotificationViewHolder) {
            holder.bind(mNotificationList[position]!!)
        }

    }

    /**
     * Any view type other than VIEW_TYPE_ITEM produces a loading row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_ITEM) {
            NotificationViewHolder(parent.inflate(R.layout.vh_notification_item))
        } else {
            LoadingViewHolder(parent.inflate(R.layout.view_loading_item))
        }
    }

    fun setNotifications(mNotificationList: ArrayList<Notification?>) {
        this.mNotificationList = mNotificationList
        notifyDataSetChanged()
    }

    fun initialize(context: Context, mDataManager: DataManager, mNotificationList: ArrayList<Notification?>) {
        this.context = context
        // The cast throws ClassCastException if the context passed in is not an Activity.
        activity = context as Activity
        this.mDataManager = mDataManager
        this.mNotificationList = mNotificationList
    }

    fun setClickListener(clickListener: OnNotificationClickListener) {
        this.clickListener = clickListener
    }

    /**
     * Reading this before initialize or setNotifications has run throws
     * UninitializedPropertyAccessException.
     */
    override fun getItemCount(): Int = mNotificationList.size

    // A null entry stands for the loading row
    override fun getItemViewType(position: Int): Int {
        return if (mNotificationList[position] != null) VIEW_TYPE_ITEM else VIEW_TYPE_LOADING
    }
    
    interface OnNotificationClickListener {
        fun onNotificationClick(notification: Notification)
    }
    
    inner class NotificationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(mNotification: Notification) {
            // The normalized time is passed with mDataManager to formatTimeAgo further down.
            var dateTime = DateTimeUtil.normalizeDateTime(mNotification.datetime_create)
            itemView.apply {
                // Survey notifications show an icon for the survey type instead of the content
                // image: type 0 shows a poll icon, type 1 a questionnaire icon, and other values
                // set no image.
                if (mNotification.code == "survey.survey") {
                    rl_rating_icon.visibility = View.VISIBLE
                    imgNotification.visibility = View.GONE
                    when (mNotification.content.type) {
                        0 -> iv_rating_icon.setImageResource(R.drawable.ic_poll)
                        1 -> iv_rating_icon.setImageResource(R.drawable.ic_questionnaire)
                    }
                } else {
                    rl_rating_icon.visibility = View.GONE
                    imgNotification.visibility = View.VISIBLE
                    imgNotification.loadImage(mNotification.content.image)
                }
                tv_notification.text = mNotification.content.name
                if (mNotification.code == "event.session") {
                    tv_notification_content.text = String.format("%s + %s", "Reminder to check out session ", mNotification.title)
                } else {
                    tv_notification_content.text = mNotification.title
                }

                tv_notification_time.text = DateTimeUtil.formatTimeAgo(mDataManager, dateTime)
                // Both branches set the background, so a reused row never keeps the color of the
                // notification it showed before.
                if (mNotification.is_read) {
                    rootView.setBackgroundColorRes(R.color.white)
                } else {
                    rootView.setBackgroundColorRes(R.color.gray_light)
                }
                // The row turns white as soon as it is tapped, before the listener is called; the
                // listener is skipped if none has been set.
                setOnClickListener {
                    it.setBackgroundColorRes(R.color.white)
                    clickListener?.onNotificationClick(mNotification)
                }
            }

        }
    }
}
