/*
 * Carries an identification checkpoint through a Parcel by hand, and adds four computed properties
 * that turn raw status codes into IdentificationStatus values. writeToParcel and the Parcel
 * constructor handle the 28 fields in the same declaration order. Strings use writeString and
 * readString; every Int and Boolean uses writeValue and readValue, so null stays null.
 * user_send_method is the one var field, and whatever is assigned to it is carried in the Parcel
 * along with the server fields.
 */
package com.talsazo.hrd.data.model.response.success.identification

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto.IdentificationStatus

/**
 * One identification checkpoint of a material or section: its method (1 random, 2 photo,
 * 3 OTP), status, attempts and OTP timing. As the login identification-management progress it
 * also carries the consent flags and, per photo type (selfie, id card, selfie with id card),
 * whether it is required, whether it is done and its status code. For a material's checkpoint it
 * also tells whether it was cancelled and whether its photo step was completed.
 */
data class Checkpoint(
    val id: Int = 0,
    val status: Int = 0,
    val status_label: String? = null,
    val method: Int? = null,
    val duration_popup: Int = 0,
    val send_method: Int? = null,
    var user_send_method: Int? = null,
    val datetime_resend_otp: String? = null,
    val is_active_otp: Boolean? = null,
    val datetime_end: String? = null,
    val validate_timeout: Int? = null,
    val attempt: Int? = null,
    val attempt_count: Int? = null,
    val is_reset: Boolean? = null,
    val message_template: String? = null,
    val is_submit_consent: Boolean? = null,
    val is_accepted_consent: Boolean? = null,
    val is_selfie: Boolean? = null,
    val is_id_card: Boolean? = null,
    val is_selfie_with_id_card: Boolean? = null,
    val is_selfie_completed: Boolean? = null,
    val is_id_card_completed: Boolean? = null,
    val is_selfie_with_id_card_completed: Boolean? = null,
    val selfie_status: Int? = null,
    val id_card_status: Int? = null,
    val selfie_with_id_card_status: Int? = null,
    val is_canceled: Boolean? = null,
    val is_complete_take_photo: Boolean? = null
) : Parcelable {
    /**
     * Each getter is computed again on every read from the current code, so it always follows the
     * stored value. These properties have no backing field and are not written to the Parcel.
     */
    val statusAllType: IdentificationStatus
        get() = IdentificationStatus.fromStatusCode(status)
    /**
     * selfie_status, id_card_status and selfie_with_id_card_status are nullable, so these three
     * getters pass null to fromStatusCode when the server left a code out.
     */
    val selfieStatusType: IdentificationStatus
        get() = IdentificationStatus.fromStatusCode(selfie_status)
    val idCardStatusType: IdentificationStatus
        get() = IdentificationStatus.fromStatusCode(id_card_status)
    val selfieWithIdCardStatusType: IdentificationStatus
        get() = IdentificationStatus.fromStatusCode(selfie_with_id_card_status)

    /**
     * Reads the same 28 values in the same order as writeToParcel. id, status and duration_popup
     * cannot be null, so a null read falls back to 0 for them. Every other Int and Boolean keeps
     * the nullable result of the as? cast.
     */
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
        parcel.readString(),
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean,
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    /**
     * The field order here must match the constructor's read order exactly. For example, swapping
     * selfie_status and id_card_status in only one of the two places would silently swap the two
     * photo statuses after a round trip.
     */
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
        parcel.writeValue(is_submit_consent)
        parcel.writeValue(is_accepted_consent)
        parcel.writeValue(is_selfie)
        parcel.writeValue(is_id_card)
        parcel.writeValue(is_selfie_with_id_card)
        parcel.writeValue(is_selfie_completed)
        parcel.writeValue(is_id_card_completed)
        parcel.writeValue(is_selfie_with_id_card_completed)
        parcel.writeValue(selfie_status)
        parcel.writeValue(id_card_status)
        parcel.writeValue(selfie_with_id_card_status)
        parcel.writeValue(is_canceled)
        parcel.writeValue(is_complete_take_photo)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Android looks up a Parcelable's creator by the field name CREATOR. createFromParcel rebuilds
     * a Checkpoint through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<Checkpoint> {
        override fun createFromParcel(parcel: Parcel): Checkpoint = Checkpoint(parcel)

        override fun newArray(size: Int): Array<Checkpoint?> = arrayOfNulls(size)
    }
}
