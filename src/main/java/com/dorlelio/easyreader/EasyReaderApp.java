/*
 * Holds process-wide state for the app. On startup it applies dynamic colors, initializes the
 * Injector, stores the application context and registers activity lifecycle callbacks that keep
 * static flags and the current MainActivity up to date. From Android N it also tracks whether a
 * default network is available. Other code reads this state through the static getters, and
 * getAppContext and runOnMainThread both need onCreate to have run first.
 */
package com.dorlelio.easyreader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.google.android.material.color.DynamicColors;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dorlelio.easyreader.dagger2.Injector;
import com.dorlelio.easyreader.service.ForegroundService;
import com.dorlelio.easyreader.ui.book_meta_info.BookInformationActivity;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.utils.SDKUtils;
import com.dorlelio.easyreader.utils.Utils;
import com.dorlelio.easyreader.utils.application.ActivityLifecycleCallbackImpl;

public class EasyReaderApp extends Application {

    /**
     * Stored in onCreate and null until then, so runOnMainThread needs onCreate to have run.
     */
    private static Context context;
    private static boolean isMainActivityRunning = false;
    private static boolean isBookInformationActivityRunning = false;
    private static boolean isActivityVisible = false;
    /**
     * Becomes true when the tracked MainActivity instance is destroyed; no code here sets it back
     * to false.
     */
    private static boolean isMainActivityDestroyed = false;
    private static MainActivity mainActivity = null;

    private static ForegroundService foregroundService = null;

    /**
     * Written from ConnectivityManager callbacks, which run off the main thread, and volatile so
     * readers on any thread see the latest write.
     */
    public volatile static boolean isOnline = false;

    @Override
    public void onCreate() {
        super.onCreate();

        DynamicColors.applyToActivitiesIfAvailable(this);

        Injector.initialize(this);
        this.context = getApplicationContext();

        // Tracks which activities are created, visible and running
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbackImpl() {
            @Override
            public void onActivityCreated(Activity activityInstance, Bundle savedInstanceState) {
                if (activityInstance instanceof MainActivity) {
                    mainActivity = (MainActivity) activityInstance;
                }
                // Every created activity overwrites this flag, so creating any other activity sets
                // it false even while BookInformationActivity is still open.
                isBookInformationActivityRunning = activityInstance instanceof BookInformationActivity;
            }

            @Override
            public void onActivityResumed(Activity activityInstance) {
                // Only the most recently resumed activity counts: resuming any other activity sets
                // both flags false, while pausing leaves them unchanged.
                isMainActivityRunning = activityInstance instanceof MainActivity;
                isBookInformationActivityRunning = activityInstance instanceof BookInformationActivity;
                isActivityVisible = true;
            }

            @Override
            public void onActivityStopped(Activity activityInstance) {
                // The AND keeps the current value unless the stopped activity is
                // BookInformationActivity, so stopping any other activity never changes the flag.
                isBookInformationActivityRunning = isBookInformationActivityRunning && !(activityInstance instanceof BookInformationActivity);
            }

            @Override
            public void onActivityPaused(Activity activityInstance) {
                isActivityVisible = false;
            }

            @Override
            public void onActivityDestroyed(Activity activityInstance) {
                // Compares by reference so that destroying an older MainActivity, after a newer
                // one was created and stored, does not clear the newer reference.
                if (activityInstance == mainActivity) {
                    isMainActivityDestroyed = true;
                    mainActivity = null;
                }
            }
        });

        // The WebView call is available from KitKat on; web-contents debugging is turned on only
        // when both checks pass.
        if (SDKUtils.isOrAboveAPI(Build.VERSION_CODES.KITKAT) && Utils.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution();

        // registerDefaultNetworkCallback exists from Android N; below that no callback is
        // registered, so isOnline keeps its initial false.
        if(SDKUtils.isOrAboveAPI(Build.VERSION_CODES.N)){
            ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            connectivityManager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback(){
                @Override
                public void onAvailable(@NonNull Network network) {
                    super.onAvailable(network);
                    isOnline = true;
                }

                @Override
                public void onLost(@NonNull Network network) {
                    super.onLost(network);
                    isOnline = false;
                }
            });
        }
    }
    
    public static Context getAppContext(){
        return EasyReaderApp.context;
    }

    public static boolean isMainActivityRunning() {
        return isMainActivityRunning;
    }

    public static boolean isBookInformationActivityRunning() {
        return isBookInformationActivityRunning;
    }

    public static boolean isActivityVisible() {
        return isActivityVisible;
    }

    public static boolean isIsMainActivityDestroyed() {
        return isMainActivityDestroyed;
    }

    /**
     * @return null or the instance of the active MainActivity.
     */
    public static MainActivity getMainActivity() {
        return mainActivity;
    }

    public static boolean isMainActivityRunningWithReader() {
        // Reads the field once so the null check and the call use the same instance, even if
        // onActivityDestroyed clears the field in between.
        MainActivity activity = mainActivity;
        return activity != null && activity.isReaderServiceRunning();
    }

    public static void setForegroundService(ForegroundService service) {
        foregroundService = service;
    }

    public static boolean isForegroundServiceRunningWithReader() {
        ForegroundService service = foregroundService;
        return service != null && service.isReaderServiceInitiated();
    }

    /**
     * A thread without a Looper gets null from myLooper, so the result is false for it.
     */
    public static boolean isRunningOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnMainThread(Runnable runnable) {
        // Always posts, so the runnable runs later on the main thread even when the caller is
        // already on it.
        new Handler(getAppContext().getMainLooper()).post(runnable);
    }
}
