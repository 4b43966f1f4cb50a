// Stands in for the Zaltero PDF SDK's pdf.annots.Annot: an annotation on a page. Unlicensed, the SDK refuses to change it.
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectF;

public class Annot {
    /** Annotation types, numbered in the PDF specification's order of subtypes. */
    public static final int e_Square = 5;
    public static final int e_Stamp = 13;

    public void move(RectF rect) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public RectF getRect() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public boolean resetAppearanceStream() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }
}
