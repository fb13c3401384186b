/*
 * Holds one session record and lets Android pass it between components as a Parcelable.
 * writeToParcel writes every field into the Parcel in one fixed order, and
 * CREATOR.createFromParcel reads them back by calling the constructor with arguments in that same
 * order. A nullable value is written as a presence int (0 for null, 1 otherwise) followed by the
 * value, and a list is written as its size followed by its elements. Nested objects are written
 * inline through their own writeToParcel and read back through the matching CREATOR. The nested
 * SessionQrcode, Conference and ParentContent types use the same scheme. Adding, removing or
 * reordering a field means changing the writer and the reader together.
 */
package com.talsazo.hrd.data.model.response.success.classes

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.material.MaterialCount

/**
 * Fields without a presence flag in the Parcel are id, material_count_list, isDisableCard,
 * isChecked and is_reserved. They are non-null, so each is written as a bare value or list.
 */
data class Session(
    val id: Int,
    val event: Classes?,
    val name: String?,
    val number: Int?,
    val image: String?,
    val location: String?,
    val room: String?,
    val desc: String?,
    val instructor_list: List<Instructor>?,
    val material_count_list: MutableList<MaterialCount>,
    val material_data2: SessionMaterial?,
    val is_live: Boolean?,
    val type: Int?,
    val type_display: String?,
    val datetime_start: String?,
    val datetime_end: String?,
    var live: Live?,
    val is_display_qr_code: Boolean?,
    var isDisableCard:Boolean = false,
    var isChecked: Boolean = false,
    var count_reserved: Int?,
    var capacity: Int?,
    val is_selected: Boolean?,
    val overlap_session_id_list: MutableList<Int>?,
    val is_reserved: Boolean = false,
    val is_check_in: Boolean?,
    val is_check_out: Boolean?,
    val is_enable_check_out: Boolean?,
    val url: String?,
    val session_qr_code: SessionQrcode?,
    val conference: Conference?,
    val parent_content: ParentContent?
) : Parcelable {

    /**
     * Carries three nullable booleans, each encoded as a presence int followed by a 0/1 value.
     */
    @SuppressLint("ParcelCreator")
    data class SessionQrcode(
        val qr_code: String?,
        val is_display_qr_code: Boolean?,
        val is_check_in: Boolean?,
        val is_check_out: Boolean?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * For is_check_in, null writes just 0, true writes 1 then 1, and false writes 1 then 0. A
         * reader must therefore consume one or two ints per flag.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(qr_code)
            if (is_display_qr_code == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(if (is_display_qr_code) 1 else 0)
            }
            if (is_check_in == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(if (is_check_in) 1 else 0)
            }
            if (is_check_out == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(if (is_check_out) 1 else 0)
            }
        }

        /**
         * Each `if (readInt() == 0) null else readInt() != 0` consumes the presence int and reads
         * the value only when it is nonzero. This mirrors the writer's one-or-two-int layout for
         * each boolean.
         */
        companion object CREATOR : Parcelable.Creator<SessionQrcode> {
            override fun createFromParcel(parcel: Parcel): SessionQrcode {
                return SessionQrcode(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<SessionQrcode?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Both fields are non-null, so neither carries a presence int: the label string comes first,
     * then is_disable as a single 0/1 int.
     */
    @SuppressLint("ParcelCreator")
    data class Conference(
        val label: String,
        val is_disable: Boolean
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(label)
            parcel.writeInt(if (is_disable) 1 else 0)
        }

        companion object CREATOR : Parcelable.Creator<Conference> {
            /**
             * The `as String` cast depends on the writer having stored a non-null label in this
             * slot. If readString returns null here, the cast throws instead of building a
             * Conference.
             */
            override fun createFromParcel(parcel: Parcel): Conference {
                return Conference(
                    parcel.readString() as String,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<Conference?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * id uses the presence-int scheme, while name relies on writeString and readString to carry
     * null themselves.
     */
    @SuppressLint("ParcelCreator")
    data class ParentContent(
        val id: Int?,
        val name:String?
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (id == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
            parcel.writeString(name)
        }

        companion object CREATOR : Parcelable.Creator<ParentContent> {
            override fun createFromParcel(parcel: Parcel): ParentContent {
                return ParentContent(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ParentContent?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * Nested objects are written with their own writeToParcel rather than writeParcelable, so no
     * class name goes into the Parcel. createFromParcel must call exactly the matching CREATOR at
     * the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        if (event == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            event.writeToParcel(parcel, flags)
        }
        parcel.writeString(name)
        if (number == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(number)
        }
        parcel.writeString(image)
        parcel.writeString(location)
        parcel.writeString(room)
        parcel.writeString(desc)
        // For a list of two instructors this writes 1, 2, then both instructors. An empty list
        // writes 1, 0, and null writes only 0.
        if (instructor_list == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(instructor_list.size)
            instructor_list.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // No presence int is written here because the list is non-null, and the reader at this
        // position likewise reads the size directly.
        parcel.writeInt(material_count_list.size)
        material_count_list.forEach {
            it.writeToParcel(parcel, flags)
        }
        if (material_data2 == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            material_data2.writeToParcel(parcel, flags)
        }
        if (is_live == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_live) 1 else 0)
        }
        if (type == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(type)
        }
        parcel.writeString(type_display)
        parcel.writeString(datetime_start)
        parcel.writeString(datetime_end)
        if (live == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // live is a var, so it cannot be smart-cast after the null check. The safe call is
            // what compiles here.
            live?.writeToParcel(parcel, flags)
        }
        if (is_display_qr_code == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_display_qr_code) 1 else 0)
        }
        // These two non-null vars are written as a single 0/1 int each, with no presence flag.
        parcel.writeInt(if (isDisableCard) 1 else 0)
        parcel.writeInt(if (isChecked) 1 else 0)
        // count_reserved is a mutable property, so the compiler will not smart-cast it to Int.
        // Copying it into a local val lets writeInt receive a non-null Int. The same applies to
        // capacity below.
        val countReserved = count_reserved
        if (countReserved == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(countReserved)
        }
        val currentCapacity = capacity
        if (currentCapacity == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(currentCapacity)
        }
        if (is_selected == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_selected) 1 else 0)
        }
        // The IDs go in as raw ints after the presence flag and size, so a list [4, 9] becomes 1,
        // 2, 4, 9.
        if (overlap_session_id_list == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(overlap_session_id_list.size)
            overlap_session_id_list.forEach {
                parcel.writeInt(it)
            }
        }
        // is_reserved is non-null with a default of false, so it takes one int and no flag.
        parcel.writeInt(if (is_reserved) 1 else 0)
        if (is_check_in == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_check_in) 1 else 0)
        }
        if (is_check_out == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_check_out) 1 else 0)
        }
        if (is_enable_check_out == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (is_enable_check_out) 1 else 0)
        }
        parcel.writeString(url)
        if (session_qr_code == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            session_qr_code.writeToParcel(parcel, flags)
        }
        if (conference == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            conference.writeToParcel(parcel, flags)
        }
        if (parent_content == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parent_content.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0 because no field here holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Session> {
        /**
         * Kotlin evaluates constructor arguments left to right, so each read consumes the Parcel
         * in the exact order writeToParcel produced. For example, a session with id 7, no event
         * and name "A" is read as 7, then presence 0 (event null, nothing more consumed), then
         * "A".
         */
        override fun createFromParcel(parcel: Parcel): Session {
            // Each nullable value is preceded by a presence flag (0 = null)
            return Session(
                parcel.readInt(),
                if (parcel.readInt() == 0) null else Classes.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                    // MutableList(n) runs the lambda n times in index order, so each call reads
                    // the next instructor from the Parcel. A size of 0 yields an empty list and
                    // reads nothing.
                    Instructor.CREATOR.createFromParcel(parcel)
                },
                MutableList(parcel.readInt()) {
                    // This read has no preceding presence check, matching the flagless size
                    // written for material_count_list.
                    MaterialCount.CREATOR.createFromParcel(parcel)
                },
                if (parcel.readInt() == 0) null else SessionMaterial.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else Live.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
                    // Each element is a single int, read in the order it was written.
                    parcel.readInt()
                },
                parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else SessionQrcode.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Conference.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else ParentContent.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * The framework uses newArray when unparcelling arrays of Session. The slots start as null
         * and are filled by the caller.
         */
        override fun newArray(size: Int): Array<Session?> {
            return arrayOfNulls(size)
        }
    }
}
