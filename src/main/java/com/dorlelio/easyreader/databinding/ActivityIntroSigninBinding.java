// Generated-form binding for activity_intro_signin.xml, written by hand because no binding compiler runs.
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
 * Typed handle on the activity_intro_signin views: email and password fields plus submit, close
 * and forgot-password buttons, all fixed at construction.
 */
public abstract class ActivityIntroSigninBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonIntroForgotPassword;

  @NonNull
  public final Button buttonIntroSigninClose;

  @NonNull
  public final Button buttonIntroSigninSubmit;

  @NonNull
  public final EditText editTextIntroSigninEmail;

  @NonNull
  public final EditText editTextIntroSigninPassword;

  /**
   * Takes the views in field name order, which differs from their order in the layout.
   * ActivityIntroSigninBindingImpl does the reordering.
   */
  protected ActivityIntroSigninBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonIntroForgotPassword,
      Button buttonIntroSigninClose,
      Button buttonIntroSigninSubmit,
      EditText editTextIntroSigninEmail,
      EditText editTextIntroSigninPassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonIntroForgotPassword = buttonIntroForgotPassword;
    this.buttonIntroSigninClose = buttonIntroSigninClose;
    this.buttonIntroSigninSubmit = buttonIntroSigninSubmit;
    this.editTextIntroSigninEmail = editTextIntroSigninEmail;
    this.editTextIntroSigninPassword = editTextIntroSigninPassword;
  }

  /**
   * Uses DataBindingUtil's default component and then calls the four-argument form.
   */
  @NonNull
  public static ActivityIntroSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form that takes an explicit component. It passes R.layout.activity_intro_signin to
   * inflateInternal, which inflates the layout and returns the binding for it.
   */
  @NonNull
  @Deprecated
  public static ActivityIntroSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroSigninBinding>inflateInternal(inflater, R.layout.activity_intro_signin, root, attachToRoot, component);
  }

  /**
   * No parent and no attach, so the caller must add the root view itself.
   */
  @NonNull
  public static ActivityIntroSigninBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroSigninBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroSigninBinding>inflateInternal(inflater, R.layout.activity_intro_signin, null, false, component);
  }

  /**
   * For a view tree already inflated from activity_intro_signin, using the default component.
   */
  public static ActivityIntroSigninBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated form with an explicit component. The result of ViewDataBinding.bind for this layout
   * id is cast to this type.
   */
  @Deprecated
  public static ActivityIntroSigninBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityIntroSigninBinding)bind(component, view, R.layout.activity_intro_signin);
  }
}
