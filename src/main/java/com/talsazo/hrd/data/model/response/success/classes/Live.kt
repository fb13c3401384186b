/*
 * A live-stream record that can be written to and rebuilt from an Android Parcel. writeToParcel
 * and CREATOR.createFromParcel must keep the exact same field order, because a Parcel holds only
 * the values in sequence and no field names. Booleans are stored as ints, 1 or 0. Each nullable
 * Int or Boolean gets a presence int first, and its value follows only when that int is 1.
 */
package com.talsazo.hrd.data.model.response.success.classes

import android.os.Parcel
import android.os.Parcelable

data class Live(
    val id: Int,
    val name: String?,
    var status: Int,
    val status_label: String?,
    val status_rtmp: Boolean,
    val duration: String?,
    val stream_key: String?,
    val is_playback: Boolean,
    val url: String?,
    val datetime_start: String?,
    var count_reaction : Int?,
    val count_view: Int?,
    val upstream_url : String?,
    val upstream_user : String?,
    val upstream_password : String?,
    var is_reaction : Boolean?,
    val label : String?,
    val is_disable: Boolean?) : Parcelable {

     override fun writeToParcel(parcel: Parcel, flags: Int) {
         parcel.writeInt(id)
         parcel.writeString(name)
         parcel.writeInt(status)
         parcel.writeString(status_label)
         parcel.writeInt(if (status_rtmp) 1 else 0)
         parcel.writeString(duration)
         parcel.writeString(stream_key)
         parcel.writeInt(if (is_playback) 1 else 0)
         parcel.writeString(url)
         parcel.writeString(datetime_start)
         // A var property cannot be smart-cast after a null check, so the local copy lets the
         // check narrow it to Int.
         val count_reaction = this.count_reaction
         // For example, count_reaction 5 writes 1 and then 5; null writes only 0, so the reader
         // skips the value read.
         if (count_reaction == null) {
             parcel.writeInt(0)
         } else {
             parcel.writeInt(1)
             parcel.writeInt(count_reaction)
         }
         if (count_view == null) {
             parcel.writeInt(0)
         } else {
             parcel.writeInt(1)
             parcel.writeInt(count_view)
         }
         parcel.writeString(upstream_url)
         parcel.writeString(upstream_user)
         parcel.writeString(upstream_password)
         // The local copy serves the same smart-cast purpose for the mutable is_reaction.
         val is_reaction = this.is_reaction
         // This encodes three states in up to two ints: null writes 0, true writes 1 then 1, and
         // false writes 1 then 0.
         if (is_reaction == null) {
             parcel.writeInt(0)
         } else {
             parcel.writeInt(1)
             parcel.writeInt(if (is_reaction) 1 else 0)
         }
         parcel.writeString(label)
         if (is_disable == null) {
             parcel.writeInt(0)
         } else {
             parcel.writeInt(1)
             parcel.writeInt(if (is_disable) 1 else 0)
         }
     }

     /**
      * Returning 0 marks that no file descriptors are carried in the parcel.
      */
     override fun describeContents(): Int {
         return 0
     }

     companion object CREATOR : Parcelable.Creator<Live> {
         override fun createFromParcel(parcel: Parcel): Live {
             // Arguments are evaluated left to right, so each read takes the next value in write
             // order; adding, removing or reordering a field on only one side shifts every later
             // read.
             return Live(
                 parcel.readInt(),
                 parcel.readString(),
                 parcel.readInt(),
                 parcel.readString(),
                 parcel.readInt() != 0,
                 parcel.readString(),
                 parcel.readString(),
                 parcel.readInt() != 0,
                 parcel.readString(),
                 parcel.readString(),
                 if (parcel.readInt() == 0) null else parcel.readInt(),
                 if (parcel.readInt() == 0) null else parcel.readInt(),
                 parcel.readString(),
                 parcel.readString(),
                 parcel.readString(),
                 if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                 parcel.readString(),
                 if (parcel.readInt() == 0) null else parcel.readInt() != 0
             )
         }

         /**
          * The Parcelable contract requires this; the platform fills the array slots itself.
          */
         override fun newArray(size: Int): Array<Live?> {
             return arrayOfNulls(size)
         }
     }
 }
