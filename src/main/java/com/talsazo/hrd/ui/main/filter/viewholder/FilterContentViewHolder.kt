/*
 * Draws one filter option as a main check box, sometimes with nested child check boxes, restores
 * their checked state from a saved filter map, and reports each toggle to a FilterContentListener.
 * bind stores the item, map and filterType and then calls updateViews, which clears old listeners
 * and child rows before rebuilding. filterType picks the map key: 2 matches the item's name under
 * "learning_type", 3 its id under "category-content-type", any other value its id under
 * "content-type", and 4 also reads a string under "is_coniclex". The main and child listeners
 * share the checked and suppressChildCheck fields, so unchecking one child clears the main box
 * without clearing the other children.
 */
package com.talsazo.hrd.ui.main.filter.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import style.setCheckBoxTintHex
import style.setImageDrawableRes
import style.setTextColorHex

class FilterContentViewHolder(
    itemView: View, private val dataManager: DataManager, private val clickListener: FilterContentListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set only by bind; notifyFilterChanged force-unwraps it for types 0, 1 and 3, so calling it
     * before bind throws NullPointerException.
     */
    private var contentType: BaseContentType? = null
    /**
     * Follows the main box: set in updateViews and onMainCheckedChanged, and sent as the on flag
     * by notifyFilterChanged.
     */
    private var checked = false
    /**
     * Set by onChildCheckedChanged just before it unchecks the main box, and cleared by the next
     * onMainCheckedChanged. If the main box is already unchecked, setting it false fires no
     * listener, so the flag stays set until the main box next changes.
     */
    private var suppressChildCheck = false

    private var filterType: Int = 0
    private var filterData: HashMap<String, Any> = hashMapOf()

    interface FilterContentListener {
        fun onFilterSelected2(key: String?, value: Any, on: Boolean)
        fun onTypeFilterSelected(key: String?, value: Any, on: Boolean)
    }

    /**
     * The checked colour is dataManager.primaryColor read by Color.parseColor, which throws
     * IllegalArgumentException on a string it cannot parse; the unchecked colour is R.color.gray.
     */
    private fun buildCheckTint(): ColorStateList {
        val states = arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(-android.R.attr.state_checked)
        )
        val colors = intArrayOf(
            Color.parseColor(dataManager.primaryColor),
            ContextCompat.getColor(itemView.context, R.color.gray)
        )
        return ColorStateList(states, colors)
    }

    /**
     * Types 0 and 1 act the same. A "video.video" row first reports its type under "type", then
     * its id under "content-type". Example: id 7, type null, checked gives ("type", 1, true) and
     * then ("content-type", 7, true). Type 2 sends the name under "learning_type", type 3 the id
     * under "category-content-type", and type 4 the name under "is_coniclex". Any other value
     * reports nothing.
     */
    fun notifyFilterChanged() {
        when (filterType) {
            1 -> {
                if (contentType!!.code == "video.video") {
                    // This local hides the field only inside the if block; the later
                    // contentType!!.id reads the field.
                    val contentType =
                        this.contentType?.type ?: 1
                    clickListener.onTypeFilterSelected("type", contentType, checked)
                }

                clickListener.onFilterSelected2("content-type", contentType!!.id, checked)
            }
            0 -> {
                if (contentType!!.code == "video.video") {
                    val contentType =
                        this.contentType?.type ?: 1
                    clickListener.onTypeFilterSelected("type", contentType, checked)
                }

                clickListener.onFilterSelected2("content-type", contentType?.id!!, checked)
            }
            2 -> {
                clickListener.onFilterSelected2(
                    "learning_type", contentType?.name ?: "", checked
                )
            }
            3 -> {
                clickListener.onFilterSelected2(
                    "category-content-type", contentType?.id!!, checked
                )
            }

            4 -> {
                clickListener.onFilterSelected2("is_coniclex", contentType?.name ?: "", checked)
            }
        }
    }

    /**
     * Propagates the main check-box state to the child check-boxes
     * and reports the resulting filter change.
     */
    private fun onMainCheckedChanged(
        viewHolder: FilterContentViewHolder,
        childCheckBoxes: ArrayList<CheckBox>,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Update children check state
        if (!viewHolder.suppressChildCheck) {
            // Normal path: the children follow the main box both ways.
            childCheckBoxes.forEach { it.isChecked = isChecked }
        } else if (isChecked) {
            // Suppressed path: the uncheck came from a child, so the other children stay checked;
            // a check still checks them all.
            childCheckBoxes.forEach { it.isChecked = true }
        }

        // The flag is reset after one use, so a later direct uncheck of the main box clears the
        // children again. Each child change above has already reported through
        // onChildCheckedChanged before the main row reports.
        viewHolder.suppressChildCheck = false
        viewHolder.checked = isChecked
        viewHolder.notifyFilterChanged()
    }

    /**
     * Each child reports its own id under "content-type" whatever the row's filterType is, and it
     * sends "type" first for video children. Then it syncs the main box.
     */
    private fun onChildCheckedChanged(
        slotContentType: BaseContentType,
        viewHolder: FilterContentViewHolder,
        checkBoxMain: CheckBox,
        childCheckBoxes: ArrayList<CheckBox>,
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        // Type propagation for the "video.video" domain
        if (slotContentType.code == "video.video") {
            val type = slotContentType.type ?: 1
            viewHolder.clickListener.onTypeFilterSelected("type", type, isChecked)
        }

        viewHolder.clickListener.onFilterSelected2("content-type", slotContentType.id, isChecked)

        if (isChecked) {
            // The main checkbox is checked only when all children are checked
            val allChecked = childCheckBoxes.isEmpty() || childCheckBoxes.all { it.isChecked }
            // Checking the main box here runs onMainCheckedChanged. That sets each child to true,
            // but they are already true, so no child listener fires again, and then the main row
            // is reported.
            if (allChecked) checkBoxMain.isChecked = true
        } else {
            // If an inner checkbox is unchecked, also uncheck the main
            viewHolder.suppressChildCheck = true
            checkBoxMain.isChecked = false
        }
    }

    private fun toggleChildCheckBox(view: View, view1: View?) {
        // Flipping the box fires its OnCheckedChangeListener, so tapping the child row works like
        // tapping its check box.
        val cBox = view.findViewById<CheckBox>(ViewIds.checkBox_child)
        cBox.isChecked = !cBox.isChecked
    }

    private fun toggleMainCheckBox(checkBox: CheckBox, it: View) {
        // Runs the main box listener, so tapping the row works like tapping the box.
        checkBox.isChecked = !checkBox.isChecked
    }

    fun bind(type: BaseContentType?, filterData: HashMap<String, Any>, filterType: Int) {
        // The map is held by reference, so updateViews reads whatever the caller holds in it at
        // that moment.
        this.contentType = type
        this.filterData = filterData
        this.filterType = filterType
        updateViews()
    }

    fun updateViews() {
        val itemContent = itemView
        // Holds this bind's child check boxes. The main listener captures this same list, so
        // children added after that listener is set are still driven by it.
        val subFilterListener = arrayListOf<CheckBox>()
        val mainCheckBox = itemContent.findViewById<CheckBox>(ViewIds.checkBox)
        // The listener is removed before the reset, so a recycled row does not report a false
        // uncheck for the item it showed before.
        mainCheckBox.setOnCheckedChangeListener(null)
        mainCheckBox.isChecked = false
        checked = false
        // Drops the child rows built for the previous item.
        itemContent.findViewById<LinearLayout>(ViewIds.layoutChild).removeAllViews()

        // Example: type 3 looks for the id in the list under "category-content-type", and type 4
        // uses "content-type".
        val dataKey = when (filterType) {
            2 -> "learning_type"
            3 -> "category-content-type"
            else -> "content-type"
        }
        // Each value stored under dataKey must be an ArrayList, or the cast in the filter below
        // throws ClassCastException.
        val checkBoxDataValue = when (filterType) {
            2 -> contentType?.name ?: ""
            else -> contentType?.id ?: 0
        }

        // Set check state from saved filters
        filterData.entries.filter { it.key == dataKey && (it.value as ArrayList<*>).contains(checkBoxDataValue) }
            .forEach {
                // For video rows the id match alone is not enough. The saved "type" list must also
                // hold this item's type (1 when null).
                if ((filterType == 1 || filterType == 0) && contentType?.code == "video.video") {
                    // Example: id 5 is saved under "content-type" but the "type" list is [2]. A
                    // row with a null type needs 1, so it stays unchecked.
                    if ((filterData["type"] as ArrayList<*>?)?.contains(contentType?.type ?: 1) == true) {
                        mainCheckBox.isChecked = true
                        checked = true
                    }

                } else {
                    mainCheckBox.isChecked = true
                    checked = true
                }

            }

        // Special case for "is_coniclex"
        if (filterType == 4) {
            // The value must be a String, or the cast throws. "false" checks only the row named
            // "internal" and "true" only the row named "external".
            filterData["is_coniclex"]?.let {
                val value = it as String
                when {
                    value == "false" && contentType?.name == "internal" -> {
                        mainCheckBox.isChecked = true
                        checked = true
                        mainCheckBox.setCheckBoxTintHex(dataManager.primaryColor
                        )
                    }

                    value == "true" && contentType?.name == "external" -> {
                        mainCheckBox.isChecked = true
                        checked = true
                        mainCheckBox.setCheckBoxTintHex(dataManager.primaryColor
                        )
                    }
                }
            }
        }


        // For types 0 and 1 this key is replaced below. When the label is built, keyName goes
        // through getDict again.
        var keyName = contentType?.code ?: ""
        if (contentType?.code == "learning_content.learningcontent") {
            keyName = dataManager.getDict("menu_learning_content")
        }

        if (filterType == 1 || filterType == 0) {

            if (contentType?.code == "video.video") {
                // Video rows are labelled by name and fall back to code, since the video code
                // alone does not tell video rows apart.
                keyName = dataManager.getDict(contentType?.name ?: contentType?.code ?: "")
            } else {
                keyName = dataManager.getDict(contentType?.code ?: "")
            }

        }

        // Example: count 12 gives "Label (12)", and a null count gives only the label.
        if (contentType?.count == null) {
            itemContent.findViewById<TextViewCustom>(ViewIds.tvName).text =
                "%s".format(dataManager.getDict(keyName))
        } else {
            itemContent.findViewById<TextViewCustom>(ViewIds.tvName).text =
                "%s (%s)".format(dataManager.getDict(keyName), contentType?.count ?: 0)
        }


        when (filterType) {
            // Slot icons depend on code and type, with a null type taken as 1. Type 4 hides the
            // icon, and other types use the content icon for the code.
            0, 1 -> {
                itemContent.findViewById<ImageView>(ViewIds.imgContent).setImageDrawableRes(SlotContentHelper.getSlotIconRes(contentType?.code ?: "", contentType?.type ?: 1))
            }
            4 -> {
                itemContent.findViewById<ImageView>(ViewIds.imgContent).visibility = View.GONE
            }
            else -> {
                itemContent.findViewById<ImageView>(ViewIds.imgContent).setImageDrawableRes(ContentTypeHelper.getContentIconRes(contentType?.code ?: ""))
            }
        }

        when (filterType) {
            0, 1 -> {
                itemContent.findViewById<ImageView>(ViewIds.imgContent).setImageDrawableRes(SlotContentHelper.getSlotIconRes(contentType?.code ?: "", contentType?.type ?: 1))
            }
            4 -> {
                itemContent.findViewById<ImageView>(ViewIds.imgContent).visibility = View.GONE
            }
            else -> {
                itemContent.findViewById<ImageView>(ViewIds.imgContent).setImageDrawableRes(ContentTypeHelper.getContentIconRes(contentType?.code ?: ""))
            }
        }

        // Disabled state (count == 0)
        if (contentType?.count == 0) {
            itemContent.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorHex(dataManager.buttonDisableColor)

            itemContent.findViewById<ImageView>(ViewIds.imgContent)
                .setColorFilter(Color.parseColor(dataManager.buttonDisableColor))

            mainCheckBox.setCheckBoxTintHex(dataManager.buttonDisableColor
            )

            mainCheckBox.isClickable = false
            itemContent.setOnClickListener(null)
        }

        // Enabled state
        else {
            itemContent.findViewById<TextViewCustom>(ViewIds.tvName).setTextColorHex(dataManager.blackColor)

            itemContent.findViewById<ImageView>(ViewIds.imgContent)
                .setColorFilter(Color.parseColor(dataManager.blackColor))

            // The listener is set only after the saved state is restored, so restoring a checked
            // state does not report a filter change.
            mainCheckBox.isClickable = true
            // Programmatic tint applicator
            mainCheckBox.buttonTintList = buildCheckTint()

            // Main checkbox listener propagates to children and reports the filter change
            mainCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
                onMainCheckedChanged(this, subFilterListener, buttonView, isChecked)
            }

            // The whole row toggles the main box.
            itemContent.setOnClickListener { toggleMainCheckBox(mainCheckBox, it) }

            // Child rows are built only for enabled rows with a non-empty learning_content_list.
            if (!contentType?.learning_content_list.isNullOrEmpty()) {
                itemContent.findViewById<LinearLayout>(ViewIds.layoutChild).visibility = View.VISIBLE

                contentType?.learning_content_list?.forEach { slotContentType ->
                    val subFilterContentItem =
                        LayoutInflater.from(itemContent.context).inflate(R.layout.vh_radio_content_child, null, false)

                    // Children always match on "content-type". The extra "type" check for video
                    // children happens only when filterType is 1, so with filterType 0 a matching
                    // id alone checks the child. The main box is not re-derived from restored
                    // children.
                    filterData.entries.filter { it.key == "content-type" && (it.value as ArrayList<*>).contains(slotContentType.id) }
                        .forEach {
                            if (filterType == 1 && slotContentType.code == "video.video") {
                                if ((filterData["type"] as ArrayList<*>?)?.contains(slotContentType.type ?: 1) == true) {
                                    // No child listener is set yet, so restoring does not report.
                                    subFilterContentItem.findViewById<CheckBox>(ViewIds.checkBox_child).isChecked = true
                                }
                            } else {
                                subFilterContentItem.findViewById<CheckBox>(ViewIds.checkBox_child).isChecked = true
                            }
                        }


                    subFilterContentItem.findViewById<ImageView>(ViewIds.imgContent_child).apply {

                        this.setImageDrawableRes(SlotContentHelper.getSlotIconRes(
                                slotContentType.code ?: "",
                                slotContentType.type ?: 1
                            )
                        )
                    }


                    subFilterContentItem.findViewById<TextViewCustom>(ViewIds.tvName_child)
                        .apply {
                            // The child label is the dictionary text for the child's code plus a
                            // trailing space.
                            text = "%s ".format(dataManager.getDict(slotContentType.code ?: ""))
                        }

                    subFilterContentItem.findViewById<CheckBox>(ViewIds.checkBox_child).apply {
                        isClickable = true
                        // Uses the same checked/unchecked tint as the main box.
                        buttonTintList = buildCheckTint()
                        setOnCheckedChangeListener { buttonView, isChecked ->
                            onChildCheckedChanged(
                                slotContentType,
                                this@FilterContentViewHolder,
                                mainCheckBox,
                                subFilterListener,
                                buttonView,
                                isChecked
                            )
                        }
                    }

                    // let whole row toggle the child
                    subFilterContentItem.setOnClickListener {
                        // Tapping anywhere on the child row flips its box through
                        // toggleChildCheckBox.
                        toggleChildCheckBox(subFilterContentItem, it)
                    }

                    // Child views are added to layoutChild; earlier ones are removed at the start
                    // of updateViews.
                    subFilterListener.add(subFilterContentItem.findViewById<CheckBox>(ViewIds.checkBox_child))
                    itemContent.findViewById<LinearLayout>(ViewIds.layoutChild)
                        .addView(subFilterContentItem)
                }
            } else {
                // Rows with no children hide the container, so a recycled row shows no leftover
                // space.
                itemContent.findViewById<LinearLayout>(ViewIds.layoutChild).visibility = View.GONE
            }
        }
    }


}
