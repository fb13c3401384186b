/*
 * Shows the slots of one learning path section as cards, picking a card layout from each slot's
 * content type code. getItemViewType maps the code to a view type, and onCreateViewHolder maps
 * that view type to a holder class. onBindViewHolder copies the slot's Content into that holder's
 * model through Gson and adds the slot's progress. The adapter also listens for results from every
 * holder it creates, and onResult opens a ContentDetailDialog for the matching schedule path.
 * setData has to run before the list is shown, because the slot list, data manager and learning
 * path are lateinit.
 */
package app.learningpath.ui

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.dialog.custom.ContentDetailDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentCardDetail
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.util.ResultListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import org.json.JSONObject
import app.learning2.MaterialViewHolder
import live.ui.LiveViewHolder2
import app.content.card.ContentCardViewHolder
import empty.EmptyViewHolder
import style.inflate
import app.base.ContentTypeConfig

class LearningPathSlotAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ResultListener {

    /**
     * onResult searches this full list of schedule paths, not only the slots on screen.
     */
    private var schedulePathList: ArrayList<SchedulePath> = arrayListOf()
    private lateinit var dataManager: DataManager
    private lateinit var mLearningPath: LearningPath
    private lateinit var mSlotList: List<Slot>
    lateinit var context: Context

    companion object {
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The holder class was already chosen by getItemViewType, so EmptyViewHolder rows for
        // slots without content match no branch and are left unbound.
        val slot = mSlotList[position]
        if (holder is MaterialViewHolder) {
            val content : Content = slot.content!!
            // The Gson round trip copies the Content fields whose JSON names match the target
            // class, and leaves the other fields at their defaults.
            val json = JSONObject(Gson().toJson(content)).toString()
            val material : LearningMaterial = Gson().fromJson(json, object : TypeToken<LearningMaterial>(){}.type)
            // Progress is kept on the slot, not on its content, so it is copied over after the
            // conversion.
            material.progress = slot.progress
            holder.bind(material)
        } else if (holder is LiveViewHolder2) {
            val content : Content = slot.content!!
            val json = JSONObject(Gson().toJson(content)).toString()
            val live : Live = Gson().fromJson(json, object : TypeToken<Live>(){}.type)
            live.progress = slot.progress
            holder.bindLive(live)
        } else if (holder is ContentCardViewHolder) {

            val content : Content = slot.content!!
            val json = JSONObject(Gson().toJson(content)).toString()
            val card : BaseContentCardDetail = Gson().fromJson(json, object : TypeToken<BaseContentCardDetail>(){}.type)
            card.progress = slot.progress
            holder.bindContent(null, card)

        }
    }

    /**
     * These numbers must match those returned by getItemViewType; 99 and any other value fall
     * through to an empty row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            3 -> {
                return ContentCardViewHolder(parent.context, parent.inflate(R.layout.view_card_new_list_full_progress), dataManager, statusListener = this)
            }
            4 -> {
                val context = parent.context
                return LiveViewHolder2(context, parent.inflate(R.layout.view_card_live_list), dataManager, codeListener = this)
            }
            5 -> {
                return MaterialViewHolder(parent.context, parent.inflate(R.layout.view_card_learning_material_list_progress), dataManager, true, actionListener = this)
            }
            else -> {
                return EmptyViewHolder((parent.inflate(R.layout.view_no_view)))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val slot = mSlotList[position]
        return if (slot.content != null) {
            val content = slot.content
            val code = content!!.content_type?.code
            // Media types are checked first, so a code listed there gives 5 even if it is also
            // "live.live"; "live.live" alone gives 4, and for example a null or other code gives
            // 3.
            if (ContentTypeConfig.instance.mediaTypes.contains(code)) {
                5 //VIEW_TYPE_LEARNING_MATERIAL
            } else if (code == "live.live") {
                4 //VIEW_TYPE_LIVE
            } else {
                3 //VIEW_TYPE_NEW_LIST
            }
        } else {
            99
        }
    }

    fun setData(
        context: Context,
        dataManager: DataManager,
        mLearningPath: LearningPath,
        mSchedulePathList: ArrayList<SchedulePath>,
        mSlotList : List<Slot>,
        mMaterial : Material
    ) {
        this.context = context
        // This cast throws ClassCastException when the context is not an Activity.
        setActivity(context as Activity)
        this.dataManager = dataManager
        this.mLearningPath = mLearningPath

        this.schedulePathList = mSchedulePathList
        this.mSlotList = mSlotList
    }

    // The activity is not kept.
    fun setActivity(activity : Activity) {

    }

    /**
     * resultCode is matched against the content id and resultMsg against the content type code.
     * For example, 42 and "live.live" select the last schedule path whose slot content has id 42
     * and that code. The !! throws if no path matches. The dialog gets only the paths of type
     * "slot".
     */
    override fun onResult(resultCode: Int, resultMsg: String?) {
        var list = arrayListOf<SchedulePath>()
        list.addAll(schedulePathList.filter { it.type == "slot" })
        ContentDetailDialog(context, dataManager, schedulePathList.lastOrNull { it.slot != null && it.slot!!.content != null && it.slot!!.content!!.id==resultCode && it.slot!!.content!!.content_type?.code == resultMsg }!!, mLearningPath, list).show();
    }

    override fun getItemCount(): Int {
        // Calling this before setData throws UninitializedPropertyAccessException, because
        // mSlotList is lateinit.
        return mSlotList.size
    }
}
