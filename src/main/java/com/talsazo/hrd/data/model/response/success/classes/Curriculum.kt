/*
 * Moves a curriculum schedule through Android Parcels: dates, each holding times, each holding
 * sessions, plus an enrollment minimum and a QR flag. Each class writes its fields in a fixed
 * order, and its Parcel constructor reads them back in that same order. A nullable field is
 * preceded by a 0/1 presence int, booleans are stored as 0/1 ints, and a list is written as a
 * presence flag, a count, then each element. Nested types are written inline and read back through
 * their own CREATOR, so the whole tree forms one flat depth-first stream.
 */
package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcel
import android.os.Parcelable

data class Curriculum(
    val date_list:List<DateList>?,
    val minimum_session_enrollment:Int,
    val is_display_qr_code:Boolean?
):Parcelable{
    data class DateList(
        val id:Int?,
        val date:String?,
        val is_display_qr_code:Boolean?,
        val is_check_in:Boolean?,
        val time_list:List<TimeList>?
    ):Parcelable{
        /**
         * Reads fields in the order writeToParcel writes them. A null id is stored as a single 0,
         * while id 5 is stored as 1 then 5. The two Boolean fields each use a presence int
         * followed by a 0/1 value.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0)
                null
            else
                parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0)
                null
            else
                if (parcel.readInt() == 0)
                    false
                else
                    true,
            if (parcel.readInt() == 0)
                null
            else
                if (parcel.readInt() == 0)
                    false
                else
                    true,
            if (parcel.readInt() == 0)
                null
            else
                ArrayList<TimeList>().apply {
                    // The count follows the presence flag, so a list with flag 1 and count 0 comes
                    // back empty rather than null.
                    parcel.readInt().run time@{
                        for (i in 0 until this)
                            add(TimeList.createFromParcel(parcel))
                    }
                }
        ) {
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android looks
         * up when reading Parcelables.
         */
        companion object CREATOR : Parcelable.Creator<DateList> {
            override fun createFromParcel(parcel: Parcel): DateList {
                return DateList(parcel)
            }

            override fun newArray(size: Int): Array<DateList?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Must stay in step with the Parcel constructor above. If one side changes order or
         * encoding, every field read after that point is misaligned.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                if (id == null)
                    writeInt(0)
                else {
                    writeInt(1)
                    writeInt(id)
                }
                writeString(date)
                // false is written as 1,0, true as 1,1, and null as a single 0.
                if (is_display_qr_code == null)
                    writeInt(0)
                else {
                    writeInt(1)
                    if (is_display_qr_code)
                        writeInt(1)
                    else
                        writeInt(0)
                }
                if (is_check_in == null)
                    writeInt(0)
                else {
                    writeInt(1)
                    if (is_check_in)
                        writeInt(1)
                    else
                        writeInt(0)
                }

                // Each TimeList writes itself straight into this parcel after the count, with no
                // per-element length. Reading therefore depends on every element consuming exactly
                // what it wrote.
                if (time_list == null)
                    writeInt(0)
                else {
                    writeInt(1)
                    writeInt(time_list.size)
                    time_list.forEach {
                        it.writeToParcel(
                            parcel,
                            flags
                        )
                    }
                }
            }
        }
    }

    data class TimeList(
        val time:String?,
        val session_list:List<Session>?
    ):Parcelable{
        /**
         * Reads time as a string, then session_list using the same encoding: a presence flag, a
         * count, then Session.createFromParcel for each element.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0)
                null
            else
                ArrayList<Session>().apply {
                    parcel.readInt()
                        .run session@{
                            for (i in 0 until this)
                                add(Session.createFromParcel(parcel))
                        }
                }
        )

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Mirrors the TimeList constructor: time first, then the session list as flag, size and
         * elements.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.apply {
                writeString(time)
                if (session_list == null)
                    writeInt(0)
                else{
                    writeInt(1)
                    writeInt(session_list.size)

                    session_list.forEach {
                        it.writeToParcel(
                            parcel,
                            flags
                        )
                    }
                }
            }
        }

        companion object CREATOR : Parcelable.Creator<TimeList> {
            override fun createFromParcel(parcel: Parcel): TimeList {
                return TimeList(parcel)
            }

            override fun newArray(size: Int): Array<TimeList?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads in this order: date_list, then minimum_session_enrollment as a bare int with no
     * presence flag because it is non-null, then the QR flag.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0)
            null
        else
            ArrayList<DateList>().apply {
                parcel.readInt().run date@{
                    for (i in 0 until this)
                        add(DateList.createFromParcel(parcel))
                }
            },
        parcel.readInt(),
        if (parcel.readInt() == 0)
            null
        else
            if (parcel.readInt() == 0)
                false
            else
                true
    )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each DateList writes its TimeLists inline, and each TimeList writes its Sessions, so the
     * nesting is flattened in write order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            if (date_list == null)
                writeInt(0)
            else {
                writeInt(1)
                writeInt(date_list.size)
                date_list.forEach {
                    it.writeToParcel(
                        parcel,
                        flags
                    )
                }
            }
            // There is no presence int here, so the constructor reads this value directly.
            writeInt(minimum_session_enrollment)
            if (is_display_qr_code == null)
                writeInt(0)
            else {
                writeInt(1)
                if (is_display_qr_code)
                    writeInt(1)
                else
                    writeInt(0)
            }
        }
    }

    /**
     * Entry point for rebuilding a Curriculum. Nested DateList and TimeList objects are read
     * through their own CREATOR objects.
     */
    companion object CREATOR : Parcelable.Creator<Curriculum> {
        override fun createFromParcel(parcel: Parcel): Curriculum {
            return Curriculum(parcel)
        }

        override fun newArray(size: Int): Array<Curriculum?> {
            return arrayOfNulls(size)
        }
    }


}
