/*
 * Sets up one list row that shows a class's rooms under a section header. The constructor calls
 * bind at once, so the row is ready as soon as it is created. An empty room list collapses the row
 * to zero height. Otherwise the header, the see-all button, the room adapter and the nested
 * recycler view are set up in that order. The see-all button opens LocationListActivity with the
 * class and indices this holder was built with.
 */
package app.classroom

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classes.location.RoomAdapter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.ui.main.content.main.classes.detail.type.location.list.LocationListActivity
import style.setTextColorHex

class ClassRoomViewHolder(
    private val context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mClasses: Classes,
    private val showHeader: Boolean,
    private val classIndex: Int,
    private val roomIndex: Int
) : RecyclerView.ViewHolder(itemView) {

    private lateinit var adapter: RoomAdapter
    /**
     * The context must be an Activity, or this cast throws ClassCastException while the holder is
     * being built.
     */
    private val activity = context as Activity

    private fun onSeeMoreClick(view: View){
        LocationListActivity.launch(activity, mClasses, showHeader, classIndex, roomIndex)
    }

    init {
        // The holder binds once here for its fixed mClasses, so each holder instance only ever
        // shows one class's rooms.
        bind()
    }

    fun bind(){
        // room_list must be non-null or the !! throws. An empty list hides the row by giving the
        // root view zero height.
        if(mClasses.room_list!!.isEmpty()){
            itemView.rootView.layoutParams.height=0
        }else {
            setupHeader()
            setupSeeMoreButton()
            // setupAdapter must run before setupRecyclerView, which reads the lateinit adapter and
            // would throw if it were still unset.
            setupAdapter()
            setupRecyclerView()
        }
    }

    fun setupAdapter(){
        adapter = RoomAdapter()
        adapter.setData(activity, mDataManager, mClasses.room_list!!)
        adapter.setViewType(1)
    }

    fun setupSeeMoreButton(){
        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).setOnClickListener(this::onSeeMoreClick)
    }

    fun setupRecyclerView(){
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager =
            LinearLayoutManager(
                itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    fun setupHeader(){
        itemView.findViewById<TextViewCustom>(ViewIds.tvSectionTitle).text = mDataManager.getDict("location")
        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).visibility = View.VISIBLE
        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).setTextColorHex(mDataManager.getPrimaryColor())
        itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).text = mDataManager.getDict("see_all")
        // The see-all button is first made visible above and then hidden here for a single room.
        // For example, a class with 1 room gets GONE, while one with 2 rooms keeps it VISIBLE.
        if(
            mClasses.room_list!!.size == 1
        ){
            itemView.findViewById<ButtonCustom>(ViewIds.btnSeeMore).visibility = View.GONE
        }
    }

}
