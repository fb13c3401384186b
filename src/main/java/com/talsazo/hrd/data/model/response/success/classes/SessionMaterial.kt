/*
 * Sends two lists of Material objects through an Android Parcel, each written as a size followed
 * by its elements. createFromParcel rebuilds them in the same order, first session_all and then
 * session_list, so the write and read order must stay matched.
 */
package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.success.material.Material

data class SessionMaterial(
    val session_all: List<Material>,
    val session_list: List<Material>
):Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(session_all.size)
        for (session_all in session_all){
            session_all.writeToParcel(out, flags)
        }
        out.writeInt(session_list.size)
        for (session_list in session_list){
            session_list.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<SessionMaterial> {
        override fun createFromParcel(parcel: Parcel): SessionMaterial {
            val allSession = arrayListOf<Material>()
            // The count is read once for the range; each Material.CREATOR call then consumes one
            // element, leaving the parcel at the second list's size.
            for (i in 0 until parcel.readInt()){
                allSession.add(Material.CREATOR.createFromParcel(parcel))
            }

            val materialSession = arrayListOf<Material>()
            for (i in 0 until parcel.readInt()){
                materialSession.add(Material.CREATOR.createFromParcel(parcel))
            }

            return SessionMaterial(allSession, materialSession)
        }

        override fun newArray(size: Int): Array<SessionMaterial?> {
            return arrayOfNulls(size)
        }
    }
}
