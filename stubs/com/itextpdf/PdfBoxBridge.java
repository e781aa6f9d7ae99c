// Part of the stand-in for iText 7 (com.itextpdf, AGPL-licensed, not to be used here); not an iText
// class. The stand-in's classes hand their work to pdfbox-android (com.tom_roush.pdfbox), whose
// resource loader needs the app's Context before fonts and pages are used. iText needs no Context,
// so none is passed in: the running process is asked for its Application.
package com.itextpdf;

import android.content.Context;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;

public final class PdfBoxBridge {

    private PdfBoxBridge() {
    }

    public static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    /** Initialises pdfbox-android's resource loader once. */
    public static void init() {
        if (!PDFBoxResourceLoader.isReady()) {
            PDFBoxResourceLoader.init(context());
        }
    }
}
