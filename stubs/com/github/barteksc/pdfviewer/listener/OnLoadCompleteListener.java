package com.github.barteksc.pdfviewer.listener;

/**
 * Stand-in for AndroidPdfViewer's OnLoadCompleteListener: told the page count once a PDF is open.
 */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
