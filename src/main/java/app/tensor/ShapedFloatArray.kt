/*
 * Holds a flat float buffer whose size is the product of its shape. reshape keeps the leading
 * values and truncates or zero-fills, e.g. 2x3 to 4x2 copies 6 of 8.
 */
package app.tensor

import kotlin.math.min

class ShapedFloatArray(private var shape: IntArray) {

  private var size = sizeOf(shape)

  var data = FloatArray(size)
    private set

  val rank get() = shape.size

  fun getDim(i: Int) = shape[i]

  fun reshape(newShape: IntArray) {
    shape = newShape
    val newSize = sizeOf(newShape)
    val newData = FloatArray(newSize)
    System.arraycopy(data, 0, newData, 0, min(size, newSize))
    data = newData
    size = newSize
  }

  companion object {

    private fun sizeOf(shape: IntArray) = shape.reduce { a, b -> a * b }
  }
}
