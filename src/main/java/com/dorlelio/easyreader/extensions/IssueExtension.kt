/*
 * Wraps Issue getters so they return Kotlin Strings, and adds queries over the issue's locations
 * and its name-value metadata. Locations come from flattening the linked chain that starts at
 * GetLocation(). Format checks take the most suitable content type from those locations and look
 * up its MimeType in BookExtJava's format map. Metadata values are read by key through getNVP,
 * which gives an empty string when the issue has no metadata.
 */
package com.dorlelio.easyreader.extensions

import android.content.Context
import android.util.Log

import com.mimeren.bookshelfCore.Issue
import com.mimeren.bookshelfCore.Location
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.base.ContentType
import com.dorlelio.easyreader.model.base.MimeType
import com.dorlelio.easyreader.utils.StringUtils

fun Issue.getName() = StringUtils.toS(GetName())

fun Issue.getId() = StringUtils.toS(GetId())

fun Issue.hasProgress(): Boolean {
    val readingProgress: String? = progress
    return !readingProgress.isNullOrEmpty()
}

val Issue.progress: String
    get() = getNVP("_ReadingProgress")

fun Issue.getEdition() = StringUtils.toS(GetEdition())

fun Issue.hasAudioFormat(): Boolean {
    // A null content type is passed on as an empty string, and a type missing from the map leaves
    // contentType null, so the check gives false.
    val contentType =
        BookExtJava.formatsAndPriorityMap.get(MimeType.getType(this.getMostSuitableContentTypeFromLocations() ?: ""))?.contentType
    return contentType == ContentType.AUDIO || contentType == ContentType.TEXT_AUDIO
}

fun Issue.hasAudioAndTextFormat(): Boolean {
    val mostSuitableFormat =
        BookExtJava.formatsAndPriorityMap.get(MimeType.getType(this.getMostSuitableContentTypeFromLocations() ?: ""))?.contentType
    return mostSuitableFormat == ContentType.TEXT_AUDIO
}

fun Issue.getMostSuitableContentTypeFromLocations(): String? =
    BookOrIssueUtils.getContentTypeFromLocations(this.getLocations())

fun Issue.getFormat(context: Context, location: Location?): String {
    if (location == null) {
        // Without a location the result is the unknown-size string resource, not a format name.
        return context.getString(R.string.bookInfo_unknown_book_size)
    }
    val formatType =
        BookOrIssueUtils.getFormatTypeFromLocation(listOf(location))
    return BookOrIssueUtils.getTranslatedFormatString(formatType)
}

fun Issue.getPublicationDate() = StringUtils.toS(GetPublicationDate())

fun Issue.hasLocalLocation(): Boolean =
    getLocations().any { it.GetAvailableLocally() }

/**
 * first throws NoSuchElementException when no location is available locally, so check
 * hasLocalLocation beforehand.
 */
fun Issue.getFirstLocalLocation(): Location =
    getLocations().first { it.GetAvailableLocally() }

fun Issue.getLocations(): ArrayList<Location> =
    if (GetLocation() != null) GetLocation().getAllLocations() else arrayListOf()

private fun Issue.getNVP(nvpKey: String): String {
    if (GetMetaNvp() != null) {
        return GetMetaNvp().getNvp(nvpKey)
    }
    return ""
}

val Issue.lastReadSeconds: Int
    get() {
        val lastReadSeconds = getNVP("last_read_seconds")
        // A missing or empty entry reads as 0 seconds, and a non-numeric value makes toInt throw.
        return if (lastReadSeconds.isNullOrEmpty()) 0 else lastReadSeconds.toInt()
    }

fun Issue.logAllNVPs() {
    var nvp = GetMetaNvp()
    // Follows the GetNext links from the head entry and logs each name and value until the chain
    // ends.
    while (nvp != null) {
        Log.i("bookOrIssue", String.format("%s - %s", StringUtils.toS(nvp.GetName()), StringUtils.toS(nvp.GetValue())))
        nvp = nvp.GetNext()
    }
}

fun Issue.getContentTypeFromLocation(location: Location?): String? {
    if (location == null) {
        return null
    }
    return BookOrIssueUtils.getContentTypeFromLocations(listOf(location))
}
