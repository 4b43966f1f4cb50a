/*
 * Runs book and shared-text imports for one activity: it offers import sources (the Downloads
 * folder, external storage paths, or a single-file picker) and handles incoming intents, checks
 * premium limits, detects duplicates by content hash, then hands files to booksService and opens
 * or announces the result. The work is asynchronous. Search results come back through
 * onSearchBooksComplete and import progress through onBookImportProgress, which are public entry
 * points not called inside this class. The importScope set when an import is launched decides
 * whether the first found book is imported directly or a choice list is shown. spinner,
 * importScope, source and importHash carry state between steps, and reportImportError resets the
 * scope and dismisses the spinner. Text import joins two DataSync callbacks using a local flag and
 * counters kept in the companion object.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.annotation.StringRes
import com.afollestad.materialdialogs.MaterialDialog
import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.BookImportProgress.BookImportStatus
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.*
import com.dorlelio.easyreader.model.MyText
import com.dorlelio.easyreader.model.base.MimeType
import com.dorlelio.easyreader.model.base.MimeTypeEnum
import com.dorlelio.easyreader.model.base.ReaderContent
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.BooksService
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.book_reader.BookReaderFragment
import com.dorlelio.easyreader.ui.main_drawer.controller.events.BookImportProgressEvent
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment
import com.dorlelio.easyreader.ui.mybooks.events.BookImportFinishedEvent
import com.dorlelio.easyreader.ui.mybooks.events.OpenImportedBookInReaderStickyEvent
import com.dorlelio.easyreader.ui.mybooks.events.OpenSharedTextInReaderStickyEvent
import com.dorlelio.easyreader.ui.promo.PromoActivity
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.FileUtils
import com.dorlelio.easyreader.utils.FragmentUtils
import com.dorlelio.easyreader.utils.HashUtils
import com.dorlelio.easyreader.utils.PremiumUtils
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.SDKUtils
import com.dorlelio.easyreader.utils.Utils
import com.dorlelio.easyreader.utils.ZipUtils
import com.dorlelio.easyreader.utils.singleton.AnalyticsSingleton
import java.io.File
import java.io.StringReader
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Matcher
import java.util.regex.Pattern
import javax.inject.Inject
import kotlin.concurrent.thread
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Tracks the state of one activity's imports. The injected services are only usable after init has
 * run Injector.
 */
class ImportController(val activity: BaseActivity) {

    @Inject
    lateinit var booksService: BooksService

    @Inject
    lateinit var persistentStorageModel: PersistentStorageModel

    @Inject
    lateinit var sessionModel: SessionModel

    /**
     * Progress dialog shown while an import runs. It is dismissed on error, when text import
     * finishes and after the imported book is located, and it is also handed to
     * displayPremiumPromotion.
     */
    var spinner: MaterialDialog? = null

    val TAG: String = ImportController::class.java.simpleName

    init {
        // Fills the three lateinit services. Reading any of them before this line throws
        // UninitializedPropertyAccessException.
        Injector.get().inject(this)
    }

    /**
     * FILE imports the first found book directly, and DIRECTORY lists the found books for the
     * user. It returns to UNKNOWN after a finished import, on any reported error, or when the book
     * list is dismissed.
     */
    private var importScope: ImportScope = ImportScope.UNKNOWN

    /**
     * Sent to analytics with each sideload. A value of Import also stops the finished book from
     * being opened automatically.
     */
    var source: AnalyticsSingleton.SideloadSource? = null

    /**
     * Hash of the imported content. It is compared with each book's "import_md5" meta value to
     * detect duplicates and is written onto the newly imported book afterwards.
     */
    private var importHash: String? = null

    enum class ImportScope {
        FILE, DIRECTORY, UNKNOWN
    }

    fun onBookImportOpenDialogEvent() {
        // Below Android Q, reading the storage paths needs READ_EXTERNAL_STORAGE. When
        // checkIfHavePermission reports it is missing, the dialog is not opened here.
        if (SDKUtils.isBelowAPI(Build.VERSION_CODES.Q) && !Utils.checkIfHavePermission(
                activity, Manifest.permission.READ_EXTERNAL_STORAGE, Utils.PERMISSION_REQUEST_CODE_IMPORT
            )
        ) {
            return
        }
        openImportDialog()
    }

