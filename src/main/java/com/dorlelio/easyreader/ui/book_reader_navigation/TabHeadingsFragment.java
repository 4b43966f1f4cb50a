/*
 * Shows the current book's headings in a RecyclerView run by HeadingsController. A placeholder
 * takes the list's place when there are no headings. onCreateView reads the headings ReaderService
 * holds at that moment, and a later HeadingsListReceivedEvent re-evaluates the placeholder and
 * passes the new list to the controller. focusCurrentItem may be called before the view exists; it
 * then raises a flag that onCreateView consumes once the controller is built. For books, an
 * options menu adds an export entry, made visible for premium logins.
 */
package com.dorlelio.easyreader.ui.book_reader_navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.base.ReaderContent;
import com.dorlelio.easyreader.model.book_reader_navigation.Heading;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.OptionsMenuFragmentHelper;
import com.dorlelio.easyreader.ui.book_reader_navigation.controller.HeadingsController;
import com.dorlelio.easyreader.ui.book_reader_navigation.events.HeadingsListReceivedEvent;
import com.dorlelio.easyreader.ui.export_note.ExportNoteActivity;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.ReportError;

import java.util.ArrayList;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class TabHeadingsFragment extends BaseFragment {

    @Inject ReaderService readerService;
    @Inject PersistentStorageModel persistentStorageModel;

    /**
     * Stays null until onCreateView; bindViews does nothing while it is null.
     */
    @Nullable View rootView;

    HeadingsController controller;
    /**
     * Pending focus request, set when focusCurrentItem is called before the controller exists and
     * cleared once it has been applied.
     */
    private boolean focusCurrentNow = false;

    /**
     * With a controller the focus happens now. Otherwise it waits for onCreateView, so a call made
     * before the view exists is not lost.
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // headings_recycler is looked up in the view returned by the base class, so the layout
        // chosen in getBaseFragmentHelper must contain it.
        RecyclerView headingsRecycler = rootView.findViewById(R.id.headings_recycler);
        controller = new HeadingsController(getContext(), headingsRecycler, readerService);

        // The list is read synchronously. An empty list shows the placeholder until an event
        // delivers headings.
        ArrayList<Heading> headingsList = readerService.getHeadingsList();

        // The argument means "list is empty"; true shows the placeholder and hides the recycler.
        bindViews(headingsList.isEmpty());
        controller.bindViews(headingsList);
        // Deferred focus runs only after the controller has been given the list, and the flag is
        // cleared so it fires once.
        if (focusCurrentNow) {
            controller.focusCurrentItem();
            focusCurrentNow = false;
        }
        return rootView;
    }

    @Subscribe
    public void onEvent(HeadingsListReceivedEvent event) {
        // Placeholder visibility is updated from the new list before the controller receives it.
        bindViews(event.getHeadings().isEmpty());
        controller.headingsListReceived(event.getHeadings());
    }

    /**
     * Despite its name, visible controls the placeholder. true hides headings_recycler and shows
     * placeholder_view, false does the reverse. The texts and image are reset on every call.
     */
    private void bindViews(Boolean visible) {
        if (rootView != null) {
            RelativeLayout placeholderView = rootView.findViewById(R.id.placeholder_view);
            TextView title = rootView.findViewById(R.id.placeholder_title);
            TextView message = rootView.findViewById(R.id.placeholder_message);
            ImageView image = rootView.findViewById(R.id.placeholder_image);
            RecyclerView headingsRecycler = rootView.findViewById(R.id.headings_recycler);

            title.setText(R.string.reader_headings);
            message.setText(R.string.general_not_found);
            image.setImageDrawable(ContextCompat.getDrawable(rootView.getContext(), R.drawable.svg_listviewblue));

            // Joins title and message with one space so the placeholder carries a single
            // description of both texts.
            placeholderView.setContentDescription(String.format("%s %s", title.getText(), message.getText()));
            if (visible) {
                headingsRecycler.setVisibility(View.GONE);
                placeholderView.setVisibility(View.VISIBLE);

            } else {
                headingsRecycler.setVisibility(View.VISIBLE);
                placeholderView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // The note export menu is only offered for books.
        ReaderContent lastReadBookOrIssue = persistentStorageModel.getLastReadBookOrIssue();
        if (lastReadBookOrIssue != null && lastReadBookOrIssue.isBook()) {
            return new MultipleFragmentHelper(
                    new LayoutFragmentHelper(R.layout.fragment_tab_headings),
                    new EventFragmentHelper(),
                    new OptionsMenuFragmentHelper(R.menu.menu_note_table)
            );
        }
        return new MultipleFragmentHelper(new LayoutFragmentHelper(R.layout.fragment_tab_headings), new EventFragmentHelper());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem exportClipboardItem = menu.findItem(R.id.note_export_clipboard);
        final FragmentActivity activity = getActivity();
        // The item is shown and enabled only if the menu has it, the fragment is attached to an
        // activity, and DolphinID.isLoggedInWithPremium returns true. Otherwise it keeps the state
        // set by the menu resource.
        if (exportClipboardItem != null && activity != null && DolphinID.isLoggedInWithPremium(activity)) {
            exportClipboardItem.setVisible(true);
            exportClipboardItem.setEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The export item counts as handled even when no activity is attached. In that case a
        // Throwable naming this class is logged instead. Any other item returns false.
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
        // Fills readerService and persistentStorageModel, which onCreateView and
        // getBaseFragmentHelper read.
        Injector.get().inject(this);
    }
}
