/*
 * Shows the text settings layout as a cancelable dialog without a title bar, wiring its controls
 * through a TextSettingsController.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.dorlelio.easyreader.R;

public class TextSettingsTabletDialogFragment extends DialogFragment {

    private TextSettingsController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_text_settings, container);
        controller = new TextSettingsController(view);
        controller.bindViews();

        // Window features must be requested before the dialog's content is set, so this happens
        // while the view is still being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);
        return view;
    }
}
