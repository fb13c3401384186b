/*
 * Fills the row once in init, directly from the Profile passed to the constructor, so showing a
 * changed profile requires a new holder.
 */
package version

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import style.loadCircularImage

/**
 * First row of the More tab: who is signed in (picture, name, e-mail) and the app's version.
 */
class VersionHolder(
    private val context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val profile: Profile
) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<ImageView>(ViewIds.imgProfile).loadCircularImage(profile.image)
        // Joins the non-null name parts with a space; for example, first_name "Ann" with a null
        // last_name gives "Ann". If the result is blank, for instance when both parts are null, it
        // falls back to username and then to an empty string.
        itemView.findViewById<TextView>(ViewIds.tvName).text =
            listOfNotNull(profile.first_name, profile.last_name).joinToString(" ").ifBlank { profile.username ?: "" }
        itemView.findViewById<TextView>(ViewIds.tvEmail).text = profile.email ?: ""
        // PackageInfo.versionName can be null, hence the empty fallback; the localized
        // current_version label is placed before it.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        itemView.findViewById<TextView>(ViewIds.tvVersion).text =
            String.format("%s %s", dataManager.getDict("current_version"), versionName)
    }
}
