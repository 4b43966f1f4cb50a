// Stands in for the Zaltero PDF SDK's common.Library: the licence gate. This build has no licence, so initialisation is always refused.
package com.zaltero.sdk.common;

import com.zaltero.sdk.PDFException;

public class Library {
    /** Returns 0 when the serial number and key unlock the SDK; no key unlocks this one. */
    public static int initialize(String sn, String key) {
        return PDFException.e_ErrLicense;
    }
}
