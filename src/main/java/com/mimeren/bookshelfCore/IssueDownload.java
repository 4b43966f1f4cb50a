/*
 * Holds the state of one magazine issue download: the magazine and issue, remote and local
 * locations, a raw status code, progress, a message, a handle and an alternate start file. Only
 * the constructors set the fields, and getters read them; status is stored as an int and decoded
 * on each read.
 */
package com.mimeren.bookshelfCore;

/**
 * Class containing information about Issue download operation
 * 
 */
public class IssueDownload {
	
	/** Magazine information*/
	private Magazine magazine;
	/** Issue information*/
	private Issue issue;
	/** Location for downloading information*/
	private Location location;
	/** Local location*/
	private Location localLocation;
	/** status*/
	private int status;
	/** progress value*/
	private double progress;
	/** Message value*/
	private byte[] message;
	/** Operation handle*/
	private Handle handle;
	/** alternate start file*/
	private byte[] alternateStartFile;
	/** internal implementation*/
	private long issuedownload_impl_ptr;

	/**
	 * An empty download has status -1, which GetStatus maps to null, and empty byte arrays rather
	 * than null for the message and start file.
	 */
	public IssueDownload(){
		magazine = null;
		issue = null;
		location = null;
		localLocation = null;
		status = -1;
		progress = 0;
		message = Util.StringToByteArray("");
		handle = null;
		alternateStartFile = Util.StringToByteArray("");
		issuedownload_impl_ptr = 0;
	}
	
	/**
	 * Copies references, so both objects share the same Magazine, Issue, Locations, Handle and
	 * arrays.
	 */
	public IssueDownload(IssueDownload o){
		magazine = o.magazine;
		issue = o.issue;
		location = o.location;
		localLocation = o.localLocation;
		status = o.status;
		progress = o.progress;
		message = o.message;
		handle = o.handle;
		alternateStartFile = o.alternateStartFile;
		issuedownload_impl_ptr = o.issuedownload_impl_ptr;
	}
	
	public Magazine GetMagazine(){return this.magazine;}
	public Issue GetIssue(){return this.issue;}
	public Location GetLocation(){return this.location;}
	public Location GetLocalLocation(){return this.localLocation;}
	public DownloadStatus GetStatus(){return DownloadStatus.GetValue(this.status);}
	public double GetProgress(){return this.progress;}
	public byte[] GetMessage(){return this.message;}
	public Handle GetHandle(){return this.handle;}
	public byte[] GetAlternateStartFile(){return this.alternateStartFile;}
};
