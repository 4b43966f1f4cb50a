// Stands in for the Zaltero PDF SDK's pdf.PDFPage: a page of a PDFDoc. Unlicensed, the SDK refuses to parse or change it.
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.PauseCallback;
import com.zaltero.sdk.common.Progressive;
import com.zaltero.sdk.common.fxcrt.RectF;
import com.zaltero.sdk.pdf.annots.Annot;

public class PDFPage {
    public Progressive startParse(int flags, PauseCallback pause, boolean isReparse) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public int getIndex() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public float getWidth() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public float getHeight() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public Annot addAnnot(int type, RectF rect) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public boolean removeAnnot(Annot annot) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }
}
