/*
 * Passes a byte-array result to a handler that can be replaced.
 */
package com.mimeren.bookshelfCore;

public class JSResultCallback {
	
	private JSResultCallbackHandler cbh;
	
	public JSResultCallback(){
		cbh = null;
	}
	
	public JSResultCallback(JSResultCallbackHandler cbh){
		this.cbh = cbh;
	}
	
	public void SetJSResultCallbackHandler(JSResultCallbackHandler cbh){
		this.cbh = cbh;
	}
	
	/**
	 * With no handler set the call does nothing, unlike the EvalJS and LoadResource wrappers.
	 */
	public void JSResultCallback(byte[] arg1){
		if(this.cbh != null)
			this.cbh.run(arg1);
	}
}
