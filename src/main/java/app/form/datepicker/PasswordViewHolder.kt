/*
 * Fills one list row with a profile entry: a localized title, a masked password, a relative "last
 * update" label and a reset button styled from the primary color. bind stores the profile pair and
 * then calls render, which reads both. Calling render before any bind fails, because the lateinit
 * fields are still unset. A click on the button opens ResetPasswordActivity with the stored
 * profile and its last-update text.
 */
package app.form.datepicker

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.ui.main.content.minor.myprofile.resetpassword.ResetPasswordActivity
import com.talsazo.hrd.util.ColorShadeUtils
import com.talsazo.hrd.util.DateTimeUtil
import java.util.Locale
import style.setBackgroundTintHex
import style.setTextColorHex

class PasswordViewHolder(private val context: Context,
                         itemView: View,
                         private val dataManager: DataManager):
    RecyclerView.ViewHolder(itemView){
    /**
     * The cast throws a ClassCastException at construction unless the given context is an
     * Activity.
     */
    private val activity = context as Activity
    private lateinit var myProfile: MyProfile
    private lateinit var baseMyProfile: BaseMyProfile

    private fun onEditPasswordClick(view: View){
        // A null last_update is passed on as an empty string.
        ResetPasswordActivity.start(activity, myProfile, baseMyProfile.last_update?:"")
    }

    fun bind(basemyprofile: BaseMyProfile, myProfile: MyProfile, fullMode: Boolean) {
        this.myProfile = myProfile
        this.baseMyProfile = basemyprofile
        render()
    }

    fun render(){
        // The profile name is used as a dictionary key, with an empty key when the name is null,
        // and the result is uppercased in the default locale.
        itemView.findViewById<TextView>(ViewIds.tvTitle).text = dataManager.getDict(myProfile.name?:"").uppercase(Locale.getDefault())
        itemView.findViewById<TextViewCustom>(ViewIds.tvPassword).text = "● ● ● ● ● ● ● ●"
        itemView.findViewById<TextViewCustom>(ViewIds.btnEditPassword).text = dataManager.getDict("reset_password")
       // GONE removes the button from the layout rather than only hiding it.
       itemView.findViewById<TextViewCustom>(ViewIds.btnEditPassword).visibility = if (dataManager.getIsResetPassWord()) View.VISIBLE else View.GONE

        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex("#AFB1B4")

        val formattedDate = DateTimeUtil.normalizeDateTime(baseMyProfile.last_update)
        // When normalization yields an empty string, the label shows the dictionary text followed
        // by " -".
        if(formattedDate.isEmpty()){
            itemView.findViewById<TextView>(ViewIds.tvLastUpdate).text = String.format("%s -", dataManager.getDict("last_update"))
        }else{
            itemView.findViewById<TextView>(ViewIds.tvLastUpdate).text = String.format(
                "%s %s",
                dataManager.getDict("last_update"),
                DateTimeUtil.formatTimeAgo(dataManager, formattedDate)
            )
        }
        itemView.findViewById<TextViewCustom>(ViewIds.tvLastUpdate).setTextColorHex("#AFB1B4")

        itemView.findViewById<TextViewCustom>(ViewIds.btnEditPassword).setTextColorHex(dataManager.getPrimaryColor())
        itemView.findViewById<TextViewCustom>(ViewIds.btnEditPassword).setBackgroundTintHex(
            ColorShadeUtils.withOpacity(dataManager.getPrimaryColor(), 10))

        // The listener is reset on each render, so rebinding the row replaces the old listener
        // instead of adding another.
        itemView.findViewById<TextViewCustom>(ViewIds.btnEditPassword).setOnClickListener{
            onEditPasswordClick(it)
        }
    }
}
