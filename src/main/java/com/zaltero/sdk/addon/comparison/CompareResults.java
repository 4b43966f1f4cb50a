/*
 * Holds two result lists in one native object: one for the base document and one for the compared
 * document. The getters return non-owning array wrappers, the setters pass an array by pointer,
 * and clear() is forwarded to native code. delete() frees the native object only when this wrapper
 * owns it, and sets the pointer to 0 in either case.
 */
package com.zaltero.sdk.addon.comparison;

public class CompareResults {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CompareResults(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CompareResults obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        CompareModuleJNI.delete_CompareResults(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public CompareResults(CompareResultInfoArray base_doc_results, CompareResultInfoArray compared_doc_results) {
    // Both arrays go in by pointer, so a null argument is sent as 0.
    this(CompareModuleJNI.new_CompareResults__SWIG_0(CompareResultInfoArray.getCPtr(base_doc_results), base_doc_results, CompareResultInfoArray.getCPtr(compared_doc_results), compared_doc_results), true);
  }

  public CompareResults() {
    this(CompareModuleJNI.new_CompareResults__SWIG_1(), true);
  }

  public CompareResults(CompareResults base) {
    this(CompareModuleJNI.new_CompareResults__SWIG_2(CompareResults.getCPtr(base), base), true);
  }

  public void clear() {
    CompareModuleJNI.CompareResults_clear(swigCPtr, this);
  }

  public void setBase_doc_results(CompareResultInfoArray value) {
    CompareModuleJNI.CompareResults_base_doc_results_set(swigCPtr, this, CompareResultInfoArray.getCPtr(value), value);
  }

  public CompareResultInfoArray getBase_doc_results() {
    long cPtr = CompareModuleJNI.CompareResults_base_doc_results_get(swigCPtr, this);
    // The wrapper is made with ownership false, so deleting it frees nothing. It holds no Java
    // reference to this CompareResults, so it does not keep this object from being finalized.
    return (cPtr == 0) ? null : new CompareResultInfoArray(cPtr, false);
  }

  public void setCompared_doc_results(CompareResultInfoArray value) {
    CompareModuleJNI.CompareResults_compared_doc_results_set(swigCPtr, this, CompareResultInfoArray.getCPtr(value), value);
  }

  public CompareResultInfoArray getCompared_doc_results() {
    long cPtr = CompareModuleJNI.CompareResults_compared_doc_results_get(swigCPtr, this);
    // Same non-owning rule as getBase_doc_results, applied to the compared document's list.
    return (cPtr == 0) ? null : new CompareResultInfoArray(cPtr, false);
  }

}
