/*
 * Wraps SwitchCompat so its checked state can change without reaching the checked-change listener.
 * The listener is kept in a field, detached while state is restored or setCheckedSilent runs, then
 * attached again.
 */
package com.dorlelio.easyreader.extensions;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchCompatSilent extends SwitchCompat
{
    /**
     * Last listener passed in; it is what gets reattached after each silent change.
     */
    private OnCheckedChangeListener listener;

    public SwitchCompatSilent(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener)
    {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Restoring saved state can change the checked value, so the listener is removed first and
        // that restore does not reach it.
        super.setOnCheckedChangeListener(null);
        super.onRestoreInstanceState(state);
        super.setOnCheckedChangeListener(this.listener);
    }

    public void setCheckedSilent(boolean isChecked) {
        super.setOnCheckedChangeListener(null);
        super.setChecked(isChecked);
        super.setOnCheckedChangeListener(this.listener);
    }
}
