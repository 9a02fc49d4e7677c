/*
 * Robolectric tests that drive MainActivity's live, streams and favourites tabs against files
 * TestApp serves, and check which link each tap plays. Before each test the static favourites list
 * is cleared, and a playlist index, its two playlists and an event list are served; After stops
 * the server. Each test launches the activity, clicks rows or hearts, and reads the started VIEW
 * intent through played.
 */
package com.weldabex.sportstv.listing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.weldabex.sportstv.AppConfig;
import com.weldabex.sportstv.MainActivity;
import com.weldabex.sportstv.R;
import com.weldabex.sportstv.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    private static String event(long hoursFromNow, String home, String channel) {
        return "{\"date_value\": \"" + (System.currentTimeMillis() + hoursFromNow * 3600000) + "\", \"compettion\": \"Cup\","
                + "\"sport\": \"Football\", \"team\": [\"" + home + "\", \"Away\"],"
                + "\"available_channels\": [[\"" + channel + "\", \"acestream://" + channel + "\", \"HD\"]]}";
    }

    @Before
    public void serve() throws Exception {
        // favourites is static and outlives an activity, so it is cleared to keep one test's list
        // out of the next.
        FavouritesFragment.favourites = null;
        // Arena's group is the m3u playlist's name, so it appears as row 03 inside that list; the
        // events hold an empty date, one 4 hours past, and two ahead listed out of order.
        TestApp.serve("list.json", "{\"scAllUrl\": \"sc_all.json\", \"playlists\": ["
                        + "{\"url\": \"tv.m3u\", \"path\": \"/own/tv.m3u\", \"type\": \"m3u\", \"name\": \"Torrent-tv.ru\", \"group\": \"\"},"
                        + "{\"url\": \"arena.txt\", \"path\": \"/own/arena.txt\", \"type\": \"arena4viewerphp\", \"name\": \"Arena\", \"group\": \"Torrent-tv.ru\"}]}",
                "tv.m3u", "#EXTINF:-1,Sport 1\nacestream://s1\n#EXTINF:-1,Sport 2\nhttp://h/s2\n",
                "arena.txt", "a1 Arena 1\na2 Arena 2\n",
                "sc_all.json", "[{\"date_value\": \"\"}," + event(2, "Late", "c2") + "," + event(-4, "Old", "c0") + "," + event(1, "Early", "c1") + "]");
    }

    @After
    public void stopServer() {
        TestApp.stop();
    }

    /**
     * Runs queued main-thread work, then returns the data of the next started activity, which must
     * be a VIEW intent; if none started, the test fails here.
     */
    private static String played(MainActivity activity) {
        TestApp.idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void streamsPlayOpenGroupsAndGoBack() {
        MainActivity activity = TestApp.launch();
        ListView streams = TestApp.tab(activity, 1, R.id.EnterPays_atomPaysList);
        streams.performItemClick(null, 1, 1);
        assertEquals("http://h/s2", played(activity));
        // Row 2 is the Arena group, which shows no heart.
        assertEquals(View.GONE, streams.getAdapter().getView(2, null, streams).findViewById(R.id.atomPay_removePay).getVisibility());

        // Opening the group sets currentPlaylist to group#name and lists arena.txt's lines, first
        // word as acestream id, rest as title.
        streams.performItemClick(null, 2, 2);
        assertEquals("Torrent-tv.ru#Arena", MainActivity.currentPlaylist);
        assertEquals(Arrays.asList("01: Arena 1", "02: Arena 2"), TestApp.rows(streams));
        streams.performItemClick(null, 0, 0);
        assertEquals("acestream://a1", played(activity));

        // btnBack returns to the parent list.
        activity.findViewById(R.id.btnBack).performClick();
        assertEquals(Arrays.asList("01: Sport 1", "02: Sport 2", "03: Arena"), TestApp.rows(streams));
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit app ?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void heartAddsAFavouriteThatPersistsAndPlays() {
        MainActivity activity = TestApp.launch();
        ListView streams = TestApp.tab(activity, 1, R.id.EnterPays_atomPaysList);
        // fav.json keys a favourite by playlist name, #, and one-based row.
        streams.getAdapter().getView(0, null, streams).findViewById(R.id.atomPay_removePay).performClick();
        ListView favourites = TestApp.tab(activity, 2, R.id.fav_list);
        assertEquals(Collections.singletonList("01: Sport 1"), TestApp.rows(favourites));
        assertEquals("Torrent-tv.ru#1", AppConfig.readFavourites(activity.getCacheDir() + "/fav.json").get(0).key);
        // Two more clicks on this heart: one removes Sport 1 (icon becomes heart_un), one adds it
        // back for the relaunch.
        View heart = streams.getAdapter().getView(0, null, streams).findViewById(R.id.atomPay_removePay);
        heart.performClick();
        ImageButton redrawn = streams.getAdapter().getView(0, null, streams).findViewById(R.id.atomPay_removePay);
        assertEquals(R.mipmap.heart_un, shadowOf(redrawn.getDrawable()).getCreatedFromResId());
        heart.performClick();

        // Relaunching with the static list cleared shows what fav.json kept.
        FavouritesFragment.favourites = null;
        activity = TestApp.launch();
        favourites = TestApp.tab(activity, 2, R.id.fav_list);
        assertEquals(Collections.singletonList("01: Sport 1"), TestApp.rows(favourites));
        favourites.performItemClick(null, 0, 0);
        assertEquals("acestream://s1", played(activity));

        favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.atomPay_removePay).performClick();
        assertEquals(0, TestApp.rows(favourites).size());
        assertEquals(0, AppConfig.readFavourites(activity.getCacheDir() + "/fav.json").size());
    }

    @Test
    public void liveTabListsUpcomingEventsAndPlaysTheChosenChannel() {
        MainActivity activity = TestApp.launch();
        ListView live = TestApp.tab(activity, 0, R.id.live_football_list);
        // The empty-dated and past events are left out and the rest sorted by time, Early before
        // Late.
        assertEquals(2, TestApp.rows(live).size());
        assertTrue(TestApp.rows(live).get(0).endsWith("Football Cup Early - Away"));
        assertTrue(TestApp.rows(live).get(1).endsWith("Football Cup Late - Away"));
        View row = live.getAdapter().getView(0, null, live);
        assertTrue(((TextView) row.findViewById(R.id.sc_time)).getText().toString().matches("\\d\\d:\\d\\d"));

        // Tapping Late opens a chooser labelled name (quality) per channel.
        live.performItemClick(null, 1, 1);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("c2 (HD)", chooser.getListView().getAdapter().getItem(0));
        shadowOf(chooser).clickOnItem(0);
        assertEquals("acestream://c2", played(activity));
    }
}
