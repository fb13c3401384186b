/*
 * Shows one certificate as a fixed two-row RecyclerView: an image row and a description row, each
 * built by a different view holder class. The host hands the context, DataManager, certificate and
 * optional bitmap to setData, and the download listener to setClickListener. onCreateViewHolder
 * passes those values into each holder's constructor. onBindViewHolder only adjusts the
 * description row's layout margins.
 */
package app.ecertificate

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.certificatedescription.ECertificateViewHolder as ECertificateViewHolder2
import app.ecertificate.ui.ECertificateViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater

/**
 * Always two rows: position 0 is the image and position 1 is the description.
 */
class ECertificateAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The two row positions double as view-type ids, so getItemViewType returns positions 0 and 1
     * unchanged.
     */
    companion object {
        private const val POS_IMAGE = 0
        private const val POS_DESCRIPTION = 1
    }

    /**
     * Public and lateinit; onBindViewHolder reads it for the margin and the action bar height, so
     * setData must run before the first bind.
     */
    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mECertificate: ECertificate
    private lateinit var clickListener: ECertificateViewHolder2.DownloadClickListener
    /**
     * Nullable and passed as given to the image holder, so a null from setData reaches that holder
     * as null.
     */
    private var bitmap: Bitmap? = null

    /**
     * Positions past 1 fall back to the image type.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            POS_IMAGE -> POS_IMAGE
            POS_DESCRIPTION -> POS_DESCRIPTION
            else -> POS_IMAGE
        }
    }

    /**
     * setData must run first, and setClickListener before the description holder is made, or
     * lateinit access throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than POS_IMAGE builds the description holder.
        return when (viewType) {
            POS_IMAGE -> {
                ECertificateViewHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_e_certificate_image),
                    mDataManager,
                    mECertificate,
                    bitmap
                )
            }
            else -> {
                // Holders get data only here at creation; binding passes nothing, so later setData
                // calls don't reach existing holders.
                ECertificateViewHolder2(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_e_certificate_description),
                    mDataManager,
                    mECertificate,
                    clickListener
                )
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Matches the literal 1 rather than POS_DESCRIPTION; they agree because POS_DESCRIPTION is
        // 1, and position 0 gets no layout change.
        when (position) {
            // Only the description row gets a margin, with the action bar height as its last
            // value.
            1 ->
                LayoutUtils.setMargins2(
                    this.context,
                    holder.itemView.layoutParams as RecyclerView.LayoutParams,
                    0,
                    0,
                    0,
                    LayoutUtils.getActionBarHeight(this.context),
                    holder.itemView
                )
        }
    }

    override fun getItemCount(): Int {
        // The count never depends on the data, so both rows exist even when the bitmap is null.
        return 2
    }

    fun setData(context: Context, mDataManager: DataManager, mECertificate: ECertificate, bitmap: Bitmap?) {
        // context is stored before the cast, so a failing cast leaves context set but
        // mDataManager, mECertificate and bitmap unchanged.
        this.context = context
        // Throws ClassCastException when the context is not an Activity.
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.mECertificate = mECertificate
        this.bitmap = bitmap
    }

    fun setActivity(activity: Activity) {
    }

    /**
     * Only the description holder receives this listener; the image holder never sees it.
     */
    fun setClickListener(clickListener: ECertificateViewHolder2.DownloadClickListener) {
        this.clickListener = clickListener
    }
}
