/*
 * Shows a material's content provider and its last-update date, and is filled once from `init`
 * with the material given at construction. A present provider gets a circular image, a name and a
 * click that opens the provider's detail screen. The row below reuses the duration icon and text,
 * with a gray calendar icon and the formatted update time.
 */
package app.flashcard

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.ui.main.contentprovider.detail.ContentProviderDetailActivity
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R
import style.loadCircularImage
import style.setImageDrawableRes
import style.setImageTintRes
import style.setTextColorRes

class ProviderViewHolder(
    context: Context,
    itemView: View,
    dataManager: DataManager,
    private val learningMaterial: LearningMaterial

) : RecyclerView.ViewHolder(itemView) {
    init {
        bind()
    }

    fun bind() {

        // With no provider, the image and name are hidden and no click listener is set on the
        // provider row.
        if (learningMaterial.provider != null) {

            val imgProvider = itemView.findViewById<ImageView>(ViewIds.imgProvider)
            imgProvider.loadCircularImage(learningMaterial.provider.image)
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).text =
                learningMaterial.provider.name
            itemView.findViewById<LinearLayout>(ViewIds.layoutProvider).setOnClickListener {
                ContentProviderDetailActivity.LAUNCHER.launch(
                    itemView.context as Activity,
                    (learningMaterial.provider.id ?: "0").toInt()
                )
            }
        } else {
            itemView.findViewById<ImageView>(ViewIds.imgProvider).visibility =
                View.GONE
            itemView.findViewById<TextViewCustom>(ViewIds.tvProvider).visibility = View.GONE
        }

        // `datetime_update` is first passed through `normalizeDateTime`, and its result is what
        // `formatDisplayDate` formats.
        val normalized =
            DateTimeUtil.normalizeDateTime(learningMaterial.datetime_update)

        val imgSchedule =
            itemView.findViewById<ImageView>(ViewIds.imgDuration)

        // Icon, tint and text color are set on every bind, so this slot always reads as a date in
        // gray.
        imgSchedule.setImageDrawableRes(R.drawable.ic_v2_calendar)
        imgSchedule.setImageTintRes(R.color.gray)
        itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).text =
            DateTimeUtil.formatDisplayDate(normalized)
        itemView.findViewById<TextViewCustom>(ViewIds.tvDuration).setTextColorRes(R.color.gray)
    }
}
