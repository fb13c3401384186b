/*
 * Holds one course review message and its author's account, and moves them through a Parcel. The
 * constructor must read fields in the same order writeToParcel writes them: id, message, a flag
 * and optional score, a flag and optional nested Account, then datetime_update. Account writes its
 * own five strings and is rebuilt through its CREATOR.
 */
package com.talsazo.hrd.data.model.response.success.course

import android.os.Parcel
import android.os.Parcelable

data class ReviewMessage(
    val id: Int,
    val message: String?,
    val score: Int?,
    val account: Account?,
    val datetime_update: String
) : Parcelable {
    /**
     * datetime_update is read last with !!, so the parcel must hold a non-null string at that
     * position or construction throws.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() != 0)
            Account.CREATOR.createFromParcel(parcel)
        else null,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(message)
        // A score of 4 is written as 1 then 4; a null score writes only 0, and the reader then
        // skips the second readInt.
        parcel.writeInt(if (score != null) 1 else 0)
        if (score != null) parcel.writeInt(score)
        parcel.writeInt(if (account != null) 1 else 0)
        if (account != null) account.writeToParcel(parcel, flags)
        parcel.writeString(datetime_update)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ReviewMessage> {
        override fun createFromParcel(parcel: Parcel): ReviewMessage {
            return ReviewMessage(parcel)
        }

        override fun newArray(size: Int): Array<ReviewMessage?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Every field is a nullable string, which writeString and readString handle without flags, but
     * the five must stay in the same order on both sides.
     */
    data class Account(
        val first_name: String?,
        val last_name: String?,
        val email: String?,
        val username: String?,
        val image: String?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(first_name)
            parcel.writeString(last_name)
            parcel.writeString(email)
            parcel.writeString(username)
            parcel.writeString(image)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Account> {
            override fun createFromParcel(parcel: Parcel): Account {
                return Account(parcel)
            }

            override fun newArray(size: Int): Array<Account?> {
                return arrayOfNulls(size)
            }
        }
    }

}
