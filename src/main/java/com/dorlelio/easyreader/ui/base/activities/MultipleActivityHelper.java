/*
 * Composite helper that forwards every hook to each wrapped helper in array order, using the same
 * order for pause as for resume.
 */
package com.dorlelio.easyreader.ui.base.activities;

import android.os.Bundle;

public final class MultipleActivityHelper implements BaseActivityHelper {

  private BaseActivityHelper[] baseActivityHelpers;

  /**
   * The varargs array is stored as passed, not copied. With no helpers every hook does nothing,
   * and a null element throws when reached.
   */
  public MultipleActivityHelper(BaseActivityHelper... baseActivityHelpers) {
    this.baseActivityHelpers = baseActivityHelpers;
  }

  @Override
  public void onCreate(Bundle savedInstanceState, BaseActivity activity) {
    for (BaseActivityHelper helper: baseActivityHelpers) {
      helper.onCreate(savedInstanceState, activity);
    }
  }

  @Override
  public void onResume(BaseActivity activity) {
    for (BaseActivityHelper helper: baseActivityHelpers) {
      helper.onResume(activity);
    }
  }

  @Override
  public void onPause(BaseActivity activity) {
    for (BaseActivityHelper helper: baseActivityHelpers) {
      helper.onPause(activity);
    }
  }
}
