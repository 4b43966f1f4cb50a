/*
 * Turns side-menu and account events into screen changes on the MainActivity it was built with.
 * Most handlers create a fresh fragment and pass it to setUpNewFragment together with a string
 * resource or a title. The manage-libraries and newspapers handlers do this inside a callback
 * given to Utils.runIfOnlineOrNotifyOtherwise, and a library click in the manage list starts
 * LibraryInformationActivity instead. Three fields are filled by Injector in the constructor,
 * before the activity is stored.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller.events;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.account.AccountFragment;
import com.dorlelio.easyreader.ui.help.HelpAboutFragment;
import com.dorlelio.easyreader.ui.intro.events.SwitchUserAccountEvent;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.main_drawer.events.OnAboutHelpClicked;
import com.dorlelio.easyreader.ui.main_drawer.events.OnAccountClicked;
import com.dorlelio.easyreader.ui.main_drawer.events.OnAppSettingsClicked;
import com.dorlelio.easyreader.ui.main_drawer.events.OnManageLibrariesClicked;
import com.dorlelio.easyreader.ui.main_drawer.events.OnMyBooksClicked;
import com.dorlelio.easyreader.ui.main_drawer.events.OnMyNewspapersClicked;
import com.dorlelio.easyreader.ui.main_drawer.events.OnMyTextsClicked;
import com.dorlelio.easyreader.ui.manage_libraries.LibraryInformationActivity;
import com.dorlelio.easyreader.ui.manage_libraries.ManageLibrariesListFragment;
import com.dorlelio.easyreader.ui.manage_libraries.events.OnLibraryInManageLibrariesClicked;
import com.dorlelio.easyreader.ui.my_texts.MyTextsFragment;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;
import com.dorlelio.easyreader.ui.newspapers.MyNewspapersFragment;
import com.dorlelio.easyreader.ui.settings.AppSettingsFragment;
import com.dorlelio.easyreader.utils.Utils;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

public class SideMenuEventsController {
    @Inject
    SessionModel sessionModel;
    @Inject
    PersistentStorageModel persistentStorageModel;
    @Inject
    BookshelfCoreThread bookshelfCoreThread;

    private final MainActivity activity;

    public SideMenuEventsController(final MainActivity activity) {
        Injector.get().inject(this);
        this.activity = activity;
    }

    @Subscribe
    public void onEvent(OnLibraryInManageLibrariesClicked event) {
        // Only the event's cpId is forwarded to the started activity.
        LibraryInformationActivity.start(activity, event.getCpId());
    }

    @Subscribe
    public void onEvent(OnManageLibrariesClicked event) {
        // The fragment is set up only if the helper invokes the callback; otherwise this event
        // changes no screen here.
        Utils.runIfOnlineOrNotifyOtherwise(activity, new Utils.Callback() {
            @Override
            public void run() {
                activity.setUpNewFragment(R.string.leftMenu_manage_libraries, ManageLibrariesListFragment.newInstance());
            }
        });
    }

    @Subscribe
    public void onEvent(OnMyBooksClicked event) {
        MyBooksFragment mybooksFragment = MyBooksFragment.newInstance();

        // The survey flag is applied to the new fragment before it is handed to setUpNewFragment,
        // so it is already set when the activity receives the fragment.
        if (event.getEnableSurvey()) {
            mybooksFragment.enableSurvey();
        }
        activity.setUpNewFragment(R.string.leftMenu_my_books, mybooksFragment);
    }

    @Subscribe
    public void onEvent(OnMyNewspapersClicked event) {
        Utils.runIfOnlineOrNotifyOtherwise(activity, new Utils.Callback() {

            @Override
            public void run() {
                // Unlike the other menu entries, the title comes from
                // MyNewspapersFragment.getTitle rather than from a string resource. Like manage
                // libraries, this entry is gated by the same online helper.
                activity.setUpNewFragment(MyNewspapersFragment.getTitle(), MyNewspapersFragment.newInstance());
            }
        });
    }

    @Subscribe
    public void onEvent(OnMyTextsClicked event) {
        activity.setUpNewFragment(R.string.leftMenu_my_texts, MyTextsFragment.newInstance());
    }


    @Subscribe
    public void onEvent(OnAboutHelpClicked event) {
        activity.setUpNewFragment(R.string.leftMenu_about_dolphin_reader, HelpAboutFragment.newInstance());
    }

    @Subscribe
    public void onEvent(OnAppSettingsClicked event) {
        // AppSettingsFragment is reached through its Companion object, so its factory is declared
        // in a companion object rather than as a Java static method.
        activity.setUpNewFragment(R.string.leftMenu_settings, AppSettingsFragment.Companion.newInstance());
    }

    @Subscribe
    public void onEvent(OnAccountClicked event) {
        activity.setUpNewFragment(R.string.dolphinaccount_view_title_my_account, AccountFragment.newInstance());
    }

    @Subscribe
    public void onEvent(SwitchUserAccountEvent event) {
        // Switching account shows the same account screen, with the same title resource, as
        // choosing Account from the menu, each time as a new fragment instance.
        activity.setUpNewFragment(R.string.dolphinaccount_view_title_my_account, AccountFragment.newInstance());
    }

}
