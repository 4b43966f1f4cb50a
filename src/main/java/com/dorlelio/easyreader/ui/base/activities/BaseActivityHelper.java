/*
 * Hooks for onCreate, onResume and onPause, each given the BaseActivity it acts on.
 */
package com.dorlelio.easyreader.ui.base.activities;

import android.os.Bundle;

public interface BaseActivityHelper {
  public void onCreate(Bundle savedInstanceState, BaseActivity activity);

  public void onResume(BaseActivity activity);

  public void onPause(BaseActivity activity);
}
