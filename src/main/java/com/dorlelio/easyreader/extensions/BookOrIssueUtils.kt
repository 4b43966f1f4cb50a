package com.dorlelio.easyreader.extensions

import com.mimeren.bookshelfCore.Location
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.base.FormatType
import com.dorlelio.easyreader.model.base.MimeType

object BookOrIssueUtils {

    /**
     * Example: Assume you have the keys A, B, C, D and the Location list [X, Y, Z]. Since the list
     * contains the value Y that matches only with the key B; this method will return the format
     * that corresponds to the key B.
     */
    fun getFormatTypeFromLocation(listOfLocations: List<Location>): FormatType {
        var formatType: FormatType? = null
        var formatTypeFound = false
        // Formats are the outer loop, so the match comes from the first map key whose MIME string
        // fits any location. When several keys match, the map's key order decides, not the order
        // of the list.
        for (mte in BookExtJava.formatsAndPriorityMap.keys) {
            for (location in listOfLocations) {
                val contentType = location.contentType
                formatTypeFound = MimeType.getString(mte).equals(contentType, ignoreCase = true)
                if (formatTypeFound) {
                    formatType =
                        BookExtJava.formatsAndPriorityMap[mte]!!.formatType
                    break
                }
            }
            // formatTypeFound is reset for each location, so only a non-null formatType shows that
            // a match was found.
            if (formatType != null)
                break
        }

        // An empty list, or no matching content type, yields FormatNotFound rather than null.
        return if (formatType == null) {
            FormatType.FormatNotFound
        } else {
            formatType
        }
    }

    /**
     * Example: Assume you have the keys A, B, C, D and the Location list [X, Y, Z]. Since the list
     * contains the value Y that matches only with the key B; this method will return the contentType
     * corresponding to the key B.
     */
    fun getContentTypeFromLocations(listOfLocations: List<Location>): String? {
        // Uses the same key order as getFormatTypeFromLocation, so both settle on the same key for
        // a given list. Returns null when nothing matches or the list is empty.
        for (mte in BookExtJava.formatsAndPriorityMap.keys) {
            // content types are compared case-insensitively
            if ( listOfLocations.map { location -> location.contentType }.any { MimeType.getString(mte).equals(it, ignoreCase = true) } ) {
                return MimeType.getString(mte)
            }
        }
        return null
    }

    /*
    * Get the translated display name of a FormatType
   */
    fun getTranslatedFormatString(format: FormatType): String {
        val context = EasyReaderApp.getAppContext()
        // Stream and non-stream variants share one label. Protected DAISY is shown as audio DAISY,
        // and the Google and hyperlink formats share the link label. Any other format gets the
        // unknown-format label.
        return when (format) {
            FormatType.FormatDaisy, FormatType.FormatDaisyStream -> context.getString(R.string.general_formats_daisy)
            FormatType.FormatDaisyAudioText, FormatType.FormatDaisyAudioTextStream -> context
                .getString(R.string.general_formats_daisy_a_t)
            FormatType.FormatDaisyText, FormatType.FormatDaisyTextStream -> context.getString(R.string.general_formats_daisy_t)
            FormatType.FormatDaisyAudio,
            FormatType.FormatDaisyAudioStream,
            FormatType.FormatDaisyProtected -> context.getString(R.string.general_formats_daisy_a)
            FormatType.FormatAudio -> context.getString(R.string.general_formats_mp3)
            FormatType.FormatLgkStream,
            FormatType.FormatLgk -> context.getString(R.string.general_formats_lgk)
            FormatType.FormatEpub -> context.getString(R.string.general_formats_epub)
            FormatType.FormatEpubAudio -> context.getString(R.string.general_formats_epub_a)
            FormatType.FormatHTML -> context.getString(R.string.general_formats_html)
            FormatType.FormatText -> context.getString(R.string.general_formats_text)
            FormatType.FormatPdf -> context.getString(R.string.general_formats_pdf)
            FormatType.FormatDoc -> context.getString(R.string.general_formats_doc)
            FormatType.FormatDocX -> context.getString(R.string.general_formats_docx)
            FormatType.FormatBraille -> context.getString(R.string.general_formats_braille)
            FormatType.FormatPowerPoint -> context.getString(R.string.general_formats_powerpoint)
            FormatType.FormatExcel -> context.getString(R.string.general_formats_excel)
            FormatType.FormatGoogleSpreadsheet,
            FormatType.FormatGooglePresentation,
            FormatType.FormatHyperLink -> context.getString(R.string.general_formats_link)
            else -> context.getString(R.string.general_formats_unknown_format)
        }
    }
}
