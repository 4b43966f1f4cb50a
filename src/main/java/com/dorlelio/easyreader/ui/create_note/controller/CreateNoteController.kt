/*
 * Drives the note editing screen, where a noteNr of -1 means a new note and any other value an
 * existing bookmark note. bindViews fills the text field from storage or from firstSentence and
 * shows the export button only in one case. Save writes the field's text to an existing or a new
 * BookmarkNote, delete removes only an existing note, and both close the activity.
 */
package com.dorlelio.easyreader.ui.create_note.controller

import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.model.book_reader_navigation.BookmarkNote
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.create_note.CreateEditNoteActivity
import com.dorlelio.easyreader.ui.export_note.ExportNoteActivity
import com.dorlelio.easyreader.utils.DolphinID

class CreateNoteController(
        val activity: CreateEditNoteActivity,
        private val noteNr: Long,
        val bookId: String,
        private val firstSentence: String?,
        val persistentStorageModel: PersistentStorageModel,
        val readerService: ReaderService,
        val sessionModel: SessionModel) {

    private val TAG = "CreateNoteController"

    /**
     * Looked up at construction, so the controller must be created after the activity's layout is
     * set.
     */
    private val etNote: EditText = activity.findViewById(R.id.note_text)
    private val noteExportButton: Button = activity.findViewById(R.id.note_export_button)

    init {
        Log.v(TAG, "Book: $bookId, Note: $noteNr")
    }

    fun bindViews() {
        bindNoteIfAvailable()
    }

    private fun bindNoteIfAvailable() {
        bindNoteTextField()

        val currentPublication = persistentStorageModel.lastReadBookOrIssue
        // Export needs a premium login, a saved note and a last-read publication that is a book
        // with its book object present; otherwise the button is hidden.
        if (DolphinID.isLoggedInWithPremium(activity) && noteNr != -1L && currentPublication != null && currentPublication.isBook && currentPublication.book != null) {
            noteExportButton.setOnClickListener {
                ExportNoteActivity.start(activity, noteNr.toInt())
            }
        } else {
            noteExportButton.visibility = View.GONE
        }
    }

    private fun bindNoteTextField() {
        if (noteNr != -1L) {
            val note = getNoteFromStorage()
            etNote.setText(note.getUserText())
        } else {
            etNote.setText(firstSentence ?: "")
        }
    }

    private fun getNoteFromStorage(): BookmarkNote {
        val pos = readerService.getBookmarkReadingPosition(noteNr)
        return BookmarkNote(noteNr.toInt(), pos)
    }

    fun onNoteSaveClicked() {
        val userText = etNote.text.toString()

        if (noteNr != -1L) {
            // Rebuilds the note from its number and stored reading position before setting the
            // text.
            getNoteFromStorage().setUserText(userText)
        } else {
            val uid = DolphinID.getID(activity)
            // A new note is tied to the last-read publication's id and the user id, not to bookId.
            BookmarkNote(readerService, persistentStorageModel.lastReadBookOrIssue.id, uid).setUserText(userText)
        }

        activity.finish()
    }

    fun onNoteDeleteClicked() {
        // A new note has nothing stored, so delete just closes the screen.
        if (noteNr != -1L) {
            val uid = DolphinID.getID(activity)
            val note = BookmarkNote(noteNr.toInt(), -1.0)
            note.delete(readerService, bookId, uid)
        }

        activity.finish()
    }
}
