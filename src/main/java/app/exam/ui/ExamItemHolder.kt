/*
 * Binds exam list rows from two sources: a plain Exam, or a Transaction whose content holds an
 * Exam as JSON. Both bind methods fill the same views in the same way: the image or a tinted
 * fallback icon, the status label, the name, the expiry line, the category and the provider. Each
 * then sets a row click that hands an Exam to ExamClickListener. They differ in where the label
 * and the expiry come from, and in the progress text, which only bindTransaction can show.
 * ExamTypeToken supplies the Exam type used to parse the transaction content.
 */
package app.exam.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.LabelUtils
import de.hdodenhof.circleimageview.CircleImageView
import app.ui.ChoiceFormatter
import app.ui.ProgressStatus
import style.loadImage
import style.loadImageWithDefaultIcon
import style.setBackgroundTintHex
import style.setGradientColorHex
import style.setTextColorHex

/**
 * The holder reads primary color, label colors, dictionary strings and the provider switch from
 * mDataManager, kept in dataManager.
 */
class ExamItemHolder(context: Context, itemView: View, mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {
    private val dataManager = mDataManager
    /**
     * Inside the apply block, context and findViewById belong to itemView.
     */
    fun bindExam(mExam: Exam, clickListener: ExamClickListener) {
        itemView.apply {

            // An image that is null or empty hides the image container and shows the top icon
            // instead, tinted with the primary color.
            if (mExam.image.isNullOrEmpty()) {
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.rlExamIcon).visibility = View.GONE
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.layoutIconTop).visibility = View.VISIBLE
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.layoutIconTop).setBackgroundTintHex(dataManager.primaryColor)
            } else {
                findViewById<ImageView>(com.talsazo.hrd.R.id.imgExam).loadImage(mExam.image)
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.rlExamIcon).visibility = View.VISIBLE
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.layoutIconTop).visibility = View.GONE
            }
            // A non-null label is turned into text and a gradient color by LabelUtils, and the
            // status layout is made visible.
            if (mExam.label != null) {
                val labelUtils: LabelUtils = LabelUtils()
                val label: LabelUtils.Label = labelUtils.createLabelByName(context, dataManager, mExam.label)
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.layoutStatus).visibility = View.VISIBLE
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvLabel).text = label.label
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.layoutStatus).setGradientColorHex(label.color)
            }

            // This check runs after the one above, so a "no_label" label is first built and then
            // hidden. A null label also hides the layout.
            if (mExam.label == null || mExam.label == "no_label") {
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.layoutStatus).visibility = View.GONE
            }


            findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvExamName).text = mExam.name
            findViewById<ImageView>(com.talsazo.hrd.R.id.ivViewWhite).setColorFilter(Color.parseColor(dataManager.primaryColor))
            if (mExam.transaction == null) {
                // Only a duration that is exactly 0 shows no_expiry. A null period or duration is
                // not equal to 0 here, so it takes the else branch, which formats toDays(0).
                if (mExam.content_period_doing?.duration?.toInt() == 0) {
                    findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvExpiryDate).text = dataManager.getDict("no_expiry")
                } else {
                    findViewById<TextView>(com.talsazo.hrd.R.id.tvExpiryDate).text = String.format("%s %s",ChoiceFormatter.formatChoice(dataManager.getDict("days"),DateTimeUtil.toDays(mExam.content_period_doing?.duration?.toInt()?:0)),dataManager.getDict("of_testing_period"))
                }
            } else {
                if (mExam.transaction.datetime_end == null) {
                    findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvExpiryDate).text = dataManager.getDict("no_expiry")
                } else {
                    var expired_on: String? = null
                    expired_on = DateTimeUtil.normalizeDateTime(mExam.transaction.datetime_end)
                    // The end time is normalized and then shown with formatDisplayDate after the
                    // expired_on text.
                    findViewById<TextView>(com.talsazo.hrd.R.id.tvExpiryDate).text = String.format("%s %s", dataManager.getDict("expired_on"), DateTimeUtil.formatDisplayDate(expired_on))
                }
            }
            // A null category clears the text, so a recycled row shows no stale category.
            if(mExam.category != null){
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvCategory).text = mExam.category.name
            } else {
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvCategory).text = ""
            }
            // Provider details need both the DataManager switch and a provider. Otherwise the name
            // is GONE and the image is INVISIBLE, so the image still takes up its layout space.
            if(dataManager.providerIsEnabled && mExam.provider != null){
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvProvider).visibility = View.VISIBLE
                findViewById<CircleImageView>(com.talsazo.hrd.R.id.imgContentProvider).visibility = View.VISIBLE
                // String.format renders a null provider name as the text "null".
                findViewById<TextView>(com.talsazo.hrd.R.id.tvProvider).text = String.format("%s", mExam.provider.name)
                findViewById<CircleImageView>(com.talsazo.hrd.R.id.imgContentProvider).loadImageWithDefaultIcon(mExam.provider.image)
            }else{
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvProvider).visibility = View.GONE
                findViewById<CircleImageView>(com.talsazo.hrd.R.id.imgContentProvider).visibility = View.INVISIBLE
            }
            // A plain Exam has no progress, so the progress text is always hidden here.
            findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvProgress).visibility = View.GONE
            itemView.setOnClickListener(View.OnClickListener {
                clickListener.onExamClick(mExam)
            })
        }
    }

    /**
     * The content !! throws NullPointerException when the transaction has no content. The content
     * is parsed into an Exam with the type from ExamTypeToken.
     */
    fun bindTransaction(mTransaction: Transaction, clickListener: ExamClickListener) {
        val exam: Exam = GsonHelper.fromJson(mTransaction.content!!, ExamTypeToken().type)
        itemView.apply {

            if (exam.image.isNullOrEmpty()) {
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.rlExamIcon).visibility = View.GONE
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.layoutIconTop).visibility = View.VISIBLE
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.layoutIconTop).setBackgroundTintHex(dataManager.primaryColor)
            } else {
                findViewById<ImageView>(com.talsazo.hrd.R.id.imgExam).loadImage(exam.image)
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.rlExamIcon).visibility = View.VISIBLE
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.layoutIconTop).visibility = View.GONE
            }
            // The label text comes from the transaction's method_label, not from the exam. The !!
            // throws when method_label is null.
            findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvLabel).text = dataManager.getDict(mTransaction.method_label!!)

            // Only "enrolled" and "assigned" set a gradient. Any other method_label leaves the
            // status layout with whatever gradient it already has.
            if (mTransaction.method_label == "enrolled") {
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.layoutStatus).setGradientColorHex(dataManager.labelEnrolledColor)
            } else if (mTransaction.method_label == "assigned") {
                findViewById<RelativeLayout>(com.talsazo.hrd.R.id.layoutStatus).setGradientColorHex(dataManager.labelAssignedColor)
            }
            findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvExamName).text = exam.name
            findViewById<ImageView>(com.talsazo.hrd.R.id.ivViewWhite).setColorFilter(Color.parseColor(dataManager.primaryColor))
            // The expiry uses only the transaction's end time, so there is no testing-period
            // branch.
            if (mTransaction.datetime_end == null) {
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvExpiryDate).text = dataManager.getDict("no_expiry")
            } else {

                val expired_on: String = DateTimeUtil.normalizeDateTime(mTransaction.datetime_end)
                findViewById<TextView>(com.talsazo.hrd.R.id.tvExpiryDate).text = String.format("%s %s", dataManager.getDict("expired_on"), DateTimeUtil.formatDisplayDate(expired_on))
            }
            if(exam.category != null){
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvCategory).text = exam.category.name
            } else {
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvCategory).text = ""
            }
            if(dataManager.providerIsEnabled && exam.provider != null){
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvProvider).visibility = View.VISIBLE
                findViewById<CircleImageView>(com.talsazo.hrd.R.id.imgContentProvider).visibility = View.VISIBLE
                findViewById<TextView>(com.talsazo.hrd.R.id.tvProvider).text = String.format("%s", exam.provider.name)
                findViewById<CircleImageView>(com.talsazo.hrd.R.id.imgContentProvider).loadImageWithDefaultIcon(exam.provider.image)
            }else{
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvProvider).visibility = View.GONE
                findViewById<CircleImageView>(com.talsazo.hrd.R.id.imgContentProvider).visibility = View.INVISIBLE
            }
            // ProgressStatus turns the progress into a status text and color. A null progress
            // makes the text INVISIBLE rather than GONE, so its space is kept.
            if(mTransaction.progress != null){
                val l_ = ProgressStatus(context, dataManager, mTransaction.progress, null, null)
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvProgress).text = l_.statusText
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvProgress).setTextColorHex(l_.color)
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvProgress).visibility = View.VISIBLE
            } else {
                findViewById<TextViewCustom>(com.talsazo.hrd.R.id.tvProgress).visibility = View.INVISIBLE
            }
            // The click passes the Exam parsed from the content, not the Transaction.
            itemView.setOnClickListener(View.OnClickListener {
                clickListener.onExamClick(exam)
            })
        }
    }

    /**
     * The Exam parameter is nullable, so implementations must accept null.
     */
    interface ExamClickListener {
        fun onExamClick(exam: Exam?)
    }
}
