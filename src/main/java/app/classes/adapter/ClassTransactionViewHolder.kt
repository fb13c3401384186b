/*
 * Binds one transaction row in a list of class transactions. The transaction content is rebuilt as
 * a Classes object by the same JSON round trip, then drives the image and its dominant-colour
 * background, a type badge tinted with the event colour, category, title and subtitle, a
 * day-and-month block and a progress section. The progress section is made visible on every path:
 * it reads the transaction's own progress when there is one, and otherwise the class's nested
 * transaction status with zero percent. A tap on the row hands the decoded Classes to the
 * listener.
 */
package app.classes.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.LabelUtils
import com.talsazo.hrd.util.ProgressColorUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import org.json.JSONObject
import style.setBackgroundDominantColor
import style.loadImage
import style.setBackgroundTintHex
import style.setImageDrawableRes
import style.setTextColorHex
import kotlin.math.roundToInt

class ClassTransactionViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {
    /**
     * The parameter is nullable, but notifyClick always passes the non-null class decoded in
     * bindTransaction.
     */
    interface ClassTransactionClickListener {
        fun onClassSelected(classInfo: Classes?)
    }

    /**
     * Gives Gson the runtime type Classes to decode the content into.
     */
    internal class ClassTransactionTypeToken : TypeToken<Classes>()

    fun bindTransaction(mTransaction: Transaction, clickListener: ClassTransactionClickListener) {
        /**
         * checkNotNull throws IllegalStateException for a transaction without content.
         */
        val contentData = checkNotNull(mTransaction.content)
        val type = ClassTransactionTypeToken().type
        /**
         * Serializing and then deserializing against the Classes type rebuilds whatever object
         * content holds as a Classes instance; the JSONObject step parses and re-serializes the
         * same JSON text in between.
         */
        val gsonString = Gson().toJson(contentData)
        val jsonObject = JSONObject(gsonString)
        val temp = Gson().fromJson<Any>(jsonObject.toString(), type)
        val classInfo = temp as Classes
        val localDateTimeStart = DateTimeUtil.normalizeDateTime(classInfo.datetime_start)


        val view = itemView
        view.findViewById<ImageView>(ViewIds.imgItem).loadImage(classInfo.image)
        /**
         * The background behind the image is coloured from the image's dominant colour.
         */
        view.findViewById<ImageView>(ViewIds.imgItemBackground).setBackgroundDominantColor(classInfo.image)

        /**
         * The icon gets the class drawable and a tint parsed from contentEventColor;
         * Color.parseColor throws IllegalArgumentException unless the value is a colour string
         * such as "#RRGGBB".
         */
        view.findViewById<ImageView>(ViewIds.icType_layoutType).apply { setImageDrawableRes(R.drawable.ic_v2_class) }
        view.findViewById<ImageView>(ViewIds.icType_layoutType).apply {
            setColorFilter(
                Color.parseColor(
                    dataManager.contentEventColor
                )
            )
        }
        view.findViewById<TextViewCustom>(ViewIds.tvType_layoutType).apply {
            setTextColorHex(dataManager.contentEventColor)
        }

        /**
         * Both branches set the type text from the dictionary entry for the content type's code,
         * and the !! throws NullPointerException when content_type or its code is null. A
         * non-blank category is shown with bullet formatting; otherwise its text is cleared and
         * its visibility stays as it was.
         */
        if (!classInfo.category?.name.isNullOrBlank()) {
            view.findViewById<TextView>(ViewIds.tvType_layoutType).text = dataManager.getDict(classInfo.content_type?.code!!)
            view.findViewById<TextViewCustom>(ViewIds.tvCategory).visibility = View.VISIBLE
            view.findViewById<TextView>(ViewIds.tvCategory).text =
                LabelUtils().formatBullet(classInfo.category?.name)
        }else{
            view.findViewById<TextView>(ViewIds.tvType_layoutType).text = dataManager.getDict(classInfo.content_type?.code!!)
            view.findViewById<TextViewCustom>(ViewIds.tvCategory).text = ""
        }
        /**
         * The program name wins over the class name for the title.
         */
        view.findViewById<TextView>(ViewIds.tvTitle).text =
            classInfo.event_program?.name ?: classInfo.name

        /**
         * The title already shows the program name, so the class name moves to the subtitle. Rows
         * without a program hide the subtitle.
         */
        if (!classInfo.event_program?.name.isNullOrEmpty()) {
            // The title icon is hidden in both branches.
            view.findViewById<ImageView>(ViewIds.imgTitleIcon).visibility = View.GONE
            view.findViewById<TextViewCustom>(ViewIds.tvSubTitle).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvSubTitle).text = classInfo.name
        } else {
            view.findViewById<ImageView>(ViewIds.imgTitleIcon).visibility = View.GONE
            view.findViewById<TextViewCustom>(ViewIds.tvSubTitle).visibility = View.GONE
        }

