// Stands in for the Zaltero PDF SDK's PDFException: the checked error its calls throw, naming the SDK error code.
package com.zaltero.sdk;

public class PDFException extends Exception {
    /** The SDK has no licence, so it refuses to work. */
    public static final int e_ErrLicense = 1;

    public PDFException(int errorCode) {
        super(errorCode == e_ErrLicense ? "PDF SDK not licensed" : "PDF SDK error " + errorCode);
    }
}
