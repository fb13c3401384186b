/*
 * Holds a profile response and carries it across Android Parcels. Each nullable number, boolean or
 * nested object is written as a 0/1 presence flag followed by its value, while strings go straight
 * through writeString, which keeps null. The Parcel constructor must read the fields in exactly
 * the order writeToParcel writes them, and CREATOR.createFromParcel hands off to that constructor.
 * Nested SuperVisor, Parent and MyProfile values are written by their own writeToParcel and
 * rebuilt through their CREATORs.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.success.myprofile.MyProfile

data class BaseMyProfile(
    val id : Int?,
    val image : String?,
    val is_editable : Boolean?,
    val position : String?,
    val date_joined : String?,
    val date_start : String?,
    val last_update : String?,
    val last_active : String?,
    var is_subscribe : Boolean?,
    val supervisor: SuperVisor?,
    val field_list : ArrayList<MyProfile>?,
    val level_group: String?,
    val level_name: String?,
    val department: Parent?
) : Parcelable {
    /**
     * Each read follows the layout writeToParcel produces. A flag of 0 means null and no value
     * follows. Otherwise the next int or nested record is read, so one missed or extra read shifts
     * every later field.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else SuperVisor.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt().let { size ->
            ArrayList<MyProfile>(size).apply {
                // The list was written as a flag, then a size, then that many records; for two
                // profiles the stream holds 1, 2, record, record. A stored size of 0 comes back as
                // an empty list, not null.
                repeat(size) { add(MyProfile.CREATOR.createFromParcel(parcel)) }
            }
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Parent.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * Any field added to the class needs a matching write here and a matching read in the Parcel
     * constructor, at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(id==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(image)
        if(is_editable==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // Booleans are stored as ints, so false becomes flag 1 then 0. The constructor reads
            // this back as readInt() != 0, which gives false.
            parcel.writeInt(if (is_editable)1 else 0)
        }
        parcel.writeString(position)
        parcel.writeString(date_joined)
        parcel.writeString(date_start)
        parcel.writeString(last_update)
        parcel.writeString(last_active)
        if(is_subscribe==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // is_subscribe is a var, so it cannot be smart-cast after the null check and is
            // compared with true instead.
            parcel.writeInt(if (is_subscribe == true) 1 else 0)
        }
        if(supervisor ==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            supervisor?.writeToParcel(parcel, flags)
        }
        if(field_list == null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            // The size goes before the elements because the reader needs it to know how many
            // MyProfile records to create.
            parcel.writeInt(field_list.size)
            field_list.forEach { dt->
                dt.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(level_group)
        parcel.writeString(level_name)
        if(department ==null){
            parcel.writeInt(0)
        }else{
            parcel.writeInt(1)
            department?.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseMyProfile> {
        override fun createFromParcel(parcel: Parcel): BaseMyProfile {
            return BaseMyProfile(parcel)
        }

        override fun newArray(size: Int): Array<BaseMyProfile?> {
            return arrayOfNulls(size)
        }
    }
}
