// Stands in for the Zaltero PDF SDK's pdf.annots.Square: a rectangle annotation. Unlicensed, the SDK refuses to make one.
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;

public class Square extends Annot {
    public Square(Annot annot) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public void setBorderColor(long color) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }
}
