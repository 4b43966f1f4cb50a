package com.dorlelio.easyreader.ui.deep_link;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.splash.SplashActivity;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import javax.inject.Inject;

/**
 * Has no screen of its own. It stores the invite code of a deep link
 * (easyreader://invite?invite_code=CODE) in the session, so MainActivity.onResume starts the
 * invite-code login, then goes on to the app and finishes.
 */
public class DeepLinkActivity extends BaseActivity {
    public static final String INVITE_CODE_PARAMETER = "invite_code";

    @Inject SessionModel sessionModel;
    @Inject BookshelfCoreThread bookshelfCoreThread;
    @Inject ThreadReaderAPI threadReaderAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handleDeepLink(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleDeepLink(intent);
    }

    private void handleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        String inviteCode = uri != null ? uri.getQueryParameter(INVITE_CODE_PARAMETER) : null;
        if (inviteCode != null && !inviteCode.trim().isEmpty()) {
            sessionModel.setInviteCode(inviteCode.trim());
            sessionModel.setLaunchInviteCodeFlow(true);
        }

        // Same test as ImportContentActivity. The link itself is not passed on: MainActivity would
        // take a VIEW intent for a file to import.
        final boolean isLoggedInAndWorking =
                DolphinID.isLoggedIn(this.getApplicationContext(), DolphinID.SERVICE_EASYREADER_ID).getStatus() == DolphinID.TokenUtils.Status.TokenVerified &&
                        sessionModel.isInitDone();
        if (isLoggedInAndWorking) {
            MainActivity.start(this, persistentStorageModel, sessionModel, bookshelfCoreThread, threadReaderAPI);
        } else {
            SplashActivity.start(this);
        }
        finish();
    }

    @Override
    public void injectToDagger() {
        Injector.get().inject(this);
    }
}
