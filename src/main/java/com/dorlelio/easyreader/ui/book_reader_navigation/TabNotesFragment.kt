/*
 * Shows the notes of the current reader content as a list, or a placeholder when there are none.
 * rootView comes from BaseFragment.onCreateView and is filled in here, and a NotesController is
 * built over its recycler. onResume and every RemoveNotePressedEvent reload the notes from
 * ReaderService, set which views are visible, and rebind the controller. The menu resource is
 * supplied only for books, and its export item is shown only for a premium login. The injected
 * fields are read with !!, so injectToDagger must run before onCreateView, onResume or
 * getBaseFragmentHelper.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.model.book_reader_navigation.BookmarkNote
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.OptionsMenuFragmentHelper
import com.dorlelio.easyreader.ui.book_reader_navigation.controller.NotesController
import com.dorlelio.easyreader.ui.book_reader_navigation.events.RemoveNotePressedEvent
import com.dorlelio.easyreader.ui.export_note.ExportNoteActivity
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.ReportError
import javax.inject.Inject
import org.greenrobot.eventbus.Subscribe

class TabNotesFragment : BaseFragment() {

    /**
     * Used non-null through !! by onCreateView, getBookNotes and onEvent.
     */
    @Inject
    @JvmField
    var readerService: ReaderService? = null

    /**
     * Gives the last-read book or issue, which chooses the menu and the id for deleting notes.
     */
    @Inject
    @JvmField
    var persistentStorageModel: PersistentStorageModel? = null

    @Inject
    @JvmField
    var sessionModel: SessionModel? = null

    /**
     * Created in onCreateView; onResume and onEvent use it with !!, so they must not run before
     * the view exists.
     */
    var controller: NotesController? = null
    /**
     * Kept so isEmpty can switch views after onCreateView has returned.
     */
    var rootView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every later !! on rootView expects the base fragment to return an inflated view here.
        rootView = super.onCreateView(inflater, container, savedInstanceState)

        rootView!!.findViewById<ImageView>(R.id.placeholder_image).setImageResource(R.drawable.svg_bookmarkblue)
        rootView!!.findViewById<TextView>(R.id.placeholder_title).setText(R.string.reader_notes)
        rootView!!.findViewById<TextView>(R.id.placeholder_message).setText(R.string.general_not_found)

        val textView = rootView!!.findViewById<RelativeLayout>(R.id.placeholder_view)
        val firstText = rootView!!.context.resources.getText(R.string.reader_notes)
        val secondText = rootView!!.context.resources.getText(R.string.general_not_found)
        // Joins title and message so accessibility services read the placeholder as one phrase.
        textView.contentDescription = "$firstText $secondText"

        val mActivity = requireContext()
        val recyclerView: RecyclerView = rootView!!.findViewById(R.id.notes_recycler)
        // Only the controller is created here; notes are first bound in onResume.
        controller = NotesController(mActivity, recyclerView, readerService!!)
        return rootView
    }


    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        // Reloads on every resume, so the list matches the current notes whenever the tab comes
        // back.
        val notes = getBookNotes()
        isEmpty(notes.size)

        // Visibility is set before binding, so an empty list shows the placeholder and not a blank
        // recycler.
        controller!!.bindViews(notes)
        super.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val exportMenuItem = menu.findItem(R.id.note_export_clipboard)
        val activity = activity

        // All three must hold; otherwise the item keeps the state declared in the menu resource.
        if (exportMenuItem != null && activity != null && DolphinID.isLoggedInWithPremium(activity)) {
            exportMenuItem.isVisible = true
            exportMenuItem.isEnabled = true
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // The export item is consumed even when no activity is attached; other items return false
        // so other handlers can take them.
        if (id == R.id.note_export_clipboard) {
            val activity = activity
            if (activity != null) {
                ExportNoteActivity.start(activity)
            } else {
                // With no activity to start from, the case is logged instead of crashing.
                ReportError.logExceptionToCrashlytics(Throwable(String.format("%s: Toolbar action, activity is null", javaClass)))
            }

            return true
        }

        return false
    }

    /**
     * Queries the service on each call, with no caching.
     */
    private fun getBookNotes() = BookmarkNote.getAllBookmarks(readerService!!)

    @Subscribe
    fun onEvent(event: RemoveNotePressedEvent) {
        // The deletion needs this id together with the last-read content id.
        val id = DolphinID.getID(EasyReaderApp.getAppContext())
        event.bookmarkNote.delete(readerService!!, persistentStorageModel!!.lastReadBookOrIssue.id, id)
        // Reloads after the delete, so the placeholder appears when the last note has been
        // removed.
        isEmpty(getBookNotes().size)
        controller!!.bindViews(getBookNotes())
    }

    /**
     * For size 0 only the placeholder is visible; for 3 only the recycler is; note_bar is hidden
     * in both cases.
     */
    private fun isEmpty(size: Int) {
        if (size > 0) {
            rootView!!.findViewById<View>(R.id.placeholder_view).visibility = View.GONE
            rootView!!.findViewById<View>(R.id.note_bar).visibility = View.GONE
            rootView!!.findViewById<View>(R.id.notes_recycler).visibility = View.VISIBLE
        } else {
            rootView!!.findViewById<View>(R.id.placeholder_view).visibility = View.VISIBLE
            rootView!!.findViewById<View>(R.id.note_bar).visibility = View.GONE
            rootView!!.findViewById<View>(R.id.notes_recycler).visibility = View.GONE
        }
    }

    override fun getBaseFragmentHelper(): BaseFragmentHelper {
        // The layout and event helpers are always used; the options menu is added only when the
        // last-read content exists and is a book.
        val readerContent = persistentStorageModel!!.lastReadBookOrIssue

        return if (readerContent != null && readerContent.isBook) {
            MultipleFragmentHelper(
                LayoutFragmentHelper(R.layout.fragment_tab_notes),
                EventFragmentHelper(),
                OptionsMenuFragmentHelper(R.menu.menu_note_table)
            )
        } else {
            MultipleFragmentHelper(
                LayoutFragmentHelper(R.layout.fragment_tab_notes),
                EventFragmentHelper()
            )
        }
    }

    override fun injectToDagger() {
        Injector.get().inject(this)
    }
}
