/*
 * Holds an immutable integer width and height. Its natural order is by area, but equality needs
 * both sides to match, so 2x6 and 3x4 compare as 0 yet are not equal.
 */
package app.aspect;

public class Size2 implements Comparable<Size2> {
   private final int height;
   private final int width;

   public Size2(int width, int height) {
      this.width = width;
      this.height = height;
   }

   @Override
   public int compareTo(Size2 other) {
      // The area difference gives the sign. Example: 4x3 against 2x2 gives 12 - 4 = 8, so the
      // first is larger.
      return this.width * this.height - other.width * other.height;
   }

   public Size2 transpose() {
      return new Size2(this.height, this.width);
   }

   @Override
   public boolean equals(Object o) {
      boolean result = false;
      if (o == null) {
         return false;
      }
      if (this == o) {
         return true;
      }
      if (o instanceof Size2) {
         Size2 other = (Size2) o;
         if (this.width == other.width && this.height == other.height) {
            result = true;
         }
      }
      return result;
   }

   public int getHeight() {
      return this.height;
   }

   public int getWidth() {
      return this.width;
   }

   @Override
   public int hashCode() {
      int height = this.height;
      int width = this.width;
      // Rotates width by 16 bits before the XOR, so swapped sizes such as 3x4 and 4x3 usually get
      // different hashes.
      return height ^ (width >>> 16 | width << 16);
   }

   @Override
   public String toString() {
      return this.width + "x" + this.height;
   }
}
