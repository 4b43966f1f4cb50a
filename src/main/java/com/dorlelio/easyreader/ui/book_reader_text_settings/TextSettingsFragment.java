/*
 * Shows the text settings screen and logs which display settings changed while it was open.
 * onCreateView builds the layout through the base helpers, gives the view to a
 * TextSettingsController that binds its controls, and marks the session as having opened the
 * settings. onStart takes a snapshot of zoom, margin, line spacing, letter spacing and font from
 * storage. onDestroy compares each snapshot value with storage and logs a setting event for each
 * one that differs.
 */
package com.dorlelio.easyreader.ui.book_reader_text_settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.persistent.readersettings.ReaderSettingsStorage;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragment;
import com.dorlelio.easyreader.ui.base.fragments.BaseFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.LayoutFragmentHelper;
import com.dorlelio.easyreader.ui.base.fragments.MultipleFragmentHelper;
import com.dorlelio.easyreader.utils.StatsLogger;

import javax.inject.Inject;

public class TextSettingsFragment extends BaseFragment {
    public static final String TAG = "TextSettingsFragment";

    /**
     * Filled by injectToDagger; both must be set before onCreateView and onStart read them.
     */
    @Inject
    ReaderSettingsStorage settingsStorage;
    @Inject
    SessionModel sessionModel;

    private TextSettingsController controller;

    /**
     * Snapshot values set in onStart and compared with storage in onDestroy.
     */
    private int zoom;
    private int margin;
    private int lineHeight;
    private int letterSpacing;
    private String textFont;
    private int wordSpacing;

    public static TextSettingsFragment newInstance() {
        return new TextSettingsFragment();
    }

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }

    @Override
    protected BaseFragmentHelper getBaseFragmentHelper() {
        return new MultipleFragmentHelper(
                new LayoutFragmentHelper(R.layout.fragment_text_settings)
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new controller is made for each created view, so its bindings follow the current view
        // rather than an earlier one.
        controller = new TextSettingsController(view);
        controller.bindViews();

        sessionModel.setWasFullTextOrAudioSettingsOpened(true);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The snapshot is retaken on every start, so only changes made since the most recent
        // onStart are logged.
        zoom = settingsStorage.getTextSizeValue();
        margin = settingsStorage.getMarginValue();
        lineHeight = settingsStorage.getLineSpacingValue();
        letterSpacing = settingsStorage.getLetterSpacingValue();
        textFont = settingsStorage.getFontValue();
    }

    @Override
    public void onDestroy() {
        // Example: a zoom snapshot of 100 and a stored 120 logs the zoom setting with the string
        // "120". Equal values log nothing.
        if (zoom != settingsStorage.getTextSizeValue()) {
            StatsLogger.Companion.getInstance().logSetting(StatsLogger.CamiSettingCategory.INSTANCE.getDisplay(), StatsLogger.CamiSetting.INSTANCE.getDisplayZoom(), "" + settingsStorage.getTextSizeValue());
        }

        if (margin != settingsStorage.getMarginValue()) {
            StatsLogger.Companion.getInstance().logSetting(StatsLogger.CamiSettingCategory.INSTANCE.getDisplay(), StatsLogger.CamiSetting.INSTANCE.getDisplayMargin(), "" + settingsStorage.getMarginValue());
        }

        if (lineHeight != settingsStorage.getLineSpacingValue()) {
            StatsLogger.Companion.getInstance().logSetting(StatsLogger.CamiSettingCategory.INSTANCE.getDisplay(), StatsLogger.CamiSetting.INSTANCE.getDisplayLineHeight(), "" + settingsStorage.getLineSpacingValue());
        }

        if (letterSpacing != settingsStorage.getLetterSpacingValue()) {
            StatsLogger.Companion.getInstance().logSetting(StatsLogger.CamiSettingCategory.INSTANCE.getDisplay(), StatsLogger.CamiSetting.INSTANCE.getDisplaySpacing(), "" + settingsStorage.getLetterSpacingValue());
        }

        String newFont = settingsStorage.getFontValue();
        // Fonts are compared with equals and skipped when either value is null, so a change to or
        // from null is not logged.
        if (textFont != null && newFont != null && !textFont.equals(newFont)) {
            StatsLogger.Companion.getInstance().logSetting(StatsLogger.CamiSettingCategory.INSTANCE.getDisplay(), StatsLogger.CamiSetting.INSTANCE.getDisplayTextFont(), settingsStorage.getFontValue());
        }

        super.onDestroy();
    }
}
