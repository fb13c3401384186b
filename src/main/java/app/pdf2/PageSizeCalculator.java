/*
 * Scales PDF page sizes for display. The constructor computes widthRatio and heightRatio once from
 * viewSize, originalSize2 and maxSize according to the FitPolicy. scale then applies those ratios
 * to any page, or uses maxSize itself when useConfigLimits is set, and fits the page by the same
 * policy. scaledPageSize and scaledDocumentSize keep the fitted reference sizes. WIDTH sets only
 * widthRatio and HEIGHT sets only heightRatio; the ratio left at 0 is not read by that policy's
 * branch in scale.
 */
package app.pdf2;

import com.shockwave.pdfium.util.Size;
import com.shockwave.pdfium.util.SizeF;

public class PageSizeCalculator {
    private FitPolicy fitPolicy;
    private float heightRatio;
    private SizeF scaledDocumentSize;
    private SizeF scaledPageSize;
    private boolean useConfigLimits;
    private float widthRatio;
    private final Size maxSize;
    private final Size originalSize2;
    private final Size viewSize;

    public PageSizeCalculator(FitPolicy fitPolicy, Size viewSize, Size originalSize, Size maxSize, boolean useConfigLimits) {
        this.fitPolicy = fitPolicy;
        this.viewSize = viewSize;
        this.originalSize2 = originalSize;
        this.maxSize = maxSize;
        this.useConfigLimits = useConfigLimits;
        computeScaledSizes();
    }

    // Fits the reference sizes into maxSize by the fit policy and keeps the ratios used.
    private void computeScaledSizes() {
        switch (this.fitPolicy) {
            case HEIGHT: {
                // Under HEIGHT, originalSize2 is fitted to the height of maxSize. fitToHeight
                // keeps f as the height, so heightRatio equals maxSize height over original
                // height; for example, 500 / 1000 gives 0.5. viewSize is then scaled by that
                // ratio.
                SizeF fitToHeight = fitToHeight(this.originalSize2, this.maxSize.getHeight());
                this.scaledDocumentSize = fitToHeight;
                this.heightRatio = fitToHeight.getHeight() / this.originalSize2.getHeight();
                this.scaledPageSize = fitToHeight(this.viewSize, this.viewSize.getHeight() * this.heightRatio);
                break;
            }
            case BOTH: {
                // Scale factor from fitting viewSize inside maxSize, then applied to the getWidth() of
                // originalSize2.
                float ratio = fitWithin(this.viewSize, this.maxSize.getWidth(), this.maxSize.getHeight()).getWidth() / this.viewSize.getWidth();
                // The width of originalSize2 is scaled by that ratio and capped by the height of
                // maxSize, which gives heightRatio. viewSize is then fitted within the width of
                // maxSize and its own height times heightRatio, which gives widthRatio.
                SizeF fitWithin2 = fitWithin(this.originalSize2, this.originalSize2.getWidth() * ratio, this.maxSize.getHeight());
                this.scaledDocumentSize = fitWithin2;
                this.heightRatio = fitWithin2.getHeight() / this.originalSize2.getHeight();
                SizeF fitWithin3 = fitWithin(this.viewSize, this.maxSize.getWidth(), this.viewSize.getHeight() * this.heightRatio);
                this.scaledPageSize = fitWithin3;
                this.widthRatio = fitWithin3.getWidth() / this.viewSize.getWidth();
                break;
            }
            default: {
                // The WIDTH branch fits viewSize, not originalSize2, to the width of maxSize.
                // widthRatio is therefore maxSize width over viewSize width; for example, 1200 /
                // 600 gives 2, which doubles the width of the document.
                SizeF fitToWidth = fitToWidth(this.viewSize, this.maxSize.getWidth());
                this.scaledPageSize = fitToWidth;
                this.widthRatio = fitToWidth.getWidth() / this.viewSize.getWidth();
                this.scaledDocumentSize = fitToWidth(this.originalSize2, this.originalSize2.getWidth() * this.widthRatio);
                break;
            }
        }
    }

    /**
     * Keeps the getWidth()/getHeight() ratio: the second value is f over the ratio, capped at f2, and then the
     * first is recomputed from f2. Example: ratio 2, f 300, f2 100 gives 150, capped to 100, so
     * (200, 100).
     */
    private SizeF fitWithin(Size size, float f, float f2) {
        float ratio = (float) size.getWidth() / size.getHeight();
        float floor = (float) Math.floor(f / ratio);
        if (floor > f2) {
            floor = f2;
            f = (float) Math.floor(ratio * f2);
        }
        return new SizeF(f, floor);
    }

    /**
     * Example: getHeight() 100, getWidth() 200, f 50 gives a first value of floor(50 / 0.5) = 100.
     */
    private SizeF fitToHeight(Size size, float f) {
        float width = size.getWidth();
        return new SizeF((float) Math.floor(f / (size.getHeight() / width)), f);
    }

    /**
     * Example: getWidth() 200, getHeight() 100, f 300 gives (300, 150).
     */
    private SizeF fitToWidth(Size size, float f) {
        return new SizeF(f, (float) Math.floor(f / ((float) size.getWidth() / size.getHeight())));
    }

    public SizeF scale(Size size) {
        float width;
        float height;
        // A non-positive side returns 0x0 before any ratio is divided.
        if (size.getWidth() <= 0 || size.getHeight() <= 0) {
            return new SizeF(0.0f, 0.0f);
        }
        // With useConfigLimits, every page is fitted to maxSize and the stored ratios are ignored.
        // Without it, a 300x400 page under WIDTH with widthRatio 2 gets width 600, and fitToWidth
        // returns (600, floor(600 / 0.75) = 800).
        if (this.useConfigLimits) {
            width = this.maxSize.getWidth();
        } else {
            width = size.getWidth() * this.widthRatio;
        }
        if (this.useConfigLimits) {
            height = this.maxSize.getHeight();
        } else {
            height = size.getHeight() * this.heightRatio;
        }
        switch (this.fitPolicy) {
            case HEIGHT:
                return fitToHeight(size, height);
            case BOTH:
                return fitWithin(size, width, height);
            default:
                return fitToWidth(size, width);
        }
    }

    public SizeF getScaledDocumentSize() {
        return this.scaledDocumentSize;
    }

    public SizeF getScaledPageSize() {
        return this.scaledPageSize;
    }
}
