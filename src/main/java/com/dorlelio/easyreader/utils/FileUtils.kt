/*
 * Gathers the app's file-system helpers: path builders for the private data directory and for
 * app-specific external directories, file read, write, copy and delete, asset and resource
 * extraction, voice download bookkeeping, book import from a content Uri, and text transcoding.
 * Most directory helpers go through getDir, which joins a subpath onto the app data directory and
 * creates it on demand. Voice helpers compare files in the external Downloads/voices folder, where
 * DownloadUtils writes, against the cached PaidVoice list. Import resolves a name and MIME type
 * for the Uri, keeps the target inside the import cache, and copies the stream while hashing it.
 */
package com.dorlelio.easyreader.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.core.content.ContextCompat
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.base.MimeType
import com.dorlelio.easyreader.model.base.MimeTypeEnum
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.UUID
import org.mozilla.universalchardet.UniversalDetector

const val INTENT_EXTRA_IMPORTFILERESULT = "file_import_result"
/**
 * Subfolder name shared with the DownloadUtils download destination. getVoicesDownloadsDirPath
 * spells the same folder as a literal.
 */
const val VOICES_DIR = "voices"

object FileUtils {
    val TAG: String = FileUtils::class.java.simpleName
    /**
     * Fixed candidate mount points probed by getPathsForExternalStorage. Entries that do not exist
     * or cannot be read are filtered out there.
     */
    val EXTERNAL_STORAGE_DIRS = arrayOf(
            "/storage/sdcard1",
            "/storage/extsdcard",
            "/storage/sdcard0/external_sdcard",
            "/mnt/extsdcard",
            "/mnt/sdcard/external_sd",
            "/mnt/external_sd",
            "/mnt/media_rw/sdcard1",
            "/removable/microsd",
            "/mnt/emmc",
            "/storage/external_SD",
            "/storage/ext_sd",
            "/storage/removable/sdcard1",
            "/data/sdext",
            "/data/sdext2",
            "/data/sdext3",
            "/data/sdext4",
            "/sdcard1",
            "/sdcard2",
            "/storage/microsd"
    )

    object Reader {
        // Folder per user id and book id, created on first use by getDir.
        fun bookmarks_dir(ctx: Context, bookId: String): String {
            return getDir(
                    ctx,
                    "bookmarks_" + DolphinID.getID(ctx) + "/" + bookId + "/"
            )
        }
    }

    object Voices {
        /**
         * Filters the cached remote voice list by entitlement and selection, maps each voice to a
         * TTSVoice rooted at the voices folder, and keeps only those whose status is DATA_EXISTS.
         * The result is empty when no remote voices are cached or the external Downloads dir is
         * unavailable.
         */
        @JvmStatic
        fun getListOfProperlyDownloadedPaidVoices(
                ctx: Context,
                persistentStorageModel: PersistentStorageModel,
                sessionModel: SessionModel,
                selection: EVoiceSelection = EVoiceSelection.All
        ): ArrayList<TTSVoice> {
            val userLoggedInWithPremium =
                DolphinID.isLoggedInWithPremium(ctx)
            val rensaVioLoggedIn =
                sessionModel.isContentProviderSignedIn(Constants.ContentProviders.TIBI)

            // Null when no remote voices are cached. That null later skips the whole download
            // check.
            val premiumVoicesVisibleForUser = persistentStorageModel.remoteVoicesCached?.let { remoteVoices ->
                remoteVoices.filter { paidVoice ->
                    val userHasFullAccessToVoice = persistentStorageModel.paidVoicesCached
                            ?.contains(paidVoice.id) == true
                    // A voice counts as premium-visible if the user is logged in with premium or
                    // the voice id is in the cached paid list. The == true comparison treats a
                    // missing paid cache as no access.
                    val premiumVoicesVisible =
                        userLoggedInWithPremium || userHasFullAccessToVoice
                    /**
                     * Keep voice if:
                     * All) premium voices are visible or it is a RensaVio voice while signed in to RensaVio
                     * Premium) premium voices are visible and it is not a RensaVio voice while signed in to RensaVio
                     * RensaVio) it is a RensaVio voice while signed in to RensaVio
                     */
                    when (selection) {
                        // Example: a rensaVio voice, with rensaVioLoggedIn true and no premium
                        // access, is kept for All and RensaVio but not for Premium.
                        EVoiceSelection.All ->
                            premiumVoicesVisible || (paidVoice.rensaVio && rensaVioLoggedIn)
                        EVoiceSelection.Premium ->
                            premiumVoicesVisible && !(paidVoice.rensaVio && rensaVioLoggedIn)
                        EVoiceSelection.RensaVio ->
                            paidVoice.rensaVio && rensaVioLoggedIn
                    }
                }
            }
            val properlyDownloadedPremiumVoices: ArrayList<TTSVoice>
            properlyDownloadedPremiumVoices = ArrayList()
            val downloadedVoicesDirPath =
                getVoicesDownloadsDirPath(ctx)
            if (downloadedVoicesDirPath.isNotBlank() && premiumVoicesVisibleForUser != null) {
                val specVoices =
                    premiumVoicesVisibleForUser.map { paidVoice: PaidVoice ->
                        TTSVoice.createFromPaidVoice(
                                paidVoice,
                                downloadedVoicesDirPath
                        )
                    }
                for (voice in specVoices) {
                    val voiceStatus =
                        voice.getPaidVoiceDownloadedStatus(sessionModel)
                    // Only DATA_EXISTS counts. Voices that are not downloaded or still downloading
                    // are skipped quietly, and any other status is logged as invalid.
                    when (voiceStatus) {
                        TTSVoice.VoiceStatus.DATA_EXISTS ->
                            properlyDownloadedPremiumVoices.add(voice)
                        TTSVoice.VoiceStatus.NOT_DOWNLOADED, TTSVoice.VoiceStatus.IS_DOWNLOADING -> {}
                        else -> Log.w("tag-dev", "Voice invalid, status: $voiceStatus")
                    }
                }
            }

            for (voice in properlyDownloadedPremiumVoices) {
                Log.v(
                        TAG,
                        "Out of [" + selection.name + "] the [" + (if (voice.isRensaVioVoice()) "RensaVio" else "Vocalizer") + "] voice [" + voice.voiceName + "] is downloaded"
                )
            }

            return properlyDownloadedPremiumVoices
        }

