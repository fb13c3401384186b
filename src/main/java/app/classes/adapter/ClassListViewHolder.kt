/*
 * Binds one transaction row in a list of classes. The transaction's content is rebuilt as a
 * Classes object by a JSON round trip, and that object, with the transaction's method label and
 * progress, fills the row's views: image, type tag, instructor avatars, start date, titles and
 * progress section. bindTransaction sets these views again on every call, so a recycled row takes
 * on the new transaction. A tap anywhere on the row hands the decoded Classes to the listener
 * passed with that bind.
 */
package app.classes.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.talsazo.hrd.util.LabelFactory
import com.talsazo.hrd.util.ProgressColorUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import app.ui.AvatarStackBinder
import style.loadImage
import style.setGradientColorHex
import kotlin.math.roundToInt

class ClassListViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Callback for a tapped row; it receives the Classes decoded during the latest bind.
     */
    interface ClassListClickListener {
        fun onClassSelected(classInfo: Classes)
    }

    /**
     * A subclass of TypeToken keeps the generic type Classes at runtime, so Gson can be given a
     * concrete Type to decode into.
     */
    internal class ClassListTypeToken : TypeToken<Classes>()

    fun bindTransaction(mTransaction: Transaction, clickListener: ClassListClickListener) {
        /**
         * checkNotNull throws IllegalStateException when content is null, so every transaction
         * bound here must carry content.
         */
        val contentData = checkNotNull(mTransaction.content)
        val type = ClassListTypeToken().type
        /**
         * The content is written to JSON, parsed again by JSONObject and turned back into text,
         * then Gson decodes that text against the Classes type, so whatever object content holds
         * is rebuilt as a Classes instance.
         */
        val gsonString = Gson().toJson(contentData)
        val jsonObject = JSONObject(gsonString)
        val temp = Gson().fromJson<Any>(jsonObject.toString(), type)
        val classInfo = temp as Classes
        val localDateTimeStart = DateTimeUtil.normalizeDateTime(classInfo.datetime_start)
        val localDateTimeEnd = DateTimeUtil.normalizeDateTime(classInfo.datetime_end)

        val view = itemView.apply {
            findViewById<ImageView>(ViewIds.imgItem).loadImage(classInfo.image)
        }

        /**
         * The label and its gradient come from the transaction's method label. With no label the
         * tag is hidden, and it is shown again when a label is present.
         */
        mTransaction.method_label?.let {
            val label = LabelFactory().createLabel(itemView.context, dataManager, it)
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).apply {
                text = label.label
                setGradientColorHex(label.color)
            }
        }

        if (mTransaction.method_label == null){
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).visibility = View.GONE
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvType).visibility = View.VISIBLE
        }
        /**
         * With an instructor list, the avatar helper gets the stack container, four image slots,
         * the fourth slot's layout and the count text; which of them it shows is decided inside
         * it.
         */
        classInfo.instructor_list?.let {
            AvatarStackBinder.bindInstructorStack(
                itemView.context,
                itemView.findViewById(ViewIds.layoutImageStack),
                itemView.findViewById(ViewIds.imgStack1),
                itemView.findViewById(ViewIds.imgStack2),
                itemView.findViewById(ViewIds.imgStack3),
                itemView.findViewById(ViewIds.imgStack4),
                itemView.findViewById(ViewIds.layoutImageStack4),
                itemView.findViewById(ViewIds.tvAmount),
                it
            )
        }


        itemView.findViewById<TextViewCustom>(ViewIds.tvDescription).visibility = View.GONE
        /**
         * This runs after the avatar helper, so a missing list or instructors switched off in the
         * data manager hide the whole stack, whatever the helper set.
         */
        if (classInfo.instructor_list == null || !dataManager.instructorIsEnabled) {
            itemView.findViewById<View>(ViewIds.layoutImageStack).visibility = View.GONE
        }

        DateTimeUtil.bindDateView(classInfo.datetime_start, localDateTimeStart, itemView.findViewById(ViewIds.tvDateStart))
        /**
         * The title prefers the program name, then the class name, then an empty string.
         */
        itemView.findViewById<TextView>(ViewIds.tvTitle).text = classInfo.event_program?.name
            ?: classInfo.name ?: ""
        /**
         * The event line joins the dictionary text for "event" with the class name, for example
         * "Event : Yoga" when the dictionary returns "Event".
         */
        itemView.findViewById<TextView>(ViewIds.tvEventName).text = "${dataManager.getDict("event")} : ${classInfo.name ?: ""}"

        val progress = mTransaction.progress
        /**
         * With progress the section is shown; a missing status falls back to 0 for the colour, and
         * the percent is rounded to the nearest whole number, so 66.5 shows as 67 and a missing
         * percent as 0.
         */
        progress?.let { itemProgress ->
            itemView.findViewById<LinearLayout>(ViewIds.layoutProgress).visibility = View.VISIBLE
            // Update the progress status and percent
            ProgressColorUtils.updateProgressStatusPartial(
                view.findViewById<ProgressBar>(ViewIds.progressBar),
                dataManager,
                view.findViewById<TextViewCustom>(ViewIds.tvStatus),
                view.findViewById<TextViewCustom>(ViewIds.tvPercent),
                ColorShadeUtils.getProgressColor(dataManager, itemProgress.status ?: 0),
                (itemProgress.percent ?: 0.0f).roundToInt(),
                dataManager.getDict(itemProgress.status_label ?: "")
            )
        } ?: run {
            // INVISIBLE keeps the section's space, so rows with and without progress keep the same
            // height.
            itemView.findViewById<LinearLayout>(ViewIds.layoutProgress).visibility = View.INVISIBLE
        }

        /**
         * The listener is replaced on every bind, so a recycled row always reports the class from
         * its latest transaction.
         */
        itemView.setOnClickListener { it: View ->
            notifyClick(
                clickListener,
                classInfo,
                it
            )
        }
    }

    /**
     * Passes the tapped class on to the listener.
     */
    private fun notifyClick(
        clickListener: ClassListClickListener,
        classInfo: Classes,
        view: View
    ) {
        clickListener.onClassSelected(classInfo)

    }
}
