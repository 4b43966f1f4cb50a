/*
 * Wraps a native list of CompareResultInfo records, offering size, indexed read, append, insert
 * and removal. All of these are forwarded to CompareModuleJNI through the stored pointer. delete()
 * releases the list only when this wrapper owns it.
 */
package com.zaltero.sdk.addon.comparison;

public class CompareResultInfoArray {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;

    public CompareResultInfoArray(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(CompareResultInfoArray obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                CompareModuleJNI.delete_CompareResultInfoArray(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public CompareResultInfoArray() {
        this(CompareModuleJNI.new_CompareResultInfoArray__SWIG_0(), true);
    }

    public CompareResultInfoArray(CompareResultInfoArray base) {
        this(CompareModuleJNI.new_CompareResultInfoArray__SWIG_1(CompareResultInfoArray.getCPtr(base), base), true);
    }

    public long getSize() {
        return CompareModuleJNI.CompareResultInfoArray_getSize(swigCPtr, this);
    }

    public CompareResultInfo getAt(long index) {
        // The returned pointer is wrapped as owned, so deleting or finalizing the returned wrapper
        // calls delete_CompareResultInfo on that pointer.
        return new CompareResultInfo(CompareModuleJNI.CompareResultInfoArray_getAt(swigCPtr, this, index), true);
    }

    public void add(CompareResultInfo data) {
        CompareModuleJNI.CompareResultInfoArray_add(swigCPtr, this, CompareResultInfo.getCPtr(data), data);
    }

    /**
     * Index ranges are left to native code, since Java does no bounds check here or in getAt and
     * insertAt.
     */
    public void removeAt(long index) {
        CompareModuleJNI.CompareResultInfoArray_removeAt(swigCPtr, this, index);
    }

    public void insertAt(long index, CompareResultInfo data) {
        // A null data argument is sent as pointer 0.
        CompareModuleJNI.CompareResultInfoArray_insertAt(swigCPtr, this, index, CompareResultInfo.getCPtr(data), data);
    }

    public void removeAll() {
        CompareModuleJNI.CompareResultInfoArray_removeAll(swigCPtr, this);
    }

}
