/*
 * Binds the intro sign-up screen's views. The public constructor has the data binding library
 * collect fourteen views into an array, then casts each slot into the view fields the superclass
 * holds. It then schedules a first bind. Nothing here binds variables or observes fields, so the
 * dirty flag only tracks whether that one pending rebind has run: invalidateAll sets it,
 * executeBindings clears it, and hasPendingBindings reads it under the same lock.
 */
package com.dorlelio.easyreader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlelio.easyreader.R;

public class ActivityIntroSignupBindingImpl extends ActivityIntroSignupBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slots 0 and 1, the root scroll view
        // and the password row, are left out here because mapBindings finds those two by the tags
        // they carry in the layout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageViewERLogo, 2);
        sViewsWithIds.put(R.id.linearLayoutIntroSignupEmail, 3);
        sViewsWithIds.put(R.id.textViewPitch, 4);
        sViewsWithIds.put(R.id.textViewEmail, 5);
        sViewsWithIds.put(R.id.editTextIntroSignupEmail, 6);
        sViewsWithIds.put(R.id.buttonIntroSignupContinue, 7);
        sViewsWithIds.put(R.id.textViewPassword, 8);
        sViewsWithIds.put(R.id.editTextIntroSignupPassword, 9);
        sViewsWithIds.put(R.id.textViewPasswordRepeat, 10);
        sViewsWithIds.put(R.id.editTextIntroSignupPasswordRepeat, 11);
        sViewsWithIds.put(R.id.buttonIntroSignupClose, 12);
        sViewsWithIds.put(R.id.buttonIntroSignupCancel, 13);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollViewRoot;

    public ActivityIntroSignupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 14 is the array length, covering slots 0 through 13, and 13 is the highest index put
        // into sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityIntroSignupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no local fields are observed. Each cast slot must line up with the matching
        // superclass constructor parameter: for example, R.id.textViewEmail was mapped to 5, so
        // bindings[5] is cast to TextView and handed over as that field.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[11]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tag this view carried for mapping, since the view has now been found.
        this.linearLayoutIntroSignupPassword.setTag(null);
        this.scrollViewRoot = (android.widget.ScrollView) bindings[0];
        this.scrollViewRoot.setTag(null);
        // Stores this binding on the root view so that a later bind on the same view can find it
        // again.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag this binding uses. requestRebind then schedules
                // executeBindings to clear it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored, and true is returned for any id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so running the bindings only marks the pending
        // work as done.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
