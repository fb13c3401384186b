/*
 * Holds one user-generated content item from a response and moves it through an Android Parcel
 * with hand-written serialization. writeToParcel writes the fields in a fixed order. Before each
 * nullable field that is not a string it writes a presence flag: 1 when a value follows, 0 when
 * the value is null. CREATOR.createFromParcel reads the same fields back in exactly that order to
 * rebuild the object. The two methods share no state, so adding, removing or reordering a property
 * means changing both in step. Strings go through writeString and readString, which handle null on
 * their own, so they get no flag.
 */
package com.talsazo.hrd.data.model.response.success.ugc

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

/**
 * Every property is nullable, so an item missing any field can still be built. The parameter order
 * here is also the order in which createFromParcel supplies its read values, so it must line up
 * with the read sequence.
 */
data class UGCResponse (
    val id: Int?,
    val code: String?,
    val image: String?,
    val name: String?,
    val name_content: String?,
    val desc: String?,
    val content_type: BaseContentType?,
    val tag_list: ArrayList<BaseTagType.TagContent>?,
    val instructor_list: ArrayList<Instructor>?,
    val category: Category?,
    val provider: ContentProvider?,
    val datetime_create: String?,
    val datetime_publish: String?,
    val created_by: UgcMainResponse.CreateBy?,
    val label: String?,
    val is_display: Boolean?,
    val transaction: Transaction?,
    val count_view: Int?,
    val duration: Int?,
    val datetime_update: String?,
    val progress: BaseProgress?,
    val content_request: UgcMainResponse.ContentRequest?
): Parcelable {

    /**
     * For a nullable Int, id = 7 writes 1 then 7, while a null id writes a single 0. On reading,
     * that 0 tells the reader to skip the value read.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            if (id == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(id)
            }
            writeString(code)
            writeString(image)
            writeString(name)
            writeString(name_content)
            writeString(desc)
            // Nested objects delegate to their own writeToParcel with the same flags. Their layout
            // is defined by those classes and must match the CREATOR used for them on the read
            // side.
            if (content_type == null) {
                writeInt(0)
            } else {
                writeInt(1)
                content_type.writeToParcel(this, flags)
            }
            // A list is written as flag, size, then each element. For example, two tags write 1,
            // 2, tag0, tag1. An empty list writes 1, 0 and comes back as an empty list, not null.
            if (tag_list == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(tag_list.size)
                tag_list.forEach { it.writeToParcel(this, flags) }
            }
            if (instructor_list == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(instructor_list.size)
                instructor_list.forEach { it.writeToParcel(this, flags) }
            }
            if (category == null) {
                writeInt(0)
            } else {
                writeInt(1)
                category.writeToParcel(this, flags)
            }
            if (provider == null) {
                writeInt(0)
            } else {
                writeInt(1)
                provider.writeToParcel(this, flags)
            }
            writeString(datetime_create)
            writeString(datetime_publish)
            if (created_by == null) {
                writeInt(0)
            } else {
                writeInt(1)
                created_by.writeToParcel(this, flags)
            }
            writeString(label)
            // A Boolean takes two ints: the presence flag, then 1 for true or 0 for false. So
            // false writes 1, 0 and null writes only 0.
            if (is_display == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (is_display) 1 else 0)
            }
            if (transaction == null) {
                writeInt(0)
            } else {
                writeInt(1)
                transaction.writeToParcel(this, flags)
            }
            if (count_view == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(count_view)
            }
            if (duration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(duration)
            }
            // datetime_update sits between duration and progress in the stream, and it is read
            // back at that same position.
            writeString(datetime_update)
            if (progress == null) {
                writeInt(0)
            } else {
                writeInt(1)
                progress.writeToParcel(this, flags)
            }
            if (content_request == null) {
                writeInt(0)
            } else {
                writeInt(1)
                content_request.writeToParcel(this, flags)
            }
        }
    }

    /**
     * Returning 0 declares that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UGCResponse> = object : Parcelable.Creator<UGCResponse> {
            // Kotlin evaluates constructor arguments left to right, so each readInt and readString
            // call runs in the order written here. This keeps the reads aligned with
            // writeToParcel, and any mismatch shifts every later field.
            override fun createFromParcel(parcel: Parcel) : UGCResponse {
                return UGCResponse(
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        BaseContentType.CREATOR.createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        // The list is allocated with the read size as its capacity, and repeat
                        // reads exactly that many elements. A size of 0 yields an empty list.
                        ArrayList<BaseTagType.TagContent>(size).apply { repeat(size) { add(BaseTagType.TagContent.CREATOR.createFromParcel(parcel)) } }
                    },
                    if (parcel.readInt() == 0) null else {
                        val size = parcel.readInt()
                        ArrayList<Instructor>(size).apply { repeat(size) { add(Instructor.CREATOR.createFromParcel(parcel)) } }
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        Category.CREATOR.createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        ContentProvider.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        UgcMainResponse.CreateBy.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Any nonzero stored int becomes true, so the 1 written for true reads
                        // back as true and 0 as false.
                        parcel.readInt() != 0
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        // Transaction's creator is obtained through kotlinx.parcelize's
                        // parcelableCreator instead of a direct CREATOR reference. It must still
                        // consume exactly what transaction.writeToParcel produced.
                        parcelableCreator<Transaction>().createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt()
                    },
                    parcel.readString(),
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        BaseProgress.CREATOR.createFromParcel(parcel)
                    },
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        UgcMainResponse.ContentRequest.CREATOR.createFromParcel(parcel)
                    }
                )
            }

            // Returns an array of the requested size with every slot null, which the Parcel
            // machinery uses when unparcelling arrays of this type.
            override fun newArray(size: Int): Array<UGCResponse?> {
                return arrayOfNulls(size)
            }
        }
    }



}
