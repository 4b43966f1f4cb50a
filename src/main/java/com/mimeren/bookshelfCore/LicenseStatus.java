package com.mimeren.bookshelfCore;

/**
 * Licence status of the bookshelf core.
 *
 */
public enum LicenseStatus
{ LICENSE_MISSING_USERNAME_OR_PASSWORD,
	LICENSE_MISSING_FOLDERS,
	LICENSE_MISSING_CAPATH,
	LICENSE_BAD_CA_CERTIFICATE,
	LICENSE_REGISTRATION_PENDING,
	LICENSE_REGISTERED,
	LICENSE_INVALID,
	LICENSE_NO_INTERNET;

/**
 * Maps the native status code back by declaration order, 0 through 7; anything else returns null.
 */
public static LicenseStatus GetValue(int val){
	switch(val){
	case 0: return LICENSE_MISSING_USERNAME_OR_PASSWORD;
	case 1: return LICENSE_MISSING_FOLDERS;
	case 2: return LICENSE_MISSING_CAPATH;
	case 3: return LICENSE_BAD_CA_CERTIFICATE;
	case 4: return LICENSE_REGISTRATION_PENDING;
	case 5: return LICENSE_REGISTERED;
	case 6: return LICENSE_INVALID;
	case 7: return LICENSE_NO_INTERNET;
	default: return null;
	}
}
};