    /**
     * Names of DAISY root files. In the zip search they serve as search names, with ".opf" acting
     * as a suffix. onSearchBooksComplete compares them against exact file names and checks the opf
     * extension separately.
     */
    private val daisyRootFiles = arrayOf("ncc.htm", "ncc.html", ".opf")

    fun openImportDialog() {
        if (PremiumUtils.shouldBlockDueToReachingImportLimit(activity, persistentStorageModel)) {
            PremiumUtils.displayPremiumPromotion(activity, PromoActivity.PromoPage.PROMO_PREMIUM_SIDELOAD, spinner)
            return
        }

        // Maps each displayed label to a path. mutableMapOf keeps insertion order, so a dialog
        // index maps back to the same key.
        val itemsList = mutableMapOf<String, String>()

        var downloadsFolder = ""
        // The Downloads path is only looked up below Q. Its entry is added only if the canRead
        // check passes.
        if (SDKUtils.isBelowAPI(Build.VERSION_CODES.Q)) {
            downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
        }

        if (File(downloadsFolder).canRead()) {
            itemsList[activity.getString(R.string.myBooks_import_options_item_downloads)] = downloadsFolder
        } else {
            Log.w(TAG, "Could not read from Downloads folder.")
        }

        // External storage labels are numbered from 1. For example, the second path (index 1) is
        // formatted with 2.
        FileUtils.getPathsForExternalStorage(activity).forEachIndexed { index, path ->
            val key = String.format(activity.getString(R.string.myBooks_import_options_item_external), index + 1)
            itemsList[key] = path
        }
        // An empty value marks the single-file option. The selection handler treats a blank value
        // as a request to open the file picker.
        itemsList[activity.getString(R.string.myBooks_import_options_item_single)] = ""

        DialogUtils.showListOfImportItems(
            activity,
            R.string.myBooks_import_options_title,
            itemsList.keys.toList(),
            { _, index, _ ->
                val selectedKey = itemsList.keys.toList()[index]
                // Rebuilds the key list in the same order the labels were shown, so index lookups
                // match the user's choice.
                val selectedValue = itemsList[selectedKey]
                if (selectedValue.isNullOrBlank()) {
                    launchBookImportSingleFile()
                } else {
                    // A non-blank value is a folder path and starts a directory scan.
                    launchBookImportScanDirectory(selectedValue)
                }
            },
            {
                // If nothing is selected, then do nothing.
            }
        )
    }

    /**
     * Gates on the clipboard limit and rejects a second text import while one is running, using
     * the companion flag. It then shows the spinner and runs importText off the UI thread after a
     * delay.
     */
    fun onImportTextIntent(intent: Intent, sideloadSource: AnalyticsSingleton.SideloadSource) {
        if (PremiumUtils.shouldBlockDueToReachingClipboardLimit(activity, persistentStorageModel)) {
            PremiumUtils.displayPremiumPromotion(activity, PromoActivity.PromoPage.PROMO_PREMIUM_CLIPBOARD, spinner)
            return
        }
        Log.v(TAG, "Importing text from intent")
        if (isAlreadyImportingText) {
            Log.w(TAG, "We are already importing a text, skipping import.")
            return
        }

        // Set before scheduling. It is cleared in importText either when the text is blank or
        // after both sync callbacks have completed.
        isAlreadyImportingText = true
        source = sideloadSource
        spinner = DialogUtils.showDialogProgress(
            activity, R.string.general_please_wait, R.string.import_message_progress
        )

        // The Timer runs the task once, 1000 ms later, on the Timer's own thread.
        Timer("ImportingText", false).schedule(
            object : TimerTask() {
                override fun run() {
                    importText(intent)
                }
            }, 1000
        )
    }

