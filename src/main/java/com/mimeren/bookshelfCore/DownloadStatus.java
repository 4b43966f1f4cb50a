/*
 * Maps integer status codes 0 through 6, in declaration order, onto download states.
 */
package com.mimeren.bookshelfCore;

/**
 * Download status.
 *
 */
public enum DownloadStatus
{ Queued,
	PreparingDownload,
	Downloading,
	Importing,
	Complete,
	Aborted,
	Failed;
	
public static DownloadStatus GetValue(int val){
	switch(val){
	case 0: return Queued;
	case 1: return PreparingDownload;
	case 2: return Downloading;
	case 3: return Importing;
	case 4: return Complete;
	case 5: return Aborted;
	case 6: return Failed;
	// Unknown codes, including the -1 default used by FileDownload and IssueDownload, give null.
	default: return null;
	}
}
};
