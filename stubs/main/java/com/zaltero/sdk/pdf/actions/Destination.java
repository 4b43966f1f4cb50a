// Stands in for the Zaltero PDF SDK's pdf.actions.Destination: the target page of a bookmark. Unlicensed, the SDK refuses to resolve it.
package com.zaltero.sdk.pdf.actions;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.PDFDoc;

public class Destination {
    public boolean isEmpty() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public int getPageIndex(PDFDoc document) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }
}
