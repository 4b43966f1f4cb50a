/*
 * Pairs a Book with a Handle. Neither constructor accepts values, so from this code the pair is
 * either both null or copied from another BookHandle, in which case it shares that object's
 * references.
 */
package com.mimeren.bookshelfCore;

public class BookHandle {

    private Book book;
    private Handle handle;
    private long bookhandle_impl_ptr;

    public BookHandle() {
        book = null;
        handle = null;
        bookhandle_impl_ptr = 0;
    }

    public BookHandle(BookHandle bookHandle) {
        this.book = bookHandle.book;
        this.handle = bookHandle.handle;
        this.bookhandle_impl_ptr = bookHandle.bookhandle_impl_ptr;
    }

    public Book GetBook() {
        return book;
    }

    public Handle GetHandle() {
        return handle;
    }
}
