/*
 * Entry point for shared or opened files that decides where an incoming intent goes and then
 * closes itself. forwardIntent runs on the first intent and on every later one, imports the book
 * only when the read grant is present and the persistable grant is absent, then sends the same
 * intent either to MainActivity with the injected dependencies or to SplashActivity. The injected
 * fields must be set before onCreate reaches forwardIntent, because it reads sessionModel and
 * passes the others on.
 */
package com.dorlelio.easyreader.ui.import_content;

import android.content.Intent;
import android.os.Bundle;

import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.splash.SplashActivity;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.FileUtils;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;

import javax.inject.Inject;

public class ImportContentActivity extends BaseActivity {

	@Inject PersistentStorageModel persistentStorageModel;
	@Inject SessionModel sessionModel;
	@Inject BookshelfCoreThread bookshelfCoreThread;
	@Inject ThreadReaderAPI threadReaderAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		forwardIntent(getIntent());
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent rather than the one that first
		// started the activity.
		setIntent(intent);
		forwardIntent(intent);
	}

	private void forwardIntent(Intent intent) {
		// User logged in && init done
		final boolean isLoggedInAndWorking =
				DolphinID.isLoggedIn(this.getApplicationContext(), DolphinID.SERVICE_EASYREADER_ID).getStatus() == DolphinID.TokenUtils.Status.TokenVerified &&
						sessionModel.isInitDone();

		// Check if read permission on the shared file was granted
		final boolean importBook = (intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) == Intent.FLAG_GRANT_READ_URI_PERMISSION;

		// Skip the import when a persistable URI permission was granted
		final boolean userWantsSkipImport = (intent.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) == Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION;

		// User did import book
		if (importBook && !userWantsSkipImport) {
			// Reached only when the read-grant flag is set and the persistable-grant flag is
			// clear. Flags holding just READ import the file, while READ plus PERSISTABLE skip the
			// import and forward the intent as it is.
			FileUtils.ImportFileResult importFileResult = FileUtils.INSTANCE.importBookFile(intent, this);
			if (importFileResult != null) {
				// The result travels on the same intent that is forwarded below, so the next
				// screen can read it under this key. A null result adds no extra.
				intent.putExtra("file_import_result", importFileResult);
			}
		}


		// The login state was captured before the import, so importing a file cannot change which
		// screen receives the intent.
		if (isLoggedInAndWorking) {
			MainActivity.start(this, persistentStorageModel, sessionModel, bookshelfCoreThread, threadReaderAPI, intent);
		} else {
			SplashActivity.start(this, intent);
		}

		// Finishing right after starting the next screen removes this activity, so backing out of
		// that screen does not return here.
		finish();
	}

	@Override
	public void injectToDagger() {
		Injector.get().inject(this);
    }
}
