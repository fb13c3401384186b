/*
 * Shows a user profile as a list of form rows, one row per profile field, in either a read-only or
 * an editable layout. The caller must call setData and setListeners before the RecyclerView
 * creates or binds any row; otherwise the lateinit fields throw when first read. setData puts the
 * fields in a fixed order and fills in defaults for any that are missing. getItemViewType then
 * picks a row kind from each field's key or type, onCreateViewHolder builds the matching holder,
 * and onBindViewHolder binds it and sets its bottom margin. The answer map and error list go to
 * every input holder, so holders and caller work on the same data.
 */
package app.form.datepicker

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.form.datepicker.DateFieldViewHolder.DateFieldChangeListener
import app.form.datepicker.DropDownViewHolder.DropDownChangeListener
import app.form.datepicker.IdCardViewHolder.IdCardFieldChangeListener
import app.form.datepicker.ProfileAnswerViewHolder.AnswerChangeListener
import app.form.datepicker.ProfileFieldViewHolder.TextFieldChangeListener
import app.form.datepicker.ProfileRadioHolder.RadioClickListener
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile
import com.talsazo.hrd.util.LayoutUtils
import con.conicle.aia.betogether.R
import style.inflate

class MyProfileAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private lateinit var context: Context

    private lateinit var mDataManager: DataManager
    /**
     * Every row reads this flag on each bind, so changing mode needs setData and a rebind to reach
     * rows already on screen.
     */
    private var editMode = false
    /**
     * A count stored by setData, not read live from the list, so it only changes when setData runs
     * again.
     */
    private var itemCount = 0
    private var mMyProfileList = ArrayList<MyProfile>()
    /**
     * Stored as the caller's own map, not a copy, so answers the holders write are visible to the
     * caller.
     */
    private var formAnswer = HashMap<String, Any?>()
    private var errorList = ArrayList<String>()
    private lateinit var mBaseMyProfile: BaseMyProfile
    private lateinit var textFieldChangeListener: TextFieldChangeListener
    private lateinit var dropDownFieldChangeListener: DropDownChangeListener
    private lateinit var idCardFieldChangeListener: IdCardFieldChangeListener
    private lateinit var radioClickListener: RadioClickListener
    private lateinit var textAreaFieldChangeListener: AnswerChangeListener
    private lateinit var dateFieldChangeListener: DateFieldChangeListener

    /**
     * Rebuilds the row list only. It never notifies the RecyclerView, so after calling it the
     * caller must trigger a refresh for existing rows to change.
     */
    fun setData(
        context: Context,
        mDataManager: DataManager, mBaseMyProfile: BaseMyProfile,
        mMyProfileList: ArrayList<MyProfile>, editMode: Boolean, formAnswer: HashMap<String, Any?>, errorList: ArrayList<String>
    ) {
        this.context = context
        // the adapter is only meant to be used from an Activity
        val activity = context as Activity
        this.mDataManager = mDataManager
        this.editMode = editMode
        this.mBaseMyProfile = mBaseMyProfile
        this.formAnswer = formAnswer
        this.errorList = errorList
        // Clears the adapter's own list, not the one passed in, which is still read below to find
        // fields by key.
        this.mMyProfileList.clear()
        //add my profile in order
        this.mMyProfileList.add(mMyProfileList.findLast {
            it.key == "username"
        } ?: MyProfile(
            key = "username", name = "username", param = "username", type = 5
        ))
        this.mMyProfileList.add(mMyProfileList.findLast {
            it.key == "code"
        } ?: MyProfile(
            key = "code", name = "user_id", param = "user_id", type = 5
        ))
        this.mMyProfileList.add(mMyProfileList.findLast {
            it.key == "password"
        } ?: MyProfile(
            key = "password", name = "password", param = "password", type = 5
        ))
        // The status row is always made here and never taken from the input. Its key alone makes
        // it a status row, so it needs no type.
        this.mMyProfileList.add(MyProfile(
            key = "status", name = "status"
        ))
        this.mMyProfileList.add(mMyProfileList.findLast {
            it.key == "title"
        } ?: MyProfile(
            key = "title", name = "title_name", param = "title_name", type = 8
        ))
        this.mMyProfileList.add(mMyProfileList.findLast {
            it.key == "first_name"
        } ?: MyProfile(
            key = "first_name", name = "first_name", param = "first_name", type = 5
        ))
        this.mMyProfileList.add(mMyProfileList.findLast {
            it.key == "middle_name"
        } ?: MyProfile(
            key = "middle_name", name = "middle_name", param = "middle_name", type = 5
        ))
        this.mMyProfileList.add(mMyProfileList.findLast {
            it.key == "last_name"
        } ?: MyProfile(
            key = "last_name", name = "last_name", param = "last_name", type = 5
        ))
        this.mMyProfileList.add(mMyProfileList.findLast {
            it.key == "gender"
        } ?: MyProfile(
            key = "gender", name = "gender", param = "gender", type = 2
        ))
        this.mMyProfileList.add(mMyProfileList.findLast {
            it.key == "date_birth"
        } ?: MyProfile(
            key = "date_birth", name = "date_of_birth", param = "date_of_birth", type = 10
        ))
        this.mMyProfileList.add(mMyProfileList.findLast {
            it.key == "code2"
        } ?: MyProfile(
            key = "code2", name = "licence_id", param = "licence_id", type = 5
        ))
        this.mMyProfileList.add(mMyProfileList.findLast {
            it.key == "id_card"
        } ?: MyProfile(
            key = "id_card", name = "id_card", param = "id_card", type = 5
        ))
        this.mMyProfileList.add(mMyProfileList.findLast {
            it.key == "address"
        } ?: MyProfile(
            key = "address", name = "address", param = "address", max_length = 2000, type = 4
        ))
        // Custom fields come after the fixed rows, in the order the input gives them. Input
        // entries whose param is anything else only appear if their key matched one of the fixed
        // rows above.
        val customProfileForm = ArrayList<MyProfile>()
        for (myProfile in mMyProfileList) {
            //insert other custom fields
            if (myProfile.param == "custom_field") {
                customProfileForm.add(myProfile)
            }
        }
        this.mMyProfileList.addAll(customProfileForm)
        // With an input that has no custom fields this is 13, the fixed rows alone.
        this.itemCount = this.mMyProfileList.size
    }

    /**
     * Every listener here is lateinit and read in onCreateViewHolder, so this must run before the
     * first row is created.
     */
    fun setListeners(
        textFieldChangeListener: TextFieldChangeListener,
        dropDownFieldChangeListener: DropDownChangeListener,
        idCardFieldChangeListener: IdCardFieldChangeListener,
        radioClickListener: RadioClickListener,
        textAreaFieldChangeListener: AnswerChangeListener,
        dateFieldChangeListener: DateFieldChangeListener
    ) {
        this.textFieldChangeListener = textFieldChangeListener
        this.dropDownFieldChangeListener = dropDownFieldChangeListener
        this.idCardFieldChangeListener = idCardFieldChangeListener
        this.radioClickListener = radioClickListener
        this.textAreaFieldChangeListener = textAreaFieldChangeListener
        this.dateFieldChangeListener = dateFieldChangeListener
    }

    /**
     * The key is checked before the type, so these three rows get their own layouts whatever type
     * they carry. For example, the default id_card entry has type 5 but becomes view type 99.
     */
    override fun getItemViewType(position: Int): Int {
        when (this.mMyProfileList[position].key) {
            "status" -> {
                return 97
            }
            "password" -> {
                return 98
            }
            "id_card" -> {
                return 99
            }
        }
        // A null type becomes 0 and falls through to the plain text row, as do 5 and any other
        // code not matched below.
        return this.mMyProfileList[position].type ?: 0
    }

    override fun getItemCount(): Int {
        return this.itemCount
    }

    /**
     * The returned view type decides the holder. Default gender (2) gets radio buttons, title (8)
     * a spinner, date_birth (10) a calendar field and address (4) a text area.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder
        val view: View
        when (viewType) {
            // View type 6 builds the same plain text row as the else branch.
            6 -> {
                view = parent.inflate(R.layout.vh_item_my_profile_text)
                viewHolder = ProfileFieldViewHolder(
                    parent.context,
                    view,
                    this.mDataManager, this.formAnswer, this.errorList, this.textFieldChangeListener
                )
            }
            2 -> {
                view = parent.inflate(R.layout.vh_item_my_profile_text_radiobtn)
                viewHolder = ProfileRadioHolder(
                    parent.context,
                    view,
                    this.mDataManager, this.formAnswer, this.errorList, this.radioClickListener
                )
            }
            8 -> {
                view = parent.inflate(R.layout.vh_item_my_profile_text_spinner)
                viewHolder = DropDownViewHolder(
                    parent.context,
                    view,
                    this.mDataManager, this.formAnswer, this.errorList, this.dropDownFieldChangeListener
                )
            }
            // The password and status holders get only the data manager, not the answers, errors
            // or a listener.
            98 -> {
                view = parent.inflate(R.layout.vh_item_my_profile_text_password)
                viewHolder = PasswordViewHolder(
                    parent.context,
                    view,
                    this.mDataManager
                )
            }
            97 -> {
                view = parent.inflate(R.layout.vh_item_my_profile_text_status)
                viewHolder = ProfileViewHolder(
                    parent.context,
                    view,
                    this.mDataManager
                )
            }
            4 -> {
                view = parent.inflate(R.layout.vh_item_my_profile_text_area)
                viewHolder = ProfileAnswerViewHolder(
                    parent.context,
                    view,
                    this.mDataManager, this.formAnswer, this.errorList, this.textAreaFieldChangeListener
                )
            }
            99 -> {
                view = parent.inflate(R.layout.vh_item_my_profile_text_id_card)
                viewHolder = IdCardViewHolder(
                    parent.context,
                    view,
                    this.mDataManager, this.formAnswer, this.errorList, this.idCardFieldChangeListener
                )
            }
            10 -> {
                view = parent.inflate(R.layout.vh_item_my_profile_text_calendar)
                viewHolder = DateFieldViewHolder(
                    parent.context,
                    view,
                    this.mDataManager, this.formAnswer, this.errorList, this.dateFieldChangeListener
                )
            }
            else -> {
                view = parent.inflate(R.layout.vh_item_my_profile_text)
                viewHolder = ProfileFieldViewHolder(
                    parent.context,
                    view,
                    this.mDataManager, this.formAnswer, this.errorList, this.textFieldChangeListener
                )
            }
        }

        return viewHolder
    }

    /**
     * Picks the bind call by the holder's class, not by the view type, so it only has to match
     * what onCreateViewHolder built.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProfileFieldViewHolder -> {
                holder.bind(this.mMyProfileList[position], this.editMode)
            }
            is DropDownViewHolder -> {
                holder.bind(this.mMyProfileList[position], this.editMode)
            }
            is ProfileRadioHolder -> {
                holder.bind(this.mMyProfileList[position], this.editMode)
            }
            is DateFieldViewHolder -> {
                holder.bind(this.mMyProfileList[position], this.editMode)
            }
            is IdCardViewHolder -> {
                holder.bind(this.mMyProfileList[position], this.editMode)
            }
            is PasswordViewHolder -> {
                // The password and status rows also get the whole profile object stored by
                // setData, not just their own field entry.
                holder.bind(this.mBaseMyProfile, this.mMyProfileList[position], this.editMode)
            }
            is ProfileViewHolder -> {
                holder.bind(this.mBaseMyProfile, this.mMyProfileList[position], this.editMode)
            }
            is ProfileAnswerViewHolder -> {
                // The text-area holder uses bindProfile rather than bind, with the same arguments
                // as the input rows.
                holder.bindProfile(this.mMyProfileList[position], this.editMode)
            }
        }

        // Holders are reused, so the margin is set again on every bind, which keeps it in step
        // with the current mode. Only the last argument differs, 8 in edit mode and 16 otherwise.
        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
        if(editMode) {
            LayoutUtils.setMargins2(this.context, params, 0, 0, 0, 8, holder.itemView)
        }else{
            LayoutUtils.setMargins2(this.context, params, 0, 0, 0, 16, holder.itemView)
        }
    }

    companion object
}
