/*
 * Packs a team summary into a Parcel and back: an id, a Profile, a learning_hour string, two
 * learner counts and an optional notification total. writeToParcel emits the fields in declaration
 * order, and CREATOR.createFromParcel delegates to the secondary constructor, which reads them in
 * that same order.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.account.Profile

data class TeamDashboard(
    val id: Int,
    val account: Profile,
    val learning_hour: String,
    val learner_in_progress: Int,
    val learner_done: Int,
    val total_notification: Int?
): Parcelable {
    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering either side
     * shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        Profile.CREATOR.createFromParcel(parcel),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // The profile is written inline without a null marker, so account must never be null here.
        account.writeToParcel(parcel, flags)
        // Read back with !!, so a null learning_hour cannot round-trip.
        parcel.writeString(learning_hour)
        parcel.writeInt(learner_in_progress)
        parcel.writeInt(learner_done)
        // Only total_notification is nullable, so it alone carries the 0/1 flag; for example, 5 is
        // written as 1, 5 and null as a single 0.
        if (total_notification == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(total_notification)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TeamDashboard> {
        /**
         * Delegating to the Parcel constructor keeps the read order in one place.
         */
        override fun createFromParcel(parcel: Parcel): TeamDashboard {
            return TeamDashboard(parcel)
        }

        override fun newArray(size: Int): Array<TeamDashboard?> {
            return arrayOfNulls(size)
        }
    }
}
