/*
 * Holds the request for accepting terms. Gson names its fields selected_subscribe_list and
 * is_submit, and CREATOR rebuilds it from an Android Parcel. Writing and reading use the same
 * order: list size, each element, then the flag.
 */
package app.terms

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TermsAcceptRequest(
    @SerializedName("selected_subscribe_list")
    private val selectedSubscribeList: ArrayList<Int> = ArrayList<Int>(),
    @SerializedName("is_submit")
    private val isSubmit: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * For [3, 7] and true, the parcel holds 2, 3, 7, 1.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(selectedSubscribeList.size)
        for (number in selectedSubscribeList) {
            out.writeInt(number)
        }

        out.writeInt(if (isSubmit) 1 else 0)
    }

    class TermsAcceptRequestCreator : Parcelable.Creator<TermsAcceptRequest> {

        override fun createFromParcel(parcel: Parcel): TermsAcceptRequest {
            val size = parcel.readInt()
            val list = ArrayList<Int>(size)
            for (i in 0 until size) {
                list.add(parcel.readInt())
            }
            // The flag is read after the list, as it was written, and any non-zero int becomes
            // true.
            return TermsAcceptRequest(list, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<TermsAcceptRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TermsAcceptRequest> = TermsAcceptRequestCreator()
    }
}
