// Generated-form binding for activity_intro_signup.xml, written by hand because no binding compiler runs.
package com.dorlelio.easyreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dorlelio.easyreader.R;

/**
 * Typed handle on the activity_intro_signup views. Thirteen views are set once in the constructor:
 * email, password and repeat fields, their labels, two LinearLayout groups, a logo, a pitch text,
 * and cancel, close and continue buttons.
 */
public abstract class ActivityIntroSignupBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonIntroSignupCancel;

  @NonNull
  public final Button buttonIntroSignupClose;

  @NonNull
  public final Button buttonIntroSignupContinue;

  @NonNull
  public final EditText editTextIntroSignupEmail;

  @NonNull
  public final EditText editTextIntroSignupPassword;

  @NonNull
  public final EditText editTextIntroSignupPasswordRepeat;

  @NonNull
  public final ImageView imageViewERLogo;

  /**
   * Exposed as LinearLayout, so a caller can act on the whole group at once, for example by
   * changing its visibility.
   */
  @NonNull
  public final LinearLayout linearLayoutIntroSignupEmail;

  @NonNull
  public final LinearLayout linearLayoutIntroSignupPassword;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewPassword;

  @NonNull
  public final TextView textViewPasswordRepeat;

  @NonNull
  public final TextView textViewPitch;

  /**
   * The thirteen views arrive in field name order: buttons first, then edit texts, the image, the
   * layouts and the text views. A subclass must pass them in exactly this order, because several
   * share a type and a swap would still compile.
   */
  protected ActivityIntroSignupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button buttonIntroSignupCancel,
      Button buttonIntroSignupClose,
      Button buttonIntroSignupContinue,
      EditText editTextIntroSignupEmail,
      EditText editTextIntroSignupPassword,
      EditText editTextIntroSignupPasswordRepeat,
      ImageView imageViewERLogo,
      LinearLayout linearLayoutIntroSignupEmail,
      LinearLayout linearLayoutIntroSignupPassword,
      TextView textViewEmail,
      TextView textViewPassword,
      TextView textViewPasswordRepeat,
      TextView textViewPitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonIntroSignupCancel = buttonIntroSignupCancel;
    this.buttonIntroSignupClose = buttonIntroSignupClose;
    this.buttonIntroSignupContinue = buttonIntroSignupContinue;
    this.editTextIntroSignupEmail = editTextIntroSignupEmail;
    this.editTextIntroSignupPassword = editTextIntroSignupPassword;
    this.editTextIntroSignupPasswordRepeat = editTextIntroSignupPasswordRepeat;
    this.imageViewERLogo = imageViewERLogo;
    this.linearLayoutIntroSignupEmail = linearLayoutIntroSignupEmail;
    this.linearLayoutIntroSignupPassword = linearLayoutIntroSignupPassword;
    this.textViewEmail = textViewEmail;
    this.textViewPassword = textViewPassword;
    this.textViewPasswordRepeat = textViewPasswordRepeat;
    this.textViewPitch = textViewPitch;
  }

  /**
   * Delegates with DataBindingUtil's default component. With attachToRoot true, the inflated tree
   * is added to root.
   */
  @NonNull
  public static ActivityIntroSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes a component. inflateInternal inflates
   * R.layout.activity_intro_signup and returns the binding chosen for that layout, typed as this
   * class by the type argument.
   */
  @NonNull
  @Deprecated
  public static ActivityIntroSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroSignupBinding>inflateInternal(inflater, R.layout.activity_intro_signup, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attach, so the caller places the root, for example with
   * setContentView.
   */
  @NonNull
  public static ActivityIntroSignupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Like the variant above but with a given component. A null root and false are passed, so layout
   * params on the XML root are not resolved.
   */
  @NonNull
  @Deprecated
  public static ActivityIntroSignupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroSignupBinding>inflateInternal(inflater, R.layout.activity_intro_signup, null, false, component);
  }

  /**
   * For a view tree already inflated from activity_intro_signup, using the default component.
   */
  public static ActivityIntroSignupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Deprecated variant that takes a component. ViewDataBinding.bind looks up the binding by
   * R.layout.activity_intro_signup, and the result is cast to this type.
   */
  @Deprecated
  public static ActivityIntroSignupBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityIntroSignupBinding)bind(component, view, R.layout.activity_intro_signup);
  }
}
