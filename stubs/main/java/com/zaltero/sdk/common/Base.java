// Stands in for the Zaltero PDF SDK's common.Base: the base of the SDK objects, holding their native handle.
package com.zaltero.sdk.common;

public class Base {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public Base(long cPtr, boolean cMemoryOwn) {
        swigCPtr = cPtr;
        swigCMemOwn = cMemoryOwn;
    }

    public static long getCPtr(Base obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    public synchronized void delete() {
        swigCPtr = 0;
        swigCMemOwn = false;
    }
}
