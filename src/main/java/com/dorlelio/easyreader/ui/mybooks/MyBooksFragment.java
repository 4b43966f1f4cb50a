/*
 * Hosts the books list screen. The view built by the base fragment helpers is handed to a
 * MyBooksController, which owns the list and menu, and this class forwards lifecycle callbacks,
 * menu clicks and event bus events to it. On each resume the controller reloads the books, and
 * when loading finishes, showPopupIfDue decides whether a popup is due. All popup dates live in
 * PersistentStorageModel, so the limits hold across restarts. The controller exists only from
 * onCreateView on, so callbacks that can come earlier check it for null.
 */
package com.dorlelio.easyreader.ui.mybooks;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.service.BooksService;
import com.dorlelio.easyreader.service.DataSyncService;
import com.dorlelio.easyreader.service.ReaderService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.EventFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.OptionsMenuFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.TitleOnResumeFragmentHelper;
import com.dorlelio.easyreader.ui.book_meta_info.events.DownloadStatusUpdated;
import com.dorlelio.easyreader.ui.book_meta_info.events.FinishedDownloadBook;
import com.dorlelio.easyreader.ui.book_reader.events.KeyPressSearchEvent;
import com.dorlelio.easyreader.ui.book_reader.events.OnKeyEvent;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.mybooks.controller.MyBooksController;
import com.dorlelio.easyreader.ui.mybooks.events.BookImportFinishedEvent;
import com.dorlelio.easyreader.ui.mybooks.events.BookRemoveOKEvent;
import com.dorlelio.easyreader.ui.promo.PromoActivity;
import com.dorlelio.easyreader.ui.survey.Survey;
import com.dorlelio.easyreader.utils.BuildFlavor;
import com.dorlelio.easyreader.utils.BuildFlavorInterface;
import com.dorlelio.easyreader.utils.PremiumUtils;
import com.dorlelio.easyreader.utils.RateAppUtils;
import com.dorlelio.easyreader.utils.Utils;

import java.util.Calendar;
import java.util.Date;

import javax.inject.Inject;

import kotlin.Unit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen: the local, downloading and recent books, with search, sort, import and refresh.
 * After the books are loaded it shows at most one popup a day (survey, premium promotion or, on
 * Amazon, the rate-app prompt).
 */
public class MyBooksFragment extends BaseFragment {
    public static final String TAG = "MyBooksFragment";

    /**
     * Filled through the generated members injector when injectToDagger runs.
     */
    @Inject BooksService booksService;
    @Inject PersistentStorageModel persistentStorageModel;
    @Inject ReaderService readerService;

    /**
     * Created in onCreateView and null before that, which is why onDestroy and onCreateOptionsMenu
     * test it.
     */
    MyBooksController controller;
    /** Set when the user comes back from the reader; only then may the survey be offered. */
    private boolean surveyEnabled = false;

    public static MyBooksFragment newInstance() {
        return new MyBooksFragment();
    }

    public void enableSurvey() {
        surveyEnabled = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        readerService.initWithoutLoadingBook();
        // The host must be a MainActivity, or this cast throws ClassCastException.
        controller = new MyBooksController((RecyclerView) view.findViewById(R.id.my_books_recycler), view, (MainActivity) getActivity());
        controller.bindViews();
        return view;
    }

