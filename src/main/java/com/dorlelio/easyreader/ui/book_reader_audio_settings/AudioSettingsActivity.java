/*
 * Hosts AudioSettingsFragment inside a toolbar layout with an up arrow; the activity holds no
 * state of its own and only places the fragment when it is created.
 */
package com.dorlelio.easyreader.ui.book_reader_audio_settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.base.activities.BaseActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.MultipleActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ProvideUpArrowActivityHelper;
import com.dorlelio.easyreader.ui.base.activities.ToolbarActivityHelper;
import com.dorlelio.easyreader.ui.book_reader.controller.NotificationUtils;

public class AudioSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new fragment replaces the current one on every onCreate, including recreation after a
        // configuration change.
        replaceFragment(AudioSettingsFragment.newInstance());
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AudioSettingsActivity.class));
        // Opening the screen also cancels the app's notification, after the intent has been sent.
        NotificationUtils.cancelNotification(context);
    }

    @Override
    protected BaseActivityHelper baseActivityHelper() {
        return new MultipleActivityHelper(new ToolbarActivityHelper(R.layout.activity_audio_settings),
                new ProvideUpArrowActivityHelper());
    }
}
