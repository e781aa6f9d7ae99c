// Stand-in for iText 7's layout Document (com.itextpdf.layout; iText is AGPL-licensed and not used
// here): lays pictures and paragraphs out on the pages of a PdfDocument, top to bottom within 36 pt
// margins, starting new pages as they fill; a picture with a fixed position goes where it says.
package com.itextpdf.layout;

import com.itextpdf.kernel.PdfException;
import com.itextpdf.kernel.geom.PageSize;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.layout.element.Image;
import com.itextpdf.layout.element.Paragraph;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Document {

    private static final float MARGIN = 36;
    private static final float FONT_SIZE = 12;
    private static final float LEADING = FONT_SIZE * 1.35f;

    private final PdfDocument pdfDocument;
    private final PageSize pageSize;
    /** The page the flow is on, from 1; 0 before anything flowed. */
    private int currentPage;
    /** The top of the free space on the current page, in points from the page's bottom. */
    private float cursorY;

    public Document(PdfDocument pdfDoc) {
        this(pdfDoc, PageSize.A4);
    }

    /** pageSize: the size of the pages this document adds. */
    public Document(PdfDocument pdfDoc, PageSize pageSize) {
        this.pdfDocument = pdfDoc;
        this.pageSize = pageSize;
    }

    /**
     * A fixed image is drawn at its place at its own size (pages of this document's size are added
     * up to its page); a flowing one goes below what came before, shrunk to the page's free width
     * and height when larger, on a new page when it does not fit in what is left.
     */
    public Document add(Image image) {
        PDDocument document = pdfDocument.getPdfBoxDocument();
        float w = image.getImageScaledWidth();
        float h = image.getImageScaledHeight();
        try {
            if (image.getFixedPage() > 0) {
                addPagesUpTo(image.getFixedPage());
                try (PDPageContentStream cs = open(image.getFixedPage())) {
                    image.draw(document, cs, image.getFixedLeft(), image.getFixedBottom(), w, h);
                }
                return this;
            }
            if (currentPage == 0) nextPage();
            PDPage page = document.getPage(currentPage - 1);
            float areaW = page.getMediaBox().getWidth() - 2 * MARGIN;
            float areaH = page.getMediaBox().getHeight() - 2 * MARGIN;
            float scale = Math.min(1f, Math.min(areaW / w, areaH / h));
            w *= scale;
            h *= scale;
            if (cursorY - h < MARGIN) nextPage();
            try (PDPageContentStream cs = open(currentPage)) {
                image.draw(document, cs, MARGIN, cursorY - h, w, h);
            }
            cursorY -= h;
        } catch (IOException e) {
            throw new PdfException("cannot add the image", e);
        }
        return this;
    }

    /** The text in 12 pt lines below what came before, wrapped at the page's free width. */
    public Document add(Paragraph paragraph) {
        PDDocument document = pdfDocument.getPdfBoxDocument();
        try {
            PDFont font = paragraph.getFont() == null ? PDType1Font.HELVETICA
                    : paragraph.getFont().getPdfBoxFont(document);
            if (currentPage == 0) nextPage();
            float width = document.getPage(currentPage - 1).getMediaBox().getWidth() - 2 * MARGIN;
            List<String> lines = wrap(paragraph.getText(), font, width);
            int i = 0;
            while (i < lines.size()) {
                if (cursorY - LEADING < MARGIN) nextPage();
                try (PDPageContentStream cs = open(currentPage)) {
                    cs.setFont(font, FONT_SIZE);
                    while (i < lines.size() && cursorY - LEADING >= MARGIN) {
                        cs.beginText();
                        cs.newLineAtOffset(MARGIN, cursorY - FONT_SIZE);
                        cs.showText(lines.get(i++));
                        cs.endText();
                        cursorY -= LEADING;
                    }
                }
            }
        } catch (IOException e) {
            throw new PdfException("cannot add the paragraph", e);
        }
        return this;
    }

    /** Saves the PdfDocument to its writer and closes it. */
    public void close() {
        pdfDocument.close();
    }

    private void nextPage() {
        currentPage++;
        addPagesUpTo(currentPage);
        cursorY = pdfDocument.getPdfBoxDocument().getPage(currentPage - 1).getMediaBox().getHeight() - MARGIN;
    }

    private void addPagesUpTo(int pageNumber) {
        while (pdfDocument.getNumberOfPages() < pageNumber) pdfDocument.addNewPage(pageSize);
    }

    private PDPageContentStream open(int pageNumber) throws IOException {
        PDDocument document = pdfDocument.getPdfBoxDocument();
        return new PDPageContentStream(document, document.getPage(pageNumber - 1),
                PDPageContentStream.AppendMode.APPEND, true, true);
    }

    /**
     * Splits the text into lines at its line breaks and where a line would grow wider than width,
     * after the last space when the line has one. Characters the font cannot draw are left out.
     */
    private static List<String> wrap(String text, PDFont font, float width) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String raw : text.replace("\r", "").split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            float lineWidth = 0;
            int lastSpace = -1;
            for (int i = 0; i < raw.length(); ) {
                int cp = raw.codePointAt(i);
                i += Character.charCount(cp);
                String ch = Character.isISOControl(cp) ? " " : new String(Character.toChars(cp));
                float w;
                try {
                    w = font.getStringWidth(ch) / 1000 * FONT_SIZE;
                } catch (IllegalArgumentException e) {
                    continue;
                }
                if (lineWidth + w > width && line.length() > 0) {
                    if (lastSpace > 0) {
                        lines.add(line.substring(0, lastSpace));
                        line.delete(0, lastSpace + 1);
                        lineWidth = font.getStringWidth(line.toString()) / 1000 * FONT_SIZE;
                    } else {
                        lines.add(line.toString());
                        line.setLength(0);
                        lineWidth = 0;
                    }
                    lastSpace = -1;
                }
                if (cp == ' ') lastSpace = line.length();
                line.append(ch);
                lineWidth += w;
            }
            lines.add(line.toString());
        }
        return lines;
    }
}
