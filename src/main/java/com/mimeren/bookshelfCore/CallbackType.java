/*
 * Wraps a raw integer event code and turns it into a CallbackValue on request. The code is stored
 * as given, with no range check, so an unknown value only shows up as a null from GetType.
 * Callback passes a CallbackType, together with a Handle, to CallbackHandler.Run.
 */
package com.mimeren.bookshelfCore;

public final class CallbackType {

	/**
	 * Not final, but no method reassigns it after construction.
	 */
	private int type;

	public CallbackType(CallbackType other) {
		this.type = other.type;
	}

	public CallbackType(int value) {
		this.type = value;
	}

	/**
	 * Decodes the code on each call, so an implementation of CallbackHandler.Run must be ready for
	 * a null result when the code lies outside 1 to 27.
	 */
	public CallbackValue GetType() {
		return CallbackValue.GetValue(type);
	}

	/**
	 * Declaration order matters for reading the mapping: each constant's ordinal is one less than
	 * its code. For example, code 8 is BookDownloadUpdated, which sits at ordinal 7.
	 */
	public static enum CallbackValue {
            InitializationComplete,
            ContentProvidersLoaded,
            ContentProvidersLoadFailed,
            LoginOk,
            LoginFailed,
            BookSearchComplete,
            BookInfoComplete,
            BookDownloadUpdated,
            DeleteBookOk,
            DeleteBookFailed,
            SendToDeviceOk,
            SendToDeviceFailed,
            SendToDeviceBookAlreadyExists,
            FileDownloadUpdated,
            EnumHandles,
            HintConnectivityProblems,
            LostOnlineConnection,
            RegainedOnlineConnection,
            ContentProviderReboot,
            CategoryUpdated,
            MagazinesComplete,
            IssueInfoComplete,
            IssueDownloadUpdated,
            ShowMessage,
            BookImportProgressUpdated,
            DebugMessage,
            BookActionComplete;

		/**
		 * Codes start at 1, so 0 is not a valid code and returns null like any value outside 1 to
		 * 27. Adding a constant needs both a new enum entry and its own case here, because nothing
		 * derives one from the other.
		 */
		public static CallbackValue GetValue(int i) {
			switch (i) {
				case 1:
					return InitializationComplete;
				case 2:
					return ContentProvidersLoaded;
				case 3:
					return ContentProvidersLoadFailed;
				case 4:
					return LoginOk;
				case 5:
					return LoginFailed;
				case 6:
					return BookSearchComplete;
				case 7:
					return BookInfoComplete;
				case 8:
					return BookDownloadUpdated;
				case 9:
					return DeleteBookOk;
				case 10:
					return DeleteBookFailed;
				case 11:
					return SendToDeviceOk;
				case 12:
					return SendToDeviceFailed;
                                case 13:
                                        return SendToDeviceBookAlreadyExists;
                                case 14:
                                        return FileDownloadUpdated;
                                case 15:
                                        return EnumHandles;
                                case 16:
                                        return HintConnectivityProblems;
                                case 17:
                                        return LostOnlineConnection;
                                case 18:
                                        return RegainedOnlineConnection;
                                case 19:
                                        return ContentProviderReboot;
                                case 20:
                                        return CategoryUpdated;
                                case 21:
                                        return MagazinesComplete;
                                case 22:
                                        return IssueInfoComplete;
                                case 23:
                                        return IssueDownloadUpdated;
                                case 24:
                                        return ShowMessage;
                                case 25:
                                        return BookImportProgressUpdated;
                                case 26:
                                        return DebugMessage;
                                case 27:
                                        return BookActionComplete;

				// Falling through to null keeps an unknown code from throwing; callers see it only
				// as a missing value.
				default:
					return null;
			}
		}
	}
}
