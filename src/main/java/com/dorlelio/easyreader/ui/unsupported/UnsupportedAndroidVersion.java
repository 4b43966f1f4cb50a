/*
 * Shows a message screen stating that the device's Android release is not supported, with a button
 * that closes the app.
 */
package com.dorlelio.easyreader.ui.unsupported;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;

public class UnsupportedAndroidVersion extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.close_message_activity);
        TextView titleTextView = findViewById(R.id.unsupported_title_text);
        Button closeButton = findViewById(R.id.unsupported_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this activity and also removes its task from the recent-apps list,
                // rather than only returning to a previous screen.
                finishAndRemoveTask();
            }
        });
        // The title is built at runtime from the platform release string, so the message names
        // whatever version the device is running.
        titleTextView.setText("Android " + Build.VERSION.RELEASE + " is not supported by Dolphin EasyReader");
    }
}
