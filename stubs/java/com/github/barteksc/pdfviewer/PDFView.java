package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Stand-in for android-pdf-viewer's PDFView, which renders with a native library: this one hands
 * the PDF work to PDFBox. It shows one page at a time, scaled to fit the view; a horizontal swipe
 * (when enabled) moves to the next or previous page.
 */
public class PDFView extends View {

    private static final float RENDER_DPI = 144f;

    private final int swipeSlop;
    private PDDocument document;
    private PDFRenderer renderer;
    private int pageCount;
    private int currentPage;
    private Bitmap pageBitmap;
    private boolean swipeEnabled;
    private OnPageChangeListener onPageChangeListener;
    private OnDrawListener onDrawListener;
    private float downX;
    private float downY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * Opens and renders on the calling thread and throws UncheckedIOException when the file can't
     * be read, while the library loads in the background and reports a failure to an onError
     * listener.
     */
    private void load(Configurator configurator) {
        try {
            document = Loader.loadPDF(configurator.file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        renderer = new PDFRenderer(document);
        pageCount = document.getNumberOfPages();
        swipeEnabled = configurator.enableSwipe;
        // All three listeners are called without null checks, so each must be set, while the
        // library treats them as optional.
        onPageChangeListener = configurator.onPageChangeListener;
        onDrawListener = configurator.onDrawListener;
        configurator.onLoadCompleteListener.loadComplete(pageCount);
        showPage(configurator.defaultPage);
    }

    /**
     * Only this one page is drawn, while the library lays all pages in a scrolling, zoomable
     * strip.
     */
    private void showPage(int page) {
        BufferedImage image;
        try {
            image = renderer.renderImageWithDPI(page, RENDER_DPI);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        int[] pixels = image.getRGB(0, 0, width, height, null, 0, width);
        pageBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        currentPage = page;
        onPageChangeListener.onPageChanged(page, pageCount);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageBitmap == null) {
            return;
        }
        float scale = Math.min((float) getWidth() / pageBitmap.getWidth(), (float) getHeight() / pageBitmap.getHeight());
        float pageWidth = pageBitmap.getWidth() * scale;
        float pageHeight = pageBitmap.getHeight() * scale;
        float left = (getWidth() - pageWidth) / 2;
        float top = (getHeight() - pageHeight) / 2;
        canvas.drawBitmap(pageBitmap, null, new RectF(left, top, left + pageWidth, top + pageHeight), null);
        int saved = canvas.save();
        canvas.translate(left, top);
        onDrawListener.onLayerDrawn(canvas, pageWidth, pageHeight, currentPage);
        canvas.restoreToCount(saved);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > swipeSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                int page = dx < 0 ? currentPage + 1 : currentPage - 1;
                if (page >= 0 && page < pageCount) {
                    showPage(page);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
            }
            document = null;
        }
    }

    /** What fromFile(File) gathers before load() opens the document. */
    public class Configurator {

        private final File file;
        private int defaultPage;
        private OnPageChangeListener onPageChangeListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnDrawListener onDrawListener;
        /**
         * Swipe stays off unless enableSwipe(true) is called, while the library's default is on.
         */
        private boolean enableSwipe;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            this.onDrawListener = onDrawListener;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