    /**
     * The list is read again on every resume, so books removed, downloaded or imported elsewhere
     * show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The callback runs after the controller finishes loading, so the popup comes over a
        // filled list. Returning Unit.INSTANCE is what a Kotlin function type returning Unit needs
        // from Java.
        controller.initCallForMyBooks(() -> {
            showPopupIfDue();
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onPause() {
        controller.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // onDestroy can arrive without onCreateView having run, leaving the controller null.
        if (controller != null) {
            controller.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu can be built before the view, when there is no controller yet.
        if (controller != null) {
            controller.saveMenuAndShowHideElements(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the import and filter items are handled here, and they return true to consume the
        // click. Every other item goes to the base class.
        int id = item.getItemId();
        if (id == R.id.my_books_import) {
            controller.onImportButtonClick();
        } else if (id == R.id.my_books_filter_button) {
            controller.onFilterButtonClick();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Tries three popups in order and shows at most the first one that is due, and only once the
     * next-popup date has passed. The survey needs enableSurvey and its own date, and it clears
     * the flag. The promotion needs a free user of the premium build who is online, and it moves
     * its own date 30 days ahead. The rate prompt needs the flavour checked here and its own date.
     * Only when a popup is shown does the next-popup date move on, to one day after now.
     */
    private void showPopupIfDue() {
        Activity activity = getActivity();
        Date now = new Date();
        // A null activity means the fragment was detached while the books were loading.
        if (activity == null || now.before(persistentStorageModel.getNextPopupDate())) {
            return;
        }
        // !now.before(date) is true when now is at or after the date, so a date equal to now
        // already counts as due.
        if (surveyEnabled && !now.before(persistentStorageModel.getSurveyNextDate())) {
            surveyEnabled = false;
            new Survey(activity, persistentStorageModel).show();
        } else if (PremiumUtils.INSTANCE.isPremiumBuildAndFreeUser(activity) && Utils.isOnline(activity)
                && !now.before(persistentStorageModel.getPopupPromoDate())) {
            // Calendar.add on DAY_OF_YEAR rolls over into the next month or year as needed.
            Calendar promoDate = Calendar.getInstance();
            promoDate.add(Calendar.DAY_OF_YEAR, 30);
            persistentStorageModel.setPopupPromoDate(promoDate.getTime());
            PromoActivity.Companion.launch(activity, PromoActivity.PromoPage.PROMO_PREMIUM_GENERAL);
        } else if (BuildFlavor.INSTANCE.sameAs(BuildFlavorInterface.BuildFlavorEnum.Amazon)
                && !now.before(persistentStorageModel.getPopupRateAppNextDate())) {
            // Unlike the promotion branch, this branch stores no rate-app date itself.
            RateAppUtils.Launch(activity, persistentStorageModel);
        } else {
            // Nothing was shown, so the next-popup date stays unchanged and the next resume tries
            // again.
            return;
        }
        // The delay counts from now, not from the stored date, so a popup shown at 9:00 blocks the
        // next one until 9:00 the following day.
        Calendar nextPopup = Calendar.getInstance();
        nextPopup.add(Calendar.DAY_OF_YEAR, 1);
        persistentStorageModel.setNextPopupDate(nextPopup.getTime());
    }

    /**
     * MAIN thread mode is required because the controller updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataSyncService.OnRecentBooksUpdatedEvent event) {
        controller.onRecentBooksUpdatedEvent(event.getSuccess());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookImportFinishedEvent event) {
        controller.showImportDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BookRemoveOKEvent event) {
        controller.onBookRemovedOK(event.getBook(), event.getHandle());
    }

    /**
     * The screen is kept on while a download runs. FinishedDownloadBook turns this off again,
     * whether or not the download was aborted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadStatusUpdated event) {
        ((BaseActivity) getActivity()).keepDisplayOn(true);
        controller.onDownloadStatusUpdated(event.getNewStatus());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishedDownloadBook event) {
        ((BaseActivity) getActivity()).keepDisplayOn(false);
        controller.onFinishedDownloadingBook(event.getBook(), event.getWasAborted());
    }

    /**
     * Without a thread mode, this runs on whichever thread posted the key event.
     */
    @Subscribe
    public void onEvent(OnKeyEvent event) {
        controller.onKeyEvent(event.getEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KeyPressSearchEvent event) {
        controller.onSearchEvent();
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        // Combines the layout, title, options menu and event helpers into one.
        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_my_books),
                new TitleOnResumeFragmentHelper(R.string.leftMenu_my_books),
                new OptionsMenuFragmentHelper(R.menu.menu_my_books),
                new EventFragmentHelper());
    }

    @Override
    public void injectToDagger() {
        // Fills the @Inject fields from the app's Dagger component.
        Injector.get().inject(this);
    }
}
