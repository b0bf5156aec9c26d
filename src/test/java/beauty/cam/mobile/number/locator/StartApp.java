/*
 * Launches the app through its manifest launcher intent under Robolectric and prints what the
 * first screen holds. It names the activity and application classes, the resource names of five
 * known buttons and the promoted apps in the grid once it turns visible. It asserts nothing, so it
 * only reports.
 */
package beauty.cam.mobile.number.locator;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start (see README): the launcher intent of the manifest, run under Robolectric, and
 * what its screen holds. Left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity launcher = Host.launch();
        System.out.println("Started " + launcher.getClass().getName() + " in " + launcher.getApplication().getClass().getName());
        // getResourceEntryName gives the id's name as written in the layout, such as btn_start.
        for (int id : new int[]{R.id.btn_start, R.id.btn_setting, R.id.btn_shareapp, R.id.btn_trandingapp, R.id.btn_exit}) {
            System.out.println("  button " + launcher.getResources().getResourceEntryName(id));
        }
        GridView grid = launcher.findViewById(R.id.ads_gridview);
        // If the grid never turns visible, Host.until still returns after about 5 s and the loop
        // below may print no apps.
        Host.until(() -> grid.getVisibility() == View.VISIBLE);
        // The null check stops the loop when no adapter was ever set, as happens when the service
        // answers without apps.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            System.out.println("  promoted app " + ((TextView) cell.findViewById(R.id.txt_grid_appname)).getText());
        }
    }
}
