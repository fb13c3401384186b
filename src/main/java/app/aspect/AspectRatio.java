/*
 * Builds width:height ratios that are reduced and shared. of divides both sides by their gcd, then
 * looks up the "w:h" key in a static map and creates an instance only when the key is missing, so
 * equal reduced inputs return the same object. Ordering, equality and hashing all use the float
 * quotient width/height. ofSize, inverse and matches all go back through of.
 */
package app.aspect;

import java.util.HashMap;

public class AspectRatio implements Comparable<AspectRatio> {
   /**
    * of adds entries keyed by the reduced "w:h" text, for example "16:9".
    */
   static final HashMap<String, AspectRatio> cache = new HashMap<>(16);
   private final int height;
   private final int width;

   private AspectRatio(int width, int height) {
      this.width = width;
      this.height = height;
   }

   /**
    * Euclid's algorithm: each pass moves the remainder in until it reaches zero. Example gcd(1920,
    * 1080): (1080, 840), (840, 240), (240, 120), (120, 0), which returns 120. gcd(0, 0) returns 0.
    */
   private static int gcd(int a, int b) {
      while (true) {
         int previous = a;
         a = b;
         if (a == 0) {
            return previous;
         }
         b = previous % a;
      }
   }

   // Ratios are reduced by their greatest common divisor and shared through the cache.
   public static AspectRatio of(int width, int height) {
      int divisor = gcd(width, height);
      // The divisor is zero when both sides are zero; the guard skips the division, so 0:0 is
      // stored unchanged. Example: 1920, 1080 divided by 120 becomes 16:9.
      if (divisor > 0) {
         width /= divisor;
      }

      if (divisor > 0) {
         height /= divisor;
      }

      String key = width + ":" + height;
      HashMap<String, AspectRatio> ratios = cache;
      AspectRatio ratio = ratios.get(key);
      if (ratio == null) {
         ratio = new AspectRatio(width, height);
         ratios.put(key, ratio);
      }

      return ratio;
   }

   public static AspectRatio ofSize(Size2 size) {
      return of(size.getWidth(), size.getHeight());
   }

   @Override
   public int compareTo(AspectRatio other) {
      return Float.compare(this.getValue(), other.getValue());
   }

   public AspectRatio inverse() {
      return of(this.height, this.width);
   }

   @Override
   public boolean equals(Object o) {
      if (o == null) {
         return false;
      }
      if (this == o) {
         return true;
      }
      // Compares the float quotients rather than the sides, so equality follows getValue.
      return o instanceof AspectRatio && this.getValue() == ((AspectRatio) o).getValue();
   }

   public boolean matches(Size2 size, float tolerance) {
      return Math.abs(this.getValue() - ofSize(size).getValue()) <= tolerance;
   }

   @Override
   public int hashCode() {
      // Built from the same float that equals uses, so equal ratios hash alike.
      return Float.floatToIntBits(this.getValue());
   }

   public float getValue() {
      // Float division, so a zero height gives Infinity or NaN instead of throwing.
      return (float) this.width / this.height;
   }

   @Override
   public String toString() {
      return this.width + ":" + this.height;
   }
}
