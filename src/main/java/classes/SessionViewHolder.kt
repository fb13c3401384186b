/*
 * Shows the start date of one class session as "<session label>: <date>", filled in once when the
 * holder is built. The date comes from the live block for type-1 sessions and from the session
 * itself otherwise.
 */
package classes

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.util.DateTimeUtil

class SessionViewHolder(private val context: Context, itemView: View, mDataManager : DataManager, mClasses : Classes, mSession : Session) : RecyclerView.ViewHolder(itemView) {

    private val dataManager = mDataManager
    private val session = mSession

    init {
        // the context must be an Activity
        context as Activity
        // Binding happens only here, so a holder keeps showing the session it was built with.
        bindDateTime()

    }

    fun bindDateTime() {
            val c = itemView

            // Type 1 takes the live start time, and a null live block passes null on to
            // normalizeDateTime.
            val datetimeStart = if (session.type != null && session.type == 1) {
                session.live?.datetime_start
            } else {
                session.datetime_start
            }
            val normalizedDateTimeStart = DateTimeUtil.normalizeDateTime(datetimeStart)
            c.findViewById<TextViewCustom>(ViewIds.tvSessionDate).text = String.format(
                    "%s: %s",
                    dataManager.getDict("session"),
                    DateTimeUtil.formatDisplayDate(normalizedDateTimeStart)
            )
    }
}
