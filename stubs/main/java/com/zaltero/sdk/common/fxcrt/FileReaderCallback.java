// Stands in for the Zaltero PDF SDK's common.fxcrt.FileReaderCallback: a file source the SDK reads through, known to the SDK by its handle.
package com.zaltero.sdk.common.fxcrt;

import com.zaltero.sdk.common.Base;

public class FileReaderCallback extends Base {
    public FileReaderCallback(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public static long getCPtr(FileReaderCallback obj) {
        return Base.getCPtr(obj);
    }
}
