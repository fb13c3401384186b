/*
 * Shows up to two material-count slots from a list. `bind` reads the list size, stores it in the
 * shared `materialCount` field and picks one of three layouts. Each shown slot goes through
 * `bindOne`, which hands the code, count and type to `SlotContentHelper` and then tints the icon
 * white. An empty list hides the whole row; one entry hides the second slot and the add icon; two
 * entries hide only the add icon; three or more fill both slots and leave the add icon as it was.
 */
package app.ui

import android.content.Context
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.MaterialCount
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R

object MaterialCountBinder {

    /**
     * Written on every `bind` call and read only by its `when`; since it lives in an object, it is
     * one value shared by all callers.
     */
    private var materialCount = 0

    fun bind(
        context: Context,
        dataManager: DataManager,
        layoutMaterialCount: LinearLayout,
        imgMaterial1: ImageView,
        tvMaterial1: TextView,
        layoutMaterial2: LinearLayout,
        imgMaterial2: ImageView,
        tvMaterial2: TextView,
        imgAdd: ImageView,
        mMaterialCountList: List<MaterialCount>
    ) {
        materialCount = mMaterialCountList.size
        // Made visible first so that a row hidden by an earlier empty list shows again; the zero
        // case then hides it again.
        layoutMaterialCount.visibility = View.VISIBLE

        when (materialCount) {
            0 -> {
                hide(layoutMaterialCount)
            }

            1 -> {
                bindSingle(
                    context,
                    dataManager,
                    imgMaterial1,
                    tvMaterial1,
                    layoutMaterial2,
                    imgAdd,
                    mMaterialCountList
                )
            }

            2 -> {
                bindPairHideThird(
                    context,
                    dataManager,
                    imgMaterial1,
                    tvMaterial1,
                    imgMaterial2,
                    tvMaterial2,
                    imgAdd,
                    mMaterialCountList
                )
            }

            else -> {
                // Entries from index 2 on are not shown, so with three items only the first two
                // are bound.
                bindPair(
                    context,
                    dataManager,
                    imgMaterial1,
                    tvMaterial1,
                    imgMaterial2,
                    tvMaterial2,
                    mMaterialCountList
                )
            }
        }
    }

    private fun hide(layout: LinearLayout) {
        layout.visibility = View.GONE
    }

    private fun bindSingle(
        context: Context,
        dataManager: DataManager,
        icon1: ImageView,
        label1: TextView,
        icon2Layout: LinearLayout,
        icon2: ImageView,
        list: List<MaterialCount>
    ) {
        // A null type falls back to 1, as in every `bindOne` call here.
        bindOne(context, dataManager, icon1, label1, list[0].code, list[0].count, list[0].type ?: 1)

        icon2Layout.visibility = View.GONE
        // Here `icon2` is the add icon passed in from `bind`, not the second slot's image.
        icon2.visibility = View.GONE
    }

    private fun bindPair(
        context: Context,
        dataManager: DataManager,
        icon1: ImageView,
        label1: TextView,
        icon2: ImageView,
        label2: TextView,
        list: List<MaterialCount>
    ) {
        bindOne(context, dataManager, icon1, label1, list[0].code, list[0].count, list[0].type ?: 1)
        bindOne(context, dataManager, icon2, label2, list[1].code, list[1].count, list[1].type ?: 1)
    }

    private fun bindPairHideThird(
        context: Context,
        dataManager: DataManager,
        icon1: ImageView,
        label1: TextView,
        icon2: ImageView,
        label2: TextView,
        icon3: ImageView,
        list: List<MaterialCount>
    ) {
        bindOne(context, dataManager, icon1, label1, list[0].code, list[0].count, list[0].type ?: 1)
        bindOne(context, dataManager, icon2, label2, list[1].code, list[1].count, list[1].type ?: 1)
        icon3.visibility = View.GONE
    }

    private fun bindOne(
        context: Context,
        dataManager: DataManager,
        icon: ImageView,
        label: TextView,
        code: String?,
        count: Int,
        type: Int
    ) {
        SlotContentHelper.bindSlotType(dataManager, icon, label, code, count, type)
        // The white tint is set after the helper call, so it is the last color filter applied to
        // the icon.
        icon.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_IN)
    }
}
