/*
 * Maps Android layout resource ids and view tags to the data-binding classes for five layouts.
 * getDataBinder first turns the resource id into a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then uses the root view's tag to choose the binding class, so a
 * landscape tag on activity_intro yields the land variant. getLayoutId goes the other way, from
 * tag string to resource id, via InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup.
 * collectDependencies returns the base-adapters mapper from the data-binding library.
 */
package com.dorlelio.easyreader;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dorlelio.easyreader.databinding.ActivityIntroBindingImpl;
import com.dorlelio.easyreader.databinding.ActivityIntroBindingLandImpl;
import com.dorlelio.easyreader.databinding.ActivityIntroForgotBindingImpl;
import com.dorlelio.easyreader.databinding.ActivityIntroSigninBindingImpl;
import com.dorlelio.easyreader.databinding.ActivityIntroSignupBindingImpl;
import com.dorlelio.easyreader.databinding.ActivityIntroSignupOpenidBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYINTRO = 1;

  private static final int LAYOUT_ACTIVITYINTROFORGOT = 2;

  private static final int LAYOUT_ACTIVITYINTROSIGNIN = 3;

  private static final int LAYOUT_ACTIVITYINTROSIGNUP = 4;

  private static final int LAYOUT_ACTIVITYINTROSIGNUPOPENID = 5;

  /**
   * Keys are R.layout resource ids and values are the local codes above; the capacity of 5 matches
   * the five puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro_forgot, LAYOUT_ACTIVITYINTROFORGOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro_signin, LAYOUT_ACTIVITYINTROSIGNIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro_signup, LAYOUT_ACTIVITYINTROSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro_signup_openid, LAYOUT_ACTIVITYINTROSIGNUPOPENID);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id comes back as 0, which skips the block below and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the resource folder and layout, e.g. "layout/activity_intro_0", and selects
      // the binding class that fits the inflated view.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // activity_intro has two variants: tag "layout-land/activity_intro_0" gives
        // ActivityIntroBindingLandImpl, "layout/activity_intro_0" gives ActivityIntroBindingImpl,
        // and any other tag throws.
        case  LAYOUT_ACTIVITYINTRO: {
          if ("layout-land/activity_intro_0".equals(tag)) {
            return new ActivityIntroBindingLandImpl(component, view);
          }
          if ("layout/activity_intro_0".equals(tag)) {
            return new ActivityIntroBindingImpl(component, view);
          }
          // A known layout with an unmatched tag throws rather than returning null, and the other
          // cases below follow the same rule.
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTROFORGOT: {
          if ("layout/activity_intro_forgot_0".equals(tag)) {
            return new ActivityIntroForgotBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro_forgot is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTROSIGNIN: {
          if ("layout/activity_intro_signin_0".equals(tag)) {
            return new ActivityIntroSigninBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro_signin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTROSIGNUP: {
          if ("layout/activity_intro_signup_0".equals(tag)) {
            return new ActivityIntroSignupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTROSIGNUPOPENID: {
          if ("layout/activity_intro_signup_openid_0".equals(tag)) {
            return new ActivityIntroSignupOpenidBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro_signup_openid is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, because every handled
    // code either returns a binding or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup is done.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a handled layout, a missing tag on the first view throws, but no case builds a binding
    // here, so this method returns null whenever it does not throw.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing key yields 0 instead of unboxing null.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, so SparseArray.get returns null for any other id.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 1 fits the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Being a nested class, the table is built only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Six tags map to five layouts, because both orientation tags point to the same activity_intro
     * id.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      // getLayoutId("layout-land/activity_intro_0") returns the same id as the portrait tag on the
      // next line.
      sKeys.put("layout-land/activity_intro_0", com.dorlelio.easyreader.R.layout.activity_intro);
      sKeys.put("layout/activity_intro_0", com.dorlelio.easyreader.R.layout.activity_intro);
      sKeys.put("layout/activity_intro_forgot_0", com.dorlelio.easyreader.R.layout.activity_intro_forgot);
      sKeys.put("layout/activity_intro_signin_0", com.dorlelio.easyreader.R.layout.activity_intro_signin);
      sKeys.put("layout/activity_intro_signup_0", com.dorlelio.easyreader.R.layout.activity_intro_signup);
      sKeys.put("layout/activity_intro_signup_openid_0", com.dorlelio.easyreader.R.layout.activity_intro_signup_openid);
    }
  }
}
