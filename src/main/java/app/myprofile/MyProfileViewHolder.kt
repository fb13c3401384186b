/*
 * Fills one profile section row from a BaseMyProfile, with the section chosen by the type key
 * fixed at construction. bind stores the profile and calls bindTitles. bindTitles sets the header
 * and grey label colours, then switches on the key to fill two label/value pairs. It also shows or
 * hides the single organization text, the department chain container and the employee-only block.
 * In the organization section, a department with a parent is listed level by level through
 * addDepartmentParents, which builds each row with createParentView.
 */
package app.myprofile

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.base.Parent
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import style.loadUserThumbnailUrl
import style.setTextColorHex

/**
 * type should be "organization", "job" or "employee"; any other value sets only the header title
 * and label colours. context is used to inflate the department rows.
 */
class MyProfileViewHolder(private val context: Context, itemView: View, private val type: String, private val mDataManager: DataManager) : RecyclerView.ViewHolder(itemView) {
    private lateinit var mBaseMyProfile: BaseMyProfile

    /**
     * Must run before bindTitles or addDepartmentParents, which read the lateinit profile and
     * throw if it is unset.
     */
    fun bind(mBaseMyProfile: BaseMyProfile, mMyProfileList: ArrayList<MyProfile>) {
        this.mBaseMyProfile = mBaseMyProfile
        bindTitles()
    }

    /**
     * Inflated with a null root, so the container supplies default layout params on addView. For
     * example, tier 3 with dictionary value "Org" gives the title "Org 3"; a null parent name
     * shows empty text.
     */
    fun createParentView(parent: Parent, parentTier: Int): View {
        val view: View = LayoutInflater.from(context).inflate(R.layout.view__my_profile_organization, null)
        val tvTitle = view.findViewById<TextViewCustom>(R.id.tvTitle)
        val tvDesc = view.findViewById<TextViewCustom>(R.id.tvDesc)
        tvTitle.text = String.format("%s %s", mDataManager.getDict("organization"), parentTier)
        tvDesc.text = parent.name ?: ""
        return view
    }

    /**
     * Call only when department is non-null, or the !! throws. Each non-null parentN adds one row,
     * in order 1 to 10; gaps are skipped but the tier number stays N. The container is cleared
     * first, so binding twice does not append duplicate rows.
     */
    fun addDepartmentParents() {
        itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).removeAllViews()
        mBaseMyProfile.department!!.parent1?.also { itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).addView(createParentView(it, 1)) }
        mBaseMyProfile.department!!.parent2?.also { itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).addView(createParentView(it, 2)) }
        mBaseMyProfile.department!!.parent3?.also { itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).addView(createParentView(it, 3)) }
        mBaseMyProfile.department!!.parent4?.also { itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).addView(createParentView(it, 4)) }
        mBaseMyProfile.department!!.parent5?.also { itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).addView(createParentView(it, 5)) }
        mBaseMyProfile.department!!.parent6?.also { itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).addView(createParentView(it, 6)) }
        mBaseMyProfile.department!!.parent7?.also { itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).addView(createParentView(it, 7)) }
        mBaseMyProfile.department!!.parent8?.also { itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).addView(createParentView(it, 8)) }
        mBaseMyProfile.department!!.parent9?.also { itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).addView(createParentView(it, 9)) }
        mBaseMyProfile.department!!.parent10?.also { itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).addView(createParentView(it, 10)) }
    }

    fun bindTitles() {
        // The header title is the dictionary entry for the section key itself.
        itemView.findViewById<TextViewCustom>(ViewIds.tvMyProfileTitle).text = mDataManager.getDict(type)
        // Both labels are reset to grey on every bind, whatever the section.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle1).setTextColorHex("#AFB1B4")
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle2).setTextColorHex("#AFB1B4")
        when (type) {
            "organization" -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvOrganization).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.ll_only_employee).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle1).text = mDataManager.getDict("organization")
                // There are three cases. With no department, "-" is shown and the chain is hidden.
                // With a department but no parent, its own name is shown (empty if null).
                // Otherwise the single text is hidden and the chain is listed. The chain reads
                // parent1 to parent10, not the parent field tested here.
                if (mBaseMyProfile.department == null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvOrganization).text = "-"
                    itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).visibility = View.GONE
                } else if (mBaseMyProfile.department!!.parent == null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvOrganization).text = mBaseMyProfile.department!!.name ?: ""
                    itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).visibility = View.GONE
                } else {
                    itemView.findViewById<TextViewCustom>(ViewIds.tvOrganization).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(ViewIds.printBorderContainer).visibility = View.VISIBLE
                    addDepartmentParents()
                }
                // The position pair is filled the same way in all three department cases.
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle2).text = mDataManager.getDict("position")
                // isNullOrEmpty treats both null and "" as missing and shows "-".
                itemView.findViewById<TextViewCustom>(ViewIds.tv_value_right).text = if (mBaseMyProfile.position.isNullOrEmpty()) "-" else mBaseMyProfile.position.toString()
            }
            "job" -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvOrganization).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(ViewIds.ll_only_employee).visibility = View.GONE
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle1).text = mDataManager.getDict("level")
                // Same rule: a null or empty level name or level group shows "-".
                itemView.findViewById<TextViewCustom>(ViewIds.tvOrganization).text = if (mBaseMyProfile.level_name.isNullOrEmpty()) "-" else mBaseMyProfile.level_name.toString()
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle2).text = mDataManager.getDict("job_band")
                itemView.findViewById<TextViewCustom>(ViewIds.tv_value_right).text = if (mBaseMyProfile.level_group.isNullOrEmpty()) "-" else mBaseMyProfile.level_group.toString()
            }
            "employee" -> {
                itemView.findViewById<TextViewCustom>(ViewIds.tvOrganization).visibility = View.GONE
                itemView.findViewById<LinearLayout>(ViewIds.ll_only_employee).visibility = View.VISIBLE
                // A null first or last name becomes empty. For example, only first name "Ann"
                // gives "Ann " with a trailing space.
                if (mBaseMyProfile.supervisor != null) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tv_supervisor_name_thai).text = String.format("%s %s", mBaseMyProfile.supervisor?.first_name
                            ?: "", mBaseMyProfile.supervisor?.last_name ?: "")
                    // Set visible explicitly, since the no-supervisor branch hides the image.
                    itemView.findViewById<CircleImageView>(ViewIds.imgDesc1).visibility = View.VISIBLE
                    itemView.findViewById<CircleImageView>(ViewIds.imgDesc1).loadUserThumbnailUrl(mBaseMyProfile.supervisor?.image)
                } else {
                    itemView.findViewById<CircleImageView>(ViewIds.imgDesc1).visibility = View.GONE
                    itemView.findViewById<TextViewCustom>(ViewIds.tv_supervisor_name_thai).text = "-"
                }

                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle1).text = mDataManager.getDict("manager")
                itemView.findViewById<TextViewCustom>(ViewIds.tvTitle2).text = mDataManager.getDict("onboard_date")
                // A null or empty start date shows "-" without calling DateTimeUtil. Otherwise the
                // raw value is normalised first and then formatted for display.
                if (mBaseMyProfile.date_start.isNullOrEmpty()) {
                    itemView.findViewById<TextViewCustom>(ViewIds.tv_value_right).text = "-"
                } else {
                    val date = DateTimeUtil.normalizeDateTime(mBaseMyProfile.date_start)
                    itemView.findViewById<TextViewCustom>(ViewIds.tv_value_right).text = DateTimeUtil.formatDisplayDate(date)
                }
            }
        }
    }
}
