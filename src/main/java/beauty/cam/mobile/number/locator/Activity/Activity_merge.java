/*
 * Builds the app's start screen: it goes fullscreen, may ask for storage access, creates the ad
 * loader and two ad dialogs, then routes all five image buttons through one onClick. Clicks open
 * MainActivity or SettingsActivity, start a share chooser, or show the trending or exit dialog,
 * and the back key shows the exit dialog too. When onAdsLoaded receives a list, the grid is shown
 * with an adapter over it, and a tapped cell records the click through adsHelper before opening
 * that package through AdsNavigator.
 */
package beauty.cam.mobile.number.locator.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils.AdGridLoader;
import beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils.AdsItem;
import beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils.BackAdsDialog;
import beauty.cam.mobile.number.locator.MitUtils.AdsGridServiceUtils.HotAdsDialog;
import beauty.cam.mobile.number.locator.MitUtils.AdsNavigator;
import beauty.cam.mobile.number.locator.Util.AppInfo;
import beauty.cam.mobile.number.locator.R;

import java.util.ArrayList;

/**
 * Launcher screen with five image buttons and an ad grid; it listens for its own button clicks and
 * for the ad list delivered through AdGridLoader.OnAdsLoadedListener.
 */
public class Activity_merge extends AppCompatActivity
        implements View.OnClickListener,AdGridLoader.OnAdsLoadedListener {


    GridView adsGridView;
    ImageView btnStart,btnSetting,btnShareApp,btnTrendingApp,btnExit;


    BackAdsDialog exitAds;
    HotAdsDialog trendingAds;
    Activity activity;

    AdGridLoader adsHelper;
    private Activity hostActivity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature has to be requested before setContentView below, since Android
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_merge);
        // hostActivity must be assigned before the permission request below, which passes it as
        // the requesting activity.
        hostActivity=this;

        // The check runs only on API levels above 21, that is 22 and up; older devices skip it
        // entirely.
        if (android.os.Build.VERSION.SDK_INT > 21) {
            // storageDenied is true only when both write and read are not granted; if either one is
            // already granted, no request is made.
            boolean storageDenied =  (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED)
                    && (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED);
            if(storageDenied) {
                // Request code 1 is the value matched in onRequestPermissionsResult.
                android.support.v4.app.ActivityCompat.requestPermissions(hostActivity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }


        activity=Activity_merge.this;
        // adsHelper is kept in a field because the grid's item listener in onAdsLoaded uses it to
        // record clicks.
        adsHelper=new AdGridLoader(activity);
        exitAds=new BackAdsDialog(activity);
        trendingAds=new HotAdsDialog(activity);
        adsGridView =(GridView)findViewById(R.id.ads_gridview);

        btnStart=(ImageView) findViewById(R.id.btn_start);
        btnSetting=(ImageView)findViewById(R.id.btn_setting);
        btnShareApp=(ImageView) findViewById(R.id.btn_shareapp);
        btnTrendingApp=(ImageView)findViewById(R.id.btn_trandingapp);
        btnExit=(ImageView)findViewById(R.id.btn_exit);

        btnExit.setOnClickListener(this);
        btnStart.setOnClickListener(this);
        btnSetting.setOnClickListener(this);
        btnShareApp.setOnClickListener(this);
        btnTrendingApp.setOnClickListener(this);
        btnExit.setOnClickListener(this);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        // Only request code 1, sent from onCreate, is matched; any other code leaves the switch
        // without action.
        switch (requestCode) {
            case 1: {

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED ) {
                } else {

                }

                return;
            }

        }
    }

    @Override
    public void onClick(View v) {


        // The five buttons share this listener, so the view's resource id selects the action.
        switch (v.getId())
        {

            case R.id.btn_start:
                startActivity(new Intent(getApplicationContext(),MainActivity.class));
                break;

            case R.id.btn_setting:
                startActivity(new Intent(getApplicationContext(),SettingsActivity.class));
                break;

            case R.id.btn_shareapp:

                // The share sends AppInfo.createdBy as plain text, and the chooser lets the user
                // pick the target app under the title "Share App".
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/*");
                sharingIntent.putExtra(Intent.EXTRA_TEXT,AppInfo.createdBy);
                // A failure to start the chooser is printed and swallowed, so the screen stays
                // open instead of crashing.
                try {
                    startActivity(Intent.createChooser(sharingIntent, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_trandingapp:

               // The dialogs are created in onCreate, so this null check only matters if a click
               // arrives before that.
               if(trendingAds!=null)
               {
                   trendingAds.showDialog();
               }

                break;
            case R.id.btn_exit:
                if(exitAds!=null)
                {
                    exitAds.showDialog();
                }
                break;


        }
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back does not close this screen by itself; the
        // exit dialog handles leaving.
        if(exitAds!=null)
        {
            exitAds.showDialog();
        }

    }

    @Override
    public final void onAdsLoaded(ArrayList ads) {
        // A null list leaves the grid's visibility and adapter as they were.
        if (ads != null){
            adsGridView.setVisibility(View.VISIBLE);
            AdsGridAdapter adsAdapter=new AdsGridAdapter(activity,R.layout.ads_griditem,ads);
            adsGridView.setAdapter(adsAdapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView adapterView,View view,int position,long id) {
                    // The position indexes the same list given to the adapter, so the tapped cell
                    // and the AdsItem read here match; each element must be an AdsItem or the cast
                    // fails.
                    String packageName = ((AdsItem)ads.get(position)).getPackageName();
                    // The click is recorded before the target app is opened.
                    Activity_merge.this.adsHelper.recordClick(packageName);
                    AdsNavigator.openApp(Activity_merge.this.activity, packageName);

                }
            });


        }

    }





}
