/*
 * Starts activities and drives Robolectric's paused main looper on behalf of the tests. launch()
 * resolves the manifest's launcher intent and builds that activity through its full setup. until()
 * alternates looper idling with short real sleeps, so results that background threads post to the
 * main thread get delivered. seconds() advances the looper's clock instead, running delayed posts.
 */
package beauty.cam.mobile.number.locator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts screens and runs the paused main looper, as the host of the app under test. */
public final class Host {
    /** Starts the activity that the manifest's launcher intent resolves to, as Android does. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The launcher intent is handed to the activity, so it sees the same intent a home-screen
        // start would give it.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    /** The next screen the activity started, passing over the permission requests it made. */
    public static Intent nextStarted(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Permission requests show up as started activities with this action. They are consumed
        // and skipped, and null is returned when nothing else was started.
        while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(activity).getNextStartedActivity();
        }
        return intent;
    }

    /** Runs the main looper until background work (Volley, AsyncTask) has delivered. */
    public static void until(BooleanSupplier done) {
        // At most 200 rounds of 25 ms, about 5 s. Running out of rounds does not fail, so the
        // caller's following assertion is what reports the timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A last idle delivers anything posted during the final sleep. With a condition that is
        // already true, this is the only idle that runs, as CallPopupTest uses it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the posted delays (spinners of 2 s and the like) run out. */
    public static void seconds(int seconds) {
        // idleFor advances the paused looper's clock and runs every post falling due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
