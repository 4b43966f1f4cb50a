/*
 * Hosts a WebView that loads a remote AI page and exchanges "key,base64" messages with it. The
 * companion's starter functions write process-wide fields and then start the activity. onCreate
 * reads those fields to choose the title and build the URL, and loads the page only after the TTS
 * service finishes initializing. The page calls AiJsBridge.send. On the UI thread, the bridge
 * answers text and image requests through sendToPage, records view changes through setView, or
 * speaks or stops through ttsService. onDestroy clears the image data and shuts TTS down.
 */
package com.dorlelio.easyreader.ui.web

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.TTSService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.LayoutUtils
import com.dorlelio.easyreader.utils.PhoneUtils
import com.dorlelio.easyreader.utils.ResUtils
import com.dorlelio.easyreader.utils.Utils
import javax.inject.Inject
import kotlin.io.encoding.Base64

@Suppress("unused")
class AiChatActivity : BaseActivity()
{
    /**
     * Launch state lives in these process-wide fields rather than in Intent extras. Each starter
     * overwrites only some of them, so onCreate and the bridge read whatever the most recent calls
     * left behind.
     */
    companion object
    {
        internal val TAG = "AiChatActivity"

        internal var _aiPage: AiPageEnum? = null
        internal var _clearCache: Boolean = false
        internal var _imageData: String? = null
        internal var _selectionText: String? = null
        internal var _directAccess: Boolean = false

        // Only startStudyTools writes these three fields. The other starters leave the last values
        // in place, and the bridge still returns them when the page asks.
        internal var _autoText: String = ""
        internal var _paragraphText: String = ""
        internal var _headingText: String = ""

        // For input "data:image/png;base64,QUJD" the split keeps "QUJD". A string with no comma is
        // kept whole, and null stays null. The stored value is later sent to the page without
        // re-encoding, because it is already base64.
        fun startImageHelp(
            ctx: Context,
            imageData: String? = null,
        )
        {
            // Remove the base64 prefix from image data passed in, so we're left with only the pure image data
            _imageData = imageData?.split(",")?.last()
            _aiPage = AiPageEnum.IMAGE_DESCRIPTION
            _clearCache = false
            _selectionText = null
            _directAccess = false
            return ctx.startActivity(Intent(ctx, AiChatActivity::class.java))
        }

        // Does not reset _imageData or the study texts.
        fun startHelpPage(ctx: Context)
        {
            _aiPage = AiPageEnum.HELP_SPLASH
            _clearCache = false
            _selectionText = null
            _directAccess = false
            return ctx.startActivity(Intent(ctx, AiChatActivity::class.java))
        }

        // Sets _clearCache, which adds "&clear=true" outside debug builds. A leftover
        // _directAccess of true from restartStudyTools is not reset here, but clear comes first in
        // the query chain.
        fun startStudyTools(
            ctx: Context,
            page: AiPageEnum,
            autoText: String,
            headingText: String,
            paragraphText: String,
            selectionText: String? = null,
        )
        {
            _aiPage = page
            _clearCache = true
            _autoText = autoText
            _headingText = headingText
            _paragraphText = paragraphText
            _selectionText = selectionText
            return ctx.startActivity(Intent(ctx, AiChatActivity::class.java))
        }

        // Keeps the previous texts and selection. If that selection is non-blank, onCreate adds
        // "&selection=true" and never reaches "&direct=true".
        fun restartStudyTools(
            ctx: Context,
            page: AiPageEnum,
        )
        {
            _aiPage = page
            _clearCache = false
            _directAccess = true
            return ctx.startActivity(Intent(ctx, AiChatActivity::class.java))
        }
    }

    /**
     * path is both the URL sub-path and the view name the page reports back through the "view"
     * message.
     */
    enum class AiPageEnum(val path: String)
    {
        HELP_SPLASH("help"),
        SUPPORT_CHAT("support"),
        IMAGE_DESCRIPTION("image"),
        READER_SPLASH("reader"),
        READER_INFO("info"),
        STUDY_SUMMARY("summary"),
        STUDY_SUMMARY_PREFS("summary-prefs"),
        STUDY_QUIZ("quiz"),
        STUDY_FLASHCARDS("flashcards"),
        STUDY_TUTOR("tutor");

        companion object
        {
            // Every path is distinct, so the lookup is one-to-one. An unknown string returns null.
            private val map: Map<String, AiPageEnum> = entries.associateBy { it.path }

            @JvmStatic
            fun fromValue(value: String): AiPageEnum?
            {
                return map[value]
            }
        }
    }

    @Inject lateinit var sessionModel: SessionModel

    @Inject lateinit var ttsService: TTSService

