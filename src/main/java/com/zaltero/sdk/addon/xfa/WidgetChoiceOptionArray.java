/*
 * Java wrapper around a native list of choice options, addressed by the handle in swigCPtr and
 * changed through XFAModuleJNI calls. Ownership and release follow the same rules as
 * WidgetChoiceOption: an owned handle is freed once, by delete or by finalize, and after that
 * swigCPtr is 0.
 */
package com.zaltero.sdk.addon.xfa;

public class WidgetChoiceOptionArray {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  public WidgetChoiceOptionArray(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(WidgetChoiceOptionArray obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XFAModuleJNI.delete_WidgetChoiceOptionArray(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public WidgetChoiceOptionArray() {
    this(XFAModuleJNI.new_WidgetChoiceOptionArray__SWIG_0(), true);
  }
  
  public WidgetChoiceOptionArray(WidgetChoiceOptionArray otherObj) {
    this(XFAModuleJNI.new_WidgetChoiceOptionArray__SWIG_1(WidgetChoiceOptionArray.getCPtr(otherObj), otherObj), true);
  }
  
  public long getSize() {
    return XFAModuleJNI.WidgetChoiceOptionArray_getSize(swigCPtr, this);
  }
  
  public WidgetChoiceOption getAt(long index) {
    // Each call wraps the returned handle in a new WidgetChoiceOption marked as owner (true), so
    // deleting or finalizing that wrapper frees the handle it received.
    return new WidgetChoiceOption(XFAModuleJNI.WidgetChoiceOptionArray_getAt(swigCPtr, this, index), true);
  }
  
  public void add(WidgetChoiceOption obj) {
    // Both the handle and the Java object are passed to the native call, and getCPtr turns a null
    // argument into handle 0.
    XFAModuleJNI.WidgetChoiceOptionArray_add(swigCPtr, this, WidgetChoiceOption.getCPtr(obj), obj);
  }
  
  public void removeAt(long index) {
    XFAModuleJNI.WidgetChoiceOptionArray_removeAt(swigCPtr, this, index);
  }
  
  public void insertAt(long index, WidgetChoiceOption obj) {
    XFAModuleJNI.WidgetChoiceOptionArray_insertAt(swigCPtr, this, index, WidgetChoiceOption.getCPtr(obj), obj);
  }
  
  public void removeAll() {
    XFAModuleJNI.WidgetChoiceOptionArray_removeAll(swigCPtr, this);
  }
  
}
