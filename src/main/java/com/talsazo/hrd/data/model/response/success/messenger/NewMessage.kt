/*
 * Holds one chat message and flattens it into an Android Parcel so it can be passed between
 * components. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in exactly that order. Each nullable non-string field
 * is preceded by an int flag: 0 means null, 1 means a value follows. A nested Room is written by
 * its own writeToParcel and read back by Room.CREATOR. The two mutable display flags come last, as
 * 0/1 ints.
 */
package com.talsazo.hrd.data.model.response.success.messenger

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.account.Profile

data class NewMessage(
    val id:String,
    val group:Room?,
    val account:Profile,
    val reply:String?,
    val message:String?,
    val image:String?,
    val is_owner:Boolean?,
    val duration:Float?,
    val datetime_create:String?,
    var isDateHeader: Boolean = false,
    var isShowDisplay: Boolean = false,
) : Parcelable {
    /**
     * The reads must mirror writeToParcel step by step. For example, a null duration writes only a
     * 0, so it reads back as null without consuming a float.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().let { if(it == 0) null else Room.CREATOR.createFromParcel(parcel) },
        Profile.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if(it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if(it == 0) null else parcel.readFloat() },
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,

        ) {


    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Writes the flag 1 and then the Room's fields inline. The constructor reads this flag
        // before it calls Room.CREATOR.
        when(group){
            null -> parcel.writeInt(0)
            else ->{
                parcel.writeInt(1)
                group.writeToParcel(parcel, flags)
            }
        }
        account.writeToParcel(parcel, flags)
        parcel.writeString(reply)
        parcel.writeString(message)
        parcel.writeString(image)
        // A present is_owner takes two ints: true writes 1,1, false writes 1,0, and null writes a
        // single 0.
        when(is_owner){
            null -> parcel.writeInt(0)
            else ->{
                parcel.writeInt(1)
                parcel.writeInt(if(is_owner) 1 else 0)
            }
        }
        when(duration){
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeFloat(duration)
            }
        }
        parcel.writeString(datetime_create)
        // These are the constructor's last two reads. Any nonzero int reads back as true.
        parcel.writeInt(if (isDateHeader) 1 else 0)
        parcel.writeInt(if (isShowDisplay) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NewMessage> {
            override fun createFromParcel(parcel: Parcel): NewMessage {
                return NewMessage(parcel)
            }

            override fun newArray(size: Int): Array<NewMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