        /**
         * The date block starts hidden and is shown when either the transaction's or the class's
         * start string is non-empty; both checks fill day and month from localDateTimeStart, which
         * comes from the class start, and tint the block with the primary colour.
         */
        view.findViewById<View>(ViewIds.layout_date).visibility = View.GONE
        if (!mTransaction.datetime_start.isNullOrEmpty()) {
            view.findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvDay).text = DateTimeUtil.formatDayOfMonth(localDateTimeStart)
            view.findViewById<TextViewCustom>(ViewIds.tvMonth).text = DateTimeUtil.formatMonthShort(localDateTimeStart)
            view.findViewById<View>(ViewIds.layout_date).setBackgroundTintHex(dataManager.primaryColor)
        }

        if (!classInfo.datetime_start.isNullOrEmpty()) {
            view.findViewById<View>(ViewIds.layout_date).visibility = View.VISIBLE
            view.findViewById<TextViewCustom>(ViewIds.tvDay).text = DateTimeUtil.formatDayOfMonth(localDateTimeStart)
            view.findViewById<TextViewCustom>(ViewIds.tvMonth).text = DateTimeUtil.formatMonthShort(localDateTimeStart)
            view.findViewById<View>(ViewIds.layout_date).setBackgroundTintHex(dataManager.primaryColor)
        }

        val progress = mTransaction.progress
        progress?.let {
            view.findViewById<View>(ViewIds.layoutProgress_layoutType).visibility = View.VISIBLE

            // With progress, a transaction status of -2 takes the bar colour from the
            // transaction's status and any other value takes it from the progress status; percent
            // and label come from the progress either way, so 49.5 percent shows as 50.
            if (mTransaction.status == -2) {
                ProgressColorUtils.updateProgressStatusPartial(
                    view.findViewById<ProgressBar>(ViewIds.progressBar_layoutType),
                    dataManager,
                    view.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutType),
                    view.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutType),
                    ColorShadeUtils.getProgressColor(dataManager, mTransaction.status ?: 0),
                    (progress.percent ?: 0.0f).roundToInt(),
                    dataManager.getDict(progress.status_label ?: "")
                )

            } else {
                ProgressColorUtils.updateProgressStatusPartial(
                    view.findViewById<ProgressBar>(ViewIds.progressBar_layoutType),
                    dataManager,
                    view.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutType),
                    view.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutType),
                    ColorShadeUtils.getProgressColor(dataManager, progress.status ?: 0),
                    (progress.percent ?: 0.0f).roundToInt(),
                    dataManager.getDict(progress.status_label ?: "")
                )
            }
        } ?: run {
            view.findViewById<View>(ViewIds.layoutProgress_layoutType).visibility = View.VISIBLE
            ProgressColorUtils.updateProgressStatusPartial(
                view.findViewById<ProgressBar>(ViewIds.progressBar_layoutType),
                dataManager,
                view.findViewById<TextViewCustom>(ViewIds.tvStatus_layoutType),
                view.findViewById<TextViewCustom>(ViewIds.tvPercent_layoutType),
                ColorShadeUtils.getProgressColor(dataManager, classInfo.transaction?.status ?: 0),
                0.0f.roundToInt(),
                dataManager.getDict(classInfo.transaction?.status_label ?: "")
            )
        }

        /**
         * Replacing the listener on each bind keeps a recycled row reporting its current class.
         */
        itemView.setOnClickListener { view: View ->
            notifyClick(
                clickListener,
                classInfo,
                view
            )
        }
    }

    /**
     * Passes the tapped class on to the listener.
     */
    private fun notifyClick(
        clickListener: ClassTransactionClickListener,
        classInfo: Classes,
        view: View
    ) {
        clickListener.onClassSelected(classInfo)
    }
}
