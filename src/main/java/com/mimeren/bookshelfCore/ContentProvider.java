package com.mimeren.bookshelfCore;

/**
 * Contains summary information about a content provider
 *
 */
public class ContentProvider {

	/**
	 * Declaration order matters: the constructor stores ordinal() and GetContentProviderType maps
	 * it back through GetValue, so reordering constants changes what stored values mean.
	 */
	public enum ContentProviderType {
		typeNotSupported, ///< Content provider type is not supported
		typeBooks, ///< Content provider for books
		typeMagazine ///< Content provider for magazines
		
		;
		
		/**
		 * Maps 0 to 2 in declaration order; any other value returns null.
		 */
		public static ContentProviderType GetValue(int val){
			switch(val){
				case 0: return typeNotSupported;
				case 1: return typeBooks;
				case 2: return typeMagazine;
			}
			return null;
		}
	}
	
	/**
	 * Uses the same ordinal round trip as ContentProviderType; keep the GetValue cases in step
	 * with the declaration order.
	 */
	public enum LoginStatus {
	LoginNotRequired, ///< Login to this content provider is not required
	LoginRequired, ///< Login to this content provider is required
	LoggedIn, ///< We are currently logged in to this content provider
	LoginCached ///< This content provider has supplied a cached username
	;
	
		/**
		 * Maps 0 to 3; anything else returns null, so GetLoginStatus can return null.
		 */
		public static LoginStatus GetValue(int val){
			switch(val){
				case 0: return LoginNotRequired;
				case 1: return LoginRequired;
				case 2: return LoggedIn;
				case 3: return LoginCached;
			}
			return null;
		}
	}
	
	/** Display name for the content provider*/
	private final byte[] name ;

	/** Identifier string for the content provider */
	private final byte[] id;

	/** True if ContentProvider is enabled by default*/
	private final boolean defaultEnabled;

	/** Login Status */
	private final int loginStatus;
	
	/** Cached username */
	private final byte[] cachedUsername;

	/** Next content provider in the List*/
	private final ContentProvider nextContentProvider;

	/** Content provider root category */
	private final Category rootCategory;

	/** Content provider type*/
	private final int contentProviderType;

	/* Internal implementation */
	private final long cp_impl_ptr;

	/**
	 * Shallow copy: arrays, the next provider and the category tree are shared with o.
	 */
	public ContentProvider(ContentProvider o){
		name = o.name;
		id = o.id;
		defaultEnabled = o.defaultEnabled;
		loginStatus = o.loginStatus;
		cachedUsername = o.cachedUsername;
		nextContentProvider = o.nextContentProvider;
		rootCategory = o.rootCategory;
		contentProviderType = o.contentProviderType;
		cp_impl_ptr = o.cp_impl_ptr;
	}

	public ContentProvider(){		
		this(Util.StringToByteArray(""),Util.StringToByteArray(""), false, LoginStatus.LoginNotRequired, Util.StringToByteArray(""), null, null, ContentProviderType.typeNotSupported);
	}

	/**
	 * Enums are stored as their ordinals, so a null loginStatus or contentProviderType throws
	 * NullPointerException here.
	 */
	public ContentProvider(byte[] name, byte[] id, boolean defaultEnabled, LoginStatus loginStatus, byte[] cachedUserName, ContentProvider nextContentProvider, Category rootCategory, ContentProviderType contentProviderType  ){
		super();
		this.name = name;
		this.id = id;
		this.defaultEnabled = defaultEnabled;
		// For example, LoggedIn is stored as 2 and read back by LoginStatus.GetValue(2).
		this.loginStatus = loginStatus.ordinal();
		this.cachedUsername = cachedUserName;
		this.nextContentProvider = nextContentProvider;
		this.rootCategory = rootCategory;
		this.contentProviderType = contentProviderType.ordinal();
		this.cp_impl_ptr = 0;
	}

	/** Get displayName for the content provider*/
	public byte[] GetName() {return this.name;}

	/** Get the identifier for the content provider*/
	public byte[] GetId() {return this.id;}

	/** Get whether ContentProvider is default enabled*/
	public boolean GetDefaultEnabled() {return this.defaultEnabled;}

	/** Get the LoginStatus */
	public LoginStatus GetLoginStatus() {return LoginStatus.GetValue(this.loginStatus);}

	/** Get the cached username */
	public byte[] GetCachedUserName() {return this.cachedUsername;}

	/** Get the next ContentProvider */
	public ContentProvider GetNextContentProviders() {return this.nextContentProvider;}

	/** Get the rootCategory*/
	public Category GetRootCategory() {return this.rootCategory;}

	/** Get the Content Provider Type*/
	public ContentProviderType GetContentProviderType() {return ContentProviderType.GetValue(this.contentProviderType);}
}
