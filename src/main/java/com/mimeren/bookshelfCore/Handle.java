/*
 * Identifies an operation by a type and an id; a handle counts as valid only when its type is
 * nonzero.
 */
package com.mimeren.bookshelfCore;

/**
 * Utility class to manage handles returned by various operations.
 *
 */

public class Handle {
    private int handleId;
	private int handleType;

	public Handle(Handle o){
		handleId = o.handleId;
		handleType = o.handleType;
	}
	
	/**
	 * The type comes first and the id second, the reverse of the field order.
	 */
	public Handle(int t, int id){
		handleId = id;
		handleType = t;
	}
	
	public Handle(){
		handleId = 0;
		handleType = 0;
	}
    
	public boolean isValid(){return handleType != 0;}
    public int GetId(){ return handleId;}
	public int GetType(){ return handleType;}	
}
