/*
 * Shows the highlight notes of the current reading in a list, with a colour filter that is saved
 * in persistentStorageModel.bookHighlightsSortOrder. The value ERColorEnum.CUSTOM means "show
 * all". onCreateView sets up the empty-state placeholder and the filter button, and creates the
 * HighlightsController that owns the RecyclerView. After that, bindViews does every refresh: it
 * reads the filtered notes, switches between the list and the placeholder, passes the notes to the
 * controller and sets the bar title. bindViews runs from onResume, after a filter pick, after a
 * RemoveNotePressedEvent and after a colour edit in editBookmark, so onCreateView must have run
 * before any of these.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.dorlelio.easyreader.EasyReaderApp
import com.dorlelio.easyreader.R
import com.dorlelio.easyreader.dagger2.Injector
import com.dorlelio.easyreader.extensions.toS
import com.dorlelio.easyreader.model.book_reader_navigation.BookmarkNote
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel
import com.dorlelio.easyreader.model.session.SessionModel
import com.dorlelio.easyreader.service.DataSyncService
import com.dorlelio.easyreader.service.ReaderService
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper
import com.dorlelio.easyreader.ui.base.fragments.OptionsMenuFragmentHelper
import com.dorlelio.easyreader.ui.book_reader_navigation.controller.HighlightsController
import com.dorlelio.easyreader.ui.book_reader_navigation.events.RemoveNotePressedEvent
import com.dorlelio.easyreader.ui.book_reader_text_settings.ERColorEnum
import com.dorlelio.easyreader.ui.export_note.ExportNoteActivity
import com.dorlelio.easyreader.ui.settings.items.select.SelectItemValueObject
import com.dorlelio.easyreader.utils.DialogUtils
import com.dorlelio.easyreader.utils.DolphinID
import com.dorlelio.easyreader.utils.ReportError
import com.dorlelio.easyreader.utils.ResourceUtils

import java.util.Locale

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe

class TabHighlightsFragment : BaseFragment() {
	@Inject
    lateinit var sessionModel: SessionModel

	@Inject
    lateinit var persistentStorageModel: PersistentStorageModel

	@Inject
    lateinit var readerService: ReaderService

    /**
     * Stays null until onCreateView. bindViews dereferences it with !!, so it must not be called
     * earlier.
     */
    var controller: HighlightsController? = null
    /**
     * Shared by the filter dialog and the editBookmark dialog. Each callback dismisses whatever
     * this field holds, which is the dialog built most recently.
     */
    var colorDialog: MaterialDialog? = null
    var rootView: View? = null

    init {
        Injector.get().inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The base helper inflates the view from the layout chosen in getBaseFragmentHelper. The
        // !! assumes that helper always returns a view.
        val view = super.onCreateView(inflater, container, savedInstanceState)!!
        rootView = view
        val empty = view.findViewById<ImageView>(R.id.placeholder_image)
        empty.setImageResource(R.drawable.svg_highlight)
        (rootView!!.findViewById<View>(R.id.placeholder_title) as TextView).setText(R.string.highlights_feature_name)
        (rootView!!.findViewById<View>(R.id.placeholder_message) as TextView).setText(R.string.general_not_found)
        val placeholderView = rootView!!.findViewById<RelativeLayout>(R.id.placeholder_view)
        // Joins the placeholder title and message so accessibility services read them as one
        // label.
        placeholderView.contentDescription =
            rootView!!.context.resources.getString(R.string.highlights_feature_name) + " " +
                rootView!!.context.resources.getText(R.string.general_not_found)
        val sortButton = rootView!!.findViewById<ImageButton>(R.id.note_sort_button)
        // The option list is rebuilt on every click, so it offers only the colours that the
        // current highlights actually use.
        sortButton.setOnClickListener { v ->
            val colors: MutableList<SelectItemValueObject> = ArrayList()
            val defaultItem = persistentStorageModel.bookHighlightsSortOrder
            var selectedItem = 0
            // The "show all" entry is always at index 0 and carries CUSTOM. It stays preselected
            // unless a used colour matches the saved filter.
            colors.add(
                SelectItemValueObject(
                    rootView!!.context.getString(R.string.menu_app_show_all),
                    ERColorEnum.CUSTOM,
                    null
                )
            )

            // get all available colors of the current book
            val allHighlights = BookmarkNote.getAllHighlights(readerService)
            var color: ERColorEnum
            val colorEnums = ERColorEnum.noteColorList()
            for (i in colorEnums.indices) {
                color = colorEnums[i]
                // Builds the comparison key by lowercasing the enum name and dropping the prefix.
                // For example, a constant named HIGHLIGHT_X gives "x", which is compared with
                // note.colour.
                val colorName = color.name.lowercase(Locale.ROOT).removePrefix("highlight_")
                // The break after the first matching note adds each colour at most once. Colours
                // appear in noteColorList order, not in note order.
                for (note in allHighlights) {
                    if (note.colour == colorName) {
                        val rBGDrawable = ResourceUtils.getColorDrawable(
                            v.context,
                            v.context.getColor(color.colorRBG)
                        )
                        colors.add(
                            SelectItemValueObject(
                                rootView!!.context.getString(color.nameIdString),
                                color,
                                rBGDrawable
                            )
                        )
                        // Points at the entry just appended. For example, if the saved filter is
                        // the second used colour, selectedItem becomes 2, counting the show-all
                        // row.
                        if (defaultItem == color) {
                            selectedItem = colors.size - 1
                        }
                        break
                    }
                }
            }
            colorDialog = DialogUtils.buildSelectItemListDialog(
                rootView!!.context,
                rootView!!.context.resources.getString(R.string.highlights_filter),
                colors,
                selectedItem,
                false,
                object : DialogUtils.CustomListCallback {
                    override fun onItemClick(indexOfItem: Int) {
                        // Every entry in this list holds an ERColorEnum, including the show-all
                        // entry. Saving the choice and calling bindViews applies it right away.
                        val selection = colors[indexOfItem].itemValue as ERColorEnum
                        persistentStorageModel.bookHighlightsSortOrder = selection
                        bindViews()
                        colorDialog?.dismiss()
                    }
                })
            colorDialog?.show()
        }
        // The controller is bound to the notes_recycler view from this layout.
        controller = HighlightsController(requireContext(), rootView!!.findViewById<View>(R.id.notes_recycler) as RecyclerView, readerService)

        return rootView
    }

    fun bindViews() {
        var allHighlights = sortedBookHighlights
        var defaultItem = persistentStorageModel.bookHighlightsSortOrder
        // If the saved filter matches nothing, for example after the last highlight of that colour
        // was removed, the filter is reset to CUSTOM for good and the list is reloaded unfiltered.
        if (allHighlights.size == 0 && defaultItem != ERColorEnum.CUSTOM) {
            persistentStorageModel.bookHighlightsSortOrder = ERColorEnum.CUSTOM
            allHighlights = sortedBookHighlights
            defaultItem = ERColorEnum.CUSTOM
        }
        // After the reset above, an empty list here always comes with CUSTOM. So the bar is hidden
        // only when the book has no highlights at all.
        isEmpty(allHighlights, defaultItem != ERColorEnum.CUSTOM)

        controller!!.bindViews(allHighlights)
        if (rootView != null) {
            var title: CharSequence = rootView!!.context.getText(R.string.menu_app_show_all)
            // The title reads "show all" with no filter, or the filter label, a newline, then the
            // colour name.
            if (defaultItem != ERColorEnum.CUSTOM) {
                title = (rootView!!.context.getText(R.string.highlights_filter)
                    .toString() + ":\n" + rootView!!.context.getText(defaultItem.nameIdString))
            }
            rootView!!.findViewById<TextView>(R.id.note_bar_textview).text = title
        }
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Refreshes on every return to the fragment, so highlights added or changed elsewhere show up.
     */
    override fun onResume() {
        bindViews()
        super.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val item = menu.findItem(R.id.note_export_clipboard)
        if (item != null) {
            // The export item is turned visible and enabled only for a premium login. Otherwise it
            // keeps the state the menu resource gives it.
            if (activity != null && DolphinID.isLoggedInWithPremium(requireActivity())) {
                item.isVisible = true
                item.isEnabled = true
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The export action counts as handled even when no activity is attached. In that case the
        // failure is only logged and nothing starts.
        return if (item.itemId == R.id.note_export_clipboard) {
            val activity: Activity? = activity
            if (activity != null) {
                ExportNoteActivity.start(activity)
            } else {
                ReportError.logExceptionToCrashlytics(
                    Throwable(
                        java.lang.String.format(
                            "%s: Toolbar action, activity is null",
                            javaClass
                        )
                    )
                )
            }
            true
        } else {
            false
        }
    }

    private val bookHighlights: Array<BookmarkNote>
        get() = BookmarkNote.getAllHighlights(readerService)
    /**
     * With CUSTOM, the full array comes back unchanged. Otherwise only notes whose colour equals
     * the key derived the same way as in the filter dialog are kept.
     */
    private val sortedBookHighlights: Array<BookmarkNote>
        get() {
            val sortOrder = persistentStorageModel.bookHighlightsSortOrder
            if (sortOrder == ERColorEnum.CUSTOM) {
                return bookHighlights
            }
            val allNotes = bookHighlights
            val notes = ArrayList<BookmarkNote>()
            for (note in allNotes) {
                if (note.colour == sortOrder.name.lowercase(Locale.ROOT)
                        .removePrefix("highlight_")
                ) {
                    notes.add(note)
                }
            }
            return notes.toTypedArray()
        }

    @Subscribe
    fun onEvent(event: RemoveNotePressedEvent) {
        // Deletes the pressed note for the current user and the last-read book or issue. Rebinding
        // afterwards may also reset the filter if that colour is now empty.
        val userID = DolphinID.getID(EasyReaderApp.getAppContext())
        event.bookmarkNote.delete(
            readerService,
            persistentStorageModel.lastReadBookOrIssue.id,
            userID
        )
        bindViews()
    }

    /**
     * When the list is empty, the placeholder replaces the recycler, and forceBar decides whether
     * the bar stays. When it is not empty, the bar and list are shown and the placeholder hidden.
     */
    private fun isEmpty(notes: Array<BookmarkNote>, forceBar: Boolean = true) {
        val isEmpty = notes.size == 0
        if (isEmpty) {
            rootView!!.findViewById<View>(R.id.placeholder_view).visibility = View.VISIBLE
            rootView!!.findViewById<View>(R.id.note_bar).visibility =
                if (forceBar) View.VISIBLE else View.GONE
            rootView!!.findViewById<View>(R.id.notes_recycler).visibility = View.GONE
        } else {
            rootView!!.findViewById<View>(R.id.placeholder_view).visibility = View.GONE
            rootView!!.findViewById<View>(R.id.note_bar).visibility = View.VISIBLE
            rootView!!.findViewById<View>(R.id.notes_recycler).visibility = View.VISIBLE
        }
    }

    override fun getBaseFragmentHelper(): BaseFragmentHelper {
        val issue = persistentStorageModel.lastReadBookOrIssue
        // The note options menu, which holds the export item, is attached only when the last-read
        // item is a book.
        return if (issue != null && issue.isBook) {
            MultipleFragmentHelper(
                LayoutFragmentHelper(R.layout.fragment_tab_notes),
                EventFragmentHelper(),
                OptionsMenuFragmentHelper(R.menu.menu_note_table)
            )
        } else MultipleFragmentHelper(
            LayoutFragmentHelper(R.layout.fragment_tab_notes),
            EventFragmentHelper()
        )
    }

    /**
     * Opens a colour picker for one note. Unlike the filter dialog, it lists every note colour and
     * stores the colour key string as each entry's value.
     */
    fun editBookmark(activity: Activity, noteId: Int) {
        val colors: MutableList<SelectItemValueObject> = ArrayList()
        val defaultItem = DataSyncService.bookmarksGetColour(noteId).toS()
        // Stays -1 when the note's current colour matches none of the listed keys.
        var selectedItem = -1
        val colorEnums = ERColorEnum.noteColorList()
        for ((i, color) in colorEnums.withIndex()) {
            val rBGDrawable = ResourceUtils.getColorDrawable(
                activity,
                activity.getColor(color.colorRBG)
            )
            val colorName = color.name.lowercase(Locale.ROOT).removePrefix("highlight_")
            colors.add(
                SelectItemValueObject(
                    activity.getString(color.nameIdString),
                    colorName,
                    rBGDrawable
                )
            )
            if (defaultItem == colorName) {
                selectedItem = i
            }
        }
        colorDialog = DialogUtils.buildSelectItemListDialog(
            activity,
            activity.getString(R.string.highlights_feature_name),
            colors,
            selectedItem,
            false,
            object : DialogUtils.CustomListCallback {
                override fun onItemClick(indexOfItem: Int) {
                    // A BookmarkNote is built from the id alone, just to call update with the
                    // chosen colour key.
                    val notes = BookmarkNote(noteId, -1.0)
                    val selection = colors[indexOfItem].itemValue as String
                    notes.update(readerService, selection)
                    // Rebinding lets a recoloured note drop out of an active filter, and resets
                    // the filter if that leaves it empty.
                    bindViews()
                    colorDialog?.dismiss()
                }
            })
        colorDialog?.show()
    }
}
