/*
 * Backs the sheet's graphic grid with the shape or sticker list the sheet hands in, holding it by
 * reference. getItem returns the image string of the entry at a position, which the sheet's click
 * handler casts to String and forwards along with the grid type. getView inflates a picker cell
 * and passes that same string to loadImage.
 */
package app.flashcard.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView

import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.data.model.response.success.flashcard.ShapeList

import con.conicle.aia.betogether.R

import style.loadImage

class GraphicPickerAdapter(context: Context, type: Int, imgList: ArrayList<ShapeList>) : BaseAdapter() {

    private val graphics: ArrayList<ShapeList> = imgList

    override fun getCount(): Int {
        return graphics.size
    }

    override fun getItem(position: Int): String? {
        return graphics.get(position)?.image
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val grid: View
        val inflater =
            parent?.getContext()?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        grid = inflater.inflate(R.layout.vh_graphic_picker_item, null)
        val image: ImageView = grid.findViewById(ViewIds.imgGraphic)
        image.loadImage(graphics[position]?.image)
        return grid
    }

}
