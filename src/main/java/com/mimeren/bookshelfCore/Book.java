/*
 * Holds one book's metadata as a node in a chain. Text fields are raw byte arrays, and there are
 * references to a Location, a MetaNvp, a Handle and the following Book. Every field is final and
 * the class has only getters, so a Book's references cannot be reassigned once it is built. The
 * arrays and objects those references point to are shared, though, and anyone holding them can
 * still change them. A list of books is walked by calling GetNext on each node in turn.
 */
package com.mimeren.bookshelfCore;

public class Book {

    private final byte[] id;
    private final byte[] title;
    private final byte[] author;
    private final byte[] edition;
    private final byte[] language;
    private final byte[] contentProviderId;
    private final Location location;
    private final boolean availableLocally;
    private final byte[] localId;
    private final byte[] thumbnail;
    private final byte[] description;
    private final MetaNvp metaNvp;
    private final Handle handle;
    /**
     * Link to the next Book in a chain; the default constructor leaves it null, and only a
     * constructor can set it.
     */
    private final Book next;
    /**
     * No getter exposes this value; the constructors here set it to 0, except the copy
     * constructor, which carries the source's value over.
     */
    private final long book_impl_ptr;
    /**
     * Passed through unchanged as a raw int; the default constructor sets it to 0.
     */
    private final int availableBookActions;

    /**
     * Shallow copy: the new Book shares every array and object reference with the source, so
     * writing into a byte array of one shows in the other. A null argument throws
     * NullPointerException on the first field read.
     */
    public Book(Book book) {
        this.id = book.id;
        this.title = book.title;
        this.author = book.author;
        this.edition = book.edition;
        this.language = book.language;
        this.contentProviderId = book.contentProviderId;
        this.location = book.location;
        this.availableLocally = book.availableLocally;
        this.localId = book.localId;
        this.thumbnail = book.thumbnail;
        this.description = book.description;
        this.metaNvp = book.metaNvp;
        this.handle = book.handle;
        this.next = book.next;
        this.book_impl_ptr = book.book_impl_ptr;
        this.availableBookActions = book.availableBookActions;
    }

    /**
     * Each text field is filled by its own Util.StringToByteArray call, while location, metaNvp,
     * handle and next stay null, so callers of those four getters must check for null.
     */
    public Book() {
        this.id = Util.StringToByteArray("");
        this.title = Util.StringToByteArray("");
        this.author = Util.StringToByteArray("");
        this.edition = Util.StringToByteArray("");
        this.language = Util.StringToByteArray("");
        this.contentProviderId = Util.StringToByteArray("");
        this.location = null;
        this.availableLocally = false;
        this.localId = Util.StringToByteArray("");
        this.thumbnail = Util.StringToByteArray("");
        this.description = Util.StringToByteArray("");
        this.metaNvp = null;
        this.handle = null;
        this.next = null;
        this.book_impl_ptr = 0;
        this.availableBookActions = 0;
    }

    /**
     * Stores each argument as given, without copying arrays or checking for null; passing an
     * existing Book as next places the new Book in front of that chain.
     */
    public Book(byte[] id, byte[] title, byte[] author, byte[] edition, byte[] language, byte[] contentProviderId, Location location, boolean availableLocally, byte[] localId, byte[] thumbnail, byte[] description, MetaNvp metaNvp, Handle handle, Book next, int availableBookActions) {
        this.id = id;
        this.title = title;
        this.author = author;
        this.edition = edition;
        this.language = language;
        this.contentProviderId = contentProviderId;
        this.location = location;
        this.availableLocally = availableLocally;
        this.localId = localId;
        this.thumbnail = thumbnail;
        this.description = description;
        this.metaNvp = metaNvp;
        this.handle = handle;
        this.next = next;
        // Unlike the copy constructor, this constructor always starts book_impl_ptr at 0, whatever
        // the other arguments are.
        this.book_impl_ptr = 0;
        this.availableBookActions = availableBookActions;
    }

    /**
     * Returns the stored array itself rather than a copy, as the other byte-array getters do, so
     * changes made through the result change this Book.
     */
    public byte[] GetId() {
        return id;
    }

    public byte[] GetTitle() {
        return title;
    }

    public byte[] GetAuthor() {
        return author;
    }

    public byte[] GetEdition() {
        return edition;
    }

    public byte[] GetLanguage() {
        return language;
    }

    public byte[] GetContentProviderId() {
        return contentProviderId;
    }

    /**
     * Returns the single stored Location reference, which is null for a default-built Book.
     */
    public Location GetLocations() {
        return location;
    }

    public boolean GetAvailableLocally() {
        return availableLocally;
    }

    public byte[] GetLocalId() {
        return localId;
    }

    public byte[] GetThumbnail() {
        return thumbnail;
    }

    public byte[] GetDescription() {
        return description;
    }

    public MetaNvp GetMetaNvp() {
        return metaNvp;
    }

    public Handle GetHandle() {
        return handle;
    }

    public Book GetNext() {
        return next;
    }
    
    public int GetAvailableBookActions() {
        return availableBookActions;
    }
}