        @JvmStatic
        fun getVoicesDownloadsDirPath(ctx: Context): String {
            // getExternalFilesDir returns null when shared storage is unavailable. The path, or
            // "N/A", is logged for error reports either way, and an empty string tells callers,
            // which check isNotBlank, that no folder exists.
            val downloadDir = ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ReportError.logKeyValuePairToCrashlytics(
                    "DOWNLOADS_DIR",
                    downloadDir?.absolutePath ?: "N/A"
            )
            if (downloadDir != null) {
                // The trailing slash lets callers append a file name directly.
                return downloadDir.absolutePath + "/voices/"
            }

            return ""
        }

        /**
         * Keys are bare file names, as isVoiceProperlyDownloaded expects, mapped to byte lengths.
         * The map is empty when the folder is missing or cannot be listed.
         */
        @JvmStatic
        fun getListOfAllDownloadedVoicesFiles(ctx: Context): HashMap<String, Long> {
            var voicesFilesFullPathsToVoicesFilesSizes = HashMap<String, Long>()
            val voicesDirPath = getVoicesDownloadsDirPath(ctx)
            if (voicesDirPath.isNotBlank()) {
                val voicesDir = File(voicesDirPath)
                val voicesFiles = voicesDir.listFiles()
                if (voicesFiles != null) {
                    for (voiceFile in voicesFiles) {
                        voicesFilesFullPathsToVoicesFilesSizes[voiceFile.name] = voiceFile.length()
                    }
                }
            }
            return voicesFilesFullPathsToVoicesFilesSizes
        }

        /**
         * Both header and data names must be present, and their sizes must add up exactly to
         * voice.size. For example, 1,200 + 48,800 bytes match a size of 50,000, while a partial or
         * oversized pair fails.
         */
        @JvmStatic
        fun isVoiceProperlyDownloaded(
                voice: PaidVoice,
                downloadedVoices: HashMap<String, Long>
        ): Boolean {
            // Both files exist
            if (downloadedVoices.containsKey(voice.url_dat) &&
                    downloadedVoices.containsKey(voice.url_hdr)
            ) {
                val file1Size =
                    downloadedVoices[voice.url_hdr] ?: 0L
                val file2Size =
                    downloadedVoices[voice.url_dat] ?: 0L
                Log.i(
                        "tag-dev",
                        "voice : " + voice.name + " hdr size " + file1Size + "  dat " + "size " + file2Size + " desired size: " + voice.size
                )
                return file1Size + file2Size == voice.size.toLong()
            }

            return false
        }
    }

    object DataSync {
        @JvmStatic
        fun bookmarks_dir(ctx: Context): String {
            return getDir(ctx, "ds_bookmarks_" + DolphinID.getID(ctx) + "/")
        }

        @JvmStatic
        fun recentbooks_dir(ctx: Context): String {
            return getDir(ctx, "recents_" + DolphinID.getID(ctx) + "/")
        }
    }

    object BookshelfCoreThread {
        fun getUAKDir(ctx: Context): String {
            return getDir(ctx, "uak/")
        }

        fun tmp_dir(ctx: Context): String {
            return getDir(ctx, "tmp")
        }

        fun data_dir(ctx: Context): String {
            return getDir(ctx, "data")
        }

        fun download_dir(ctx: Context): String {
            return getDir(ctx, "download")
        }

        fun magazine_dir(ctx: Context): String {
            return getDir(ctx, "magazines")
        }

        fun plugin_dir(ctx: Context): String {
            return getDir(ctx, Constants.QT.PLUGINS_NAME)
        }

        fun import_dir(ctx: Context): String {
            return getDir(ctx, "import_cache")
        }

        fun lib_dir(ctx: Context): String {
            return ctx.applicationInfo.nativeLibraryDir
        }

