/*
 * Forwards a content provider type and an array of provider ids to a handler that can be replaced.
 */
package com.mimeren.bookshelfCore;

public class EvalJSCallback {

	private EvalJSCallbackHandler cbh;

	public EvalJSCallback() {
		cbh = null;
	}

	public EvalJSCallback(EvalJSCallbackHandler cbh) {
		this.cbh = cbh;
	}

	public void SetEvalJSCallbackHandler(EvalJSCallbackHandler cbh) {
		this.cbh = cbh;
	}

	/**
	 * Throws NullPointerException if no handler has been set.
	 */
	public void EvalJSCallback(int cpType, byte[][] contentProviderId) {
		this.cbh.run(cpType, contentProviderId);
	}

}
