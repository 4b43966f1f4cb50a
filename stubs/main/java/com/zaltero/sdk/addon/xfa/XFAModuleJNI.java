// Stands in for the Zaltero PDF SDK's addon.xfa.XFAModuleJNI: the native entry points the XFA choice-option wrappers call (no native library ships, so a call fails to link).
package com.zaltero.sdk.addon.xfa;

/**
 * Each call throws UnsatisfiedLinkError, as Java does for a native method that no loaded library
 * implements, whereas the SDK's own class runs its native code.
 */
public class XFAModuleJNI {
  public final static native long new_WidgetChoiceOption__SWIG_0();
  public final static native long new_WidgetChoiceOption__SWIG_1(String jarg1, boolean jarg2);
  public final static native long new_WidgetChoiceOption__SWIG_2(long jarg1, WidgetChoiceOption jarg1_);
  public final static native void delete_WidgetChoiceOption(long jarg1);
  public final static native void WidgetChoiceOption_set(long jarg1, WidgetChoiceOption jarg1_, String jarg2, boolean jarg3);
  public final static native void WidgetChoiceOption_option_label_set(long jarg1, WidgetChoiceOption jarg1_, String jarg2);
  public final static native String WidgetChoiceOption_option_label_get(long jarg1, WidgetChoiceOption jarg1_);
  public final static native void WidgetChoiceOption_selected_set(long jarg1, WidgetChoiceOption jarg1_, boolean jarg2);
  public final static native boolean WidgetChoiceOption_selected_get(long jarg1, WidgetChoiceOption jarg1_);

  public final static native long new_WidgetChoiceOptionArray__SWIG_0();
  public final static native long new_WidgetChoiceOptionArray__SWIG_1(long jarg1, WidgetChoiceOptionArray jarg1_);
  public final static native void delete_WidgetChoiceOptionArray(long jarg1);
  public final static native long WidgetChoiceOptionArray_getSize(long jarg1, WidgetChoiceOptionArray jarg1_);
  public final static native long WidgetChoiceOptionArray_getAt(long jarg1, WidgetChoiceOptionArray jarg1_, long jarg2);
  public final static native void WidgetChoiceOptionArray_add(long jarg1, WidgetChoiceOptionArray jarg1_, long jarg2, WidgetChoiceOption jarg2_);
  public final static native void WidgetChoiceOptionArray_removeAt(long jarg1, WidgetChoiceOptionArray jarg1_, long jarg2);
  public final static native void WidgetChoiceOptionArray_insertAt(long jarg1, WidgetChoiceOptionArray jarg1_, long jarg2, long jarg3, WidgetChoiceOption jarg3_);
  public final static native void WidgetChoiceOptionArray_removeAll(long jarg1, WidgetChoiceOptionArray jarg1_);
}
