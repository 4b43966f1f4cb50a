/*
 * Builds and shows every MaterialDialog the app uses: confirmations, failure and success notices,
 * option lists, text input prompts and progress spinners. Each dialog is created by
 * createThemedMaterialBuilder. The nested objects are per-screen entry points. They turn string
 * resources into text and pass it, with the caller's lambdas, to the shared overloads at the
 * bottom: showDialogFailure, showDialogSuccess, showDialogConfirm and buildDialogProgress. The
 * lambdas become button click, cancel or dismiss handlers. build* methods return a dialog that has
 * not been shown, while show* methods call show() and often return the dialog so the caller can
 * close it later with stopProgressDialog. Timeout variants wrap a progress dialog in a
 * TimeOutDialog that runs an action when its timer ends.
 */
package com.dorlelio.easyreader.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.provider.Settings
import android.text.InputType
import android.util.Log
import androidx.annotation.StringRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.getRecyclerView
import com.afollestad.materialdialogs.list.listItems
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.color.MaterialColors
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.book_reader_audio_settings.TTSVoice
import com.dorlelio.easyreader.ui.base.dialogs.TimeOutDialog
import com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter.GroupedAllVoicesAdapter
import com.dorlelio.easyreader.ui.book_reader_audio_settings.adapter.SelectVoiceItemAdapter
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERColorEnum
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERItemEnum
import com.dorlelio.easyreader.ui.book_reader_text_settings.adapter.ERItemAdapter
import com.dorlelio.easyreader.ui.book_reader_text_settings.adapter.ERStringAdapter
import com.dorlelio.easyreader.ui.book_reader_text_settings.adapter.TextColorAdapter
import com.dorlelio.easyreader.ui.color_picker.ColorPickerSpectrum
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemAdapter
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemValueObject

/**
 * Stateless holder of dialog helpers; the only field is TAG, which is used for logging.
 */
object DialogUtils {
    /**
     * Passes the TTSVoice the user picked in the grouped voice list (showGroupedVoices) back to
     * the caller.
     */
    interface GroupedVoicesClickCallback {
        fun onItemClick(voiceName: TTSVoice)
    }

    /**
     * Passes the index of the tapped row in a custom adapter list back to the caller; the adapters
     * built in this file receive the callback.
     */
    interface CustomListCallback {
        fun onItemClick(indexOfItem: Int)
    }

    object PostInit {
        fun showOutOfStorageDialog(ctx: Context) {
            // Uses the single-resource showDialogFailure overload, which is a message with an OK
            // button and no title.
            showDialogFailure(ctx, R.string.general_out_of_storage_for_app)
        }
    }

    object OnMessageCallback {
        /**
         * Single-choice list with a preselected index; it only reorders arguments for
         * showListOfSthFromPopupWithCancel.
         */
        fun showComboBoxSelection(ctx: Context,
                                  title: String,
                                  content: String,
                                  listItems: List<String>,
                                  indexOfSelectedItem: Int,
                                  itemCallback: (MaterialDialog, Int, CharSequence) -> Unit,
                                  onCancelListener: DialogInterface.OnCancelListener) {

            // The shared helper takes its callbacks before title and content, so the argument
            // order differs from this method's signature.
            showListOfSthFromPopupWithCancel(ctx, itemCallback, onCancelListener, title, content, listItems, indexOfSelectedItem)
        }
    }

    object TextSettings {
        /**
         * Shows a list of ERItemEnum entries through ERItemAdapter, with currentTag marked. It
         * returns the shown dialog so the caller can dismiss it once cb reports a choice, because
         * a custom adapter list has no built-in selection handling.
         */
        fun showColorTagListDialog(context: Context,
                                   cb: CustomListCallback,
                                   listOfColors: List<ERItemEnum>,
                                   @StringRes title: Int,
                                   currentTag: ERItemEnum
        ): MaterialDialog {
            val dialog = createThemedMaterialBuilder(context)
                .title(title)
                .customListAdapter(ERItemAdapter(listOfColors, cb, currentTag), LinearLayoutManager(context))
            dialog.show()
            return dialog
        }

        /**
         * Like showColorTagListDialog, but TextColorAdapter also receives the current colour as an
         * int and a ColorPickerSpectrum listener for custom colours.
         */
        fun showColorPickerDialog(context: Context,
                                  cb: CustomListCallback,
                                  listOfColors: List<ERColorEnum>,
                                  @StringRes title: Int,
                                  currentColor: Int,
                                  onColorPicker: ColorPickerSpectrum.OnColorPicker
        ): MaterialDialog {
            val dialog = createThemedMaterialBuilder(context)
                .title(title)
                .customListAdapter(TextColorAdapter(listOfColors, cb, currentColor, onColorPicker), LinearLayoutManager(context))
            dialog.show()
            return dialog
        }
    }

    object BookActions {
        /**
         * Yes/No confirmation; callback runs only when Yes is tapped, and No just closes the
         * dialog.
         */
        fun showDialogForRemovingBook(ctx: Context, callback: (MaterialDialog) -> Unit) {
            val content = ctx.getString(R.string.myBooks_remove_book_msg)
            val title = ctx.getString(R.string.myBooks_remove_book)
            // showDialogConfirm takes content before title, so the message string goes first.
            showDialogConfirm(ctx, content, title, callback)
        }

        fun showDialogNotEnoughSpaceForDownloadingABook(ctx: Context) {
            showDialogFailure(ctx, R.string.general_download_size_exceeds_storage)
        }

        fun showDialogWaitingToOpenReader(ctx: Context, callback: () -> Unit, wait: Long) {
            callback()
        }
    }

    object Library {
        fun showDialogSignOut(ctx: Context, title: String, content: String, callback: (MaterialDialog) -> Unit) {
            showDialogConfirm(ctx, title, content, callback)
        }

        fun showDialogNoContentProviders(ctx: Context) {
            showDialogFailure(ctx, R.string.general_error, R.string.manageLibraries_no_library_info)
        }

        /**
         * Two-button announcement; cb is attached only to the positive button, and the negative
         * button closes the dialog without a handler.
         */
        fun showDialogLibraryAnnouncement(ctx: Context, title: String, message: String, yes: String, no: String, cb: (MaterialDialog) -> Unit) {
            createThemedMaterialBuilder(ctx)
                    .title(text = title)
                    .message(text = message)
                    .positiveButton(text = yes, click = cb)
                    .negativeButton(text = no)
                    .show()
        }

