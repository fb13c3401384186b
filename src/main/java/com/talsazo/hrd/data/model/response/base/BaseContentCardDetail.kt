/*
 * Holds the detail of one content card, filled from JSON by Gson through the SerializedName keys
 * and passed between Android components as a Parcelable. The secondary constructor reads values
 * back in exactly the order writeToParcel writes them. Each nullable value is preceded by an int
 * flag, 0 for null and 1 for present. Each list is written as that flag, then its size, then each
 * element. Adding, removing or reordering a field needs the same change in both places, or every
 * later read shifts and returns wrong values.
 */
package com.talsazo.hrd.data.model.response.base

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.classes.Room
import com.talsazo.hrd.data.model.response.success.course.ReviewScore
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.google.gson.annotations.SerializedName

data class BaseContentCardDetail(
    @SerializedName("id") val id: Int,
    @SerializedName("image") val image: String? = "",
    @SerializedName("name") val name: String?,
    @SerializedName("name_content") val nameContent: String?,
    @SerializedName("desc") val desc: String?,
    @SerializedName("price") val price: Int?,
    @SerializedName("discount_price") val discountPrice: Int?,
    @SerializedName("datetime_start") val datetimeStart: String?,
    @SerializedName("count_item") val countItem: Int?,
    @SerializedName("datetime_end") val datetimeEnd: String?,
    @SerializedName("type_learning_path") val learningPathType: Int = 0,
    @SerializedName("duration_expire") val durationExpire: Int = 0,
    @SerializedName("event_program") val eventProgram: EventProgramLite? = null,
    @SerializedName("content_type") val contentType: ContentTypeLite? = null,
    @SerializedName("category") val category: Any?,
    @SerializedName("provider") val provider: Any?,
    @SerializedName("content_period_doing") val contentPeriodDoing: BaseContentPeriodNew?,
    @SerializedName("room_list") val roomList: List<Room>?,
    @SerializedName("count_upcoming") val countUpcoming: Int? = 0,
    @SerializedName("count_ongoing") val countOngoing: Int? = 0,
    @SerializedName("tag_list") val tagList: ArrayList<LearningMaterial.TagContent>?,
    @SerializedName("type") val type: Int = 1,
    @SerializedName("transaction") val transaction: Transaction?,
    @SerializedName("progress") var progress: BaseProgress?,
    @SerializedName("instructor_list") val instructorList: ArrayList<Instructor>?,
    @SerializedName("datetime_update") val datetimeUpdate: String?,
    @SerializedName("datetime_create") val datetimeCreate: String?,
    @SerializedName("count_view") val countView: Int?,
    @SerializedName("duration") val duration: Any?,
    @SerializedName("is_display") val isDisplay: Boolean?,
    @SerializedName("label") val label: Boolean?,
    @SerializedName("is_review") val isReview: Boolean?,
    @SerializedName("is_review_submit") val isReviewSubmit: Boolean?,
    @SerializedName("review") val review: ReviewScore?,
    @SerializedName("event_list") val eventList: ArrayList<Content.Event>?
) : Parcelable {
    // Rebuilds the object by reading the stream in write order. When price is null, the writer
    // emits only 0, and the reader returns null without consuming another int. When price is 500,
    // the writer emits 1 then 500, and the reader reads the flag and then the value. Each nested
    // type's CREATOR must consume exactly what its own writeToParcel produced.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        if (parcel.readInt() == 0) null else EventProgramLite.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else ContentTypeLite.CREATOR.createFromParcel(parcel),
        parcel.readValue(BaseContentCardDetail::class.java.classLoader),
        parcel.readValue(BaseContentCardDetail::class.java.classLoader),
        if (parcel.readInt() == 0) null else BaseContentPeriodNew.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else arrayListOf<Room>().apply {
            // The count read here is the size written before the rooms. Each Room then reads its
            // own fields from the shared stream, so a three-room list consumes one size int
            // followed by three Room records.
            repeat(parcel.readInt()) {
                add(Room.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else arrayListOf<LearningMaterial.TagContent>().apply {
            repeat(parcel.readInt()) {
                add(LearningMaterial.TagContent.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else BaseProgress.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else arrayListOf<Instructor>().apply {
            repeat(parcel.readInt()) {
                add(Instructor.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readValue(BaseContentCardDetail::class.java.classLoader),
        if(parcel.readInt() == 0) null else parcel.readInt() != 0,
        if(parcel.readInt() == 0) null else parcel.readInt() != 0,
        if(parcel.readInt() == 0) null else parcel.readInt() != 0,
        if(parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ReviewScore.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else arrayListOf<Content.Event>().apply {
            repeat(parcel.readInt()) {
                add(Content.Event.CREATOR.createFromParcel(parcel))
            }
        }
    )

    // Must mirror the secondary constructor field for field. The flags argument is passed
    // unchanged to every nested writeToParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(image)
        parcel.writeString(name)
        parcel.writeString(nameContent)
        parcel.writeString(desc)
        // Writes the null-flag pattern used for every nullable Int: a lone 0 for null, or 1
        // followed by the value.
        if(price == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(price)
        }
        if(discountPrice == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(discountPrice)
        }
        parcel.writeString(datetimeStart)
        if(countItem == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(countItem)
        }
        parcel.writeString(datetimeEnd)
        // learningPathType and durationExpire are non-null, so they are written bare with no flag.
        // The reader uses a plain readInt at the matching positions.
        parcel.writeInt(learningPathType)
        parcel.writeInt(durationExpire)

        if(eventProgram == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            eventProgram.writeToParcel(parcel, flags)
        }

        if(contentType == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            contentType.writeToParcel(parcel, flags)
        }
        // writeValue prefixes a type tag so readValue can restore an untyped value. It only
        // accepts types that Parcel knows how to marshal.
        parcel.writeValue(category)
        parcel.writeValue(provider)
        if(contentPeriodDoing == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            contentPeriodDoing.writeToParcel(parcel, flags)
        }
        if (roomList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // The size is written before the elements so the reader's repeat knows how many Room
            // records to consume. An empty list is written as 1, 0 and comes back as an empty
            // list, not null.
            parcel.writeInt(roomList.size)
            roomList.forEach { it.writeToParcel(parcel, flags) }
        }

        if(countUpcoming == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(countUpcoming)
        }
        if(countOngoing == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(countOngoing)
        }
        if (tagList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(tagList.size)
            tagList.forEach { it.writeToParcel(parcel, flags) }
        }

        // type is non-null and is written without a flag, matching the plain readInt in the
        // constructor.
        parcel.writeInt(type)
        if(transaction == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            transaction.writeToParcel(parcel, flags)
        }

        if(progress == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            // progress is a var, so Kotlin cannot smart-cast it after the null check. The !!
            // asserts that it is non-null at this point.
            progress!!.writeToParcel(parcel, flags)
        }

        if (instructorList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(instructorList.size)
            instructorList.forEach { it.writeToParcel(parcel, flags) }
        }

        parcel.writeString(datetimeUpdate)
        parcel.writeString(datetimeCreate)
        if(countView == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(countView)
        }

        // duration shares the tagged writeValue path with category and provider.
        parcel.writeValue(duration)
        if(isDisplay == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if(isDisplay) 1 else 0)
        }
        if(label == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if(label) 1 else 0)
        }
        if(isReview == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if(isReview) 1 else 0)
        }
        if(isReviewSubmit == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if(isReviewSubmit) 1 else 0)
        }
        if (review == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            review.writeToParcel(parcel, flags)
        }
        // eventList is the last value in the stream. The reader's final argument consumes its
        // flag, size and elements, and nothing follows it.
        if (eventList == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(eventList.size)
            eventList.forEach { it.writeToParcel(parcel, flags) }
        }

    }

    // Returns 0 to report that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The companion object is named CREATOR so Android can find the Parcelable creator by that
    // field name. createFromParcel delegates to the parcel constructor, and newArray returns an
    // array of nulls of the requested size.
    companion object CREATOR : Parcelable.Creator<BaseContentCardDetail> {
        override fun createFromParcel(parcel: Parcel): BaseContentCardDetail {
            return BaseContentCardDetail(parcel)
        }

        override fun newArray(size: Int): Array<BaseContentCardDetail?> {
            return arrayOfNulls(size)
        }
    }

}
