/*
 * Adds Location helpers that flatten its linked chain, read its content type and URL as Strings,
 * and classify it as streaming or hyperlink. They do this by looking up its MimeType in
 * BookExtJava's maps.
 */
package com.dorlelio.easyreader.extensions

import com.mimeren.bookshelfCore.Location
import com.dorlelio.easyreader.model.base.MimeType
import com.dorlelio.easyreader.utils.StringUtils

import java.util.Locale

fun Location.getAllLocations(): ArrayList<Location> {
    val list = ArrayList<Location>()
    // Starts at this node, so the list always holds this location first, followed by each node
    // reached through GetNext.
    var currentLocation: Location? = this
    while (currentLocation != null) {
        list.add(currentLocation)
        currentLocation = currentLocation.GetNext()
    }

    return list
}

val Location.contentType get() = StringUtils.toS(GetContentType())
val Location.url get() = StringUtils.toS(GetUrl())

fun Location.isStreamContentType(): Boolean {
    // A location counts as streaming if its MIME type is in the streaming map or, whatever its
    // type, its URL ends in .dsf in any letter case.
    return BookExtJava.streamingFormatsAndPriorityMap.containsKey(MimeType.getType(contentType)) ||
            url.lowercase(Locale.ROOT).endsWith(".dsf")
}

fun Location.isHyperLinkType(): Boolean {
    return BookExtJava.hyperLinkFormatsMap.containsKey(MimeType.getType(contentType))
}

fun Location.getAvailableLocallyStream(): Boolean {
    return GetAvailableLocally() && isStreamContentType()
}

fun Location.getAvailableLocallyNotStream(): Boolean {
    return GetAvailableLocally() && !isStreamContentType()
}