    /**
     * Imports shared text by syncing its HTML and title through DataSync; the text is opened in
     * the reader once both have completed.
     */
    private fun importText(intent: Intent) {
        // The shared text arrives as EXTRA_TEXT. A missing or blank extra ends the import
        // immediately.
        var importedText: String? = intent.getStringExtra(Intent.EXTRA_TEXT)

        if (importedText.isNullOrBlank()) {
            // There is no information to import, abort early.
            isAlreadyImportingText = false
            spinner?.dismiss()
            // Resets the shared counter so the next import starts counting from zero.
            validTextSyncCount = 0
            return
        }

        // The hash and HTML are both taken from the full text before it is shortened to a title.
        val hashId = importedText!!.hashSHA256Bytes()
        val importedHTML = importedText!!.makeHTML()

        // The title is at most the first 55 characters. For a 100-character text, the title has 55
        // characters while the HTML keeps all 100.
        val maxChars = 55
        importedText = if (importedText!!.length > maxChars) {
            importedText!!.substring(startIndex = 0, endIndex = maxChars)
        } else importedText

        val title = importedText
        // Join flag for the two callbacks. The first completion only sets it, and the second one
        // runs the finishing branch, whichever order they arrive in.
        var bothDone = false
        fun importTextDone(valid: Boolean) {
            // Counts only completions that report valid, and the count lives in the
            // companion object, so it is shared by every ImportController.
            if (valid) validTextSyncCount++

            if (bothDone) {
                Log.i(TAG, "Text imported through DataSync or intent")
                spinner?.dismiss()

                // If the reader is already on screen, the text is not pushed into it and only a
                // success dialog is shown.
                if (!FragmentUtils.isFragmentVisible(activity.supportFragmentManager, BaseActivity.CONTAINER_RES_ID, BookReaderFragment::class.java)) {
                    // The count reaches 2 only when both callbacks report valid. For example, one
                    // valid and one invalid completion leave it at 1, which leads to the failure
                    // dialog and a logged exception.
                    if (validTextSyncCount >= 2) {
                        val readerContent = ReaderContent(MyText(hashId, title, importedHTML))
                        AnalyticsSingleton.logSideload(readerContent, source)
                        EventBus.postSticky(OpenSharedTextInReaderStickyEvent(readerContent))
                    } else {
                        activity.runOnUiThread { DialogUtils.showDialogFailure(activity, R.string.import_error_title_failed) }
                        ReportError.logExceptionToCrashlytics(Exception("Text import did not successfully sync both text and title"))
                    }
                } else {
                    activity.runOnUiThread {
                        DialogUtils.showDialogSuccess(activity, R.string.import_message_text_success, R.string.import_title_success) {}
                    }
                }

                // Clears the shared counter and the busy flag so another text import can start.
                validTextSyncCount = 0
                isAlreadyImportingText = false
            } else {
                bothDone = true
            }
        }

        // The HTML and the title sync separately, with the same hash id and title map. Each
        // completion feeds the join in importTextDone.
        DataSyncService.setClipboardText(
            importedHTML,
            object : DataSyncService.DataSyncCallback(hashId, mapOf("title" to title)) {
                override fun onComplete(valid: Boolean, newValue: String) {
                    importTextDone(valid)
                }
            }
        )
        DataSyncService.setClipboardTitle(
            title,
            object : DataSyncService.DataSyncCallback(hashId, mapOf("title" to title)) {
                override fun onComplete(valid: Boolean, newValue: String) {
                    importTextDone(valid)
                }
            }
        )
    }

    /**
     * Starts a single-file import from an intent. It gates on the import limit, shows the spinner,
     * forces FILE scope and then calls importBookFile on a Timer thread after 1000 ms.
     */
    fun onImportBookIntent(intent: Intent, sideloadSource: AnalyticsSingleton.SideloadSource) {
        if (PremiumUtils.shouldBlockDueToReachingImportLimit(activity, persistentStorageModel)) {
            PremiumUtils.displayPremiumPromotion(activity, PromoActivity.PromoPage.PROMO_PREMIUM_SIDELOAD, spinner)
            return
        }
        Log.v(TAG, "Importing book from intent...")
        source = sideloadSource
        spinner = DialogUtils.showDialogProgress(
            activity, R.string.general_please_wait, R.string.import_message_progress
        )
        importScope = ImportScope.FILE

        Timer("ImportingBook", false).schedule(
            object : TimerTask() {
                override fun run() {
                    importBookFile(intent)
                }
            }, 1000
        )
    }