        fun thumbnail_dir(ctx: Context): String {
            return getDir(ctx, "thumbnails")
        }
    }

    fun getBaseDir(ctx: Context): String {
        return ctx.applicationInfo.dataDir
    }

    /**
     * Builds dataDir/path and creates it with parents when absent, so callers normally get an
     * existing directory back.
     */
    fun getDir(ctx: Context, path: String): String {
        val dirFullPath = getBaseDir(ctx) + "/" + path
        if (!doesDirectoryExist(dirFullPath)) {
            addDirectory(dirFullPath)
        }
        return dirFullPath
    }

    /**
     * Returns the full path only when something exists there, otherwise an empty string.
     */
    @JvmStatic
    fun getFileStatic(ctx: Context, path: String): String {
        val fullPath = ctx.applicationInfo.dataDir + "/" + path
        return if (File(fullPath).exists()) fullPath else ""
    }

    /**
     * When the source is missing, returns false without touching anything. Otherwise returns the
     * result of File.renameTo.
     */
    @JvmStatic
    fun renameFileStatic(oldPath: String, newPath: String): Boolean {
        val fil = File(oldPath)
        return if (fil.exists()) {
            fil.renameTo(File(newPath))
        } else {
            false
        }
    }

    /**
     * Default location of note audio files.
     */
    fun getAudioNotePathAndName(ctx: Context?, bookId: String?, noteNr: Long): String {
        // Falls back to the application context when none is given. The millisecond timestamp
        // keeps repeated recordings for the same note from sharing a name.
        val filePath = ctx ?: EasyReaderApp.getAppContext()
        return filePath.getExternalFilesDir(null)
                ?.absolutePath + "/note_" + bookId + "_" + noteNr + "_" + System.currentTimeMillis() + ".3gp"
    }

    /**
     * Same pattern as the audio note path: the app-specific external files root plus a name built
     * from the ids. No directory is created.
     */
    fun getBlobPathAndFileName(ctx: Context?, bookId: String, userId: String): String {
        val filePath = ctx ?: EasyReaderApp.getAppContext()
        return filePath.getExternalFilesDir(null)
                ?.absolutePath + "/readerBlob_" + bookId + "_" + userId
    }

    fun getHistoryPathAndFileName(ctx: Context?, bookId: String): String {
        val filePath = ctx ?: EasyReaderApp.getAppContext()
        return filePath.getExternalFilesDir(null)?.absolutePath + "/readerHistory_" + bookId
    }

    fun getDataSyncPathAndFileName(ctx: Context?, userId: String): String {
        val filePath = ctx ?: EasyReaderApp.getAppContext()
        return filePath.getExternalFilesDir(null)
                ?.absolutePath + "/dataSync_" + userId + ".json"
    }

    /**
     * Builds an android.resource URI that addresses the raw resource by name. Whether the resource
     * exists is not checked.
     */
    fun getRawResourcePathAndFileName(ctx: Context?, fileName: String): String {
        val expContext = ctx ?: EasyReaderApp.getAppContext()
        val packageName = expContext.packageName
        return Uri.parse("android.resource://$packageName/raw/$fileName").toString()
    }

    fun getResourceUri(ctx: Context?, type: ResourceType, id: Int): String {
        val expContext = ctx ?: EasyReaderApp.getAppContext()
        val packageName = expContext.packageName
        return Uri.parse(
                "android.resource://" + packageName + "/" + type.path + "/" + id
        ).toString()
    }

    private val HEX_ARRAY = "0123456789ABCDEF".toCharArray()