    /**
     * Registered on the page as androidMessageHandler. WebView calls send on a background thread,
     * not the UI thread.
     */
    class AiJsBridge(val activity: AiChatActivity)
    {
        @JavascriptInterface
        fun send(message: String)
        {
            Log.v(TAG, "AiJsBridge: $message")

            // Expected format: "Key," + content
            val keyContent = message.split(',')

            // Immediately return unless the split yields exactly two parts
            if (keyContent.size != 2)
            {
                Log.w(TAG, "AiJsBridge: failed to split message on comma: $message")
                return
            }

            // For "view,cXVpeg==" the key is "view" and the data decodes to "quiz". Base64 text
            // contains no commas, so a well-formed message splits into exactly two parts.
            val key = keyContent[0]
            // Stays empty if decoding fails, and the message is still dispatched. For "speak",
            // empty data means stop playback.
            var decodedData = ""
            try
            {
                decodedData = Base64.decode(keyContent[1].encodeToByteArray()).decodeToString()
            }
            catch (e: Exception)
            {
                Log.d(TAG, "AiJsBridge: Failed to base64 decode incoming message data for key ${keyContent[0]}: ${e.message}")
            }
            Log.d(TAG, "AiJsBridge: Successfully decoded [$key]: $decodedData")

            // Need to switch to the UI thread to actually perform actions as a result of any bridge call
            activity.runOnUiThread {
                // Request keys ignore the incoming data and reply under the same key. "image"
                // skips encoding because it is already base64. "text-selection" falls back to
                // _autoText when no selection was given.
                when (key)
                {
                    "text-auto" -> activity.sendToPage(key, _autoText)
                    "text-heading" -> activity.sendToPage(key, _headingText)
                    "text-paragraph" -> activity.sendToPage(key, _paragraphText)
                    "image" -> activity.sendToPage(key, _imageData ?: "", true)
                    "text-selection" -> activity.sendToPage(key, _selectionText ?: _autoText)
                    "view" ->
                    {
                        // The stored view name decides what the up arrow does.
                        activity.setView(decodedData)
                        Log.i(TAG, "Switched to view: $decodedData")
                    }
                    "speak" ->
                    {
                        if (decodedData.isNotEmpty())
                        {
                            activity.ttsService.speakString(decodedData, TTSService.SpeakStringType.AI_MESSAGE)
                        }
                        else
                        {
                            activity.ttsService.stopPlayback()
                        }
                    }
                    else -> Log.d(TAG, "Unhandled bridge message: $key")
                }
            }
        }
    }

    /**
     * Injection happens in the constructor, so ttsService is ready before onCreate uses it.
     */
    init
    {
        Injector.get().inject(this)
    }

    /**
     * Every use goes through ?. so calls made before onCreate, or when the layout lacks the view,
     * do nothing.
     */
    var _webview: WebView? = null

