package com.dorlelio.easyreader.extensions

import com.mimeren.bookshelfCore.MetaNvp
import com.dorlelio.easyreader.utils.StringUtils

fun MetaNvp.getName(): String = StringUtils.toS(GetName())

fun MetaNvp.getGuiName(): String = this.getName().run {
    when {
        isEmpty() -> ""
        // Drops the "X-" prefix for display, e.g. "X-Author" becomes "Author".
        startsWith("X-") -> this.removeRange(0, 2)
        else -> this
    }
}

fun MetaNvp.getValue(): String = StringUtils.toS(GetValue())

/**
 * Return a list of MetaNVP with their GUI names - In fact, return all GUI MetaNVPs that
 * are attached to each other.
 *
 * In addition to the GUI MetaNVPs in the Book object, also add the Expires MetaNVP.
 */
fun MetaNvp.getGuiNvps(): ArrayList<MetaNvp> {
    val list = ArrayList<MetaNvp>()

    var nextGuiNvp = MetaNvp.getNextGuiNvp(this)
    while (nextGuiNvp != null) {
        list.add(nextGuiNvp)
        nextGuiNvp = MetaNvp.getNextGuiNvp(nextGuiNvp)
    }

    // Only the first "Expires" entry in the full chain is added.
    getAllNVPs()
        .firstOrNull { it.getName().equals("Expires") }
        ?.let {
            list.add(it)
        }

    if (list.size > 1) {
        // Sorting by display name places prefixed and unprefixed names together.
        list.sortBy { it.getGuiName() }
    }

    return list
}

fun MetaNvp.getAllNVPs(): ArrayList<MetaNvp> {
    // The receiver is always the first element.
    val list = ArrayList<MetaNvp>()
    list.add(this)
    var nextItem = this.GetNext()
    while (null != nextItem) {
        list.add(nextItem)
        nextItem = nextItem.GetNext()
    }
    return list
}

fun MetaNvp.getNvp(metaNVPKey: String): String {
    // Returns the value of the first matching entry, or "" when none matches, so a missing key and
    // an empty value look the same.
    return this.getAllNVPs()
        .filter { metaNVP ->
            metaNVP.getName() == metaNVPKey
        }.let { list ->
            var value = ""
            for (metaNVP in list) {
                value = metaNVP.getValue()
                break
            }
            value
        }
}
