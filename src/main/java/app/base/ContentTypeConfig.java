/*
 * Holds fixed lists of media types, tracked media types, event types and content kinds, plus an
 * IntRange. All of them are built once in the static initializer and exposed through getters on a
 * single instance. The getters return the same ArrayList objects every time, so a caller that adds
 * or removes an entry changes what every other caller sees.
 */
package app.base;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import kotlin.ranges.IntRange;

public final class ContentTypeConfig {
    public static final ContentTypeConfig instance;
    private static final ArrayList<String> contentKinds;
    private static final ArrayList<String> eventTypes;
    private static final ArrayList<String> mediaTypes;
    private static final IntRange range;
    private static final ArrayList<String> trackedMediaTypes;

    static {
        ContentTypeConfig contentTypeConfig = new ContentTypeConfig();
        instance = contentTypeConfig;
        mediaTypes = CollectionsKt.arrayListOf(new String[]{"video.video", "audio.audio", "material.pdf", "material.article", "video.external", "flashcard.flashcard"});
        // Same as mediaTypes without "material.article".
        trackedMediaTypes = CollectionsKt.arrayListOf(new String[]{"video.video", "audio.audio", "material.pdf", "video.external", "flashcard.flashcard"});
        eventTypes = CollectionsKt.arrayListOf(new String[]{"profile", "content_duration", "continue_learning", "material", "transaction", "progress", "content_provider_summary", "gamification", "competency", "session"});
        contentKinds = CollectionsKt.arrayListOf(new String[]{"video", "audio", "article", "external-video", "document", "flash-card", "course", "class", "learning-path", "onboard", "activity", "test", "survey"});
        // IntRange bounds are inclusive, so it covers 1 and 2.
        range = new IntRange(1, 2);
    }

    private ContentTypeConfig() {
    }

    public final ArrayList<String> getMediaTypes() {
        return mediaTypes;
    }

    public final ArrayList<String> getTrackedMediaTypes() {
        return trackedMediaTypes;
    }

    public final ArrayList<String> getEventTypes() {
        return eventTypes;
    }

    public final IntRange getRange() {
        return range;
    }

    public final ArrayList<String> getContentKinds() {
        return contentKinds;
    }
}
