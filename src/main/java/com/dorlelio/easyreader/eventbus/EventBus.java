/*
 * Routes application events through greenrobot EventBus's process-wide default instance behind
 * static methods, so senders and subscribers share one bus without holding a reference to it. Most
 * methods are synchronized on the class, so registration, sticky changes and registration checks
 * are serialized against each other. post is not synchronized and may run alongside them.
 */
package com.dorlelio.easyreader.eventbus;

import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;

/**
 * Class for sending application wide events
 */
public final class EventBus {

    public static final String TAG = "EventBus";

    /**
     * Marker type: post and the sticky methods accept only objects that implement it.
     */
    public interface Event {
    }

    public static void post(Event event) {
        org.greenrobot.eventbus.EventBus.getDefault().post(event);
    }

    /**
     * The default bus keeps the last sticky event of each class and hands it to subscribers that
     * register later. removeStickyEvent drops it only when the stored event equals the one passed.
     */
    public static synchronized void postSticky(Event event) {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(event);
    }

    public static synchronized void removeStickyEvent(Event event) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(event);
    }

    public static synchronized void register(BaseFragment baseFragment) {
        org.greenrobot.eventbus.EventBus.getDefault().register(baseFragment);
    }

    public static synchronized void register(BaseActivity baseActivity) {
        org.greenrobot.eventbus.EventBus.getDefault().register(baseActivity);
    }

    public static synchronized void register(Object classWithInternalClasses) {
        org.greenrobot.eventbus.EventBus.getDefault().register(classWithInternalClasses);
    }

    public static synchronized boolean isRegistered(Object classWithInternalClasses) {
        return org.greenrobot.eventbus.EventBus.getDefault().isRegistered(classWithInternalClasses);
    }

    public static synchronized void unregister(BaseFragment baseFragment) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(baseFragment);
    }

    public static synchronized void unregister(BaseActivity baseActivity) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(baseActivity);
    }

    public static synchronized void unregister(Object classWithInternalClasses) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(classWithInternalClasses);
    }

}
