/*
 * Keeps OkHttp cookies in memory, keyed by host. saveFromResponse merges incoming cookies over the
 * host's unexpired stored ones and drops any that have expired. loadForRequest returns only the
 * host's unexpired cookies.
 */
package com.dorlelio.easyreader.utils

import okhttp3.Cookie
import okhttp3.HttpUrl

class CookieJar private constructor() : okhttp3.CookieJar {

    private val cookieStore = HashMap<String, List<Cookie>>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val savedCookies = loadForRequest(url)
        val newCookiesList = ArrayList(cookies)

        // Keep saved cookies whose name is not overridden by the new ones
        for (cookie in savedCookies) {
            // A saved cookie survives only if no new cookie has its name; for example, saved a and
            // b plus new b gives the new b and the saved a.
            if (newCookiesList.firstOrNull { it.name == cookie.name } == null) {
                newCookiesList.add(cookie)
            }
        }

        cookieStore[url.host] = newCookiesList.filter { it.expiresAt > System.currentTimeMillis() }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookieStore[url.host]?.filter { it.expiresAt > System.currentTimeMillis() } ?: ArrayList()
    }

    private object Holder {
        val INSTANCE = CookieJar()
    }

    companion object {
        val instance: CookieJar by lazy { Holder.INSTANCE }
    }
}
