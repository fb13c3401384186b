package com.talsazo.hrd.util;

import com.talsazo.hrd.data.model.response.base.ContentTypeLite;

/**
 * Fired when a multi-type item is clicked.
 */
public interface MultiTypeClickListener {

    /**
     * subCategoryId and clearOtherFilters qualify how the clicked item filters content.
     */
    void onMultiTypeItemClicked(int objectId, ContentTypeLite item, boolean clearOtherFilters ,int subCategoryId);

    final class DefaultImpls {
        // Bit 4 of the mask defaults clearOtherFilters to false, bit 8 defaults subCategoryId to 1.
        public static void onMultiTypeItemClicked$default(MultiTypeClickListener listener, int objectId, ContentTypeLite item, boolean clearOtherFilters, int subCategoryId, int mask, Object handler) {
            // Super calls cannot supply defaults here, so a non-null handler is rejected.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: onMultiTypeItemClicked");
            }
            // Example: a mask of 12 sets both bits, so the call passes false and 1 whatever was
            // given.
            listener.onMultiTypeItemClicked(objectId, item, (mask & 4) != 0 ? false : clearOtherFilters, (mask & 8) != 0 ? 1 : subCategoryId);
        }
    }
}
