/*
 * Lists classroom rooms, each row showing the room and location names, two address texts whose
 * links open in a web view, and a circular room image that opens full screen when the row is
 * tapped. setData must come before setViewType, because setViewType reads the list size; until
 * setViewType runs the item count stays 0 and nothing is shown. View type 1 shows only the first
 * room and leaves its margins untouched, while any other type lists every room with spacing.
 */
package app.classes.location

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.UrlClickMovementMethod
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Room
import com.talsazo.hrd.ui.main.photodisplay.PhotoDisplayActivity
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate
import style.loadCircularImage
import style.setTextColorHex

class RoomAdapter : RecyclerView.Adapter<RoomAdapter.LocationViewHolder>() {

    lateinit var context: Context
    lateinit var activity: Activity
    private lateinit var mDataManager: DataManager
    private lateinit var mRoomList: List<Room>
    private var viewType: Int = 0
    private var itemCount: Int = 0

    override fun onBindViewHolder(holder: LocationViewHolder, position: Int) {
        holder.bind(mRoomList[position])
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        // For the full list every row gets an 8 top margin; the last row's bottom margin is the
        // action bar height, e.g. with 3 rooms position 2 gets it and positions 0 and 1 get 8.
        if (viewType != 1) {
            if (position == itemCount - 1) {
                val actionBarHeight = LayoutUtils.getActionBarHeight(context)
                LayoutUtils.setMargins2(context, params, 0, 8, 0, actionBarHeight, holder.itemView)
            } else {
                LayoutUtils.setMargins2(context, params, 0, 8, 0, 8, holder.itemView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LocationViewHolder {
        val view = parent.inflate(R.layout.vh_location_item)
        return LocationViewHolder(view)
    }

    fun setData(context: Context, mDataManager: DataManager, mRoomList: List<Room>) {
        this.context = context
        // The context must be an Activity, or this cast throws a ClassCastException; the activity
        // is later used to start the web view and photo screens.
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mRoomList = mRoomList
    }

    // view type 1 shows a single item
    fun setViewType(viewType: Int) {
        this.viewType = viewType
        // The size is captured here, so a list that changes afterwards is only reflected after
        // calling this again; with type 1 and an empty list, binding position 0 would throw an
        // IndexOutOfBoundsException.
        itemCount = if (viewType == 1) 1 else mRoomList.size
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    open inner class LocationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(room: Room) {
            // Color.parseColor throws IllegalArgumentException if the primary color string cannot
            // be parsed.
            itemView.findViewById<ImageView>(ViewIds.imgLocation).setColorFilter(Color.parseColor(mDataManager.primaryColor))
            // A missing location leaves a trailing separator, e.g. a room named Hall A with no
            // location shows "Hall A, ".
            itemView.findViewById<TextViewCustom>(ViewIds.tvLocation).text = String.format("%s, %s", room.name, room.location?.name ?: "")
            itemView.findViewById<TextViewCustom>(ViewIds.tvLocation).setTextColorHex(mDataManager.primaryColor)
            itemView.findViewById<TextViewCustom>(ViewIds.tvRoomAddress).text = room.address
            itemView.findViewById<TextViewCustom>(ViewIds.tvRoomAddress).movementMethod = object : UrlClickMovementMethod() {
                override fun onUrlClick(url: String) {
                    WebviewActivity.start(activity, url)
                }
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvLocationAddress).text = room.location?.address ?: ""
            itemView.findViewById<TextViewCustom>(ViewIds.tvLocationAddress).movementMethod = object : UrlClickMovementMethod() {
                override fun onUrlClick(url: String) {
                    WebviewActivity.start(activity, url)
                }
            }
            itemView.findViewById<ImageView>(ViewIds.imgRoom).loadCircularImage(room.image)

            itemView.setOnClickListener {
                // Tapping a row without an image does nothing.
                room.image?.let { PhotoDisplayActivity.start(activity, it) }
            }
        }
    }
}
