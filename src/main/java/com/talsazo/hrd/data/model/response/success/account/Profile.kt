/*
 * Carries the signed-in account through a Parcel by hand, so a Profile can travel in an Intent or
 * Bundle. writeToParcel writes the fields in declaration order, and the Parcel constructor reads
 * them back in that same order. A Parcel holds no field names, so the two lists must stay in step:
 * a shifted read puts one field's value into another. Nullable values go through writeValue and
 * readValue so that null survives the round trip.
 */
package com.talsazo.hrd.data.model.response.success.account

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Signed-in account (login, access JWT and profile calls): who the user is and the consents
 * they have given.
 */
data class Profile(
    val id: Int = 0,
    val username: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val image: String? = null,
    val payload: String? = null,
    val language: String? = null,
    val date_joined: String? = null,
    val is_superuser: Boolean? = null,
    val is_creator: Boolean? = null,
    val is_team_dashboard: Boolean = false,
    @SerializedName("is_accepted_privacy")
    val isAcceptedPrivacy: Boolean? = null,
    @SerializedName("is_accepted_terms")
    val isAcceptedTerms: Boolean? = null,
    @SerializedName("is_accepted_data_consent")
    val isAcceptedDataConsent: Boolean? = null,
    /** The learning path style the user last chose: 0 overview, 1 path. */
    val learning_path_view: Int? = null,
    /** The account's employee code, shown as "id" on public request rows. */
    val code: String? = null
) : Parcelable {
    /**
     * Each readValue result is cast with as?, so a value of another type becomes null. For id and
     * is_team_dashboard, which cannot be null, that null falls back to 0 and false. For example, a
     * Profile written with id 42 reads back 42, but a read from the wrong slot would give null and
     * then 0.
     */
    constructor(parcel: Parcel) : this(
        (parcel.readValue(Int::class.java.classLoader) as? Int) ?: 0,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        (parcel.readValue(Boolean::class.java.classLoader) as? Boolean) ?: false,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString()
    )

    /**
     * Each writeString here pairs with a readString in the constructor, and each writeValue pairs
     * with a readValue. Adding, removing or moving a field means changing both places the same
     * way.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(username)
        parcel.writeString(first_name)
        parcel.writeString(last_name)
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeString(image)
        parcel.writeString(payload)
        parcel.writeString(language)
        parcel.writeString(date_joined)
        parcel.writeValue(is_superuser)
        parcel.writeValue(is_creator)
        parcel.writeValue(is_team_dashboard)
        parcel.writeValue(isAcceptedPrivacy)
        parcel.writeValue(isAcceptedTerms)
        parcel.writeValue(isAcceptedDataConsent)
        parcel.writeValue(learning_path_view)
        parcel.writeString(code)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Android looks up a Parcelable's creator by the static field name CREATOR, which this named
     * companion provides. createFromParcel hands off to the Parcel constructor, and newArray
     * returns an array of nulls of the requested size.
     */
    companion object CREATOR : Parcelable.Creator<Profile> {
        override fun createFromParcel(parcel: Parcel): Profile = Profile(parcel)

        override fun newArray(size: Int): Array<Profile?> = arrayOfNulls(size)
    }
}
