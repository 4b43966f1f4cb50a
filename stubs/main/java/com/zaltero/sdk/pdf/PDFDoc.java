// Stands in for the Zaltero PDF SDK's pdf.PDFDoc: a PDF document held by the SDK. Unlicensed, the SDK refuses to read it.
package com.zaltero.sdk.pdf;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;

public class PDFDoc extends Base {
    public PDFDoc(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public static long getCPtr(PDFDoc obj) {
        return Base.getCPtr(obj);
    }

    public int getPageCount() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public PDFPage getPage(int index) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public Bookmark getRootBookmark() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }
}
