/*
 * Clips a list of styled ranges to a window [start, end]. It keeps the ranges that overlap the
 * window and rebases each kept one so its offsets count from start. rangesOverlap and
 * rangeContains hold the overlap rule, including how zero-length ranges are treated.
 */
package app.text;

import java.util.ArrayList;
import java.util.List;

public final class SpanRangesKt {

    // Creates an empty styled text through the default-argument constructor; the result is unused.
    static {
        new StyledText("", null, null, 6, null);
    }

    public static final List intersectSpans(List spans, int start, int end) {
        return clipSpans(spans, start, end);
    }

    private static final <T> List<StyledText.Range<T>> clipSpans(List<? extends StyledText.Range<? extends T>> spans, int start, int end) {
        boolean z = false;
        // Equal start and end are allowed and give an empty window; only start > end throws.
        if (start <= end) {
            z = true;
        }
        if (!z) {
            String str = "start (" + start + ") should be less than or equal to end (" + end + ')';
            throw new IllegalArgumentException(str.toString());
        }

        // The first pass keeps overlapping ranges in input order; an empty input yields an empty
        // list.
        ArrayList intersectingRanges = new ArrayList(spans.size());
        int i = 0;
        for (int count = spans.size(); i < count; ++i) {
            StyledText.Range span = spans.get(i);
            if (rangesOverlap(start, end, span.getStart(), span.getEnd())) {
                intersectingRanges.add(span);
            }
        }

        ArrayList adjustedIntersectingRange = new ArrayList(intersectingRanges.size());
        i = 0;
        for (int count = intersectingRanges.size(); i < count; ++i) {
            StyledText.Range intersectingRange = (StyledText.Range) intersectingRanges.get(i);
            // Clips each range to the window, then shifts it by start. Window [5,10] with range
            // [3,7] becomes [0,2]; the item and tag are reused.
            StyledText.Range itemCopy = new StyledText.Range<>(intersectingRange.getItem(),
                    Math.max(start, intersectingRange.getStart()) - start,
                    Math.min(end, intersectingRange.getEnd()) - start,
                    intersectingRange.getTag());
            adjustedIntersectingRange.add(itemCopy);
        }
        return adjustedIntersectingRange;
    }

    public static final boolean rangesOverlap(int start0,
                                              int end0,
                                              int start1,
                                              int end1
    ) {
        // Counts as overlap if the ranges strictly overlap or either contains the other. [10,12]
        // against [5,10] only touches and is rejected.
        return Math.max(start0, start1) < Math.min(end0, end1)
                || rangeContains(start0, end0, start1, end1)
                || rangeContains(start1, end1, start0, end0);
    }

    public static final boolean rangeContains(int outerStart,
                                              int outerEnd,
                                              int innerStart,
                                              int innerEnd
    ) {
        if (outerStart <= innerStart && innerEnd <= outerEnd) {
            // A shared end counts only when both ranges are empty or both are non-empty. So [7,7]
            // lies in [5,10], [10,10] at its end does not, and [5,5] inside [5,5] does.
            return outerEnd != innerEnd || (innerStart == innerEnd) == (outerStart == outerEnd);
        }
        return false;
    }

}
