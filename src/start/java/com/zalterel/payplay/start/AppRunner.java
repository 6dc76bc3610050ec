package com.zalterel.payplay.start;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import com.zalterel.payplay.http.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Dispatcher;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as Android would: starts the launcher activity, lets the clock
 * and the main looper run, and follows the activities the app starts and finishes, handing a
 * result back to the activity that asked for it.
 */
public class AppRunner {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Activities started for a result: the request, and the activity that waits for it. */
    private final Map<Activity, Object[]> callers = new HashMap<>();
    /** Intents for other apps (an installer, a viewer), in the order the app sent them. */
    public final List<Intent> sent = new ArrayList<>();

    /** Starts the activity the manifest names as the launcher. */
    public AppRunner launch() {
        // Frames come as the clock passes them, so an animation doesn't move the clock on by itself.
        ShadowChoreographer.setPaused(true);
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return this;
    }

    /** Lets the app run for the given time of its clock, in steps, following its navigation. */
    public AppRunner run(long millis) {
        Dispatcher http = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (long t = 0; t < millis; t += 50) {
            try {
                // Real time for the answers of the backend stand-in to arrive, however busy the
                // machine is: the calls in flight finish before the app's clock moves on.
                Thread.sleep(5);
                for (int i = 0; i < 2000 && http.runningCallsCount() > 0; i++) {
                    Thread.sleep(5);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
        return this;
    }

    /** The activities the app has open, bottom first. */
    public List<Activity> activities() {
        List<Activity> out = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) {
            out.add(c.get());
        }
        return out;
    }

    /** Answers an intent that the app sent to another app for a result, as that app would. */
    public AppRunner answer(Intent request, int resultCode, Intent data) {
        shadowOf(current()).receiveResult(request, resultCode, data);
        return run(500);
    }

    /** The activity on top. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Saves the screen of the activity on top as a PNG file. */
    public void screenshot(File file) throws IOException {
        View view = current().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !app.getPackageName().equals(next.getComponent().getPackageName())) {
                sent.add(next);
                if (!stack.isEmpty()) {
                    // Its entry in the log of starts for a result, which runs beside this one.
                    shadowOf(current()).getNextStartedActivityForResult();
                }
                continue;
            }
            Activity caller = current();
            // As in Android, CLEAR_TASK takes effect only together with NEW_TASK.
            int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            if ((next.getFlags() & clear) == clear) {
                caller = null;
                while (!stack.isEmpty()) {
                    stack.remove(stack.size() - 1).pause().stop().destroy();
                }
            } else if (!stack.isEmpty() && !current().isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            start(next);
            // The same start, as the instrumentation logged it with its request code.
            ShadowActivity.IntentForResult request = shadowOf(current()).getNextStartedActivityForResult();
            if (caller != null && request != null && request.requestCode >= 0) {
                callers.put(current(), new Object[]{next, caller});
            }
        }
        boolean popped = false;
        Object[] result = null;
        while (!stack.isEmpty() && current().isFinishing()) {
            ActivityController<? extends Activity> top = stack.remove(stack.size() - 1);
            top.pause().stop().destroy();
            Object[] waiting = callers.remove(top.get());
            if (waiting != null) {
                ShadowActivity finished = shadowOf(top.get());
                result = new Object[]{waiting[0], waiting[1], finished.getResultCode(), finished.getResultIntent()};
            }
            popped = true;
        }
        if (popped && !stack.isEmpty()) {
            ActivityController<? extends Activity> top = stack.get(stack.size() - 1).restart().start();
            if (result != null && result[1] == top.get()) {
                shadowOf(top.get()).receiveResult((Intent) result[0], (Integer) result[2], handedOver((Intent) result[3]));
            }
            top.resume();
        }
    }

    /** The intent as the other activity gets it: through a Parcel, as Android hands it over. */
    private static Intent handedOver(Intent intent) {
        if (intent == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            stack.add(Robolectric.buildActivity(type, handedOver(intent)).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("No activity " + component.getClassName(), e);
        }
    }
}
