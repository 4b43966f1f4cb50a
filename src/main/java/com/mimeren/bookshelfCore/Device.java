package com.mimeren.bookshelfCore;

/**
 * Holds information about a device available on the system.
 *
 */
public class Device {

	public enum DeviceType {
		Readable(1), ///< Readable device
		Writable(2), ///< Writable device
		CdRom(17), ///< Cd Rom device
		RemovableDevice(35), ///< Removable device
		;


		private final long flagValue;

		private DeviceType(int value)
		{
			flagValue = value;
		}

		/**
		 * Exact match on the mask, not a bit test: a value with several bits set, such as 3,
		 * returns null.
		 */
		public static DeviceType getValue(int mask){
			switch(mask){
			case 1: return Readable;
			case 2: return Writable;
			case 16: case 17: return CdRom;
			case 32: case 35: return RemovableDevice;
			default: return null;
			}
		}
	}

	/** User visible name of device */
	private byte[] displayName;
	/** Available storage space in bytes low*/
	private int availableSizeLow;
	/** Available storage space in bytes high*/
	private int availableSizeHigh;
	/** Total storage space in bytes low*/
	private int totalSizeLow;
	/** Total storage space in bytes high*/
	private int totalSizeHigh;
	/** Device identifier */
	private byte[] idString;
	/** Supplied type flags */
	private int type;
	/** Next device in linked list */
	private Device next;
	/** Internal implementation */
	private long device_impl_ptr;

	public Device(){
		displayName = Util.StringToByteArray("");
		// Sizes are kept as two ints, low and high. Read as one unsigned 64-bit count, the low
		// half must be masked, e.g. ((long)high << 32) | (low & 0xFFFFFFFFL), because a low half
		// above 2^31-1 reads as negative.
		availableSizeLow = 0;
		availableSizeHigh = 0;
		totalSizeLow = 0;
		totalSizeHigh = 0;
		idString = Util.StringToByteArray("");
		next = null;
		// -1 matches no getValue case, so a default Device reports a null type.
		type = -1;
		device_impl_ptr = 0;
	}

	/**
	 * Shallow copy: the next link is shared, so the copy leads into the same device list.
	 */
	public Device(Device o){
		displayName = o.displayName;
		availableSizeLow = o.availableSizeLow;
		availableSizeHigh = o.availableSizeHigh;
		totalSizeLow = o.totalSizeLow;
		totalSizeHigh = o.totalSizeHigh;
		idString = o.idString;
		next = o.next;
		type = o.type;
		device_impl_ptr = o.device_impl_ptr;
	}	

	/** Get user visible name of device */
	public byte[] GetDisplayName(){return this.displayName;}
	/** Get device identifier */
	public byte[] GetIdString(){return this.idString;}
	/** Get Available storage space in bytes low*/
	public int GetAvailableSizeLow(){return this.availableSizeLow;}
	/** Get Available storage space in bytes high*/
	public int GetAvailableSizeHigh(){return this.availableSizeHigh;}
	/** Get Total storage space in bytes low*/
	public int GetTotalSizeLow(){return this.totalSizeLow;}
	/** Get Total storage space in bytes high*/
	public int GetTotalSizeHigh(){return this.totalSizeHigh;}
	/** Get Next device in the list*/
	public Device GetNextDevice(){return this.next;}
	/** Get Device Type*/
	public DeviceType GetDeviceType(){
		// Null when the stored type is not exactly one of the mapped mask values.
		return DeviceType.getValue(type);
	}
};
