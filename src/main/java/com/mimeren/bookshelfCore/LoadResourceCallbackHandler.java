/*
 * Receives the result bytes of a resource load as one array.
 */
package com.mimeren.bookshelfCore;

public interface LoadResourceCallbackHandler {
	public void run(byte[] arguments);
}
