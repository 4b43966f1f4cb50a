/*
 * Receives the events that Callback forwards; Callback returns -1 itself when no handler is set.
 */
package com.mimeren.bookshelfCore;

public interface CallbackHandler {

    public abstract long Run(CallbackType type, Handle handle);
}
