/*
 * Lists locale codes from a ConfigDict.ConfigList as checkable rows and reports the one the user
 * picks. setup must run before the list is shown: it stores the data manager and list, fixes the
 * item count and reads the current locale. A row's checkbox is checked when its code equals the
 * stored locale. Clicking the row or its checkbox stores the new locale, rebinds every row and
 * then calls the listener.
 */
package ui.language

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.dictionary.model.ConfigDict
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import con.conicle.aia.betogether.R
import style.ViewInflater
import style.setCheckBoxTintHex

class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder>() {

    private lateinit var dataManager: DataManager
    private lateinit var configList: ConfigDict.ConfigList

    private var clickListener: OnLanguageClickListener? = null

    /**
     * Set in setup to the list size, or to the size plus one when extraItem is true; for example,
     * two locales with extraItem give 3.
     */
    private var itemCount: Int = 0

    /**
     * Starts empty, so no row shows as checked until setup reads the stored locale.
     */
    private var locale: String = ""

    fun setContext(context: Context) {
        // The context is not kept.
    }

    fun setActivity(activity: Activity) {
        // The activity is not kept.
    }

    interface OnLanguageClickListener {
        fun onLanguageSelected(locale: String)
    }

    fun setOnLanguageClickListener(clickListener: OnLanguageClickListener) {
        this.clickListener = clickListener
    }

    fun setup(
        context: Context, dataManager: DataManager,
        configList: ConfigDict.ConfigList, extraItem: Boolean
    ) {
        setContext(context)
        // The context passed in must be an Activity, or this cast throws ClassCastException.
        setActivity(context as Activity)

        this.dataManager = dataManager
        this.configList = configList
        this.itemCount = if (extraItem) {
            configList.value.size + 1
        } else {
            configList.value.size
        }
        locale = dataManager.getLocale()
    }

    override fun getItemCount(): Int {
        return this.itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        return LanguageViewHolder(ViewInflater.inflate(parent, R.layout.vh_language_item))
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(configList.value[position])
    }

    inner class LanguageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun onItemClicked(languageAdapter: LanguageAdapter, localeName: String, view: View) {
            languageAdapter.locale = localeName
            // Refreshing the whole range rebinds every row, so the previously checked row clears
            // and only localeName stays checked.
            languageAdapter.notifyItemRangeChanged(
                (0),
                languageAdapter.itemCount
            )
            // Called after the adapter's own state changes; with no listener set, the selection
            // only updates the list.
            languageAdapter.clickListener?.onLanguageSelected(localeName)
        }

        fun bind(localeName: String) {
            val viewHolder = itemView
            viewHolder.findViewById<AppCompatCheckBox>(ViewIds.checkBox)
                .setCheckBoxTintHex(dataManager.getPrimaryColor())
            viewHolder.findViewById<AppCompatCheckBox>(ViewIds.checkBox).isChecked = localeName == locale
            // Only en and th set a label; any other code leaves the text view as it was.
            when (localeName) {
                "en" -> {
                    viewHolder.findViewById<TextViewCustom>(ViewIds.tvLanguageName).text = "English"
                }
                "th" -> {
                    viewHolder.findViewById<TextViewCustom>(ViewIds.tvLanguageName).text = "ภาษาไทย"
                }
            }

            // The row and its checkbox share one listener, so a tap on either selects this locale.
            val onClickListener =
                View.OnClickListener { view -> onItemClicked(this@LanguageAdapter, localeName, view) }

            viewHolder.setOnClickListener(onClickListener)
            viewHolder.findViewById<AppCompatCheckBox>(ViewIds.checkBox)
                .setOnClickListener(onClickListener)
        }
    }
}
