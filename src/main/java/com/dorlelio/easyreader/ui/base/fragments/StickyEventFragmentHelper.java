/*
 * Helper that registers the fragment with the app's EventBus on resume and unregisters it on
 * pause, so its subscriber methods get events only while resumed.
 */
package com.dorlelio.easyreader.ui.base.fragments;

import com.dorlelio.easyreader.eventbus.EventBus;

public final class StickyEventFragmentHelper extends EmptyBaseFragmentHelper {
    @Override
    public void onResume(BaseFragment baseFragment) {
        EventBus.register(baseFragment);
    }

    @Override
    public void onPause(BaseFragment baseFragment) {
        EventBus.unregister(baseFragment);
    }
}
