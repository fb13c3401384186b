/*
 * Carries a content item's id, name, image, code, content type and two integer type fields, mapped
 * from JSON keys by Gson annotations and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, with the
 * nested ContentTypeLite written and read inline in the middle.
 */
package com.talsazo.hrd.data.model.response.base

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ContentLite(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String?,
        @SerializedName("image")
        val image: String?,
        @SerializedName("code")
        val code: String?,
        @SerializedName("content_type")
        val contentType: ContentTypeLite,
        @SerializedName("type_learning_path")
        val learningPathType: Int = 0,
        @SerializedName("type")
        val vdoType: Int = 1
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            ContentTypeLite(parcel),
            parcel.readInt(),
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(image)
        parcel.writeString(code)
        contentType.writeToParcel(parcel, flags)
        parcel.writeInt(learningPathType)
        parcel.writeInt(vdoType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentLite> {
        override fun createFromParcel(parcel: Parcel): ContentLite {
            return ContentLite(parcel)
        }

        override fun newArray(size: Int): Array<ContentLite?> {
            return arrayOfNulls(size)
        }
    }
}