        /**
         * Shows fixed announcement text; the positive button opens the hard-coded registration
         * page through an ACTION_VIEW intent.
         */
        fun showDialogRNIBOverdriveAnnouncement(ctx: Context) {
            val title = "Northfield OverDrive is closing on 31 March."
            val message = "Set up your new free Northfield Audio Hub account today to continue to enjoy Talking Books. Then select Northfield Audio Hub and log in with EasyReader."
            val yes = "Northfield Audio Hub"
            val no = "Close"
            showDialogLibraryAnnouncement(ctx, title, message, yes, no) {
                // ACTION_VIEW with an https URI lets the system choose the app that opens the
                // page.
                val intent: Intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("https://northfield-audio.example/Account/Register")
                ctx.startActivity(intent)
            }
        }

        @JvmStatic
        fun showDialogPersistentLibraryAnnouncement(ctx: Context, title: String, message: String, url: String) {
            // The positive button carries the Help label and opens url; the negative button
            // carries OK and only closes the dialog.
            val yes = ctx.getText(R.string.menu_help).toString()
            val no = ctx.getText(R.string.general_ok).toString()
            showDialogLibraryAnnouncement(ctx, title, message, yes, no) {
                val intent: Intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                ctx.startActivity(intent)
            }
        }

    }

    object Reader {
        fun showNotifyAutoSwitchToAccessibilityView(ctx: Context, onPositiveCallback: (MaterialDialog) -> Unit, onNegativeCallback: (MaterialDialog) -> Unit) {
            // Resource overload of showDialogConfirm: it resolves both strings and adds a No
            // handler. Tapping outside does not close this dialog, so one of the two callbacks
            // decides the outcome.
            showDialogConfirm(ctx, R.string.reader_linearview_msg_text, R.string.reader_linearview_msg_title, onPositiveCallback, onNegativeCallback)
        }

        fun showListOfEditRemove(ctx: Context, @StringRes title: Int, listOptions: ArrayList<String>, cb: (MaterialDialog, Int, CharSequence) -> Unit) {
            // Plain selection list; cb gets the dialog, the tapped index and the item text.
            showListOfOptionsDialog(ctx, cb, title, listOptions)
        }

        fun showDialogSleepTimerOptions(ctx: Context, listOptions: ArrayList<String>, cb: (MaterialDialog, Int, CharSequence) -> Unit) {
            showListOfOptionsDialog(ctx, cb, R.string.reader_sleep_title, listOptions)
        }

        fun showDialogWhereAmI(context: Context, message: String) {
            // showDialogFailure(Context, Int, String) is used here, so the message can be runtime
            // text under a resource title.
            showDialogFailure(context, R.string.reader_whereami_title, message)
        }

        fun showNoCopy(context: Context) {
            showDialogFailure(context, R.string.dolphindrm_no_copy_title, R.string.dolphindrm_no_copy_msg)
        }

        /**
         * Overload that adds the limit to the message: for length 500 the text is part1, a blank
         * line, then part2 followed by " 500".
         */
        fun showNoCopy(context: Context, length: Int) {
            val charLimitMsgPart1 = context.getString(R.string.dolphindrm_char_limit_msg_part1)
            val charLimitMsgPart2 = context.getString(R.string.dolphindrm_char_limit_msg_part2)

            val text = charLimitMsgPart1 + "\n\n" + charLimitMsgPart2 + " " + length

            showDialogFailure(context, R.string.dolphindrm_no_copy_title, text)
        }

        fun showDialogFailedToLoadBookStreamingCustom(context: Context, title: String, message: String, onOk: (MaterialDialog) -> Unit, onHelp: (MaterialDialog) -> Unit) {
            // isBlank treats an empty or whitespace-only title as missing and uses the general
            // warning title instead.
            val title2 = if (title.isBlank()) context.getString(R.string.general_warning) else title
            // showHelpOrOkDialog adds the "more info" paragraph and blocks cancel, so onOk or
            // onHelp always ends the dialog.
            DialogUtils.showHelpOrOkDialog(context, title2, message, onOk, onHelp)
        }

        fun showDialogFailedToLoadIssueStreamingCustom(context: Context, title: String, message: String, onOk: (MaterialDialog) -> Unit, onHelp: (MaterialDialog) -> Unit) {
            val title2 = if (title.isBlank()) context.getString(R.string.general_warning) else title
            val streamingMsg = context.getString(R.string.reader_failed_load_book_streaming)
            // The streaming text comes first, then a blank line and the caller's message;
            // showHelpOrOkDialog then appends another blank line and its own help text, giving
            // three paragraphs.
            val msg = streamingMsg + "\n\n" + message

            DialogUtils.showHelpOrOkDialog(context, title2, msg, onOk, onHelp)
        }

        fun showDialogFailedToLoadBook(context: Context, message: String, onOk: (MaterialDialog) -> Unit, onHelp: (MaterialDialog) -> Unit) {
            // The resource text is used as the title and the caller's message as the body.
            showHelpOrOkDialog(context, context.getString(R.string.reader_failed_load_book), message, onOk, onHelp)
        }

        fun showDialogFailedToLoadBook(context: Context, onOk: (MaterialDialog) -> Unit, onHelp: (MaterialDialog) -> Unit) {
            val title = context.getString(R.string.general_warning)
            val msg = context.getString(R.string.reader_failed_load_book)
            showHelpOrOkDialog(context, title, msg, onOk, onHelp)

        }

        fun showDialogFailedToLoadBookStreaming(context: Context, onOk: (MaterialDialog) -> Unit, onHelp: (MaterialDialog) -> Unit) {
            val title = context.getString(R.string.general_warning)
            val msg = context.getString(R.string.reader_failed_load_book_streaming)
            showHelpOrOkDialog(context, title, msg, onOk, onHelp)
        }

        fun showDialogFailedToLoadBookImagePDF(context: Context, cbYes: (MaterialDialog) -> Unit, cbNo: (MaterialDialog) -> Unit) {
            // The message resource comes before the title resource, as showDialogConfirm expects.
            showDialogConfirm(context, R.string.pdf_err_image_pdf_msg, R.string.pdf_err_image_pdf_title, cbYes, cbNo)
        }

        fun showDialogFailedToLoadBookDRM(context: Context, onOk: (MaterialDialog) -> Unit, onHelp: (MaterialDialog) -> Unit) {
            showHelpOrOkDialog(context, context.getString(R.string.general_warning), context.getString(R.string.reader_failed_load_book_drm), onOk, onHelp)
        }
        /**
         * Title comes from a resource and the message from the caller; onCancel is bound to the
         * Cancel button click.
         */
        fun showABCConfirmDownload(context: Context, message: String,
                                   onConfirm: (MaterialDialog) -> Unit,
                                   onCancel: (MaterialDialog) -> Unit) {
            createThemedMaterialBuilder(context)
                    .title(res = R.string.abc_message_title)
                    .message(text = message)
                    .positiveButton(res = R.string.abc_confirm, click = onConfirm)
                    .negativeButton(res = R.string.general_cancel, click = onCancel)
                    .show()

        }
    }

