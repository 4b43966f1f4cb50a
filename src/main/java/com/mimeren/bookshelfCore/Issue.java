package com.mimeren.bookshelfCore;

import java.util.Arrays;

/**
 * Basic information about a single Magazine Issue
 * 
 */
public class Issue {
	
	private final byte[] id;
	private final byte[] name;
	private final byte[] edition;
	private final byte[] publicationDate;
	private final boolean availableLocally;
	private final Handle handle;
	private final Location location;
	private final MetaNvp metaNvp;
	private final Issue next;
	private final long issue_impl_ptr;
	
	
	/**
	 * Shallow copy: the arrays, handle, location, metadata list and next link are shared with o.
	 */
	public Issue(Issue o){
		id = o.id;
		name = o.name;
		edition = o.edition;
		publicationDate = o.publicationDate;
		availableLocally = o.availableLocally;
		handle = o.handle;
		location = o.location;
		metaNvp = o.metaNvp;
		next = o.next;
		issue_impl_ptr = o.issue_impl_ptr;
	}

    /**
     * Empty strings, not available locally, and no handle, location, metadata or next issue.
     */
    public Issue(){
    	this(Util.StringToByteArray(""),Util.StringToByteArray(""), Util.StringToByteArray(""), Util.StringToByteArray(""), false, null, null, null, null);
    }
    
    /**
     * The internal pointer always starts at 0 here.
     */
    public Issue(byte[] id, byte[] name, byte[] edition, byte[] publicationDate, boolean availableLocally, Handle handle, Location location, MetaNvp metaNvp, Issue next){
	super();
	this.id = id;
	this.name = name;
	this.edition = edition;
	this.publicationDate = publicationDate;
	this.availableLocally = availableLocally;
	this.handle = handle;
	this.location = location;
	this.metaNvp = metaNvp;
	this.next = next;
	this.issue_impl_ptr = 0;
    }
    
    /** Get identifier string for this Issue*/ 
    public byte[] GetId(){return this.id;}
    /** Get name of the Issue to display to the user*/
    public byte[] GetName(){return this.name;}
    /** Get edition string */
    public byte[] GetEdition(){return this.edition;}
    /** Get date of publication*/
    public byte[] GetPublicationDate(){return this.publicationDate;}
    /** True if Issue is available locally*/
    public boolean GetAvailableLocally(){return this.availableLocally;}
    /** Issue handle*/
    public Handle GetHandle(){return this.handle;}
    /** Top level location*/
    public Location GetLocation(){return this.location;}
    /** First entry in list of meta/nvp entries*/
    public MetaNvp GetMetaNvp ()  {return this.metaNvp;}
    /** Next item in the linked list of issues*/
    public Issue GetNext(){return this.next;}
	
	/** Returns the value of the first meta/nvp entry with the given name, or null if none matches */
	static public byte[] getNvp(Issue o, byte[] name){
		// A null issue or an empty metadata list returns null, the same result as no match.
		if(o == null)
			return null;
		MetaNvp nvp = o.metaNvp;
		if(nvp == null)
			return null;
		while(nvp != null){
			// Compares byte contents, not references. Arrays.equals is true for two nulls, so a
			// null name matches an entry whose name is null.
			if(Arrays.equals(nvp.GetName(), name)){
				// The first match wins and later entries with the same name are never reached. A
				// null return cannot tell a missing name from an entry whose value is null.
				return nvp.GetValue();
			}
			nvp = nvp.GetNext();
		}
		return null;
	}
}
