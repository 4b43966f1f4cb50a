package com.dorlelio.easyreader.extensions

import android.content.Context
import android.text.format.Formatter
import android.util.Log
import com.mimeren.bookshelfCore.Book
import com.mimeren.bookshelfCore.Location
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.base.BookActionEnum
import com.dorlelio.easyreader.model.base.ContentType
import com.dorlelio.easyreader.model.base.FormatType
import com.dorlelio.easyreader.model.base.MimeType
import com.dorlelio.easyreader.utils.MetaNvpFields
import com.dorlelio.easyreader.utils.StringUtils

fun Book.getId(): String = BookExtJava.getId(this)

fun Book.getTitle(): String = BookExtJava.getTitle(this)

/**
 * Property forms of getId, getTitle and getContentProviderId; renamed on the JVM so they do not clash
 * with the functions Java calls.
 */
val Book.id: String
    @JvmName("idOf") get() = getId()

val Book.title: String
    @JvmName("titleOf") get() = getTitle()

val Book.contentProviderId: String
    @JvmName("contentProviderIdOf") get() = getContentProviderId()

fun Book.getAuthor(): String = StringUtils.toS(GetAuthor())

fun Book.getEdition(): String = StringUtils.toS(GetEdition())

fun Book.getContentProviderId(): String = StringUtils.toS(GetContentProviderId())

fun Book.getDescription(): String = StringUtils.toS(GetDescription())

fun Book.getThumbnail(): String = BookExtJava.getThumbnail(this)

fun Book.getLastReadSeconds(): Int = BookExtJava.getLastReadSeconds(this)

fun Book.returnBooks(): ArrayList<Book> = BookExtJava.returnBooks(this)

/**
 * Empty list when the book has no location chain.
 */
fun Book.getLocations(): ArrayList<Location> = GetLocations()?.getAllLocations() ?: arrayListOf()

/**
 * Gives "" when the book has no meta NVP list or no entry of that name.
 */
fun Book.getNVP(nvpKey: String): String = GetMetaNvp()?.getNvp(nvpKey) ?: ""

/**
 * Skips entries of that name whose value is empty, e.g. a blank X-Date before a filled one.
 */
fun Book.getFirstNonEmptyNVP(nvpKey: String): String =
    GetMetaNvp()?.getAllNVPs()?.firstOrNull { it.getName() == nvpKey && it.getValue().isNotEmpty() }?.getValue() ?: ""

fun Book.getYear(): String = getNVP(MetaNvpFields.PUBLISHED_YEAR)

fun Book.getISBN(): String = getNVP(MetaNvpFields.ISBN)

fun Book.getPublisher(): String = getNVP(MetaNvpFields.PUBLISHER)

fun Book.getProducer(): String = getNVP(MetaNvpFields.PRODUCER)

/**
 * A missing or non-numeric value gives 0.
 */
fun Book.getAddedToDbSeconds(): Int = getNVP(MetaNvpFields.ADDED_TO_DB_SECONDS).toIntOrNull() ?: 0

/**
 * Reading progress as a fraction from 0 to 1 in text form, or "" when there is none.
 */
fun Book.getProgress(): String = getNVP(MetaNvpFields.READING_PROGRESS)

fun Book.hasProgress(): Boolean = getProgress().isNotEmpty()

/**
 * Truncates like the My Books pie: 0.375 gives "37%".
 */
fun Book.constructProgressTextFromMetaNvp(): String =
    "${((getProgress().toDoubleOrNull() ?: 0.0) * 100).toInt()}%"

fun Book.logAllNVPs() {
    GetMetaNvp()?.getAllNVPs()?.forEach {
        Log.i("bookOrIssue", String.format("%s - %s", it.getName(), it.getValue()))
    }
}

fun Book.getAvailableBookActions(): List<BookActionEnum> =
    BookActionEnum.values().filter { it != BookActionEnum.None && (GetAvailableBookActions() and it.index) != 0 }

fun Book.hasLocalLocation(): Boolean = getLocations().any { it.GetAvailableLocally() }

fun Book.hasLocalLocationStream(): Boolean = getLocations().any { it.getAvailableLocallyStream() }

fun Book.hasLocalLocationNotStream(): Boolean = getLocations().any { it.getAvailableLocallyNotStream() }