    object CreateNote {
        fun showDialogDoYouWantToRemoveAudio(ctx: Context, callback: (MaterialDialog) -> Unit) {
            // Three-argument showDialogConfirm with useTitleAsContent false, so the question text
            // appears as the dialog title with Yes/No buttons.
            showDialogConfirm(ctx, ctx.getString(R.string.bookmarks_acc_remove_audio_note), callback)
        }
    }

    object MyTexts {
        fun showDialogConfirmRemovingMyText(ctx: Context, callback: (MaterialDialog) -> Unit) {
            val title = ctx.getString(R.string.myClipboardText_remove_confirmation_title)
            val content = ctx.getString(R.string.myClipboardText_remove_confirmation)
            showDialogConfirm(ctx, content, title, callback)
        }

        /**
         * Text prompt prefilled with oldText; callback gets the entered text when the input is
         * confirmed, and Cancel closes the dialog without calling it.
         */
        fun showDialogEditTitle(ctx: Context, callback: (MaterialDialog, CharSequence) -> Unit, oldText: String = "") {
            createThemedMaterialBuilder(ctx)
                    .title(res = R.string.myClipboardText_new_msg)
                    .input(prefill = oldText, inputType = InputType.TYPE_CLASS_TEXT, allowEmpty = false, callback = callback)
                    .positiveButton(res = R.string.general_ok)
                    .negativeButton(res = R.string.general_cancel)
                    .show()
        }
    }

    object Newspapers {
        @JvmStatic
        fun showDialogPleaseWait(context: Context): MaterialDialog {
            val title = context.resources.getString(R.string.general_please_wait)
            val dialog = DialogUtils.buildDialogProgress(context, title)
            dialog.show()
            return dialog
        }

        /**
         * The spinner's only button carries the Cancel label and runs cancelListener; the dialog
         * is not dismissable otherwise, because buildDialogProgress sets cancelable(false).
         */
        fun showDialogDownloadingIssue(context: Context, title: String, content: String, cancelListener: (MaterialDialog) -> Unit): MaterialDialog {
            val dialog = DialogUtils.buildDialogProgress(context, title, content, cancelListener)
            dialog.show()
            return dialog
        }

        fun showDialogLoginIntoContentProvider(context: Context, cpName: String): MaterialDialog {
            // Resolves to buildDialogProgress(Context, Int, String): the logging-in title resource
            // with the provider name as the message.
            val dialog = DialogUtils.buildDialogProgress(context, R.string.general_login_logging_in, cpName)
            dialog.show()
            return dialog
        }

        fun showDialogSubscribed(context: Context, newspaperName: String, cb: (MaterialDialog) -> Unit) {
            // Builds "<subscribed-to text> <name>", for example the resource text, a space, then
            // newspaperName.
            val message = context.getString(R.string.myNewspapers_you_have_subscribed_to) + " " + newspaperName
            createThemedMaterialBuilder(context)
                    .message(text = message)
                    .positiveButton(res = R.string.general_ok, click = cb)
                    .show()
        }

        fun showDialogAutoSubscribed(context: Context, cb: (MaterialDialog) -> Unit) {
            // message holds a resource id, not text, so it goes to message(res = ...).
            val message = R.string.myNewspapers_automatic_subscription_service
            createThemedMaterialBuilder(context)
                    .message(res = message)
                    .positiveButton(res = R.string.general_ok, click = cb)
                    .show()
        }

        fun showDialogFailedToSubscribe(context: Context) {
        }

        fun showDialogConfirmLogout(context: Context, libraryName: String, callback: (MaterialDialog) -> Unit) {
            val message = context.getString(R.string.myNewspapers_logout_confirm)
            // The resource string is a format pattern; libraryName fills its placeholder, and with
            // no placeholder String.format leaves the name out.
            val contentFinal = String.format(message, libraryName)
            val title = context.getString(R.string.general_login_logout)
            showDialogConfirm(context, contentFinal, title, callback)
        }
    }

    /**
     * This nested object shadows android.os.PowerManager inside DialogUtils, so the system service
     * type below must be fully qualified.
     */
    object PowerManager {
        /**
         * If the app is already exempt from battery optimization, it shows an optional notice;
         * otherwise it explains the setting and, on OK, opens the system request screen.
         */
        fun showDialogBatteryOptimization(activity: Activity, showAlreadyOffDialog: Boolean = true) {
            val packageName = activity.packageName
            val pm = activity.getSystemService(Context.POWER_SERVICE) as android.os.PowerManager
            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                if (showAlreadyOffDialog)
                    // Refers to the nested PowerManager object, not the system class.
                    PowerManager.showDialogBatteryOptimizationIsOff(activity)
            } else {
                // The trailing lambda is the OK click handler of showDialogFailure(Context, Int,
                // Int, callback); the intent starts only after the user taps OK.
                showDialogFailure(activity, R.string.android_powerSettings_battery_optimization_title, R.string.android_powerSettings_battery_optimization_info) {
                    val intent = Intent()
                    intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                    // The "package:" URI tells the settings screen which app the exemption request
                    // is for.
                    intent.data = Uri.parse("package:$packageName")
                    activity.startActivity(intent)
                }
            }
        }

