/*
 * Builds a screen that exports the reader's bookmark notes as text. onCreate collects and sorts
 * every bookmark, may narrow the export to one note id from the launch intent, and fills a
 * settings item list in a fixed order: four checkboxes, then a share/clipboard selector. The two
 * text builders read that list by index. When the export button is pressed, plain text goes to a
 * share chooser, or HTML with a plain-text fallback goes to the clipboard. Both builders can
 * prepend an APA citation of the last-read book and render each note through noteToString with the
 * checked options.
 */
package com.dorlelio.easyreader.ui.export_note

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.mimeren.bookshelfCore.Book
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.book_reader_navigation.BookmarkNote
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.activities.BaseActivity
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.settings.fragment.MultiFragment
import com.dorlelio.easyreader.ui.settings.items.BaseItemObject
import com.dorlelio.easyreader.ui.settings.items.checkbox.CheckboxItemObject
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemObject
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemValueObject
import com.dorlelio.easyreader.utils.NoteUtils.Companion.citationAPA
import com.dorlelio.easyreader.utils.NoteUtils.Companion.noteToString
import com.dorlelio.easyreader.utils.NoteUtils.NoteExportOptions
import com.dorlelio.easyreader.utils.NoteUtils.NoteExportOptions.NOTE_OPTION_BOOK_TEXT
import com.dorlelio.easyreader.utils.NoteUtils.NoteExportOptions.NOTE_OPTION_POSITION
import com.dorlelio.easyreader.utils.NoteUtils.NoteExportOptions.NOTE_OPTION_USER_TEXT

import javax.inject.Inject

class ExportNoteActivity : BaseActivity() {
    private var fragment: MultiFragment? = null

    /**
     * Injection runs during construction, so readerService and sessionModel are already set when
     * onCreate uses them.
     */
    init {
        Injector.get().inject(this)
    }

    @Inject
    lateinit var readerService: ReaderService

    @Inject
    lateinit var sessionModel: SessionModel

    private val TAG = "ExportNoteActivity"

    private var selectedNote: BookmarkNote? = null