    /**
     * Called when a book is picked from the directory list. It hashes the file at the book's first
     * local location, checks for duplicates, and only then shows the spinner and imports the book.
     */
    private fun onImportSelectedBook(book: Book) {
        if (PremiumUtils.shouldBlockDueToReachingImportLimit(activity, persistentStorageModel)) {
            PremiumUtils.displayPremiumPromotion(activity, PromoActivity.PromoPage.PROMO_PREMIUM_SIDELOAD, spinner)
            return
        }
        source = AnalyticsSingleton.SideloadSource.Import
        importHash = HashUtils.SHA256(FileUtils.getFile(book.getFirstLocalLocation(true).url))
        Log.i(TAG, "Hash for loaded data: $importHash")

        checkIfImportAlreadyExistsInLibrary { doesExist ->
            if (doesExist) {
                reportImportError(R.string.import_error_message_book_already_exists)
            } else {
                spinner = DialogUtils.showDialogProgress(activity, R.string.general_please_wait, R.string.import_message_progress)
                importBook(book)
            }
        }
    }

    private fun importBookFile(intent: Intent) {
        // A precomputed result under "file_import_result" takes precedence. Otherwise the result
        // is derived from the intent by FileUtils.importBookFile, and a null result is reported as
        // a failed import.
        val importRes = intent.getSerializableExtra("file_import_result") as FileUtils.ImportFileResult?
            ?: FileUtils.importBookFile(intent, activity)

        if (importRes == null) {
            reportImportError(R.string.import_error_message_failed)
        } else {
            importBookToLibrary(importRes)
        }
    }

    private fun importBookToLibrary(res: FileUtils.ImportFileResult) {
        // Must be set before the duplicate check, because that check compares against importHash.
        importHash = res.importHash

        checkIfImportAlreadyExistsInLibrary { doesExist ->
            if (doesExist) {
                reportImportError(R.string.import_error_message_book_already_exists)
            } else {
                // Handling runs on a new thread because it does file work such as unzipping and
                // transcoding.
                thread { handleImportFileResult(res) }
            }
        }
    }

    private fun handleImportFileResult(res: FileUtils.ImportFileResult) {
        when (res.mimeType) {
            MimeTypeEnum.Zip -> {
                // Searches the archive for a DAISY root entry. A blank result means the zip holds
                // no book.
                val validBookPaths = ZipUtils.findFilesInZipArchive(res.outputPath, daisyRootFiles)!!
                if (validBookPaths.isNotBlank()) {
                    // Only a zip whose root entry passes validation is extracted. The archive file
                    // is then removed and the extracted folder is searched.
                    if (isValidDaisyNCCInZip(res.outputPath, validBookPaths)) {
                        val path = ZipUtils.unzipArchive(res.outputPath)
                        FileUtils.removeFile(res.outputPath)
                        // The search handle is kept in the session, and found books arrive later
                        // through onSearchBooksComplete.
                        booksService.searchForBooks(activity, path) {
                            sessionModel.currentImportSearchHandle = it
                        }
                    } else {
                        reportImportError(R.string.import_error_message_unsupported_book)
                    }
                } else {
                    reportImportError(R.string.import_error_message_no_book_in_zip)
                }
            }
            MimeTypeEnum.TextPlain -> {
                // Plain text is converted to UTF-8 in place before its import folder is searched.
                FileUtils.transcodeTextFileToUTF8(res.outputPath)
                booksService.searchForBooks(activity, res.importDir) {
                    sessionModel.currentImportSearchHandle = it
                }
            }
            else -> {
                booksService.searchForBooks(activity, res.importDir) {
                    sessionModel.currentImportSearchHandle = it
                }
            }
        }
    }

    private fun isValidDaisyNCCInFile(file: String): Boolean {
        // The extension is the lowercased text after the last dot, so "NCC.HTML" gives "html".
        // Files ending in opf are accepted without reading their content.
        val ext = file.split(".").last().lowercase()
        return when (ext) {
            "opf" -> true
            else -> {
                val fileData: String = FileUtils.getFileAsString(file)
                isValidDaisyNCC(fileData)
            }
        }
    }

    private fun isValidDaisyNCCInZip(zipPath: String, zipEntry: String): Boolean {
        val ext = zipEntry.split(".").last().lowercase()
        return when (ext) {
            "opf" -> true
            else -> {
                // Reads the entry's text straight from the archive so validation can happen before
                // anything is extracted.
                val fileData: String? = ZipUtils.getTextFileFromZipArchive(zipPath, zipEntry)
                isValidDaisyNCC(fileData!!)
            }
        }
    }

