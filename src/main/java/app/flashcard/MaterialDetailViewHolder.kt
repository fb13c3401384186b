/*
 * Fills the detail card of a learning material: its type, category, tags, content provider,
 * instructors and creator, with labels taken from `dataManager.getDict`. The material and tag
 * listener are fixed in the constructor, and `init` calls `bind`, so the card is filled as soon as
 * the holder is built. Category, provider and instructor rows open their detail screens on click.
 * Each of those clicks casts the item view's context to `Activity`, so the holder must sit in an
 * Activity-hosted view or the click throws.
 */
package app.flashcard

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.ui.main.category.detail.NewCategoryDetailActivity
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.util.TagViewBuilder
import com.google.android.flexbox.FlexboxLayout
import con.conicle.aia.betogether.R
import de.hdodenhof.circleimageview.CircleImageView
import style.loadCircularImage
import style.loadImageWithDefaultIcon

class MaterialDetailViewHolder(
    context: Context,
    itemView: View,
    private val dataManager: DataManager,
    private val learningMaterial: LearningMaterial,
    private val tagClickListener: TagViewBuilder.LearningTagClickListener

) : RecyclerView.ViewHolder(itemView) {
    init {
        bind()
    }

    fun bind() {
        // Only the pair code "video.video" with type 2 gets the fixed external-video wording. Any
        // other code is itself used as the dictionary key; for example, code "video.video" with
        // type 1 shows "<material_type>: <lookup of video.video>".
        if (learningMaterial.content_type?.code == "video.video" && learningMaterial.type == 2) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvMaterialType).text = String.format(
                "%s: %s",
                dataManager.getDict("material_type"),
                dataManager.getDict("external_video")
            )
        } else {
            // A material with no content type code shows a dash instead.
            itemView.findViewById<TextViewCustom>(ViewIds.tvMaterialType).text = String.format(
                "%s: %s",
                dataManager.getDict("material_type"),
                learningMaterial.content_type?.code?.let { dataManager.getDict(it) } ?: "-"
            )
        }
        // The label is written in both branches. Only a present category gets a name and a click
        // that opens its detail screen by category id.
        if (learningMaterial.category != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryLabel).text = String.format(
                "%s:",
                dataManager.getDict("category")
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = learningMaterial.category.name
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).setOnClickListener {
                NewCategoryDetailActivity.start(
                    itemView.context as Activity,
                    learningMaterial.category.id
                )
            }
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategoryLabel).text = String.format(
                "%s:",
                dataManager.getDict("category")
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvCategory).text = "-"
        }
        // The plain label is written first and then overwritten with a trailing dash when there
        // are no tags, so an empty or null list reads "<tag>: -".
        itemView.findViewById<TextViewCustom>(ViewIds.tvTagLabel).text = String.format(
            "%s:",
            dataManager.getDict("tag")
        )
        if (learningMaterial.tag_list.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTagLabel).text =
                String.format("%s: -", dataManager.getDict("tag"))
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.layoutTag).visibility = View.VISIBLE
            // Old chips are cleared before `addLearningTags`, so binding again replaces the tags
            // rather than adding to them.
            itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag).removeAllViews()

            TagViewBuilder(itemView.context).addLearningTags(
                itemView.findViewById<FlexboxLayout>(ViewIds.layoutItemTag),
                learningMaterial.tag_list,
                dataManager,
                tagClickListener
            )
        }

        itemView.findViewById<TextViewCustom>(ViewIds.tvContentProviderLabel).text =
            dataManager.getDict("content_provider")
        // The provider row collapses to a dash only when both image and name are blank. If only
        // the image is missing, an empty URL is passed to `loadCircularImage` and the name still
        // shows.
        if (learningMaterial.provider?.image.isNullOrBlank() && learningMaterial.provider?.name.isNullOrBlank()) {
            itemView.findViewById<ImageView>(ViewIds.imgProvider).visibility = View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProviderName).text = "-"
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgProvider)
                .loadCircularImage(learningMaterial.provider?.image ?: "")
            itemView.findViewById<TextViewCustom>(ViewIds.tvContentProviderName).text =
                (learningMaterial.provider?.name)
        }
        // The click is attached even when the provider is absent. A missing id falls back to "0",
        // so `launch` gets 0. An id that is not numeric makes `toInt` throw
        // `NumberFormatException` on click.
        itemView.findViewById<LinearLayout>(ViewIds.layoutContentProvider).setOnClickListener {
            ContentProviderDetailActivity.LAUNCHER.launch(
                itemView.context as Activity,
                (learningMaterial.provider?.id ?: "0").toInt()
            )
        }

        val instructors = learningMaterial.instructor_list
        // With no instructors the label has no count and the "no instructor" text is shown instead
        // of a list.
        if (instructors.isNullOrEmpty()) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorLabel)
                .text = String.format(
                "%s",
                dataManager.getDict("instructor")
            )
            itemView.findViewById<TextViewCustom>(ViewIds.tvNoInstructor).visibility = View.VISIBLE
        } else {
            // The count goes into the label; for example, three instructors give "<instructor>
            // (3)".
            val n = instructors.size
            itemView.findViewById<TextViewCustom>(ViewIds.tvInstructorLabel)
                .text = String.format(
                "%s (%d)",
                dataManager.getDict("instructor"), n
            )
            for (instructor in instructors) {
                // Inflating with a null parent means the row's root layout params are not kept;
                // `addView` below gives it the LinearLayout's default params.
                val pView = LayoutInflater.from(itemView.context)
                    .inflate(R.layout.vh_item_instructors, null, false)

                (pView.findViewById<CircleImageView>(ViewIds.imgInstructor)).loadImageWithDefaultIcon(url = instructor.image)
                (pView.findViewById<TextViewCustom>(ViewIds.tvInstructorName)).text = instructor.name

                // Each row opens that instructor's detail screen by id, casting the row's own
                // context to `Activity`.
                pView.setOnClickListener {
                    InstructorDetailActivity.startActivity(
                        pView.context as Activity, instructor.id
                    )
                }
                itemView.findViewById<LinearLayout>(ViewIds.layoutInstructorList).addView(pView)
            }
        }
        // creator
        if (learningMaterial.created_from == null || learningMaterial.created_from != 1) {
            // Reached when `created_from` is null or any value but 1. The label, row and divider
            // are all hidden so no empty creator block remains.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreatorLabel).visibility = View.GONE
            itemView.findViewById<LinearLayout>(ViewIds.layoutCreator).visibility = View.GONE
            itemView.findViewById<View>(ViewIds.lineCreator).visibility = View.GONE
        } else {
            // Visibility is set back explicitly so the section shows even if the layout hid it.
            itemView.findViewById<View>(ViewIds.lineCreator).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreatorLabel).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(ViewIds.layoutCreator).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreatorLabel).text =dataManager.getDict("creator")
            itemView.findViewById<ImageView>(ViewIds.imgCreator)
                .loadImageWithDefaultIcon(url = learningMaterial.created_by?.image ?: "")
            itemView.findViewById<TextViewCustom>(ViewIds.tvCreatorName).text =
                (learningMaterial.created_by?.name)
        }

    }
}
