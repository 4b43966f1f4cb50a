// Stands in for the Zaltero PDF SDK's common.Image: an image decoded by the SDK. Unlicensed, the SDK refuses to decode.
package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;

public class Image {
    public Image(byte[] buffer) throws PDFException {
        throw new PDFException(PDFException.e_ErrLicense);
    }
}
