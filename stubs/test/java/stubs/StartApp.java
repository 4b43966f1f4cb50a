// The start command: the local stand-in host, then the app from its launcher activity under Robolectric up to the home
// screen, whose shown texts are printed and whose picture is written to target/start-home.png.
package stubs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.dorlelio.easyreader.ui.main_drawer.MainActivity;
import com.dorlelio.easyreader.ui.mybooks.MyBooksFragment;
import com.dorlelio.easyreader.ui.welcome.WelcomeFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import stubs.android.Launcher;
import stubs.host.LocalHost;

public final class StartApp {
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(Run.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** MainActivity showing its home fragment: My Books, or Welcome for a new basic account. */
    public static boolean home(Activity a) {
        if (!(a instanceof MainActivity)) return false;
        for (Fragment f : ((MainActivity) a).getSupportFragmentManager().getFragments())
            if ((f instanceof MyBooksFragment || f instanceof WelcomeFragment) && f.isResumed()) return true;
        return false;
    }

    /** Run under Robolectric by main: the host starts in the device's process (its TLS with the same providers as the app's);
     *  the stored server environment is the local host (index 1). */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    public static class Run {
        @Test
        public void start() throws Exception {
            LocalHost host = LocalHost.start();
            System.out.println("local host on " + host.base);
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                    .edit().putInt("SERVER_ENVIRONMENT", 1).commit();
            Launcher launcher = new Launcher();
            Activity shown = launcher.launch(StartApp::home, Duration.ofSeconds(60));
            launcher.runUntil(a -> false, Duration.ofSeconds(2));
            System.out.println("screen: " + shown.getClass().getName() + (home(shown) ? " (home)" : " (home not reached)"));
            for (String text : Launcher.shownTexts(shown.getWindow().getDecorView())) System.out.println("  " + text);
            View decor = shown.getWindow().getDecorView();
            Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(picture));
            File png = new File("target", "start-home.png");
            png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getAbsolutePath());
            if (!home(shown)) throw new AssertionError("home screen not reached");
        }
    }
}
