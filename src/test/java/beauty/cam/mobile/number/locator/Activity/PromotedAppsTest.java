/*
 * Exercises the promoted-apps features of the launcher, the settings screen and their dialogs
 * under Robolectric. Before each test a local AdService is started and its baseUrl() is published
 * in the maksekure.base system property, ahead of any screen being built. Each test launches a
 * screen and pumps the main looper through Host until a list turns visible. It then reads the app
 * names back through the list's adapter and checks the requests the service recorded, filtered by
 * script name with requests(). Two tests overwrite the property with a one-answer HttpServer from
 * serving() to feed unsuccessful or incomplete replies. stopService clears the property and stops
 * the service after every test either way.
 */
package beauty.cam.mobile.number.locator.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import adservice.AdService;
import beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils.AdGridLoader;
import beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils.AdListLoader;
import beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils.AdsItem;
import beauty.cam.mobile.number.locator.R;
import beauty.cam.mobile.number.locator.Util.AppInfo;
import beauty.cam.mobile.number.locator.Host;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Launcher grid, trending and exit dialogs and the settings list, against the ad-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PromotedAppsTest {
    /**
     * The app's own package, expected as frompackagename in click reports and as packagename in
     * the install report.
     */
    private static final String PACKAGE = "beauty.cam.mobile.number.locator";
    private AdService service;

    @Before
    public void startService() throws Exception {
        // The service is built from stubs/server/adservice, a path relative to the working
        // directory the tests run in.
        service = new AdService(Path.of("stubs/server/adservice"), 0);
        // Set before any activity is built in the test. serving() overwrites it later in the tests
        // that need a faulty answer.
        System.setProperty("maksekure.base", service.baseUrl());
    }

    @After
    public void stopService() {
        // Cleared first so no later test inherits a base pointing at a stopped server, including
        // the one serving() put there.
        System.clearProperty("maksekure.base");
        service.stop();
    }

    /**
     * Iterates over a copy of service.requests, so requests recorded while the loop runs cannot
     * disturb it. A request matches when it starts with the script name plus a space, so
     * "updatecount.php" never picks up "updatedownloadcount.php" lines.
     */
    private List<String> requests(String script) {
        List<String> found = new ArrayList<>();
        for (String request : new ArrayList<>(service.requests)) {
            if (request.startsWith(script + " ")) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Builds each row afresh with getView(i, null, list) instead of reading laid-out children, so
     * rows Robolectric never drew are read too. Every list checked here must use a row layout
     * holding txt_grid_appname.
     */
    private static List<String> names(AbsListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.txt_grid_appname)).getText().toString());
        }
        return names;
    }

    private static void tap(AbsListView list, int position) {
        // The position doubles as the item id. The click listener gets the same index the adapter
        // used, so tap(grid, 1) selects the second name returned by names().
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static String storePage(Activity activity) {
        // Takes the next started activity without skipping permission requests as Host.nextStarted
        // does. If nothing was started, getData() is reached on null and the test fails with a
        // NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getData().toString();
    }

    /** Opens a promoted-apps dialog from the launcher and waits for its list. */
    private static Dialog dialogWithApps(Activity launcher, int button) {
        launcher.findViewById(button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is shown at once, but its list only becomes visible when the apps have
        // arrived, so waiting on it means the load is done.
        Host.until(() -> dialog.findViewById(R.id.list_adsview_backdialog).getVisibility() == View.VISIBLE);
        return dialog;
    }

    @Test
    public void launcherGridShowsAppsAndPostsTaps() throws Exception {
        Activity launcher = Host.launch();
        AbsListView grid = launcher.findViewById(R.id.ads_gridview);
        // The grid stays hidden until the loader delivers, so visibility is the signal that the
        // getad answer was applied.
        Host.until(() -> grid.getVisibility() == View.VISIBLE);
        assertEquals(List.of("Photo Frames", "Call Recorder", "Speed Test"), names(grid));

        // Position 1 is "Call Recorder", whose package com.example.callrecorder becomes the store
        // URL checked next.
        tap(grid, 1);
        assertEquals("market://details?id=com.example.callrecorder", storePage(launcher));
        // The click report is sent in the background after the store page opens, so the test waits
        // for exactly one updatecount.php request before reading it.
        Host.until(() -> requests("updatecount.php").size() == 1);
        String click = requests("updatecount.php").get(0);
        assertTrue(click, click.contains("frompackagename=" + PACKAGE));
        assertTrue(click, click.contains("clickedpackagename=com.example.callrecorder"));
    }

    @Test
    public void installIsReportedOnFirstOnlineStartOnly() throws Exception {
        Host.launch();
        Host.until(() -> requests("getad.php").size() == 1);
        // Both launches happen in one test and share the app's stored state. Waiting for the
        // second getad.php makes sure the second start has gone online before the install reports
        // are counted, and exactly one report must exist.
        Host.launch();
        Host.until(() -> requests("getad.php").size() == 2);
        assertEquals(1, requests("updatedownloadcount.php").size());
        assertTrue(requests("updatedownloadcount.php").get(0).contains("packagename=" + PACKAGE));
    }

    @Test
    public void trendingDialogListsAppsAndCloses() throws Exception {
        Activity launcher = Host.launch();
        Dialog dialog = dialogWithApps(launcher, R.id.btn_trandingapp);
        AbsListView list = dialog.findViewById(R.id.list_adsview_backdialog);
        // The trending dialog gets its own list from the service, different from the grid's three
        // apps.
        assertEquals(List.of("Speed Test", "Wallpapers"), names(list));

        tap(list, 1);
        assertEquals("market://details?id=com.example.wallpapers", storePage(launcher));
        Host.until(() -> requests("updatecount.php").size() == 1);
        assertTrue(requests("updatecount.php").get(0).contains("clickedpackagename=com.example.wallpapers"));

        dialog.findViewById(R.id.img_close_trending_dlg).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitDialogFromButtonAndBack() throws Exception {
        Activity launcher = Host.launch();
        Dialog dialog = dialogWithApps(launcher, R.id.btn_exit);
        // The exit dialog's list is yet another set. The no button must dismiss it without
        // finishing the launcher.
        assertEquals(List.of("Photo Frames", "Flashlight"), names(dialog.findViewById(R.id.list_adsview_backdialog)));
        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(launcher.isFinishing());

        launcher.onBackPressed();
        // Back opens a new exit dialog, and getLatestDialog returns that one rather than the
        // dismissed one.
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.btn_more_backadsdialog).performClick();
        assertEquals(AppInfo.developerUrl, storePage(launcher));

        launcher.onBackPressed();
        // Only the yes button finishes the launcher. The two earlier dismissals left it running.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void settingsListsAppsAndOpensTheirPage() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AbsListView list = settings.findViewById(R.id.ads_listview_setting);
        // The settings screen shows the layout that wraps its list, not the list itself, once the
        // apps arrive, so the wait is on layout_adsview_setting.
        Host.until(() -> settings.findViewById(R.id.layout_adsview_setting).getVisibility() == View.VISIBLE);
        assertEquals(List.of("Call Recorder", "QR Scanner"), names(list));
        tap(list, 0);
        assertEquals("market://details?id=com.example.callrecorder", storePage(settings));
    }

    @Test
    public void loadersOnAScreenWithoutTheirListenerStillLoad() {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // AdsItem.items is shared static state, so it is emptied first; otherwise counts from an
        // earlier load would satisfy the waits below.
        AdsItem.setItems(new ArrayList());
        new AdGridLoader(home);
        // The grid loader fills three items. The list loader then replaces them with two rather
        // than appending, which is why the count drops from 3 to 2.
        Host.until(() -> AdsItem.items.size() == 3);
        new AdListLoader(home);
        Host.until(() -> AdsItem.items.size() == 2);
        assertEquals(2, AdsItem.items.size());
    }

    @Test
    public void offlineNothingIsRequested() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to anything asking
        // ConnectivityManager.
        shadowOf(manager).setActiveNetworkInfo(null);
        Activity launcher = Host.launch();
        launcher.findViewById(R.id.btn_trandingapp).performClick();
        Robolectric.buildActivity(SettingsActivity.class).setup();
        // Delayed posts are run out, then a real 300 ms sleep gives any background thread time to
        // reach the service, then the looper runs again. Only after all three must the recorded
        // request list still be empty.
        Host.seconds(1);
        Thread.sleep(300);
        Host.seconds(1);
        assertEquals(List.of(), new ArrayList<>(service.requests));
        assertEquals(View.GONE, launcher.findViewById(R.id.ads_gridview).getVisibility());
    }

    /** Answers getad.php with the given text, as a faulty service would. */
    private static HttpServer serving(String answer) throws Exception {
        // Port 0 lets the system pick a free port, read back with getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same 200 reply. The length sent is the UTF-8 byte count, not the
        // character count.
        server.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("maksekure.base", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        return server;
    }

    @Test
    public void entryMissingAKeyKeepsTheEntriesBeforeIt() throws Exception {
        // The second entry lacks app_icon. The grid must still show the first entry and drop the
        // second.
        HttpServer server = serving("{\"success\":1,\"data\":[{\"app_name\":\"Kept\",\"package_name\":\"a.b\",\"app_icon\":\"\"},"
                + "{\"app_name\":\"Lost\",\"package_name\":\"c.d\"}]}");
        try {
            Activity launcher = Host.launch();
            AbsListView grid = launcher.findViewById(R.id.ads_gridview);
            Host.until(() -> grid.getVisibility() == View.VISIBLE);
            assertEquals(List.of("Kept"), names(grid));
        } finally {
            // Stopping in finally with no delay frees the port even when an assertion above fails.
            server.stop(0);
        }
    }

    @Test
    public void successZeroLeavesGridAndSettingsListHidden() throws Exception {
        HttpServer server = serving("{\"success\":0}");
        try {
            Activity launcher = Host.launch();
            Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
            // Same idle, sleep, idle pattern as the offline test, so a load that would have
            // arrived has had time to. The grid must then stay hidden with no adapter set at all.
            Host.seconds(1);
            Thread.sleep(500);
            Host.seconds(1);
            assertEquals(View.GONE, launcher.findViewById(R.id.ads_gridview).getVisibility());
            assertEquals(View.GONE, settings.findViewById(R.id.layout_adsview_setting).getVisibility());
            assertNull(((AbsListView) launcher.findViewById(R.id.ads_gridview)).getAdapter());
        } finally {
            server.stop(0);
        }
    }
}
