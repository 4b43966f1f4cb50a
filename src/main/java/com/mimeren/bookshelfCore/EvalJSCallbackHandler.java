/*
 * Receives a content provider type code and the provider ids as byte arrays.
 */
package com.mimeren.bookshelfCore;

public interface EvalJSCallbackHandler {
	public void run(int cpType, byte[][] contentProviderId);
}
