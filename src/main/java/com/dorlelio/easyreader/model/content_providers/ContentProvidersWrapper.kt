/*
 * Flattens a linked chain of content providers into one list at construction and drops those whose
 * lowercased id is in the hide list. Every later query filters or searches that list: by id, by
 * type, by default-enabled books or by cached-login need. It also looks up a provider's name or
 * login status.
 */
package com.dorlelio.easyreader.model.content_providers

import android.content.Context
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.extensions.shouldDoCachedLogin
import com.dorlelio.easyreader.utils.Constants
import java.util.Locale

class ContentProvidersWrapper(val contentProvider: ContentProvider) {
    val TAG: String = this.javaClass.simpleName
    /**
     * Built once when the wrapper is constructed, so it reflects the chain as it stood then.
     */
    var listOfAll: ArrayList<ContentProvider> = convertContentProviderPointersIntoList(contentProvider)

    /**
     * The result keeps the order of listOfAll, not the order of the given set, and ids with no
     * match are simply absent.
     */
    fun getContentProviders(contentProvidersIDs: Set<String>) = listOfAll.filter { contentProvidersIDs.contains(it.id) }


    fun listLibrariesToCacheLogin(): List<ContentProvider> = listOfAll.filter { it.shouldDoCachedLogin() }
    fun listOfDefaultBooksEnabled(): List<ContentProvider> =
        listOfAll.filter { it.GetDefaultEnabled() && it.GetContentProviderType() == ContentProvider.ContentProviderType.typeBooks }

    fun listOfBooksLibraries(context: Context? = null): ArrayList<ContentProvider> = listOfProvidersOfType(ContentProvider.ContentProviderType.typeBooks, context)

    fun listOfMagazinesLibraries(): ArrayList<ContentProvider> = listOfProvidersOfType(ContentProvider.ContentProviderType.typeMagazine)

    fun listOfProvidersOfType(type: ContentProvider.ContentProviderType, context: Context? = null): ArrayList<ContentProvider> {
        val libraries = arrayListOf<ContentProvider>()

        listOfAll.forEach{
            if(it.GetContentProviderType() == type){
                libraries.add(it)
            }
        }
        return libraries
    }

    fun exists(cpID: String) = getContentProvider(cpID) != null
    /**
     * Linear search, so with duplicate ids the earliest in chain order wins.
     */
    fun getContentProvider(cpId: String?): ContentProvider? {
        return listOfAll.find { it.id == cpId }
    }

    fun getContentProviderLoginStatus(cpID: String): ContentProvider.LoginStatus {
            val contentProvider = getContentProvider(cpID)
            return contentProvider?.GetLoginStatus()!!
    }

    fun getContentProviderName(cpID: String): String {
        val contentProvider = getContentProvider(cpID)
        // Uses the fallback text when no provider matches cpID.
        return contentProvider?.name ?: "not available"
    }

    private fun convertContentProviderPointersIntoList(contentProvider: ContentProvider?): ArrayList<ContentProvider> {
        val listOfCPs: ArrayList<ContentProvider> = arrayListOf<ContentProvider>()
        if (contentProvider != null){
            listOfCPs.add(contentProvider)
        }

        // Walks the chain from the head via GetNextContentProviders, appending each provider until
        // the next link is null.
        var next = contentProvider
        while(next!!.GetNextContentProviders() != null) {
            next = next.GetNextContentProviders()
            listOfCPs.add(next)
        }


        // Hiding runs only after the full walk, so a hidden provider still links to the ones after
        // it.
        filterOutLibraries(listOfCPs)

        return listOfCPs
    }

    private fun filterOutLibraries(listOfCPs: ArrayList<ContentProvider>) {
        listOfCPs.removeAll {
            it.id.lowercase(Locale.ROOT) in Constants.ContentProviders.PROVIDERS_TO_HIDE
        }
    }
}
