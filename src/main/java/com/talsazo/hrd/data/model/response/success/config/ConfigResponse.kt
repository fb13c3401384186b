/*
 * Carries a ConfigDict together with its last-update text and flattens both into an Android
 * Parcel. CREATOR rebuilds the object by reading the fields back in the order writeToParcel wrote
 * them.
 */
package com.talsazo.hrd.data.model.response.success.config

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.dictionary.model.ConfigDict

data class ConfigResponse constructor(
    val config_dict: ConfigDict,
    val dict_last_datetime_update: String = ""

): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigResponse> = Creator()
    }

    class Creator : Parcelable.Creator<ConfigResponse> {
        /**
         * Reads must mirror writeToParcel, taking the dictionary first and then the string; the !!
         * throws if either comes back null.
         */
        override fun createFromParcel(source: Parcel) = ConfigResponse(
            source.readParcelable<ConfigDict>(ConfigResponse::class.java.classLoader)!!,
            source.readString()!!
        )

        override fun newArray(size: Int): Array<ConfigResponse?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(config_dict, flags)
        writeString(dict_last_datetime_update)

    }
}