/**
 * The first locally available location, skipping streams when asked. With none, an empty Location
 * (blank url and content type) is returned rather than null.
 */
fun Book.getFirstLocalLocation(excludeStreams: Boolean = false): Location =
    getLocations().firstOrNull { it.GetAvailableLocally() && !(excludeStreams && it.isStreamContentType()) } ?: Location()

/**
 * The location whose content type ranks first in formatsAndPriorityMap; locations of unknown type
 * are never chosen. Local copies count too, so the caller can open instead of download.
 */
fun Book.getMostSuitableLocationForDownload(excludeStreams: Boolean = false): Location? =
    getLocations().filter { !excludeStreams || !it.isStreamContentType() }.mostSuitable()

/**
 * Only stream locations; one of unknown type (e.g. a .dsf url) is used when no known type is found.
 */
fun Book.getMostSuitableLocationForStream(): Location? =
    getLocations().filter { it.isStreamContentType() }.let { it.mostSuitable() ?: it.firstOrNull() }

fun Book.hasLocationToBeDownloadedFrom(excludeStreams: Boolean): Boolean =
    getMostSuitableLocationForDownload(excludeStreams) != null

private fun List<Location>.mostSuitable(): Location? {
    for (mte in BookExtJava.formatsAndPriorityMap.keys) {
        val mimeType = MimeType.getString(mte)
        firstOrNull { mimeType.equals(it.contentType, ignoreCase = true) }?.let { return it }
    }
    return null
}

fun Book.getMostSuitableContentTypeFromLocations(): String? =
    BookOrIssueUtils.getContentTypeFromLocations(getLocations())

fun Book.getFormatType(): FormatType = BookOrIssueUtils.getFormatTypeFromLocation(getLocations())

fun Book.getFormat(): String = BookOrIssueUtils.getTranslatedFormatString(getFormatType())

private fun Book.getContentType(): ContentType? =
    BookExtJava.formatsAndPriorityMap[MimeType.getType(getMostSuitableContentTypeFromLocations() ?: "")]?.contentType

fun Book.hasAudioFormat(): Boolean = getContentType().let { it == ContentType.AUDIO || it == ContentType.TEXT_AUDIO }

fun Book.hasTextFormat(): Boolean = getContentType().let { it == ContentType.TEXT || it == ContentType.TEXT_AUDIO }

fun Book.hasAudioAndTextFormat(): Boolean = getContentType() == ContentType.TEXT_AUDIO

/**
 * Braille, Office sheets and slides, and NLS-encrypted DAISY are opened by another app.
 */
fun Book.isFormatTypeToBeServedByExternalApp(): Boolean =
    BookExtJava.externalFormatsPriorityMap.containsKey(MimeType.getType(getMostSuitableContentTypeFromLocations() ?: ""))

/**
 * Size of the most suitable non-stream location in kilobytes, 0 when unknown.
 */
fun Book.getSizeKb(): Int = (getMostSuitableLocationForDownload(true)?.GetSize() ?: 0) / 1024

fun Book.getSizeString(context: Context): String {
    val sizeKb = getSizeKb()
    return if (sizeKb > 0) Formatter.formatShortFileSize(context, sizeKb * 1024L)
    else context.getString(R.string.bookInfo_unknown_book_size)
}

fun Book.getStatusStringForMyBooks(context: Context): String = getFormat()

fun Book.getStatusStringForOnlineNotDownloadBooks(context: Context): String =
    "${context.getString(R.string.general_online)}, ${getFormat()}"

/**
 * SBS audio journals ("Zeitschriften") carry the DateDownloadZH entry with the date of the edition
 * on the device.
 */
fun Book.isSBSAudioJournal(): Boolean = getFirstNonEmptyNVP(MetaNvpFields.DATE_DOWNLOAD_ZH).isNotEmpty()

/**
 * A newer edition exists when the server's X-Date differs from the edition date on the device.
 */
fun Book.shouldUpdateAudioJournal(): Boolean {
    val serverDate = getFirstNonEmptyNVP(MetaNvpFields.DATE)
    return isSBSAudioJournal() && serverDate.isNotEmpty() && serverDate != getFirstNonEmptyNVP(MetaNvpFields.DATE_DOWNLOAD_ZH)
}
