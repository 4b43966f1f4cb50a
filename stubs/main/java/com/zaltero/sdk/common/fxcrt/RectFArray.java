// Stands in for the Zaltero PDF SDK's common.fxcrt.RectFArray: an SDK-side array of rectangles, known to the SDK by its handle.
package com.zaltero.sdk.common.fxcrt;

import com.zaltero.sdk.common.Base;

public class RectFArray extends Base {
    public RectFArray(long cPtr, boolean cMemoryOwn) {
        super(cPtr, cMemoryOwn);
    }

    public static long getCPtr(RectFArray obj) {
        return Base.getCPtr(obj);
    }
}
