// Stands in for the Zaltero PDF SDK's pdf.Bookmark: an outline entry of a PDFDoc. Unlicensed, the SDK refuses to read it.
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.pdf.actions.Destination;

public class Bookmark {
    public boolean isEmpty() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public boolean isRoot() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public String getTitle() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public Destination getDestination() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public Bookmark getFirstChild() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public Bookmark getNextSibling() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }
}
