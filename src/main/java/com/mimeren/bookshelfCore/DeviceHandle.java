/*
 * Pairs the head of a Device linked list with an operation Handle, both null until set by other
 * code.
 */
package com.mimeren.bookshelfCore;

public class DeviceHandle {

	/** Internal implementation */
	private long devicehandle_impl_ptr;
	/** First device in linked list */
	private Device firstDevice;
	/** Operation handle */
	private Handle handle;

	public DeviceHandle(){
		firstDevice = null;
		handle = null;
	}
	
	/**
	 * Copies references only, so the copy shares the same Device list and Handle.
	 */
	public DeviceHandle(DeviceHandle o){
		firstDevice = o.firstDevice;
		handle = o.handle;
	}
	
	public Device GetFirstDevice(){return this.firstDevice;}
	public Handle GetHandle(){return this.handle;}
}
