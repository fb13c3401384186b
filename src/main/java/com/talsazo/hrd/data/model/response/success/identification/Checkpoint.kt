package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable

/**
 * One identification checkpoint of a material or section: its method (1 random, 2 photo,
 * 3 OTP), status, attempts and OTP timing.
 */
data class Checkpoint(
    val id: Int = 0,
    val status: Int = 0,
    val status_label: String? = null,
    val method: Int? = null,
    val duration_popup: Int = 0,
    val send_method: Int? = null,
    val user_send_method: Int? = null,
    val datetime_resend_otp: String? = null,
    val is_active_otp: Boolean? = null,
    val datetime_end: String? = null,
    val validate_timeout: Int? = null,
    val attempt: Int? = null,
    val attempt_count: Int? = null,
    val is_reset: Boolean? = null,
    val message_template: String? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        (parcel.readValue(Int::class.java.classLoader) as? Int) ?: 0,
        (parcel.readValue(Int::class.java.classLoader) as? Int) ?: 0,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        (parcel.readValue(Int::class.java.classLoader) as? Int) ?: 0,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeValue(status)
        parcel.writeString(status_label)
        parcel.writeValue(method)
        parcel.writeValue(duration_popup)
        parcel.writeValue(send_method)
        parcel.writeValue(user_send_method)
        parcel.writeString(datetime_resend_otp)
        parcel.writeValue(is_active_otp)
        parcel.writeString(datetime_end)
        parcel.writeValue(validate_timeout)
        parcel.writeValue(attempt)
        parcel.writeValue(attempt_count)
        parcel.writeValue(is_reset)
        parcel.writeString(message_template)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Checkpoint> {
        override fun createFromParcel(parcel: Parcel): Checkpoint = Checkpoint(parcel)

        override fun newArray(size: Int): Array<Checkpoint?> = arrayOfNulls(size)
    }
}