        fun showDialogBatteryOptimizationIsOff(context: Context) {
            showDialogFailure(context, R.string.android_powerSettings_battery_optimization_title, R.string.android_powerSettings_battery_optimization_off)
        }
    }

    object AudioSettings {
        /**
         * cb receives the typed name, or null when the dialog is dismissed (see
         * showDialogEnterInput).
         */
        fun showDialogEnterLexiconName(ctx: Context, cb: (String?) -> Unit) {
            val string = ctx.getString(R.string.audioSettings_add_lexicon_msg)
            showDialogEnterInput(ctx, string, cb)
        }

        fun showDialogDoYouWantToRemoveLexicon(ctx: Context, callback: (MaterialDialog) -> Unit) {
            val content = ctx.getString(R.string.audioSettings_remove_lexicon_msg_android)
            val title = ctx.getString(R.string.audioSettings_remove_lexicon)
            showDialogConfirm(ctx, content, title, callback)
        }

        /**
         * Builds the grouped voice list and scrolls it so the currently selected voice is visible
         * when the dialog opens.
         */
        fun showGroupedVoices(context: Context, cb: GroupedVoicesClickCallback, listOfVoices: List<TTSVoice>,
                              selectedVoice: TTSVoice
        ): MaterialDialog {
            val adapter = GroupedAllVoicesAdapter(listOfVoices, selectedVoice, cb, context)

            val dialog = createThemedMaterialBuilder(context)
                .title(res = R.string.audioSettings_voice)
                .customListAdapter(adapter, LinearLayoutManager(context))

            // Searches the composite adapter's child adapters for the voice row whose voiceId
            // equals the selected one; indexOfFirst yields -1 when none match.
            val position = adapter.adapters.indexOfFirst {
                it is SelectVoiceItemAdapter && it.voice.voiceId == selectedVoice.voiceId
            }

            // The scroll is requested before show() so the list opens at that position.
            dialog.getRecyclerView().scrollToPosition(position)
            dialog.show()
            return dialog
        }

        fun showDialogNoVoices(ctx: Context) {
            showDialogFailure(ctx, R.string.audioSettings_no_voices_msg)
        }

        fun showRemoveCorrectionConfirmationDialog(ctx: Context, word: String, replace: String, callback: (MaterialDialog) -> Unit) {
            val separator = ctx.getString(R.string.ttsLexicon_android_lexicon_pair_separator)
            // The separator resource is a two-slot pattern joining word and replacement; its
            // result is then placed into the confirmation pattern.
            val lexWord = String.format(separator, word, replace)
            val confirmMsg = ctx.getString(R.string.ttsLexicon_remove_confirm_msg)
            val videoToken = String.format(confirmMsg, lexWord)
            // useTitleAsContent = true puts the long sentence in the message area instead of the
            // title.
            showDialogConfirm(ctx, videoToken, callback, true)
        }

    }

    object Intro {
        fun showDialogTokenExpired(ctx: Context) {
            // Resolves to showDialogSuccess(ctx, contentId, titleId) with an empty callback, which
            // shows the dialog after DelayUtils.MILLIS_100 without an activity check.
            showDialogSuccess(ctx, R.string.intro_auth_expired, R.string.intro_auth_failure_title)
        }

        fun showDialogPremiumExpired(ctx: Context) {
            showDialogSuccess(ctx, R.string.premium_student_login_expired, R.string.intro_auth_failure_title)
        }

        fun showDialogSigninDone(ctx: Context) {
            // Single-resource overload: message only, shown after the delay and only when the
            // context's activity is available.
            showDialogSuccess(ctx, R.string.loginGeneral_login_success_subTitle)
        }

        fun showQRRequireLogin(ctx: Context) {
            showDialogSuccess(ctx, R.string.intro_finalPage_invitecode_error_msg, R.string.intro_finalPage_invitecode_error_title)
        }

        fun showDialogPasswordResetDone(ctx: Context, callback: (MaterialDialog) -> Unit) {
            // callback runs on the OK click of the delayed title-and-message dialog.
            showDialogSuccess(ctx, R.string.appLogin_appLogin_forgotPassword_success_subTitle, R.string.appLogin_appLogin_forgotPassword_success_title, callback)
        }

        fun showDialogCaretakerEmail(ctx: Context, callback: (MaterialDialog, CharSequence) -> Unit) {
            // Message-only prompt for an email address; the callback gets the text from the input
            // extension, and Cancel closes the dialog without calling it.
            createThemedMaterialBuilder(ctx).message(res = R.string.dolphinaccount_caretakerEmailError_message)
                    .input(inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, callback = callback)
                    .negativeButton(res = R.string.general_cancel).show()
        }

        fun showDialogProvidePassword(ctx: Context, callback: (MaterialDialog, CharSequence) -> Unit) {
            // Password-masked input that accepts empty text; there is no explicit cancel button.
            createThemedMaterialBuilder(ctx).title(res = R.string.general_login_password)
                    .input(inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, allowEmpty = true, callback = callback)
                    .show()
        }

        fun showDialogInvalidUsername(ctx: Context) {
            showDialogFailure(ctx, R.string.intro_finalPage_invitecode_error_title, R.string.intro_finalPage_invitecode_error_msg)
        }

        fun showDialogWrongPassword(ctx: Context) {
            showDialogFailure(ctx, R.string.signin_signInError_Title, R.string.signin_dolphinIdError_40040001)
        }
    }

    object Account {
        fun showDialogConfirmLogout(ctx: Context, callback: (MaterialDialog) -> Unit) {
            val content = ctx.getString(R.string.dolphinaccount_logout_app_subTitle)
            val title = ctx.getString(R.string.general_login_logout)
            showDialogConfirm(ctx, content, title, callback)
        }

        fun showSignInFreeAccount(ctx: Context, cancelable: Boolean = true, callback: (MaterialDialog) -> Unit = {}) {
            // Five-argument showDialogSuccess: cancelable decides whether back or an outside tap
            // can close the dialog, and callback runs on OK.
            showDialogSuccess(ctx, R.string.loginGeneral_login_success_free_account, R.string.loginGeneral_login_success_title, cancelable, callback)
        }

        fun showSignInPremiumAccount(ctx: Context, cancelable: Boolean = true, callback: (MaterialDialog) -> Unit = {}) {
            showDialogSuccess(ctx, R.string.loginGeneral_login_success_premium_account, R.string.loginGeneral_login_success_title, cancelable, callback)
        }

        fun showSignInLibraryAccount(ctx: Context, cancelable: Boolean = true, callback: (MaterialDialog) -> Unit = {}) {
            showDialogSuccess(ctx, R.string.loginGeneral_login_success_library_account, R.string.loginGeneral_login_success_title, cancelable, callback)
        }

        fun showLogoutDialog(ctx: Context, cancelable: Boolean = true, callback: (MaterialDialog) -> Unit = {}) {
            showDialogSuccess(ctx, R.string.dolphinaccount_logged_out_message, R.string.dolphinaccount_logged_out_title, cancelable, callback)
        }

        fun showRateAppDialog(ctx: Context, onPositiveCallback: (MaterialDialog) -> Unit, onNegativeCallback: (MaterialDialog) -> Unit) {
            // Same Yes/No flow as the Reader auto-switch prompt: outside taps do not close the
            // dialog, so one of the two callbacks runs.
            showDialogConfirm(ctx, R.string.rate_content, R.string.rate_title, onPositiveCallback, onNegativeCallback)
        }
    }

    object Online {

        /**
         * If the device is offline, show a message.
         *
         * @param activity
         * , the activity
         * @return true, if online, false otherwise
         */
        @JvmStatic
        fun isOnlineElseWarn(activity: Activity): Boolean {
            // Activity is widened to Context for the shared helpers; the warning overload used
            // below casts back to Activity.
            val ctx: Context = activity
            val onLine = Utils.isOnline(ctx)
            if (!onLine) {
                // The offline warning only informs; the method returns false right away, without
                // waiting for the user to close the dialog.
                showDialogFailure(ctx, R.string.general_connection_issue_title,
                        R.string.general_connection_issue_msg)
            }
            return onLine
        }

        /**
         * When online, nothing is shown and callback is not invoked; when offline, callback runs
         * on the warning's OK click.
         */
        @JvmStatic
        fun isOnlineElseWarn(context: Context, callback: (MaterialDialog) -> Unit) {
            val isOnline = Utils.isOnline(context)
            if (!isOnline) {
                showDialogFailure(context, R.string.general_connection_issue_title,
                        R.string.general_connection_issue_msg, callback)
            }
        }
    }

    /**
     * Log tag; simpleName gives "DialogUtils".
     */
    val TAG: String = DialogUtils::class.java.simpleName

    /**
     * Unlike showListOfOptionsDialog, it adds an explicit platform Cancel button and allows back
     * or outside taps to close the list without a selection.
     */
    fun showListOfOptionsWithCancelDialog(context: Context, cb: (MaterialDialog, Int, CharSequence) -> Unit, title: Int, itemsArray: List<String>) {

        createThemedMaterialBuilder(context)
                .title(res = title)
                .listItems(items = itemsArray, selection = cb)
                .cancelable(true)
                .negativeButton(res = android.R.string.cancel)
                .show()
    }

    /**
     * Variant with a resource title; selecting an item runs cb and the list has no cancel button.
     */
    fun showListOfOptionsDialog(context: Context, cb: (MaterialDialog, Int, CharSequence) -> Unit, title: Int, itemsArray: List<String>) {
        createThemedMaterialBuilder(context)
                .title(res = title)
                .listItems(items = itemsArray, selection = cb)
                .show()
    }

    /**
     * Same as the resource-title overload but takes the title as text.
     */
    fun showListOfOptionsDialog(context: Context, cb: (MaterialDialog, Int, CharSequence) -> Unit, title: String, itemsArray: List<String>) {
        createThemedMaterialBuilder(context)
                .title(text = title)
                .listItems(items = itemsArray, selection = cb)
                .show()

    }

    /**
     * Single-choice list with a message above it; initialSelection marks the current item, and
     * cancelling is passed on to a platform OnCancelListener.
     */
    fun showListOfSthFromPopupWithCancel(context: Context,
                                         itemCallback: (MaterialDialog, Int, CharSequence) -> Unit,
                                         onCancelListener: DialogInterface.OnCancelListener,
                                         title: String, content: String, itemsArray: List<String>, indexOfSelectedItem: Int) {

        createThemedMaterialBuilder(context)
                .title(text = title)
                .message(text = content)
                .listItemsSingleChoice(items = itemsArray, initialSelection = indexOfSelectedItem, selection = itemCallback)
                .onCancel {
                    // MaterialDialog is a Dialog, so it can be passed as the DialogInterface the
                    // platform listener expects.
                    onCancelListener.onCancel(it)
                }
                .show()
    }

    /**
     * Returns a dialog that has not been shown; the caller calls show() and handles dismissal from
     * cb, because ERStringAdapter reports only the tapped index.
     */
    fun buildListOfSthFromPopup(context: Context, @StringRes title: Int, itemsArray: Collection<String>, indexOfSelectedItem: Int,
                                cb: CustomListCallback
    ): MaterialDialog {
        return createThemedMaterialBuilder(context)
                .title(res = title)
                .customListAdapter(ERStringAdapter(itemsArray.toList(), cb, indexOfSelectedItem), LinearLayoutManager(context))
    }

    fun buildListOfSthFromPopup(context: Context, title: String, itemsArray: Collection<String>, indexOfSelectedItem: Int,
                                cb: CustomListCallback
    ): MaterialDialog {
        return createThemedMaterialBuilder(context)
                .title(text = title)
                .customListAdapter(ERStringAdapter(itemsArray.toList(), cb, indexOfSelectedItem), LinearLayoutManager(context))
    }

    /**
     * Builds but does not show a list of SelectItemValueObject rows; wideImage is passed on to
     * SelectItemAdapter.
     */
    fun buildSelectItemListDialog(context: Context, title: String, list: List<SelectItemValueObject>, selectedIndex: Int, wideImage: Boolean = false, cb: CustomListCallback
    ): MaterialDialog {
        return createThemedMaterialBuilder(context)
                .title(text = title)
                .customListAdapter(SelectItemAdapter(list, selectedIndex, wideImage, cb), LinearLayoutManager(context))
    }

    /**
     * titleRes and arrayRes are already-resolved values: an Int title resource and a list of
     * strings.
     */
    fun showListOfImportItems(ctx: Context, titleRes: Int, arrayRes: List<String>, itemCallback: (MaterialDialog, Int, CharSequence) -> Unit,
                              cancelCallback: DialogInterface.OnCancelListener
    ) {

        createThemedMaterialBuilder(ctx)
                .title(titleRes)
                .listItems(items = arrayRes, selection = itemCallback)
                .cancelable(true)
                .onCancel { cancelCallback.onCancel(it) }
                .show()
    }

    fun showListActions(context: Context, cb: (MaterialDialog, Int, CharSequence) -> Unit, title: Int, listActions: List<String>) {
        createThemedMaterialBuilder(context)
                .title(res = title)
                .listItems(items = listActions, selection = cb)
                .show()
    }

    /**
     * Shared free-text prompt; cb receives the entered text from the input callback and null from
     * the dismiss listener.
     */
    private fun showDialogEnterInput(ctx: Context, content: String, cb: (String?) -> Unit) {

        val dialog = createThemedMaterialBuilder(ctx)
                .message(text = content)

        // The listener runs on every dismissal of this dialog, including back press or an outside
        // tap, so cb must accept null.
        dialog.setOnDismissListener {
            Log.i(TAG, "on dismiss listener")
            cb(null)
        }

        // The lambda parameter named dialog shadows the outer val; only input is used.
        dialog.input(inputType = InputType.TYPE_CLASS_TEXT, callback = { dialog: MaterialDialog, input: CharSequence ->
            cb(input.toString())
        })
        dialog.show()
    }

    fun showDialogEnterHiddenInputForDynamicMessage(ctx: Context, content: String, cb: (String?) -> Unit) {
        // Delegates unchanged, so the input is plain text with the same null-on-dismiss behaviour.
        showDialogEnterInput(ctx, content, cb)
    }

    // callback will return null for the input if cancel button is clicked
    fun showDialogEnterHiddenInputForDynamicMessage(ctx: Context, title: String, content: String, placeholder: String, cb: (MaterialDialog, String?) -> Unit) {
        // Titled prompt with masked input and a hint; cb gets (dialog, text) on confirm or
        // (dialog, null) from Cancel.
        val dialog = createThemedMaterialBuilder(ctx)
                .title(text = title)
                .message(text = content)
                .negativeButton(res = R.string.general_cancel) { cb(it, null) }

        // allowEmpty = false with the password variation keeps the entry masked and asks the input
        // extension to refuse empty text.
        dialog.input(hint = placeholder, inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD, allowEmpty = false, callback = { dialog: MaterialDialog, input: CharSequence ->
            cb(dialog, input.toString())
        })

        dialog.show()
    }

    /**
     * Base failure overload: title, message and an OK button without a handler; it returns the
     * shown dialog.
     */
    fun showDialogFailure(context: Context, titleText: String, contentText: String): MaterialDialog {

        val dialog = createThemedMaterialBuilder(context)
                .title(text = titleText)
                .message(text = contentText)
                .positiveButton(res = R.string.general_ok)

        dialog.show()

        return dialog
    }

    /**
     * Unlike the other failure overloads, callback is tied to onDismiss, so it runs however the
     * dialog closes: via OK, back or an outside tap when cancelable.
     */
    fun showDialogFailure(ctx: Context, titleRes: Int, contentRes: Int, cancelable: Boolean, callback: (MaterialDialog) -> Unit): MaterialDialog {
        val dialog = createThemedMaterialBuilder(ctx)
                .title(res = titleRes)
                .message(contentRes)
                .positiveButton(res = R.string.general_ok)
                .onDismiss(callback)
                .cancelable(cancelable)
        dialog.show()

        return dialog
    }

    /**
     * callback runs only on the OK click; closing by back or an outside tap skips it.
     */
    fun showDialogFailure(ctx: Context, titleRes: Int, contentRes: Int, callback: (MaterialDialog) -> Unit): MaterialDialog {
        val dialog = createThemedMaterialBuilder(ctx)
                .title(res = titleRes)
                .message(contentRes)
                .positiveButton(res = R.string.general_ok, click = callback)

        dialog.show()

        return dialog
    }

    /**
     * Resource title with runtime text; callback runs on OK.
     */
    fun showDialogFailure(ctx: Context, titleRes: Int, content: String, callback: (MaterialDialog) -> Unit): MaterialDialog {
        val dialog = createThemedMaterialBuilder(ctx)
                .title(res = titleRes)
                .message(text = content)
                .positiveButton(res = R.string.general_ok, click = callback)

        dialog.show()

        return dialog
    }

    /**
     * No title; the resource message and the OK handler only.
     */
    fun showDialogFailure(ctx: Context, contentRes: Int, callback: (MaterialDialog) -> Unit): MaterialDialog {
        val dialog = createThemedMaterialBuilder(ctx)
                .message(contentRes)
                .positiveButton(res = R.string.general_ok, click = callback)

        dialog.show()

        return dialog
    }


    /**
     * Error dialog for load failures: appends a blank line plus the extended "more info" text to
     * content, and blocks cancel so the user must choose OK or Help.
     */
    fun showHelpOrOkDialog(ctx: Context, title: String, content: String, onOk: (MaterialDialog) -> Unit, onHelp: (MaterialDialog) -> Unit): MaterialDialog {
        val msgFinal = content + "\n\n" + ctx.getString(R.string.reader_errors_more_info_extended)
        val dialog = createThemedMaterialBuilder(ctx)
                .title(text = title)
                .message(text = msgFinal)
                .positiveButton(res = R.string.general_ok, click = onOk)
                .neutralButton(res = R.string.general_help, click = onHelp)
                .cancelable(false)
        dialog.show()

        return dialog
    }

    /**
     * Text-only title and message with an OK handler.
     */
    fun showDialogFailure(ctx: Context, title: String, content: String, callback: (MaterialDialog) -> Unit): MaterialDialog {
        val dialog = createThemedMaterialBuilder(ctx)
                .title(text = title)
                .message(text = content)
                .positiveButton(res = R.string.general_ok, click = callback)
        dialog.show()

        return dialog
    }

    /**
     * Message-only failure notice; OK just closes it.
     */
    fun showDialogFailure(ctx: Context, contentText: String): MaterialDialog {
        val dialog =
                createThemedMaterialBuilder(ctx).message(text = contentText).positiveButton(res = R.string.general_ok)
        dialog.show()
        return dialog
    }

    /**
     * Resolves titleId and delegates; the title-only success dialog has no message.
     */
    fun showDialogSuccess(ctx: Context, titleId: Int, cancelable: Boolean, callback: (MaterialDialog) -> Unit) {
        val title = ctx.getString(titleId)
        showDialogSuccess(ctx, title, cancelable, callback)
    }

    fun showDialogSuccess(ctx: Context, title: String, cancelable: Boolean, callback: (MaterialDialog) -> Unit) {
        createThemedMaterialBuilder(ctx)
                .title(text = title)
                .positiveButton(res = R.string.general_ok, click = callback)
                .cancelable(cancelable)
                .show()
    }

    /**
     * Both strings are resolved here before delegating; the content id comes first.
     */
    fun showDialogSuccess(ctx: Context, contentId: Int, titleId: Int, cancelable: Boolean, callback: (MaterialDialog) -> Unit) {
        val content = ctx.getString(contentId)
        val title = ctx.getString(titleId)
        showDialogSuccess(ctx, content, title, cancelable, callback)
    }

    fun showDialogSuccess(ctx: Context, content: String, title: String, cancelable: Boolean, callback: (MaterialDialog) -> Unit) {
        createThemedMaterialBuilder(ctx)
                .title(text = title)
                .message(text = content)
                .positiveButton(res = R.string.general_ok, click = callback)
                .cancelable(cancelable)
                .show()
    }

    /**
     * Posts creation through DelayUtils for MILLIS_100 instead of showing at once, and performs no
     * activity-availability check.
     */
    fun showDialogSuccess(ctx: Context, content: String, title: String, callback: (MaterialDialog) -> Unit) {
        DelayUtils.postDelayed({
            createThemedMaterialBuilder(ctx)
                    .title(text = title)
                    .message(text = content)
                    .positiveButton(res = R.string.general_ok, click = callback)
                    .show()
        }, DelayUtils.MILLIS_100)
    }

    /**
     * The default empty callback lets callers omit the OK handler.
     */
    fun showDialogSuccess(ctx: Context, contentId: Int, titleId: Int, callback: (MaterialDialog) -> Unit = {}) {
        val content = ctx.getString(contentId)
        val title = ctx.getString(titleId)
        showDialogSuccess(ctx, content, title, callback)
    }

    fun showDialogSuccess(ctx: Context, contentId: Int) {
        val content = ctx.getString(contentId)
        // The trailing empty lambda selects the (Context, String, callback) overload below.
        showDialogSuccess(ctx, content) {}
    }

    fun showDialogSuccess(ctx: Context, contentId: Int, callback: (MaterialDialog) -> Unit) {
        val content = ctx.getString(contentId)
        showDialogSuccess(ctx, content, callback)
    }

    /**
     * The activity status is read once at call time; the dialog is then created after the
     * DelayUtils delay. When the status is not AVAILABLE, the content is reported through
     * ReportError and nothing is shown.
     */
    fun showDialogSuccess(ctx: Context, content: String, callback: (MaterialDialog) -> Unit) {
        val activityAvailable = Utils.GetActivityContextStatus(ctx) == Utils.ActivityContextStatus.AVAILABLE

        if (activityAvailable) {
            DelayUtils.postDelayed({
                createThemedMaterialBuilder(ctx)
                        .message(text = content)
                        .positiveButton(res = R.string.general_ok, click = callback)
                        .show()
            }, DelayUtils.MILLIS_100)
        } else {
            ReportError.logErrorToCrashLytics("Tried to show a dialog, but context was invalid: $content")
        }
    }

    fun showDialogConfirmAbortDownload(context: Context, callback: (MaterialDialog) -> Unit) {
        val content = context.getString(R.string.general_abort_download_question)
        val title = context.getString(R.string.bookInfo_abort_dowloading)
        showDialogConfirm(context, content, title, callback)
    }

    /**
     * Returns the dialog and adds a No handler; outside taps do not close it.
     */
    fun showDialogConfirmAbortDownload(context: Context, onPositiveCallback: (MaterialDialog) -> Unit, onNegativeCallback: (MaterialDialog) -> Unit): MaterialDialog {
        val content = context.getString(R.string.general_abort_download_question)
        val title = context.getString(R.string.bookInfo_abort_dowloading)
        return showDialogConfirm(context, content, title, onPositiveCallback, onNegativeCallback)
    }

    // shows the text as the message instead of the title when useTitleAsContent is set
    private fun showDialogConfirm(context: Context, title: String, callback: (MaterialDialog) -> Unit, useTitleAsContent: Boolean = false) {
        val dialog = createThemedMaterialBuilder(context)
                .positiveButton(res = R.string.general_yes, click = callback)
                .negativeButton(res = R.string.general_no)
        if (useTitleAsContent) {
            dialog.message(text = title)
        } else {
            dialog.title(text = title)
        }
        dialog.show()
    }

    private fun showDialogConfirm(context: Context, @StringRes contentRes: Int, @StringRes titleRes: Int, onPositiveCallback: (MaterialDialog) -> Unit, onNegativeCallback: (MaterialDialog) -> Unit) {
        val content = context.getString(contentRes)
        val title = context.getString(titleRes)
        // Resolves both resources and uses the two-callback overload, so the dialog is returned
        // internally but not to this method's callers.
        showDialogConfirm(context, content, title, onPositiveCallback, onNegativeCallback)
    }

    private fun showDialogConfirm(context: Context, content: String, title: String, onPositiveCallback: (MaterialDialog) -> Unit) {
        // The builder already has Yes and No; No only closes the dialog.
        getDialogConfirmBuilder(context, content, title, onPositiveCallback).show()
    }

    private fun showDialogConfirm(context: Context, content: String, title: String, onPositiveCallback: (MaterialDialog) -> Unit, onNegativeCallback: (MaterialDialog) -> Unit): MaterialDialog {
        // Calling negativeButton with only click adds the handler while keeping the No label set
        // by getDialogConfirmBuilder.
        val dialog = getDialogConfirmBuilder(context, content, title, onPositiveCallback)
                .negativeButton(click = onNegativeCallback)
                .cancelOnTouchOutside(false)
        dialog.show()
        return dialog
    }

    /**
     * Common Yes/No builder; it does not call show(), so callers can add options first.
     */
    private fun getDialogConfirmBuilder(context: Context, content: String, title: String, onPositiveCallback: (MaterialDialog) -> Unit): MaterialDialog {
        return createThemedMaterialBuilder(context)
                .message(text = content)
                .title(text = title)
                .positiveButton(res = R.string.general_yes, click = onPositiveCallback)
                .negativeButton(res = R.string.general_no)
    }

    fun showDialogFailure(context: Context, contentTextId: Int): MaterialDialog {
        val content = context.getString(contentTextId)
        // Resolves the text and uses the message-only overload.
        return showDialogFailure(context, content)
    }

    @JvmStatic
    fun showDialogFailure(context: Context, titleTextId: Int, contentTextId: Int): MaterialDialog {
        val title = context.getString(titleTextId)
        val content = context.getString(contentTextId)
        // The context must be an Activity; the cast throws ClassCastException for any other
        // Context.
        return showDialogFailure(context as Activity, title, content)
    }

    // dialog message can be plain text
    fun showDialogFailure(context: Context, titleId: Int, message: String): MaterialDialog {
        val title = context.getString(titleId)
        // Same Activity requirement as the two-resource overload: the cast fails for a
        // non-Activity context.
        return showDialogFailure(context as Activity, title, message)
    }

    @JvmStatic
    fun showDialogProgress(context: Context, titleId: Int): MaterialDialog {
        val title = context.getString(titleId)
        return showDialogProgress(context, title)
    }

    /**
     * Only builds; both ids are resolved to text before the shared builder is used.
     */
    fun buildDialogProgress(context: Context, titleId: Int, contentId: Int): MaterialDialog {
        val title = context.getString(titleId)
        val content = context.getString(contentId)
        return buildDialogProgress(context, title, content)
    }

    fun buildDialogProgress(context: Context, titleId: Int, content: String): MaterialDialog {
        val title = context.getString(titleId)
        return buildDialogProgress(context, title, content)
    }

    fun showDialogProgress(context: Context, titleId: Int, contentId: Int): MaterialDialog {
        val content = context.getString(contentId)
        // The contentId parameter is resolved here, and the titleId goes through the Int, String
        // builder.
        val dialog = buildDialogProgress(context, titleId, content)
        dialog.show()
        return dialog
    }

    /**
     * Here the parameter named contentId already holds the message text.
     */
    fun showDialogProgress(context: Context, titleId: Int, contentId: String): MaterialDialog {
        val dialog = buildDialogProgress(context, titleId, contentId)
        dialog.show()
        return dialog
    }

    fun showDialogProgress(context: Context, title: String): MaterialDialog {
        // cancelable(false) is applied again on top of the builder's setting; the spinner only
        // closes through code.
        val dialog = buildDialogProgress(context, title).cancelable(false)
        dialog.show()
        return dialog
    }

    fun showDialogProgress(context: Context, title: String, content: String): MaterialDialog {
        val dialog = buildDialogProgress(context, title, content).cancelable(false)
        dialog.show()
        return dialog
    }

    /**
     * The only button is the positive one labelled Cancel, so the spinner offers a way out even
     * though back and outside taps are disabled.
     */
    fun buildDialogProgress(context: Context, title: String, content: String, cancelListener: (MaterialDialog) -> Unit): MaterialDialog {
        return buildDialogProgress(context, title, content)
                .positiveButton(res = R.string.general_cancel, click = cancelListener)
    }

    fun buildDialogProgress(context: Context, title: String, content: String): MaterialDialog {
        return buildDialogProgress(context, title)
                .message(text = content)
    }

    /**
     * Base spinner builder: a themed circular drawable is set as the dialog icon, and the dialog
     * is not cancelable.
     */
    fun buildDialogProgress(context: Context, title: String): MaterialDialog {
        val progressDrawable = CircularProgressDrawable(context)
        // Uses the theme's colorTertiary; when the theme does not define it, MaterialColors falls
        // back to green.
        progressDrawable.setColorSchemeColors(MaterialColors.getColor(context,
                com.google.android.material.R.attr.colorTertiary, Color.GREEN))
        // Sizes are in dp scaled to pixels: at density 2.0 this gives a 20 px radius and a 6 px
        // stroke.
        progressDrawable.centerRadius = 10 * context.resources.displayMetrics.density
        progressDrawable.strokeWidth = 3 * context.resources.displayMetrics.density
        // start() begins the spin animation before the dialog exists, so the icon animates as soon
        // as it is shown.
        progressDrawable.start()

        return createThemedMaterialBuilder(context)
                .title(text = title)
                .cancelable(false)
                .icon(drawable = progressDrawable)
    }

    /**
     * Single creation point for every dialog here; it builds a MaterialDialog with the library
     * defaults for this context and does not show it.
     */
    fun createThemedMaterialBuilder(context: Context): MaterialDialog {
        return MaterialDialog(context)
    }

    /**
     * Null-tolerant dismissal for a plain Dialog; unlike the MaterialDialog overload, it does not
     * catch exceptions.
     */
    fun stopProgressDialog(dialog: Dialog?) {
        if (dialog != null) {
            dialog.dismiss()
        }
    }

    /**
     * Dismiss failures, such as when the window is already gone, are logged and reported to
     * Crashlytics instead of propagating.
     */
    fun stopProgressDialog(dialog: MaterialDialog?) {
        if (dialog != null) {
            try {
                dialog.dismiss()
            } catch (e: Exception) {
                Log.w(TAG, e.message ?: "")
                ReportError.logExceptionToCrashlytics(e)
            }
        }
    }

    fun stopProgressDialog(timeOutDialog: TimeOutDialog?) {
        if (timeOutDialog != null) {
            try {
                // The wrapped dialog may be null, and the safe call skips dismissal in that case.
                timeOutDialog.dialog?.dismiss()
            } catch (e: Exception) {
                Log.w(TAG, e.message ?: "")
                ReportError.logExceptionToCrashlytics(e)
            }
        }
    }


    /**
     * On timeout, shows the onTimeoutTxt resource as a message-only failure dialog.
     */
    fun showTimeOutProgress(context: Context, titleId: Int, contentText: String, onTimeoutTxt: Int): TimeOutDialog {
        return showTimeOutProgressWithAction(context, titleId, contentText) {
            showDialogFailure(context, onTimeoutTxt)
        }
    }

    fun showLongerTimeOutProgress(context: Context, titleId: Int, content: String, onTimeoutTxt: Int): TimeOutDialog {
        val title = context.resources.getString(titleId)
        val timeOutText = context.resources.getString(onTimeoutTxt)
        // Default timeout of 10_000 ms, which is 10 seconds.
        return showLongerTimeOutProgress(context, title, content, timeOutText, 10_000)
    }

    // length in ms
    fun showLongerTimeOutProgress(context: Context, title: String, content: String, onTimeoutTxt: String, lengthMillis: Long): TimeOutDialog {
        // With a blank title, the content text becomes the spinner's title and no message is
        // shown.
        val dialog = if (title.isNotBlank()) showDialogProgress(context, title, content) else showDialogProgress(context, content)
        val timeOutDialog = TimeOutDialog(dialog)
        // The failure text appears when lengthMillis elapses; stopProgressDialog(TimeOutDialog)
        // dismisses the wrapped spinner.
        timeOutDialog.startCounting(cb = { showDialogFailure(context, onTimeoutTxt) }, timeMillis = lengthMillis)
        return timeOutDialog
    }

    fun showTimeOutProgressWithAction(context: Context, titleId: Int, contentText: String, action: () -> Unit): TimeOutDialog {
        val title = context.resources.getString(titleId)

        // The spinner is built here without calling show(), unlike
        // showLongerTimeOutProgressWithAction, which wraps a dialog that is already shown.
        val dialog = buildDialogProgress(context, title, contentText)

        val timeOutDialog = TimeOutDialog(dialog)
        // Fixed 10-second timer; action runs when it ends.
        timeOutDialog.startCounting(action, 10_000L)
        return timeOutDialog
    }

    fun showLongerTimeOutProgressWithAction(context: Context, titleId: Int, content: String, action: () -> Unit, lengthMillis: Long): TimeOutDialog {
        val title = context.resources.getString(titleId)
        // showDialogProgress shows the non-cancelable spinner before it is wrapped, and the
        // caller's lengthMillis sets the timer.
        val dialog = TimeOutDialog(showDialogProgress(context, title, content))
        dialog.startCounting(cb = action, timeMillis = lengthMillis)
        return dialog
    }

}
