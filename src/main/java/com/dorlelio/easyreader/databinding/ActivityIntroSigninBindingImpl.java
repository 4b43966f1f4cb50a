// Generated-form binding implementation for activity_intro_signin.xml, written by hand because no binding compiler runs.
package com.dorlelio.easyreader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlelio.easyreader.R;

/**
 * Binding for activity_intro_signin, with a ScrollView root and five mapped views. It has no
 * variables, so binding only clears a dirty flag.
 */
public class ActivityIntroSigninBindingImpl extends ActivityIntroSigninBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 5 follow layout order: email, password, submit, forgot password, close. Slot
        // 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.editTextIntroSigninEmail, 1);
        sViewsWithIds.put(R.id.editTextIntroSigninPassword, 2);
        sViewsWithIds.put(R.id.buttonIntroSigninSubmit, 3);
        sViewsWithIds.put(R.id.buttonIntroForgotPassword, 4);
        sViewsWithIds.put(R.id.buttonIntroSigninClose, 5);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollViewRoot;

    public ActivityIntroSigninBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root plus the five ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityIntroSigninBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are chosen to match the base parameter order: forgot 4, close 5, submit 3, email
        // 1, password 2.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            );
        // Slot 0 is the root, and the cast requires a ScrollView.
        this.scrollViewRoot = (android.widget.ScrollView) bindings[0];
        // Clears the root's tag. setRootTag then puts this binding on it, so binding the same root
        // again returns this object.
        this.scrollViewRoot.setTag(null);
        setRootTag(root);
        // Starts dirty so the first rebind pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flag is set to 1. requestRebind then asks for a pass that will call
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A nonzero value means a pass has been requested but has not yet run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id because there is nothing to store.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag ends the pass, and no views change.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
