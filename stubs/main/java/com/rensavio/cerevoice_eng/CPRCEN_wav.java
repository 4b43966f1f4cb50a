// Stands in for the CereVoice SDK's SWIG proxy CPRCEN_wav (the engine's synthesised wav struct): holds the native address that cerevoice_engJNI passes around.
package com.rensavio.cerevoice_eng;

public class CPRCEN_wav {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CPRCEN_wav(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CPRCEN_wav obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cerevoice_engJNI.delete_CPRCEN_wav(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
