// Stands in for the Zaltero PDF SDK's pdf.annots.Stamp: an image stamp annotation. Unlicensed, the SDK refuses to make one.
package com.zaltero.sdk.pdf.annots;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Image;

public class Stamp extends Annot {
    public Stamp(Annot annot) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public void setImage(Image image, int frameIndex, int compress) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }
}
