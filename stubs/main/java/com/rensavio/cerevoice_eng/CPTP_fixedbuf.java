// Stands in for the CereVoice SDK's SWIG proxy CPTP_fixedbuf (the engine's fixed-size buffer): holds the native address that cerevoice_engJNI passes around.
package com.rensavio.cerevoice_eng;

public class CPTP_fixedbuf {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CPTP_fixedbuf(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CPTP_fixedbuf obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cerevoice_engJNI.delete_CPTP_fixedbuf(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
