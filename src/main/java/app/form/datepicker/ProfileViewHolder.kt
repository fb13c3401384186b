/*
 * Fills one RecyclerView row with a profile field's upper-cased title, an "active" label and a
 * last-update line, with text looked up through DataManager's dictionary. bind stores both models
 * and then calls updateViews. updateViews and appendRequiredMark read the lateinit fields, so they
 * throw if called before bind. updateViews adds the required mark last, so every rebind rebuilds
 * the title from scratch.
 */
package app.form.datepicker

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.setTextColorHex
import style.setTextColorRes

/**
 * @param itemView  A view for the holder.
 */
class ProfileViewHolder(context: Context,
                        itemView: View,
                        private val mDataManager: DataManager
) : RecyclerView.ViewHolder(itemView) {

    private lateinit var mBaseMyProfile: BaseMyProfile
    private lateinit var mMyProfile: MyProfile


    fun bind(mBaseMyProfile: BaseMyProfile, mMyProfile: MyProfile, isCreated: Boolean){
            this.mMyProfile = mMyProfile
        this.mBaseMyProfile = mBaseMyProfile
        updateViews()

    }


    fun appendRequiredMark() {
        // A null is_optional is not equal to false, so null counts as optional and gets no
        // asterisk.
        if (mMyProfile.is_optional == false){
            val ss = SpannableString("*")
            val fcs = ForegroundColorSpan(Color.parseColor(mDataManager.getRedColor()))// specify the color by parsing the color string
            // The span runs from 0 to 1, colouring only the single asterisk red.
            ss.setSpan(fcs, 0, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).append(ss)

        }
    }

    fun updateViews() {

        // A null name falls back to an empty dictionary key. Assigning the text here also removes
        // any asterisk appended by an earlier bind.
        this.itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).text = mDataManager.getDict(mMyProfile.name ?: "").toUpperCase()
        this.itemView.findViewById<TextViewCustom>(ViewIds.tvActive).text = String.format("\u25CF %s",mDataManager.getDict("active"))
        this.itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setTextColorHex("#AFB1B4")
        val lastUpdateDateTime = DateTimeUtil.normalizeDateTime(mBaseMyProfile.last_active)
        // An empty normalized value shows the label followed by "-" in place of a date.
        if (lastUpdateDateTime.isEmpty()) {
            this.itemView.findViewById<TextViewCustom>(ViewIds.tvLastUpdate).text = String.format("%s -",mDataManager.getDict("last_update"))
        } else {
            this.itemView.findViewById<TextViewCustom>(ViewIds.tvLastUpdate).text = String.format("%s %s",
                mDataManager.getDict("last_update"),
                DateTimeUtil.formatDateTime(lastUpdateDateTime))
        }
        this.itemView.findViewById<TextViewCustom>(ViewIds.tvLastUpdate).setTextColorHex("#AFB1B4")
        this.itemView.findViewById<TextViewCustom>(ViewIds.tvActive).setTextColorRes(R.color.color_success)
        // This must follow the title assignment at the top, or that assignment would overwrite the
        // appended asterisk.
        appendRequiredMark()
    }

}
