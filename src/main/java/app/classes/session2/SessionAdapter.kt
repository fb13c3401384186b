/*
 * Binds a list of class sessions to card views in a RecyclerView and styles each card by the
 * session's numeric type. Each card shows location, instructors, type label, time, material
 * counts, a QR code row and check-in/out rows. setup must run before the adapter is attached,
 * because getItemCount and every bind read the lateinit list, classes, data manager and activity
 * it assigns. The inner view holder reads those adapter fields directly. The shared Classes
 * transaction decides whether the QR and check-in/out rows can appear, and taps are forwarded to
 * the two optional listeners.
 */
package app.classes.session2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.MaterialCountBinder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ClassSessionListener
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.setBackgroundColorRes
import style.setBackgroundTintRes
import style.setImageDrawableRes
import style.setImageTintRes
import style.setTextColorRes

class SessionAdapter : RecyclerView.Adapter<SessionAdapter.SessionViewHolder>() {
    /**
     * Public and assigned only by setup; activity is the same object as context, cast, and
     * supplies colors for ContextCompat.getColor in the live branch.
     */
    lateinit var context: Context
    lateinit var activity: Activity
    /**
     * Read by getItemCount and onBindViewHolder, so reading it before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSessionList: List<Session>
    private lateinit var mClasses: Classes
    private lateinit var mDataManager: DataManager
    /**
     * Receives taps on the QR code row, while clickListener receives taps on the whole card;
     * either may stay null, and then that tap does nothing.
     */
    private var actionListener: ClassSessionListener? = null
    private var clickListener: OnSessionClickListener? = null

    interface OnSessionClickListener {
        fun onSessionClick(session: Session)
    }

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        // bind sets many views only in some branches, for example type 3 never resets the check-in
        // rows and the QR row is only ever made visible. A reused holder could therefore keep
        // visibility or colors from an earlier session, so each holder is bound once.
        holder.setIsRecyclable(false)
        // The position indexes straight into the list from setup, so replacing or changing that
        // list needs a matching notify call to keep positions within size.
        holder.bind(mSessionList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val view = ViewInflater.inflate(parent, R.layout.view_card_session)

        return SessionViewHolder(view)
    }

    /**
     * The context must be an Activity, or the cast below throws ClassCastException.
     */
    fun setup(context: Context, mDataManager: DataManager, mSessionList: List<Session>, mClasses: Classes) {
        this.context = context
        this.activity = context as Activity
        this.mDataManager = mDataManager
        this.mSessionList = mSessionList
        this.mClasses = mClasses
    }

    /**
     * Passing null for either argument clears that listener.
     */
    fun setListeners(actionListener: ClassSessionListener?, clickListener: OnSessionClickListener?) {
        this.actionListener = actionListener
        this.clickListener = clickListener
    }

    override fun getItemCount(): Int {
        return mSessionList.size
    }

    /**
     * Declared inner so bind can use the adapter's data manager, classes, activity and listeners
     * without passing them in.
     */
    open inner class SessionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(mSession: Session) {
            // These normalized strings are formatted for display only later, when the time text is
            // set.
            val datetimeStart: String = DateTimeUtil.normalizeDateTime(mSession.datetime_start)
            val datetimeEnd: String = DateTimeUtil.normalizeDateTime(mSession.datetime_end)

            val location = mSession.location

            //Location (hidden for live and conference sessions)
            if (mSession.type == 1 || mSession.type == 2
                || location.isNullOrBlank() || mSession.room.isNullOrEmpty()) {
                // INVISIBLE keeps the row's space. Location uses isNullOrBlank but room uses
                // isNullOrEmpty, so a room of only spaces still shows the row.
                itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.INVISIBLE
            }
            else {
                itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.VISIBLE
                itemView.findViewById<TextViewCustom>(ViewIds.tvLocation).setTextColorRes(R.color.white)
                itemView.findViewById<ImageView>(ViewIds.iconLocation).setImageTintRes(R.color.white)

                // Room "A1" and location "Tower" give "A1, Tower"; both values were already
                // checked non-empty, so the null fallbacks do not apply here.
                itemView.findViewById<TextViewCustom>(ViewIds.tvLocation).text = String.format("%s, %s", mSession.room ?: "", mSession.location ?: "")
            }

            //Instructor
            if (mSession.instructor_list == null) {
                // Only a null list hides the view; an empty list shows it with empty text.
                itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.GONE
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.VISIBLE
                var instructorName = ""
                // Joins names with ", ", using an empty string for a null name. For example, Ann,
                // null and Bo give "Ann, , Bo".
                for ((index, instructor) in mSession.instructor_list.withIndex()) {
                    if (index == 0) {
                        instructorName = instructor.name ?: ""
                    } else {
                        instructorName += String.format(", %s", instructor.name ?: "")
                    }
                }
                itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).text = instructorName
            }

