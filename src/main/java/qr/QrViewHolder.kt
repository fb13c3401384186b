/*
 * Shows or hides a session's QR code in a list row as soon as the holder is built. The constructor
 * keeps the class and the session, and init runs refreshQrVisibility. That method either collapses
 * the row to zero height or calls loadQrCode, which shows or hides the image. Nothing rebinds the
 * holder afterwards, so one holder serves one class and session unless refreshQrVisibility is
 * called again.
 */
package qr

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.EnrollmentHelper
import style.loadGifImage

class QrViewHolder(context: Context, itemView: View, mDataManager: DataManager, mClasses: Classes, mSession: Session) :
    RecyclerView.ViewHolder(itemView) {

    private val context: Context = context
    private val classes: Classes = mClasses
    private val session: Session = mSession

    /**
     * Visibility is settled during construction, so the view passed as itemView must already
     * contain the QR image.
     */
    init {
        val activity = context as Activity
        refreshQrVisibility()
    }

    /**
     * For example, with both is_display_qr_code and is_check_in null, isDisplayQr is true and
     * isCheckIn is false. The QR path then runs even when the transaction is open.
     */
    fun refreshQrVisibility() {
        // A missing flag counts as showing the QR code, so by default the code is loaded.
        val isDisplayQr = session.is_display_qr_code ?: true
        // With no explicit check-in flag, check-in is assumed to be the opposite of showing the QR
        // code.
        val isCheckIn = session.is_check_in ?: !isDisplayQr
        // The row is collapsed only when the transaction is open and the session counts as checked
        // in; otherwise the QR code path runs.
        if (EnrollmentHelper.isTransactionOpen(classes.transaction) && isCheckIn) {
            // A zero height keeps the row in the list but takes up no space.
            itemView.rootView.layoutParams.height = 0
        } else {
            loadQrCode()
        }
    }

    fun loadQrCode() {
        // Without a QR code string the image is hidden, so no space is left for an empty image.
        session.session_qr_code?.qr_code?.let {
            val ivItemImage: ImageView = itemView.findViewById(ViewIds.ivQrCode)
            ivItemImage.visibility = View.VISIBLE
            ivItemImage.loadGifImage(it)

        } ?: run {
            itemView.findViewById<ImageView>(ViewIds.ivQrCode).visibility = View.GONE
        }
    }

}
