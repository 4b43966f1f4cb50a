/*
 * Carries the outcome of a book action as a type code, a status code and a byte-array message, all
 * fixed at construction. The copy constructor shares the message array, and the no-argument
 * constructor leaves the message null rather than empty.
 */
package com.mimeren.bookshelfCore;

public class BookActionResult {

    private final int type;
    private final int status;
    private final byte[] message;

    public BookActionResult(BookActionResult bookActionResult) {
        this.type = bookActionResult.type;
        this.status = bookActionResult.status;
        this.message = bookActionResult.message;
    }

    public BookActionResult() {
        this.type = 0;
        this.status = 0;
        this.message = null;
    }

    public BookActionResult(int type, int status, byte[] message) {
        this.type = type;
        this.status = status;
        this.message = message;
    }

    public int GetType() {
        return type;
    }

    public int GetStatus() {
        return status;
    }

    public byte[] GetMessage() {
        return message;
    }
}
