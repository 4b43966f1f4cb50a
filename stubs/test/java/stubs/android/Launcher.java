// Stands in for the home screen's launch of the app and the activity manager that follows it: the manifest's launcher
// activity is started, each activity the app then starts in its own package is brought up in its task (launch modes and
// intent flags as Android reads them), and a finished activity gives way to the one below, with its result if it was asked for one.
package stubs.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

public final class Launcher {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>(); // the task, front last
    private final Map<Activity, Request> forResult = new HashMap<>(); // started for a result: by whom, with which request code
    private ActivityController<? extends Activity> front;
    /** What the app started outside itself (a browser, a share sheet...), in order. */
    public final List<Intent> elsewhere = new ArrayList<>();

    private record Request(Activity caller, int code) {}

    /** Launches the app and runs its main looper (background threads keep running) until the front activity satisfies until, or timeout. */
    public Activity launch(Predicate<Activity> until, Duration timeout) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no launcher activity in the manifest");
        return launch(launch, until, timeout);
    }

    /** Starts the app with intent, as another app does (a VIEW or SEND to one of its activities), and runs it as launch does. */
    public Activity launch(Intent intent, Predicate<Activity> until, Duration timeout) throws Exception {
        // With native graphics, frames come at the display's pace as the clock advances; unpaused, each vsync advances the
        // clock itself, and a splash screen kept on screen (its pre-draw listener cancelling every draw) never lets the looper idle.
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) ShadowChoreographer.setPaused(true);
        bringUp(intent);
        return runUntil(until, timeout);
    }

    public Activity runUntil(Predicate<Activity> until, Duration timeout) throws Exception {
        long end = System.nanoTime() + timeout.toNanos();
        while (!until.test(front.get())) {
            if (System.nanoTime() > end) return front.get();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Application app = RuntimeEnvironment.getApplication();
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                ResolveInfo to = app.getPackageManager().resolveActivity(next, 0);
                if (to != null && to.activityInfo.packageName.equals(app.getPackageName())) next.setClassName(app, to.activityInfo.name);
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack))
                if (c != front && c.get().isFinishing()) {
                    stack.remove(c);
                    c.destroy();
                }
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                bringUp(next);
            } else if (next != null) {
                elsewhere.add(next);
            } else if (front.get().isFinishing() && stack.size() > 1) {
                ActivityController<? extends Activity> done = front;
                front.pause();
                stack.remove(done);
                front = stack.get(stack.size() - 1);
                front.restart();
                Request r = forResult.remove(done.get());
                if (r != null && r.caller == front.get())
                    Shadows.shadowOf(front.get()).callOnActivityResult(r.code, Shadows.shadowOf(done.get()).getResultCode(), Shadows.shadowOf(done.get()).getResultIntent());
                front.resume();
                done.stop().destroy();
            }
        }
        return front.get();
    }

    /** As the activity manager: a singleTask activity, or one asked for with CLEAR_TOP, REORDER_TO_FRONT or SINGLE_TOP, that is
     *  in the task already gets the intent through onNewIntent; NEW_TASK with CLEAR_TASK empties the task first. */
    @SuppressWarnings("unchecked")
    private void bringUp(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        int flags = intent.getFlags();
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0;
        boolean singleTop = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        boolean reorder = (flags & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0;
        ActivityController<? extends Activity> last = front, existing = null;
        for (ActivityController<? extends Activity> c : stack) if (c.get().getClass() == type && !c.get().isFinishing()) existing = c;
        boolean reuse = existing != null && !clearTask && (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE || reorder
                || ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && singleTop) || (existing == last && singleTop));
        ShadowActivity.IntentForResult request = last == null ? null : Shadows.shadowOf(last.get()).peekNextStartedActivityForResult();
        if (request != null && request.intent.filterEquals(intent)) Shadows.shadowOf(last.get()).getNextStartedActivityForResult();
        else request = null;
        if (last != null) last.pause();
        List<ActivityController<? extends Activity>> gone = new ArrayList<>();
        if (reuse) {
            if (reorder && info.launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
                stack.remove(existing);
                stack.add(existing);
            } else {
                gone.addAll(stack.subList(stack.indexOf(existing) + 1, stack.size()));
            }
            front = existing;
            front.newIntent(intent);
            if (existing != last) front.restart();
            front.resume();
        } else {
            front = Robolectric.buildActivity(type, intent);
            if (request != null) forResult.put(front.get(), new Request(last.get(), request.requestCode));
            stack.add(front);
            front.setup();
            if (clearTask) gone.addAll(stack.subList(0, stack.size() - 1));
        }
        if (last != null && last != front && last.get().isFinishing() && !gone.contains(last)) gone.add(last);
        stack.removeAll(gone);
        if (last != null && last != front) last.stop();
        for (ActivityController<? extends Activity> c : gone) c.destroy();
    }

    /** The service manager's part of bindService: a bind to the app's service is answered with the binder of a created instance. */
    public static <S extends android.app.Service> S bindable(Class<S> type) {
        org.robolectric.android.controller.ServiceController<S> service = Robolectric.buildService(type);
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), type);
        // answered before onCreate: a bind that an earlier test's late reader work makes while this service is created gets the binder too
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(bind.getComponent(), service.get().onBind(bind));
        return service.create().get();
    }

    /** The system announces the device's default network to the callbacks the app registered (Robolectric does not). */
    public static void networkUp() {
        android.net.ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class);
        for (android.net.ConnectivityManager.NetworkCallback c : Shadows.shadowOf(cm).getNetworkCallbacks()) c.onAvailable(cm.getActiveNetwork());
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
