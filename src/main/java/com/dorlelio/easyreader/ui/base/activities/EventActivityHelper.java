/*
 * Registers the activity with EventBus on resume and unregisters it on pause, tying registration
 * to the resumed period; onCreate stays a no-op.
 */
package com.dorlelio.easyreader.ui.base.activities;

import com.dorlelio.easyreader.eventbus.EventBus;

public final class EventActivityHelper extends EmptyBaseActivityHelper {
  @Override
  public void onResume(BaseActivity activity) {
    EventBus.register(activity);
  }

  @Override
  public void onPause(BaseActivity activity) {
    EventBus.unregister(activity);
  }
}
