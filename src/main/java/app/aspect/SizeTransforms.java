/*
 * Builds composable steps over size lists. Filters copy the matching entries into a new ArrayList.
 * The sort steps reorder the given list in place and return that same list. chain passes each
 * step's output to the next step, and firstNonEmpty runs its steps on the same input until one
 * returns something. Because the sorts change their argument, the list passed in must be
 * modifiable, and it is changed whenever a sort runs directly on it.
 */
package app.aspect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SizeTransforms {
   public static SizeTransform chain(SizeTransform... transforms) {
      return new SizeTransforms.Chain(transforms);
   }

   public static SizeTransform withAspectRatio(final AspectRatio ratio, final float tolerance) {
      // The target is computed once. Each test reduces the size through AspectRatio.of, which also
      // adds it to that shared map. Both bounds are inclusive: with 16:9 and tolerance 0.01,
      // 1280x720 is kept and 1024x768 (1.333) is not.
      final float target = ratio.getValue();
      return filter(new SizeTransforms.SizePredicate() {
         @Override
         public boolean test(Size2 size) {
            float value = AspectRatio.of(size.getWidth(), size.getHeight()).getValue();
            return value >= target - tolerance && value <= target + tolerance;
         }
      });
   }

   public static SizeTransform sortDescending() {
      return new SizeTransform() {
         @Override
         public List<Size2> transform(List<Size2> sizes) {
            // Sorts ascending by area, then reverses. Sizes with equal area end up in the reverse
            // of their stable ascending order.
            Collections.sort(sizes);
            Collections.reverse(sizes);
            return sizes;
         }
      };
   }

   public static SizeTransform maxHeight(final int limit) {
      return filter(new SizeTransforms.SizePredicate() {
         @Override
         public boolean test(Size2 size) {
            return size.getHeight() <= limit;
         }
      });
   }

   public static SizeTransform maxWidth(final int limit) {
      return filter(new SizeTransforms.SizePredicate() {
         @Override
         public boolean test(Size2 size) {
            return size.getWidth() <= limit;
         }
      });
   }

   public static SizeTransform minHeight(final int limit) {
      return filter(new SizeTransforms.SizePredicate() {
         @Override
         public boolean test(Size2 size) {
            return size.getHeight() >= limit;
         }
      });
   }

   public static SizeTransform minWidth(final int limit) {
      return filter(new SizeTransforms.SizePredicate() {
         @Override
         public boolean test(Size2 size) {
            return size.getWidth() >= limit;
         }
      });
   }

   public static SizeTransform firstNonEmpty(SizeTransform... transforms) {
      return new SizeTransforms.FirstNonEmpty(transforms);
   }

   public static SizeTransform sortAscending() {
      return new SizeTransform() {
         @Override
         public List<Size2> transform(List<Size2> sizes) {
            // Sorts in place by area, so the input list must be modifiable.
            Collections.sort(sizes);
            return sizes;
         }
      };
   }

   public static SizeTransform filter(SizeTransforms.SizePredicate predicate) {
      return new SizeTransforms.Filter(predicate);
   }

   private static class FirstNonEmpty implements SizeTransform {
      private SizeTransform[] transforms;

      // Returns the first non-empty result, or the last result when all are empty.
      @Override
      public List<Size2> transform(List<Size2> sizes) {
         SizeTransform[] all = this.transforms;
         // Each step gets the same input list, so a sort tried earlier leaves it reordered for
         // later steps. result stays null only when there are no steps.
         List<Size2> result = null;
         for (SizeTransform transform : all) {
            result = transform.transform(sizes);
            if (!result.isEmpty()) {
               break;
            }
         }
         return result == null ? new ArrayList<>() : result;
      }

      private FirstNonEmpty(SizeTransform... transforms) {
         this.transforms = transforms;
      }
   }

   private static class Chain implements SizeTransform {
      private SizeTransform[] transforms;

      @Override
      public List<Size2> transform(List<Size2> sizes) {
         SizeTransform[] all = this.transforms;
         for (SizeTransform transform : all) {
            // Each output becomes the next input; with no steps the input comes back unchanged.
            sizes = transform.transform(sizes);
         }
         return sizes;
      }

      private Chain(SizeTransform... transforms) {
         this.transforms = transforms;
      }
   }

   private static class Filter implements SizeTransform {
      private SizePredicate predicate;

      @Override
      public List<Size2> transform(List<Size2> sizes) {
         // Always a new list, keeping input order; the input itself is not modified.
         List<Size2> result = new ArrayList<>();
         for (Size2 size : sizes) {
            if (this.predicate.test(size)) {
               result.add(size);
            }
         }
         return result;
      }

      private Filter(SizePredicate predicate) {
         this.predicate = predicate;
      }
   }

   /**
    * Decides, for a single size, whether Filter keeps it.
    */
   public interface SizePredicate {
      boolean test(Size2 size);
   }
}
