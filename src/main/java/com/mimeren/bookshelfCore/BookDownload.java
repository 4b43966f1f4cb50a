/*
 * Holds a snapshot of one book download: the Book, its Location and Handle, a raw int status, a
 * progress value and a message. The fields are not final, but nothing here reassigns them after
 * construction. The copy constructor shares every reference with its source.
 */
package com.mimeren.bookshelfCore;

public class BookDownload {

    private Book book;
    private Location location;
    private Handle handle;
    private int status;
    private double progress;
    private byte[] message;
    private long bookdownload_impl_ptr;

    public BookDownload() {
        book = null;
        location = null;
        handle = null;
        // The value -1 is what BookDownloadStatus hands to DownloadStatus.GetValue for a
        // default-built object; what it maps to is decided there.
        status = -1;
        progress = 0.0;
        message = Util.StringToByteArray("");
        bookdownload_impl_ptr = 0;
    }

    public BookDownload(BookDownload bookDownload) {
        this.book = bookDownload.book;
        this.location = bookDownload.location;
        this.handle = bookDownload.handle;
        this.status = bookDownload.status;
        this.progress = bookDownload.progress;
        this.message = bookDownload.message;
        this.bookdownload_impl_ptr = bookDownload.bookdownload_impl_ptr;
    }

    public BookDownload(Book book, Location location, Handle handle, int status, double progress, byte[] message) {
        this.book = book;
        this.location = location;
        this.handle = handle;
        this.status = status;
        this.progress = progress;
        this.message = message;
        // Only the copy constructor can give bookdownload_impl_ptr a value other than 0, and no
        // getter exposes it.
        this.bookdownload_impl_ptr = 0;
    }

    public Book GetBook() {
        return book;
    }

    public Location GetLocation() {
        return location;
    }

    /**
     * Converts the stored int on every call instead of caching the enum, so repeated calls repeat
     * the lookup.
     */
    public DownloadStatus BookDownloadStatus() {
        return DownloadStatus.GetValue(status);
    }

    public double GetProgress() {
        return progress;
    }

    public byte[] GetMessage() {
        return message;
    }

    public Handle GetHandle() {
        return handle;
    }
}
