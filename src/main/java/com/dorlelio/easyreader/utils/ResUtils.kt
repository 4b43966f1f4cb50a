/*
 * Builds server URLs by choosing a base address from the stored server environment and appending a
 * path that is kept as a string resource.
 */
package com.dorlelio.easyreader.utils

import android.content.Context
import androidx.core.content.ContextCompat
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel

object ResUtils {
    fun getColorFromResId(id: Int, ctx: Context): Int {
        return ContextCompat.getColor(ctx, id)
    }

    fun getDolphinBaseURL(storage: PersistentStorageModel): String {
        return Constants.Server.DOLPHIN_SERVERS[storage.serverEnvironment]
    }

    fun getDolphinBaseAIURL(storage: PersistentStorageModel): String {
        return Constants.Server.AIHELP_SERVERS[storage.serverEnvironment]
    }

    fun getDolphinURL(storage: PersistentStorageModel, url: Int, ctx: Context): String {
        return getURL(getDolphinBaseURL(storage), url, ctx)
    }

    @JvmStatic
    fun getURL(baseUrl: String, path: Int, ctx: Context): String {
        // Plain concatenation adds no separator, so either the base or the resource text must
        // supply the slash between them.
        return baseUrl + ctx.getString(path)
    }
}
