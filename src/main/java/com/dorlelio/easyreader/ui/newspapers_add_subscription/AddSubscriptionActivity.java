/*
 * Hosts the add-subscription flow as one activity whose screens are swapped fragments, starting
 * with the library chooser. Navigation and login decisions go to AddSubscriptionController, while
 * the activity forwards EventBus events to it and finishes itself once either kind of subscription
 * confirmation arrives. AddSubscriptionEventHub is created in onCreate and registered only between
 * onResume and onPause, so it must exist before the first resume.
 */
package com.dorlelio.easyreader.ui.newspapers_add_subscription;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.EventActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper;
import com.dorlelio.easyreader.ui.base.events.OnStateLoggedInOrLoginNotRequiredEvent;
import com.dorlelio.easyreader.ui.base.events.OnUserLoginToCPWhenAddingSubscriptionSuccessful;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.controller.AddSubscriptionController;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.events.AddSubscriptionAutoSubscriptionOKConfirmedEvent;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.events.AddSubscriptionEventHub;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.events.AddSubscriptionOKConfirmedEvent;
import com.dorlelio.easyreader.ui.newspapers_add_subscription.events.CategoryWithoutChildrenClickedEvent;

import org.greenrobot.eventbus.Subscribe;

public class AddSubscriptionActivity extends BaseActivity {
    private static final String TAG = "AddSubscriptionActivity";

    /**
     * Built in onCreate with this activity; the event handlers below call into it without checks,
     * so they assume onCreate has run.
     */
    AddSubscriptionController controller;
    AddSubscriptionEventHub eventsHub;


    /**
     * Launches the flow with a plain intent carrying no extras, so the activity needs no arguments
     * from its caller.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, AddSubscriptionActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both objects are created before the first screen is installed, and onResume relies on
        // eventsHub already being non-null.
        eventsHub = new AddSubscriptionEventHub(this);
        controller = new AddSubscriptionController(this);
        setUpNewFragmentIfNotAvailable(getString(R.string.myNewspapers_choose_library), ChooseLibraryForNewspaperFragment.newInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with unregister in onPause, so the hub only hears events while this activity is in
        // the foreground.
        eventsHub.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        eventsHub.unregister();
    }

    @Override
    protected BaseActivityHelper baseActivityHelper() {
        // Composes the activity from three helpers: the toolbar around activity_add_subscription,
        // the up arrow and event support.
        return new MultipleActivityHelper(
                new ToolbarActivityHelper(R.layout.activity_add_subscription),
                new ProvideUpArrowActivityHelper(),
                new EventActivityHelper()
        );
    }

    @Override
    public void setUpNewFragment(String title, BaseFragment fragment){
        // Each new screen replaces the current fragment and retitles the toolbar, so the title
        // follows the visible step.
        replaceFragment(fragment);
        setTitleInBaseActivity(title);
    }

    @Subscribe
    public void onEvent(CategoryWithoutChildrenClickedEvent event) {
        controller.showSelectMagazineToSubscribeScreen(event.getSelectedCategory(), event.getCp());
    }

    @Subscribe
    public void onEvent(OnStateLoggedInOrLoginNotRequiredEvent event){
        // Both login outcomes lead to the same next step, keyed only by the content provider id
        // carried in the event.
        controller.proceedToScreenAfterLogin(event.getCpID());
    }

    @Subscribe
    public void onEvent(OnUserLoginToCPWhenAddingSubscriptionSuccessful event){
        controller.proceedToScreenAfterLogin(event.getCpID());
    }


    @Subscribe
    public void onEvent(AddSubscriptionOKConfirmedEvent event){
        // Either confirmation, plain or automatic, ends the flow by closing the activity.
        finish();
    }

    @Subscribe
    public void onEvent(AddSubscriptionAutoSubscriptionOKConfirmedEvent event){
        finish();
    }

}
