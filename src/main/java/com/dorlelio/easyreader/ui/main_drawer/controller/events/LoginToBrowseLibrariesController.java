/*
 * Handles the logged-in-or-login-not-required event by showing a LibraryCategoriesFragment built
 * from the event's cpID, passing the event's library name as setUpNewFragment's first argument.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller.events;

import com.dorlelio.easyreader.ui.base.events.OnStateLoggedInOrLoginNotRequiredEvent;
import com.dorlelio.easyreader.ui.library_categories.LibraryCategoriesFragment;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;

import org.greenrobot.eventbus.Subscribe;

public class LoginToBrowseLibrariesController {
    private static final String TAG = LoginToBrowseLibrariesController.class.getSimpleName();

    final MainActivity activity;

    public LoginToBrowseLibrariesController(final MainActivity activity) {
        this.activity = activity;
    }

    @Subscribe
    public void onEvent(OnStateLoggedInOrLoginNotRequiredEvent event) {
        activity.setUpNewFragment(event.getLibraryName(), LibraryCategoriesFragment.newInstance(event.getCpID()));
    }

}
