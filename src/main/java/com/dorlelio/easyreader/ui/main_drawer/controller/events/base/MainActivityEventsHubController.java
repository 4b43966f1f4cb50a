/*
 * Builds nine controllers bound to the main activity, keeps them in one list, and adds or removes
 * them from the EventBus as a group. The constructor creates every controller at once, and the
 * main drawer, activity and import controllers go only to the two that take them. register and
 * unregister walk the same list, so the order and membership of subscribers are fixed at
 * construction. getController lets callers reach one of these instances by its exact runtime
 * class.
 */
package com.dorlelio.easyreader.ui.main_drawer.controller.events.base;

import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.ui.base.controller.GeneralLoginEventsController;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainDrawerController;
import com.dorlelio.easyreader.ui.main_drawer.controller.AudioJournalController;
import com.dorlelio.easyreader.ui.main_drawer.controller.ImportController;
import com.dorlelio.easyreader.ui.main_drawer.controller.MainActivityController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.LibraryEventsController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.LoginToBrowseLibrariesController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.MyNewspapersEventsController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.OtherEventsController;
import com.dorlelio.easyreader.ui.main_drawer.controller.events.SideMenuEventsController;
import com.dorlelio.easyreader.ui.mybooks.controller.RecentBooksController;
import com.dorlelio.easyreader.ui.web.HelpEventsController;

import java.util.ArrayList;

/**
 * Holds the event controllers of the main activity and registers them with the EventBus.
 */
public class MainActivityEventsHubController {

    /**
     * Holds every controller made in the constructor, in construction order; no other code here
     * adds to or removes from it.
     */
    private final ArrayList<Object> controllers;

    private static final String TAG = "MainActivityEventsHubController";
    public MainActivityEventsHubController(MainActivity activity, MainDrawerController mainDrawerController, MainActivityController mainActivityController, ImportController importController) {
        // Double-brace initialization makes an anonymous ArrayList subclass whose instance
        // initializer runs these adds; that subclass also keeps a reference to this hub.
        controllers= new ArrayList<Object>() {{
            add(new SideMenuEventsController(activity));
            add(new MyNewspapersEventsController(activity));
            add(new LoginToBrowseLibrariesController(activity));
            add(new LibraryEventsController(activity));
            add(new OtherEventsController(activity, mainDrawerController, mainActivityController, importController));
            add(new GeneralLoginEventsController(activity, mainDrawerController));
            add(new RecentBooksController(activity));
            add(new HelpEventsController(activity));
            add(new AudioJournalController(activity));
        }};
    }

    /**
     * Returns the first controller whose runtime class equals c exactly, so passing a superclass
     * or interface finds nothing. Returns null when nothing matches, including when c is null, and
     * callers must cast the result.
     */
    public Object getController(Class c) {
        for (Object o : controllers) {
            if (o.getClass().equals(c)) {
                return o;
            }
        }
        return null;
    }

    /**
     * The isRegistered check keeps a repeated call from registering a controller a second time.
     * The method lock stops register and unregister on this hub from interleaving.
     */
    public synchronized void register() {
        for (Object subscriber : controllers) {
            synchronized (subscriber) {
                if (!EventBus.isRegistered(subscriber)) {
                    EventBus.register(subscriber);
                }
            }
        }
    }

    /**
     * Unlike register, this calls EventBus.unregister for every controller without first checking
     * whether it is registered.
     */
    public synchronized  void unregister() {
        for (Object subscriber : controllers) {
            synchronized (subscriber) {
                EventBus.unregister(subscriber);
            }
        }
    }
}
