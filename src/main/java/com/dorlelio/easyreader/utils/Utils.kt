package com.dorlelio.easyreader.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.text.Html
import android.text.Spanned
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.service.reader.ReaderThread
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.help.enums.ERThemeEnum
import java.security.SecureRandom
import kotlin.system.exitProcess
import org.apache.commons.text.StringEscapeUtils

object Utils {
    private const val TAG = "Utils"
    /**
     * Request codes passed to checkIfHavePermission so the permission callback can tell the two
     * requests apart.
     */
    const val PERMISSION_REQUEST_CODE_DEBUGZIP = 1
    const val PERMISSION_REQUEST_CODE_IMPORT   = 2

    interface Callback {
        fun run()
    }

    @JvmStatic
    fun isOnline(ctx: Context): Boolean {

        // API 24 and above read the app-wide flag. Older versions query ConnectivityManager each
        // time, and any exception there counts as offline.
        return if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.N)) {
            EasyReaderApp.isOnline

        } else {
            try {

                val cm = ctx
                        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetwork = cm.activeNetworkInfo
                activeNetwork?.isConnected == true
            } catch (e: Exception) {

                false
            }
        }
    }

    @JvmStatic
    fun getDPToPX(dpSize: Int): Int {
        val scale = Resources.getSystem().displayMetrics.density

        // The result is truncated, not rounded, and uses the system display density. For example,
        // 3 dp at density 1.5 gives 4.5, which becomes 4 px.
        return (dpSize * scale).toInt()
    }

    @JvmStatic
    fun runIfOnlineOrNotifyOtherwise(ctx: Context, function: Callback) {
        if (isOnline(ctx)) {
            function.run()
        } else {
            ToastUtils.showShortToast(ctx, R.string.general_connection_issue_msg)
        }
    }

    /**
     * Will forcefully hide the Keyboard
     *
     * @param activity   Fires on Current Activity to get the View that is on focuse
     */
    @JvmStatic
    fun hideKeyboard(activity: BaseActivity) {
        val view = activity.currentFocus
        if (view != null) {
            val inputManager = activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @JvmStatic
    fun hideKeyboard(view: View?) {
        if (view != null) {
            val inputManager = view.context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    @JvmStatic
    val isEmulatorOrDebuggable: Boolean
        get() = isEmulator || isDebuggable

    @JvmStatic
    val isDebuggable: Boolean
        get() = 0 != EasyReaderApp.getAppContext()
                .applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE

    val isEmulator: Boolean
        /**
         * "&&" binds tighter than "||", so the BRAND and DEVICE checks must both match to count as
         * one emulator signal.
         */
        get() = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic") || "google_sdk" == Build.PRODUCT

    /**
     * Method to return the current Version code of the application
     * On error will return 0
     *
     * @param ctx   Context of the application
     * @return int
     */
    @JvmStatic
    fun getVersionCode(ctx: Context): Int {
        var v = 0
        try {
            val pInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            // Stays 0 if the package lookup fails.
            v = pInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ReportError.logExceptionToCrashlytics(e)
        }
        return v
    }

    @JvmStatic
    fun getAppVersion(ctx: Context):String {
        //TODO cache me here statically
        return ctx.packageManager.getPackageInfo(ctx.packageName, 0)
                ?.versionName ?: "1"
    }

    @JvmStatic
    fun getAppBuild(ctx: Context):Long {
        //TODO cache me here statically
        val packageInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)

        return if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.P)) {
            // longVersionCode exists from API 28. Older versions widen the int versionCode.
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
    }

    /**
     * Method to return the user agent string of the application
     * On error will return an error string
     *
     * @param ctx  Context of the application
     * @return String
     */
    @JvmStatic
    fun getUAString(ctx: Context): String {

        var deviceVersion:String
        try {
            val pInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)

            deviceVersion = "EasyReader Android"
            // Gives, for example, "EasyReader Android 5.1.42" for versionName 5.1 and versionCode
            // 42, or "EasyReader Android-Amazon 5.1.42" on the Amazon flavor.
            deviceVersion += (if (BuildFlavor.sameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon)) "-Amazon" else "") +
                    " " + pInfo.versionName + "" + "." + pInfo.versionCode

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ReportError.logExceptionToCrashlytics(e)
            deviceVersion = "error - version not available"
            ReportError.logErrorToCrashLytics(deviceVersion)
        }

        return deviceVersion
    }

    /**
     * Method to return the build info of the application
     * On error will return an error string
     *
     * @param ctx  Context of the application
     * @return String
     */
    @JvmStatic
    fun getAppBuildInfo(ctx: Context): String {
        var deviceVersion:String
        try {
            val pInfo = ctx.packageManager.getPackageInfo(ctx.packageName, 0)
            val debuggable  = if (isDebuggable) " DEBUG" else ""

            val buildText = ctx.getString(R.string.aboutAndHelp_build)

            // Gives, for example, "EasyReader Android 5.1 <build label> 42 DEBUG". The suffix
            // appears only when the app is debuggable.
            deviceVersion = "EasyReader Android" + " " + pInfo.versionName +
                    " " + buildText +
                    " " + pInfo.versionCode + debuggable

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ReportError.logExceptionToCrashlytics(e)
            deviceVersion = "error - version not available"
            ReportError.logErrorToCrashLytics(deviceVersion)
        }

        return deviceVersion
    }

    /**
     * Method to return the Language Code that we should send to BackEnd Server
     * When checking for a country code
     * If code not found will return 0
     *
     * @param ctx         Context of the Application
     * @param countryCode String of the Country code for example SWE, USA
     * @return Integer type of code
     */
    @JvmStatic
    fun getLanguageMobileCode(ctx: Context, countryCode: String): Int {
        var language = 0
        val codes = ctx.resources.getStringArray(R.array.CountryCodes)
        for (code in codes) {
            val parsed = code.split(",").toTypedArray()
            // Each CountryCodes entry must look like "number,CODE". A missing comma throws, and
            // the number part is not trimmed before parsing. Only the input is uppercased, so
            // codes in the array must already be uppercase. The first match wins, and 0 is
            // returned when none match.
            if (parsed[1].trim { it <= ' ' } == countryCode.trim { it <= ' ' }.uppercase()) {
                language = Integer.valueOf(parsed[0])
                break
            }
        }
        Log.i(TAG, String.format("For a country %s will return code %d.", countryCode, language))
        return language
    }

    /**
     * Exposed method that returns if we have a Tablet device or a Smarty phone
     *
     * @param ctx Context of the application
     * @return true if device is a Tablet, false otherwise
     */
    fun isTablet(ctx: Context): Boolean {
        return ctx.resources.getBoolean(R.bool.isTablet)
    }

    /**
     * Exposed method that returns if we have a smartphone device or a tablet
     *
     * @param ctx Context of the application
     * @return true if device is a smartphone, false otherwise
     */
    @JvmStatic
    fun isSmartphone(ctx: Context): Boolean {
        return !isTablet(ctx)
    }

    /**
     * This gets a string and makes it available to clipboard of the device
     * in order for user to able paste it wherever wants in future
     *
     * @param ctx  Context of the application
     * @param textToClipboard String to be placed to the Clipboard
     */
    fun copyToClipboard(ctx: Context, textToClipboard: String?) {
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText(ctx.getString(R.string.app_name),
                StringEscapeUtils.unescapeJava(textToClipboard))
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Will clear all text from the clipboard
     *
     * @param ctx  Context of the application
     */
    fun clearClipboard(ctx: Context) {
        val clipboardManager = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard is cleared by replacing it with an empty plain-text clip.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""))
    }

    /**
     * From the Clipboard will get the latest used text that was placed
     *
     * @param ctx  Context of the application
     * @return String from the Clipboard trimmed
     */
    fun getClipboardText(ctx: Context): String {
        var sharedText = ""
        val clipboardManager = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if (clipboardManager.hasPrimaryClip()) {
            val clip = clipboardManager.primaryClip
            // hasPrimaryClip guarantees a clip here. The item's text is null for URI or intent
            // clips, which leaves the result empty.
            val item = clip!!.getItemAt(0)
            val sharedItem = item?.text
            if (sharedItem != null) {
                // The trim removes every leading and trailing character up to and including space,
                // control characters included.
                sharedText = sharedItem.toString().trim { it <= ' ' }
            }
        }
        return sharedText
    }

    /*
    *   Helper function that will check if we have the required permission specified in the provided String
    *   If the permission is missing we will request it
    */
    fun checkIfHavePermission(activityCompat: Activity?, permission: String, requestCode: Int): Boolean {

        //Check if the Permission is Missing
        if (ContextCompat.checkSelfPermission(activityCompat!!, permission) != PackageManager.PERMISSION_GRANTED) {
            //Run the code for Requesting the permission
            ActivityCompat.requestPermissions(activityCompat, arrayOf(permission), requestCode)

            // A request has been started. The outcome arrives later in the activity's permission
            // callback under requestCode.
            return false
        }

        return true
    }

    val isTesting: Boolean
        get() = try {
            // Test runs are detected by whether this class can be loaded. Any failure counts as
            // not testing.
            Class.forName("com.dorlelio.easyreader.functional.modules.TestModuleBuilder")
            true
        } catch (e: Exception) {
            false
        }

    @JvmStatic
    fun mergeIntents(base: Intent?, extra: Intent?) {
        // Only non-null action, type, data, EXTRA_TEXT and "file_import_result" are copied from
        // extra onto base. Other extras are not carried over. Nothing happens if either intent is
        // null.
        if (base != null && extra != null) {


            //You can add more as needed here
            if (extra.action != null) {
                base.action = extra.action
            }

            if (extra.type != null) {
                base.type = extra.type
            }

            if (extra.data != null) {
                base.data = extra.data
            }

            if (extra.getStringExtra(Intent.EXTRA_TEXT) != null) {
                base.putExtra(Intent.EXTRA_TEXT, extra.getStringExtra(Intent.EXTRA_TEXT))
            }

            if (extra.getSerializableExtra("file_import_result") != null) {
                base.putExtra("file_import_result",
                        extra.getSerializableExtra("file_import_result"))
            }
        }
    }

    /**
     * Method to return the formatted HTML string from provided one
     *
     * @param html   String that is used for conversion
     * @return Spanned string with html formating
     */
    fun fromHtml(html: String?): Spanned {
        val result: Spanned
        // "!!" throws if Html.fromHtml returns null.
        result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)!!
        return result
    }

    /**
     * This will will take in seconds and will convert them to standard time instead
     * So given value for 3890 seconds will output 1:4:50 string
     *
     * @param timeInSeconds   Seconds that need to be properly formated
     * @return String in Standard Time Format
     */
    fun secondsToStandardTime(timeInSeconds: Int): String {
        // For example, 3890 gives "1:4:50" with no zero padding. Hours do not wrap at 24, so 90000
        // gives "25:0:0".
        val remainingSeconds = timeInSeconds % 60
        val minutes = timeInSeconds / 60 % 60
        val hours   = timeInSeconds / 3600

        return hours.toString() + ":" + minutes + ":" + remainingSeconds
    }

    fun formatTime(timeInSeconds: Int, resources: Resources, compact: Boolean = false): String {
        val timeString = secondsToStandardTime(timeInSeconds)

        return ResourceUtils.convertTimeToSpeech(resources, timeString, compact)
    }

    /**
     * Method based on given string url be it local or online will detect some special chars
     * and Web Browser is unable to handle, so we apply fix to our local id :)
     *
     * @param url   Valid url to be used for web browsing
     * @return String - return properly parsed URL
     */
    fun fixLocalUrl(url: String): String {
        // The scheme check ignores case and only matches at the start. Every other input gets the
        // "file:" prefix, whatever it begins with.
        if (url.lowercase().indexOf("http://") == 0 || url.lowercase().indexOf("https://") == 0) return url

        // For local documents '#' is not accepted need to add prefix of "file:" infront of the url
        // in order to parse it properly, if we do not then web browser will detect it as a hash
        return "file:$url"
    }

    /**
     * Check if current thread is running on the main thread
     *
     * @return boolean true if it is
     */
    fun runsOnMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    /*
    * This is a convenient method to check if the given device is a ChromeBook device or Android device
    * Will return true if ChromeBook
    */
    fun isChromebook(ctx: Context): Boolean {
        val pm = ctx.packageManager

        // FEATURE_PC is only checked from API 27. The ARC device-management feature is checked on
        // every version.
        return (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.O_MR1) && pm.hasSystemFeature(PackageManager.FEATURE_PC)
                || pm.hasSystemFeature("org.chromium.arc.device_management"))
    }

    fun threadCheck(title: String?, currentThread: Thread, readerThread: ReaderThread?) {
        val guiThread = Looper.getMainLooper().thread
        val isOnGUIThread = currentThread === guiThread
        val isOnExtraThread = readerThread != null &&
                readerThread.readerThreadId == guiThread.id
        val stringBuilder = java.lang.StringBuilder()
        val stringRsults = java.lang.StringBuilder()
        stringBuilder.append("===== THREAD CHECK =====\n")
                .append("[ ")
                .append(title)
                .append("] ")
                .append("\n")
                .append("GUI Thread: ").append(guiThread.id)
                .append("\n")
                .append("Current thread: ").append(currentThread.id)
        stringRsults.append("\n")
                .append(" Current == GUI : ").append(isOnGUIThread)
        if (readerThread != null) {
            stringBuilder.append("\n")
                    .append("Extra thread: ").append(readerThread.readerThreadId)
            stringRsults.append("\n")
                    .append(" Extra == GUI : ").append(isOnExtraThread)
        }
        stringBuilder.append(stringRsults)
        if (isOnGUIThread || isOnExtraThread) {
            Log.w("ThreadCheck", stringBuilder.toString())
        } else {
            Log.i("ThreadCheck", stringBuilder.toString())
        }
    }

    /**
     * This is a convenient method to determine if the RTL layout is used in the interpage/activity layout
     *
     * @return boolean true if it is
     */
    @JvmStatic
    val isRTL: Boolean
        get() = EasyReaderApp.getAppContext().resources.getBoolean(R.bool.is_right_to_left)

    @JvmStatic
    fun getParentCallingClass(): String {
        val stackTraceElements = Thread.currentThread().stackTrace
        // The frames are reversed, so this returns the outermost app class on the stack, nearest
        // the thread's entry point, not the immediate caller. Returns "N/A" when no app frame is
        // present.
        stackTraceElements.reverse()

        for (element in stackTraceElements) {
            if (element.className.contains("com.dorlelio.easyreader.")) {
                return element.className.replace("com.dorlelio.easyreader.", "")
            }
        }

        return "N/A"
    }

    @JvmStatic
    fun logDolphinStackTrace(tag: String, note: String? = null) {
        val stackTraceElements = Thread.currentThread().stackTrace
        var i = 0

        if (!note.isNullOrBlank()) {
            Log.d(tag, note)
        }

        for (element in stackTraceElements) {
            if (element.className.contains("com.dorlelio.easyreader.")) {
                // Frame 0 in the app package is this method's own frame and is skipped. Frame 1,
                // the first caller, logs at debug and deeper frames log at verbose. A wrapper in
                // the same package, such as logNativeDolphinStackTrace, takes up frame 1 itself.
                if (i > 0) {
                    val result = StringBuilder()

                    // Depth prefix of i-1 characters with every fifth one "=". For example, i = 6
                    // gives "----=".
                    for (spaces in 1 until i) {
                        result.append(  if ( spaces % 5 == 0 )  {
                            "="
                        } else {
                            "-"
                        })
                    }
                    result.append(" ")
                    result.append(element.className.replace("com.dorlelio.easyreader.", ""))
                            .append("(").append(element.lineNumber).append(") : ").append(element.methodName)

                    val str = result.toString()
                    if (i == 1) {
                        Log.d(tag, str)
                    } else {
                        Log.v(tag, str)
                    }
                }
                i++
            }
        }
    }

    @JvmStatic
    fun logNativeDolphinStackTrace(serial: Int) {

        logDolphinStackTrace("native-$serial")
    }

    @JvmStatic
    fun logEventFlow(tag: String?) {

        val stackTraceElements = Thread.currentThread().stackTrace

        val handlingMethods = arrayOf(
                "onEvent",
                "post",
        )

        for (element in stackTraceElements) {
            if (element.className.contains("com.dorlelio.easyreader.") &&
                    element.methodName in handlingMethods) {
                val result = StringBuilder()
                result.append(element.className.replace("com.dorlelio.easyreader.", "")).append("(")
                        .append(element.lineNumber).append(") : ").append(element.methodName)

                Log.v(tag, result.toString())
            }
        }
    }

    enum class ActivityContextStatus {
        AVAILABLE,
        NOT_AN_ACTIVITY,
        GOING_AWAY;
    }

    @JvmStatic
    fun GetActivityContextStatus(ctx: Context): ActivityContextStatus {
        return if (ctx is Activity) {
            // A finishing Activity is reported as GOING_AWAY, not AVAILABLE. Any non-Activity
            // context, including the application context, is NOT_AN_ACTIVITY.
            if (ctx.isFinishing) ActivityContextStatus.GOING_AWAY
            else                 ActivityContextStatus.AVAILABLE
        }
        else                     ActivityContextStatus.NOT_AN_ACTIVITY
    }

    @JvmStatic
    fun logMS(tag: String, message:String)
    {
        // Keeps only the last six digits of the epoch milliseconds by reversing, taking six and
        // reversing back. For example, ...1700123456 logs as "123456 -> message".
        val cm = System.currentTimeMillis().toString().reversed().substring(0, 6)
        Log.d(tag, cm.reversed()+" -> " + message)
    }

    fun getRandomHexString(length: Int): String {
        // Two hex characters per random byte
        val byteCount = Math.ceil(length / 2.0).toInt()
        val bytes = ByteArray(byteCount)
        if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.O)) {
            SecureRandom.getInstanceStrong().nextBytes(bytes)
        } else {
            SecureRandom().nextBytes(bytes)
        }
        val sb = StringBuilder()
        for (i in 0 until byteCount) {
            // %02X on a negative byte adds 256 first, so every byte gives exactly two uppercase
            // characters (-1 becomes "FF").
            sb.append(String.format("%02X", bytes[i]))
        }
        return sb.toString().slice(0 until length)
    }

    /**
     * Word highlighting is available if the used voice is paid,
     * or the API version is Oreo or later and the engine status is true.
     *
     * @param ttsVoice The used voice
     * @param engineStatus Engine status
     *
     * @return boolean depending on whether or not word highlighting is possible.
     */
    @JvmStatic
    fun isWordHighlightAvailable(
            ttsVoice: TTSVoice?,
            engineStatus: Boolean?
    ) = ttsVoice != null && ttsVoice.isUsedVoicePaid() || (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.O) && engineStatus == true)

    /**
     * Will return the String resource by it's name
     * This means that we try to get the id of a resource, then try to find it in the local
     * Solution will work on ResourcesContext else otherwise will return empty
     *
     * @param context         Context of current Activity
     * @param name            String name of resource defined in Strings.xml file
     * @return String resource by the given resource name or empty string if not found
     */
    @JvmStatic
    fun getStringResourceByName(context: Context, name:String): String{

        // getIdentifier returns 0 when no string with this name exists in the app package, and ""
        // is returned then.
        if (context.resources == null) return ""

        // Try to get the id of a resource
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        // if no id found, returns default string given
        return if (id == 0)                             ""
               else                                     context.getString(id)
    }

    /**
     * Will return the color that represents color resource item within colors.xml file
     * This method is providing a way to import a color from the colors.xml and anything else
     *
     * @param context         Context of Current activity
     * @param name            String name of resource in the colors.xml file
     * @return color of the resource or if could not find returns transparent color
     */
    @JvmStatic
    fun getColorResourceByName(context: Context, name: String): Int {

        if (context.resources == null) return 0

        // Try to get the id of the resource
        val id = context.resources.getIdentifier(name, "color", context.packageName)
        // if no id found, returns transparent color
        return if (id == 0)                          ContextCompat.getColor(context, R.color.transparent)
               else                                  ContextCompat.getColor(context, id)
    }


    @JvmStatic
    fun viewAnimateVisibility(
            view: View,
            visibility: Int,
            transition: Transition = AutoTransition(),
            durationMilli: Long = 250L,
            onFinish: (() -> Unit)? = null) {

        // Transitions target views by id. A view without an id is neither animated nor changed in
        // visibility, and onFinish is never called.
        if (view.id == View.NO_ID) {
            Log.e("dev-tag", "viewAnimateVisibility view is missing a valid ID")
            return
        }

        // These calls change the passed transition. A shared instance keeps this target, duration
        // and listener for later calls.
        transition.addTarget(view.id)
        transition.duration = durationMilli

        transition.addListener(object : Transition.TransitionListener {
            override fun onTransitionStart(transition: Transition) {}

            override fun onTransitionEnd(transition: Transition) {
                // onFinish is posted to the view's queue after the transition ends. It is not
                // called when the transition is cancelled.
                view.post {
                    onFinish?.invoke()
                }
            }

            override fun onTransitionCancel(transition: Transition) {}

            override fun onTransitionPause(transition: Transition) {}

            override fun onTransitionResume(transition: Transition) {}
        })

        // Posted so the change runs on the view's thread once it is attached.
        // beginDelayedTransition must capture the current state before the visibility is set, or
        // nothing animates.
        view.post {
            TransitionManager.beginDelayedTransition((view.parent as? ViewGroup), transition)
            view.visibility = visibility
        }
    }

    @JvmStatic
    fun restartApp(activity: Activity) {
        val packageManager = activity.packageManager
        val intent = packageManager.getLaunchIntentForPackage(activity.packageName)
        // Clears this task's activities, starts the launch activity and kills the process. Nothing
        // after exitProcess runs.
        activity.finishAffinity()
        activity.startActivity(intent)
        exitProcess(0)
    }

    @JvmStatic
    fun useDarkMode(
            persistentStorageModel: PersistentStorageModel
    ): Boolean {
        val appTheme = persistentStorageModel.getAppTheme()
        // Only the night-mode bits of uiMode are kept.
        val nightModeFlags = EasyReaderApp.getAppContext().resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK

        // DEFAULT follows the system night mode and DARK always uses dark. Every other theme is
        // light.
        return when (appTheme) {
            ERThemeEnum.DEFAULT -> nightModeFlags == Configuration.UI_MODE_NIGHT_YES
            ERThemeEnum.DARK  -> true
            else -> false
        }
    }

    @JvmStatic
    fun getWebTheme(
            persistentStorageModel: PersistentStorageModel
    ): String {

        return if (useDarkMode(persistentStorageModel)) "dark"
               else                                     "light"
    }
}