    var book: Book? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val lastRead = persistentStorageModel.lastReadBookOrIssue
        // A citation is only possible when the last-read item is a book with a non-null Book;
        // otherwise book stays null and no citation is written.
        if (lastRead != null && lastRead.isBook && lastRead.book != null){
            book = lastRead.book
        }
        notes = BookmarkNote.getAllBookmarks(readerService).toMutableList()
        // The comparator puts note1 first whenever compareBookmarkUID returns true and otherwise
        // puts it second. The resulting order is the numbering order used by both text builders.
        notes.sortWith(Comparator { note1, note2 -> if (readerService.compareBookmarkUID(note1.id, note2.id)){ -1 } else { 1 } } )
        if (intent.hasExtra(EXTRA_NOTE)) {
            val noteId = intent.getIntExtra(EXTRA_NOTE, 0)
            // If no bookmark has the given id, selectedNote stays null and every note is exported.
            selectedNote = notes.firstOrNull { it.id == noteId }
        }
        // Item order matters because getPlainText and getFormattedText read the checkboxes at
        // fixed indices: 0 is position, 1 is the user's note, 2 is the book text and 3 is the
        // citation. All four start checked.
        list.add(CheckboxItemObject(getString(R.string.exportBookmark_output_position), null, true, { i, b -> (list[i] as CheckboxItemObject).value = b }))
        list.add(CheckboxItemObject(getString(R.string.exportBookmark_output_note), null, true, { i, b -> (list[i] as CheckboxItemObject).value = b }))
        list.add(CheckboxItemObject(getString(R.string.exportBookmark_output_text), null, true, { i, b -> (list[i] as CheckboxItemObject).value = b }))
        list.add(CheckboxItemObject(getString(R.string.exportBookmark_option_reference), null, true, { i, b -> (list[i] as CheckboxItemObject).value = b }))
        // The selector must stay last, because the export handler finds it with list.last(). It
        // stores the index of the chosen value object: 0 means share and 1 means clipboard.
        list.add(SelectItemObject(getString(R.string.exportBookmark_options), null, 0, listOf(
                SelectItemValueObject(getString(R.string.exportBookmark_options_share), 0, null),
                SelectItemValueObject(getString(R.string.exportBookmark_options_clipboard), 1, null)), { i, b -> (list[i] as SelectItemObject).value = (list[i] as SelectItemObject).values.indexOf(b) }))
        fragment = MultiFragment.newInstance(list) { it ->
            it.setExtraButton(resources.getString(R.string.exportBookmark_btn_export))
            it.showExtraButton(true)
            it.onExtraButtonClick {
                val spinner = (list.last() as SelectItemObject)
                // Any selector value other than 0 takes the clipboard path.
                if (spinner.value == 0){
                    val text = getPlainText()
                    val sendIntent: Intent = Intent().apply {
                        action = Intent.ACTION_SEND
                        putExtra(Intent.EXTRA_TEXT, text)
                        putExtra(Intent.EXTRA_TITLE, getString(R.string.exportBookmark_btn_export))
                        type = "text/plain"
                    }
                    val shareIntent = Intent.createChooser(sendIntent, getString(R.string.exportBookmark_btn_export))
                    // The chooser is launched only if an activity resolves it; otherwise a toast
                    // is shown.
                    if (shareIntent.resolveActivity(packageManager) != null){
                        startActivity(shareIntent)
                    } else {
                        Toast.makeText(this@ExportNoteActivity, "There is no app installed that handles text/plain", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    val text = getFormattedText()
                    // The clip carries HTML for rich paste targets and plain text for targets that
                    // accept only plain text.
                    val clip: ClipData = ClipData.newHtmlText("", getPlainText(), text)
                    val clipboard: ClipboardManager  = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setPrimaryClip(clip)
                }
            }
        }
        replaceFragment(fragment as BaseFragment)
    }

    /**
     * Assembles the share text: an optional citation, then a numbered header and a noteToString
     * block for each exported note.
     */
    private fun getPlainText(): String{
        val string = StringBuilder()
        // Comparing with true treats a null value as unchecked. The local list declared below
        // shadows the field, so the field is reached through this.list.
        val citation = this.list[3].value == true
        if (citation){
            book?.let{
                // The page comes from the single selected note, or is an empty string when all
                // notes are exported.
                string.append(citationAPA(it, sessionModel, selectedNote?.page ?: "", true))
            }
        }
        val list = mutableListOf<NoteExportOptions>()
        val text = this.list[2].value == true
        if (text){
            list.add(NOTE_OPTION_BOOK_TEXT)
        }
        val note = this.list[1].value == true
        if (note){
            list.add(NOTE_OPTION_USER_TEXT)
        }
        val position = this.list[0].value == true
        if (position){
            list.add(NOTE_OPTION_POSITION)
        }
        // The counter advances only for notes that are written. With 5 notes and the third one
        // selected, the header reads "1 / 5".
        var index = 1
        for (item in notes){
            val selected = selectedNote
            if (selected != null && item.id != selected.id){
                continue
            }
            string.append("\n\n" + "${getString(R.string.exportBookmark_output_bookmark)} $index / ${notes.size}\n")
            string.append(noteToString(this, item, list.toTypedArray(), true))
            index++
        }
        return string.toString()
    }

    /**
     * Mirrors getPlainText but writes HTML headers and passes false to citationAPA and
     * noteToString.
     */
    private fun getFormattedText(): String {
        val string = StringBuilder()
        val citation = this.list[3].value == true
        if (citation){
            book?.let{ book ->
                string.append(citationAPA(book, sessionModel, selectedNote?.page ?: "", false))
            }
        }
        val list = mutableListOf<NoteExportOptions>()
        val text = this.list[2].value == true
        if (text){
            list.add(NOTE_OPTION_BOOK_TEXT)
        }
        val note = this.list[1].value == true
        if (note){
            list.add(NOTE_OPTION_USER_TEXT)
        }
        val position = this.list[0].value == true
        if (position){
            list.add(NOTE_OPTION_POSITION)
        }
        // Unlike the plain-text version, the counter advances before the skip check, so it gives
        // the note's place in the sorted list. With 5 notes and the third one selected, the header
        // reads "3 / 5".
        var index = 0
        for (item in notes){
            index++
            val selected = selectedNote
            if (selected != null && item.id != selected.id){
                continue
            }
            string.append("<br><h3><b>${getString(R.string.exportBookmark_output_bookmark)}</b> $index / ${notes.size}</h3>")
            string.append(noteToString(this, item, list.toTypedArray(), false))
        }
        return string.toString()
    }

    override fun onDestroy() {
        fragment?.let {
            it.isDirty()
        }
        super.onDestroy()
    }

    /**
     * Combines a toolbar built from the settings bar layout with an up arrow.
     */
    override fun baseActivityHelper(): BaseActivityHelper {
        return MultipleActivityHelper(
                ToolbarActivityHelper(R.layout.bar_activity_settings),
                ProvideUpArrowActivityHelper()
        )
    }

    /**
     * This list is filled and sorted in onCreate and then read by both text builders.
     */
    var notes: MutableList<BookmarkNote> = mutableListOf()
    /**
     * This list is shared with MultiFragment, and the item callbacks write the user's choices back
     * into it.
     */
    val list = mutableListOf<BaseItemObject>()

    companion object{
        private const val EXTRA_NOTE = "EXTRA_NOTES"

        // Launching with a note id exports only the bookmark with that id.
        fun start(context: Context, noteId: Int) {
            val intent = Intent(context, ExportNoteActivity::class.java)
            intent.putExtra(EXTRA_NOTE, noteId)
            context.startActivity(intent)
        }

        // Launching without an id exports all bookmarks.
        fun start(context: Context) {
            val intent = Intent(context, ExportNoteActivity::class.java)
            context.startActivity(intent)
        }
    }
}
