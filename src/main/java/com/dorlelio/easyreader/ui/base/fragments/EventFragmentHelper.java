package com.dorlelio.easyreader.ui.base.fragments;

import com.dorlelio.easyreader.eventbus.EventBus;

/**
 * The purpose of this class is to make {@link BaseFragment}s listen to {@link org.greenrobot.eventbus.Subscribe}
 * methods, so they don't have to declare the {@link EventBus#register(Object)} and {@link EventBus#unregister(Object)}.
 */
public final class EventFragmentHelper extends EmptyBaseFragmentHelper {


    /**
     * Registered only between resume and pause, so events posted while the fragment is paused or
     * stopped are not delivered to it.
     */
    @Override
    public void onResume(BaseFragment baseFragment) {
        EventBus.register(baseFragment);
    }

    @Override
    public void onPause(BaseFragment baseFragment) {
        EventBus.unregister(baseFragment);
    }
}
