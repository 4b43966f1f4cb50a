// Stands in for the Zaltero PDF SDK's pdf.TextPage: the text and character boxes of a parsed page. Unlicensed, the SDK refuses to extract them.
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectF;

public class TextPage {
    /**
     * Throws for every page and flags, so no instance is ever made and the methods below can't be
     * reached.
     */
    public TextPage(PDFPage page, int flags) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public boolean isEmpty() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public int getCharCount() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public String getChars(int start, int count) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public int getTextRectCount(int start, int count) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public RectF getTextRect(int rectIndex) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public String getTextInRect(RectF rect) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public int getIndexAtPos(float x, float y, float tolerance) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }
}