            // Every type except 5 needs a non-null type_display for this lookup; type 1 overwrites
            // the label again below.
            if (mSession.type != 5) {
                itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = mDataManager.getDict(mSession.type_display!!)
            }
            else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = mDataManager.getDict("external_conference")
            }

            //Session type
            when (mSession.type) {
                //LIVE
                1 -> {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutItem).setBackgroundColorRes(R.color.session_live)

                    itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgType).setImageDrawableRes(R.drawable.ic_v2_live)
                    itemView.findViewById<ImageView>(ViewIds.imgType).setImageTintRes(R.color.white)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = mDataManager.getDict("live")

                    // A missing live object or status becomes -1 and falls to the gray branch.
                    when (mSession.live?.status ?: -1) {
                        1, 2 -> {
                            // Status 1 or 2 swaps the icon for a red dot, and the color filter
                            // replaces the white tint set above.
                            itemView.findViewById<ImageView>(ViewIds.imgType).setImageDrawableRes(R.drawable.circle_red_8_8)
                            itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(ContextCompat.getColor(activity, R.color.status_live))
                        }
                        // Rerun
                        5 -> {
                            // Rerun hides the icon and shows the rerun label instead of "live".
                            itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE
                            itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = mDataManager.getDict("rerun")
                        }
                        else -> {
                            itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(ContextCompat.getColor(activity, R.color.gray))
                        }

                    }

                    // The check-in/out block below can make the checkout row visible again, but no
                    // later step in bind shows the check-in row.
                    itemView.findViewById<LinearLayout>(ViewIds.layoutCheckIn).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(ViewIds.layoutCheckout).visibility = View.GONE
                }
                //CONFERENCE
                2 -> {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutItem).setBackgroundColorRes(R.color.session_conference)
                    itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(ViewIds.layoutCheckIn).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(ViewIds.layoutCheckout).visibility = View.GONE
                }
                //CLASSROOM
                3 -> {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutItem).setBackgroundColorRes(R.color.session_classroom)
                    itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE

                }
                //EXTERNAL CONFERENCE
                5 -> {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutItem).setBackgroundColorRes(R.color.session_conference_external)

                    itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgType).setImageDrawableRes(R.drawable.ic_zoom_app)
                    itemView.findViewById<ImageView>(ViewIds.imgType).setImageTintRes(R.color.white)
                    // The location check above only hides for types 1 and 2, so type 5 hides the
                    // row here.
                    itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.INVISIBLE

                    itemView.findViewById<LinearLayout>(ViewIds.layoutCheckIn).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(ViewIds.layoutCheckout).visibility = View.GONE
                }
                // Types 4 and 0 use a bordered background instead of a fill color. They force the
                // location row visible even when room or location is blank, and hide the
                // instructor view shown earlier.
                4, 0 -> {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutItem).setBackgroundResource(R.drawable.bg_white_stroke_gray_medium_rad_3)
                    itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE

                    itemView.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorRes(R.color.black)

                    itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvLocation).setTextColorRes(R.color.gray)
                    itemView.findViewById<ImageView>(ViewIds.iconLocation).setImageTintRes(R.color.gray)

                    // May be shown again by the QR step below when the transaction has started.
                    itemView.findViewById<LinearLayout>(ViewIds.layoutQrCode).visibility = View.GONE

                    itemView.findViewById<TextViewCustom>(ViewIds.tvTime).setBackgroundTintRes(R.color.gray)
                    itemView.findViewById<TextViewCustom>(ViewIds.tvTime).setTextColorRes(R.color.black)

                    itemView.findViewById<LinearLayout>(ViewIds.layoutMaterial).visibility = View.GONE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.GONE

                    itemView.findViewById<LinearLayout>(ViewIds.layoutMaterialCount).visibility = View.GONE
                }
            }

            // Runs after the type branch for every type, so the time and name are always set.
            itemView.findViewById<TextViewCustom>(ViewIds.tvTime).text = String.format("%s - %s", DateTimeUtil.formatTimeOfDay(datetimeStart), DateTimeUtil.formatTimeOfDay(datetimeEnd))

            itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = mSession.name

            //Material
            MaterialCountBinder.bind(
                context       = itemView.context,
                dataManager   = mDataManager,
                layoutMaterialCount = itemView.findViewById(ViewIds.layoutMaterialCount),
                imgMaterial1  = itemView.findViewById(ViewIds.imgMaterial1),
                tvMaterial1   = itemView.findViewById(ViewIds.tvMaterial1),
                layoutMaterial2 = itemView.findViewById(ViewIds.layoutMaterial2),
                imgMaterial2  = itemView.findViewById(ViewIds.imgMaterial2),
                tvMaterial2   = itemView.findViewById(ViewIds.tvMaterial2),
                imgAdd        = itemView.findViewById(ViewIds.imgAdd),
                mMaterialCountList = mSession.material_count_list
            )

            //QR code
            if (EnrollmentHelper.isTransactionStarted(mClasses.transaction)) {
                // Reached only when isTransactionStarted is true, and then the flag must be
                // non-null. Nothing here hides the row, so for types other than 4 and 0 it keeps
                // its previous visibility.
                if (mSession.is_display_qr_code!!) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutQrCode).visibility = View.VISIBLE
                }
            }

            //Check in out
            if (EnrollmentHelper.isTransactionOpen(mClasses.transaction)) {
                // Only an explicit true shows checkout; null or false hides it.
                if (mSession.is_enable_check_out == true) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutCheckout).visibility = View.VISIBLE
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckout).text = mDataManager.getDict("checkout")
                } else {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutCheckout).visibility = View.GONE
                }

                // Both labels are set even when their rows are hidden, and the checkout text is
                // assigned a second time.
                itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).text = mDataManager.getDict("check_in")
                itemView.findViewById<TextViewCustom>(ViewIds.tvCheckout).text = mDataManager.getDict("checkout")

                // A checked-in session shows in the success color; otherwise types 4 and 0 use
                // text_75 and all other types use text_25, matching their lighter card background.
                // Checkout follows the same rule below.
                if (mSession.is_check_in == true) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).setTextColorRes( R.color.status_success)
                    itemView.findViewById<ImageView>(ViewIds.imgCheckin).setImageTintRes( R.color.status_success)
                } else {
                    if (mSession.type == 4 || mSession.type == 0) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).setTextColorRes( R.color.text_75)
                        itemView.findViewById<ImageView>(ViewIds.imgCheckin).setImageTintRes( R.color.text_75)
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).setTextColorRes( R.color.text_25)
                        itemView.findViewById<ImageView>(ViewIds.imgCheckin).setImageTintRes( R.color.text_25)
                    }
                }

                if (mSession.is_check_out == true) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckout).setTextColorRes( R.color.status_success)
                    itemView.findViewById<ImageView>(ViewIds.imgCheckout).setImageTintRes( R.color.status_success)
                } else {
                    if (mSession.type == 4 || mSession.type == 0) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvCheckout).setTextColorRes( R.color.text_75)
                        itemView.findViewById<ImageView>(ViewIds.imgCheckout).setImageTintRes( R.color.text_75)
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvCheckout).setTextColorRes( R.color.text_25)
                        itemView.findViewById<ImageView>(ViewIds.imgCheckout).setImageTintRes( R.color.text_25)
                    }
                }

            } else {
                // When the transaction is not open, both rows are hidden for every session type.
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheckIn).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheckout).visibility = View.GONE
            }

            // The listener is attached even when the QR row is hidden, so it only fires once the
            // row is visible.
            itemView.findViewById<LinearLayout>(ViewIds.layoutQrCode).setOnClickListener {
                actionListener?.onSessionSelected(mSession)
            }

            // A card tap passes the bound session, so each holder's listener refers to its own
            // session.
            itemView.setOnClickListener {
                clickListener?.onSessionClick(mSession)
            }
        }
    }
}
