/*
 * Wraps one native comparison difference: a type code, the rectangles it covers and its differing
 * contents as text. Each accessor forwards to CompareModuleJNI with the stored pointer. delete()
 * frees the native record at most once, and only when this wrapper owns it, whether it is called
 * directly or from finalization.
 */
package com.zaltero.sdk.addon.comparison;

import com.zaltero.sdk.common.fxcrt.RectFArray;

public class CompareResultInfo {
  /**
   * Native address of the record. It is 0 once deleted, after which the accessors pass 0 to native
   * code.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native record. It is cleared before the free, so a
   * second delete() cannot free the record again.
   */
  protected transient boolean swigCMemOwn;

  public CompareResultInfo(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CompareResultInfo obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CompareModuleJNI.delete_CompareResultInfo(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Type codes for setType and getType. e_CompareResultTypeNone is -1, then delete, insert and
   * replace kinds follow for text, tables, images, paths, shadings and annotations, and 18 marks a
   * text attribute change.
   */
  public final static int e_CompareResultTypeNone = -1, e_CompareResultTypeDeleteText = 0, e_CompareResultTypeInsertText = 1, e_CompareResultTypeReplaceText = 2, e_CompareResultTypeDeleteTable = 3, 
      e_CompareResultTypeInsertTable = 4, e_CompareResultTypeReplaceTable = 5, e_CompareResultTypeDeleteImage = 6, e_CompareResultTypeInsertImage = 7, e_CompareResultTypeReplaceImage = 8, 
      e_CompareResultTypeDeletePath = 9, e_CompareResultTypeInsertPath = 10, e_CompareResultTypeReplacePath = 11, e_CompareResultTypeDeleteShading = 12, e_CompareResultTypeInsertShading = 13, 
      e_CompareResultTypeReplaceShading = 14, e_CompareResultTypeDeleteAnnot = 15, e_CompareResultTypeInsertAnnot = 16, e_CompareResultTypeReplaceAnnot = 17, e_CompareResultTypeTextAttriChange = 18;

  public CompareResultInfo(int nType, RectFArray rectArray, String diff_contents) {
    this(CompareModuleJNI.new_CompareResultInfo__SWIG_0(nType, RectFArray.getCPtr(rectArray), rectArray, diff_contents), true);
  }

  public CompareResultInfo() {
    this(CompareModuleJNI.new_CompareResultInfo__SWIG_1(), true);
  }

  public CompareResultInfo(CompareResultInfo base) {
    this(CompareModuleJNI.new_CompareResultInfo__SWIG_2(CompareResultInfo.getCPtr(base), base), true);
  }

  public void setType(int value) {
    CompareModuleJNI.CompareResultInfo_type_set(swigCPtr, this, value);
  }

  public int getType() {
    return CompareModuleJNI.CompareResultInfo_type_get(swigCPtr, this);
  }

  public void setRect_array(RectFArray value) {
    CompareModuleJNI.CompareResultInfo_rect_array_set(swigCPtr, this, RectFArray.getCPtr(value), value);
  }

  /**
   * Returns a non-owning wrapper, so deleting it frees nothing. A native pointer of 0 gives null.
   */
  public RectFArray getRect_array() {
    long cPtr = CompareModuleJNI.CompareResultInfo_rect_array_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RectFArray(cPtr, false);
  }

  public void setDiff_contents(String value) {
    CompareModuleJNI.CompareResultInfo_diff_contents_set(swigCPtr, this, value);
  }

  public String getDiff_contents() {
    return CompareModuleJNI.CompareResultInfo_diff_contents_get(swigCPtr, this);
  }

}
