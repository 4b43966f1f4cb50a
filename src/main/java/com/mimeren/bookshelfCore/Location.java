package com.mimeren.bookshelfCore;

/**
 * Basic information needed to obtain a location: a URL, a content type,
 * a size in bytes and the next location in a linked list.
 *
 */
public class Location {
	
	/** content type, or empty string if none supplied*/
	private final  byte[] contentType;
	/** Url to use for obtaining the location*/
	private final  byte[] url;
	/** True if Location is part or all available locally*/
	private final boolean availableLocally;
	/** Size in bytes of location*/
	private final int size;
	/** Next item in a linked list of locations*/
	private final Location next;
	/** Internal implementation data*/
    private final long location_impl_ptr;

	/**
	 * Shallow copy: the next link is shared, so both objects lead into the same list.
	 */
	public Location(Location o){
		contentType = o.contentType;
		url = o.url;
		availableLocally = o.availableLocally;
		size = o.size;
		next = o.next;
		location_impl_ptr = o.location_impl_ptr;
	}

	/**
	 * Empty content type and URL, size 0, not available locally, and the end of the list.
	 */
	public Location(){
		this(Util.StringToByteArray(""), Util.StringToByteArray(""), false, 0, null);
	}

	/**
	 * The internal pointer always starts at 0 here. Size is an int, so a size above 2^31-1 bytes
	 * cannot be held.
	 */
	public Location(byte[] ct, byte[] url, boolean availableLocally, int size, Location next){
		super();
		this.contentType = ct;
		this.url = url;
		this.availableLocally = availableLocally;
		// Not checked; a negative size is stored as given.
		this.size = size;
		this.next = next;
		this.location_impl_ptr = 0;
	}
	
	/** Get content type, or empty string if none supplied*/
	public byte[] GetContentType() {return this.contentType;}
	
	/** Get Url to use for obtaining the location*/
	public byte[] GetUrl() {return this.url;}
	
	/** Get boolean availableLocally indicating if Location is part or all available locally or not*/
	public boolean GetAvailableLocally() {return this.availableLocally;}
	
	/** Get Size in bytes of location*/
	public int GetSize() {return this.size;}
	
	/** Get next item in a linked list of locations*/
	public Location GetNext() {return this.next;}
   
};
