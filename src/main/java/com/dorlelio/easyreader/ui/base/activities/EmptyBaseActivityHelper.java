/*
 * No-op implementation of all three hooks, serving as a base so subclasses override only the
 * callbacks they need.
 */
package com.dorlelio.easyreader.ui.base.activities;

import android.os.Bundle;

public class EmptyBaseActivityHelper implements BaseActivityHelper {
  @Override public void onCreate(Bundle savedInstanceState, BaseActivity activity) {

  }

  @Override public void onResume(BaseActivity activity) {

  }

  @Override public void onPause(BaseActivity activity) {

  }
}
