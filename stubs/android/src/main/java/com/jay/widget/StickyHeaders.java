package com.jay.widget;

/**
 * Stand-in for StickyHeaders (com.jay.widget), which Maven Central does not serve: an adapter that
 * says which of its rows are headers, for {@link StickyHeadersLinearLayoutManager}.
 */
public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
