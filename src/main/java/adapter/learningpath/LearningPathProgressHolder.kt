/*
 * Draws the progress row of a learning path: a start marker, a bobbing decoration image, two path
 * line segments and an optional user marker, styled from the path's theme config. bindProgress
 * sets the completed and user-point flags first, then runs bindStart and bindPaths, which read
 * them. A completed path, or any path when progress checking is disabled, draws double-stroke
 * lines in the pass color and pass heights. In that case the user marker is not made visible.
 */
package adapter.learningpath

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.IndicatorLineDrawable
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import style.loadImage
import style.setTextColorHex

class LearningPathProgressHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val mLearningPath: LearningPath):
    RecyclerView.ViewHolder(itemView) {

    private val themeConfig = mLearningPath.theme_config?.config!!
    private var isCompleted = false
    private var showUserPoint = true
    private val activity = context as Activity

    fun bindProgress(disableCheckProgress: Boolean, showUserPoint: Boolean)
    {
        // Progress counts as complete only when status_label equals "completed"; a missing
        // transaction or progress gives false.
        this.isCompleted = if(disableCheckProgress) {true} else {mLearningPath.transaction?.progress?.status_label == "completed"}
        this.showUserPoint = showUserPoint
        bindStart()
        bindPaths()
    }
    fun bindPaths() {
        val root = this.itemView
        var path = themeConfig.path_color
        val passPath = themeConfig.pass_path_color
        val passInnerPath = themeConfig.pass_inner_path_color
        val pathHeight = if(isCompleted){themeConfig.pass_path_height} else {themeConfig.path_height}
        // Incomplete paths get an inner stroke width of 0, and double stroke is off for them as
        // well.
        val innerPathHeight = if(isCompleted){themeConfig.inner_pass_path_height} else {0}

        if (isCompleted)
            path = passPath

        // Both segments get the same colors and widths and differ only in their constructor
        // argument.
        val leftDrawable = IndicatorLineDrawable(0)
        leftDrawable.setDoubleStroke(isCompleted)
        leftDrawable.setColors(path, passInnerPath)
        leftDrawable.setStrokeWidths(pathHeight, innerPathHeight)
        root.findViewById<ImageView>(ViewIds.ivLineRight).setImageDrawable(leftDrawable)

        val rightDrawable = IndicatorLineDrawable(1)
        rightDrawable.setDoubleStroke(isCompleted)
        rightDrawable.setColors(path, passInnerPath)
        rightDrawable.setStrokeWidths(pathHeight, innerPathHeight)
        root.findViewById<ImageView>(ViewIds.ivLineLeft).setImageDrawable(rightDrawable)

        if(showUserPoint && !isCompleted)
        {
            root.findViewById<ImageView>(ViewIds.imgUser).visibility = View.VISIBLE
            root.findViewById<ImageView>(ViewIds.imgUser).loadImage(themeConfig.user_point_image)
        }

    }


    fun bindStart()
    {
        val root = this.itemView
        root.findViewById<TextViewCustom>(ViewIds.tvStart).text = mDataManager.getDict("start")
        // A missing text color or start image is passed to the helpers as an empty string.
        root.findViewById<TextViewCustom>(ViewIds.tvStart).setTextColorHex(themeConfig.text_color ?: "")
        root.findViewById<ImageView>(ViewIds.imgStart).loadImage(themeConfig.start_point_image ?: "")
        // Only the first element image is used; with an empty list imgElement keeps its current
        // image but is still animated below.
        if (themeConfig.element_image_list.isNotEmpty())
        {
            root.findViewById<ImageView>(ViewIds.imgElement).loadImage(themeConfig.element_image_list[0])
        }

        // Keyframes 0, 50, 50, 0 over 2500 ms move the image 50 px down, hold it there, then bring
        // it back, repeating forever.
        val animator = ObjectAnimator.ofFloat(
            root.findViewById<ImageView>(ViewIds.imgElement),
            View.TRANSLATION_Y,
            0f, 50f, 50f, 0f
        ).apply {
            duration = 2500L
            repeatCount = ObjectAnimator.INFINITE
        }

        animator.start()

    }
}
