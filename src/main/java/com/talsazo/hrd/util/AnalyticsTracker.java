/*
 * Contract for recording analytics events: screen views, item clicks with a position, search
 * keywords, errors, logout, and actions such as share, enroll, bookmark, rate, play, download and
 * completion. Many methods pair a content type with an item id or filter. Implementations must
 * provide every abstract method. The four generic methods at the end default to doing nothing.
 */
package com.talsazo.hrd.util;

public interface AnalyticsTracker {
    void trackScreenView(String screenName, String screenClass);
    void trackItemClick(String contentType, String itemId, int position);
    void trackSearch(String contentType, String keyword);
    void trackShare(String itemId);
    void trackComment(String contentType, String itemId);
    void trackEnroll(String contentType, String itemId);
    void trackBookmark(String contentType, String itemId);
    void trackRate(String contentType, String itemId);
    void trackPlay(String contentType, String itemId);
    void trackFilter(String contentType, String filterType);
    void trackError(String errorScreen);
    void trackLogout();
    void trackOpen(String contentType, String filter);
    void trackDismiss(String contentType, String filter);
    void trackDownload(String contentType);
    void trackComplete(String contentType, String filter);
    /**
     * Generic name and value events for cases the specific methods do not cover; no section
     * sends them.
     */
    default void trackEvent(String eventName, String value) {
    }
    /**
     * Also a default no-op, so implementations only override it when they need it.
     */
    default void trackAction(String actionName, String value) {
    }
    /**
     * Empty by default, like trackEvent and trackAction.
     */
    default void trackInteraction(String interactionName, String value) {
    }
    /**
     * Takes only a name and does nothing unless an implementation overrides it.
     */
    default void trackView(String viewName) {
    }
}
