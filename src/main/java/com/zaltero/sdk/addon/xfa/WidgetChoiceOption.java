/*
 * Java wrapper around a native choice option that has a label and a selected flag, reached through
 * XFAModuleJNI calls keyed by the handle in swigCPtr. The public constructors allocate a native
 * object and take ownership of it, while the (long, boolean) constructor adopts an existing handle
 * with the ownership it is given. delete frees the native object only when this wrapper owns it,
 * and finalize calls delete as a fallback.
 */
package com.zaltero.sdk.addon.xfa;

/**
* Choice Option.
*/
public class WidgetChoiceOption {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  public WidgetChoiceOption(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Null maps to handle 0, the value that is passed to native calls when no object is supplied.
   */
  public static long getCPtr(WidgetChoiceOption obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  protected void finalize() {
    delete();
  }
  
  public synchronized void delete() {
    // Clearing ownership and zeroing swigCPtr make any later delete or finalize call do nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XFAModuleJNI.delete_WidgetChoiceOption(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public WidgetChoiceOption() {
    this(XFAModuleJNI.new_WidgetChoiceOption__SWIG_0(), true);
  }
  
  public WidgetChoiceOption(String label, boolean selected) {
    this(XFAModuleJNI.new_WidgetChoiceOption__SWIG_1(label, selected), true);
  }
  
  public WidgetChoiceOption(WidgetChoiceOption otherObj) {
    this(XFAModuleJNI.new_WidgetChoiceOption__SWIG_2(WidgetChoiceOption.getCPtr(otherObj), otherObj), true);
  }
  
  public void set(String label, boolean selected) {
    XFAModuleJNI.WidgetChoiceOption_set(swigCPtr, this, label, selected);
  }
  
  public void setOption_label(String value) {
    XFAModuleJNI.WidgetChoiceOption_option_label_set(swigCPtr, this, value);
  }
  
  public String getOption_label() {
    return XFAModuleJNI.WidgetChoiceOption_option_label_get(swigCPtr, this);
  }
  
  public void setSelected(boolean value) {
    XFAModuleJNI.WidgetChoiceOption_selected_set(swigCPtr, this, value);
  }
  
  public boolean getSelected() {
    return XFAModuleJNI.WidgetChoiceOption_selected_get(swigCPtr, this);
  }
  
}
