/*
 * Material switch whose checked state can change, by code or by state restore, without calling the
 * registered change listener.
 */
package com.dorlelio.easyreader.extensions;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.google.android.material.materialswitch.MaterialSwitch;

public class MaterialSwitchSilent extends MaterialSwitch {
    /**
     * Kept so the listener can be attached again after it is temporarily removed.
     */
    private OnCheckedChangeListener listener;

    public MaterialSwitchSilent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.setOnCheckedChangeListener(null);
        super.onRestoreInstanceState(state);
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Uses the same remove, set, reattach sequence as state restore, so the listener does not see
     * this change.
     */
    public void setCheckedSilent (boolean checked) {
        super.setOnCheckedChangeListener(null);
        super.setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }

}
