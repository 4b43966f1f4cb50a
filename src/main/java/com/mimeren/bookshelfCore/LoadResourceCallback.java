/*
 * Forwards the bytes of a loaded resource to a handler that can be replaced.
 */
package com.mimeren.bookshelfCore;

public class LoadResourceCallback {

	private LoadResourceCallbackHandler cbh;

	public LoadResourceCallback() {
		cbh = null;
	}

	public LoadResourceCallback(LoadResourceCallbackHandler cbh) {
		this.cbh = cbh;
	}

	public void SetLoadResourceCallbackHandler(LoadResourceCallbackHandler cbh) {
		this.cbh = cbh;
	}

	/**
	 * With no handler set, for example after the no-argument constructor, this throws
	 * NullPointerException.
	 */
	public void LoadResourceCallback(byte[] result) {
		this.cbh.run(result);
	}

}
