/*
 * Exposes the reader's text settings as arrays of allowed values, plus the position of each
 * default, and forwards content provider credentials to DataSyncService. Counts and defaults are
 * read from DataSyncService once, when the object is first initialized. Each values array is then
 * built lazily on first access from those counts, and each default index is computed lazily from
 * its array, so reading an index also builds its array. Credential syncing is separate and acts
 * only when sync is allowed and the provider has no positive OAuth2 login timeout.
 */
package com.dorlelio.easyreader.utils

import android.util.Log
import com.mimeren.bookshelfCore.ContentProvider
import com.dorlelio.easyreader.extensions.getId
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.extensions.getRenderInfoValue
import com.dorlelio.easyreader.extensions.id
import com.dorlelio.easyreader.extensions.name
import com.dorlelio.easyreader.service.DataSyncService

object DataSyncServiceUtils {

    val TAG = DataSyncServiceUtils::class.simpleName

    // Cache the counts and defaults so the lookups happen only once
    private val textSizeValidCount = DataSyncService.settingsTextSizeValidCount()
    private val textFontValidCount = DataSyncService.settingsTextFontValidCount()
    private val textMarginValidCount = DataSyncService.settingsTextMarginValidCount()
    private val textLineHeightValidCount = DataSyncService.settingsTextLineheightValidCount()
    private val textLetterSpacingValidCount = DataSyncService.settingsTextLetterspacingValidCount()
    private val textFocusLinesValidCount = DataSyncService.settingsTextFocuslinesValidCount()
    private val textScrollTypeValidCount = DataSyncService.settingsTextScrolltypeValidCount()

    /**
     * Defaults are the actual setting values, not indexes; the DefaultIndex properties below turn
     * them into positions.
     */
    private val textSizeDefault = DataSyncService.settingsTextSizeDefault()
    private val textFontDefault = DataSyncService.settingsTextFontDefault()
    private val textMarginDefault = DataSyncService.settingsTextMarginDefault()
    private val textLineHeightDefault = DataSyncService.settingsTextLineheightDefault()
    private val textLetterSpacingDefault = DataSyncService.settingsTextLetterspacingDefault()
    private val textFocusLinesDefault = DataSyncService.settingsTextFocuslinesDefault()
    private val textScrollTypeDefault = DataSyncService.settingsTextScrolltypeDefault()

    /**
     * Fetches the value at each index from 0 until the count; a count of 3 yields the values at 0,
     * 1 and 2 in that order, and a count of 0 yields an empty array.
     */
    @JvmStatic
    val settingsTextSizeValues by lazy { (0 until textSizeValidCount).map { DataSyncService.settingsTextSizeValidAt(it) }.toIntArray() }
    /**
     * indexOf gives the first match, or -1 when the default is not among the valid values.
     */
    @JvmStatic
    val settingsTextSizeDefaultIndex by lazy { settingsTextSizeValues.indexOf(textSizeDefault) }

    @JvmStatic
    val settingsTextFontValues by lazy { (0 until textFontValidCount).map { StringUtils.toS(DataSyncService.settingsTextFontValidAt(it)) }.toTypedArray() }
    /**
     * The default goes through the same StringUtils.toS conversion as the values, so the
     * comparison is between converted strings.
     */
    @JvmStatic
    val settingsTextFontDefaultIndex by lazy { settingsTextFontValues.indexOf(StringUtils.toS(textFontDefault)) }

    @JvmStatic
    val settingsTextMarginValues by lazy { (0 until textMarginValidCount).map { DataSyncService.settingsTextMarginValidAt(it) }.toIntArray() }
    @JvmStatic
    val settingsTextMarginDefaultIndex by lazy { settingsTextMarginValues.indexOf(textMarginDefault) }

    @JvmStatic
    val settingsTextLineHeightValues by lazy { (0 until textLineHeightValidCount).map { DataSyncService.settingsTextLineheightValidAt(it) }.toIntArray() }
    @JvmStatic
    val settingsTextLineHeightDefaultIndex by lazy { settingsTextLineHeightValues.indexOf(textLineHeightDefault) }

    @JvmStatic
    val settingsTextLetterSpacingValues by lazy { (0 until textLetterSpacingValidCount).map { DataSyncService.settingsTextLetterspacingValidAt(it) }.toIntArray() }
    @JvmStatic
    val settingsTextLetterSpacingDefaultIndex by lazy { settingsTextLetterSpacingValues.indexOf(textLetterSpacingDefault) }

    @JvmStatic
    val settingsTextFocusLinesValues by lazy { (0 until textFocusLinesValidCount).map { DataSyncService.settingsTextFocuslinesValidAt(it) }.toIntArray() }
    @JvmStatic
    val settingsTextFocusLinesDefaultIndex by lazy { settingsTextFocusLinesValues.indexOf(textFocusLinesDefault) }

    /**
     * Here a null result from StringUtils.toS is stored as an empty string, so this array holds no
     * nulls.
     */
    @JvmStatic
    val settingsTextScrollTypeValues by lazy { (0 until textScrollTypeValidCount).map { StringUtils.toS(DataSyncService.settingsTextScrolltypeValidAt(it)) ?: "" }.toTypedArray() }
    @JvmStatic
    val settingsTextScrollTypeDefaultIndex by lazy { settingsTextScrollTypeValues.indexOf(StringUtils.toS(textScrollTypeDefault)) }

    /**
     * Does nothing when the provider is null or credential sync is not allowed; the three
     * callbacks share the provider id and a title map, and only log whether each value was
     * accepted.
     */
    @JvmStatic
    fun syncContentProviderCredentials(contentProvider: ContentProvider?, username: String, password: String) {
        if (contentProvider != null && DataSyncService.canSync(DataSyncService.SyncType.credential.value)) {
            val map = mapOf("title" to contentProvider.name)
            val usernameCallback = object : DataSyncService.DataSyncCallback(contentProvider.id, map) {
                override fun onComplete(valid: Boolean, newValue: String) {
                    Log.v(TAG, "Username -> Valid: $valid")
                }
            }
            val passwordCallback = object : DataSyncService.DataSyncCallback(contentProvider.id, map) {
                override fun onComplete(valid: Boolean, newValue: String) {
                    Log.v(TAG, "Password -> Valid: $valid")
                }
            }
            val saltCallback = object : DataSyncService.DataSyncCallback(contentProvider.id, map) {
                override fun onComplete(valid: Boolean, newValue: String) {
                    Log.v(TAG, "Salt -> Valid: $valid")
                }
            }
            // Credentials are only synced when no OAuth2 login timeout is set
            val loginTimeout = contentProvider.getRenderInfoValue("oauth2_login_timeout").toIntOrNull() ?: 0
            if (loginTimeout <= 0) {
                DataSyncService.setProviderCredentialsUsername(username, usernameCallback)
                DataSyncService.setProviderCredentialsPassword(password, passwordCallback)
                DataSyncService.setProviderCredentialsSalt("Not used yet", saltCallback)
            }
        }
    }

}
