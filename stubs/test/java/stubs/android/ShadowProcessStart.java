// Stands in for the step of Android's process start that Robolectric leaves out: the manifest's content
// providers (Firebase's init provider among them) are installed before Application.onCreate runs, and an
// uncaught exception on any thread is reported as Android's runtime reports it (the JVM has no default handler), Retrofit
// finds itself on Android (callbacks on the main thread),
// the app's native library directory is set (Robolectric leaves ApplicationInfo.nativeLibraryDir null), and StatFs
// reports the real free space of the data directory's disk (Robolectric's reports none); the local host's certificate is trusted;
// the process starts with a new event bus and no cached Dolphin ID user (Robolectric keeps statics from one test to the next),
// and the earlier process's Dolphin ID tokens are gone, so that its threads still running cannot cache their user here.
package stubs.android;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

@Implements(Application.class)
public class ShadowProcessStart extends ShadowApplication {
    private static Application previous;

    @Implementation
    @SuppressWarnings("unchecked")
    protected void onCreate() throws Exception {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler((thread, e) ->
                    android.util.Log.e("AndroidRuntime", "FATAL EXCEPTION: " + thread.getName(), e));
        }
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        if (previous != null) previous.getSharedPreferences(com.dorlelio.easyreader.utils.DolphinID.SETTINGS_TOKENS, 0).edit().clear().apply();
        previous = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        org.robolectric.util.ReflectionHelpers.setStaticField(com.dorlelio.easyreader.utils.DolphinID.class, "userIdCache", "");
        stubs.host.LocalHost.trustCertificate(); // the device trusts the local host's certificate, as one installed on it
        PlayBillingService.install(); // the device has the Play Store and its billing service
        Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
        String vm = System.getProperty("java.vm.name"); // Retrofit reads it once: on Android its callbacks run on the main thread
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, Application.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        if (app.getApplicationInfo().nativeLibraryDir == null) {
            java.io.File lib = new java.io.File(app.getApplicationInfo().dataDir, "lib");
            lib.mkdirs();
            app.getApplicationInfo().nativeLibraryDir = lib.getPath();
        }
        java.io.File data = new java.io.File(app.getApplicationInfo().dataDir);
        org.robolectric.shadows.ShadowStatFs.registerStats("/", (int) (data.getTotalSpace() / 4096),
                (int) (data.getFreeSpace() / 4096), (int) (data.getUsableSpace() / 4096));
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider((Class<android.content.ContentProvider>) Class.forName(provider.name))
                    .create(provider);
        }
    }
}
