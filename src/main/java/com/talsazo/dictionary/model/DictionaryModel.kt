/*
 * Holds two optional JSON objects, en and th, and passes them through an Android Parcel by writing
 * each as JSON text and parsing that text back on read.
 */
package com.talsazo.dictionary.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonObject
import com.google.gson.JsonParser

data class DictionaryModel (
    val en: JsonObject?,
    val th: JsonObject?): Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(en?.toString())
        parcel.writeString(th?.toString())
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DictionaryModel> {
        override fun createFromParcel(parcel: Parcel): DictionaryModel {
            // Reads the strings in the order written, en then th; a null string yields a null
            // object.
            return DictionaryModel(
                parcel.readString()?.let { JsonParser().parse(it).asJsonObject },
                parcel.readString()?.let { JsonParser().parse(it).asJsonObject }
            )
        }

        override fun newArray(size: Int): Array<DictionaryModel?> {
            return arrayOfNulls(size)
        }
    }
}
