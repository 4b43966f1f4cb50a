/*
 * Holds a bookmark's id and text as byte arrays, plus a link to the next Bookmark in a chain. Id
 * and text can be replaced through setters. Next can only come from the copy constructor, which
 * shares all references with its source, so a default-built Bookmark always ends a chain.
 */
package com.mimeren.bookshelfCore;

public class Bookmark {

    private byte[] id;
    private byte[] text;
    private Bookmark next;
    private long bookmark_impl_ptr;

    public Bookmark() {
        id = Util.StringToByteArray("");
        text = Util.StringToByteArray("");
        next = null;
        bookmark_impl_ptr = 0;
    }

    public Bookmark(Bookmark bookmark) {
        this.id = bookmark.id;
        this.text = bookmark.text;
        this.next = bookmark.next;
        this.bookmark_impl_ptr = bookmark.bookmark_impl_ptr;
    }

    public byte[] GetId() {
        return id;
    }

    /**
     * Stores the caller's array itself, so later writes into it change this bookmark's id.
     */
    public void SetId(byte [] id) {
        this.id = id;
    }

    public byte[] GetText() {
        return text;
    }

    public void SetText(byte [] text) {
        this.text = text;
    }

    public Bookmark GetNext() {
        return next;
    }
}
