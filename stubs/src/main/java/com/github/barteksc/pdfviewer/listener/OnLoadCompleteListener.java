package com.github.barteksc.pdfviewer.listener;

/** Stand-in for the PDF viewer's load listener (see {@link com.github.barteksc.pdfviewer.PDFView}). */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
