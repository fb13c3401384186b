/*
 * Holds one class record from a success response and makes it Parcelable by hand, so it can be
 * passed through a Parcel such as an Intent extra or a saved state Bundle. writeToParcel writes
 * every property in declaration order. The private Parcel constructor reads them back in exactly
 * that order. The CREATOR companion connects the two. Each nullable value is preceded by an int
 * presence flag (0 for null, 1 for present). Each list is written as that flag, then its size,
 * then its elements. Any change to a property's position, type or nullability must be made
 * identically in both the reader and the writer, or every later field will be read from the wrong
 * bytes.
 */
package com.talsazo.hrd.data.model.response.success.classes

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentLevel
import com.talsazo.hrd.data.model.response.base.BaseContentPeriod
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.base.BaseProgressSnap
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * Properties keep the snake_case names of the response they model. The defaults on capacity and
 * the non-null Booleans only apply when a caller omits those arguments. The Parcel constructor
 * always passes explicit values, so after a round trip they hold whatever was written.
 */
data class Classes(
    val id : Int,
    val code : String?,
    val name : String?,
    val desc : String?,
    val image : String?,
    val category : Category?,
    val provider : ContentProvider?,
    val type_access : Int?,
    val type_enroll : Int?,
    val capacity : Int = 0,
    val duration : Number?,
    val status : Int?,
    val label : String?,
    val transaction: Transaction?,
    val datetime_start : String?,
    val datetime_end : String?,
    val count_view : Int?,
    val count_survey : Int?,
    val count_material : Int?,
    val is_cancel : Boolean?,
    val content_period : BaseContentPeriod?,
    val is_access_content : Boolean?,
    val is_allow_check_in : Boolean?,
    val is_allow_cancel : Boolean = false,
    val is_dependency : Boolean?,
    val instructor_list : ArrayList<Instructor>?,
    val room: String?,
    val location : String?,
    val room_list : List<Room>?,
    val count_transaction : Int?,
    val count_session : Int?,
    val session_type_list : List<Int>?,
    val condition : String?,
    val contact : String?,
    val is_certificate : Boolean?,
    val is_display_check_in_button : Boolean = true,
    val is_messenger : Boolean = false,
    val enroll_condition : BaseEnrollCondition?,
    val is_allow_reserve : Boolean?,
    val is_session_reserved : Boolean?,
    val is_enrolled_by_session : Boolean?,
    val batch : String?,
    val content_level : BaseContentLevel?,
    val event_program_name : String?,
    val count_content : Int?,
    val datetime_update : String?,
    val count_upcoming : Int?,
    val count_ongoing : Int?,
    val count_past : Int?,
    val content_type : BaseContentType?,
    val event_program : BaseContentType?,
    val extra : BaseTagType?,
    val tag_list : ArrayList<BaseTagType.TagContent>?,
    val competency_list : ArrayList<Competency>?,
    val check_in_type : Int?,
    val count_additional : Int?,
    val progress_snap : BaseProgressSnap?,
    val is_added_playlist : Boolean = false,
    val is_recommended : Boolean = false,
    val is_requested : Boolean = false
) : Parcelable {
    // Each argument consumes bytes in the same sequence writeToParcel produced them. In the
    // pattern `if (parcel.readInt() == 0) null else X`, the first readInt consumes the presence
    // flag, and X then reads the value itself. For example, a type_access of 3 was written as 1, 3
    // and comes back as 3. A null was written as a single 0 and comes back as null without reading
    // further. Non-null Booleans are stored as a single int and restored with `!= 0`.
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else Category.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ContentProvider.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readSerializable() as Number?,
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(parcel),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else BaseContentPeriod.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else arrayListOf<Instructor>().also { array ->
            repeat(parcel.readInt(), { array.add(Instructor.CREATOR.createFromParcel(parcel)) })
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else arrayListOf<Room>().also { array ->
            repeat(parcel.readInt(), { array.add(Room.CREATOR.createFromParcel(parcel)) })
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else arrayListOf<Int>().also { array ->
            repeat(parcel.readInt(), { array.add(parcel.readInt()) })
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else BaseEnrollCondition.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else BaseContentLevel.CREATOR.createFromParcel(parcel),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else BaseTagType.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else arrayListOf<BaseTagType.TagContent>().also { array ->
            repeat(parcel.readInt(), { array.add(BaseTagType.TagContent.CREATOR.createFromParcel(parcel)) })
        },
        if (parcel.readInt() == 0) null else arrayListOf<Competency>().also { array ->
            repeat(parcel.readInt(), { array.add(Competency.CREATOR.createFromParcel(parcel)) })
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else BaseProgressSnap.CREATOR.createFromParcel(parcel),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0
    ) {
    }

    // Returns 0, meaning the flattened form contains no special objects such as file descriptors,
    // which is true for the values written here.
    override fun describeContents(): Int {
        return 0
    }

    // Writes fields in declaration order, and the constructor above depends on that order. The
    // flags argument is passed unchanged to every nested object's writeToParcel.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(code)
        out.writeString(name)
        out.writeString(desc)
        out.writeString(image)
        // Nested Parcelables are written inline through their own writeToParcel rather than
        // writeParcelable. No class name is stored, so the reader must call Category.CREATOR
        // directly, at exactly this position.
        if (category == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            category.writeToParcel(out, flags)
        }
        if (provider == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            provider.writeToParcel(out, flags)
        }
        // Nullable Ints take two ints when present and one when null. For example, type_access = 5
        // writes 1, 5, while null writes only 0.
        if (type_access == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type_access)
        }
        if (type_enroll == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(type_enroll)
        }
        // capacity is a non-null Int, so it is written with no presence flag, and the reader takes
        // the next int directly.
        out.writeInt(capacity)
        // duration is declared as Number, so it is written with Java serialization. The reader
        // casts readSerializable back to Number?, which yields null when null was written, so no
        // separate flag is used here.
        out.writeSerializable(duration)
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status)
        }
        out.writeString(label)
        // Transaction is written with its own writeToParcel, but the reader obtains its creator
        // through kotlinx.parcelize parcelableCreator rather than a CREATOR field. Both sides must
        // still agree on its layout.
        if (transaction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            transaction.writeToParcel(out, flags)
        }
        out.writeString(datetime_start)
        out.writeString(datetime_end)
        if (count_view == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_view)
        }
        if (count_survey == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_survey)
        }
        if (count_material == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_material)
        }
        // Nullable Booleans use a flag followed by 1 or 0. For example, is_cancel = false writes
        // 1, 0, true writes 1, 1, and null writes 0.
        if (is_cancel == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_cancel) 1 else 0)
        }
        if (content_period == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            content_period.writeToParcel(out, flags)
        }
        if (is_access_content == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_access_content) 1 else 0)
        }
        if (is_allow_check_in == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_allow_check_in) 1 else 0)
        }
        // is_allow_cancel is non-null, so it takes a single int with no presence flag.
        out.writeInt(if (is_allow_cancel) 1 else 0)
        if (is_dependency == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_dependency) 1 else 0)
        }
        // List layout is flag, size, then each element's own bytes. For example, two instructors
        // write 1, 2, followed by the first instructor's fields and then the second's. An empty
        // list writes 1, 0 and is read back as an empty list, not null.
        if (instructor_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(instructor_list.size)
            instructor_list.forEach {
                it.writeToParcel(out, flags)
            }
        }
        out.writeString(room)
        out.writeString(location)
        // room_list is declared as List but is rebuilt as an ArrayList of Room by the reader,
        // using the same flag, size and elements layout.
        if (room_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(room_list.size)
            room_list.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (count_transaction == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_transaction)
        }
        if (count_session == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_session)
        }
        // Session types are plain ints, so each element is written directly after the size rather
        // than through a nested writer.
        if (session_type_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(session_type_list.size)
            session_type_list.forEach {
                out.writeInt(it)
            }
        }
        out.writeString(condition)
        out.writeString(contact)
        if (is_certificate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_certificate) 1 else 0)
        }
        // These two non-null Booleans are each a single int. The reader must not expect a presence
        // flag before them.
        out.writeInt(if (is_display_check_in_button) 1 else 0)
        out.writeInt(if (is_messenger) 1 else 0)
        if (enroll_condition == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            enroll_condition.writeToParcel(out, flags)
        }
        if (is_allow_reserve == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_allow_reserve) 1 else 0)
        }
        if (is_session_reserved == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_session_reserved) 1 else 0)
        }
        if (is_enrolled_by_session == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (is_enrolled_by_session) 1 else 0)
        }
        out.writeString(batch)
        if (content_level == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            content_level.writeToParcel(out, flags)
        }
        out.writeString(event_program_name)
        if (count_content == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_content)
        }
        out.writeString(datetime_update)
        if (count_upcoming == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_upcoming)
        }
        if (count_ongoing == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_ongoing)
        }
        if (count_past == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_past)
        }
        if (content_type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            content_type.writeToParcel(out, flags)
        }
        // event_program has the same type as content_type. Only their position in the sequence
        // tells them apart, so swapping these two blocks would silently swap the values.
        if (event_program == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            event_program.writeToParcel(out, flags)
        }
        if (extra == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            extra.writeToParcel(out, flags)
        }
        // tag_list elements are BaseTagType.TagContent, and the reader rebuilds them with that
        // nested CREATOR.
        if (tag_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(tag_list.size)
            tag_list.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (competency_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(competency_list.size)
            competency_list.forEach {
                it.writeToParcel(out, flags)
            }
        }
        if (check_in_type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(check_in_type)
        }
        if (count_additional == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(count_additional)
        }
        if (progress_snap == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            progress_snap.writeToParcel(out, flags)
        }
        // The last three non-null Booleans close the record. A new property must be appended at
        // the same point in both writeToParcel and the constructor so the two sequences stay
        // aligned.
        out.writeInt(if (is_added_playlist) 1 else 0)
        out.writeInt(if (is_recommended) 1 else 0)
        out.writeInt(if (is_requested) 1 else 0)
    }

    // Android looks up a static field named CREATOR to unparcel this type, which is why the
    // companion object carries that name. createFromParcel delegates to the private constructor.
    // newArray returns an array of nulls of the requested size, for the framework to fill.
    companion object CREATOR : Parcelable.Creator<Classes> {
        override fun createFromParcel(parcel: Parcel) = Classes(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Classes>(size)
    }
}
