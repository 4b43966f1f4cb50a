/*
 * Packs a file or folder tree into a zip archive, unpacks archives from a path or a stream into a
 * folder, and reads single entries without extracting. Zipping walks the folder recursively and
 * names each entry by its path relative to the source folder's parent. Each extracting overload
 * drops any entry whose canonical path would fall outside the destination, creates parent folders
 * on demand and can collect the absolute paths of written files. Public methods report failure by
 * returning false or an empty string rather than throwing.
 */
package com.dorlelio.easyreader.utils;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    /**
     * Chunk size for every read and write loop and for the buffered input streams.
     */
    static final int BUFFER = 2048;

    /**
     * A plain file becomes a single entry named by its last "/" segment; a folder is added with
     * its own name as the top level. Returns false on any IOException, after closing the output
     * streams.
     */
    public static boolean zipFolder(String _SourceDir, String _TargetZipFilePathName) {
        File dirObj = new File(_SourceDir);
        FileOutputStream target = null;
        ZipOutputStream out = null;
        try {
            target = new FileOutputStream(_TargetZipFilePathName);
            out = new ZipOutputStream(new BufferedOutputStream(target));
            if(!dirObj.isDirectory()) {
                Log.i("tag-dev", "-  Archiving: " + dirObj.toString());
                byte data[] = new byte[BUFFER];
                FileInputStream fi = new FileInputStream(_SourceDir);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
                out.putNextEntry(new ZipEntry(getLastStringSegment(_SourceDir, "/")));
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            } else {
                Log.i("tag-dev", "- Source dir: " + dirObj.toString());
                // The parent's length sets where relative names start. For "/data/books" it is 5,
                // so "/data/books/ch1.txt" becomes the entry "books/ch1.txt".
                zipSubFolder(out, dirObj, dirObj.getParent().length());
            }
            // Closing the zip stream writes the central directory; without it the archive cannot
            // be read.
            out.close();
            Log.i("tag-dev", "Zipping complete.");
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            closeQuietly(out);
            closeQuietly(target);
            return false;
        }
    }

    /**
     * Only files get entries, so empty subfolders are not stored. Subfolders reuse the same base
     * length, so deeper files keep their full relative path.
     */
    private static void zipSubFolder(ZipOutputStream out, File folder,
                                     int basePathLength) throws IOException {
        File[] files = folder.listFiles();
        for (File file : files) {
            if (!file.isDirectory()) { // If it's a file
                Log.i("tag-dev", "-  Archiving: " + file.toString());
                byte data[] = new byte[BUFFER];
                String unmodifiedFilePath = file.getPath();
                String relativePath = unmodifiedFilePath
                        .substring(basePathLength + 1);
                FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                BufferedInputStream origin = new BufferedInputStream(fi, BUFFER);
                ZipEntry entry = new ZipEntry(relativePath);
                out.putNextEntry(entry);
                int count;
                while ((count = origin.read(data, 0, BUFFER)) != -1) {
                    out.write(data, 0, count);
                }
                origin.close();
            } else {              // If it's a subdirectory
                Log.i("tag-dev", "- Source dir: " + file.toString());
                zipSubFolder(out, file, basePathLength);
            }
        }
    }

    /**
     * Extracts next to the archive into a sibling folder. For "/sdcard/book.zip" the extension
     * "zip" becomes "unzipped", giving "/sdcard/book.unzipped/". Returns that path with a trailing
     * "/", or "" on failure.
     */
    public static String unzipArchive(String pathToZip) {
        String archiveName = getLastStringSegment(pathToZip, "/");
        String zipExtension = getLastStringSegment(archiveName, "\\.");
        String unzippedFolderName = replaceLastOccurrence(archiveName, zipExtension, "unzipped");
        String populatedFolderPath = replaceLastOccurrence(pathToZip, archiveName, unzippedFolderName+"/");
        if(unzipArchive(pathToZip, populatedFolderPath)) {
            return populatedFolderPath;
        } else {
            return "";
        }
    }

    /**
     * Only the last match is replaced. For ("book.zip", "zip", "unzipped") pos is 5, giving
     * "book." + "unzipped" + "". Returns the text unchanged when the word is absent.
     */
    private static String replaceLastOccurrence(String fullText, String searchedWord, String replacement){
        int pos = fullText.lastIndexOf(searchedWord);
        if (pos == -1) return fullText;
        String afterLastReplace = fullText.substring(pos + searchedWord.length());
        return fullText.substring(0, pos) + replacement + afterLastReplace;
    }

    private static String getLastStringSegment(String filePath, String splitChar) {
        // The separator is a regular expression, which is why the dot is passed as "\\.". Trailing
        // separators are dropped, so "a/b/" yields "b".
        String[] split = filePath.split(splitChar);
        // No separator found: the whole input is the last segment.
        if(split.length == 1)
            return filePath;
        // Only happens when the input is nothing but separators.
        if(split.length == 0)
            return "";
        return split[split.length-1];
    }

    public static boolean unzipArchive(String pathToZip, String destinationFolder)
    {
        return unzipArchive(pathToZip, destinationFolder, null);
    }

    /**
     * Entry names are appended directly, so destinationFolder must end with a path separator. Only
     * regular files are added to fileNamesList, as absolute paths; pass null to skip collecting.
     */
    public static boolean unzipArchive(String pathToZip, String destinationFolder,
                                       ArrayList<String> fileNamesList) {
        checkForDir(destinationFolder);
        ZipInputStream zin = null;
        FileOutputStream fout = null;
        try {
            FileInputStream fin = new FileInputStream(pathToZip);
            zin = new ZipInputStream(new BufferedInputStream(fin));
            byte buffer[] = new byte[BUFFER];
            ZipEntry ze = null;
            while((ze = zin.getNextEntry()) != null) {
                // Entries that resolve outside the destination, such as names with "../", are
                // skipped silently and not extracted.
                if (!isInsideFolder(new File(destinationFolder + ze.getName()), destinationFolder)) {
                    continue;
                }
                if(ze.isDirectory()) {
                   String dirPath = destinationFolder + ze.getName();
                   Log.i("tag-dev", "- Archive dir: " + dirPath);
                   checkForDir(dirPath);
                } else {
                   File workingFile = new File(destinationFolder + ze.getName());
                   // Archives need not list a folder before the files inside it, so the parent is
                   // created for every file.
                   checkForDir(workingFile.getParent());

                   Log.i("tag-dev", "- Writing out: " + workingFile.getAbsolutePath());
                   fout = new FileOutputStream(workingFile.getAbsolutePath());
                   int count;
                   // read returns -1 at the end of the current entry, not of the whole archive.
                   while ((count = zin.read(buffer)) != -1) {
                       fout.write(buffer, 0, count);
                   }
                   fout.close();
                   zin.closeEntry();
                   if(fileNamesList != null) {
                       fileNamesList.add(workingFile.getAbsolutePath());
                   }
               }
            }
            zin.close();
            Log.i("tag-dev", "Unzipping complete.");
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            closeQuietly(fout);
            closeQuietly(zin);
            return false;
        }
    }

    /**
     * Same as the path-based overload, but "/" is inserted after destinationFolder, so it need not
     * end with one. The stream is closed on success and on failure.
     */
    public static boolean unzipArchive(InputStream in, String destinationFolder,
                                       ArrayList<String> fileNamesList) {
        checkForDir(destinationFolder);
        ZipInputStream zin = null;
        FileOutputStream fout = null;
        try {
            zin = new ZipInputStream(new BufferedInputStream(in));
            byte buffer[] = new byte[BUFFER];
            ZipEntry ze = null;
            while((ze = zin.getNextEntry()) != null) {
                if (!isInsideFolder(new File(destinationFolder + "/" + ze.getName()), destinationFolder)) {
                    continue;
                }
                if(ze.isDirectory()) {
                    String dirPath = destinationFolder + "/" + ze.getName();
                    Log.i("tag-dev", "- Archive dir: " + dirPath);
                    checkForDir(dirPath);
                } else {
                    File workingFile = new File(destinationFolder + "/" + ze.getName());
                    checkForDir(workingFile.getParent());

                    Log.i("tag-dev", "- Writing out: " + workingFile.getAbsolutePath());
                    fout = new FileOutputStream(workingFile.getAbsolutePath());
                    int count;
                    while ((count = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                    fout.close();
                    zin.closeEntry();
                    if(fileNamesList != null) {
                        fileNamesList.add(workingFile.getAbsolutePath());
                    }
                }
            }
            zin.close();
            Log.i("tag-dev", "Unzipping complete.");
            return true;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            closeQuietly(fout);
            closeQuietly(zin);
            return false;
        }
    }

    // Rejects archive entries whose path would end up outside the destination folder
    private static boolean isInsideFolder(File file, String folderPath) throws IOException {
        String folder = new File(folderPath).getCanonicalPath() + File.separator;
        return (file.getCanonicalPath() + File.separator).startsWith(folder);
    }

    /**
     * Returns the first entry name, in the zip's own order, that ends with any of the given
     * extensions, ignoring case. Returns "" when nothing matches or the archive cannot be opened.
     */
    public static String findFilesInZipArchive(String pathToZip, String[] fileExtensionsArray) {
        try {
            ZipFile zipFile = new ZipFile(pathToZip);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while(entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                for (String extension : fileExtensionsArray) {
                    if (name.toLowerCase().endsWith(extension.toLowerCase())) {
                        zipFile.close();
                        return name;
                    }
                }
            }
            zipFile.close();
        } catch (IOException unableToOpenZip) {
            unableToOpenZip.printStackTrace();
        } catch (IllegalArgumentException unsafeZip) {
            unsafeZip.printStackTrace();
            // Besides printing, this failure is passed to ReportError together with its message.
            ReportError.logErrorAndExceptionToCrashlytics(unsafeZip.getMessage(), unsafeZip);
        }
        return "";
    }

    /**
     * The entry name must match exactly, including folders. Returns "" when it is missing or
     * reading fails.
     */
    public static String getTextFileFromZipArchive(String pathToZip, String fileToFind) {
        String content = "";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(pathToZip);
            ZipEntry masterEntry = zipFile.getEntry(fileToFind);
            if (masterEntry == null) {
                zipFile.close();
                return content;
            }
            InputStream stream = zipFile.getInputStream(masterEntry);
            // Decodes with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));

            // available() is only an initial capacity hint for the builder.
            StringBuilder out = new StringBuilder(stream.available());
            String line;
            while ((line = reader.readLine()) != null) {
                // Line endings are normalised to '\n', and the last line always gets one, even if
                // the entry had none.
                out.append(line).append('\n');
            }
            content = out.toString();
            zipFile.close();
        } catch (IOException unableToOpenZip) {
            unableToOpenZip.printStackTrace();
            closeQuietly(zipFile);
        }
        return content;
    }

    /**
     * Creates the folder and any missing parents when it is not already a directory. The result of
     * mkdirs is not checked, so a failure only shows up on the next write.
     */
    private static void checkForDir(String folderPath) {
        File folderDirectory = new File(folderPath);
        if(!folderDirectory.isDirectory())
            folderDirectory.mkdirs();
    }

    /**
     * Used in catch blocks, so a second failure while closing cannot hide the first one. A null
     * argument is ignored, because the stream may not have been opened yet.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
