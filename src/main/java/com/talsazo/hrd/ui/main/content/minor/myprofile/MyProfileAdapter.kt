/*
 * A fixed three-row adapter for the profile screen: a picture header, a personal details form and
 * an employment details section. Row positions map straight to view types. Each bind passes the
 * shared profile, its field list and the editable flag, and the first two rows also get the
 * current error list. setup and setListeners must be called before the RecyclerView creates
 * holders, because onCreateViewHolder and onBindViewHolder read lateinit fields that only those
 * methods set.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.profile.form.EmploymentDetailHolder
import app.profile.form.PersonalDetailHolder
import app.profile.form.ProfileHeaderHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.ViewInflater

class MyProfileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * The view type constants double as positions: getItemViewType returns 0, 1 and 2 for
         * positions 0, 1 and 2.
         */
        private const val PROFILE_PICTURE = 0
        private const val PERSONAL_DETAIL = 1
        private const val EMPLOYMENT_DETAIL = 2
    }

    lateinit var context: Context
    private lateinit var mDataManager: DataManager
    private lateinit var mMyProfileList: ArrayList<MyProfile>

    private lateinit var mBaseMyProfile: BaseMyProfile

    private lateinit var onProfilePictureClicked: ProfileHeaderHolder.ProfileHeaderListener
    private lateinit var personalDetailListener: PersonalDetailHolder.PersonalDetailListener
    /**
     * Captured in onCreateViewHolder so that setSubscribed can update the header directly. It
     * stays unset until the header row is created.
     */
    private lateinit var profilePictureViewHolder: ProfileHeaderHolder
    private lateinit var personalDetailViewHolder: PersonalDetailHolder

    private var editable: Boolean = false

    /**
     * Passed by reference on every bind. setEditable clears it in place, and setErrors replaces
     * it.
     */
    private var errors: ArrayList<String> = arrayListOf()

    /**
     * The same map instance goes to the header and personal holders when they are created. A later
     * setup call does not reach holders that already exist.
     */
    private var formAnswers: HashMap<String, Any?> = hashMapOf()

    /**
     * Never changed in the shown code, so the list always has exactly three rows.
     */
    private var itemCount = 3

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProfileHeaderHolder -> holder.bind(mBaseMyProfile, mMyProfileList, editable, errors)
            is PersonalDetailHolder -> {
                holder.bind(mBaseMyProfile, mMyProfileList, editable, errors)
            }
            is EmploymentDetailHolder -> holder.bind(mBaseMyProfile, mMyProfileList, editable)
        }
        // The same margins are applied to every row after each bind. The cast requires the item's
        // layout params to be RecyclerView.LayoutParams.
        LayoutUtils.setMargins2(
            context,
            holder.itemView.layoutParams as RecyclerView.LayoutParams,
            16,
            0,
            16,
            8,
            holder.itemView
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            PROFILE_PICTURE ->
                ProfileHeaderHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_my_profile_picture),
                    mDataManager,
                    formAnswers,
                    onProfilePictureClicked
                ).also { profilePictureViewHolder = it }
            PERSONAL_DETAIL ->
                PersonalDetailHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_my_profile_detail),
                    mDataManager,
                    formAnswers,
                    personalDetailListener
                ).also { personalDetailViewHolder = it }
            else ->
                EmploymentDetailHolder(
                    parent.context,
                    ViewInflater.inflate(parent, R.layout.vh_my_profile_detail),
                    mDataManager
                )
        }
    }

    override fun getItemCount() = itemCount

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> PROFILE_PICTURE
            1 -> PERSONAL_DETAIL
            else -> EMPLOYMENT_DETAIL
        }
    }

    fun setEditable(editable: Boolean) {
        this.editable = editable
        // Errors are dropped whenever edit mode toggles, and the full rebind redraws all three
        // rows without them.
        errors.clear()
        notifyDataSetChanged()
    }

    fun setup(
        context: Context,
        mDataManager: DataManager,
        mBaseMyProfile: BaseMyProfile,
        editable: Boolean,
        formAnswer: HashMap<String, Any?>
    ) {
        this.context = context
        this.mDataManager = mDataManager
        this.mBaseMyProfile = mBaseMyProfile
        // A null field_list becomes an empty list, so holders never receive null.
        this.mMyProfileList = mBaseMyProfile.field_list ?: arrayListOf()
        this.editable = editable
        this.formAnswers = formAnswer
    }

    fun setListeners(
        onProfilePictureClicked: ProfileHeaderHolder.ProfileHeaderListener,
        personalDetailListener: PersonalDetailHolder.PersonalDetailListener
    ) {
        this.onProfilePictureClicked = onProfilePictureClicked
        this.personalDetailListener = personalDetailListener
    }

    fun setSubscribed(isSubscribed: Boolean) {
        mBaseMyProfile.is_subscribe = isSubscribed
        // Updates the model and the existing header holder without notifying the adapter, so no
        // rebind happens.
        profilePictureViewHolder.bindSubscribe(isSubscribed)
    }

    fun setErrors(errorList: ArrayList<String>) {
        // After this call, errors is the caller's list object, so a later setEditable clears that
        // same list.
        errors = errorList
        notifyDataSetChanged()
    }

}
