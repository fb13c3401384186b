/*
 * Configurator.load first runs recycle, copies the stream into a temporary cache file, opens it
 * through a read-only ParcelFileDescriptor and a PdfRenderer, and then shows defaultPage with
 * jumpTo. If any step fails, the error is logged and recycle runs again, so getPageCount returns
 * 0. jumpTo renders the page it clamped into a new white bitmap and only then tells the listener.
 * recycle also runs when the view is detached; it closes the renderer and the descriptor and
 * deletes the temporary file.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), which Maven Central does not
 * serve. Shows one page at a time, rendered to the view's width by the platform's PdfRenderer;
 * a fling moves to the next or previous page, a double tap zooms to 2x and back.
 */
public class PDFView extends FrameLayout {
    private static final String TAG = "PDFView";

    private final ImageView pageView;
    private final GestureDetector gestures;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private File file;
    private int currentPage;
    private boolean swipeEnabled = true;
    private boolean doubletapEnabled = true;
    private OnPageChangeListener onPageChangeListener;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageView = new ImageView(context);
        pageView.setAdjustViewBounds(true);
        pageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!swipeEnabled) {
                    return false;
                }
                float velocity = Math.abs(velocityX) > Math.abs(velocityY) ? velocityX : velocityY;
                jumpTo(velocity < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!doubletapEnabled) {
                    return false;
                }
                float scale = pageView.getScaleX() > 1f ? 1f : 2f;
                pageView.setScaleX(scale);
                pageView.setScaleY(scale);
                return true;
            }
        });
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return renderer == null ? 0 : renderer.getPageCount();
    }

    /** Shows the given zero-based page (kept within the document) and tells the listener. */
    public void jumpTo(int page) {
        if (renderer == null || renderer.getPageCount() == 0) {
            return;
        }
        int count = renderer.getPageCount();
        currentPage = Math.max(0, Math.min(page, count - 1));
        try (PdfRenderer.Page p = renderer.openPage(currentPage)) {
            int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int height = Math.max(1, Math.round((float) width * p.getHeight() / Math.max(1, p.getWidth())));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            pageView.setImageBitmap(bitmap);
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, count);
        }
    }

    public void recycle() {
        try {
            if (renderer != null) {
                renderer.close();
            }
            if (descriptor != null) {
                descriptor.close();
            }
        } catch (IOException e) {
            Log.w(TAG, "closing the document", e);
        }
        renderer = null;
        descriptor = null;
        if (file != null && !file.delete()) {
            file.deleteOnExit();
        }
        file = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }

    /** Settings for one document, applied by {@link #load()}. */
    public class Configurator {
        private final InputStream stream;
        private boolean swipe = true;
        private boolean doubletap = true;
        private int defaultPage;
        private OnPageChangeListener pageChange;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator enableSwipe(boolean enable) {
            swipe = enable;
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            doubletap = enable;
            return this;
        }

        public Configurator defaultPage(int page) {
            defaultPage = page;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            pageChange = listener;
            return this;
        }

        /** PdfRenderer needs a seekable file, so the stream is copied to the cache folder first. */
        public void load() {
            recycle();
            swipeEnabled = swipe;
            doubletapEnabled = doubletap;
            onPageChangeListener = pageChange;
            try {
                file = File.createTempFile("document", ".pdf", getContext().getCacheDir());
                try (InputStream in = stream; OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(descriptor);
                // AndroidPdfViewer decodes the document on a background task, but this renders the
                // first page on the calling thread, so the page-change listener has already been
                // called when load returns.
                jumpTo(defaultPage);
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "cannot open the document", e);
                recycle();
            }
        }
    }
}
