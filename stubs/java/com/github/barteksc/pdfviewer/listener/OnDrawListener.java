package com.github.barteksc.pdfviewer.listener;

import android.graphics.Canvas;

/**
 * Stand-in for android-pdf-viewer's OnDrawListener: draws its own layer after PDFView has drawn
 * a page, on a canvas whose origin is the page's top left corner, given the page's drawn size.
 */
public interface OnDrawListener {

    void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage);
}
