/*
 * Fills one row of a RecyclerView with a single class session, using the session, its parent class
 * and flags from DataManager. The holder gets its session at construction and binds it straight
 * away, so there is no rebinding to a different item. bind works in a fixed order and later steps
 * overwrite earlier ones. It sets the location and QR layouts, then the instructor names and type
 * label, then styling per type, then time and name, then check-in and checkout state, and last it
 * hides check-in for type 1.
 */
package session.list

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.ClassSessionListener
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.EnrollmentHelper

import con.conicle.aia.betogether.R

import style.setBackgroundColorRes
import style.setBackgroundTintRes
import style.setImageDrawableRes
import style.setImageTintHex
import style.setImageTintRes
import style.setTextColorHex
import style.setTextColorRes

/**
 * Holds one Session and its Classes for its whole life, because binding happens in init rather
 * than from an adapter call with a position.
 */
class SessionViewHolder(private val context: Context,
                        itemView: View,
                        private val dataManager: DataManager,
                        private val classes: com.talsazo.hrd.data.model.response.success.classes.Classes,
                        private val session: Session,
                        private val qrcodeListener: ClassSessionListener) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast runs at construction, so a Context that is not an Activity throws
     * ClassCastException before anything is bound; the value is used only as the context for
     * ContextCompat.getColor.
     */
    private val activity: Activity = context as Activity

    /**
     * Binding here means every view is filled as soon as the holder exists; calling bind again
     * redraws the same session.
     */
    init {
        bind()
    }

    /**
     * Each view is looked up by its ViewIds id on every use, and views a branch does not touch
     * keep their layout defaults, so the order of the blocks below decides the final state.
     */
    fun bind() {
        // Both normalized values are used only for the time text near the end of bind.
        val dateTimeStart = DateTimeUtil.normalizeDateTime(session.datetime_start)
        val dateTimeEnd = DateTimeUtil.normalizeDateTime(session.datetime_end)

        // Type 1 uses INVISIBLE rather than GONE, so the row keeps the location's space. Type 5
        // later removes the location, and types 4 and 0 show it again in gray.
        if (session.type != 1) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvLocation).setTextColorRes(R.color.white)
            itemView.findViewById<ImageView>(ViewIds.iconLocation).setImageTintRes(R.color.white)
            // Null parts become empty strings, so room "A1" with a null location shows "A1, ".
            itemView.findViewById<TextViewCustom>(ViewIds.tvLocation).text = String.format("%s, %s", session.room ?: "", session.location ?: "")
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.INVISIBLE
        }

        // Both conditions must hold, and a null display flag counts as false; types 4 and 0 hide
        // this layout again further down.
        if( EnrollmentHelper.isTransactionStarted(classes.transaction) && session.is_display_qr_code == true ) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutQrCode).visibility = View.VISIBLE
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.layoutQrCode).visibility = View.GONE
        }

        // A non-null but empty list still shows the instructor view, with empty text.
        if (session.instructor_list != null && dataManager.instructorIsEnabled) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.VISIBLE

            var instructorNames = ""
            // Names are joined with ", " and a null name becomes empty, so Ann, null, Bo gives
            // "Ann, , Bo".
            session.instructor_list?.forEachIndexed { index, instructor ->
                if (index == 0) {
                    instructorNames = instructor.name ?: ""
                } else {
                    instructorNames += String.format(", %s", instructor.name ?: "")
                }
            }
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).text = instructorNames
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.GONE
        }

        // Most types look up the label by type_display, and the !! throws a NullPointerException
        // when it is null. Type 5 uses a fixed dictionary key instead.
        when (session.type) {
            3 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = dataManager.getDict(
                        session.type_display!!
                )
            }
            // The first assignment is overwritten by the checks below. A live status of 5 swaps
            // the label for the "rerun" entry, and anything else, including a null live, keeps
            // type_display.
            1 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = dataManager.getDict(
                        session.type_display!!
                )
                if (session.live != null) {
                    if (session.live?.status == 5) {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = dataManager.getDict("rerun")
                    } else {
                        itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = dataManager.getDict(
                                session.type_display!!
                        )
                    }
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = dataManager.getDict(
                            session.type_display!!
                    )
                }
            }
            2 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = dataManager.getDict(
                        session.type_display!!
                )
            }
            5 -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = dataManager.getDict("external_conference")
            }
            else -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvType).text = dataManager.getDict(
                        session.type_display!!
                )
            }
        }

        // Types outside 0 to 5 get no background or icon changes here and keep the layout
        // defaults.
        when (session.type) {
            1 -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutItem).setBackgroundColorRes(R.color.session_live)
                // A null live gives a null status, so it falls to the last branch and shows the
                // live-status image. Statuses 1 and 2 show the type icon tinted with status_live
                // instead.
                if (session.live?.status == 1 || session.live?.status == 2) {
                    itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.imgType).setColorFilter(ContextCompat.getColor(activity, R.color.status_live))
                    itemView.findViewById<ImageView>(ViewIds.imgLiveStatus).visibility = View.GONE
                } else if (session.live?.status == 5) {
                    itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.imgLiveStatus).visibility = View.GONE
                } else {
                    itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.imgLiveStatus).visibility = View.VISIBLE
                }
            }
            2 -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutItem).setBackgroundColorRes(R.color.session_conference)
                itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE
            }
            // Hiding the location here overrides the VISIBLE set for non-type-1 sessions at the
            // top of bind.
            5 -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutItem).setBackgroundColorRes(R.color.session_conference_external)
                itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.imgType).setImageDrawableRes(R.drawable.ic_zoom_app)
                itemView.findViewById<ImageView>(ViewIds.imgType).setImageTintRes(R.color.white)
                itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.GONE
            }
            3 -> {
                // Classroom
                itemView.findViewById<LinearLayout>(ViewIds.layoutItem).setBackgroundColorRes(R.color.session_classroom)
                itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE
            }
            // Turns the row into a muted card with black and gray text. It shows the notice and
            // location and hides detail, instructor, action, QR and check-in, which undoes the
            // earlier instructor and QR decisions.
            4 -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutItem).setBackgroundResource(R.drawable.bg_white_stroke_gray_medium_rad_3)

                itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE

                itemView.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorRes(R.color.black)

                itemView.findViewById<LinearLayout>(ViewIds.layoutNotice).visibility = View.VISIBLE

                itemView.findViewById<TextViewCustom>(ViewIds.tvTime).setBackgroundTintRes(R.color.gray)

                itemView.findViewById<TextViewCustom>(ViewIds.tvTime).setTextColorRes(R.color.black)

                itemView.findViewById<LinearLayout>(ViewIds.layoutDetail).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.VISIBLE

                itemView.findViewById<TextViewCustom>(ViewIds.tvLocation).setTextColorRes(R.color.gray)

                itemView.findViewById<ImageView>(ViewIds.iconLocation).setImageTintRes(R.color.gray)

                itemView.findViewById<LinearLayout>(ViewIds.layoutQrCode).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheckIn).visibility = View.GONE
            }
            // Same muted styling as type 4.
            0 -> {
                itemView.findViewById<LinearLayout>(ViewIds.layoutItem).setBackgroundResource(R.drawable.bg_white_stroke_gray_medium_rad_3)

                itemView.findViewById<ImageView>(ViewIds.imgType).visibility = View.GONE

                itemView.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorRes(R.color.black)

                itemView.findViewById<LinearLayout>(ViewIds.layoutNotice).visibility = View.VISIBLE

                itemView.findViewById<TextViewCustom>(ViewIds.tvTime).setBackgroundTintRes(R.color.gray)

                itemView.findViewById<TextViewCustom>(ViewIds.tvTime).setTextColorRes(R.color.black)

                itemView.findViewById<LinearLayout>(ViewIds.layoutDetail).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvInstructor).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.VISIBLE

                itemView.findViewById<TextViewCustom>(ViewIds.tvLocation).setTextColorRes(R.color.gray)

                itemView.findViewById<ImageView>(ViewIds.iconLocation).setImageTintRes(R.color.gray)

                itemView.findViewById<LinearLayout>(ViewIds.layoutQrCode).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheckIn).visibility = View.GONE
            }
        }

        // Start and end are joined with " - " after each is formatted as a time of day.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTime).text = String.format("%s - %s", DateTimeUtil.formatTimeOfDay(dateTimeStart), DateTimeUtil.formatTimeOfDay(dateTimeEnd))
        itemView.findViewById<TextViewCustom>(ViewIds.tvName).text = session.name

        // The action layout ends up hidden for every type, whatever the type styling set.
        itemView.findViewById<LinearLayout>(ViewIds.layoutAction).visibility = View.GONE

        // When the transaction is not open, this block does nothing and the check-in layouts keep
        // whatever state earlier steps or the layout gave them.
        if( EnrollmentHelper.isTransactionOpen(classes.transaction) ){
            // Check-in and checkout for live sessions, or for external and classroom sessions with check-in type 1
            if( (classes.check_in_type == 1 && (session.type == 5 || session.type == 3)) || session.type == 1 ) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheckIn).visibility = View.VISIBLE
                // Only non-live sessions reveal checkout here.
                if( session.type != 1 ) {
                    itemView.findViewById<LinearLayout>(ViewIds.layoutCheckout).visibility = View.VISIBLE
                }
                itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).text = dataManager.getDict("check_in")
                itemView.findViewById<TextViewCustom>(ViewIds.tvCheckout).text = dataManager.getDict("checkout")

                // Each indicator takes the first hex color when its flag is true and the second
                // otherwise. The four branches cover done, in only, out only and neither, and a
                // null session_qr_code means neither.
                if (session.session_qr_code?.is_check_in == true && session.session_qr_code?.is_check_out == true) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).setTextColorHex("#00DB85")
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckout).setTextColorHex("#00DB85")
                    itemView.findViewById<ImageView>(ViewIds.imgCheckin).setImageTintHex("#00DB85")
                    itemView.findViewById<ImageView>(ViewIds.imgCheckout).setImageTintHex("#00DB85")
                } else if (session.session_qr_code?.is_check_in == true) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).setTextColorHex("#00DB85")
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckout).setTextColorHex("#DDDDDD")
                    itemView.findViewById<ImageView>(ViewIds.imgCheckin).setImageTintHex("#00DB85")
                    itemView.findViewById<ImageView>(ViewIds.imgCheckout).setImageTintHex("#DDDDDD")
                } else if (session.session_qr_code?.is_check_out == true) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).setTextColorHex("#DDDDDD")
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckout).setTextColorHex("#00DB85")
                    itemView.findViewById<ImageView>(ViewIds.imgCheckin).setImageTintHex("#DDDDDD")
                    itemView.findViewById<ImageView>(ViewIds.imgCheckout).setImageTintHex("#00DB85")
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).setTextColorHex("#DDDDDD")
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckout).setTextColorHex("#DDDDDD")
                    itemView.findViewById<ImageView>(ViewIds.imgCheckin).setImageTintHex("#DDDDDD")
                    itemView.findViewById<ImageView>(ViewIds.imgCheckout).setImageTintHex("#DDDDDD")
                }
            } else if( classes.check_in_type == 0 ) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutCheckIn).visibility = View.VISIBLE
                // Only the check-in indicator is colored here, with the same two hex colors as
                // above.
                if (session.session_qr_code?.is_check_in == true) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).setTextColorHex("#00DB85")
                    itemView.findViewById<ImageView>(ViewIds.imgCheckin).setImageTintHex("#00DB85")
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvCheckIn).setTextColorHex("#DDDDDD")
                    itemView.findViewById<ImageView>(ViewIds.imgCheckin).setImageTintHex("#DDDDDD")
                }
            }
        }

        // Runs last, so a live session never shows check-in or checkout, even though the
        // open-transaction branch above made them visible and set their texts and colors.
        if (session.type == 1) {
            itemView.findViewById<LinearLayout>(ViewIds.layoutCheckIn).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutCheckout).visibility = View.GONE
        }
    }
}
