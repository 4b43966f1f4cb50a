// Stands in for the Zaltero PDF SDK's common.Progressive: a step-wise SDK operation. Unlicensed, the SDK refuses it.
package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;

public class Progressive {
    public int getRateOfProgress() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }

    public int resume() throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }
}
