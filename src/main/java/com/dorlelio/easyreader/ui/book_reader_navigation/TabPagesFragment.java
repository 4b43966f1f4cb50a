/*
 * Shows the book's page list in a RecyclerView run by PagesController. onCreateView builds the
 * controller from the inflated view, the reader service and pages_recycler, then binds it.
 * focusCurrentItem may run before the view exists; it then sets a flag that onCreateView consumes.
 * This tab has no event subscriber or placeholder. For books it offers the same export menu entry
 * as the headings tab.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.OptionsMenuFragmentHelper;
import com.dorlelio.easyreader.ui.book_reader_navigation.controller.PagesController;
import com.dorlelio.easyreader.ui.export_note.ExportNoteActivity;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.ReportError;

import javax.inject.Inject;

public class TabPagesFragment extends BaseFragment {

    @Inject ReaderService readerService;
    @Inject PersistentStorageModel persistentStorageModel;
    /**
     * Null until onCreateView runs; focusCurrentItem checks it to decide between focusing now and
     * deferring.
     */
    PagesController controller;
    private boolean focusCurrentNow = false;

    /**
     * A call made before onCreateView is remembered rather than dropped, and then applied once the
     * controller is bound.
     */
    public void focusCurrentItem() {
        if (controller != null) {
            controller.focusCurrentItem();
        } else {
            focusCurrentNow = true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // pages_recycler is found in the view produced by the base class, so the chosen layout
        // must contain that id.
        RecyclerView pagesRecycler = view.findViewById(R.id.pages_recycler);
        // Unlike the headings controller, this one gets the whole root view and no preloaded list;
        // bindViews takes no arguments.
        controller = new PagesController(view, readerService, pagesRecycler);
        controller.bindViews();

        // Focus is applied only after bindViews, and the flag is cleared so the deferred request
        // runs once.
        if(focusCurrentNow) {
            controller.focusCurrentItem();
            focusCurrentNow = false;
        }

        return view;
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        ReaderContent lastReadBookOrIssue = persistentStorageModel.getLastReadBookOrIssue();
        // The note export menu is only offered for books.
        if (lastReadBookOrIssue != null && lastReadBookOrIssue.isBook()) {
            // No EventFragmentHelper is added in either branch, matching the absence of @Subscribe
            // methods in this fragment.
            return new MultipleFragmentHelper(
                    new LayoutFragmentHelper(R.layout.fragment_tab_pages),
                    new OptionsMenuFragmentHelper(R.menu.menu_note_table)
            );
        }
        return new MultipleFragmentHelper(new LayoutFragmentHelper(R.layout.fragment_tab_pages));
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem exportClipboardItem = menu.findItem(R.id.note_export_clipboard);
        final FragmentActivity activity = getActivity();
        // Visibility and enabling are switched on only when the item exists, an activity is
        // attached and DolphinID.isLoggedInWithPremium is true; otherwise the menu resource's
        // state stays.
        if (exportClipboardItem != null && activity != null && DolphinID.isLoggedInWithPremium(activity)) {
            exportClipboardItem.setVisible(true);
            exportClipboardItem.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The export selection returns true even without an activity, logging a Throwable with the
        // class name instead of starting ExportNoteActivity. Any other item returns false.
        if (item.getItemId() == R.id.note_export_clipboard) {
            final FragmentActivity activity = getActivity();
            if (activity != null) {
                ExportNoteActivity.Companion.start(activity);
            } else {
                ReportError.logExceptionToCrashlytics(new Throwable(String.format("%s: Toolbar action, activity is null", getClass())));
            }
            return true;
        }
        return false;
    }

    @Override
    public void injectToDagger() {
        // Fills readerService and persistentStorageModel, which getBaseFragmentHelper and
        // onCreateView read.
        Injector.get().inject(this);
    }
}
