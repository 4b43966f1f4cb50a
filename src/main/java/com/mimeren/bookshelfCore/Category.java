package com.mimeren.bookshelfCore;

/**
 * A Category holds a name, also a list of Category to allow for a tree structure.
 * 
 */
public class Category {

	/** Category name*/
	private final byte[] name;
	
	/** Category filter*/
	private final byte[] filter;
	
	/** Render information*/
	private final RenderInfo renderInfo;
	
	/** First child Category, if any, NULL otherwise */
	private final Category firstChild;
	
	/** Next category at the same level*/
	private final Category next;
	
	/* internal implementation*/
	private final long category_impl_ptr;
	
	/**
	 * Shallow copy: the byte arrays, render info and the child and sibling references are shared
	 * with o, not duplicated, and the internal pointer value is carried over as is.
	 */
	public Category(Category o){
		name = o.name;
		filter = o.filter;
		renderInfo = o.renderInfo;
		firstChild = o.firstChild;
		next = o.next;
		category_impl_ptr = o.category_impl_ptr;
	}
	
	/**
	 * Empty name and filter, with no render info, no children and no next sibling.
	 */
	public Category(){
		this(Util.StringToByteArray(""),Util.StringToByteArray(""), null, null, null);
	}
	
	/**
	 * The internal pointer always starts at 0 here; only the copy constructor carries another
	 * value over.
	 */
	public Category(byte[] name, byte[] filter, RenderInfo renderInfo, Category firstChild, Category next){
		super();
		this.name = name;
		this.filter = filter;
		this.renderInfo = renderInfo;
		this.firstChild = firstChild;
		this.next = next;
		this.category_impl_ptr = 0;
	}

	public byte[] GetName() {
		return name;
	}

	public byte[] GetFilter() {
		return filter;
	}

	public RenderInfo GetRenderInfo() {
		return renderInfo;
	}

	public Category GetFirstChild() {
		return firstChild;
	}

	public Category GetNext() {
		return next;
	}	
}
