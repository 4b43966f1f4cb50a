/*
 * Serves a byte array as a readable stream with a cursor: getBytes copies the next range and
 * advances position, and seek moves the cursor from the start, the current point or the end.
 * getData calls loadDataFromCache when the array is empty, and getBytes calls clearDataFromMemory
 * once the end is passed. Here both hooks do nothing and return true; as protected methods they
 * can be overridden to page data in and out.
 */
package com.dorlelio.easyreader.model.book_reader_streaming;

import com.dorlelio.easyreader.utils.StringUtils;

import java.util.Arrays;

@SuppressWarnings({"unused"})
public class ReaderStream {



	private byte[] data;
	protected int position;


	protected ReaderStream(){
		//do nothing
	}

	public ReaderStream(String value){
		setData(StringUtils.toA(value));
	}

	public ReaderStream(byte[] value){
		this.data = value;
		setData(data);
	}

	protected byte[] getData() {
		if (data != null && data.length == 0)
			loadDataFromCache();
		return data;
    }

    protected void setData(byte[] value) {
		this.data = value;
    }

	protected int getDataSize(){
		if (data != null)
			return data.length;
		else
			return 0;
	}

	public byte[] getBytes(int length){
		// copyOfRange pads with zeros past the end, so reading 10 bytes at position 95 of 100
		// returns 5 data bytes and 5 zeros, and position becomes 105.
		byte[] nextbytes = Arrays.copyOfRange(getData(), position, position + length);
		position += length;
		// The length check keeps an empty array from triggering the clear hook.
		if (position >= data.length && data.length != 0){
			clearDataFromMemory();
		}
		return nextbytes;
	}

	public boolean isOpen() {
		return getLength() > 0;
	}

	public void close() {
		position = 0;
	}

	public int getPosition() {
		return position;
	}

	public int getLength() {
        return getData().length;
    }

    private final static int Begin = 0;
    private final static int Current = 1;
    private final static int End = 2;
	// The offset is cast to int, and no bounds are checked. Any from value other than 0, 1 or 2
	// leaves position unchanged, and true is returned in every case. With End, the offset counts
	// back from the length: offset 10 on 100 bytes gives position 90.
	public boolean seek(long offset, int from) {
        int newPosition = (int) offset;

        switch (from) {
            case Begin: position = newPosition;
                break;
            case Current: position += newPosition;
                break;
            case End: position = getLength() - newPosition;
                break;
        }
        return true;
    }

	// Free up memory, e.g. when stream has ended so it's no longer needed
	protected boolean clearDataFromMemory() {
		return true;
	}

	// Load cached data into memory
	protected boolean loadDataFromCache() {
		return true;
	}
}
