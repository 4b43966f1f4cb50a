/*
 * Declares the native functions behind the comparison wrappers. They cover constructors, copies,
 * field getters and setters, list operations and destructors for Comparison, CompareResultInfo,
 * CompareResultInfoArray and CompareResults. Each wrapper passes its raw native pointer as a long,
 * usually followed by the Java object itself. It turns any long that comes back into a wrapper
 * with the right ownership flag. Each new_ call returns native memory that the owning wrapper
 * later releases through the matching delete_ call.
 */
package com.zaltero.sdk.addon.comparison;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.RectFArray;
import com.zaltero.sdk.pdf.PDFDoc;

public class CompareModuleJNI {
  /**
   * Of all the entries here, this is the only one declared to throw PDFException. Each PDFDoc
   * object is passed next to its pointer.
   */
  public final static native long new_Comparison__SWIG_0(long jarg1, PDFDoc jarg1_, long jarg2, PDFDoc jarg2_) throws PDFException;
  public final static native long new_Comparison__SWIG_1(long jarg1, Comparison jarg1_);
  public final static native boolean Comparison_isEmpty(long jarg1, Comparison jarg1_);
  /**
   * The three ints come unchanged from Comparison.doCompare. The long returned becomes a
   * CompareResults wrapper that owns it.
   */
  public final static native long Comparison_doCompare(long jarg1, Comparison jarg1_, int jarg2, int jarg3, int jarg4);
  public final static native void delete_Comparison(long jarg1);
  /**
   * Converts a Comparison pointer into the pointer handed to the Base constructor, which is stored
   * apart from the Comparison pointer itself.
   */
  public final static native long Comparison_SWIGUpcast(long jarg1);

  /**
   * The RectFArray is passed both as a pointer and as an object, so a null array arrives as
   * pointer 0.
   */
  public final static native long new_CompareResultInfo__SWIG_0(int jarg1, long jarg2, RectFArray jarg2_, String jarg3);
  public final static native long new_CompareResultInfo__SWIG_1();
  public final static native long new_CompareResultInfo__SWIG_2(long jarg1, CompareResultInfo jarg1_);
  public final static native void CompareResultInfo_type_set(long jarg1, CompareResultInfo jarg1_, int jarg2);
  public final static native int CompareResultInfo_type_get(long jarg1, CompareResultInfo jarg1_);
  public final static native void CompareResultInfo_rect_array_set(long jarg1, CompareResultInfo jarg1_, long jarg2, RectFArray jarg2_);
  public final static native long CompareResultInfo_rect_array_get(long jarg1, CompareResultInfo jarg1_);
  public final static native void CompareResultInfo_diff_contents_set(long jarg1, CompareResultInfo jarg1_, String jarg2);
  public final static native String CompareResultInfo_diff_contents_get(long jarg1, CompareResultInfo jarg1_);
  public final static native void delete_CompareResultInfo(long jarg1);

  public final static native long new_CompareResultInfoArray__SWIG_0();
  public final static native long new_CompareResultInfoArray__SWIG_1(long jarg1, CompareResultInfoArray jarg1_);
  public final static native long CompareResultInfoArray_getSize(long jarg1, CompareResultInfoArray jarg1_);
  /**
   * The index is a long, and the Java side does no range check before this call.
   */
  public final static native long CompareResultInfoArray_getAt(long jarg1, CompareResultInfoArray jarg1_, long jarg2);
  public final static native void CompareResultInfoArray_add(long jarg1, CompareResultInfoArray jarg1_, long jarg2, CompareResultInfo jarg2_);
  public final static native void CompareResultInfoArray_removeAt(long jarg1, CompareResultInfoArray jarg1_, long jarg2);
  public final static native void CompareResultInfoArray_insertAt(long jarg1, CompareResultInfoArray jarg1_, long jarg2, long jarg3, CompareResultInfo jarg3_);
  public final static native void CompareResultInfoArray_removeAll(long jarg1, CompareResultInfoArray jarg1_);
  public final static native void delete_CompareResultInfoArray(long jarg1);

  public final static native long new_CompareResults__SWIG_0(long jarg1, CompareResultInfoArray jarg1_, long jarg2, CompareResultInfoArray jarg2_);
  public final static native long new_CompareResults__SWIG_1();
  public final static native long new_CompareResults__SWIG_2(long jarg1, CompareResults jarg1_);
  public final static native void CompareResults_clear(long jarg1, CompareResults jarg1_);
  public final static native void CompareResults_base_doc_results_set(long jarg1, CompareResults jarg1_, long jarg2, CompareResultInfoArray jarg2_);
  public final static native long CompareResults_base_doc_results_get(long jarg1, CompareResults jarg1_);
  public final static native void CompareResults_compared_doc_results_set(long jarg1, CompareResults jarg1_, long jarg2, CompareResultInfoArray jarg2_);
  public final static native long CompareResults_compared_doc_results_get(long jarg1, CompareResults jarg1_);
  public final static native void delete_CompareResults(long jarg1);
}
