/*
 * Moves a schedule's start and end times and its dates, each with an optional session list,
 * through an Android Parcel. The writers flatten this tree depth first with count prefixes, and
 * each CREATOR reads the same values in the same order, so both sides must change together.
 */
package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcel
import android.os.Parcelable

data class ScheduleList(
    val time_start: String?,
    val time_end: String?,
    val date_list: List<Date>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(time_start)
        out.writeString(time_end)
        // The count tells the reader how many Date records follow; two dates give 2, then both
        // Date bodies back to back.
        out.writeInt(date_list.size)
        for (date_list in date_list) {
            date_list.writeToParcel(out,flags)
        }
    }

    data class Date(
        val id: Int,
        val event: Int?,
        val date: String?,
        val name: String?,
        val session_list: List<Session>?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(id)
            // Nullable values are preceded by a flag: 0 for null, 1 for present
            if (event == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(event)
            }
            out.writeString(date)
            out.writeString(name)
            // The same 0/1 flag separates null from empty: null writes just 0, an empty list
            // writes 1 then size 0.
            if (session_list == null) {
                out.writeInt(0)
            } else {
                out.writeInt(1)
                out.writeInt(session_list.size)
                for (session in session_list) {
                    session.writeToParcel(out,flags)
                }
            }
        }


        companion object CREATOR : Parcelable.Creator<Date> {
            override fun createFromParcel(parcel: Parcel): Date {
                val id = parcel.readInt()
                // Reads the presence flag first, and reads the event value only when the flag is
                // non-zero, matching the written pair.
                val event = if (parcel.readInt() == 0) null else parcel.readInt()
                val date = parcel.readString()
                val name = parcel.readString()
                var session: ArrayList<Session>? = null
                if (parcel.readInt() != 0) {
                    session = arrayListOf()
                    // The size is read once when the range is built, so each of the loop's calls
                    // consumes one Session from the parcel.
                    for (i in 0 until parcel.readInt()){
                        session.add(Session.CREATOR.createFromParcel(parcel))
                    }
                }
                return Date(id,event,date,name,session)
            }

            override fun newArray(size: Int): Array<Date?> {
                return arrayOfNulls(size)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<ScheduleList> {
        override fun createFromParcel(parcel: Parcel): ScheduleList {
            val start = parcel.readString()
            val end = parcel.readString()

            val list = arrayListOf<Date>()
            // readInt runs once to fix the range, so a stored 0 gives an empty list, never null.
            for (i in 0 until parcel.readInt()){
                list.add(Date.createFromParcel(parcel))
            }

            return ScheduleList(start,end,list)
        }

        override fun newArray(size: Int): Array<ScheduleList?>{
            return arrayOfNulls(size)
        }
    }

}
