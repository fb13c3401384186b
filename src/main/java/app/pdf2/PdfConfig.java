/*
 * Global settings held in public static fields: bitmap size, page spacing, zoom factor, thumbnail
 * layout and zoom bounds. Any code can change them, and the change is seen everywhere.
 */
package app.pdf2;

public class PdfConfig {
    public static boolean enabled = false;
    public static float maxBitmapSize = 256.0f;
    public static int pageSpacing = 20;
    public static float zoomFactor = 0.3f;

    public static class ThumbnailConfig {
        public static int thumbnailSpacing = 8;
        public static int thumbnailWidth = 120;
    }

    public static class ZoomConfig {
        public static float maxZoom = 10.0f;
        public static float minZoom = 1.0f;
    }
}
