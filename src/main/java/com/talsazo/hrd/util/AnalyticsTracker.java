package com.talsazo.hrd.util;

/**
 * Tracking hooks; most take the content type plus an item id or keyword.
 */
public interface AnalyticsTracker {
    void trackScreenView(String screenName, String screenClass);
    /**
     * Position is the index of the clicked item.
     */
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
    /**
     * Generic name and value events for cases the specific methods do not cover.
     */
    void trackEvent(String eventName, String value);
    void trackAction(String actionName, String value);
    void trackInteraction(String interactionName, String value);
    void trackView(String viewName);
}
