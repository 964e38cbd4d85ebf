package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for android-pdf-viewer's OnPageChangeListener: told the page PDFView now shows
 * (from 0) and the page count.
 */
public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
