/*
 * Wraps a native comparison of a base PDFDoc against a compared PDFDoc. doCompare runs the
 * comparison and returns an owning CompareResults.
 */
package com.zaltero.sdk.addon.comparison;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.pdf.PDFDoc;

public class Comparison extends Base {
  /**
   * Kept apart from the pointer in Base, which receives the upcast address instead.
   */
  private transient long swigCPtr;

  public Comparison(long cPtr, boolean cMemoryOwn) {
    super(CompareModuleJNI.Comparison_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Comparison obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native Comparison through this class's pointer first, using the ownership flag
   * inherited from Base and clearing it. It then calls Base.delete().
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CompareModuleJNI.delete_Comparison(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public final static int e_CompareTypeText = 1, e_CompareTypeTable = 2;

  public Comparison(PDFDoc base_doc, PDFDoc compared_doc) throws PDFException {
    this(CompareModuleJNI.new_Comparison__SWIG_0(PDFDoc.getCPtr(base_doc), base_doc, PDFDoc.getCPtr(compared_doc), compared_doc), true);
  }

  public Comparison(Comparison base) {
    this(CompareModuleJNI.new_Comparison__SWIG_1(Comparison.getCPtr(base), base), true);
  }

  public boolean isEmpty() {
    return CompareModuleJNI.Comparison_isEmpty(swigCPtr, this);
  }

  /**
   * The three ints are passed unchanged to native code, and the returned wrapper owns the native
   * results.
   */
  public CompareResults doCompare(int nCompareType, int state, int option) {
    return new CompareResults(CompareModuleJNI.Comparison_doCompare(swigCPtr, this, nCompareType, state, option), true);
  }

}
