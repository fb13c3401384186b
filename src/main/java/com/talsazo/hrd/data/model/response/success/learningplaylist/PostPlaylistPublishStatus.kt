/*
 * Carries a playlist's publish status, which Gson fills from snake_case JSON keys and which can be
 * passed between Android components as a Parcelable. writeToParcel writes the nested
 * ContentPeriodPublish first, then the permission flag, then the account id list. CREATOR reads
 * them back in exactly that order, so changing the order or width of any write on one side without
 * the other misaligns every later read.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class PostPlaylistPublishStatus(
    @SerializedName("content_period_publish") val contentPeriodPublish: ContentPeriodPublish,
    @SerializedName("is_permission") val isPermission: Boolean? = null,
    @SerializedName("permission_account_list") val permissionAccountIdList: ArrayList<Int?>? = null
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Delegates to the nested type's own writer; its CREATOR must consume exactly what this
        // writes, or every read below starts at the wrong offset.
        contentPeriodPublish.writeToParcel(out, flags)
        // Nullable values are written as a presence flag followed by the value
        if (isPermission == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Example: false writes 1 then 0, while null writes a single 0, so the reader must
            // check the first int before reading a second.
            out.writeInt(if (isPermission) 1 else 0)
        }
        if (permissionAccountIdList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The size goes before the elements so the reader knows how many entries follow; an
            // empty list writes 1 then 0 and reads back as an empty list, not null.
            out.writeInt(permissionAccountIdList.size)
            for (accountId in permissionAccountIdList) {
                // Each element carries its own presence flag, so the list [5, null] is written as
                // 1, 2, 1, 5, 0.
                if (accountId == null) {
                    out.writeInt(0)
                } else {
                    out.writeInt(1)
                    out.writeInt(accountId)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PostPlaylistPublishStatus> {
            override fun createFromParcel(parcel: Parcel): PostPlaylistPublishStatus {
                val contentPeriodPublish = ContentPeriodPublish.CREATOR.createFromParcel(parcel)
                // The second readInt runs only when the flag is nonzero, mirroring the writer.
                val isPermission = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                var permissionAccountIdList: ArrayList<Int?>? = null
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = ArrayList<Int?>(size)
                    var i = 0
                    while (i != size) {
                        list.add(if (parcel.readInt() == 0) null else parcel.readInt())
                        i++
                    }
                    permissionAccountIdList = list
                }
                return PostPlaylistPublishStatus(contentPeriodPublish, isPermission, permissionAccountIdList)
            }

            override fun newArray(size: Int): Array<PostPlaylistPublishStatus?> {
                return arrayOfNulls(size)
            }
        }
    }
}
