/*
 * Carries one continue-learning entry between Android components by flattening it into a Parcel
 * and rebuilding it from one. The secondary constructors read fields in exactly the order
 * writeToParcel writes them, so both sides must change together. Nested objects are written inline
 * by their own writeToParcel and read back through their CREATOR, and each nullable non-string
 * field is preceded by an int flag, 1 for present and 0 for absent.
 */
package com.talsazo.hrd.data.model.response.success.continuelearning

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress

data class ContinueLearning(
    val method_label: String,
    val content_type: BaseContentType,
    val content: Content,
    val progress: BaseProgress,
    val type_learning_path: Int?
) : Parcelable {
    /**
     * Reads in write order; readString()!! throws if method_label comes back null, and each nested
     * creator consumes its own fields before the next read begins.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        BaseContentType.CREATOR.createFromParcel(parcel),
        Content.CREATOR.createFromParcel(parcel),
        BaseProgress.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(method_label)
        content_type.writeToParcel(parcel, flags)
        content.writeToParcel(parcel, flags)
        progress.writeToParcel(parcel, flags)
        // The flag lets the reader tell null apart from a number: 5 is stored as 1 then 5, while
        // null is a lone 0 with no value after it.
        parcel.writeInt(if (type_learning_path != null) 1 else 0)
        if (type_learning_path != null) parcel.writeInt(type_learning_path)
    }

    override fun describeContents(): Int {
        return 0
    }

    data class Content(
        val id: Int,
        val image: String?,
        val name: String?,
        val process: BaseProgress?
    ) : Parcelable {
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else BaseProgress.CREATOR.createFromParcel(parcel)
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(image)
            parcel.writeString(name)
            // Unlike the outer progress, process is nullable, so it gets a flag; the constructor
            // checks that flag before calling the BaseProgress creator.
            parcel.writeInt(if (process != null) 1 else 0)
            if (process != null) process.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Content> {
            override fun createFromParcel(parcel: Parcel): Content {
                return Content(parcel)
            }

            override fun newArray(size: Int): Array<Content?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray returns an all-null array of
     * the requested size.
     */
    companion object CREATOR : Parcelable.Creator<ContinueLearning> {
        override fun createFromParcel(parcel: Parcel): ContinueLearning {
            return ContinueLearning(parcel)
        }

        override fun newArray(size: Int): Array<ContinueLearning?> {
            return arrayOfNulls(size)
        }
    }
}
