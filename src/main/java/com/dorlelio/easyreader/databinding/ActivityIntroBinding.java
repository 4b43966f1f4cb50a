// Generated-form binding for activity_intro.xml, written by hand because no binding compiler runs.
package com.dorlelio.easyreader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.AppBarLayout;

import com.dorlelio.easyreader.R;

/**
 * Typed handle on the inflated activity_intro views. The four public fields are set once in the
 * constructor and never change afterwards. ActivityIntroBindingImpl fills them for the portrait
 * layout and ActivityIntroBindingLandImpl for the landscape one, both from view slots found under
 * the root.
 */
public abstract class ActivityIntroBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ViewPager pagerIntro;

  @NonNull
  public final TextView textViewIntroPagerIndicator;

  @NonNull
  public final Toolbar toolbar;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The Impl classes pass
   * 0 because they watch no observables.
   */
  protected ActivityIntroBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout,
      ViewPager pagerIntro,
      TextView textViewIntroPagerIndicator,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.pagerIntro = pagerIntro;
    this.textViewIntroPagerIndicator = textViewIntroPagerIndicator;
    this.toolbar = toolbar;
  }

  /**
   * Uses the app-wide default component from DataBindingUtil. With a non-null root and
   * attachToRoot false, the root view's layout params are resolved against root but the view is
   * not added to it.
   */
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates R.layout.activity_intro through DataBindingUtil, which picks the
   * binding class for that layout. The result is typed as this class because of the type argument.
   */
  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroBinding>inflateInternal(inflater, R.layout.activity_intro, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so layout params on the root element of the XML are not applied.
   */
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroBinding>inflateInternal(inflater, R.layout.activity_intro, null, false, component);
  }

  /**
   * Attaches to a view tree already inflated from activity_intro, such as one set with
   * setContentView, instead of inflating a new one.
   */
  public static ActivityIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // The view tree must come from activity_intro, since the lookup is made by that layout id and
    // the result is cast to this type.
    return (ActivityIntroBinding)bind(component, view, R.layout.activity_intro);
  }
}
