package com.mimeren.bookshelfCore;

/**
 * The Callback class. Forwards callbacks to the registered handler, if any.
 */
public class Callback {

    private CallbackHandler callbackHandler = null;

    Callback() {
    }

    /**
     * This is a method, not a constructor, despite its name. It returns -1 when no handler is set.
     */
    public long Callback(CallbackType type, Handle handle) {
        if (callbackHandler != null) {
            return callbackHandler.Run(type, handle);
        }
        return -1;
    }

    public void SetCallbackHandler(CallbackHandler callbackHandler) {
        this.callbackHandler = callbackHandler;
    }
}
