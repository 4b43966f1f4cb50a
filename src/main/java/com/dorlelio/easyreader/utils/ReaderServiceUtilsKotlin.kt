/*
 * Maps reader content types to load-function names, and reader load errors to log lines and user
 * messages. A content-type string is classified by MimeType.getType and turned into one
 * load-function name string. After a load, the error list from a ThreadReaderAPI can be written to
 * the log, and a ReaderAPI.LoadError can become a localized message. The object keeps no state
 * besides its log tag, so the methods can be called in any order.
 */
package com.dorlelio.easyreader.utils

import android.content.Context
import android.util.Log
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.base.MimeType
import com.dorlelio.easyreader.model.base.MimeTypeEnum
import kotlin.jvm.JvmStatic

object ReaderServiceUtilsKotlin {
    /**
     * Holds the object's class simple name. logReaderErrors uses it only for its two summary
     * lines, not for the per-error lines.
     */
    val TAG = this.javaClass.simpleName

    /**
     * Returns a load-function name for a content type, and many enum values share one name. For
     * example, zipped and unzipped EPUB variants all get "ust_reader_load_epub", but the Dodp ones
     * and EpubZipEnc do not. Any enum value without its own branch falls to the else branch and
     * gets "ust_reader_load_unknown", so a new MimeTypeEnum value needs a branch here.
     */
    fun getLoadFunction(contentType: String): String {
        return when (MimeType.getType(contentType)) {
            MimeTypeEnum.EpubZip,
            MimeTypeEnum.EpubZipZip,
            MimeTypeEnum.Epub3Zip,
            MimeTypeEnum.Epub3TextAndAudioZip,
            MimeTypeEnum.Epub3TextOnlyZip,
            MimeTypeEnum.Epub3AudioOnlyZip,
            MimeTypeEnum.Epub3,
            MimeTypeEnum.Epub,
            MimeTypeEnum.EPUB ->
                "ust_reader_load_epub"

            // The Dodp EPUB variants get the folder loader rather than the single-file EPUB one.
            MimeTypeEnum.EpubDodp,
            MimeTypeEnum.EpubDodpAudio ->
                "ust_reader_load_epub_folder"

            MimeTypeEnum.EpubZipEnc ->
                "ust_reader_load_epub_dolphindrm"

            MimeTypeEnum.XDaisy202,
            MimeTypeEnum.XDaisy202TextAndAudio,
            MimeTypeEnum.XDaisy202TextOnly,
            MimeTypeEnum.XDaisy202AudioOnly ->
                "ust_reader_load_daisy202"

            MimeTypeEnum.XDaisy202Zip,
            MimeTypeEnum.XDaisy202TextAndAudioZip,
            MimeTypeEnum.XDaisy202AudioOnlyZip ->
                "ust_reader_load_daisy202_zip"

            MimeTypeEnum.XPdtbDol ->
                "ust_reader_load_daisy202_PDTBv1"

            // Both NLS-encryption variants, including the zipped one, go to the plain daisy3
            // loader rather than the daisy3 zip loader.
            MimeTypeEnum.XDaisy3,
            MimeTypeEnum.XDaisy3TextAndAudio,
            MimeTypeEnum.XDaisy3TextOnly,
            MimeTypeEnum.XDaisy3AudioOnly,
            MimeTypeEnum.XDaisy3NlsEncryption,
            MimeTypeEnum.XDaisy3ZipNlsEncryption ->
                "ust_reader_load_daisy3"

            MimeTypeEnum.XDaisy3Zip,
            MimeTypeEnum.XDaisy3TextAndAudioZip,
            MimeTypeEnum.XDaisy3TextOnlyZip,
            MimeTypeEnum.XDaisy3AudioOnlyZip ->
                "ust_reader_load_daisy3_zip"

            MimeTypeEnum.TextPlain,
            MimeTypeEnum.TextPlainUtf8 ->
                "ust_reader_load_textUtf8"

            MimeTypeEnum.TextPlainUtf8Zip ->
                "ust_reader_load_textUtf8_zip"

            // XDaisy3Dtbook shares the xhtml loader with HTML text rather than using a Daisy
            // loader.
            MimeTypeEnum.TextHtm,
            MimeTypeEnum.TextHtml,
            MimeTypeEnum.XDaisy3Dtbook ->
                "ust_reader_load_xhtml"

            MimeTypeEnum.MpegUrl ->
                "ust_reader_load_m3u"

            MimeTypeEnum.MpegUrlOverdrive ->
                "ust_reader_load_overdrive_m3u"

            MimeTypeEnum.Mp3Zip ->
                "ust_reader_load_mp3_zip"

            MimeTypeEnum.M3uCalibre ->
                "ust_reader_load_calibre_m3u"

            MimeTypeEnum.KddZip ->
                "ust_reader_load_kdd_zip"

            MimeTypeEnum.Uici ->
                "ust_reader_load_uici_zip"

            MimeTypeEnum.Lgk ->
                "ust_reader_load_lkf"

            // GoogleDocs and the Word formats, zipped or not, all share the docx loader.
            MimeTypeEnum.GoogleDocs,
            MimeTypeEnum.MsWord,
            MimeTypeEnum.MsWordZip,
            MimeTypeEnum.MsOfficeDocX,
            MimeTypeEnum.MsOfficeDocXZip ->
                "ust_reader_load_docx"

            // The DSF forms of Daisy 2.02, Dodp EPUB audio and Lgk share one loader, separate from
            // their non-DSF forms.
            MimeTypeEnum.XDaisy202Dsf,
            MimeTypeEnum.XDaisy202TextAndAudioDsf,
            MimeTypeEnum.XDaisy202AudioOnlyDsf,
            MimeTypeEnum.XDaisy202TextOnlyDsf,
            MimeTypeEnum.EpubDodpAudioDsf,
            MimeTypeEnum.LgkDsf ->
                "ust_reader_load_dsf"

            MimeTypeEnum.Pdf,
            MimeTypeEnum.PdfZip ->
                "ust_reader_load_pdf"

            else -> {
                "ust_reader_load_unknown"

            }
        }
    }

