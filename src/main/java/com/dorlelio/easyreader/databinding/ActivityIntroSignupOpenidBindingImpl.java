/*
 * Binds the OpenID sign-up layout. The constructor has mapBindings fill a four-slot array, casts
 * three of the slots into the superclass's fields, keeps slot 0 as the root scroll view, and
 * schedules one rebind. The dirty flag is a single pending-work bit that invalidateAll sets under
 * the lock and executeBindings clears.
 */
package com.dorlelio.easyreader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorlelio.easyreader.R;

public class ActivityIntroSignupOpenidBindingImpl extends ActivityIntroSignupOpenidBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Only the image and the cancel button are found by id, at slots 2 and 3. Slots 0 and 1
        // are found by their layout tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.imageView2, 2);
        sViewsWithIds.put(R.id.buttonIntroSignupCancel, 3);
    }
    // views
    @NonNull
    private final android.widget.ScrollView scrollViewRoot;

    public ActivityIntroSignupOpenidBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // An array of 4 covers slots 0 to 3, the highest of which is the cancel button at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityIntroSignupOpenidBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cast order follows the superclass constructor: the button from slot 3, then the
        // image from 2, then the row from 1.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        // Removes the tag that let mapBindings locate this row.
        this.linearLayoutIntroSignin.setTag(null);
        this.scrollViewRoot = (android.widget.ScrollView) bindings[0];
        this.scrollViewRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Marks the single pending bind, which requestRebind then schedules.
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this binding never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to evaluate, so running the bindings only clears the
            // pending flag.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
