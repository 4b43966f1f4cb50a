/*
 * Runs the app's launch screen. It picks the account servers, makes sure a basic account exists,
 * migrates stored data and starts the voice list download, then either runs the full init or
 * reuses the existing one. In both cases a FinishedInitEvent comes back over the EventBus, onEvent
 * holds the splash until at least one second has passed since the activity was created, and then
 * hands the launching intent to SplashController. The session, persistent storage and init service
 * are shared with the rest of the app through injected fields.
 */
package com.dorlelio.easyreader.ui.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.splashscreen.SplashScreen;

import com.dorlelio.easyreader.EasyReaderApp;
import com.dorlelio.easyreader.R;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.eventbus.EventBus;
import com.dorlelio.easyreader.model.book_reader_audio_settings.PaidVoice;
import com.dorlelio.easyreader.model.book_reader_audio_settings.VoiceResponse;
import com.dorlelio.easyreader.model.persistent.PersistentStorageModel;
import com.dorlelio.easyreader.model.session.SessionModel;
import com.dorlelio.easyreader.service.ExternalResourceService;
import com.dorlelio.easyreader.service.bookshelf_library.BookshelfCoreThread;
import com.dorlelio.easyreader.service.bookshelf_library.InitService;
import com.dorlelio.easyreader.ui.base.activities.BaseActivity;
import com.dorlelio.easyreader.ui.no_internet.NoInternet;
import com.dorlelio.easyreader.ui.splash.controller.SplashController;
import com.dorlelio.easyreader.ui.splash.events.FinishedInitEvent;
import com.dorlelio.easyreader.utils.CPStats;
import com.dorlelio.easyreader.utils.Constants;
import com.dorlelio.easyreader.utils.DolphinID;
import com.dorlelio.easyreader.utils.DownloadUtils;
import com.dorlelio.easyreader.utils.FileUtils;
import com.dorlelio.easyreader.utils.ReportError;
import com.dorlelio.easyreader.utils.ThreadReaderAPI;
import com.dorlelio.easyreader.utils.Utils;
import com.dorlelio.easyreader.utils.singleton.AnalyticsSingleton;

