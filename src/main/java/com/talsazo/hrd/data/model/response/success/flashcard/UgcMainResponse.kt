/*
 * Defines the models for user-generated flashcard content, which Gson fills from JSON using the
 * @SerializedName keys and which Android can pass between components as Parcelables. Every class
 * writes itself field by field in writeToParcel and rebuilds itself in a Parcel constructor or
 * CREATOR that reads the same fields in the same order, so the two sides of any class must always
 * be changed together. Nullable numbers, booleans and nested objects are preceded by an int flag,
 * 0 for null and 1 for present, while strings go straight through writeString and readString,
 * which carry null on their own. Most lists are written as a presence flag, a count and then each
 * element, so a reader can tell an empty list from a null one.
 */
package com.talsazo.hrd.data.model.response.success.flashcard

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.google.gson.annotations.SerializedName

/**
 * Main content record. The order of writes in writeToParcel is the whole wire layout, and
 * CREATOR.createFromParcel at the bottom of the class walks that layout field by field. A field
 * added to the constructor must be written and read at the same position, or every field after it
 * is read from the wrong bytes. The nested data classes are not inner classes, so they hold no
 * reference to an outer instance.
 */
data class UgcMainResponse(
    @SerializedName("id") val id: Int?,
    @SerializedName("code") val code: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("default_image") val default_image: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("name_content") val name_content: String?,
    @SerializedName("desc") val desc: String?,
    @SerializedName("content_type") val content_type: BaseContentType?,
    @SerializedName("tag_list") val tag_list: ArrayList<BaseTagType.TagContent>?,
    @SerializedName("instructor_list") val instructor_list: ArrayList<Instructor>?,
    @SerializedName("category") val category: Category?,
    @SerializedName("provider") val provider: ContentProvider?,
    @SerializedName("datetime_create") val datetime_create: String?,
    @SerializedName("datetime_publish") val datetime_publish: String?,
    @SerializedName("created_by") val created_by: CreateBy?,
    @SerializedName("label") val label: String?,
    @SerializedName("url") val url: String?,
    @SerializedName("file_size") val file_size: Float?,
    @SerializedName("is_display") val is_display: Boolean?,
    @SerializedName("transaction") val transaction: Transaction?,
    @SerializedName("count_view") val count_view: Int?,
    @SerializedName("duration") val duration: Int?,
    @SerializedName("datetime_update") val datetime_update: String?,
    @SerializedName("progress") val progress: BaseProgress?,
    @SerializedName("content_request") val content_request: ContentRequest?,
    @SerializedName("image_video_list") val image_video_list: ArrayList<ImageVideoList?>?,
    @SerializedName("upload_status") val upload_status: Int?
) : Parcelable {

    // Writes each field in declaration order. For id = 7 and code = "A" the parcel starts 1, 7,
    // "A"; for id = null it starts 0, "A", with no int slot kept for the missing id.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The id value follows its flag only when present, so the reader must check the flag
            // before it reads a second int.
            parcel.writeInt(id)
        }
        // writeString takes null directly, so the string fields need no separate presence flag.
        parcel.writeString(code)
        parcel.writeString(image)
        parcel.writeString(default_image)
        parcel.writeString(name)
        parcel.writeString(name_content)
        parcel.writeString(desc)
        // The nested object writes its own fields after the flag. The read side rebuilds it
        // through BaseContentType.CREATOR, so the nested layout is whatever those two methods
        // agree on.
        if (content_type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_type.writeToParcel(parcel, flags)
        }
        // Layout is flag, count, then each tag with no per-element flag, because the element type
        // is non-null. Two tags give 1, 2, tag, tag; an empty list gives 1, 0; null gives only 0.
        if (tag_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(tag_list.size)
            tag_list.forEach { it.writeToParcel(parcel, flags) }
        }
        // Same flag, count and elements layout as tag_list. Each instructor is read back with
        // Instructor.createFromParcel.
        if (instructor_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(instructor_list.size)
            instructor_list.forEach { it.writeToParcel(parcel, flags) }
        }
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            category.writeToParcel(parcel, flags)
        }
        if (provider == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            provider.writeToParcel(parcel, flags)
        }
        // Date-time values are kept as raw strings here and are not parsed.
        parcel.writeString(datetime_create)
        parcel.writeString(datetime_publish)
        if (created_by == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            created_by.writeToParcel(parcel, flags)
        }
        parcel.writeString(label)
        parcel.writeString(url)
        // Float is written with writeFloat after the flag and must be read with readFloat. Reading
        // it as an int would return the wrong value.
        if (file_size == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeFloat(file_size)
        }
        // Three states survive the round trip: null writes 0; false writes 1, 0; true writes 1, 1.
        if (is_display == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // is_display is smart-cast to non-null here, so the comparison only maps true to 1 and
            // false to 0.
            parcel.writeInt(if (is_display ==true) 1 else 0)
        }
        // The read side gets Transaction's creator through parcelize's parcelableCreator, so this
        // write must match that class's own format.
        if (transaction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            transaction.writeToParcel(parcel, flags)
        }
        // count_view and duration both use the flag-then-int pattern. A stored 0 and a null
        // therefore stay distinct, as 1, 0 against 0.
        if (count_view == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(count_view)
        }
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duration)
        }
        parcel.writeString(datetime_update)
        // progress and content_request are nested objects, each behind its own presence flag.
        if (progress == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            progress.writeToParcel(parcel, flags)
        }
        if (content_request == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            content_request.writeToParcel(parcel, flags)
        }
        // Elements of this list are nullable, so each one gets its own flag after the count. [A,
        // null, B] writes 1, 3, 1, A, 0, 1, B.
        if (image_video_list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(image_video_list.size)
            image_video_list.forEach {
                if (it == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        // upload_status is the last field written. Anything appended after it must also be read
        // after upload_status in createFromParcel.
        if (upload_status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(upload_status)
        }
    }

    // Returns 0 because none of the contents are file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // One entry of image_video_list, holding an optional id and an image string.
    data class ImageVideoList(
        @SerializedName("id") val id: Int?,
        @SerializedName("image") val image: String?
    ) : Parcelable {
        /**
         * Kotlin evaluates constructor arguments left to right, so the flag and id are read before
         * the image string. That matches the write order below.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        ) {
        }

        /**
         * Mirror of the Parcel constructor: flagged id, then image.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
            parcel.writeString(image)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * A companion object named CREATOR shows up as the static CREATOR field that Android looks
         * up to unparcel this class.
         */
        companion object CREATOR : Parcelable.Creator<ImageVideoList> {
            override fun createFromParcel(parcel: Parcel): ImageVideoList {
                return ImageVideoList(parcel)
            }

            /**
             * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
             */
            override fun newArray(size: Int): Array<ImageVideoList?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Holds the author data for created_by, with layout name, flagged id, code. The defaults apply
    // only when a Kotlin caller leaves out an argument. The Parcel constructor passes every value
    // explicitly, so a null id stays null instead of turning into 0.
    data class CreateBy(
        @SerializedName("name") val name: String? = "",
        @SerializedName("id") val id: Int? = 0,
        @SerializedName("code") val code: String? = ""
    ) : Parcelable {
        /**
         * Reads in the order name, id flag, id, code, matching writeToParcel.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        ) {
        }

        /**
         * Writes name, then the id behind its 0/1 flag, then code.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
            parcel.writeString(code)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CreateBy> {
            override fun createFromParcel(parcel: Parcel): CreateBy {
                return CreateBy(parcel)
            }

            override fun newArray(size: Int): Array<CreateBy?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Has the same layout as CreateBy. It is a separate type from BaseTagType.TagContent, which is
    // the element type of tag_list above.
    data class TagContent(
        @SerializedName("name") val name: String? = "",
        @SerializedName("id") val id: Int? = 0,
        @SerializedName("code") val code: String? = ""
    ) : Parcelable {
        /**
         * Reads name, flagged id and code, in the order writeToParcel wrote them.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString()
        ) {
        }

        /**
         * Writes name, then flagged id, then code.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
            parcel.writeString(code)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<TagContent> {
            override fun createFromParcel(parcel: Parcel): TagContent {
                return TagContent(parcel)
            }

            override fun newArray(size: Int): Array<TagContent?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Rebuilds a UgcMainResponse by reading every field into a local in exactly the order
    // writeToParcel wrote them. It then passes the locals by position to the primary constructor.
    companion object CREATOR : Parcelable.Creator<UgcMainResponse> {
        /**
         * Each read advances the parcel's cursor, so the statements below cannot be reordered
         * without moving the matching write as well.
         */
        override fun createFromParcel(parcel: Parcel): UgcMainResponse {
            // Reads the presence flag, and then reads the id only if the flag is nonzero. The id
            // of 7 written as 1, 7 comes back as 7.
            var id = if (parcel.readInt() == 0) null else parcel.readInt()
            var code = parcel.readString()
            var image = parcel.readString()
            var default_image = parcel.readString()
            var name = parcel.readString()
            var name_content = parcel.readString()
            var desc = parcel.readString()
            // The nested content type is parsed only when its flag is 1. After a 0 the cursor
            // moves straight on to the tag_list flag.
            var content_type = if (parcel.readInt() == 0) null else BaseContentType.CREATOR.createFromParcel(parcel)
            var tag_list: ArrayList<BaseTagType.TagContent>? = null
            // A 0 flag means the list was null. Otherwise the next int is the element count.
            if (parcel.readInt() == 0) {
                tag_list = null
            } else {
                val sizeTag = parcel.readInt()
                tag_list = arrayListOf()
                // A count of 0 leaves an empty but non-null list. A count of 2 reads two
                // consecutive TagContent records.
                for (i in 0 until sizeTag) {
                    tag_list.add(BaseTagType.TagContent.createFromParcel(parcel))
                }
            }
            var instructor_list: ArrayList<Instructor>? = null
            if (parcel.readInt() == 0) {
                instructor_list = null
            } else {
                // Uses the same count-then-elements layout as tag_list, reading Instructor
                // records.
                val sizeInst = parcel.readInt()
                instructor_list = arrayListOf()
                for (i in 0 until sizeInst) {
                    instructor_list.add(Instructor.createFromParcel(parcel))
                }
            }
            // category and provider are each rebuilt behind their own flag, through the nested
            // types' creators.
            var category = if (parcel.readInt() == 0) null else Category.createFromParcel(parcel)
            var provider = if (parcel.readInt() == 0) null else ContentProvider.CREATOR.createFromParcel(parcel)
            var datetime_create = parcel.readString()
            var datetime_publish = parcel.readString()
            // Uses the nested CreateBy creator, which reads name, flagged id and code.
            var created_by = if (parcel.readInt() == 0) null else CreateBy.createFromParcel(parcel)
            var label = parcel.readString()
            var url = parcel.readString()
            // A present size is read with readFloat, mirroring writeFloat.
            var file_size = if (parcel.readInt() == 0) null else parcel.readFloat()
            // After the presence flag, any nonzero int becomes true and 0 becomes false. The local
            // is passed to the is_display parameter in the constructor call below.
            var is_disaply = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            // parcelableCreator obtains the Parcelable.Creator declared for Transaction. That
            // creator then reads the nested fields.
            var transaction = if (parcel.readInt() == 0) null else parcelableCreator<Transaction>().createFromParcel(parcel)
            // count_view and duration read back as null after a 0 flag. After a 1 flag they read
            // back as the following int.
            var count_view = if (parcel.readInt() == 0) null else parcel.readInt()
            var duration = if (parcel.readInt() == 0) null else parcel.readInt()
            var datetime_update = parcel.readString()
            // progress and content_request each read their nested record only after a 1 flag.
            var progress = if (parcel.readInt() == 0) null else BaseProgress.createFromParcel(parcel)
            var content_request = if (parcel.readInt() == 0) null else ContentRequest.createFromParcel(parcel)
            var image_video_list: ArrayList<ImageVideoList?>? = null
            if (parcel.readInt() == 0) {
                image_video_list = null
            } else {
                // The count is followed by one flag per element. 1, 3, 1, A, 0, 1, B reads back as
                // [A, null, B].
                val sizeImg = parcel.readInt()
                image_video_list = arrayListOf()
                for (i in 0 until sizeImg) {
                    image_video_list.add(if (parcel.readInt()==0) null else ImageVideoList.createFromParcel(parcel))
                }
            }
            // Last value in the layout, read after the image list has been fully consumed.
            var upload_status = if (parcel.readInt() == 0) null else parcel.readInt()
            // Arguments are passed by position, so their order must match the declaration order of
            // the primary constructor.
            return UgcMainResponse(
                id,
                code,
                image,
                default_image,
                name,
                name_content,
                desc,
                content_type,
                tag_list,
                instructor_list,
                category,
                provider,
                datetime_create,
                datetime_publish,
                created_by,
                label,
                url,
                file_size,
                is_disaply,
                transaction,
                count_view,
                duration,
                datetime_update,
                progress,
                content_request,
                image_video_list,
                upload_status
            )
        }

        /**
         * Returns an array of nulls of the requested size.
         */
        override fun newArray(size: Int): Array<UgcMainResponse?> {
            return arrayOfNulls(size)
        }
    }

    // Tracks the status of a content request, nested inside the main record.
    data class ContentRequest(
        @SerializedName("id") val id: Int?,
        @SerializedName("type_rule") val type_rule: String? = "",
        @SerializedName("status_label") val status_label: String? = "",
        @SerializedName("status") val status: Int? = 0,
        @SerializedName("code") val code: String? = "",
        @SerializedName("progress") val progress: PublicRequest.Progress?
    ) : Parcelable {
        /**
         * Reads a flagged id, two strings, a flagged status, code, and then the flagged progress.
         * The `!= 0` test on the last flag means the same as the `== 0` tests, with the branches
         * swapped.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() != 0) parcelableCreator<PublicRequest.Progress>().createFromParcel(parcel) else null
        ) {
        }

        /**
         * Writes the layout the Parcel constructor reads: id, type_rule, status_label, status,
         * code, progress.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
            parcel.writeString(type_rule)
            parcel.writeString(status_label)
            if (status == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(status)
            }
            parcel.writeString(code)
            // progress is written with its own writeToParcel. It is read back through
            // parcelableCreator for PublicRequest.Progress.
            if (progress == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                progress.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ContentRequest> {
            override fun createFromParcel(parcel: Parcel): ContentRequest {
                return ContentRequest(parcel)
            }

            override fun newArray(size: Int): Array<ContentRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    // A small cover record with a nullable boolean and a nullable int type, both carried behind
    // presence flags.
    data class LearningContentCover(
        @SerializedName("id") val id: Int?,
        @SerializedName("name") val name: String?,
        @SerializedName("code") val code: String?,
        @SerializedName("image") val image: String?,
        @SerializedName("is_available") val is_available: Boolean?,
        @SerializedName("type") val type: Int?
    ) : Parcelable {
        /**
         * The fifth argument maps 1, 0 to false, 1, 1 to true and a lone 0 to null. That keeps the
         * three states of is_available apart.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt()
        ) {
        }

        /**
         * Writes id, name, code, image, is_available and type in that order.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (id == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(id)
            }
            parcel.writeString(name)
            parcel.writeString(code)
            parcel.writeString(image)
            if (is_available == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                // is_available is smart-cast to non-null here, so only true maps to 1.
                parcel.writeInt(if (is_available ==true) 1 else 0)
            }
            if (type == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(type)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<LearningContentCover> {
            override fun createFromParcel(parcel: Parcel): LearningContentCover {
                return LearningContentCover(parcel)
            }

            override fun newArray(size: Int): Array<LearningContentCover?> {
                return arrayOfNulls(size)
            }
        }
    }

    // All fields are non-null, so nothing has a presence flag. The account record is embedded
    // directly, followed by the value string.
    data class UserAnswerQuiz(
        @SerializedName("account") val account: Account,
        @SerializedName("value") val value: String,
    ) : Parcelable {
        /**
         * The `!!` asserts that the string is non-null. This holds for parcels written by
         * writeToParcel, since value can never be null.
         */
        constructor(parcel: Parcel) : this(
            Account.createFromParcel(parcel),
            parcel.readString()!!
        ) {
        }

        /**
         * The account is written first, because the constructor reads it first.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            account.writeToParcel(parcel, flags)
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<UserAnswerQuiz> {
            override fun createFromParcel(parcel: Parcel): UserAnswerQuiz {
                return UserAnswerQuiz(parcel)
            }

            override fun newArray(size: Int): Array<UserAnswerQuiz?> {
                return arrayOfNulls(size)
            }
        }
    }

    // All three fields are non-null and are written as an int followed by two strings, with no
    // flags.
    data class Account(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("image") val image: String,
    ) : Parcelable {
        /**
         * Reads id, name and image back in the write order.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(name)
            parcel.writeString(image)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Account> {
            override fun createFromParcel(parcel: Parcel): Account {
                return Account(parcel)
            }

            override fun newArray(size: Int): Array<Account?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Request body for one quiz answer. It holds an int account id and four non-null strings
    // written without flags.
    data class QuizAnswerBody(
        @SerializedName("account_id") val account_id: Int,
        @SerializedName("choice_id") val choice_id: String,
        @SerializedName("question_detail") val question_detail: String,
        @SerializedName("question_content") val question_content: String,
        @SerializedName("value") val value: String,
    ) : Parcelable {
        /**
         * Reads account_id, choice_id, question_detail, question_content and value in the write
         * order.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(account_id)
            parcel.writeString(choice_id)
            parcel.writeString(question_detail)
            parcel.writeString(question_content)
            parcel.writeString(value)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<QuizAnswerBody> {
            override fun createFromParcel(parcel: Parcel): QuizAnswerBody {
                return QuizAnswerBody(parcel)
            }

            override fun newArray(size: Int): Array<QuizAnswerBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    // One answer option. is_answer is stored as 1 or 0 and percent as a raw float.
    data class QuizAnswer(
        @SerializedName("id") val id: String,
        @SerializedName("value") val value: String,
        @SerializedName("is_answer") val is_answer: Boolean,
        @SerializedName("percent") val percent: Float,
    ) : Parcelable {
        /**
         * `readInt() != 0` turns the stored 1 or 0 back into the boolean.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
            parcel.readFloat()
        ) {
        }

        /**
         * Writes id, value, is_answer and percent in the order the constructor reads them.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(value)
            parcel.writeInt(if (is_answer) 1 else 0)
            parcel.writeFloat(percent)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<QuizAnswer> {
            override fun createFromParcel(parcel: Parcel): QuizAnswer {
                return QuizAnswer(parcel)
            }

            override fun newArray(size: Int): Array<QuizAnswer?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Holds the quiz part of a flashcard component: a nullable list of options, a value string and
    // a nullable chosen answer.
    data class QuizChoice(
        @SerializedName("choice") val choice: ArrayList<QuizAnswer>?,
        @SerializedName("value") val value: String?,
        @SerializedName("answer") val answer: QuizAnswer?
    ) : Parcelable {
        /**
         * A 0 flag gives a null list. Otherwise the count sizes the ArrayList, and that many
         * QuizAnswer records are read in sequence.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<QuizAnswer>(size).apply {
                    for (i in 0 until size) {
                        add(QuizAnswer.createFromParcel(parcel))
                    }
                }
            },
            parcel.readString(),
            if (parcel.readInt() != 0) {
                QuizAnswer.createFromParcel(parcel)
            } else {
                null
            }
        ) {
        }

        /**
         * Writes the flag, count and options, then the value string, then the flagged answer. This
         * is the order the constructor reads.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (choice == null) {parcel.writeInt(0)} else {parcel.writeInt(1)
                parcel.writeInt(choice.size)
                choice.forEach { it.writeToParcel(parcel, flags) }
            }
            parcel.writeString(value)
            if (answer == null) {parcel.writeInt(0)} else {parcel.writeInt(1)
                answer.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<QuizChoice> {
            override fun createFromParcel(parcel: Parcel): QuizChoice {
                return QuizChoice(parcel)
            }

            override fun newArray(size: Int): Array<QuizChoice?> {
                return arrayOfNulls(size)
            }
        }
    }

    // One element drawn on a flashcard, with position, scale, rotation, size, sort order, type,
    // source, text and style. It also embeds a non-null QuizChoice.
    data class FlashCardComponent(
        @SerializedName("position_x") val position_x: Float,
        @SerializedName("position_y") val position_y: Float,
        @SerializedName("scale") val scale: Float,
        @SerializedName("rotation") val rotation: Float,
        @SerializedName("sort") val sort: Int,
        @SerializedName("type") val type: String,
        @SerializedName("width") val width: Float,
        @SerializedName("height") val height: Float,
        @SerializedName("src") val src: String,
        @SerializedName("text") val text: String,
        @SerializedName("text_style") val text_style: ArrayList<String>?,
        @SerializedName("text_color") val text_color: String,
        @SerializedName("text_alignment") val text_alignment: String,
        @SerializedName("code") val code: String,
        @SerializedName("detail") val detail: QuizChoice
    ) : Parcelable {
        /**
         * Reads the 15 values in write order. text_style uses createStringArrayList, which pairs
         * with writeStringList and gives null back for a null list. detail is read last, with no
         * flag.
         */
        constructor(parcel: Parcel) : this(
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readFloat(),
            parcel.readFloat(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.createStringArrayList(),
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            QuizChoice.createFromParcel(parcel)
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeFloat(position_x)
            parcel.writeFloat(position_y)
            parcel.writeFloat(scale)
            parcel.writeFloat(rotation)
            parcel.writeInt(sort)
            parcel.writeString(type)
            parcel.writeFloat(width)
            parcel.writeFloat(height)
            parcel.writeString(src)
            parcel.writeString(text)
            // writeStringList also handles a null list, so text_style needs no separate presence
            // flag.
            parcel.writeStringList(text_style)
            parcel.writeString(text_color)
            parcel.writeString(text_alignment)
            parcel.writeString(code)
            // detail is non-null and is written without a flag, so the reader always parses a
            // QuizChoice at this point.
            detail.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FlashCardComponent> {
            override fun createFromParcel(parcel: Parcel): FlashCardComponent {
                return FlashCardComponent(parcel)
            }

            override fun newArray(size: Int): Array<FlashCardComponent?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Two non-null strings. The defaults apply only when a Kotlin caller leaves out an argument.
    data class BackgroundColor(
        @SerializedName("code") val code: String = "",
        @SerializedName("cl_code") val cl_code: String = "#FFFFFF"
    ) : Parcelable {
        /**
         * Reads code and then cl_code, in the order writeToParcel wrote them.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString()!!) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            parcel.writeString(cl_code)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<BackgroundColor> {
            override fun createFromParcel(parcel: Parcel): BackgroundColor {
                return BackgroundColor(parcel)
            }

            override fun newArray(size: Int): Array<BackgroundColor?> {
                return arrayOfNulls(size)
            }
        }
    }

    // The content of one card: an optional list of components and an optional background colour.
    data class FlashCardData(
        @SerializedName("component") val component: ArrayList<FlashCardComponent>?,
        @SerializedName("bg_color") val bg_color: BackgroundColor?
    ) : Parcelable {
        /**
         * A 0 flag gives a null component list. Otherwise the count is followed by that many
         * FlashCardComponent records. The background colour then follows behind its own flag.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<FlashCardComponent>(size).apply {
                    for (i in 0 until size) {
                        add(FlashCardComponent.createFromParcel(parcel))
                    }
                }
            },
            if (parcel.readInt() != 0) { BackgroundColor.createFromParcel(parcel) } else null
        ) {
        }

        /**
         * Writes the flag, count and components, then the flagged background colour. The
         * constructor reads them in the same sequence.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (component == null) {parcel.writeInt(0)} else {parcel.writeInt(1)
                parcel.writeInt(component.size)
                component.forEach { it.writeToParcel(parcel, flags) }
            }
            if (bg_color == null) {parcel.writeInt(0)} else {parcel.writeInt(1)
                bg_color.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FlashCardData> {
            override fun createFromParcel(parcel: Parcel): FlashCardData {
                return FlashCardData(parcel)
            }

            override fun newArray(size: Int): Array<FlashCardData?> {
                return arrayOfNulls(size)
            }
        }
    }

    // A card as returned with its id, image and sort order, wrapping a non-null FlashCardData.
    data class FlashCardComponentResponse(
        @SerializedName("id") val id: Int,
        @SerializedName("image") val image: String,
        @SerializedName("sort") val sort: Int,
        @SerializedName("data") val data: FlashCardData
    ) : Parcelable {
        /**
         * id, image and sort come first, then the embedded FlashCardData without a flag.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readInt(),
            FlashCardData.createFromParcel(parcel),
        ) {
        }

        /**
         * data goes last, so its nested layout begins right after the sort int.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id)
            parcel.writeString(image)
            parcel.writeInt(sort)
            data.writeToParcel(parcel, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FlashCardComponentResponse> {
            override fun createFromParcel(parcel: Parcel): FlashCardComponentResponse {
                return FlashCardComponentResponse(parcel)
            }

            override fun newArray(size: Int): Array<FlashCardComponentResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    // A list of ids with no presence flag, because the list is non-null. [4, 9] is written as 2,
    // 4, 9.
    data class DuplicateResponse(
        @SerializedName("id_list") val id_list: ArrayList<Int>
    ) : Parcelable {
        /**
         * The first int is the count. An empty list is written and read as a single 0.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt().let { size ->
                ArrayList<Int>(size).apply {
                    for (i in 0 until size) {
                        add(parcel.readInt())
                    }
                }
            }
        ) {
        }

        /**
         * Writes the count and then each id as a plain int.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(id_list.size)
            id_list.forEach { parcel.writeInt(it) }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DuplicateResponse> {
            override fun createFromParcel(parcel: Parcel): DuplicateResponse {
                return DuplicateResponse(parcel)
            }

            override fun newArray(size: Int): Array<DuplicateResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Request body for saving a card. The defaults, such as created_by = 1 and sort = null, fill
    // in values only for arguments a Kotlin caller leaves out.
    data class FlashResponseBody(
        @SerializedName("name_content") val name_content: String? = "",
        @SerializedName("image") val image: String? = null,
        @SerializedName("created_by") val created_by: Int? = 1,
        @SerializedName("code") val code: String? = "",
        @SerializedName("data") val data: String? = "",
        @SerializedName("sort") val sort: Int? = null
    ) : Parcelable {
        /**
         * Passes every parcelled value explicitly, so a created_by written as null comes back
         * null, not 1.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        ) {
        }

        /**
         * Writes name_content, image, flagged created_by, code, data, and then flagged sort.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name_content)
            parcel.writeString(image)
            if (created_by == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(created_by)
            }
            parcel.writeString(code)
            parcel.writeString(data)
            if (sort == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(sort)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FlashResponseBody> {
            override fun createFromParcel(parcel: Parcel): FlashResponseBody {
                return FlashResponseBody(parcel)
            }

            override fun newArray(size: Int): Array<FlashResponseBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Request body holding an optional image, a non-null FlashCardData and an optional sort.
    data class FlashResponseCardIdBody(
        @SerializedName("image") val image: String? = null,
        @SerializedName("data") val data: FlashCardData,
        @SerializedName("sort") val sort: Int? = null
    ) : Parcelable {
        /**
         * data sits between the image string and the sort flag, with no flag of its own.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            FlashCardData.createFromParcel(parcel),
            if (parcel.readInt() == 0) null else parcel.readInt()
        ) {
        }

        /**
         * The write order image, data, sort must stay in step with the constructor above.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(image)
            data.writeToParcel(parcel, flags)
            if (sort == null) {parcel.writeInt(0)} else {parcel.writeInt(1); parcel.writeInt(sort)}
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FlashResponseCardIdBody> {
            override fun createFromParcel(parcel: Parcel): FlashResponseCardIdBody {
                return FlashResponseCardIdBody(parcel)
            }

            override fun newArray(size: Int): Array<FlashResponseCardIdBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Response holding an optional id, an image and an optional sort order.
    data class FlashResponseCardIdResponse(
        @SerializedName("id") val id: Int?,
        @SerializedName("image") val image: String?,
        @SerializedName("sort") val sort: Int?
    ) : Parcelable {
        /**
         * Reads a flagged id, the image string, and then a flagged sort.
         */
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt()
        ) {
        }

        /**
         * id and sort each use the 0/1 flag, so a stored 0 stays distinct from null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (id == null) {parcel.writeInt(0)} else {parcel.writeInt(1); parcel.writeInt(id)}
            parcel.writeString(image)
            if (sort == null) {parcel.writeInt(0)} else {parcel.writeInt(1); parcel.writeInt(sort)}
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FlashResponseCardIdResponse> {
            override fun createFromParcel(parcel: Parcel): FlashResponseCardIdResponse {
                return FlashResponseCardIdResponse(parcel)
            }

            override fun newArray(size: Int): Array<FlashResponseCardIdResponse?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Request body with three nullable strings and a flagged duration.
    data class RequestApprovalBody(
        @SerializedName("image") val image: String?,
        @SerializedName("name_content") val name_content: String?,
        @SerializedName("desc") val desc: String?,
        @SerializedName("duration") val duration: Int?
    ) : Parcelable {
        /**
         * Reads image, name_content and desc, then the duration behind its flag.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
        ) {
        }

        /**
         * Writes the same four fields in the same order, with duration last.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(image)
            parcel.writeString(name_content)
            parcel.writeString(desc)
            if (duration == null) {parcel.writeInt(0)} else {parcel.writeInt(1); parcel.writeInt(duration)}
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<RequestApprovalBody> {
            override fun createFromParcel(parcel: Parcel): RequestApprovalBody {
                return RequestApprovalBody(parcel)
            }

            override fun newArray(size: Int): Array<RequestApprovalBody?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Holds a total and a list of untyped results. Each result is parcelled with writeValue, which
    // records its type together with the value.
    data class FlashCardList(
        @SerializedName("total") val total: Int? = 0,
        @SerializedName("results") val results: List<Any>
    ) : Parcelable {
        /**
         * readValue returns Any?, so the list is built as ArrayList<Any?> and cast to List<Any>.
         * The warning is suppressed because the element type is not checked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readInt().let { size ->
                ArrayList<Any?>(size).apply {
                    for (i in 0 until size) {
                        // The class's class loader is used to find any Parcelable classes stored
                        // among the values.
                        add(parcel.readValue(FlashCardList::class.java.classLoader))
                    }
                }
            } as List<Any>
        ) {
        }

        /**
         * total is flagged. The results count and values follow with no flag, because results is
         * non-null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            if (total == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(total)
            }
            // writeValue only handles types Parcel knows how to marshal. Any other result type
            // makes it throw a RuntimeException.
            parcel.writeInt(results.size)
            results.forEach { parcel.writeValue(it) }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FlashCardList> {
            override fun createFromParcel(parcel: Parcel): FlashCardList {
                return FlashCardList(parcel)
            }

            override fun newArray(size: Int): Array<FlashCardList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
