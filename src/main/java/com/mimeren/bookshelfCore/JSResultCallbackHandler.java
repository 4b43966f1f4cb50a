/*
 * Receives the raw bytes of one result.
 */
package com.mimeren.bookshelfCore;

public interface JSResultCallbackHandler {
	public void run(byte[] arg);
}
