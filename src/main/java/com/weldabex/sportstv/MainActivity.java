/*
 * Hosts the channel browser: it creates the native data model, sets up four tabbed fragments plus
 * the StartApp and AdMob ads, and keeps channel data in step with downloaded files. On the first
 * creation in a process, it parses the list file cached by an earlier run, then starts a
 * ListDownloadTask. That task later calls back into parseChannels, loadChannelList,
 * setBannerVisible, showUpdateDialog and initAds. parseChannels feeds each playlist file to the
 * native model and passes decrypted live events to the Live tab. The static currentPlaylist holds
 * a '#'-separated path into the groups; the back key climbs it one level at a time and asks before
 * exiting at the top.
 */
package com.weldabex.sportstv;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.weldabex.sportstv.listing.AboutFragment;
import com.weldabex.sportstv.listing.FavouritesFragment;
import com.weldabex.sportstv.listing.LiveFootballFragment;
import com.weldabex.sportstv.listing.SourceFragment;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class MainActivity extends FragmentActivity {
    /**
     * The task most recently started by startDownload or downloadOnClick.
     */
    ListDownloadTask dt;
    String m3uUrl;
    public  DataModelWrapper dataModel;
    /**
     * Static, so it outlives the activity. It is null only until the first onCreate runs
     * startDownload, which is how onCreate tells a first start from a re-creation.
     */
    public static String currentPlaylist = null;
    public String defaultPlaylist = "Torrent-tv.ru";
    static ViewPager viewPager;
    static TabLayout tabLayout;
    static Button downloadButton;
    /**
     * Self reference set in onCreate before initViews; dialogs, listeners and fragments use it.
     */
    MainActivity activity;
    static TextView statusText;
    /**
     * Replaced with an empty list by startDownload.
     */
    static ArrayList<PlaylistItem> channels;
    public SourceFragment streamsFragment;
    public LiveFootballFragment liveFragment;
    public FavouritesFragment favouritesFragment;
    public AboutFragment helpFragment;
    public AdView adBanner;
    public  com.startapp.android.publish.ads.banner.Banner startAppBanner;
    public InterstitialAd interstitialAd;

    static AdRequest interstitialRequest;
    /**
     * Subdirectory under the cache directory for downloaded files. It starts with a separator so
     * it can be appended directly to the cache path.
     */
    static String ownDir = "/own";
    /**
     * Unix time in seconds, loaded in onCreate by readInstallTimestamp.
     */
    public static long installTimestamp;

    /**
     * Creates the own directory first because downloads write into it. The task runs on the thread
     * pool rather than the serial AsyncTask executor.
     */
    public void startDownload(){
        channels = new ArrayList<>();
        currentPlaylist = defaultPlaylist;
        File dir = new File(getCacheDir().getAbsolutePath() + ownDir);
        dir.mkdir();
        dt = new ListDownloadTask(this);
        dt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * Returns -1 when the package info cannot be read, so showUpdateDialog then treats any
     * latestVersion of 0 or more as newer.
     */
    private int getVersionCode() {
        int code = -1;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            code = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * Copies until end of stream in 1 KB chunks; neither stream is closed here.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        byte buf[] = new byte[1024];
        int len;
        while((len=is.read(buf))!=-1){
            os.write(buf, 0, len);
        }
    }

    /**
     * Moves a timestamp file left in the cache directory into the files directory, deleting the
     * cache copy only after the copy succeeds. Reading the files copy then has three outcomes. If
     * it is unreadable (IOException), the current Unix seconds are written and returned, so a
     * first run records its own start time. Any other exception returns 0. Otherwise the text is
     * parsed, and text that is not a number also yields 0.
     */
    public long readInstallTimestamp() {
        String tsfileFrom = getCacheDir().getAbsolutePath() + "/app_install_timestamp";
        String tsfileTo = getFilesDir().getAbsolutePath() + "/app_install_timestamp";
        File fromFile = new File(tsfileFrom);
        if (fromFile.exists()){
            try {
                FileInputStream is = new FileInputStream(fromFile);
                File toFile = new File(getFilesDir().getAbsolutePath(), "/app_install_timestamp");
                OutputStream os = new FileOutputStream(toFile);
                copyStream(is, os);
                fromFile.delete();
            } catch (IOException e) { }
        }

        String content;
        try {
            content = ListDownloadTask.readStream(new FileInputStream(tsfileTo));
        } catch (IOException e) {
            long unixTime = Calendar.getInstance().getTime().getTime()/1000;
            String text = Long.toString(unixTime);
            try {
                FileOutputStream fos = new FileOutputStream(tsfileTo);
                fos.write(text.getBytes());
                fos.close();
            } catch (IOException _e) { }
            return unixTime;
        } catch (Exception e) {
            return 0;
        }

        long timestamp = 0;
        try {
            // readStream ends every line with '\n', so one is stripped; '1500000000\n' parses as
            // 1500000000.
            if (content.charAt(content.length()-1) == '\n'){
                content = content.substring(0, content.length()-1);
            }
            timestamp = Long.parseLong(content);
        } catch (NumberFormatException e) { }
        return timestamp;
    }

    /**
     * Overwrites the same file that readInstallTimestamp reads, as decimal seconds text; false
     * means the write failed.
     */
    public boolean saveInstallTimestamp(long t) {
        String tsfile = getFilesDir().getAbsolutePath() + "/app_install_timestamp";
        String text = Long.toString(t);
        try {
            FileOutputStream fos = new FileOutputStream(tsfile);
            fos.write(text.getBytes());
            fos.close();
        } catch (IOException e){
            return false;
        }
        return true;
    }

    /**
     * Nothing is shown unless latestVersion is above the installed version code; for example, 12
     * against an installed 12 returns. A link not starting with 'http' is taken as a package id:
     * the market URI is tried first, and the Play Store web page is the fallback when no app
     * handles it. Other links open as given.
     */
    public void showUpdateDialog(int latestVersion, String message, final String link){
        if (latestVersion<=getVersionCode()){
            return;
        }

        final Boolean isMarket = !link.startsWith("http");

        // Skips showing a dialog on an activity that is already finishing.
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        if (isMarket) {
                            try {
                                activity.startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id="+link)));
                            } catch (ActivityNotFoundException anfe) {
                                activity.startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id="+link)));
                            }
                        } else {
                            activity.startActivity(new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse(link)));
                        }
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        //No button clicked
                        break;
                }
            }
        };

        adb.setMessage(message).
                setPositiveButton("Yes", dialogClickListener).
                setNegativeButton("No", dialogClickListener).
                show();
    }

    /**
     * Does nothing when no AdMob app id is configured. Banner and interstitial unit ids come from
     * AppConfig, with native config values as the fallback when those are empty. The banner goes
     * into the frameLayout container that setBannerVisible toggles.
     */
    public void initAds(){
        String unitId = AppConfig.admobAppId;
        Log.d("initAds", "admob_app_id = " + unitId);
        if (unitId.equals("")) {
            Log.d("initAds", "returned = " + unitId);
            return;
        }

        MobileAds.initialize(this, unitId);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);
        adBanner = new AdView(this);
        adBanner.setAdSize(AdSize.SMART_BANNER);

        unitId = AppConfig.admobAppBanner;
        Log.d("initAds", "admob_app_banner = " + unitId);
        if (unitId.equals("")) {
            unitId = dataModel.getStrConfig("ADMOB_APP_BANNER");
        }

        adBanner.setAdUnitId(unitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        adBanner.loadAd(adRequest);
        adBanner.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                System.out.print("loaded");
            }
        });

        frameLayout.addView(adBanner);

        unitId = AppConfig.admobAppInterstitial;
        Log.d("initAds", "admob_app_Interstitial = " + unitId);
        if (unitId.equals("")) {
            unitId = dataModel.getStrConfig("ADMOB_APP_Interstitial");
        }

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(unitId);
        interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);
        // Reloading after each close lets showInterstitial find a loaded ad next time.
        interstitialAd.setAdListener(new AdListener(){
            @Override
            public void onAdClosed(){
                // Prepare an intersitial for the next showInterstitial.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Builds one-based, zero-padded labels for the current group. Up to 300 entries use two digits
     * and more use three, so with 301 entries the fifth label starts '005: ' followed by its
     * channel info.
     */
    public void loadChannelList(){
        long numChannels = dataModel.getSize(currentPlaylist);

        ArrayList<String> listDataChild = new ArrayList<String>();

        String numFmt = "%02d: %s";
        if (numChannels > 300) {
            numFmt = "%03d: %s";
        }

        for (long i=0; i<numChannels; ++i) {
            listDataChild.add(String.format(numFmt, i+1, dataModel.getChannelInfo(2, currentPlaylist, i)));
        }
    }

    /**
     * Clears the native model, then rebuilds it. When an sc_all URL is configured, the downloaded
     * sc_all.json is first decrypted with the native KEY and VECTOR values. If it holds a
     * non-empty JSON array, the array goes to the Live tab. A missing file or any decrypt or JSON
     * error is ignored and leaves that tab as it was. liveFragment must already exist, which
     * initViews ensures in onCreate.
     */
    public void parseChannels(ArrayList<PlaylistItem> lst){
        dataModel.clear();

        // Parse LiveFootball list
        if (!AppConfig.scAllUrl.equals("")) {
            try {
                String key = dataModel.getStrConfig("KEY");
                String iv = dataModel.getStrConfig("VECTOR");

                String filesPath = getCacheDir().getAbsolutePath()+ownDir+"/sc_all.json";
                File f = new File(filesPath); //initialize File object and passing path as argument
                FileInputStream is = new FileInputStream(f);
                // The whole file is read by a single read sized to its length.
                byte[] buffer = new byte[(int)f.length()];
                is.read(buffer);
                is.close();
                String contents = AppConfig.decrypt(key, iv, buffer);
                JSONArray jArray = new JSONArray(contents);
                if (jArray.length() > 0) {
                    liveFragment.eventsJson = jArray;
                    liveFragment.loadEvents();
                }
            } catch (FileNotFoundException e){
            } catch (Exception e) {
            }
        }

        // Each item is parsed according to its type; types other than 'm3u' and 'arena4viewerphp'
        // are skipped.
        for (int i=0; i<lst.size(); i++){
            PlaylistItem item = lst.get(i);
            if (item.type.equals("m3u")){
                dataModel.parse_file(item.path, item.name, item.group);
            } else if (item.type.equals("arena4viewerphp")){
                dataModel.parse_arena_file(item.path, item.name, item.group);
            }
        }
    }

    /**
     * Tab order is Live, Streams, Favorites, Help. The fragments receive the activity field, so it
     * must be set before this runs.
     */
    private void setupViewPager(ViewPager viewPager) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        MainPagerAdapter adapter = new MainPagerAdapter(fragmentManager);
        adapter.initFragments();

        liveFragment = new LiveFootballFragment();
        liveFragment.setActivity(activity);
        adapter.addFragment(liveFragment, "Live");

        streamsFragment = new SourceFragment();
        streamsFragment.init("Streams", activity);
        adapter.addFragment(streamsFragment, "Streams");

        favouritesFragment = new FavouritesFragment();
        favouritesFragment.init("Favourites", activity);
        adapter.addFragment(favouritesFragment, "Favorites");

        helpFragment = new AboutFragment();
        helpFragment.activity = this;
        adapter.addFragment(helpFragment, "Help !");

        viewPager.setAdapter(adapter);
    }

    /**
     * The two banners are exclusive: showing the StartApp banner hides the AdMob container, and
     * hiding it shows the container again.
     */
    public void setBannerVisible(boolean show){
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.frameLayout);

        if (show) {
            frameLayout.setVisibility(android.view.View.GONE);
            startAppBanner.showBanner();
        } else {
            startAppBanner.hideBanner();
            frameLayout.setVisibility(android.view.View.VISIBLE);
        }
    }

    public void showInterstitial(){
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        else {
            Log.d("TAG", "The interstitial wasn't loaded yet.");
        }
    }

    public void initViews(){
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first because most later steps read its config.
        dataModel = new DataModelWrapper();

        installTimestamp = readInstallTimestamp();

        StartAppAd.disableSplash();
        StartAppSDK.init(this, dataModel.getStrConfig("STARTAPP"), false);

        setContentView(R.layout.activity_main);

        startAppBanner = (Banner) findViewById(R.id.startAppBanner);
        // Starts hidden; setBannerVisible decides later whether it appears.
        startAppBanner.hideBanner();

        String tempDir = getCacheDir().getAbsolutePath();
        dataModel.setTempFoler(tempDir);
        // Must precede initViews, which hands this field to the fragments.
        activity = this;
        m3uUrl = dataModel.getStrConfig("LINK_M3U");
        downloadButton = (Button) findViewById(R.id.btnDL);
        statusText = (TextView) findViewById(R.id.textView);

        initViews();

        // On the first creation in the process, the list cached by a previous run is parsed so
        // channels appear before the new download ends. startDownload then sets currentPlaylist
        // and runs the download in the background. If the model is still empty, parseChannels runs
        // again with the empty channels list, which clears the model and reloads only the live
        // events. On re-creation the static state is kept and only the list is rebuilt.
        if (currentPlaylist == null) {
            parseChannels(AppConfig.parseList(getCacheDir().getAbsolutePath()+ownDir+dataModel.getStrConfig("LISTNAME"), this));

            setBannerVisible(AppConfig.bannerEnabled);
            startDownload();
            if (dataModel.getSize("") <= 0) {
                parseChannels(channels);
            }
            loadChannelList();
        } else {
            loadChannelList();
        }

        initAds();
    }

    /**
     * Climbs one level in the '#'-separated currentPlaylist. For 'A#B#C', the three segments are
     * rebuilt by the loop as 'A#B#', and the last '#' is removed to give 'A#B'; the streams tab
     * and the channel list then reload. A single-segment path asks before exiting instead.
     */
    @Override
    public void onBackPressed() {
        List<String> segments = Arrays.asList(currentPlaylist.split("#"));
        if (segments.size() > 1) {
            currentPlaylist = "";
            for (int i=0; i<segments.size()-1; i++){
                currentPlaylist += segments.get(i) + "#";
            }
            if (currentPlaylist.charAt(currentPlaylist.length()-1) == '#') {
                currentPlaylist = currentPlaylist.substring(0, currentPlaylist.length()-1);
            }

            if (streamsFragment != null) {
                streamsFragment.loadChannels();
            }
            loadChannelList();
        } else {

            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which){
                        case DialogInterface.BUTTON_POSITIVE:
                            // Reached through MainActivity.super because this code runs inside the
                            // listener.
                            MainActivity.super.onBackPressed();
                            finish();
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            //No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder adb = new AlertDialog.Builder(activity);
            adb.setMessage("Exit app ?").
                    setPositiveButton("Yes", dialogClickListener).
                    setNegativeButton("No", dialogClickListener).
                    show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no further action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Starts another download without resetting channels or currentPlaylist and without creating
     * the own directory, unlike startDownload.
     */
    public void downloadOnClick(View v){
        dt = new ListDownloadTask(this);
        dt.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    public void backToGroup(View v){
        onBackPressed();
    }
}
