// Stand-in for iText 7's PdfCanvasProcessor (com.itextpdf.kernel.pdf.canvas.parser; iText is
// AGPL-licensed and not used here): runs through a page's content with pdfbox-android's stream
// engine and reports each picture drawn on it (also those inside forms) to the listener.
package com.itextpdf.kernel.pdf.canvas.parser;

import com.itextpdf.kernel.PdfException;
import com.itextpdf.kernel.pdf.PdfPage;
import com.itextpdf.kernel.pdf.canvas.parser.data.ImageRenderInfo;
import com.itextpdf.kernel.pdf.canvas.parser.listener.IEventListener;
import com.itextpdf.kernel.pdf.xobject.PdfImageXObject;
import com.tom_roush.pdfbox.contentstream.PDFStreamEngine;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.form.PDFormXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public class PdfCanvasProcessor {

    private final IEventListener listener;

    public PdfCanvasProcessor(IEventListener listener) {
        this.listener = listener;
    }

    public void processPageContent(PdfPage page) {
        Set<EventType> wanted = listener.getSupportedEvents();
        if (wanted != null && !wanted.contains(EventType.RENDER_IMAGE)) return;
        try {
            new PDFStreamEngine() {
                @Override
                protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
                    // "Do" draws an XObject: a picture is reported, a form is run through in turn.
                    if ("Do".equals(operator.getName()) && !operands.isEmpty()
                            && operands.get(0) instanceof COSName && getResources() != null) {
                        PDXObject xObject = getResources().getXObject((COSName) operands.get(0));
                        if (xObject instanceof PDImageXObject) {
                            listener.eventOccurred(new ImageRenderInfo(
                                    new PdfImageXObject((PDImageXObject) xObject)), EventType.RENDER_IMAGE);
                        } else if (xObject instanceof PDFormXObject) {
                            showForm((PDFormXObject) xObject);
                        }
                        return;
                    }
                    super.processOperator(operator, operands);
                }
            }.processPage(page.getPdfBoxPage());
        } catch (IOException e) {
            throw new PdfException("cannot read the page content", e);
        }
    }
}
