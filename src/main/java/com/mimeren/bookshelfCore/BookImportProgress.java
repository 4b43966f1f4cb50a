/*
 * Reports the progress of a book import: a Handle, a file count, a count of files copied, and a
 * raw status code that GetStatus turns into a BookImportStatus. The fields are package-private, so
 * other classes in this package can read or set them directly without going through the getters.
 */
package com.mimeren.bookshelfCore;

public class BookImportProgress {

    Handle handle;
    int numFiles;
    int filesCopied;
    int status;
    long bookimportprogress_impl_ptr;

    public BookImportProgress() {
        handle = null;
        numFiles = 0;
        filesCopied = 0;
        // -1 matches no case in getValue, so GetStatus on a default-built object returns null
        // rather than notStarted.
        status = -1;
        bookimportprogress_impl_ptr = 0;
    }

    public BookImportProgress(BookImportProgress other) {
        handle = other.handle;
        numFiles = other.numFiles;
        filesCopied = other.filesCopied;
        status = other.status;
        bookimportprogress_impl_ptr = other.bookimportprogress_impl_ptr;
    }

    public Handle GetHandle() {
        return handle;
    }

    public int GetNumFiles() {
        return numFiles;
    }

    public int GetFilesCopied() {
        return filesCopied;
    }

    public BookImportStatus GetStatus() {
        return BookImportStatus.getValue(status);
    }

    public static enum BookImportStatus {

        notStarted, scanning, copyingFiles, importingToDatabase, finished, failed;

        /**
         * Codes 0 to 5 map to the constants in declaration order, so each code equals that
         * constant's ordinal. A new constant needs both a place in the list and a matching case.
         * Any other code, such as -1 or 6, yields null.
         */
        public static BookImportStatus getValue(int i) {
            switch (i) {
                case 0:
                    return notStarted;
                case 1:
                    return scanning;
                case 2:
                    return copyingFiles;
                case 3:
                    return importingToDatabase;
                case 4:
                    return finished;
                case 5:
                    return failed;
                default:
                    return null;
            }
        }
    }
}
