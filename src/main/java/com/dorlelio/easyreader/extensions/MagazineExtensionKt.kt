/*
 * Extension functions that read the core Magazine object as Kotlin strings and lists. The string
 * getters convert native values through StringUtils.toS, and the list builders follow the GetNext
 * chains of magazines and issues from a starting node. isInvalid and log build on the string
 * getters, and getNrUnreadEditions builds on getAllIssues. getUniqueContentProviders gathers the
 * provider ids of many magazines before asking the ContentProvidersWrapper for the matching
 * providers.
 */
@file:JvmName("MagazineExtensionKt")

package com.dorlelio.easyreader.extensions

import android.util.Log
import com.mimeren.bookshelfCore.ContentProvider
import com.mimeren.bookshelfCore.Issue
import com.mimeren.bookshelfCore.Magazine
import com.dorlelio.easyreader.model.content_providers.ContentProvidersWrapper
import com.dorlelio.easyreader.utils.StringUtils

fun Magazine.getName(): String = StringUtils.toS(GetName())

fun Magazine.getId(): String = StringUtils.toS(GetId())

fun Magazine.getContentProviderId(): String = StringUtils.toS(GetContentProviderId())

/**
 * A magazine counts as invalid when its converted id is empty.
 */
fun Magazine.isInvalid(): Boolean = getId().isNullOrEmpty()

fun Magazine.log(tag: String) {
    Log.v(tag, "===== Logging Magazine =====")
    Log.v(tag, " ID: ${getId()}")
    Log.v(tag, " Name: ${getName()}")
    Log.v(tag, " Language: ${GetLanguage()?.toS()}")
    Log.v(tag, " ContentProviderID: ${getContentProviderId()}")
    Log.v(tag, " Is Subscribed: ${GetIsSubscribed()}")
    Log.v(tag, " Can Unsubscribe: ${GetCanUnsubscribe()}")
    Log.v(
        tag,
        " Handle: ${GetHandle()}, ID: ${GetHandle()?.GetId()}, " +
            "Type: ${GetHandle()?.GetType()}"
    )
    Log.v(tag, " MetaNVP: ${GetMetaNvp()?.getAllNVPs()?.joinToString(", ") { "${it.GetName()}->${it.GetValue()}" }}")
    Log.v(
        tag,
        " First Issue: ${GetFirstIssue()?.getName()}, " +
            "ID: ${GetFirstIssue()?.getId()}, " +
            "Publication Date: ${GetFirstIssue()?.getPublicationDate()}"
    )
}

/**
 * The receiver is added first and GetNext is then followed, so the list is never empty and holds
 * only the receiver and the magazines after it.
 */
fun Magazine.getAllMagazines(): ArrayList<Magazine> {
    val list = ArrayList<Magazine>()
    var iterator: Magazine? = this
    while (iterator != null) {
        list.add(iterator)
        iterator = iterator.GetNext()
    }
    return list
}

/**
 * Starts at GetFirstIssue, so a magazine without issues yields an empty list.
 */
fun Magazine.getAllIssues(): ArrayList<Issue> {
    val list = arrayListOf<Issue>()
    var iterator: Issue? = GetFirstIssue()
    while (iterator != null) {
        list.add(iterator)
        iterator = iterator.GetNext()
    }
    return list
}

/**
 * Counts issues whose GetAvailableLocally is false; for example, three issues with one stored
 * locally gives 2.
 */
fun Magazine.getNrUnreadEditions(): Int = getAllIssues().filterNot { it.GetAvailableLocally() }.count()

fun MagazineUtils.Companion.getUniqueContentProviders(
    magazines: List<Magazine>?,
    cpWrapper: ContentProvidersWrapper?
): List<ContentProvider> {
    // A set, so magazines that share a provider id add that id only once.
    val list = HashSet<String>()
    // forEach returns Unit, so the elvis return runs only when the magazine list itself is null.
    magazines?.forEach {
        list.add(it.getContentProviderId())
    } ?: return arrayListOf()
    // A null wrapper or a null lookup result also gives an empty list.
    return cpWrapper?.getContentProviders(list) ?: emptyList()
}
