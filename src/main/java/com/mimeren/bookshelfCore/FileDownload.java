package com.mimeren.bookshelfCore;

/**
 * Class containing information about filedownload operation
 *
 */
public class FileDownload {
	/** Url that was downloaded*/
	private byte[] url;
	/** Path to file that was downloaded*/
	private byte[] outfile;
	/** Operation handle*/
	private Handle handle;
	/** Download status*/
	private int status;
	/** progress value*/
	private double progress;
	/** Message value*/
	private byte[] message;
	private long filedownload_impl_ptr;

	public FileDownload(){
		url = Util.StringToByteArray("");
		outfile = Util.StringToByteArray("");
		handle = null;
		// -1 maps to no DownloadStatus, so DownloadStatus() returns null until a real status is
		// stored.
		status = -1;
		progress = 0;
		message = Util.StringToByteArray("");
	}

	/**
	 * Shallow copy: the arrays and the handle are shared with o.
	 */
	public FileDownload(FileDownload o){
		url = o.url;
		outfile = o.outfile;
		handle = o.handle;
		status = o.status;
		progress = o.progress;
		message = o.message;
	}

	public byte[] GetUrl(){return this.url;}
	public byte[] GetOutFile(){return this.outfile;}
	public Handle GetHandle(){return this.handle;}
	/**
	 * Null for any stored status outside 0 to 6.
	 */
	public DownloadStatus DownloadStatus(){return DownloadStatus.GetValue(this.status);}
	public double GetProgress(){return this.progress;}
	public byte[] GetMessage(){return this.message;}

};
