/*
 * Declares the static native functions that ConnectedPDF and ConnectedPDF.ClientInfo call, with
 * the bodies supplied by a native library. Under standard JNI naming, each method binds to a
 * native symbol built from this package, class and method name. Instance operations take the raw
 * handle as a long plus the Java wrapper, constructors return a new handle, and delete functions
 * free one. Overloads of the same native operation are told apart by __SWIG_n suffixes.
 */
package com.zaltero.sdk.addon;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.pdf.PDFDoc;

public class ConnectedPDFModuleJNI {
  /**
   * Field accessors for the ClientInfo struct: jarg1 is the struct handle, jarg1_ the wrapper
   * passed with it, and jarg2 the new string value for setters.
   */
  public final static native void ConnectedPDF_ClientInfo_device_id_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_device_id_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_device_name_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_device_name_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_device_model_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_device_model_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_mac_address_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_mac_address_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_os_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_os_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_product_name_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_product_name_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_product_vendor_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_product_vendor_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_product_version_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_product_version_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  public final static native void ConnectedPDF_ClientInfo_product_language_set(long jarg1, ConnectedPDF.ClientInfo jarg1_, String jarg2);
  public final static native String ConnectedPDF_ClientInfo_product_language_get(long jarg1, ConnectedPDF.ClientInfo jarg1_);
  /**
   * Returns the handle of a newly allocated struct; the ClientInfo no-arg constructor takes
   * ownership of it.
   */
  public final static native long new_ConnectedPDF_ClientInfo();
  /**
   * Frees the struct; called only from ClientInfo.delete() when that wrapper owns it.
   */
  public final static native void delete_ConnectedPDF_ClientInfo(long jarg1);
  /**
   * Path-only overload used by the static ConnectedPDF.getDocURI; __SWIG_1 below is the instance
   * form.
   */
  public final static native String ConnectedPDF_getDocURI__SWIG_0(String jarg1) throws PDFException;
  /**
   * jarg2 is the ClientInfo handle, which is 0 when the caller passed null.
   */
  public final static native String ConnectedPDF_getClientIDFromServer(String jarg1, long jarg2, ConnectedPDF.ClientInfo jarg2_) throws PDFException;
  public final static native String ConnectedPDF_getUserTokenFromServer(String jarg1, String jarg2, byte[] jarg3) throws PDFException;
  /**
   * Constructor entry points return a native handle that the Java constructor wraps with
   * ownership; the int argument is the encrypt_type value.
   */
  public final static native long new_ConnectedPDF__SWIG_0(String jarg1, String jarg2, String jarg3, int jarg4, String jarg5) throws PDFException;
  /**
   * Reader-based constructor: jarg5 is the FileReaderCallback handle and jarg5_ its wrapper.
   */
  public final static native long new_ConnectedPDF__SWIG_1(String jarg1, String jarg2, String jarg3, int jarg4, long jarg5, FileReaderCallback jarg5_) throws PDFException;
  /**
   * Document-based constructor: jarg5 is the PDFDoc handle and jarg5_ its wrapper.
   */
  public final static native long new_ConnectedPDF__SWIG_2(String jarg1, String jarg2, String jarg3, int jarg4, long jarg5, PDFDoc jarg5_) throws PDFException;
  /**
   * Copy constructor entry point; it declares no PDFException, unlike the other constructors.
   */
  public final static native long new_ConnectedPDF__SWIG_3(long jarg1, ConnectedPDF jarg1_);
  public final static native boolean ConnectedPDF_isEmpty(long jarg1, ConnectedPDF jarg1_);
  public final static native boolean ConnectedPDF_isCPDF(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native boolean ConnectedPDF_isCDRM(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native boolean ConnectedPDF_isOwner(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  /**
   * Returns a raw document handle that ConnectedPDF.getDocument wraps in an owning PDFDoc.
   */
  public final static native long ConnectedPDF_getDocument(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native void ConnectedPDF_setUserToken(long jarg1, ConnectedPDF jarg1_, String jarg2) throws PDFException;
  public final static native String ConnectedPDF_getUserToken(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native String ConnectedPDF_getContentKey(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  /**
   * Conversion, ACL and removal calls return an int status that Java forwards unchanged.
   */
  public final static native int ConnectedPDF_convertToCPDF(long jarg1, ConnectedPDF jarg1_, String jarg2, String jarg3) throws PDFException;
  public final static native int ConnectedPDF_convertToCDRM__SWIG_0(long jarg1, ConnectedPDF jarg1_, String jarg2, String jarg3, String jarg4) throws PDFException;
  /**
   * Reader-based conversion: jarg3 and jarg3_ are the FileReaderCallback handle and wrapper, and
   * jarg4 is the password.
   */
  public final static native int ConnectedPDF_convertToCDRM__SWIG_1(long jarg1, ConnectedPDF jarg1_, String jarg2, long jarg3, FileReaderCallback jarg3_, String jarg4) throws PDFException;
  public final static native int ConnectedPDF_removeCDRM(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native int ConnectedPDF_setACL(long jarg1, ConnectedPDF jarg1_, String jarg2) throws PDFException;
  public final static native String ConnectedPDF_getACL(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native String ConnectedPDF_getDocURI__SWIG_1(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native String ConnectedPDF_getVersionID(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native String ConnectedPDF_refreshVersionID(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native String ConnectedPDF_getEndpoint(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native String ConnectedPDF_getOwnerEmail(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native String ConnectedPDF_getOwnerName(long jarg1, ConnectedPDF jarg1_) throws PDFException;
  public final static native boolean ConnectedPDF_saveAs__SWIG_0(long jarg1, ConnectedPDF jarg1_, String jarg2) throws PDFException;
  /**
   * Writer-based save: jarg2 and jarg2_ are the FileWriterCallback handle and wrapper.
   */
  public final static native boolean ConnectedPDF_saveAs__SWIG_1(long jarg1, ConnectedPDF jarg1_, long jarg2, FileWriterCallback jarg2_) throws PDFException;
  /**
   * Converts a ConnectedPDF handle into the form Base expects; used only in the wrapping
   * constructor before the superclass call.
   */
  public final static native long ConnectedPDF_SWIGUpcast(long jarg1);
  /**
   * Frees the native ConnectedPDF; ConnectedPDF.delete() calls it only while that wrapper owns the
   * handle.
   */
  public final static native void delete_ConnectedPDF(long jarg1);
}
