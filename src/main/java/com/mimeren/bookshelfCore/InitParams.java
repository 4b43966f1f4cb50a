package com.mimeren.bookshelfCore;

/**
 * Initialization parameters used when creating the SDK
 *
 */
public class InitParams {

	private Version version;
	private byte[] dataDir;
	private byte[] downloadDir;
	private byte[] tempDir;
	private byte[] uakDir;
	private Callback callback;
	private int language;
	private byte[] applicationUAString;
	private byte[] contentProviderImplementations;
	private int supportedFeatures;
	private byte[] magazineDir;
	private byte[] clientIdentifier;
	private int timeoutSearch;
	private int timeoutBookinfo;
	private int timeoutLogin;
	private boolean debug;
	private byte[] pluginDir;
	private byte[] sdkKey;
	private byte[] userID;



	/**
	 * Paths and identifiers default to empty, with a fresh Callback and no features. The version
	 * stays null until setVersion is called.
	 */
	public InitParams(){
		dataDir = Util.StringToByteArray("");
		downloadDir = Util.StringToByteArray("");
		tempDir = Util.StringToByteArray("");
		uakDir = Util.StringToByteArray("");
		callback = new Callback();
		// The default language is 44, as getLanguage documents.
		language = 44;
		applicationUAString = Util.StringToByteArray("");
		contentProviderImplementations = Util.StringToByteArray("");
		supportedFeatures = 0;
		magazineDir = Util.StringToByteArray("");
		clientIdentifier = Util.StringToByteArray("");
		// Timeouts are ints in milliseconds, e.g. 30 * 1000 = 30000.
		timeoutSearch = 30 * 1000;  //30 seconds
		timeoutBookinfo = 12 * 1000;//12 seconds
		timeoutLogin = 60 * 1000;  //60 seconds
		debug = false;
		pluginDir = Util.StringToByteArray("");
		// The default SDK key is the literal "reserved", not an empty value.
		sdkKey = Util.StringToByteArray("reserved");
		userID = Util.StringToByteArray("");
	}

	/**
	 * Shallow copy: the byte arrays, the Callback and the Version are shared with o, so changing
	 * an array's contents affects both objects.
	 */
	public InitParams(InitParams o){
		version = o.version;
		dataDir = o.dataDir;
		downloadDir = o.downloadDir;
		tempDir = o.tempDir;
		uakDir = o.uakDir;
		callback = o.callback;
		language = o.language;
		applicationUAString = o.applicationUAString;
		contentProviderImplementations = o.contentProviderImplementations;
		supportedFeatures = o.supportedFeatures;
		magazineDir = o.magazineDir;
		clientIdentifier = o.clientIdentifier;
		timeoutSearch = o.timeoutSearch;
		timeoutBookinfo = o.timeoutBookinfo;
		timeoutLogin = o.timeoutLogin;
		debug = o.debug;
		pluginDir = o.pluginDir;
		sdkKey = o.sdkKey;
		userID = o.userID;
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version version) {
		this.version = version;
	}

	/**
	 * Returns the data directory.
	 */
	public byte[] getDataDir() {
		// Returns the stored array itself, so changing its contents changes these params.
		return dataDir;
	}

	/**
	 * Sets the data directory for InitParams.
	 * @param dataDir Directory to set as the data directory.
	 */
	public void setDataDir(byte[] dataDir) {
		// Stores the reference as given, with no copy and no null check.
		this.dataDir = dataDir;
	}

	public byte[] getDownloadDir() {
		return downloadDir;
	}

	/**
	 * Sets the download directory for InitParams
	 * @param downloadDir Directory to set as the download directory.
	 */
	public void setDownloadDir(byte[] downloadDir) {
		this.downloadDir = downloadDir;
	}

	public byte[] gettempDir() {
		return tempDir;
	}

	/**
	 * Sets the temporary directory for InitParams.
	 * @param tempDir Directory to set to the temporary directory.
	 */
	public void setTempDir(byte[] tempDir) {
		this.tempDir = tempDir;
	}

	public byte[] getUAKDir() {
		return uakDir;
	}

	/**
	 * Sets the UserAgentKeyPath
	 * @param uakDir Directory to set to the User Agent Key directory.
	 */
	public void setUAKDir(byte[] uakDir) {
		this.uakDir = uakDir;
	}