    /**
     * Empty until the page sends "view". Until then, the up arrow forwards "back" to the page
     * instead of leaving.
     */
    private var viewStr: String = ""

    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        menuInflater.inflate(R.menu.menu_ai_explore, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        when (item.itemId)
        {
            android.R.id.home ->
            {
                // Same as pressing the back button
                if (viewStr == "reader" || viewStr == "help")
                {
                    // Exit AiChatActivity when pressing back button on the main page
                    onBackPressedDispatcher.onBackPressed()
                }
                else
                {
                    // Tell webpage to handle back button press
                    sendToPage("back", "")
                }

                return true
            }
            // The event is sticky, so a subscriber that registers after this activity finishes
            // still receives the view name.
            R.id.aiChat_action_hide ->
            {
                // User tapped the Hide button
                EventBus.postSticky(OnAiChatFinishedEvent(viewStr, false))
                finish()
                return true
            }
            else ->
            {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        if (Utils.isDebuggable)
        {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Set title based on the requested page
        val titleID =
            when (_aiPage)
            {
                AiPageEnum.SUPPORT_CHAT, AiPageEnum.HELP_SPLASH -> R.string.general_help
                else -> R.string.aiChat_title_reader
            }

        supportActionBar?.title = getString(titleID)

        _webview = findViewById(R.id.ai_webview)
        // JavaScript is required for the bridge in both directions. The interface is added before
        // loadUrl so the page it loads can already see it.
        _webview?.settings?.javaScriptEnabled = true
        _webview?.settings?.domStorageEnabled = true
        _webview?.addJavascriptInterface(AiJsBridge(this), "androidMessageHandler")

        LayoutUtils.applySystemBarMargins(_webview)

        // Include language, country, and local country calling code
        // Map to German (49) if Swiss (41)
        var cc = PhoneUtils.getPhoneCountryCallingCode()
        if (cc == 41) cc = 49

        // For language "FR" and country "ca" this gives "fr-CA", and the next line then overrides
        // any earlier cc, including the Swiss remap.
        val lc = PhoneUtils.getLocaleLanguageCode().lowercase() + "-" + PhoneUtils.getPhoneCountryCode().uppercase()
        if (lc == "fr-CA") cc = 33 // French / Canada

        val theme = Utils.getWebTheme(persistentStorageModel)
        val user = DolphinID.API.getDataSyncToken(this)
        val baseUrl = ResUtils.getDolphinBaseAIURL(persistentStorageModel)
        val subURL = _aiPage?.path

        // At most one flag is appended, in this priority order. Debug builds get only debug=true,
        // and the clear, selection and direct flags are dropped.
        var queryString = "token=$user&lc=$lc&tcc=$cc&theme=$theme"
        if (Utils.isDebuggable)
        {
            queryString += "&debug=true"
        }
        else if (_clearCache == true)
        {
            queryString += "&clear=true"
        }
        else if (_selectionText.isNullOrBlank() == false)
        {
            queryString += "&selection=true"
        }
        else if (_directAccess)
        {
            queryString += "&direct=true"
        }

        // For example, with page STUDY_QUIZ this becomes
        // "<baseUrl>/quiz?token=...&lc=en-US&tcc=1&theme=...".
        val path = "$baseUrl/$subURL?$queryString"

        // In every branch loadUrl runs only after TTS initialization completes, so speak messages
        // reach an initialized service.
        if (ttsService.isSystemVoice())
        {
            Log.v(TAG, "Is using system voice, waiting for availability...")

            // Load right away if the system TTS is already up, otherwise wait for it to initialize first
            if (ttsService.isSystemTTSInitiated())
            {
                Log.d(TAG, "System TTS was already initialized")
                _webview?.loadUrl(path)
                // Skips initialize because the system engine is already available.
                return
            }

            // A failed result is only logged. Both branches below still load the page.
            ttsService.initialize(this) { success ->
                if (success != true) Log.w(TAG, "TTS Service did not initialize successfully")

                if (ttsService.isSystemTTSInitiated() != true)
                {
                    Log.w(TAG, "System TTS was not initialized, reinitializing")
                    // The reinitialization result is only logged, and the page loads either way.
                    ttsService.reinitializeSystemTTS(this, false) {
                        reinitializationCompleted -> Log.i(TAG, "System TTS reinitialization result: $reinitializationCompleted")
                        _webview?.loadUrl(path)
                    }
                }
                else
                {
                    Log.v(TAG, "System TTS was initialized")
                    _webview?.loadUrl(path)
                }
            }
        }
        else
        {
            Log.i(TAG, "Is using Vocalizer voice")
            // The result is ignored and the page loads once the callback runs.
            ttsService.initialize(this) {
                _webview?.loadUrl(path)
            }
        }
    }

    /**
     * The study texts and selection are not cleared here and persist until the next starter call.
     */
    override fun onDestroy()
    {
        // This is set statically every time an AI chat is opened, so reset it here
        _imageData = null

        // Stop playback and shutdown TTS if it was used within this activity
        ttsService.stopPlayback()
        ttsService.shutdown()

        super.onDestroy()
    }

    override fun baseActivityHelper(): BaseActivityHelper
    {
        return MultipleActivityHelper(ToolbarActivityHelper(R.layout.activity_aichat), ProvideUpArrowActivityHelper())
    }

    /**
     * Unknown view names are still stored, so they affect the up arrow, but they leave the title
     * unchanged.
     */
    fun setView(view: String)
    {
        // Note: viewStr is used for arrow button
        viewStr = view

        val mode = AiPageEnum.fromValue(viewStr)
        if (mode != null)
        {
            supportActionBar?.title = getText(
                when (mode)
                {
                    AiPageEnum.HELP_SPLASH, AiPageEnum.SUPPORT_CHAT, AiPageEnum.IMAGE_DESCRIPTION -> R.string.general_help
                    AiPageEnum.READER_INFO -> R.string.aiChat_view_info
                    AiPageEnum.READER_SPLASH -> R.string.aiChat_title_reader

                    AiPageEnum.STUDY_SUMMARY -> R.string.aiChat_view_summary
                    AiPageEnum.STUDY_SUMMARY_PREFS -> R.string.aiChat_view_summary_prefs
                    AiPageEnum.STUDY_QUIZ -> R.string.aiChat_view_quiz
                    AiPageEnum.STUDY_FLASHCARDS -> R.string.aiChat_view_flashcards
                    AiPageEnum.STUDY_TUTOR -> R.string.aiChat_view_tutor
                },
            )
        }
    }

    /**
     * Sends the same "key,base64" format the bridge receives. For example, sendToPage("back", "")
     * produces "back," because empty input encodes to an empty string.
     */
    fun sendToPage(
        key: String,
        data: String,
        skipEncoding: Boolean = false,
    )
    {
        val base64Data = if (skipEncoding) data else Base64.encode(data.encodeToByteArray())
        // Key and data go inside a single-quoted JavaScript string. Base64 output never contains a
        // quote, and the keys passed here contain none either.
        _webview?.evaluateJavascript("window._bridge.sendToPage('$key,$base64Data');") { }
    }
}