    /**
     * Logs the latest error and the count under TAG, then each error text under the caller's tag,
     * skipping empty texts. With a count of 3 it asks for indices 0, 1 and 2. With a count of 0 or
     * less it writes only the two summary lines. Everything goes through Log.d, so the output is
     * debug level.
     */
    @JvmStatic
    fun logReaderErrors(tag: String, threadReaderApi: ThreadReaderAPI) {
        val latestError = threadReaderApi.ust_reader_load_errors_getLatest()
        Log.d(TAG,"Reader Error Logging, last: $latestError")
        val errorCount = threadReaderApi.ust_reader_load_errors_getCount()
        Log.d(TAG,"Reader Error Logging, count: $errorCount")

        if (errorCount > 0) {
            var index: Long = 0
            while ( index < errorCount) {
                val msg = threadReaderApi.ust_reader_load_errors_getText(index)
                if (msg.isNotEmpty()) {
                    Log.d(tag," Error #$index: $msg")
                }
                index++
            }
        }
    }

    /**
     * Builds a user message from three parts: the localized text for the listed LoadError values,
     * a blank line, then the details label and the error's ordinal. Any other value gets
     * reader_errors_err_unknown. For ordinal 4 the result is the message, two newlines, the label,
     * a space and 4. The ordinal is the position in the enum declaration, so reordering
     * ReaderAPI.LoadError changes the number users see.
     */
    @JvmStatic
    fun getMessageForReaderError(error: ReaderAPI.LoadError, ctx: Context): String {
        val formatId = when (error) {
            ReaderAPI.LoadError.Err_FileNotFound -> R.string.reader_errors_err_filenotfound
            ReaderAPI.LoadError.Err_PDF_PDFium_not_loaded -> R.string.reader_errors_err_pdf_pdfium_not_loaded
            ReaderAPI.LoadError.Err_PDF_requires_password -> R.string.reader_errors_err_pdf_requires_password
            ReaderAPI.LoadError.Err_PDF_DRM_protected -> R.string.reader_errors_err_pdf_drm_protected
            ReaderAPI.LoadError.Err_PDF_no_pages -> R.string.reader_errors_err_pdf_no_pages
            ReaderAPI.LoadError.Err_PDF_load_error -> R.string.reader_errors_err_pdf_load_error
            ReaderAPI.LoadError.Err_OpfParseError -> R.string.reader_errors_err_opfparseerror
            ReaderAPI.LoadError.Err_NccParseError -> R.string.reader_errors_err_nccparseerror
            ReaderAPI.LoadError.Err_XmlParseError -> R.string.reader_errors_err_xmlparseerror
            ReaderAPI.LoadError.Err_HtmlParseError -> R.string.reader_errors_err_htmlparseerror
            ReaderAPI.LoadError.Err_DODPStreamError -> R.string.reader_errors_err_dodpstreamerror
            ReaderAPI.LoadError.Err_DODPStreamLoginError -> R.string.reader_errors_err_dodpstreamloginerror
            ReaderAPI.LoadError.Err_DODPStreamIssueContentError -> R.string.reader_errors_err_dodpstreamissuecontenterror
            ReaderAPI.LoadError.Err_SDKLicense -> R.string.reader_errors_err_sdklicense
            ReaderAPI.LoadError.Err_UndefinedContentType -> R.string.reader_errors_err_undefined_contenttype
            ReaderAPI.LoadError.Err_DolphinDRM -> R.string.reader_errors_err_dolphindrm
            ReaderAPI.LoadError.Err_UnsupportedCharset -> R.string.reader_errors_err_unsupported_charset
            else -> R.string.reader_errors_err_unknown
        }
        // Both strings are resolved through the given Context's resources.
        val message = ctx.getString(formatId)
        val details = ctx.getString(R.string.reader_errors_details)
        return "$message\n\n$details ${error.ordinal}"
    }
}