    /**
     * Each byte becomes two upper-case hex digits, high nibble first. For example, 0x3F becomes
     * "3F", and the byte -1 becomes "FF" because of the 0xFF mask.
     */
    fun bytesToHex(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            val v = (bytes[j].toInt() and 0xFF).toLong()
            hexChars[j * 2] = HEX_ARRAY[v.ushr(4).toInt()]
            hexChars[j * 2 + 1] = HEX_ARRAY[(v and 0x0F).toInt()]
        }
        return String(hexChars)
    }

    /**
     * Reads the whole asset into memory. Failures are rethrown as IOException with the original
     * exception as cause.
     */
    @Throws(IOException::class)
    fun getAssetBytesForFilePath(ctx: Context, filePath: String): ByteArray {
        try {
            ctx.assets.open(filePath).use { `is` ->
                val buffer = ByteArrayOutputStream()
                `is`.copyTo(buffer)
                return buffer.toByteArray()
            }
        } catch (e: IOException) {
            throw IOException("Could not open asset file cache: " + e.message, e)
        }
    }

    /**
     * Copies the asset once into cacheDir under the same relative path and returns the cached path
     * on later calls. An existing file is reused as is, so asset changes are not picked up until
     * the cache is cleared. A directory in the way is deleted first, which only succeeds when it
     * is empty.
     */
    @Throws(IOException::class)
    fun getAssetCacheForFilePath(ctx: Context, filePath: String): String {
        val outputFile = File(ctx.cacheDir, filePath)
        if (outputFile.isFile) {
            return outputFile.absolutePath
        } else if (outputFile.isDirectory) {
            outputFile.delete()
        }
        val outputDir = outputFile.parentFile
        if (outputDir != null) {
            // Create directory if filePath is a sub-path.
            outputDir.mkdirs()
        }
        try {
            ctx.assets.open(filePath).use { `is` -> FileOutputStream(outputFile).use { os -> `is`.copyTo(os) } }
        } catch (e: IOException) {
            throw IOException("Could not open asset file cache: " + e.message, e)
        }
        return outputFile.absolutePath
    }

    /**
     * Unpacks bundled assets. Math rules go into files/<DIR_NAME>/<app build>, after wiping older
     * build folders. QT plugins go into dataDir, with the BEARER plugin folder used as the marker
     * that they are present. An IOException is logged and skips every step after it.
     */
    fun splashScreenTransferFiles(activity: Activity) {
        try {
            val extractedPath: String =
                activity.filesDir.absolutePath + "/" + Constants.MathCat.DIR_NAME + "/" + Utils.getAppBuild(activity)
            // One folder per app build, so a new build triggers a fresh extraction.
            if (!File(extractedPath).exists()) {
                Log.d(TAG, "Math rules are missing")

                deleteAllFilesIn(activity.filesDir.absolutePath + "/" + Constants.MathCat.DIR_NAME + "/")
                addDirectory(extractedPath)
                val inputStream = activity.assets.open("Rules.zip")
                ZipUtils.unzipArchive(inputStream, extractedPath, null)
            } else {
                Log.d(TAG, "Math rules exists")
            }

            val pluginsPath: String =
                    activity.dataDir.absolutePath + "/" + Constants.QT.PLUGINS_NAME + "/" + Constants.QT.Plugins.BEARER // Only extract when bearer missing.
            if (!File(pluginsPath).exists()) {
                Log.d(TAG, "QT Plugins are missing")
                val pluginsFinalPath: String =
                    activity.dataDir.absolutePath + "/" + Constants.QT.PLUGINS_NAME
                addDirectory(pluginsFinalPath)
                val inputStream = activity.assets.open("QT-plugins.zip")
                ZipUtils.unzipArchive(inputStream, pluginsFinalPath, null)
            } else {
                Log.d(TAG, "QT Plugins exists")
            }
        } catch (ex: IOException) {
            Log.e(TAG, "Failed to unpack rules zip archive")
            ex.printStackTrace()
        }
    }

    /**
     * Sizes the buffer from available() and fills it with a single read. Any exception gives null.
     */
    fun getRawAssetFileBytes(ctx: Context, resId: Int): ByteArray? {
        return try {
            ctx.resources.openRawResource(resId).use { inputStream ->
                val bytes = ByteArray(inputStream.available())
                inputStream.read(bytes)
                bytes
            }
        } catch (exc: Exception) {
            Log.e(TAG, exc.message ?: "")
            null
        }
    }

    /**
     * These three paths use !!, so they throw when external storage is unavailable.
     */
    fun getTestVoicePCMFilePath(ctx: Context): String {
        return ctx.getExternalFilesDir(null)!!.absolutePath + "/test_voice.pcm"
    }

    fun getImageForAiFilePath(ctx: Context): String {
        return ctx.getExternalFilesDir(null)!!.absolutePath + "/img_for_ai.bin"
    }

    /**
     * type.ordinal gives each range type its own file.
     */
    fun getTextForAiFilePath(ctx: Context, type: ReaderAPI.RangeType): String {
        return ctx.getExternalFilesDir(null)!!.absolutePath + "/txt_for_ai_" + type.ordinal + ".bin"
    }

    fun removeFile(filePath: String): Boolean {
        val fileToRemove = File(filePath)

        return fileToRemove.delete()
    }

    fun removeDirectory(directoryPath: String): Boolean {
        val directoryToRemove = File(directoryPath)

        return directoryToRemove.deleteRecursively()
    }

    /**
     * True only for an existing regular file.
     */
    fun doesFileExist(filePath: String): Boolean {
        val fileToCheck = File(filePath)

        return fileToCheck.exists() && fileToCheck.isFile && !fileToCheck.isDirectory
    }

    @JvmStatic
    fun doesDirectoryExist(directoryPath: String): Boolean {
        val directoryToCheck = File(directoryPath)

        return directoryToCheck.exists() && directoryToCheck.isDirectory
    }

    fun getFileSize(filePath: String): Int {
        return try {
            val f = File(filePath)
            f.length().toInt()
        } catch (ex: Exception) {
            Log.e(TAG, "Failed to get file size: " + ex.message)
            0
        }
    }

    /**
     * Debug listing that recurses into subdirectories and logs each file name.
     */
    fun showFilesInDir(path: String) {
        Log.d("tag-dev", "Path: $path")
        val directory = File(path)
        val files = directory.listFiles()
        if (files != null && files.isNotEmpty()) {
            Log.d("tag-dev", "Size: " + files.size)
            for (i in files.indices) {
                if (files[i].isDirectory) {
                    showFilesInDir(files[i].absolutePath)
                } else {
                    val lastName =
                        files[i].name.split("/".toRegex()).toTypedArray()
                    Log.d(
                            "tag-dev",
                            "FileName:" + lastName[lastName.size - 1]
                    )
                }
            }
        }
    }

    /**
     * Splits at the last slash into directory and name. For example, "/a/b/c.txt" gives "/a/b" and
     * "c.txt". A path with no slash gives an empty directory string.
     */
    fun addFile(filePath: String, data: ByteArray, replace: Boolean = true): Boolean {
        val dirPathList = filePath.split("/").toMutableList()
        val fileName = dirPathList.removeAt(dirPathList.lastIndex)
        val dirPath = dirPathList.joinToString(separator = "/")

        return addFile(dirPath, fileName, data, replace)
    }

    /**
     * Creates the parent dirs, then writes the whole byte array, overwriting any content. With
     * replace false, an existing regular file is left alone and false is returned. Returns false
     * on IOException.
     */
    fun addFile(
            directoryPath: String,
            fileName: String,
            data: ByteArray,
            replace: Boolean = true
    ): Boolean {
        try {
            val directoryObj = File(directoryPath)
            directoryObj.mkdirs()

            val fullFilePath = "${directoryObj.absolutePath}/$fileName"
            val fileObj = File(fullFilePath)

            // With replace true, a directory of that name is removed first; delete only removes an
            // empty directory.
            if (fileObj.isDirectory && replace) {
                fileObj.delete()
            }

            // createNewFile returns false when the file already exists, which is how the
            // no-replace case is detected.
            val fileIsCreated = fileObj.createNewFile()

            if (!replace && !fileIsCreated && fileObj.exists() && !fileObj.isDirectory) {
                return false
            }

            fileObj.writeBytes(data)
            return Unit === Unit
        } catch (exc: IOException) {
            Log.e("tag-dev", exc.message ?: "")
            exc.printStackTrace()
        }

        return false
    }

    @JvmStatic
    fun addDirectory(directoryPath: String) = File(directoryPath).mkdirs()

    /**
     * Method for getting file from device's memory.
     *
     * @param filePath Full path to file.
     * @return [ByteArray] that is returned in case of everything going smoothly (Ex. found the file, opening streams allowed, ```.readBytes()``` worked). ```null``` is returned otherwise.
     */
    @JvmStatic
    fun getFile(filePath: String): ByteArray? {
        if (doesFileExist(filePath)) {
            // len lives outside the try so the error report can include the file size when
            // readBytes throws, including errors such as running out of memory.
            var len: Long = 0
            try {
                val file = File(filePath)
                len = file.length()

                return file.readBytes()
            } catch (throwable: Throwable) {
                Log.e("tag-dev", throwable.message ?: "")
                throwable.printStackTrace()
                ReportError.logErrorAndExceptionToCrashlytics(
                        "Failed loading file from disk: $filePath, size: $len",
                        throwable
                )
            }
        }

        return null
    }

    fun getFileAsString(filePath: String): String {
        return StringUtils.toS(getFile(filePath))
    }

    /**
     * Compares the SHA-256 of the file bytes with the expected string. The match is exact, so the
     * expected hash must be in the same text format that HashUtils.SHA256 produces.
     */
    @Throws(IOException::class)
    fun validateFile(filePath: String, sha256Hash: String): Boolean {
        return HashUtils.SHA256(getFile(filePath)) == sha256Hash
    }

    /**
     * Opens the file through the app's content provider Uri, built from the file name only. Files
     * whose extension maps to no MIME type are silently ignored, and a missing handler shows a
     * toast.
     */
    fun openFileInExternalApp(ctx: Context, filePath: String?) {
        if (filePath == null || !doesFileExist(filePath)) {
            return
        }

        val downloadedFileObj = File(filePath)

        val selectedUri = Uri.parse(Constants.CONTENT_PROVIDER_URI + downloadedFileObj.name)
        val m = MimeTypeMap.getSingleton()
        val intent = Intent(Intent.ACTION_VIEW)
        val extension = ResourceUtils.fileExt(filePath)
        val fileMimeType = m.getMimeTypeFromExtension(extension)

        if (fileMimeType != null) {
            intent.setDataAndType(selectedUri, fileMimeType)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                ctx.startActivity(intent)
            } catch (exc: ActivityNotFoundException) {
                ToastUtils.showShortToast(
                        ctx,
                        "${ctx.getString(R.string.myBooks_no_application_for_type)} $fileMimeType"
                )
            }
        }
    }

    /**
     * Splits like addFile but keeps a trailing slash, because the four-argument overload joins
     * directory and name directly. For the same reason, outputPath must end with a separator.
     */
    fun copyFile(filePath: String, outputPath: String, replace: Boolean = true): Boolean {
        val dirPathList = filePath.split("/").toMutableList()
        val fileName = dirPathList.removeAt(dirPathList.lastIndex)
        val dirPath = dirPathList.joinToString(separator = "/") + "/"

        return copyFile(dirPath, fileName, outputPath, replace)
    }

    fun copyFile(
            inputPath: String,
            inputFile: String,
            outputPath: String,
            replace: Boolean = true
    ): Boolean {
        val inputFileObj = File("$inputPath$inputFile")
        var result = false

        if (inputFileObj.isFile && !inputFileObj.isDirectory) {
            val outputFileObj = File("$outputPath$inputFile")

            // With replace true, an existing target file is removed before copying.
            if (doesFileExist(outputFileObj.absolutePath) && replace) {
                removeFile(outputFileObj.absolutePath)
            }

            // copyTo returns the target on success and any exception becomes null, so result is
            // true only when the copy completed.
            result = try {
                inputFileObj.copyTo(outputFileObj, replace)
            } catch (exc: Exception) {
                exc.printStackTrace()
                null
            } != null
        }

        return result
    }

    fun renameFile(filePath: String, newFilePath: String) =
            File(filePath).renameTo(File(newFilePath))

    @JvmStatic
    fun listFilesInDirectory(directoryPath: String): List<Pair<String, Long>> =
            File(directoryPath).listFiles()?.map { it.name to it.length() } ?: emptyList()

    /**
     * Returns -1 when the directory is missing. Otherwise returns the count of deleted entries
     * ending in .<extension>; a matching directory is only removed if it is empty.
     */
    @JvmStatic
    fun deleteFilesOfTypeInDir(directoryPath: String, fileExtension: String): Int {
        if (!doesDirectoryExist(directoryPath)) {
            return -1
        }

        var deletedFiles = 0
        listFilesInDirectory(directoryPath).forEach { (fileName, _) ->
            if (fileName.endsWith(".$fileExtension")) {
                if (File("$directoryPath/$fileName").delete()) {
                    deletedFiles++
                }
            }
        }

        return deletedFiles
    }

    /**
     * Empties the directory but keeps it. Returns true whenever the directory held any entry, even
     * if a delete failed.
     */
    @JvmStatic
    fun deleteAllFilesIn(directoryPath: String): Boolean {
        if (!doesDirectoryExist(directoryPath)) {
            return false
        }

        var deletedFilesOrDirs = false
        listFilesInDirectory(directoryPath).map {
            val fileObj = File("$directoryPath/" + it.first)


            if (doesDirectoryExist("$directoryPath/" + it.first)) {
                fileObj.deleteRecursively()
            } else {
                fileObj.delete()
            }

            deletedFilesOrDirs = true
        }

        return deletedFilesOrDirs
    }

    /**
     * Collects storage roots from the app-specific external dirs plus the fixed candidates, keeps
     * readable ones, and collapses duplicates by hashing each root's top-level listing. Any root
     * whose listing hashes the same as primary external storage is dropped. Two different roots
     * with identical listings end up as one entry.
     */
    fun getPathsForExternalStorage(activity: Activity): List<String> {
        val paths = ContextCompat.getExternalFilesDirs(activity, null)
                .map {
                    getRootForFile(activity, it) ?: ""
                }
                .toHashSet()
        EXTERNAL_STORAGE_DIRS.forEach {
            paths.add(it)
        }

        val existingPaths = paths.filter { it.isNotBlank() && File(it).canRead() }

        val pathMap = HashMap<String, String>()

        // Use SHA-256 of directory contents to filter out paths pointing to the same location,
        // including the internal external storage directory.
        existingPaths.forEach {
            val hash = getSHA256forDirectory(directoryPath = it)
            pathMap[hash] = it
        }

        val internal = Environment.getExternalStorageDirectory().path
        val internalContentHash = getSHA256forDirectory(directoryPath = internal)
        pathMap.remove(internalContentHash)

        return pathMap.values.toList()
    }

    /**
     * Hashes only the top-level listing, as concatenated name|length entries. Every empty or
     * unreadable directory gives the same hash.
     */
    private fun getSHA256forDirectory(directoryPath: String): String {
        val dirContent = listFilesInDirectory(directoryPath)
        val specialName = dirContent.fold(initial = StringBuilder()) { acc, s ->
            acc.append(s.first + "|" + s.second)
        }.toString()
        return HashUtils.SHA256(specialName.toByteArray(Charset.defaultCharset()))
    }

    /**
     * Read text file and rewrite as UTF-8.
     *
     * @param filePath Path to existing .txt file that needs transcoding.
     *
     * @return ```true``` if transcoding succeeded and original file was overwritten. ```false``` if something went wrong.
     */
    fun transcodeTextFileToUTF8(filePath: String): Boolean {
        try {
            // The random suffix keeps the temporary output from clashing with existing files or
            // with other runs.
            val outputFilePath = "${filePath}.transcodedUTF8.${UUID.randomUUID()}"

            val buffer = ByteArray(4096)

            getFile(filePath)?.let {
                val fileStream = ByteArrayInputStream(it)
                val universalDetector = UniversalDetector(null)

                fileStream.use { stream -> // Only the first 4096 bytes are used for detecting the charset.
                    val readCount = stream.read(buffer)
                    universalDetector.handleData(buffer, 0, readCount)
                }
                universalDetector.dataEnd()

                val detectedEncoding = universalDetector.detectedCharset
                if (detectedEncoding.isNullOrBlank()) {
                    Log.w(TAG, "Text file transcoding: Could not detect encoding.")
                    return false
                }

                // A file already detected as UTF-8 counts as success without being rewritten. The
                // name comparison is exact, so any other spelling falls through to a rewrite.
                if (StandardCharsets.UTF_8.name().equals(detectedEncoding)) {
                    return true
                }

                // ByteArrayInputStream ignores close and reset returns it to the start, so the
                // same stream can be read again here.
                fileStream.reset()

                val contents = InputStreamReader(fileStream, detectedEncoding)
                // FileWriter writes in the platform default charset, which is UTF-8 on Android.
                val writer = FileWriter(File(outputFilePath))
                contents.use { reader ->
                    writer.use {
                        reader.copyTo(it)
                    }
                }
            } ?: return false

            //Checking if old file could be remove and replaced successfully.
            return if (removeFile(filePath) && renameFile(outputFilePath, filePath)) {
                true
            } else {
                removeFile(outputFilePath)
                Log.e(TAG, "Text file transcoding: Could not replace original file.")
                false
            }
        } catch (exc: IOException) {
            Log.e(TAG, "Error transcoding text file: ${exc.message}")
        }

        return false
    }

    /**
     * Prefers the content resolver's type for content Uris. Otherwise, or when that fails, falls
     * back to the file name's extension, with epub special-cased when MimeTypeMap has no entry. An
     * opaque Uri with no content type yields null.
     */
    fun getMimeTypeFromUri(ctx: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }

        var mimeType: String? = null

        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            try {
                mimeType = ctx.contentResolver.getType(uri)
            } catch (exc: SecurityException) {
                Log.w(TAG, "Does not have permission to read from content provider.")
            }
        }

        if (mimeType == null) {
            if (!uri.isOpaque) {
                val filename = getFileNameFromUri(ctx, uri)
                // Without a dot, lastIndexOf gives -1 and the whole name becomes the extension.
                // For example, "README" is looked up as "readme".
                val extension = filename.substring(filename.lastIndexOf(".") + 1)

                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                        extension.lowercase()
                )

                if (mimeType == null) {
                    if (extension.lowercase() == "epub") {
                        mimeType = MimeType.getString(MimeTypeEnum.EpubZip)
                    }
                }
            }
        }

        return mimeType
    }

    /**
     * Tries the provider's DISPLAY_NAME, then the last segment of the _data column, then the Uri's
     * own path. Never returns blank: "not.determinable" is the last resort.
     */
    fun getFileNameFromUri(ctx: Context, uri: Uri?): String {
        var result: String? = null

        if (uri != null) {
            if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
                try {
                    ctx.contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                        result = if (cursor.moveToFirst()) {
                            // check if DISPLAY NAME is there
                            val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            val potentialDisplayName =
                                if (columnIndex >= 0) cursor.getString(columnIndex) else null

                            potentialDisplayName ?: run {
                                val data = cursor.getColumnIndex("_data")
                                getFileNameFromPath(
                                        (if (data >= 0) cursor.getString(data) else null)
                                                ?: ""
                                )
                            }
                        } else {
                            null
                        }
                    }

                } catch (exc: SecurityException) {
                    ReportError.logErrorAndExceptionToCrashlytics(
                            "Does not have permission to read from content provider.",
                            exc
                    )
                } catch (exc: IllegalStateException) {
                    ReportError.logErrorAndExceptionToCrashlytics(
                            "The file cursor could not be read.",
                            exc
                    )
                }
            }
        }

        if (result == null && uri != null) {
            val path: String = uri.path ?: ""
            result = getFileNameFromPath(path)
        }

        if (result.isNullOrBlank()) {
            result = "not.determinable"
        }

        return result as String
    }

    /**
     * Strips a #fragment and a ?query, then returns the part after the last slash. For example,
     * "/dl/book.epub?x=1#p2" gives "book.epub". A cut at index 0 is ignored. With no slash, the
     * original path is returned with its query and fragment.
     */
    fun getFileNameFromPath(path: String): String {
        var cut = path.lastIndexOf('#')

        val withoutFragmentPath = if (cut > 0) {
            path.substring(0, cut)
        } else {
            path
        }

        cut = withoutFragmentPath.lastIndexOf('?')

        val withoutQueryPath = if (cut > 0) {
            withoutFragmentPath.substring(0, cut)
        } else {
            withoutFragmentPath
        }

        cut = withoutQueryPath.lastIndexOf('/')
        return if (cut >= 0) {
            withoutQueryPath.substring(cut + 1)
        } else {
            path
        }
    }

    /**
     * Get the root path of the storage holding the given file by removing the application's
     * external files directory part from its path.
     */
    fun getRootForFile(ctx: Context, file: File?): String? {
        if (file == null) {
            return null
        }

        val path = file.absolutePath
        val emulated = "/Android/data/" + ctx.packageName + "/files"
        // The app segment is used as a regex, so the dots in the package name match any character.
        // For example, "/storage/X/Android/data/<pkg>/files" becomes "/storage/X".
        return path.replace(emulated.toRegex(), "")
    }

    /**
     * Returns null when MimeType does not know the type, when the name resolves outside the import
     * dir, or when reading fails. Each import wipes the whole import cache first, so only one
     * imported file exists there at a time and earlier outputPath values stop pointing at
     * anything.
     */
    fun importBookFile(
            intent: Intent,
            activity: Activity,
    ): ImportFileResult? {
        val uri = intent.data
        val mimeTypeString = getMimeTypeFromUri(activity, uri)
        val mimeType = MimeType.getType(mimeTypeString ?: "")
                ?: return null

        val fileName = getFileNameFromUri(activity, uri)
        Log.i(TAG, "About to import: $fileName [$mimeTypeString] from $uri")

        val importDir = BookshelfCoreThread.import_dir(activity)
        val targetPath = "$importDir/$fileName"

        try {
            // Canonical paths resolve segments such as "../" in a provider-supplied name before
            // the comparison.
            if (!isInsideDirectory(importDir, targetPath)) {
                Log.w(TAG, "Import file name resolves outside of the import directory: $fileName")
                return null
            }
            // removeDirectory runs only after the input stream opens, so a Uri that cannot be
            // opened leaves the previous import in place.
            activity.contentResolver.openInputStream(uri ?: Uri.EMPTY).use { inputStream ->
                removeDirectory(importDir)
                // Recreates the directory and an empty target, which the stream below then appends
                // to.
                addFile(filePath = targetPath, data = ByteArray(0), replace = true)
                FileOutputStream(targetPath, true).use { output ->
                    val buffer = ByteArray(1024)

                    val md = MessageDigest.getInstance("SHA-256")
                    var bufferReadCount = 0
                    // A null stream reads as -1, which leaves an empty file.
                    while ((inputStream?.read(buffer) ?: -1).also { bufferReadCount = it } != -1) {
                        md.update(buffer, 0, bufferReadCount)
                        output.write(buffer, 0, bufferReadCount)
                    }

                    // The digest covers exactly the bytes written, so importHash identifies the
                    // imported content.
                    val importHash = HashUtils.hexHash(md.digest())
                    Log.i(TAG, "Hash for imported data: $importHash")

                    return ImportFileResult(
                            mimeType = mimeType,
                            outputPath = targetPath,
                            importDir = importDir,
                            importHash = importHash,
                    )
                }
            }
        } catch (exc: IOException) {
            exc.printStackTrace()
        } catch (exc: SecurityException) {
            exc.printStackTrace()
        } catch (exc: IllegalStateException) {
            exc.printStackTrace()
            ReportError.logErrorAndExceptionToCrashlytics(
                    "Import possibly breaking due to Android 11+",
                    exc
            )
        }

        return null // Error by default
    }

    /**
     * The separator suffix stops a sibling such as import_cache2 from matching the prefix
     * import_cache. The base directory itself does not count as inside.
     */
    @Throws(IOException::class)
    private fun isInsideDirectory(baseDir: String, path: String): Boolean {
        val basePath = File(baseDir).canonicalPath
        val targetPath = File(path).canonicalPath
        return targetPath.startsWith(basePath + File.separator)
    }

    class ImportFileResult(
            val mimeType: MimeTypeEnum,
            val outputPath: String,
            val importDir: String,
            val importHash: String?,
    ) : Serializable

    /**
     * A missing file also counts as empty, because its length is 0.
     */
    fun isEmpty(filePath: String): Boolean {
        val fileObj = File(filePath)
        return fileObj.length() == 0L
    }

    /**
     * Walks up one path segment at a time looking for META-INF/container.xml, with at most
     * depthLimit+1 checks. When nothing is found, it returns the path it had reached when the
     * limit ran out. For example, "/a/b/c" with limit 1 checks /a/b/c and /a/b, then returns "/a".
     */
    fun findEpubRoot(baseUrl: String, depthLimit: Int): String {
        if (depthLimit < 0) {
            return baseUrl
        }
        return if (FileUtils.doesFileExist(baseUrl.trim() + "/META-INF/container.xml")) {
            baseUrl
        } else {
            val parts = baseUrl.split("/")
            val newPartsWithoutLast = parts.dropLast(1)
            FileUtils.findEpubRoot(newPartsWithoutLast.joinToString("/"), depthLimit - 1)
        }
    }

    /**
     * path is the resource folder segment that getResourceUri puts into the URI.
     */
    enum class ResourceType(val path: String) {
        ANIMATOR("animator"),
        ANIM("anim"),
        COLOR("color"),
        DRAWABLE("drawable"),
        MIPMAP("mipmap"),
        LAYOUT("layout"),
        MENU("menu"),
        RAW("raw"),
        VALUES("values"),
        XML("xml"),
        FONT("font")
    }

    /**
     * Chooses which paid voices getListOfProperlyDownloadedPaidVoices keeps.
     */
    enum class EVoiceSelection {
        All,
        Premium,
        RensaVio
    }

}
