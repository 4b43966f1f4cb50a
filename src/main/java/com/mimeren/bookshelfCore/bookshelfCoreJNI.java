/*
 * Copies plugin libraries from a library directory into a plugin directory tree, then loads the
 * native bookshelfCoreJNI library, after which most methods forward to a private native method.
 * LoadLibrary stores both directories in static fields, copies each file whose name starts with
 * libplugins into a subfolder built from the underscore separated parts of its name, and only then
 * calls System.loadLibrary. Many native operations come in pairs: one call starts a request and
 * returns a Handle, and a matching get...Result or get... call turns that Handle into a result
 * object. The main method is a console test that builds InitParams with a callback handler and
 * calls initialize.
 */
package com.mimeren.bookshelfCore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class bookshelfCoreJNI {

	/**
	 * Library directory decoded from the bytes given to LoadLibrary, always ending in
	 * File.separator so file names can be appended directly; null until LoadLibrary runs.
	 */
	static private String bsLibraryDir;
	/**
	 * Root plugin directory, set by LoadLibrary with a trailing File.separator;
	 * getPluginDestination builds every plugin subfolder path on top of it.
	 */
	static private String bsPluginDir;

	/**
	 * Overwrites dst with the full contents of src, creating dst's parent folders and the file
	 * itself first if dst does not exist yet.
	 */
	static public void CopyFile(File src, File dst) throws IOException {

		// Creating the parent directories first lets the new empty file be created; an existing
		// dst skips this step and is reused.
		if (!dst.exists()) {
			File parent = dst.getParentFile();
			parent.mkdirs();
			dst.createNewFile();
		}

		FileChannel inChannel = null;
		FileChannel outChannel = null;
		try {
			inChannel = new FileInputStream(src).getChannel();
			// Opening a FileOutputStream truncates an existing dst, so no old bytes are left
			// beyond the copied length.
			outChannel = new FileOutputStream(dst).getChannel();
			// Copies into dst starting at position 0, up to the source size read at this moment.
			outChannel.transferFrom(inChannel, 0, inChannel.size());
		} finally {
			// Nested finally blocks close the output channel even if closing the input channel
			// throws.
			try {
				if (inChannel != null)
					inChannel.close();
			} finally {
				if (outChannel != null)
					outChannel.close();
			}
		}
	}

	// builds a sub directory path of pluginDir from the inner "_" separated parts of the file name
	private static String getPluginDestination(String pluginDir, String[] pluginFileNameSplitted) {

		// Example: "libplugins_a_b_libx.so" splits into four parts; the loop appends "a" and "b",
		// giving pluginDir + "a/b/"; with only two parts the loop runs zero times and pluginDir
		// itself is returned.
		StringBuilder b = new StringBuilder(pluginDir);
		// Starts at 1 and stops before the last index, so the leading "libplugins" part and the
		// trailing file name part are both left out of the path.
		for(int i=1;i<pluginFileNameSplitted.length-1;i++) {
			b.append(pluginFileNameSplitted[i]).append(File.separator);
		}
		return b.toString();
	}

	static public void LoadLibrary(byte[] pluginDir, byte[] libraryDir) throws IOException {

		// Both directories are decoded as UTF-8 and given a trailing separator, so later code can
		// concatenate file names onto them.
		bsPluginDir = new String(pluginDir,"UTF-8") + File.separator;
		bsLibraryDir = new String(libraryDir,"UTF-8") + File.separator;

		File bsPluginDirFile = new File(bsPluginDir);

		File lib = new File(bsLibraryDir);
		// mkdir creates only the final path level.
		if (!bsPluginDirFile.isDirectory())
			bsPluginDirFile.mkdir();

		if (lib.isDirectory()) {

			// listFiles returns null on an I/O error; in that case the native library is still
			// loaded, but no plugins are copied.
			File libs[] = lib.listFiles();
			if (libs == null)
			{
				System.loadLibrary("bookshelfCoreJNI");
				return;
			}

			for (File libTemp : libs) {

				String libName = libTemp.getName();
				// Only files whose names start with libplugins are copied; every other file in the
				// library directory is left alone.
				if (libName.startsWith("libplugins")) {
					// individual file copy
					String[] pluginFileNameSplitted = libName.split("_");
					// A name with no underscore splits into a single part and is skipped;
					// String.split also drops trailing empty parts, so a trailing "_" does not add
					// an empty segment.
					if (pluginFileNameSplitted.length > 1) {
						// The last underscore separated part becomes the copied file's name, e.g.
						// "libx.so" for "libplugins_a_b_libx.so".
						String finalPluginFileName = pluginFileNameSplitted[pluginFileNameSplitted.length-1];
						String pluginDirTr = getPluginDestination(bsPluginDir, pluginFileNameSplitted);
						// create directory if it doesnt exist
						File libTrDirFile = new File(pluginDirTr);
						// mkdirs creates all missing levels, since the subfolder path can be
						// several directories deep.
						if (!libTrDirFile.isDirectory())
							libTrDirFile.mkdirs();
						// file copy
						File source = new File(bsLibraryDir + libName);
						File dest = new File(pluginDirTr + finalPluginFileName);
						new File(bsPluginDir + finalPluginFileName);
						// An existing destination file is overwritten, so each call refreshes the
						// plugin copies from the library directory.
						CopyFile(source,dest);

					}

				}
			}
		}

		// Loading happens after every copy has finished, so the copied plugin files exist before
		// the native library is loaded.
		System.loadLibrary("bookshelfCoreJNI");
	}

	/**
	 * Each native method is an instance method; the public wrappers below create a new
	 * bookshelfCoreJNI on every call just to invoke it, so no per-instance state is involved.
	 */
	private native void bs_getVersion(Version version);
	/**
	 * Although an instance method, this ignores the receiver and calls the native method on a
	 * fresh instance; the result is written into the passed Version object.
	 */
	public void getVersion(Version version) { new bookshelfCoreJNI().bs_getVersion(version); }
	
	private native int bs_initialize(InitParams params);
	/**
	 * The int status from native initialization is returned unchanged to the caller.
	 */
	public static int initialize(InitParams params) { return new bookshelfCoreJNI().bs_initialize(params); }

	private native int bs_pumpMessages();
	public static int pumpMessages() { return new bookshelfCoreJNI().bs_pumpMessages(); }

	private native boolean bs_releaseHandle(Handle h);
	public static boolean releaseHandle(Handle h) { return new bookshelfCoreJNI().bs_releaseHandle(h); }
	
	private native ContentProvider bs_getContentProviders(Handle h);
	public static ContentProvider getContentProviders(Handle h) { return new bookshelfCoreJNI().bs_getContentProviders(h); }
	
	private native boolean bs_login(ContentProvider provider, byte[] username, byte[] password, boolean useCache);
	public static boolean login(ContentProvider provider, byte[] username, byte[] password, boolean useCache) { return new bookshelfCoreJNI().bs_login(provider,username,password,useCache); }
	
	private native boolean bs_loginCached(ContentProvider provider);
	public static boolean loginCached(ContentProvider provider) { return new bookshelfCoreJNI().bs_loginCached(provider); }
	
	private native Handle bs_search(SearchQuery query);
	/**
	 * The Handle returned natively is passed to the Handle constructor, and that wrapper is
	 * returned; getSearchResult later takes it to fetch the results.
	 */
	public static Handle search(SearchQuery query) { return new Handle(new bookshelfCoreJNI().bs_search(query)); }
	
	private native Handle bs_searchPath(byte[] path, long flags);
	public static Handle searchPath(byte[] path, long flags) { return new Handle(new bookshelfCoreJNI().bs_searchPath(path,flags)); }
	
	private native SearchResult bs_getSearchResult(Handle h);
	/**
	 * Same wrapping pattern as the request methods, with the native result handed to a
	 * SearchResult constructor.
	 */
	public static SearchResult getSearchResult(Handle h) { return new SearchResult(new bookshelfCoreJNI().bs_getSearchResult(h)); }
	
	private native Handle bs_doBookAction(Handle book, int action); // returns handle
	public static Handle doBookAction(Handle book, int action) { return new Handle(new bookshelfCoreJNI().bs_doBookAction(book,action)); }

	private native BookActionResult bs_getBookActionResult(Handle h);
	public static BookActionResult getBookActionResult(Handle h) { return new BookActionResult(new bookshelfCoreJNI().bs_getBookActionResult(h)); }
	
	private native Handle bs_getBookInfo(Handle book); // returns handle
	public static Handle getBookInfo(Handle book) { return new Handle(new bookshelfCoreJNI().bs_getBookInfo(book)); }
	
	private native Book bs_getBookInfoResult(Handle h);
	public static Book getBookInfoResult(Handle h) { return new Book(new bookshelfCoreJNI().bs_getBookInfoResult(h)); }
	
 	private native Handle bs_download(Handle book, Location loc); // returns handle
 	public static Handle download(Handle book, Location loc) { return new Handle(new bookshelfCoreJNI().bs_download(book,loc)); }
 	
 	private native BookDownload bs_getBookDownload(Handle h);
 	public static BookDownload getBookDownload(Handle h) { return new BookDownload(new bookshelfCoreJNI().bs_getBookDownload(h)); }
 	
 	private native void bs_abortDownload(Handle book);
 	public static void abortDownload(Handle book) { new bookshelfCoreJNI().bs_abortDownload(book); }
 	
 	private native Handle bs_getLocalBooks(SearchQuery query); // returns handle
 	public static Handle getLocalBooks(SearchQuery query) { return new Handle(new bookshelfCoreJNI().bs_getLocalBooks(query)); }
 	
 	private native SearchResult bs_getLocalBooksResult(Handle handle);
 	public static SearchResult getLocalBooksResult(Handle handle) { return new SearchResult(new bookshelfCoreJNI().bs_getLocalBooksResult(handle)); }
 	
 	private native byte[] bs_getDebugString(Handle handle);
	public static byte[] getDebugString(Handle handle) { return new bookshelfCoreJNI().bs_getDebugString(handle); }
 	
 	private native Handle bs_deleteBook(Location loc); // returns handle
 	public static Handle deleteBook(Location loc) { return new Handle(new bookshelfCoreJNI().bs_deleteBook(loc)); }
 	
 	private native Handle bs_deleteBookNoReturn(Location loc);
 	/**
 	 * Like deleteBook, this returns a wrapped Handle built from the native result.
 	 */
 	public static Handle deleteBookNoReturn(Location loc) { return new Handle(new bookshelfCoreJNI().bs_deleteBookNoReturn(loc)); }
 	
 	private native Handle bs_getUpdatedCategories(ContentProvider provider, byte[] cachedValue);
 	public static Handle getUpdatedCategories(ContentProvider provider, byte[] cachedValue) { return new Handle(new bookshelfCoreJNI().bs_getUpdatedCategories(provider,cachedValue)); }
 	
 	private native Category bs_getUpdatedCategoriesResult(Handle handle);
 	public static Category getUpdatedCategoriesResult(Handle handle) { return new Category(new bookshelfCoreJNI().bs_getUpdatedCategoriesResult(handle)); }
 	
 	private native DeviceHandle bs_getSendToDevices();
 	public static DeviceHandle getSendToDevices() { return new DeviceHandle(new bookshelfCoreJNI().bs_getSendToDevices()); }
 	
 	private native Handle bs_sendToDevice(Device device, Location loc); // returns handle
 	public static Handle sendToDevice(Device device, Location loc) { return new Handle(new bookshelfCoreJNI().bs_sendToDevice(device,loc)); }
 	
 	private native Handle bs_queueFileDownload(byte[] url, byte[] fileName); // returns a handle
 	public static Handle queueFileDownload(byte[] url, byte[] fileName) { return new Handle(new bookshelfCoreJNI().bs_queueFileDownload(url,fileName)); }
 	
 	private native FileDownload bs_getFileDownload(Handle handle);
 	public static FileDownload getFileDownload(Handle handle) { return new FileDownload(new bookshelfCoreJNI().bs_getFileDownload(handle)); }
 	
 	private native boolean bs_updateLastRead(byte[] info);
 	public static boolean updateLastRead(byte[] info) { return new bookshelfCoreJNI().bs_updateLastRead(info); }
 	
  	private native BookHandle bs_getLastRead();
 	public static BookHandle getLastRead() { return new BookHandle(new bookshelfCoreJNI().bs_getLastRead()); }
 	
 	private native boolean bs_setBookMetaNvp(byte[] localIdOrRemoteId, byte[] name, byte[] value);
 	public static boolean setBookMetaNvp(byte[] localIdOrRemoteId, byte[] name, byte[] value) { return new bookshelfCoreJNI().bs_setBookMetaNvp(localIdOrRemoteId,name,value); }
 	
 	private native Handle bs_getSubscribedMagazines(boolean storeInfo);
 	public static Handle getSubscribedMagazines(boolean storeInfo) { return new Handle(new bookshelfCoreJNI().bs_getSubscribedMagazines(storeInfo)); }
 	
 	/**
 	 * The parameter name suggests category may be null; the public wrapper passes it through
 	 * unchanged.
 	 */
 	private native Handle bs_getMagazines(ContentProvider provider, Category category_null);
 	public static Handle getMagazines(ContentProvider provider, Category category) { return new Handle(new bookshelfCoreJNI().bs_getMagazines(provider,category)); }
 	
 	private native Magazine bs_getMagazinesResult(Handle handle, int maxElements, int maxImages);
 	public static Magazine getMagazinesResult(Handle handle, int maxElements, int maxImages) { return new Magazine(new bookshelfCoreJNI().bs_getMagazinesResult(handle,maxElements,maxImages)); }
 	
 	private native boolean bs_subscribe(Magazine magazine);
 	public static boolean subscribe(Magazine magazine) { return new bookshelfCoreJNI().bs_subscribe(magazine); }
 	
 	private native boolean bs_unsubscribe(Magazine magazine);
 	public static boolean unsubscribe(Magazine magazine) { return new bookshelfCoreJNI().bs_unsubscribe(magazine); }
 	
 	private native Handle bs_getIssueInfo(Magazine magazine, Issue lastImported);
 	public static Handle getIssueInfo(Magazine magazine, Issue lastImported) { return new Handle(new bookshelfCoreJNI().bs_getIssueInfo(magazine,lastImported)); }
 	
 	private native Issue bs_getIssueInfoResult(Handle h);
 	public static Issue getIssueInfoResult(Handle h) { return new Issue(new bookshelfCoreJNI().bs_getIssueInfoResult(h)); }
 	
 	private native IssueDownload bs_downloadIssue(Magazine magazine, Issue issue, Location loc);
 	public static IssueDownload downloadIssue(Magazine magazine, Issue issue, Location loc) { return new IssueDownload(new bookshelfCoreJNI().bs_downloadIssue(magazine,issue,loc)); }
 	/**
 	 * Calls downloadIssue with magazine, issue and location all null and wraps whatever the native
 	 * side returns.
 	 */
 	public static IssueDownload getIssueDownload() { return downloadIssue(null,null,null); }
 	
 	private native boolean bs_logReadIssue(Magazine magazine, Issue issue);
 	public static boolean logReadIssue(Magazine magazine, Issue issue) { return new bookshelfCoreJNI().bs_logReadIssue(magazine,issue); }
 	
 	private native Message bs_getMessage(Handle h);
 	public static Message getMessage(Handle h) { return new Message(new bookshelfCoreJNI().bs_getMessage(h)); }
 	
 	private native void bs_updateMessage(Message m);
 	public static void updateMessage(Message m) { new bookshelfCoreJNI().bs_updateMessage(m); }
 	
 	private native void bs_addBookmark(byte[] id, byte[] cfiOrTxt, byte[] ch_txt);
 	public static void addBookmark(byte[] id, byte[] cfiOrTxt, byte[] ch_txt) { new bookshelfCoreJNI().bs_addBookmark(id,cfiOrTxt,ch_txt); }
 	
 	private native void bs_removeBookmark(byte[] idOrRemoteId, byte[] cfiOrTxt);
 	public static void removeBookmark(byte[] idOrRemoteId, byte[] cfiOrTxt) { new bookshelfCoreJNI().bs_removeBookmark(idOrRemoteId,cfiOrTxt); }
 	
 	private native Bookmark bs_getBookmarks(byte[] idOrRemoteId);
 	public static Bookmark getBookmarks(byte[] idOrRemoteId) { return new Bookmark(new bookshelfCoreJNI().bs_getBookmarks(idOrRemoteId)); }
 	
 	private native void bs_enumHandles(boolean retainList);
 	public static void enumHandles(boolean retainList) { new bookshelfCoreJNI().bs_enumHandles(retainList); }

 	private native boolean bs_changeDownloadDir(byte[] downloadDir);
 	public static boolean changeDownloadDir(byte[] downloadDir) { return new bookshelfCoreJNI().bs_changeDownloadDir(downloadDir); }
 	
 	private native boolean bs_changeMagazineDir(byte[] magazineDir);
 	public static boolean changeMagazineDir(byte[] magazineDir) { return new bookshelfCoreJNI().bs_changeMagazineDir(magazineDir); }
 	
 	private native BookImportProgress bs_importBook(Book book, Location location);
 	public static BookImportProgress importBook(Book book, Location location) { return new BookImportProgress(new bookshelfCoreJNI().bs_importBook(book,location)); }
 	
 	private native void bs_abortImport(Handle file);
 	public static void abortImport(Handle file) { new bookshelfCoreJNI().bs_abortImport(file); }
 	
 	private native void bs_setOnlineStatus(boolean isOnline);
 	public static void setOnlineStatus(boolean isOnline) { new bookshelfCoreJNI().bs_setOnlineStatus(isOnline); }
 	
 	/**
 	 * requestId_null is forwarded as is, so callers may pass null where the native side allows it.
 	 */
 	private native void bs_log(Handle requestId_null, int severity, byte[] pszMsg, int facility, boolean fShowOnUI);
 	public static void log(Handle requestId_null, int severity, byte[] pszMsg, int facility, boolean fShowOnUI) { new bookshelfCoreJNI().bs_log(requestId_null,severity,pszMsg,facility,fShowOnUI); }

 	private native void bs_licenseSetAccount(byte[] username, byte[] password);
 	public static void licenseSetAccount(byte[] username, byte[] password) { new bookshelfCoreJNI().bs_licenseSetAccount(username,password); }
 	
 	private native int bs_licenseGetStatus();
 	/**
 	 * The native int status is mapped to a LicenseStatus through LicenseStatus.GetValue rather
 	 * than returned raw.
 	 */
 	public static LicenseStatus licenseGetStatus() { return LicenseStatus.GetValue(new bookshelfCoreJNI().bs_licenseGetStatus()); }
 	
 	private native int bs_licenseGetTime();
 	public static int licenseGetTime() { return new bookshelfCoreJNI().bs_licenseGetTime(); }
 	
 	private native void bs_setUserID(byte[] userId);
 	public static void setUserID(byte[] userId) { new bookshelfCoreJNI().bs_setUserID(userId); }
 	
 	private native void bs_initReader(ReaderSettings readerSettings);
 	public static void initReader(ReaderSettings readerSettings) { new bookshelfCoreJNI().bs_initReader(readerSettings); }
 	
 	private native void bs_readerEvalJS(byte[][] scripts, JSResultCallback callback);
 	/**
 	 * Each script is a byte array in the outer array; results come back through the given
 	 * callback, not as a return value.
 	 */
 	public static void readerEvalJS(byte[][] scripts, JSResultCallback callback) { new bookshelfCoreJNI().bs_readerEvalJS(scripts, callback); }

	/**
	 * Console test: waits for the user to type r, fills InitParams with test directories and a
	 * callback, loads the library and initializes the core.
	 */
	public static void main(String[] args) {

		System.out.println("press r to run...");
		try {
			int c;
			// Reads single bytes from standard input until an 'r' arrives; end of input (-1) ends
			// the program without initializing.
			while ((c = System.in.read()) != (int)'r') {
				if (c == -1)
					return;
			}
		} catch (IOException e) {
			// An input error also ends the test without initializing.
			return;
		}

		InitParams iP = new InitParams();

		// callback
		Callback cb = iP.getCallback();
		// The handler receives each callback with its type and a Handle and returns a long back to
		// the caller of Run.
		cb.SetCallbackHandler(new CallbackHandler() {

			@Override
			public long Run(CallbackType type, Handle h) {
				switch (type.GetType()) {

				case InitializationComplete:
					// For InitializationComplete the handler returns a long with every bit set
					// instead of 0.
					return 0xFFFFFFFFFFFFFFFFl;

				case ContentProvidersLoaded:

					// When providers are loaded, the Handle from the callback is used to fetch
					// them; the returned ContentProvider is discarded.
					bookshelfCoreJNI.getContentProviders(h);

					break;

				default:
					break;

				}
				// Every other callback type, and ContentProvidersLoaded after its fetch, returns
				// 0.
				return 0;
			}

		});

		// The Callback taken from iP is configured above and then stored back before initialize
		// reads the parameters.
		iP.setCallback(cb);
		iP.setDataDir(Util.StringToByteArray("~/tmp/bsCoreJNItest/data"));
		iP.setDownloadDir(Util.StringToByteArray("~/tmp/bsCoreJNItest/download"));
		iP.setTempDir(Util.StringToByteArray("~/tmp/bsCoreJNItest/tmp"));
		iP.setUAKDir(Util.StringToByteArray("~/tmp/bsCoreJNItest/uak"));
		iP.setMagazineDir(Util.StringToByteArray("~/tmp/bsCoreJNItest/magazines"));

		iP.setLanguage(0x2C);
		iP.setapplicationUAString(Util.StringToByteArray("bstest-android"));
		// The implementation list is set from an empty string.
		iP.setcontentProviderImplementations(Util.StringToByteArray(""));
		iP.setSupportedFeatures(0x0);
		iP.setClientIdentifier(Util.StringToByteArray("JAVA JNI"));
		// The plugin directory is given as a relative path, so it resolves against the process
		// working directory.
		iP.setPluginDir(Util.StringToByteArray(".lib/plugins"));

		// Loads the library directly instead of through LoadLibrary, so no plugin files are copied
		// in this test.
		System.loadLibrary("bookshelfCoreJNI");
		// The int status returned by initialize is ignored, and main ends right after this call.
		initialize(iP);

	}

}
