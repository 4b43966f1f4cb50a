/*
 * Base fragment that hands each lifecycle callback to a helper returned by getBaseFragmentHelper,
 * and offers one activity-result launcher whose callback is swapped on each launch. onAttach runs
 * injectToDagger before the helper, so a helper built from injected fields finds them set.
 * onCreateView lets the helper keep, wrap or replace the view from super. Subclasses customize it
 * by overriding getBaseFragmentHelper, injectToDagger, onBackPressed and onNavigatingAway.
 */
package com.dorlelio.easyreader.ui.base.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.utils.TalkBackUtils;

public class BaseFragment extends Fragment {
    private static String TAG = "BaseFragment";

    private ActivityResultLauncher<Intent> activityResultLauncher;
    /**
     * Holds only the callback of the latest launchActivityResultIntent call; a second launch
     * before the first result arrives overwrites it, so the first result goes to the second
     * callback.
     */
    @Nullable
    private ActivityResultCallback<ActivityResult> currentActivityResultCallback;

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection runs before getBaseFragmentHelper is called, so an override that builds its
        // helper from injected fields sees them set.
        injectToDagger();
        getBaseFragmentHelper().onAttach(context, this);
    }

    @CallSuper
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseFragmentHelper().onCreate(savedInstanceState, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The no-arg constructor gives Fragment no layout id, so super normally returns null here
        // and the helper supplies the view, e.g. LayoutFragmentHelper inflates one while
        // EmptyBaseFragmentHelper passes the value through unchanged.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return getBaseFragmentHelper().onCreateView(view, inflater, container, savedInstanceState, this);
    }

    @CallSuper
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        getBaseFragmentHelper().onCreateOptionsMenu(menu, inflater);
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        getBaseFragmentHelper().onResume(this);
        // Casts the host to BaseActivity, so the fragment must live in a BaseActivity or this
        // throws ClassCastException.
        TalkBackUtils.INSTANCE.readTheTitleAloud((BaseActivity) getActivity());
    }

    /**
     * Requires arguments to have been set; with no arguments getArguments() returns null and this
     * throws NullPointerException, while a missing key gives null here and false in getArgBool.
     */
    public String getArgStr(String name) {
        return getArguments().getString(name);
    }

    public boolean getArgBool(String name) {
        return getArguments().getBoolean(name);
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        getBaseFragmentHelper().onPause(this);
    }

    @SuppressWarnings("unused")
    public void injectToDagger() {
    }

    /**
     * Called anew in every lifecycle method, so the default creates a fresh helper each time;
     * state a helper keeps between callbacks survives only if the override returns the same
     * instance.
     */
    protected BaseFragmentHelper getBaseFragmentHelper() {
        return new EmptyBaseFragmentHelper();
    }

    public BaseFragment() {
        // Registration has to happen before the fragment reaches CREATED, which is why it is done
        // in the constructor; the lambda forwards the result to whichever callback is current and
        // drops it when none is set.
        activityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (currentActivityResultCallback != null) {
                currentActivityResultCallback.onActivityResult(result);
            }
         });
    }

    /**
     * Returns false and logs when launch throws, e.g. ActivityNotFoundException when no app
     * handles the intent; the callback stays stored in that case.
     */
    public boolean launchActivityResultIntent(Intent intent, ActivityResultCallback<ActivityResult> callback) {
        currentActivityResultCallback = callback;
        try {
            activityResultLauncher.launch(intent);
            return true;
        } catch (Throwable t) {
            Log.e(TAG, "Unable to launch Activity Result Intent: " + t.getMessage());
        }
        return false;
    }

    /**
     * This method can be overridden by a sub class's method that needs to do some handling with onBackPressed.
     */
    public void onBackPressed() {
    }

    /**
     * This method can be overridden by a sub class's method that needs to react when navigating away from this fragment.
     */
    public void onNavigatingAway() {
    }
}