    private fun isValidDaisyNCC(fileData: String): Boolean {
        var valid = false
        var daisyFormatValid: Boolean? = null
        var nccFormatValid: Boolean? = null

        // Finds each self-closing meta tag, case-insensitively. Because "." does not match line
        // breaks, a tag spread across lines is not matched. For example, <meta name="dc:format"
        // content="Daisy 2.02"/> is matched as one piece.
        val pattern: Pattern = Pattern.compile("(<meta\\s.+?\\s*/>)", Pattern.CASE_INSENSITIVE)
        val matcher: Matcher = pattern.matcher(fileData)
        var matchedXML: String

        try {
            val factory = XmlPullParserFactory.newInstance()
            factory!!.isNamespaceAware = true

            val parser = factory.newPullParser()

            while (matcher.find()) {
                matchedXML = matcher.group(1)
                Log.d(TAG, matchedXML!!)
                // Each matched tag is parsed as a separate small XML document.
                parser.setInput(StringReader(matchedXML))

                // Starting from START_DOCUMENT makes the first parser.next() move into the tag.
                var eventType = XmlPullParser.START_DOCUMENT
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    when (eventType) {
                        XmlPullParser.START_TAG -> {
                            val numAttr: Int = parser.attributeCount
                            var name: String = ""
                            var content: String = ""
                            for (i in 0 until numAttr) {
                                val attrName = parser.getAttributeName(i)
                                val attrValue = parser.getAttributeValue(i)
                                when (attrName.lowercase()) {
                                    "name" -> {
                                        name = attrValue
                                    }
                                    "content" -> {
                                        content = attrValue
                                    }
                                }

                                // Stops reading attributes once both name and content have been
                                // found.
                                if (name.isNotBlank() && content.isNotBlank())
                                    break
                            }

                            // Names are compared after lowercasing, but content must match
                            // exactly, including case.
                            when (name.lowercase()) {
                                "dc:format" -> {
                                    daisyFormatValid = content == "Daisy 2.02"
                                }
                                "ncc:format" -> {
                                    nccFormatValid = content == "Daisy 2.0"
                                }
                            }
                        }
                    }

                    // Ends parsing of the current tag once both formats have been seen. Later tags
                    // can still overwrite the values.
                    if (daisyFormatValid != null && nccFormatValid != null)
                        break

                    eventType = parser.next()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Returns true only when a dc:format of exactly "Daisy 2.02" was seen and no ncc:format of
        // exactly "Daisy 2.0" was seen.
        valid = (daisyFormatValid == true && nccFormatValid != true)
        return valid
    }

    /**
     * See if the book exists already by comparing the hash of the file's content with the
     * hash previously stored on each book.
     */
    private fun checkIfImportAlreadyExistsInLibrary(callback: (doesExist: Boolean) -> Unit) {
        // Books with a blank hash value are skipped. If importHash is null, no non-blank value
        // equals it, so the callback receives false.
        booksService.getAllMyBooks(activity) { books ->
            var alreadyImported = false
            for (b in books) {
                val metaData = b.GetMetaNvp()
                val value = metaData.getNvp("import_md5")
                if (!value.isBlank()) {
                    if (value.equals(importHash)) {
                        alreadyImported = true
                    }
                }
            }
            callback(alreadyImported)
        }
    }

    /**
     * Keeps books that have no local URL, books whose file is neither a DAISY root name nor an
     * opf, and DAISY roots that pass validation. For example, novel.epub is kept, while an
     * ncc.html that fails the check is dropped.
     */
    fun onSearchBooksComplete(books: Collection<Book>) {
        val foundBooks: MutableList<Book> = ArrayList()
        for (b in books) {
            val url = b.getFirstLocalLocation(false).url
            if (url.isBlank()) {
                foundBooks.add(b)
            } else if (!daisyRootFiles.contains(File(url).name) && File(url).extension.lowercase() != "opf") {
                foundBooks.add(b)
            } else if (isValidDaisyNCCInFile(url)) {
                foundBooks.add(b)
            }
        }

        if (foundBooks.isNotEmpty()) {
            when (importScope) {
                ImportScope.FILE -> {
                    val book = foundBooks.first()
                    Log.i(TAG, "Found book to import: ${book.getTitle()} by ${book.getAuthor()} : ${book.getDescription()}")
                    importBook(book)
                }
                ImportScope.DIRECTORY -> {
                    // Keyed by title, so books sharing a title collapse into the last one found.
                    val itemsList = mutableMapOf<String, Book>()
                    for (book in foundBooks) {
                        itemsList[book.getTitle()] = book
                    }

                    // Labels follow the map's iteration order, which is the same key order used to
                    // resolve the selected index.
                    val dialogItemsList = itemsList.map { (key, value) ->
                        "${key} - ${value.getStatusStringForMyBooks(activity)}"
                    }

                    DialogUtils.showListOfImportItems(activity
                        , R.string.myBooks_import_books_title
                        , dialogItemsList
                        , { _, index, _ ->
                            val selectedKey = itemsList.keys.toList()[index]
                            // Resolves the chosen index back to its book through the same key
                            // order used for the labels.
                            val selectedValue = itemsList[selectedKey]
                            if (selectedValue != null) {
                                onImportSelectedBook(selectedValue)
                            } else {
                                Log.w(TAG, "Selected book to import was null.")
                                reportImportError(R.string.import_error_message_failed)
                            }
                        }, {
                            // Dismissing the list without a choice resets the scope.
                            importScope = ImportScope.UNKNOWN
                        })
                }
                else -> {
                    Log.w(TAG, "No import scope set, this should never happen.")
                    reportImportError(R.string.import_error_message_failed)
                }
            }
        } else {
            // An empty result only logs. No error dialog is shown.
            Log.w(TAG, "Did not find any books to import.")
        }
    }

    /**
     * PDFs can be blocked behind premium. Otherwise, a non-null progress value from
     * initiateImportBook is posted on EventBus, and a null one is reported as a failure.
     */
    private fun importBook(book: Book) {
        if (PremiumUtils.shouldBlockDueToPDF(activity, book)) {
            PremiumUtils.displayPremiumPromotion(activity, PromoActivity.PromoPage.PROMO_PREMIUM_SIDELOAD_PDF, spinner)
            return
        }
        val location = book.getFirstLocalLocation(true)
        booksService.initiateImportBook(
            activity, book, location
        ) {
            if (it != null) {
                EventBus.post(BookImportProgressEvent(it))
            } else {
                reportImportError(R.string.import_error_message_failed)
            }
        }
    }

    /**
     * A failed status reports an error. A finished status counts the import for non-premium users
     * and then opens the book. All other statuses are ignored.
     */
    fun onBookImportProgress(status: BookImportStatus) {
        when (status) {
            BookImportStatus.failed -> {
                Log.w(TAG, "Last step of book import failed.")
                reportImportError(R.string.import_error_message_failed)
            }
            BookImportStatus.finished -> {
                if (!DolphinID.isLoggedInWithPremium(activity)) {
                    // Adds one to the stored count for the current ID. For example, a stored 2
                    // becomes 3.
                    val importedBooks = persistentStorageModel.getImportedBooksFreemiumCounter(DolphinID.getID(activity)) + 1
                    persistentStorageModel.setImportedBooksFreemiumCounter(DolphinID.getID(activity), importedBooks)
                }
                updateAndOpenImportedBook()
            }
            else -> {

            }
        }
    }

    /**
     * Clears the import folder, then after 500 ms picks the book with the smallest
     * "added_to_db_seconds" value, dismisses the spinner and decides whether to open it.
     */
    private fun updateAndOpenImportedBook() {
        FileUtils.removeDirectory(FileUtils.BookshelfCoreThread.import_dir(activity))
        var lastImportedSecondsSinceAdded = Long.MAX_VALUE
        var bookToOpen: Book? = null
        Timer("SearchingForLastBook", false).schedule(object : TimerTask() {
            override fun run() {
                booksService.getAllMyBooks(activity) { books ->
                    Log.d(TAG, "Open book after import?")
                    for (book in books) {
                        val metaData = book.GetMetaNvp()
                        val currentSeconds = metaData.getNvp("added_to_db_seconds").toLong()
                        // Uses a strict comparison, so on equal values the first book in the list
                        // is kept.
                        if (currentSeconds < lastImportedSecondsSinceAdded) {
                            lastImportedSecondsSinceAdded = currentSeconds
                            bookToOpen = book
                        }
                    }

                    spinner?.dismiss()

                    if (bookToOpen != null) {
                        val importedBook = bookToOpen ?: Book()
                        Log.i(TAG, "Imported book to open: ${importedBook.getTitle()}")

                        val readerInfo = ReaderContent(importedBook)
                        // Stores the hash on the book so later duplicate checks find it.
                        booksService.setBookMetaNvp(readerInfo.id, "import_md5", importHash)

                        AnalyticsSingleton.logSideload(readerInfo, source)
                        // Opens the book automatically only for non-Import sources, a non-blank id
                        // and a hidden reader. Every other case posts BookImportFinishedEvent.
                        if (source != AnalyticsSingleton.SideloadSource.Import && importedBook.id.isNotBlank()) {
                            if (!FragmentUtils.isFragmentVisible(activity.supportFragmentManager, BaseActivity.CONTAINER_RES_ID, BookReaderFragment::class.java)) {
                                EventBus.postSticky(OpenImportedBookInReaderStickyEvent(readerInfo))
                            } else {
                                Log.i(TAG, "The reader is already showing so we're not opening it again!")
                                EventBus.post(BookImportFinishedEvent(books))
                            }
                        } else {
                            Log.i(TAG, "Book was from sideloading so we're not opening it automatically!")
                            EventBus.post(BookImportFinishedEvent(books))
                        }
                    } else {
                        Log.i(TAG, "Skipping opening as we could not find the imported book in the list of local books.")
                        EventBus.post(BookImportFinishedEvent(books))
                    }
                    // Runs after every outcome, so each import starts again from UNKNOWN.
                    importScope = ImportScope.UNKNOWN
                }
            }
        }, 500)
    }

    private fun launchBookImportSingleFile() {
        importScope = ImportScope.FILE

        val mimeTypes = arrayOf(
            MimeType.getString(MimeTypeEnum.Zip),
            MimeType.getString(MimeTypeEnum.EpubZip),
            MimeType.getString(MimeTypeEnum.Epub3Zip),
            MimeType.getString(MimeTypeEnum.MsOfficeDocX),
            MimeType.getString(MimeTypeEnum.TextPlain),
            MimeType.getString(MimeTypeEnum.Pdf)
        )

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.addCategory(Intent.CATEGORY_OPENABLE)

        try {
            activity.launchActivityResultIntent(intent) { activityResult: ActivityResult? ->
                val data = activityResult?.data
                if (activityResult != null && activityResult.resultCode == Activity.RESULT_OK && data != null) {
                    onImportBookIntent(intent = data, AnalyticsSingleton.SideloadSource.Import)
                }
            }
        } catch (ex: ActivityNotFoundException) {
            // Without a picker app, the failure is only logged.
            Log.e(TAG, "No activity can handle picking a file. Showing alternatives.")
        }
    }

    /**
     * The scan results return through onSearchBooksComplete, which shows the choice list because
     * of DIRECTORY scope.
     */
    private fun launchBookImportScanDirectory(dir: String) {
        importScope = ImportScope.DIRECTORY

        booksService.searchForBooks(activity, dir) {
            sessionModel.currentImportSearchHandle = it
        }
    }

    /**
     * Clears the import folder, dismisses the spinner and resets the scope. It shows UI only when
     * the activity is not destroyed and the app is visible, and it switches to MyBooksFragment
     * unless the reader is showing.
     */
    private fun reportImportError(@StringRes messageRes: Int) {
        FileUtils.removeDirectory(FileUtils.BookshelfCoreThread.import_dir(activity))
        spinner?.dismiss()
        importScope = ImportScope.UNKNOWN

        if (!activity.isDestroyed) {
            activity.runOnUiThread {
                if (EasyReaderApp.isActivityVisible()) {
                    if (!FragmentUtils.isFragmentVisible(activity.supportFragmentManager, BaseActivity.CONTAINER_RES_ID, BookReaderFragment::class.java)) {
                        activity.replaceFragment(MyBooksFragment())
                    }
                    DialogUtils.showDialogFailure(
                        activity, R.string.import_error_title_failed, messageRes
                    )
                }
            }
        }
    }

    fun dismissSpinner() {
        spinner?.dismiss()
    }

    /**
     * Shared by every ImportController in the process, so one running text import blocks new ones
     * across all instances.
     */
    companion object State {
        var validTextSyncCount = 0
        var isAlreadyImportingText = false
    }
}