import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Set when the instance is constructed; onEvent measures the one-second minimum from here.
     */
    private long createdTime = System.currentTimeMillis();
    private Intent extraIntent = null;
    private Boolean showInternetError = false;

    private SplashController controller;

    @Inject
    InitService initService;

    @Inject
    PersistentStorageModel persistentStorageModel;

    @Inject
    SessionModel sessionModel;

    @Inject
    BookshelfCoreThread bookshelfCoreThread;

    @Inject
    ThreadReaderAPI threadReaderAPI;

    @Inject
    ExternalResourceService externalResourceService;

    /**
     * The one-argument form passes null as the extra intent.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extra) {
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TASK with NEW_TASK makes this activity the root of a fresh task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        Utils.mergeIntents(intent, extra);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);

        super.onCreate(savedInstanceState);

        // The condition always returns true, so the system splash stays drawn for as long as this
        // activity is shown.
        splashScreen.setKeepOnScreenCondition(() -> true);

        if (DolphinID.isLoggedInWithPremium(this)) {
            persistentStorageModel.setCustomTextsFreemiumCounter(DolphinID.getID(this), 0);
            persistentStorageModel.setImportedBooksFreemiumCounter(DolphinID.getID(this), 0);
        }

        // The stored environment value is used as an index into both server arrays, so it must be
        // in range for each of them.
        DolphinID.setServer(Constants.Server.INSTANCE.getDOLPHINID_SERVERS()[persistentStorageModel.getServerEnvironment()]);
        CPStats.setServer(Constants.Server.INSTANCE.getCPSTATS_SERVERS()[persistentStorageModel.getServerEnvironment()]);

        // If the app has run before, and is not waking up from being terminated, go straight to the MainActivity
        boolean needsInit = true;
        if (sessionModel.isInitDone() && initService.isBookshelfCoreThreadAlive()) {
            if (EasyReaderApp.isMainActivityRunning() && !EasyReaderApp.isIsMainActivityDestroyed()) {
                // Returns before the EventBus registration and the controller are set up, so
                // nothing else in this activity runs.
                finish();
                return;
            }
            needsInit = false;
        }

        extraIntent = getIntent();

        setContentView(R.layout.activity_splash);
        // Must come before launch: with needsInit false, launch posts FinishedInitEvent straight
        // away, and onEvent only receives it if this activity is already registered.
        EventBus.register(this);

        FileUtils.INSTANCE.splashScreenTransferFiles(this);

        // Initialize a controller to separate the logic from View
        controller = new SplashController(this,
                persistentStorageModel,
                sessionModel,
                bookshelfCoreThread,
                threadReaderAPI);

        // If the user is not already registered or logged in then do it now and then switch to basic account
        if (DolphinID.getBasicAccountID(this).isEmpty() &&
                DolphinID.getID(this).isEmpty()) {
            boolean finalNeedsInit = needsInit;
            // Asynchronous network registration. On failure, NoInternet starts and launch is never
            // called, so this path posts no FinishedInitEvent.
            DolphinID.API.registerBasic(this, response -> {
                if (response != null && response.isSuccessful()) {
                    persistentStorageModel.setShowWelcome(true);
                    DolphinID.switchToBasicAccount(this);
                    persistentStorageModel.migratePersistentStorage(sessionModel);
                    migrateBookmarks(SplashActivity.this);
                    callVoiceLists();
                    launch(finalNeedsInit);
                } else {
                    NoInternet.start(this);
                }
                return null;
            });
        } else if (DolphinID.getID(this).isEmpty()){
            DolphinID.switchToBasicAccount(this);
            persistentStorageModel.migratePersistentStorage(sessionModel);
            migrateBookmarks(SplashActivity.this);
            callVoiceLists();
            launch(needsInit);
        } else {
            persistentStorageModel.migratePersistentStorage(sessionModel);
            migrateBookmarks(SplashActivity.this);
            callVoiceLists();
            launch(needsInit);
        }
    }

    /**
     * When init is skipped, the event is posted here directly so that the same onEvent path
     * finishes the splash.
     */
    private void launch(boolean needsInit) {
        if (needsInit) {
            initAndFlagForOutOfStorageDialog();
        } else {
            EventBus.post(new FinishedInitEvent());
        }
    }

    private void initAndFlagForOutOfStorageDialog() {
        // The free-space result is stored in the session before init starts, so later screens can
        // read it.
        sessionModel.setShowOutOfStorageDialog(DownloadUtils.INSTANCE.isThereNotEnoughSpace(this));
        init();
    }

    private void init() {
        initService.init(this);

        ReportError.INSTANCE.logKeyValuePairToCrashlytics("DEBUG", Utils.isDebuggable());

        AnalyticsSingleton.INSTANCE.logAppStart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.unregister(this);
    }

    @Subscribe
    public void onEvent(FinishedInitEvent event) {
        try {
            // Ensure to display splash screen at least one second.
            long timeToSleep = 1000 - (System.currentTimeMillis() - createdTime);
            if (timeToSleep < 0) {
                timeToSleep = 0;
            }
            // On the main thread, the call is posted with a delay instead of sleeping, so the UI
            // thread is not blocked. On any other thread, that thread sleeps and then calls the
            // controller itself.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> controller.onFinishedInitEvent(extraIntent), timeToSleep);
                return;
            }
            Thread.sleep(timeToSleep);
        } catch (InterruptedException e) {
            // An interrupted sleep falls through to the call below, so the controller is still
            // notified, only early.
            e.printStackTrace();
        }
        controller.onFinishedInitEvent(extraIntent);
    }

    // Bookmark migration
    void migrateBookmarks(Context context) {
        String[] fileNames = {"bookmarks", "ds_bookmarks", "recents"};
        for (String fileNameOld : fileNames) {
            String fileNoOld = FileUtils.getFileStatic(context, fileNameOld);
            if (!fileNoOld.isEmpty()) {
                String fileNoNew = fileNoOld + "_" + DolphinID.getID(context);
                FileUtils.renameFileStatic(fileNoOld, fileNoNew);
            }
        }
    }

    private void callVoiceLists(){
        // The request runs on the io scheduler and its results are delivered on the main thread.
        // Launch does not wait for it, so the splash can finish before the voices arrive.
        externalResourceService.getVoices()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onVoicesFromJSONCompleted,
                        this::onVoicesError);
    }

    private void onVoicesFromJSONCompleted(VoiceResponse response){
        externalResourceService.getVoices().unsubscribeOn(Schedulers.io());
        Log.v(TAG,String.format("Voices from JSON completed: %d", response.getVoice().size()));
        List<PaidVoice> _response = response.getVoice();
        // Sorts the voice list by language before the loop fills in the full URLs and the result
        // is cached.
        response.getVoice().sort(Comparator.comparing(PaidVoice::getLanguage));

        for (PaidVoice voice : _response) {
            // Each full URL is the base URL with the relative path appended. For example, base B
            // and path v.dat give Bv.dat.
            voice.setUrl_dat_full(response.getBaseurl() + voice.getUrl_dat());
            voice.setUrl_hdr_full(response.getBaseurl() + voice.getUrl_hdr());
        }
        persistentStorageModel.setRemoteVoicesCached(_response);
    }

    private void onVoicesError(Throwable e){
        // Only logs the error; the cached voice list is left unchanged.
        Log.e(TAG, "error on downloading a description:", e);
    }

    // Dependency injection
    @Override
    public void injectToDagger() {
        // onCreate reads the injected fields right after super.onCreate, so they must already be
        // filled by then.
        Injector.get().inject(this);
    }
}
