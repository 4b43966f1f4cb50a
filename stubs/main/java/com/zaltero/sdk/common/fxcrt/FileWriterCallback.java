// Stands in for the Zaltero PDF SDK's common.fxcrt.FileWriterCallback: a file sink the SDK writes through, known to the SDK by its handle.
package com.zaltero.sdk.common.fxcrt;

import com.zaltero.sdk.common.Base;

public class FileWriterCallback extends Base {
    public FileWriterCallback(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public static long getCPtr(FileWriterCallback obj) {
        return Base.getCPtr(obj);
    }
}
