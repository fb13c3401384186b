/*
 * Parcelable page of NewMessage items with start and end durations and a count. The list is
 * written as its size and then each message's fields inline, and createFromParcel reads the size
 * and rebuilds exactly that many messages with NewMessage.CREATOR.
 */
package com.talsazo.hrd.data.model.response.success.live

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.success.messenger.NewMessage
import java.util.ArrayList

data class LastMessenger(
        val duration_start: Float,
        val duration_end: Float,
        val count: Int,
        val results: ArrayList<NewMessage>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(duration_start)
        parcel.writeFloat(duration_end)
        // count is stored apart from the list size written just after it, and the two are never
        // checked against each other.
        parcel.writeInt(count)
        results.run {
            // The size goes first so the reader knows how many entries follow; three messages
            // write 3 and then three runs of message fields.
            parcel.writeInt(size)
            forEach {
               // Elements carry no type tag, so each is read back only through NewMessage.CREATOR.
               it.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LastMessenger> {
        override fun createFromParcel(parcel: Parcel): LastMessenger {
            return LastMessenger(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt().let { size ->
                        ArrayList<NewMessage>(size).apply {
                            // The list is pre-sized to the read size; a size of 0 gives an empty
                            // list and reads nothing more.
                            repeat(size) {
                                add(NewMessage.CREATOR.createFromParcel(parcel))
                            }
                        }
                    })
        }

        override fun newArray(size: Int): Array<LastMessenger?> {
            return arrayOfNulls(size)
        }
    }
}
