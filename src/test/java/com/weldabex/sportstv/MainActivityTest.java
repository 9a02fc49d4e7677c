/*
 * Exercises MainActivity's screens and stored state through TestApp.launch: the four tabs and
 * their lazy page creation, the ad banners, the install timestamp file, the options menu, and the
 * help tab's trial and unlock controls. Tests set AppConfig statics directly because launches read
 * them. Where a test changes one, it sets it back at the end so later tests are not affected.
 */
package com.weldabex.sportstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startShowsFourTabsAndCreatesEachTabWhenShown() {
        MainActivity activity = TestApp.launch();
        ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tabs);
        assertEquals("Live Streams Favorites Help !", TestApp.text(tabs).trim());
        // The help page's view does not exist until its tab is shown.
        assertNull(activity.helpFragment.getView());
        android.support.v4.app.Fragment[] pages = {activity.liveFragment, activity.streamsFragment,
                activity.favouritesFragment, activity.helpFragment};
        // Walking from the last tab to the first checks that each click selects that page and
        // creates its view, including pages the pager had not yet built.
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            TestApp.idle();
            assertEquals(i, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
            assertNotNull(pages[i].getView());
        }
    }

    @Test
    public void adsSwapBannersAndNeedAnAppId() {
        MainActivity activity = TestApp.launch();
        FrameLayout frame = (FrameLayout) activity.findViewById(R.id.frameLayout);
        // startAppBanner and the frame are toggled in opposition, so exactly one of them is
        // visible.
        activity.setBannerVisible(true);
        assertEquals(View.VISIBLE, activity.startAppBanner.getVisibility());
        assertEquals(View.GONE, frame.getVisibility());
        activity.setBannerVisible(false);
        assertEquals(View.GONE, activity.startAppBanner.getVisibility());
        assertEquals(View.VISIBLE, frame.getVisibility());

        // A fresh empty String instance still counts as no app id, so no banner is created.
        AppConfig.admobAppId = new String("");
        activity.initAds();
        assertNull(activity.adBanner);

        AppConfig.admobAppId = "ca-app-pub-1~2";
        activity.initAds();
        // With an app id, the banner is appended as the frame's last child and an interstitial is
        // prepared; showInterstitial must not throw.
        assertSame(activity.adBanner, frame.getChildAt(frame.getChildCount() - 1));
        assertNotNull(activity.interstitialAd);
        activity.showInterstitial();
        // Reset so later launches create no ads.
        AppConfig.admobAppId = "";
    }

    @Test
    public void installTimestampIsRecordedMovedAndParsed() throws Exception {
        // In seconds, the unit installTimestamp is stored in.
        long before = System.currentTimeMillis() / 1000;
        MainActivity activity = TestApp.launch();
        File stored = new File(activity.getFilesDir(), "app_install_timestamp");
        assertTrue(MainActivity.installTimestamp >= before);
        // The files-dir copy holds the timestamp as plain decimal seconds.
        assertEquals(Long.toString(MainActivity.installTimestamp), new String(Files.readAllBytes(stored.toPath())));

        File cached = new File(activity.getCacheDir(), "app_install_timestamp");
        Files.write(cached.toPath(), "123\n".getBytes());
        // A copy in the cache dir wins over the files-dir copy, its trailing newline is tolerated,
        // and the cache file is deleted after reading.
        assertEquals(123, activity.readInstallTimestamp());
        assertFalse(cached.exists());

        Files.write(stored.toPath(), "soon".getBytes());
        // Non-numeric content reads as 0, and saveInstallTimestamp reports success with true.
        assertEquals(0, activity.readInstallTimestamp());
        assertTrue(activity.saveInstallTimestamp(77));
        assertEquals(77, activity.readInstallTimestamp());
    }

    @Test
    public void optionsMenuHoldsSettings() {
        MainActivity activity = TestApp.launch();
        RoboMenu menu = new RoboMenu(activity);
        assertTrue(activity.onCreateOptionsMenu(menu));
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_settings)));
    }

    @Test
    public void helpTabShowsTextZoneAndUnlockOnlyInTrial() throws Exception {
        // A one-hour trial with the feature on; launch records a fresh install time, so the trial
        // is running.
        AppConfig.featureEnabled = true;
        AppConfig.trialSeconds = 3600;
        MainActivity activity = TestApp.launch();
        Files.write(new File(activity.getCacheDir(), "own/help.txt").toPath(), "How to watch".getBytes());
        TestApp.tab(activity, 3, R.id.editText);
        assertEquals("How to watch", ((TextView) activity.findViewById(R.id.TEXT_VIEW)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.TEXT_VIEW1)).getText().toString()
                .matches(activity.dataModel.getStrConfig("ZONE_FMT").replace("%s", "\\(.+\\)")));
        EditText input = (EditText) activity.findViewById(R.id.editText);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("guess");
        activity.findViewById(R.id.btn_active).performClick();
        // A wrong code shows the UNLK_FAIL message and leaves the install time unchanged.
        assertEquals(activity.dataModel.getStrConfig("UNLK_FAIL"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(MainActivity.installTimestamp, activity.readInstallTimestamp());

        // Moving the install time back 3601 s ends the one-hour trial, so a new launch hides the
        // code field.
        activity.saveInstallTimestamp(MainActivity.installTimestamp - 3601);
        assertEquals(View.GONE, TestApp.tab(TestApp.launch(), 3, R.id.editText).getVisibility());

        // With the feature off, the field stays hidden even inside the trial.
        AppConfig.featureEnabled = false;
        activity.saveInstallTimestamp(MainActivity.installTimestamp);
        assertEquals(View.GONE, TestApp.tab(TestApp.launch(), 3, R.id.editText).getVisibility());
    }
}
