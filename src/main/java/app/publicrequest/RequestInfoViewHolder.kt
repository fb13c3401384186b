/*
 * Fills the header card of a public request with either material details or event details. The
 * choice depends on whether the content type code is one of ContentTypeConfig's media types. Both
 * layouts live in the same item view, and bindView shows one container and hides the other. After
 * binding, the icons and the request-form button are tinted with the data manager's primary
 * colour. Taps on the preview button or the request-form button go to RequestClickListener, which
 * decides what to open.
 */
package app.publicrequest

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.ContentTypeConfig
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import java.text.DecimalFormat
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setStrokeAndColorHex
import style.setTextColorHex

class RequestInfoViewHolder(private val context: Context,
                            itemView: View,
                            private val mDataManager: DataManager,
                            private val mPublicRequest: PublicRequest,
                            private val clickListener: RequestClickListener) : RecyclerView.ViewHolder(itemView) {

    init {
        // The cast throws ClassCastException if the context is not an Activity.
        val activity = context as Activity
        this.bindView()
        // Tinting runs after bindView and applies to the same views in both branches, including
        // any that bindView hid.
        this.tintIcons()
    }

    private fun tintIcons() {
        itemView.findViewById<ImageView>(ViewIds.iconSchedule).setImageTintHex(mDataManager.primaryColor)
        itemView.findViewById<ImageView>(ViewIds.iconRequester).setImageTintHex(mDataManager.primaryColor)
        itemView.findViewById<ImageView>(ViewIds.iconDate).setImageTintHex(mDataManager.primaryColor)
        itemView.findViewById<ImageView>(ViewIds.iconExpenses).setImageTintHex(mDataManager.primaryColor)
        itemView.findViewById<ImageView>(ViewIds.imgRequestForm).setImageTintHex(mDataManager.primaryColor)
        // Draws a stroke of width 2 in the primary colour around the request-form button.
        itemView.findViewById<LinearLayout>(ViewIds.layoutRequestForm).setStrokeAndColorHex(2, mDataManager.primaryColor)
        itemView.findViewById<TextViewCustom>(ViewIds.tvRequestForm).setTextColorHex(mDataManager.primaryColor)
    }

    private fun onPreviewClick(view: View) {
        clickListener.onPreviewMaterial()
    }

    private fun onRequestFormClick(view: View) {
        // Does nothing when the request has no form. Otherwise it passes the request id, the form
        // id and the form's section id, in that order.
        mPublicRequest.request_form?.let {
            clickListener.onRequestFormOpen(
                mPublicRequest.id,
                it.id,
                it.section_id
            )
        }
    }

    fun bindView() {
        val content = mPublicRequest.content
        val account = mPublicRequest.account
        // A null content or content type gives a null code, which selects the event branch unless
        // mediaTypes contains null.
        val isMaterialType = ContentTypeConfig.instance.mediaTypes.contains(content?.content_type?.code)

        if (isMaterialType) {
            itemView.findViewById<LinearLayout>(ViewIds.llEventInfoContainer).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.llMaterialContainer).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = content?.name_content

            itemView.findViewById<LinearLayout>(ViewIds.llMaterialContainer).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.txtMaterialTypeName).text = String.format("%s: ", mDataManager.getDict("material_type"))
            // The content type code itself serves as the dictionary key for the type's display
            // name.
            itemView.findViewById<TextViewCustom>(ViewIds.txtMaterialType).text = mDataManager.getDict(content?.content_type?.code ?: "")
            itemView.findViewById<TextViewCustom>(ViewIds.txtApproveType).text = mDataManager.getDict("approve_type")
            itemView.findViewById<TextViewCustom>(ViewIds.txtRequestType).text = mDataManager.getDict("request_create_material")

            itemView.findViewById<TextViewCustom>(ViewIds.txtRequesterName).text = String.format("%s: ", mDataManager.getDict("requester"))
            // A missing first or last name becomes an empty string, so a request without an
            // account shows a single space.
            itemView.findViewById<TextViewCustom>(ViewIds.txtRequester).text = String.format("%s %s", account?.first_name
                    ?: "", account?.last_name ?: "")

            itemView.findViewById<TextViewCustom>(ViewIds.txtRequestDateName).text = String.format("%s: ", mDataManager.getDict("request_date"))
            // The server timestamp is normalized first and then formatted for display.
            itemView.findViewById<TextViewCustom>(ViewIds.txtCreateDate).text = DateTimeUtil.formatDateTime(DateTimeUtil.normalizeDateTime(mPublicRequest.datetime_create ?: ""))

            itemView.findViewById<LinearLayout>(ViewIds.layoutPreviewMaterial).setBackgroundTintHex(mDataManager.primaryColor)
            itemView.findViewById<TextViewCustom>(ViewIds.txtLearningMaterial).text = mDataManager.getDict("preview_learning_material")
            itemView.findViewById<LinearLayout>(ViewIds.layoutPreviewMaterial).setOnClickListener(this@RequestInfoViewHolder::onPreviewClick)
        } else {
            itemView.findViewById<LinearLayout>(ViewIds.llEventInfoContainer).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.llMaterialContainer).visibility = View.GONE

            val code = content?.event_program?.content_type?.code
            // Only content that belongs to an event program gets the combined title. For example,
            // event program Workshop with content Day 1 shows Workshop (Day 1), with the bracketed
            // part in grey.
            if (code == "event_program.eventprogram") {
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = content?.event_program?.name ?: ""
                val materialName = SpannableString(String.format(" (%s)", content?.name))
                // The span covers the whole appended string, leading space included.
                // EXCLUSIVE_EXCLUSIVE keeps any text later added at its edges uncoloured.
                materialName.setSpan(ForegroundColorSpan(ContextCompat.getColor(itemView.context, R.color.gray)), 0, materialName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).append(materialName)
            } else {
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = content?.name ?: ""
            }
            itemView.findViewById<TextViewCustom>(ViewIds.txtRequestEventDateQuestion).text = String.format("%s : ", mDataManager.getDict("start_end_date"))
            itemView.findViewById<TextViewCustom>(ViewIds.txtRequestEventRequesterQuestion).text = String.format("%s : ", mDataManager.getDict("requester"))
            itemView.findViewById<TextViewCustom>(ViewIds.txtRequestDateQuestion).text = String.format("%s : ", mDataManager.getDict("request_date"))
            itemView.findViewById<TextViewCustom>(ViewIds.txtRequestBudgetQuestion).text = String.format("%s : ", mDataManager.getDict("total_expense"))
            itemView.findViewById<TextViewCustom>(ViewIds.tvRequestForm).text = mDataManager.getDict("request_form")

            itemView.findViewById<TextViewCustom>(ViewIds.txtRequestEventRequester).text = String.format("%s %s", account?.first_name
                    ?: "", account?.last_name ?: "")
            itemView.findViewById<TextViewCustom>(ViewIds.txtRequestDate).text = DateTimeUtil.formatDateTime(DateTimeUtil.normalizeDateTime(mPublicRequest.datetime_create ?: ""))

            // The distance row appears only for content type code public_learning.solvofen. This
            // check reads the content's own type, not the event program's.
            if (mPublicRequest.content?.content_type?.code == "public_learning.solvofen") {
                itemView.findViewById<LinearLayout>(ViewIds.llRequestDistance).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.llRequestDistance).visibility = View.GONE
            }

            if (mPublicRequest.price == null) {
                itemView.findViewById<TextViewCustom>(ViewIds.txtRequestBudget).text = "-"
            } else {
                // The pattern groups digits in threes and keeps at most two decimals, so 1234567
                // shows as 1,234,567 and 1000.456 as 1,000.46, followed by the currency word.
                // Separators follow the default locale.
                val decimalFormat = DecimalFormat("###,###,###.##")
                itemView.findViewById<TextViewCustom>(ViewIds.txtRequestBudget).text = String.format("%s %s"
                        , decimalFormat.format(mPublicRequest.price!!.toDouble()), mDataManager.getDict("baht"))
            }

            // The event date text is built by DateTimeUtil from the whole date_list.
            itemView.findViewById<TextViewCustom>(ViewIds.txtRequestEventDate).text = DateTimeUtil.formatDateList(mPublicRequest.date_list)

            if (mPublicRequest.request_form == null) {
                itemView.findViewById<LinearLayout>(ViewIds.layoutRequestForm).visibility = View.GONE
            }

            // The listener is attached even when the button was hidden; onRequestFormClick itself
            // ignores a missing form.
            itemView.findViewById<LinearLayout>(ViewIds.layoutRequestForm).setOnClickListener(this@RequestInfoViewHolder::onRequestFormClick)
        }
    }

    interface RequestClickListener {

        /**
         * Called with the public request id, then the form id, then the form's section id.
         */
        fun onRequestFormOpen(publicRequestId: Int, requestFormId: Int, sectionId: Int)

        fun onPreviewMaterial()
    }
}