	public Callback getCallback() {
		return callback;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Returns the language code.
	 * @return language code, 44 by default
	 */
	public int getLanguage() {
		return language;
	}

	/**
	 * Sets the language code.
	 * @param language language code
	 */
	public void setLanguage(int language) {
		this.language = language;
	}

	/**
	 * Returns the application User Agent String.
	 * @return User Agent String.
	 */
	public byte[] getapplicationUAString() {
		return applicationUAString;
	}

	/**
	 * Sets the application User Agent String
	 * @param applicationUAString User Agent String value
	 */
	public void setapplicationUAString(byte[] applicationUAString) {
		this.applicationUAString = applicationUAString;
	}

	/**
	 * Returns the contentProviderImplementations string
	 * @return This string describes which content providers to enable.
	 */
	public byte[] getcontentProviderImplementations() {
		return contentProviderImplementations;
	}

	/**
	 * Sets the string describing which content providers to enable.
	 * @param contentProviderImplementations content provider description
	 */
	public void setcontentProviderImplementations(byte[] contentProviderImplementations) {
		this.contentProviderImplementations = contentProviderImplementations;
	}

	/**
	 * Returns the supported features flags, see {@link Features}.
	 * If bit set, corresponding feature is supported.
	 */
	public int getSupportedFeatures() {
		return supportedFeatures;
	}

	/**
	 * Sets the supported features flags, see {@link Features}.
	 * If bit set, corresponding feature is supported.
	 */
	public void setSupportedFeatures(int supportedFeatures) {
		// Pass an OR of Features flag values, e.g. featureMagazines | featureCdDevices = 4 | 8 =
		// 12.
		this.supportedFeatures = supportedFeatures;
	}

	/**
	 * Returns the magazine directory.
	 * @return path to the magazine directory.
	 */
	public byte[] getmAgazineDir() {
		return magazineDir;
	}

	/**
	 * Sets the magazine directory.
	 * @param magazineDir path to the magazine directory
	 */
	public void setMagazineDir(byte[] magazineDir) {
		this.magazineDir = magazineDir;
	}

	/**
	 * Returns ClientIdentifier.
	 * @return Client Identifier.
	 */
	public byte[] getClientIdentifier() {
		return clientIdentifier;
	}

	/**
	 * Set ClientIdentifier 
	 * @param clientIdentifier Client Identifier
	 */
	public void setClientIdentifier(byte[] clientIdentifier) {
		this.clientIdentifier = clientIdentifier;
	}

	/** Timeout for the search operation (in milliseconds) */
	public int getTimeoutSearch() {
		return timeoutSearch;
	}

	/**
	 * Sets timeoutSearch, timeout for the search operation
	 * @param timeoutSearch timeout in milliseconds
	 */
	public void setTimeoutSearch(int timeoutSearch) {
		// No range check; the value is stored as given.
		this.timeoutSearch = timeoutSearch;
	}

	/** Timeout for the book info operation (in milliseconds) */
	public int getTimeoutBookinfo() {
		return timeoutBookinfo;
	}

	/**
	 * Sets timeoutBookinfo, timeout for the book info operation
	 * @param timeoutBookinfo timeout in milliseconds
	 */
	public void setTimeoutBookinfo(int timeoutBookinfo) {
		this.timeoutBookinfo = timeoutBookinfo;
	}

	/** Timeout for the login operation (in milliseconds) */
	public int getTimeoutLogin() {
		return timeoutLogin;
	}

	/**
	 * Sets timeoutLogin, timeout for the login operation
	 * @param timeoutLogin timeout in milliseconds
	 */
	public void setTimeoutLogin(int timeoutLogin) {
		this.timeoutLogin = timeoutLogin;
	}

	/**
	 * Returns True if debug Output enabled
	 * @return debug enabled status
	 */
	public boolean getDebug() {
		return debug;
	}

	/**
	 * Enables or disables debug output
	 * @param debug : True if debug output is enabled
	 */
	public void setDebug(boolean debug) {
		this.debug = debug;
	}

	/**
	 * Returns Plugin dir path
	 * @return PluginDir path
	 */
	public byte[] getPluginDir() {
		return pluginDir;
	}

	/**
	 * Sets the plugin dir path
	 * @param pluginDir PluginDir path
	 */
	public void setPluginDir(byte[] pluginDir) {
		this.pluginDir = pluginDir;
	}

	/**
	 * Returns SDK Key
	 * @return SDKKey
	 */
	public byte[] getSdkKey() {
		return sdkKey;
	}

	/**
	 * Sets the SDK Key, "reserved" by default
	 */
	public void setSdkKey(byte[] sdkKey) {
		this.sdkKey = sdkKey;
	}

	/**
	 * Returns User ID
	 * @return UserID
	 */
	public byte[] getUserID() {
		return userID;
	}

	/**
	 * Sets the User ID for this user
	 */
	public void setUserID(byte[] userID) {
		this.userID = userID;
	}





	/**
	 * Each feature is a single bit so values can be combined with OR. featureNone is 0 and means
	 * no bits are set.
	 */
	static public enum Features {
		featureNone(0), ///< No features are enabled
		featureDynamicMenus(1), ///< Dynamic menus
		featureL2L(2), ///< L2L
		featureMagazines(4), ///< Magazines
		featureCdDevices(8), ///< CD devices
		featureSwapDatabases(16), ///< Swapping databases
		featureClientIdentifier(32), ///< Client identifier
		featureDynamicInput(64), ///< Dynamic input
		featureSetPluginDir(128), ///< Setting the plugin dir
		/**
		 * ORs every single-bit flag: 1+2+4+8+16+32+64+128 = 255. The earlier constants can be used
		 * here because they are initialized first in declaration order. A new feature must be
		 * declared above this line and added to this expression.
		 */
		featureAll(featureDynamicMenus.getFlagValue() | featureL2L.getFlagValue() | featureMagazines.getFlagValue() | featureCdDevices.getFlagValue() | featureSwapDatabases.getFlagValue() | featureClientIdentifier.getFlagValue() | featureDynamicInput.getFlagValue() | featureSetPluginDir.getFlagValue()), ///< enables all features
		;

		private final int flagValue;

		private Features(int value)
		{
			flagValue = value;
		}

		public int getFlagValue(){
			return flagValue;
		}
	}
}
