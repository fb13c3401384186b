/*
 * Carries a list of check-in ids and can travel through a Parcel as a length followed by the ids.
 */
package com.talsazo.hrd.data.model.request

import android.os.Parcel
import android.os.Parcelable

data class CheckinMultipleRequest(val checkin_id_list: List<Int>) : Parcelable {
    /**
     * The companion is named CREATOR, which Android looks up to rebuild instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CheckinMultipleRequest> {
        override fun createFromParcel(parcel: Parcel): CheckinMultipleRequest {
            return CheckinMultipleRequest(parcel)
        }
        override fun newArray(size: Int): Array<CheckinMultipleRequest?> {
            return arrayOfNulls(size)
        }
    }
    // Reads the size followed by the ids, as written by writeToParcel
    private constructor(parcel: Parcel) : this(
        parcel.createIntArray()?.toList() ?: listOf()
    )
    /**
     * Writes the same layout that Parcel.writeIntArray would, so createIntArray on the read side
     * can rebuild it; for example, [4, 9] is written as 2, 4, 9.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.checkin_id_list.size)
        for (id in this.checkin_id_list) {
            dest.writeInt(id)
        }
    }
    override fun describeContents(): Int {
        return 0
    }
}
