/*
 * Carries an onboarding record's text, counts, certificate flag, nested transaction, provider and
 * slot list across Android Parcel boundaries with hand-written serialization. writeToParcel emits
 * the fields in one fixed order, and CREATOR.createFromParcel reads them back in exactly that
 * order, so adding or reordering a field means changing both methods together. Nested objects
 * write themselves inline into the same parcel and are rebuilt through their own creators.
 */
package com.talsazo.hrd.data.model.response.success.onboard

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.transaction.Transaction

data class Information(
    val id: Int,
    val desc: String?,
    val condition: String?,
    val contact: String?,
    val duration: Number?,
    val transaction: Transaction?,
    val count_view: Int?,
    val count_survey: Int?,
    val is_certificate: Boolean?,
    val provider: ContentProvider?,
    val material_list: List<Slot>?,
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(desc)
        parcel.writeString(condition)
        parcel.writeString(contact)
        // Boxed numbers such as Int or Double are Serializable, so any Number value, or null, can
        // go through writeSerializable; the read side casts the result back to Number?.
        parcel.writeSerializable(duration)
        // Nullable fields are preceded by a presence flag: 0 = null, 1 = value follows
        if (transaction == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The transaction writes itself inline with no length prefix, so its creator must
            // consume exactly what it wrote, or every later field is misread.
            transaction.writeToParcel(parcel, flags)
        }
        if (count_view == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(count_view)
        }
        if (count_survey == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(count_survey)
        }
        if (is_certificate == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The Boolean is stored as the int 1 or 0, and createFromParcel turns it back with !=
            // 0.
            parcel.writeInt(if(is_certificate) 1 else 0)
        }
        if (provider == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            provider.writeToParcel(parcel, flags)
        }
        if (material_list == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The size comes before the elements, and elements carry no null flags of their own,
            // since the list holds non-null Slot values.
            parcel.writeInt(material_list.size)
            material_list.forEach {
                it.writeToParcel(parcel,flags)
            }
        }
    }

    companion object CREATOR : Parcelable.Creator<Information> {
        override fun createFromParcel(parcel: Parcel): Information {
            // Each read mirrors a write in writeToParcel, in the same order; a single mismatch
            // shifts every value after it.
            val id = parcel.readInt()
            val desc = parcel.readString()
            val condition = parcel.readString()
            val contact = parcel.readString()
            val duration = parcel.readSerializable() as Number?
            val t_hasData = parcel.readInt()
            val transaction = if (t_hasData == 0)
                null
            else
                parcelableCreator<Transaction>().createFromParcel(parcel)
            val cv_hasData = parcel.readInt()
            val countView = if (cv_hasData == 0)
                null
            else
                parcel.readInt()
            val cs_hasData = parcel.readInt()
            val countSurvey = if (cs_hasData == 0)
                null
            else
                parcel.readInt()
            val ic_hasData = parcel.readInt()
            val isCertificate = if (ic_hasData == 0)
                null
            else
                parcel.readInt()!=0
            val p_hasData = parcel.readInt()
            val provider = if (p_hasData==0)
                null
            else
                ContentProvider.CREATOR.createFromParcel(parcel)
            val m_hasData = parcel.readInt()
            val materialList = if (m_hasData==0)
                null
            else{
                // A written size of 3 leads to three Slot reads, and a size of 0 gives an empty
                // list, which is distinct from the null produced by a 0 flag.
                val length = parcel.readInt()
                (0 until length).map {
                    Slot.CREATOR.createFromParcel(parcel)
                }
            }

            return Information(
                id = id,
                desc = desc,
                condition = condition,
                contact = contact,
                duration = duration,
                transaction= transaction,
                count_view = countView,
                count_survey = countSurvey,
                is_certificate = isCertificate,
                provider = provider,
                material_list = materialList
            )
        }

        /**
         * Used by the Parcelable framework to allocate typed arrays, and it returns only null
         * slots.
         */
        override fun newArray(size: Int): Array<Information?> {
            return arrayOfNulls(size)
        }
    }

}
