/*
 * Answers messages raised by the bookshelf core. A failed login becomes a MessageLoginFailedEvent
 * for the UI. Dynamic input and combo box selections post a dialog event through EventBus, then
 * block the calling thread on a CountDownLatch until the dialog's callback counts it down. The
 * reply is written into the message and handed back through bookshelfCoreJNI.updateMessage.
 * Because handle waits on the latch, the dialog callbacks must be able to run while this thread is
 * blocked.
 */
package com.dorlelio.easyreader.service.bookshelf_library.callback_handler.handlers

import android.content.Context
import android.util.Log
import com.mimeren.bookshelfCore.Message
import com.mimeren.bookshelfCore.bookshelfCoreJNI
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.eventbus.EventBus
import com.dorlelio.easyreader.extensions.getFailedLoginMessage
import com.dorlelio.easyreader.extensions.getMessage
import com.dorlelio.easyreader.extensions.getName
import com.dorlelio.easyreader.extensions.getTitle
import com.dorlelio.easyreader.extensions.getValue
import com.dorlelio.easyreader.extensions.logInfo
import com.dorlelio.easyreader.extensions.updateMessage
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.ui.book_meta_info.events.MessageComboBoxSelectionCancelEvent
import com.dorlelio.easyreader.ui.book_meta_info.events.MessageComboBoxSelectionShowDialogEvent
import com.dorlelio.easyreader.ui.library_categories.events.DynamicMessageArrived
import com.dorlelio.easyreader.ui.library_categories.events.MessageLoginFailedEvent
import java.util.concurrent.CountDownLatch
import kotlin.jvm.JvmStatic

object HandleShowMessage {

    private const val TAG = "HandleShowMessage"

    @JvmStatic
    fun handle(message: Message, context: Context, sessionModel: SessionModel) {
        when (message.GetType()) {
            Message.MessageType.Message_FailedLogin -> {
                val title = EasyReaderApp.getAppContext().resources.getString(R.string.general_login_error_title)
                val messageText = message.getFailedLoginMessage(context)

                EventBus.post(MessageLoginFailedEvent(title, messageText))
            }
            Message.MessageType.Message_DynamicInput -> {
                message.logInfo()

                // Blocks until dialog is dismissed with a value
                val userInput = stopThreadAndWaitForUserInput(message)
                // A blank reply sends nothing back to the core. This includes the empty string
                // left when the dialog returns null.
                if (userInput.isNotBlank()) {
                    bookshelfCoreJNI.updateMessage(message.updateMessage(userInput))
                }
            }
            Message.MessageType.Message_ComboBoxSelection -> {
                message.logInfo()

                // Blocks until dialog is dismissed with a value
                val result = when {
                    /*
                    Don't show dialog if we're currently opening a recent book,
                    just reply with default value.
                    */
                    sessionModel.isOpeningRecentBook -> {
                        0L
                    }
                    else -> {
                        message.stopThreadAndAwaitDialogResult()
                    }
                }
                // The flag is cleared after either branch. So only the first combo box that
                // arrives while a recent book is opening gets the automatic 0; later ones show the
                // dialog.
                sessionModel.isOpeningRecentBook = false //no longer opening.

                // The result is the chosen option's name parsed as a Long, 0 for a recent book, or
                // -1 on cancel or an out-of-range index.
                message.SetResult(result)
                bookshelfCoreJNI.updateMessage(message)
            }
            else -> Log.i(TAG, "handle message of other type:${message.GetType()}")
        }
    }

    /**
     * Walks the message's linked parameters into a name-to-value map, shows the values as a list,
     * and blocks until the user picks or cancels. It returns the picked entry's name as a Long, so
     * a non-numeric name throws NumberFormatException. Keys and values come from the same
     * unchanged HashMap, so value i in the list pairs with key i. For example, with
     * {"12"->"A","34"->"B"} in that order, tapping item 1 returns 34.
     */
    private fun Message.stopThreadAndAwaitDialogResult(): Long {
        var selectedIndex = -1

        val countDownLatch = CountDownLatch(1)

        val options = HashMap<String, String>()
        var messageParam = this.GetFirstParam()
        var selectedValue = ""

        while (messageParam != null) {
            // A repeated name overwrites the earlier value, so it appears only once in the list.
            options.put(messageParam.getName(), messageParam.getValue())

            if(messageParam.GetSelected()){
                selectedValue = messageParam.getName()
            }

            messageParam = messageParam.GetNext()
        }

        // This is the position of the parameter marked selected, in map order, passed as the
        // dialog's preselected item.
        val selectedItemIndex = options.keys.toList().indexOf(selectedValue)

        EventBus.post(MessageComboBoxSelectionShowDialogEvent(title = getTitle(), content = getMessage(), items = options.values.toList(), selectedItem = selectedItemIndex, itemCallback = { _, which, _ ->
            selectedIndex = which
            countDownLatch.countDown()
        }, cancelListener = {
            selectedIndex = -1
            countDownLatch.countDown()
            EventBus.post(MessageComboBoxSelectionCancelEvent())
        }))

        // Wait until user has replied
        countDownLatch.await()

        // Rebuilt from the same map, so its order matches the items list the dialog showed.
        val cpIds = options.keys.toList()
        // Check selected index validity
        return if (selectedIndex >= 0 && selectedIndex < cpIds.size) cpIds[selectedIndex].toLong() else -1L
    }

    /**
     * Posts DynamicMessageArrived with the first parameter's name as client ID and waits for the
     * callback. It returns the input as text, or an empty string when the callback receives null.
     */
    private fun stopThreadAndWaitForUserInput(message: Message): String {
        var userInput = ""
        val countDownLatch = CountDownLatch(1)
        val firstMessageParam = message.GetFirstParam()

        val clientID = firstMessageParam.getName()

        // Send event to trigger dialog
        EventBus.post(
                DynamicMessageArrived(
                        { input ->
                            if (input != null) {
                                userInput = input.toString()
                            }
                            // Dialog has been dismissed, release the waiting thread
                            countDownLatch.countDown()
                        },
                        clientID
                )
        )

        // Wait until user has replied or dialog is canceled
        countDownLatch.await()
        return userInput
    }
}
