/*
 * Wraps a native Connected PDF object so Java can open, convert, protect and save documents
 * through static native entry points in ConnectedPDFModuleJNI. Each instance holds a native handle
 * as a long and passes it, along with the wrapper itself, to every native call. The ownership flag
 * decides whether delete() frees that handle. finalize() calls delete() as a fallback, and
 * delete() is safe to repeat. ClientInfo is a separately owned native struct whose string fields
 * are read and written by native calls, and getClientIDFromServer takes one as input.
 */
package com.zaltero.sdk.addon;

import com.zaltero.sdk.PDFException;
import com.zaltero.sdk.common.Base;
import com.zaltero.sdk.common.fxcrt.FileReaderCallback;
import com.zaltero.sdk.common.fxcrt.FileWriterCallback;
import com.zaltero.sdk.pdf.PDFDoc;

/**
 * Extends Base, so the inherited swigCMemOwn flag and Base's own delete() also take part in
 * releasing this object.
 */
public class ConnectedPDF extends Base {
  /**
   * Handle to the native ConnectedPDF object; 0 means no object or already released, and is what
   * every method forwards after delete().
   */
  private transient long swigCPtr;
  
  public ConnectedPDF(long cPtr, boolean cMemoryOwn) {
    // Java requires the super call first, so the handle is upcast for Base before this class
    // stores its own copy; the two classes may therefore hold different values for the same native
    // object.
    super(ConnectedPDFModuleJNI.ConnectedPDF_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }
  
  /**
   * Lets callers pass a possibly null wrapper to native code: null becomes handle 0.
   */
  public static long getCPtr(ConnectedPDF obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Finalizer fallback for wrappers never explicitly deleted; explicit delete() first leaves this
   * a no-op here because the handle is already 0.
   */
  protected void finalize() {
    delete();
  }
  
  /**
   * Synchronized so two threads, or a thread and the finalizer, cannot both free the same handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // Only an owning wrapper frees native memory; the flag is cleared before freeing, so
      // ownership is given up even if the native call fails.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        ConnectedPDFModuleJNI.delete_ConnectedPDF(swigCPtr);
      }
      // Zeroed whether or not this wrapper owned the object, so later method calls never reach the
      // released or borrowed native object through this instance.
      swigCPtr = 0;
    }
    // Runs on every call, including repeats, leaving Base to release its own state.
    super.delete();
  }
  
  
  /** 
 * The file is encrypted using the AES encryption method.
   */
  public static final int e_EncryptTypeAES =	1;
  
  /** 
 * The file is encrypted using the SM4CBC encryption method.
   */
  public static final int e_EncryptTypeSM4CBC =	2;
  
  
  /**
   * Standalone wrapper, not a Base subclass, holding a native client-description struct; it keeps
   * its own pointer and ownership flag.
   */
  public static class ClientInfo {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    
    /**
     * With cMemoryOwn false, delete() only forgets the pointer and leaves the native struct alive
     * for its real owner.
     */
    public ClientInfo(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
    
    public static long getCPtr(ClientInfo obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }
    
    @SuppressWarnings("deprecation")
    protected void finalize() {
      delete();
    }
    
    /**
     * Same release rule as the outer class, but with no superclass to notify.
     */
    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          ConnectedPDFModuleJNI.delete_ConnectedPDF_ClientInfo(swigCPtr);
        }
        swigCPtr = 0;
      }
    }
    
    /**
     * Each setter and getter reads or writes one string field of the native struct directly, so
     * values live in native memory, not in Java fields.
     */
    public void setDevice_id(String value) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_id_set(swigCPtr, this, value);
    }
    
    public String getDevice_id() {
      return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_id_get(swigCPtr, this);
    }
    
