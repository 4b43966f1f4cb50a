package com.dorlelio.easyreader.ui.no_internet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.splash.SplashActivity;

/**
 * Shown in place of the splash screen when the first account could not be registered. Its only
 * action starts the app again from the splash screen.
 */
public class NoInternet extends BaseActivity {

    /**
     * The calling activity is finished, so back from this screen leaves the app.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, NoInternet.class));
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.close_message_activity);
        TextView titleTextView = findViewById(R.id.unsupported_title_text);
        Button retryButton = findViewById(R.id.unsupported_close_button);
        titleTextView.setText(R.string.general_connection_issue_msg);
        retryButton.setText(R.string.general_login_try_again);
        retryButton.setOnClickListener(v -> {
            SplashActivity.start(this);
            finish();
        });
    }
}
