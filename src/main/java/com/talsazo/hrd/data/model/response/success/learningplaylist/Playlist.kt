/*
 * Playlist carries one learning playlist, filled from JSON by Gson through the @SerializedName
 * keys, and lets it cross Android components as a Parcelable. writeToParcel writes every field in
 * declaration order, and CREATOR.createFromParcel reads them back in exactly that order. Nullable
 * numbers and booleans get a leading 0/1 presence flag, lists also get a size, and nested objects
 * delegate to their own writeToParcel and CREATOR. A field added, removed or reordered on one side
 * must be changed identically on the other, or every later read is misaligned.
 */
package com.talsazo.hrd.data.model.response.success.learningplaylist

import android.os.Parcel
import android.os.Parcelable

import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.google.gson.annotations.SerializedName

/**
 * createFromParcel passes all twenty constructor arguments by position, so the parameter order
 * here is part of the parcel layout.
 */
data class Playlist(
    @SerializedName("id")
    val id: Int,
    @SerializedName("image")
    val image: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("desc")
    val desc: String?,
    @SerializedName("playlist_type")
    val playlistType: Int = 0,
    @SerializedName("total_notification")
    val totalNotification: Int?,
    @SerializedName("total_content")
    val totalContent: Int?,
    @SerializedName("is_mixed_image")
    val isMixedImage: Boolean = false,
    @SerializedName("created_by")
    val createdBy: PlaylistAccount? = null,
    @SerializedName("owner")
    val owner: PlaylistAccount? = null,
    @SerializedName("already_have_the_content")
    val isAlreadyAdded: Boolean = false,
    @SerializedName("results")
    val collaborateList: List<Collaborate>? = null,
    @SerializedName("collaborators_list")
    val collaborateGroupListList: List<CollaborateGroupList>? = null,
    @SerializedName("tag_list")
    val tagList: ArrayList<BaseTagType.TagContent>?,
    @SerializedName("is_create_from")
    val isCreateFrom: Int?,
    @SerializedName("count_follower")
    val countFollower: Int?,
    @SerializedName("count_duplicator")
    val countDuplicator: Int?,
    @SerializedName("datetime_last_update")
    val datetimeLastUpdate: String?,
    @SerializedName("is_followable")
    val isFollowable: Boolean?,
    @SerializedName("is_duplicable")
    val isDuplicable: Boolean?,
    @SerializedName("follow_type")
    val followType: Int? = null
) : Parcelable {

    // The companion is named CREATOR because that is the static field the Android Parcelable
    // machinery looks up to rebuild instances.
    companion object CREATOR : Parcelable.Creator<Playlist> {
        override fun createFromParcel(parcel: Parcel): Playlist {
            val id = parcel.readInt()
            val image = parcel.readString()
            val name = parcel.readString()
            val desc = parcel.readString()
            val playlistType = parcel.readInt()
            // A null value is written as a single 0 and nothing else, so only a 1 flag consumes a
            // second int; totalNotification = 5 is stored as 1, 5 and read back as 5.
            val totalNotification = if (parcel.readInt() != 0) parcel.readInt() else null
            val totalContent = if (parcel.readInt() != 0) parcel.readInt() else null
            // Booleans travel as ints, 1 for true and 0 for false.
            val isMixedImage = parcel.readInt() != 0
            // The nested account reads its own fields from the same parcel position, so it must
            // sit exactly where writeToParcel put it, right after the flag.
            val createdBy = if (parcel.readInt() != 0) PlaylistAccount.CREATOR.createFromParcel(parcel) else null
            val owner = if (parcel.readInt() != 0) PlaylistAccount.CREATOR.createFromParcel(parcel) else null
            val isAlreadyAdded = parcel.readInt() != 0

            // Lists are laid out as flag, size, then each element; an empty list is stored as 1, 0
            // and comes back as an empty ArrayList, not null.
            val collaborateList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<Collaborate>(size).apply {
                    repeat(size) {
                        add(Collaborate.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
            val collaborateGroupList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<CollaborateGroupList>(size).apply {
                    repeat(size) {
                        add(CollaborateGroupList.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
            val tagList = if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                ArrayList<BaseTagType.TagContent>(size).apply {
                    repeat(size) {
                        add(BaseTagType.TagContent.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }

            // The last seven fields are read inside the argument list; Kotlin evaluates arguments
            // left to right, which keeps these reads in the same order as the writes for
            // isCreateFrom through followType.
            return Playlist(
                id,
                image,
                name,
                desc,
                playlistType,
                totalNotification,
                totalContent,
                isMixedImage,
                createdBy,
                owner,
                isAlreadyAdded,
                collaborateList,
                collaborateGroupList,
                tagList,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * The framework uses this to allocate arrays of Playlist when unparcelling arrays.
         */
        override fun newArray(size: Int): Array<Playlist?> {
            return arrayOfNulls(size)
        }
    }

    // Zero means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Each write here has a matching read in createFromParcel, in the same order.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        // writeString accepts null on its own and readString returns it, so string fields need no
        // presence flag.
        out.writeString(image)
        out.writeString(name)
        out.writeString(desc)
        out.writeInt(playlistType)
        if (totalNotification == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(totalNotification)
        }
        if (totalContent == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(totalContent)
        }
        out.writeInt(if (isMixedImage) 1 else 0)
        // The nested account only writes its own fields after the 1 flag, mirroring the read in
        // createFromParcel.
        if (createdBy == null) out.writeInt(0)
        else {
            out.writeInt(1)
            createdBy.writeToParcel(out, flags)
        }
        if (owner == null) out.writeInt(0)
        else {
            out.writeInt(1)
            owner.writeToParcel(out, flags)
        }
        out.writeInt(if (isAlreadyAdded) 1 else 0)
        // The size is written before the elements so the reader can tell how many nested entries
        // to pull back.
        if (collaborateList == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(collaborateList.size)
            collaborateList.forEach { it.writeToParcel(out, flags) }
        }
        if (collaborateGroupListList == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(collaborateGroupListList.size)
            collaborateGroupListList.forEach { it.writeToParcel(out, flags) }
        }
        if (tagList == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(tagList.size)
            tagList.forEach { it.writeToParcel(out, flags) }
        }
        if (isCreateFrom == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(isCreateFrom)
        }
        if (countFollower == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(countFollower)
        }
        if (countDuplicator == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(countDuplicator)
        }
        out.writeString(datetimeLastUpdate)
        // Nullable booleans use two ints: isFollowable = false is stored as 1, 0 and read back as
        // false, while null is stored as a lone 0.
        if (isFollowable == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(if (isFollowable) 1 else 0)
        }
        if (isDuplicable == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(if (isDuplicable) 1 else 0)
        }
        if (followType == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(followType)
        }
    }

}
