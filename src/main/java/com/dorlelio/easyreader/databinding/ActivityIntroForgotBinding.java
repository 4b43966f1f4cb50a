// Generated-form binding for activity_intro_forgot.xml, written by hand because no binding compiler runs.
package com.dorlelio.easyreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorlelio.easyreader.R;

/**
 * Typed handle on the activity_intro_forgot views: an email field and two buttons. They are set
 * once in the constructor and read by whatever code inflates or binds the layout.
 */
public abstract class ActivityIntroForgotBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonIntroForgotClose;

  @NonNull
  public final Button buttonIntroForgotSubmit;

  @NonNull
  public final EditText editTextIntroForgotEmail;

  /**
   * Parameters arrive in field name order, and ActivityIntroForgotBindingImpl maps its slots onto
   * them.
   */
  protected ActivityIntroForgotBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonIntroForgotClose,
      Button buttonIntroForgotSubmit,
      EditText editTextIntroForgotEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonIntroForgotClose = buttonIntroForgotClose;
    this.buttonIntroForgotSubmit = buttonIntroForgotSubmit;
    this.editTextIntroForgotEmail = editTextIntroForgotEmail;
  }

  /**
   * Delegates with DataBindingUtil's default component. root and attachToRoot behave as in
   * LayoutInflater.inflate.
   */
  @NonNull
  public static ActivityIntroForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component is passed on to inflateInternal, which inflates R.layout.activity_intro_forgot
    // and builds the matching binding.
    return ViewDataBinding.<ActivityIntroForgotBinding>inflateInternal(inflater, R.layout.activity_intro_forgot, root, attachToRoot, component);
  }

  /**
   * Inflates detached, with no parent, and leaves attachment to the caller.
   */
  @NonNull
  public static ActivityIntroForgotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroForgotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroForgotBinding>inflateInternal(inflater, R.layout.activity_intro_forgot, null, false, component);
  }

  /**
   * Wraps a view tree already inflated from activity_intro_forgot instead of inflating a new one.
   */
  public static ActivityIntroForgotBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIntroForgotBinding bind(@NonNull View view, @Nullable Object component) {
    // Narrows the ViewDataBinding returned for this layout id to this type.
    return (ActivityIntroForgotBinding)bind(component, view, R.layout.activity_intro_forgot);
  }
}
