// Stands in for the CereVoice SDK's SWIG proxy CPRC_abuf_trans (a transcription (phone/word/marker) entry of the engine's audio buffer): holds the native address that cerevoice_engJNI passes around.
package com.rensavio.cerevoice_eng;

public class CPRC_abuf_trans {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CPRC_abuf_trans(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CPRC_abuf_trans obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cerevoice_engJNI.delete_CPRC_abuf_trans(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
}
