/*
 * Supplies a fixed palette of hex color strings to the sheet's background grid. Each cell is
 * inflated from the picker item layout and its image is tinted with that cell's hex string. When
 * views are built, only the first cell shows the selected mark. A position indexes the palette
 * directly, so getItem returns the hex string that the sheet passes to onColorSelected, and
 * getItemId is the position itself.
 */
package app.flashcard.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.talsazo.hrd.ViewIds

import con.conicle.aia.betogether.R

import style.setImageTintHex

class ColorPickerAdapter(context: Context) : BaseAdapter() {

    /**
     * The list order sets the grid order, and position 0 is the entry that getView marks as
     * selected.
     */
    private val colors: List<String> = listOf(
        "#FFFFFF", "#000000", "#525252", "#C6C6C6", "#F4F4F4",
        "#191970", "#1F75FE", "#E3F2FF", "#422E89", "#902DF5", "#CCCCFF",
        "#00563B", "#009E60", "#98FB98", "#008080", "#5FC9C9", "#B5E6EA",
        "#660033", "#E50042", "#FFB3B3", "#FF8578", "#FF0712", "#AA0008",
        "#FF5800", "#FFB400", "#FFFF99", "#FFFFE0", "#754A1B"
    )

    override fun getCount(): Int {
        return colors.size
    }

    override fun getItem(position: Int): Any {
        return colors[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val grid: View
        val inflater =
            parent?.getContext()?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        grid = inflater.inflate(R.layout.vh_color_picker_item, null)
        val image: ImageView = grid.findViewById(ViewIds.imgColor)
        image.setImageTintHex(colors[position])
        if (position.equals(0))
            grid.findViewById<ImageView>(ViewIds.imgSelected).visibility = View.VISIBLE
        else
            grid.findViewById<ImageView>(ViewIds.imgSelected).visibility = View.INVISIBLE
        return grid
    }

}