    public void setDevice_name(String value) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_name_set(swigCPtr, this, value);
    }
    
    public String getDevice_name() {
      return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_name_get(swigCPtr, this);
    }
    
    public void setDevice_model(String value) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_model_set(swigCPtr, this, value);
    }
    
    public String getDevice_model() {
      return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_device_model_get(swigCPtr, this);
    }
    
    public void setMac_address(String value) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_mac_address_set(swigCPtr, this, value);
    }
    
    public String getMac_address() {
      return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_mac_address_get(swigCPtr, this);
    }
    
    public void setOs(String value) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_os_set(swigCPtr, this, value);
    }
    
    public String getOs() {
      return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_os_get(swigCPtr, this);
    }
    
    public void setProduct_name(String value) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_name_set(swigCPtr, this, value);
    }
    
    public String getProduct_name() {
      return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_name_get(swigCPtr, this);
    }
    
    public void setProduct_vendor(String value) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_vendor_set(swigCPtr, this, value);
    }
    
    public String getProduct_vendor() {
      return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_vendor_get(swigCPtr, this);
    }
    
    public void setProduct_version(String value) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_version_set(swigCPtr, this, value);
    }
    
    public String getProduct_version() {
      return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_version_get(swigCPtr, this);
    }
    
    public void setProduct_language(String value) {
      ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_language_set(swigCPtr, this, value);
    }
    
    public String getProduct_language() {
      return ConnectedPDFModuleJNI.ConnectedPDF_ClientInfo_product_language_get(swigCPtr, this);
    }
    
    /**
     * Allocates a fresh native struct and takes ownership, so delete() or finalization frees it.
     */
    public ClientInfo() {
      this(ConnectedPDFModuleJNI.new_ConnectedPDF_ClientInfo(), true);
    }
    
  }
  
  /**
   * Static overload that works from a file path without needing a ConnectedPDF instance.
   */
  public static String getDocURI(String file_path) throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getDocURI__SWIG_0(file_path);
  }
  
  /**
   * A null client_info is sent as handle 0.
   */
  public static String getClientIDFromServer(String accessInfo, ConnectedPDF.ClientInfo client_info) throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getClientIDFromServer(accessInfo, ConnectedPDF.ClientInfo.getCPtr(client_info), client_info);
  }
  
  /**
   * The client ID is passed as raw bytes, unlike the string returned by getClientIDFromServer.
   */
  public static String getUserTokenFromServer(String token_request, String token_response, byte[] clientID) throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getUserTokenFromServer(token_request, token_response, clientID);
  }
  
  /**
   * Opens from a file path with a user token and optional file password; the new native object is
   * owned by this wrapper.
   */
  public ConnectedPDF(String cdrm_file_path, String cdrm_file_user_token, String endpoint, int encrypt_type, String file_password) throws PDFException {
    this(ConnectedPDFModuleJNI.new_ConnectedPDF__SWIG_0(cdrm_file_path, cdrm_file_user_token, endpoint, encrypt_type, file_password), true);
  }
  
  /**
   * Same as the path form, but the native code reads the file through the given callback, whose
   * handle and wrapper are both passed.
   */
  public ConnectedPDF(String file_uri, String user_token, String endpoint, int encrypt_type, FileReaderCallback file_reader) throws PDFException {
    this(ConnectedPDFModuleJNI.new_ConnectedPDF__SWIG_1(file_uri, user_token, endpoint, encrypt_type, FileReaderCallback.getCPtr(file_reader), file_reader), true);
  }
  
  /**
   * Builds from an already loaded PDFDoc plus an ID and display name, rather than from a file.
   */
  public ConnectedPDF(String doc_id, String doc_display_name, String endpoint, int encrypt_type, PDFDoc document) throws PDFException {
    this(ConnectedPDFModuleJNI.new_ConnectedPDF__SWIG_2(doc_id, doc_display_name, endpoint, encrypt_type, PDFDoc.getCPtr(document), document), true);
  }
  
  /**
   * Asks native code for a copy of other and owns the result; a null other is passed as handle 0.
   */
  public ConnectedPDF(ConnectedPDF other) {
    this(ConnectedPDFModuleJNI.new_ConnectedPDF__SWIG_3(ConnectedPDF.getCPtr(other), other), true);
  }
  
  /**
   * Unlike most methods here, this declares no PDFException.
   */
  public boolean isEmpty() {
    return ConnectedPDFModuleJNI.ConnectedPDF_isEmpty(swigCPtr, this);
  }
  
  public boolean isCPDF() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_isCPDF(swigCPtr, this);
  }
  
  public boolean isCDRM() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_isCDRM(swigCPtr, this);
  }
  
  public boolean isOwner() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_isOwner(swigCPtr, this);
  }
  
  /**
   * Each call wraps the returned native document in a new owning PDFDoc, so every returned PDFDoc
   * must be released on its own.
   */
  public PDFDoc getDocument() throws PDFException {
    return new PDFDoc(ConnectedPDFModuleJNI.ConnectedPDF_getDocument(swigCPtr, this), true);
  }
  
  /**
   * Replaces the token held by the native object.
   */
  public void setUserToken(String refreshed_user_token) throws PDFException {
    ConnectedPDFModuleJNI.ConnectedPDF_setUserToken(swigCPtr, this, refreshed_user_token);
  }
  
  public String getUserToken() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getUserToken(swigCPtr, this);
  }
  
  public String getContentKey() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getContentKey(swigCPtr, this);
  }
  
  /**
   * Converts through native code; the int status is returned unchanged and its meaning is defined
   * there.
   */
  public int convertToCPDF(String path, String doc_display_name) throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_convertToCPDF(swigCPtr, this, path, doc_display_name);
  }
  
  /**
   * Path-based overload; the reader-based overload below takes the source through a
   * FileReaderCallback instead.
   */
  public int convertToCDRM(String path, String doc_display_name, String file_password) throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_convertToCDRM__SWIG_0(swigCPtr, this, path, doc_display_name, file_password);
  }
  
  public int convertToCDRM(String doc_dispaly_name, FileReaderCallback file_reader, String file_password) throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_convertToCDRM__SWIG_1(swigCPtr, this, doc_dispaly_name, FileReaderCallback.getCPtr(file_reader), file_reader, file_password);
  }
  
  public int removeCDRM() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_removeCDRM(swigCPtr, this);
  }
  
  public int setACL(String acl_list) throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_setACL(swigCPtr, this, acl_list);
  }
  
  public String getACL() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getACL(swigCPtr, this);
  }
  
  public String getDocURI() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getDocURI__SWIG_1(swigCPtr, this);
  }
  
  public String getVersionID() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getVersionID(swigCPtr, this);
  }
  
  public String refreshVersionID() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_refreshVersionID(swigCPtr, this);
  }
  
  public String getEndpoint() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getEndpoint(swigCPtr, this);
  }
  
  public String getOwnerEmail() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getOwnerEmail(swigCPtr, this);
  }
  
  public String getOwnerName() throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_getOwnerName(swigCPtr, this);
  }
  
  /**
   * Path-based save; the overload below streams output through a FileWriterCallback, whose handle
   * and wrapper are both passed.
   */
  public boolean saveAs(String file_path) throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_saveAs__SWIG_0(swigCPtr, this, file_path);
  }
  
  public boolean saveAs(FileWriterCallback file_writer) throws PDFException {
    return ConnectedPDFModuleJNI.ConnectedPDF_saveAs__SWIG_1(swigCPtr, this, FileWriterCallback.getCPtr(file_writer), file_writer);
  }
  
}
