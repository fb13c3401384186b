/*
 * Controls a document display backed by a PDFView: loading, page and zoom, control visibility and
 * release.
 */
package app.pdf;

import com.github.barteksc.pdfviewer.PDFView;

public interface PdfViewer {
    boolean isLoaded();

    void loadDocument();

    void hideControls();

    void showControls();

    void release();

    void setPage(int page);

    void setPdfView(PDFView pdfView);

    void setZoom(float zoom);
}
