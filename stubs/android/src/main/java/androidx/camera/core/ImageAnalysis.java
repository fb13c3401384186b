package androidx.camera.core;

/**
 * Stand-in for CameraX (androidx.camera), which Maven Central does not serve. There is no camera
 * here: these are the types the app names, so its code runs; no frame or picture is ever made.
 * A use case that hands each frame to an analyzer.
 */
public final class ImageAnalysis {
    private Analyzer analyzer;

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public void setAnalyzer(java.util.concurrent.Executor executor, Analyzer analyzer) {
        // Executor ignored; the analyzer is never called here.
        this.analyzer = analyzer;
    }

    public void clearAnalyzer() {
        analyzer = null;
    }
}
