/*
 * Carries a public request learner row through a Parcel by hand. writeToParcel writes the 19
 * fields in declaration order, and the Parcel constructor reads them back in that same order. The
 * three expense amounts are var, so the form can store entered amounts on the object itself.
 * Because they are parceled, those amounts survive when the Learner is passed on.
 */
package com.talsazo.hrd.data.model.response.success.publicrequest

import android.os.Parcel
import android.os.Parcelable

/**
 * A learner of a public request form, with the expenses the requester fills in per learner.
 */
data class Learner(
    val id: Int = 0,
    val code: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val email: String? = null,
    val image: String? = null,
    val organization: String? = null,
    val evp: String? = null,
    val job_band: String? = null,
    val department: String? = null,
    val business: String? = null,
    val cost_center: String? = null,
    val currency: String? = null,
    var room_expense: Int? = null,
    var pocket_expense: Int? = null,
    var clothes_expense: Int? = null,
    val is_edit_room_expense: Boolean? = null,
    val is_edit_pocket_expense: Boolean? = null,
    val is_edit_clothes_expense: Boolean? = null
) : Parcelable {
    /**
     * id falls back to 0 when the value read is not an Int. The expenses and edit flags go through
     * readValue and stay nullable, so an expense that was never entered comes back as null, not 0.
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
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    /**
     * The twelve text fields from code to currency are written with writeString, between id and
     * the expenses. Moving any of them here without the matching change in the constructor would
     * shift every later value into the wrong field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(code)
        parcel.writeString(first_name)
        parcel.writeString(last_name)
        parcel.writeString(email)
        parcel.writeString(image)
        parcel.writeString(organization)
        parcel.writeString(evp)
        parcel.writeString(job_band)
        parcel.writeString(department)
        parcel.writeString(business)
        parcel.writeString(cost_center)
        parcel.writeString(currency)
        parcel.writeValue(room_expense)
        parcel.writeValue(pocket_expense)
        parcel.writeValue(clothes_expense)
        parcel.writeValue(is_edit_room_expense)
        parcel.writeValue(is_edit_pocket_expense)
        parcel.writeValue(is_edit_clothes_expense)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Android looks up a Parcelable's creator by the field name CREATOR. createFromParcel rebuilds
     * a Learner through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Learner> {
        override fun createFromParcel(parcel: Parcel): Learner = Learner(parcel)

        override fun newArray(size: Int): Array<Learner?> = arrayOfNulls(size)
    }
}
