/*
 * Holds typed references to three views in the sign-up screen's OpenID layout: a cancel button, an
 * image and a sign-in row. It also offers static factories that either inflate that layout or
 * attach to an already inflated view. Every inflate overload ends in inflateInternal with
 * R.layout.activity_intro_signup_openid. The overloads without a component argument fill in
 * DataBindingUtil's default component and forward to the deprecated overloads that take one. The
 * concrete subclass supplies the view references through the constructor.
 */
package com.dorlelio.easyreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorlelio.easyreader.R;

public abstract class ActivityIntroSignupOpenidBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonIntroSignupCancel;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout linearLayoutIntroSignin;

  /**
   * Stores the views the subclass extracted from the inflated hierarchy, and passes the
   * observed-field count on to ViewDataBinding.
   */
  protected ActivityIntroSignupOpenidBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonIntroSignupCancel, ImageView imageView2,
      LinearLayout linearLayoutIntroSignin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonIntroSignupCancel = buttonIntroSignupCancel;
    this.imageView2 = imageView2;
    this.linearLayoutIntroSignin = linearLayoutIntroSignin;
  }

  @NonNull
  public static ActivityIntroSignupOpenidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so callers do not need to pick one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroSignupOpenidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Here root only supplies layout parameters unless attachToRoot is true, in which case the
    // inflated view is also added to it.
    return ViewDataBinding.<ActivityIntroSignupOpenidBinding>inflateInternal(inflater, R.layout.activity_intro_signup_openid, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityIntroSignupOpenidBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with the default component. The overload it reaches passes a null parent and false
    // for attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroSignupOpenidBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no layout parameters from a container.
    return ViewDataBinding.<ActivityIntroSignupOpenidBinding>inflateInternal(inflater, R.layout.activity_intro_signup_openid, null, false, component);
  }

  public static ActivityIntroSignupOpenidBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIntroSignupOpenidBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from the OpenID layout, since that layout
    // id is what bind is given.
    return (ActivityIntroSignupOpenidBinding)bind(component, view, R.layout.activity_intro_signup_openid);
  }
}
