/*
 * Robolectric tests for the launcher screen reached through Host.launch: it must be Activity_merge
 * with no action bar, must ask for storage access on first start, and must route its start,
 * settings and share buttons. Results are read from the activity's shadow, which records requested
 * permissions and started intents.
 */
package beauty.cam.mobile.number.locator.Activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import beauty.cam.mobile.number.locator.Host;
import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.Util.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test launches afresh, so every one sees the first-start state.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void startButtonOpensHome() throws Exception {
        Activity launcher = Host.launch();
        assertEquals(Activity_merge.class, launcher.getClass());
        // A null support action bar shows the launcher runs without one.
        assertNull(((AppCompatActivity) launcher).getSupportActionBar());
        launcher.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartAsksForStorage() throws Exception {
        Activity launcher = Host.launch();
        // Storage is asked for with code 1, read then write, in a single request.
        assertEquals(1, shadowOf(launcher).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"},
                shadowOf(launcher).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void settingsAndShareButtons() throws Exception {
        Activity launcher = Host.launch();
        launcher.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        launcher.findViewById(R.id.btn_shareapp).performClick();
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share App", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The text is not on the chooser itself but on the send intent wrapped in its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppInfo.createdBy, share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
