/*
 * Carries one learning content item and moves it between Android components by flattening it into
 * a Parcel and rebuilding it from one. Each field is written in a fixed order, and the Parcel
 * constructor must read back in exactly that order. Nullable numbers, booleans and nested objects
 * get a leading presence int: 0 means null, and 1 is followed by the value. Strings rely on
 * Parcel's own null handling. The nested Next, Event and LearningDetectData types use the same
 * scheme, and Content writes and reads them inline.
 */
package com.talsazo.hrd.data.model.response.success.material

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import java.io.Serializable

/**
 * url is the only var, so it can be reassigned after construction; the last three parameters
 * default to null, so callers may omit them.
 */
data class Content(
    val id: Int,
    val external_id: String?,
    val is_non_skippable: Boolean?,
    val code: String?,
    val name: String?,
    val session: Int?,
    val duration: Number?,
    val image: String?,
    val page: Int?,
    var url: String?,
    val slot_id: Int?,
    val survey_type: Int?,
    val survey_type_display: String?,
    val type: Int?,
    val type_display: String?,
    val uuid: String?,
    val content_type: BaseContentType?,
    val progress: BaseProgress?,
    val next: Next?,
    val previous: Next?,
    val is_allow_download: Boolean?,
    val event_list: ArrayList<Event>?,
    val event_program: BaseContentType?,
    val has_permission: Boolean?,
    val event: Event?,
    val datetime_start: String?,
    val learning_detect_data: LearningDetectData? = null,
    val is_paused_inactive: Boolean? = null,
    val identification: IdentifyStatus? = null
) : Parcelable {

    /**
     * Mirrors writeToParcel step for step. For session = 5 the writer emits 1 then 5; here the
     * first readInt gives 1, which is nonzero, so the second readInt yields 5. For null only a 0
     * was written, so nothing more is consumed. Any reordering or skipped read shifts every later
     * field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readSerializable() as Number?,
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else parcel.readInt() },
        parcel.readString(),
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else BaseContentType.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else BaseProgress.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else Next(parcel) },
        parcel.readInt().let { if (it == 0) null else Next(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else ArrayList<Event>().apply { repeat(parcel.readInt()) { this.add(parcel.let { Event(it) }) } } },
        parcel.readInt().let { if (it == 0) null else BaseContentType.CREATOR.createFromParcel(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else Event(parcel) },
        parcel.readString(),
        parcel.readInt().let { if (it == 0) null else LearningDetectData(parcel) },
        parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        parcel.readInt().let { if (it == 0) null else IdentifyStatus.CREATOR.createFromParcel(parcel) }
    )

    /**
     * Returns 0 because nothing here holds file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(external_id)
        // A Boolean takes two ints when present: true is written as 1,1, false as 1,0, and null as
        // a lone 0.
        if (is_non_skippable == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { parcel.writeInt(if (is_non_skippable) 1 else 0) } }
        parcel.writeString(code)
        parcel.writeString(name)
        if (session == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { parcel.writeInt(session) } }
        // duration is a Number, which Java makes Serializable, so it is written as a serialized
        // object and cast back to Number? on read.
        parcel.writeSerializable(duration as Serializable?)
        parcel.writeString(image)
        if (page == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { parcel.writeInt(page) } }
        parcel.writeString(url)
        if (slot_id == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { parcel.writeInt(slot_id) } }
        if (survey_type == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { parcel.writeInt(survey_type) } }
        parcel.writeString(survey_type_display)
        if (type == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { parcel.writeInt(type) } }
        parcel.writeString(type_display)
        parcel.writeString(uuid)
        // Nested parcelables are written inline through their own writeToParcel without a class
        // name, so the reader must call the matching CREATOR directly.
        if (content_type == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { content_type.writeToParcel(parcel, flags) } }
        if (progress == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { progress.writeToParcel(parcel, flags) } }
        if (next == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { next.writeToParcel(parcel, flags) } }
        if (previous == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { previous.writeToParcel(parcel, flags) } }
        if (is_allow_download == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { parcel.writeInt(if (is_allow_download) 1 else 0) } }
        // The list is written as a flag, then the count, then each Event inline. Two events give
        // 1, 2, event, event; an empty list gives 1, 0, so empty and null stay distinct when read
        // back.
        if (event_list == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { parcel.writeInt(event_list.size).also { event_list.forEach { event -> event.writeToParcel(parcel, flags) } } } }
        if (event_program == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { event_program.writeToParcel(parcel, flags) } }
        if (has_permission == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { parcel.writeInt(if (has_permission) 1 else 0) } }
        if (event == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { event.writeToParcel(parcel, flags) } }
        parcel.writeString(datetime_start)
        if (learning_detect_data == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { learning_detect_data.writeToParcel(parcel, flags) } }
        if (is_paused_inactive == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { parcel.writeInt(if (is_paused_inactive) 1 else 0) } }
        // identification is the last field in the stream; a new field must be added at the same
        // position here and in the Parcel constructor.
        if (identification == null) parcel.writeInt(0)
        else { parcel.writeInt(1).also { identification.writeToParcel(parcel, flags) } }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field Android looks up when
     * unparcelling Content.
     */
    companion object CREATOR : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            return Content(parcel)
        }

        /**
         * Returns an array of the requested size filled with nulls, for Parcel to populate.
         */
        override fun newArray(size: Int): Array<Content?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Holds the neighbour slot for next and previous. It defaults to hidden with slot_id -1, and
     * its fields are non-null, so no presence flags are used.
     */
    data class Next(
        val is_display: Boolean = false,
        val slot_id: Int = -1
    ) : Parcelable {
        /**
         * Reads is_display as any nonzero int, matching the 1/0 the writer emits, then reads
         * slot_id.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt() != 0,
            parcel.readInt()
        )

        /**
         * Always writes exactly two ints, which is the count Content's reader expects after a
         * presence flag of 1.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(if (is_display) 1 else 0)
            parcel.writeInt(slot_id)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Next> {
            override fun createFromParcel(parcel: Parcel): Next {
                return Next(parcel)
            }

            override fun newArray(size: Int): Array<Next?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * An event attached to content, either singly or inside event_list. Every field is nullable
     * and follows the same flag-then-value encoding.
     */
    data class Event(
        val id: Int?,
        val name: String?,
        val code: String?,
        val label: String?,
        val warning_label: String?,
        val capacity: Int?,
        val content_type: BaseContentType?,
        val count_transaction: Int?,
        val datetime_start: String?,
        val datetime_end: String?,
        val event_program: BaseContentType?,
        val is_display: Boolean?
    ) : Parcelable {
        /**
         * Reads twelve values in the writer's order; the two BaseContentType fields are rebuilt
         * through that type's CREATOR after their flag.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readInt().let { if (it == 0) null else BaseContentType.CREATOR.createFromParcel(parcel) },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let { if (it == 0) null else BaseContentType.CREATOR.createFromParcel(parcel) },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
        )

        /**
         * Called once per list element by Content, so the Event reader must consume exactly what
         * this writes or the next element misaligns.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (id == null) parcel.writeInt(0)
            else { parcel.writeInt(1).also { parcel.writeInt(id) } }
            parcel.writeString(name)
            parcel.writeString(code)
            parcel.writeString(label)
            parcel.writeString(warning_label)
            if (capacity == null) parcel.writeInt(0)
            else { parcel.writeInt(1).also { parcel.writeInt(capacity) } }
            if (content_type == null) parcel.writeInt(0)
            else { parcel.writeInt(1).also { content_type.writeToParcel(parcel, flags) } }
            if (count_transaction == null) parcel.writeInt(0)
            else { parcel.writeInt(1).also { parcel.writeInt(count_transaction) } }
            parcel.writeString(datetime_start)
            parcel.writeString(datetime_end)
            if (event_program == null) parcel.writeInt(0)
            else { parcel.writeInt(1).also { event_program.writeToParcel(parcel, flags) } }
            // is_display uses the two-int Boolean form: a 1 flag, then 1 or 0.
            if (is_display == null) parcel.writeInt(0)
            else { parcel.writeInt(1).also { parcel.writeInt(if (is_display) 1 else 0) } }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Lets Event be unparcelled on its own as well as through Content's direct Event(parcel)
         * calls.
         */
        companion object CREATOR : Parcelable.Creator<Event> {
            override fun createFromParcel(parcel: Parcel): Event {
                return Event(parcel)
            }

            override fun newArray(size: Int): Array<Event?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Three optional ints grouped under Content. A fully null instance parcels as three zeros;
     * continue_learning = 2 with the others null gives 1, 2, 0, 0.
     */
    data class LearningDetectData(
        val continue_learning: Int? = null,
        val logout_learning: Int? = null,
        val logout_learning_duration: Int? = null
    ) : Parcelable {
        /**
         * Each slot reads a flag and reads the value only when that flag is nonzero.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            parcel.readInt().let { if (it == 0) null else parcel.readInt() }
        )

        /**
         * The writing order is continue_learning, logout_learning, logout_learning_duration, and
         * the constructor above reads in that same order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (continue_learning == null) parcel.writeInt(0)
            else { parcel.writeInt(1).also { parcel.writeInt(continue_learning) } }
            if (logout_learning == null) parcel.writeInt(0)
            else { parcel.writeInt(1).also { parcel.writeInt(logout_learning) } }
            if (logout_learning_duration == null) parcel.writeInt(0)
            else { parcel.writeInt(1).also { parcel.writeInt(logout_learning_duration) } }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Gives LearningDetectData the static CREATOR field Android requires, separate from the
         * inline path Content uses.
         */
        companion object CREATOR : Parcelable.Creator<LearningDetectData> {
            override fun createFromParcel(parcel: Parcel): LearningDetectData {
                return LearningDetectData(parcel)
            }

            override fun newArray(size: Int): Array<LearningDetectData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
