/*
 * Fills a RecyclerView with seven fixed rows for one class session: a date, a banner, a live card,
 * a conference card, a QR code, a description text and a material list. Callers must call setup
 * and all three listener setters before the list creates its holders. onCreateViewHolder reads
 * those lateinit fields and passes them into each holder's constructor. getItemViewType turns a
 * position into a type, and onCreateViewHolder builds the holder for that type. onBindViewHolder
 * only adds the description text and, for the last row, a bottom margin.
 */
package app.classes.session

import adapter.info.InfoViewHolder
import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.live.viewholder.LiveViewHolder
import app.material.card.MaterialAdapter
import app.session2.SessionListener
import app.ui.classes.SessionMaterialViewHolder
import com.talsazo.hrd.base.ClassSessionListener
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import qr.QrViewHolder
import session.list.SessionViewHolder as SessionListViewHolder
import classes.SessionViewHolder as SessionDateViewHolder
import style.inflate

class SessionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by setup and used in onBindViewHolder to measure the action bar height for the last
     * row's margin.
     */
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mClasses: Classes
    private lateinit var mSession: Session
    private lateinit var slotItemClickListener: MaterialAdapter.OnChildItemClickListener
    private lateinit var qrcodeClickListener: ClassSessionListener
    private lateinit var externalConferanceClickListener: SessionListener.JoinListener
    private lateinit var liveClickListener: app.live.viewholder.LiveViewHolder.LiveClickListener
    /**
     * Passed unchanged, together with columnCount, to the material list holder.
     */
    private var isCompact: Boolean = false
    private var columnCount: Int = 0

    //It simply returns the number of items we have
    override fun getItemCount(): Int {
        // The count is fixed, and positions 0 to 6 each map to one row, so adding a row means
        // changing this, getItemViewType and onCreateViewHolder together.
        return 7
    }

    // Maps each fixed position to the view type created in onCreateViewHolder
    override fun getItemViewType(position: Int): Int {
        // A position with no case keeps 0, so position 1 gets type 0, which is the banner row
        // built with the QR code listener.
        var type: Int = 0
        when (position) {
            0 -> type = 6//SESSION DATE
            2 -> type = 1//LIVE
            3 -> type = 2//CONFERENCE
            4 -> type = 3//QR_LINK
            5 -> type = 4//DESCRIPTION
            // Type 5 has no case in onCreateViewHolder, so it falls to the else branch there and
            // becomes the material list.
            6 -> type = 5
        }
        return type
    }

    companion object Type

    //Involves inflating a layout from XML and returning the holder
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        when (viewType) {
            0 -> {
                view = parent.inflate(R.layout.view_banner_session)
                // Only this holder receives qrcodeClickListener, so setQrcodeClickListener must be
                // called before position 1 is created or the lateinit read throws.
                return SessionListViewHolder(parent.context, view, mDataManager, mClasses, mSession, qrcodeClickListener)
            }
            1 -> {
                view = parent.inflate(R.layout.vh_live_card)
                return LiveViewHolder(parent.context, view, mDataManager, mClasses, mSession, liveClickListener)
            }
            2 -> {
                view = parent.inflate(R.layout.vh_conference_card)
                return SessionListener(parent.context, view, mDataManager, mClasses, mSession, externalConferanceClickListener)
            }
            3 -> {
                view = parent.inflate(R.layout.vh_qr_code)
                return QrViewHolder(parent.context, view, mDataManager, mClasses, mSession)
            }
            4 -> {
                view = parent.inflate(R.layout.vh_information_textview)
                return InfoViewHolder(parent.context, view, mDataManager, "DESCRIPTION")
            }
            6 -> {
                view = parent.inflate(R.layout.vh_session_date)
                return SessionDateViewHolder(parent.context, view, mDataManager, mClasses, mSession)
            }
            else -> {
                view = parent.inflate(R.layout.vh_information_recyclerview)
                // Any type other than 0 to 4 and 6 lands here, and slotItemClickListener must
                // already be set or the lateinit read throws.
                return app.ui.classes.SessionMaterialViewHolder(parent.context, view, mDataManager, mClasses, mSession, isCompact, columnCount, slotItemClickListener)
            }
        }
    }


    //Populate data into item through holder
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The other holders get their data through their constructors, so the description is the
        // only text bound here, and a recycled InfoViewHolder is rebound on every call.
        if (holder is InfoViewHolder) {
            holder.bindInfo(mSession.desc)
        }

        // This applies only to the last row, position 6. When material_data2 has both lists empty,
        // the row gets a bottom margin equal to the action bar height. The !! throws if
        // material_data2 is null.
        if (position+1==7) {
            if(mSession.material_data2!!.session_all.isEmpty()){
                if(mSession.material_data2!!.session_list.isEmpty()) {
                    var layoutParams2: RecyclerView.LayoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    val actionBarHeight = LayoutUtils.getActionBarHeight(context)
                    LayoutUtils.setMargins2(context, layoutParams2, 0, 0, 0, actionBarHeight, holder.itemView)
                }
            }
        }
    }

    fun setup(context: Context,
              mDataManager: DataManager,
              mClasses: Classes,
              mSession: Session,
              isCompact: Boolean,
              columnCount: Int): Unit {
        this.context = context
        // This throws ClassCastException if the context passed in is not an Activity.
        this.setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mClasses = mClasses
        this.mSession = mSession
        this.isCompact = isCompact
        this.columnCount = columnCount
    }

    /**
     * Both listeners must be set before positions 2 and 3 are created, since their holders read
     * them in onCreateViewHolder.
     */
    fun setClickListeners(externalConferanceClickListener: SessionListener.JoinListener,
                          liveClickListener: app.live.viewholder.LiveViewHolder.LiveClickListener) {
        this.externalConferanceClickListener = externalConferanceClickListener
        this.liveClickListener = liveClickListener
    }

    fun setQrcodeClickListener(qrcodeClickListener: ClassSessionListener) {
        this.qrcodeClickListener = qrcodeClickListener
    }

    fun setSlotItemClickListener(slotItemClickListener: MaterialAdapter.OnChildItemClickListener) {
        this.slotItemClickListener = slotItemClickListener
    }

    // The activity is not kept
    fun setActivity(mActivity: Activity) {
    }
}
