// Stands in for the home screen's launch of the app and the activity manager that follows it: the manifest's launcher
// activity is started, and each activity the app then starts in its own package is brought up in front of the last.
package stubs.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowChoreographer;

public final class Launcher {
    private ActivityController<? extends Activity> front;

    /** Launches the app and runs its main looper (background threads keep running) until the front activity satisfies until, or timeout. */
    public Activity launch(Predicate<Activity> until, Duration timeout) throws Exception {
        // With native graphics, frames come at the display's pace as the clock advances; unpaused, each vsync advances the
        // clock itself, and a splash screen kept on screen (its pre-draw listener cancelling every draw) never lets the looper idle.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no launcher activity in the manifest");
        bringUp(launch);
        return runUntil(until, timeout);
    }

    public Activity runUntil(Predicate<Activity> until, Duration timeout) throws Exception {
        long end = System.nanoTime() + timeout.toNanos();
        while (!until.test(front.get())) {
            if (System.nanoTime() > end) return front.get();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                bringUp(next);
            }
        }
        return front.get();
    }

    @SuppressWarnings("unchecked")
    private void bringUp(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> last = front;
        front = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        if (last != null) last.pause();
        front.setup();
        if (last != null) {
            last.stop();
            if (last.get().isFinishing() || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) last.destroy();
        }
    }

    /** The texts of the shown TextViews under view, in drawing order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
    }
}
