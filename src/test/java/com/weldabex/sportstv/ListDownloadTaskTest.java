/*
 * Drives the startup and button-triggered downloads end to end through TestApp, checking the
 * status line, the rows of the Streams tab, the data model's size and the update dialog. Each test
 * serves a main list built by list() together with its playlist files, then launches MainActivity
 * with the download run inline. The @After hook stops the server, so every test starts with none
 * running.
 */
package com.weldabex.sportstv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListDownloadTaskTest {
    static final String M3U = "#EXTM3U\n#EXTINF:-1,Sport 1\nacestream://s1\n#EXTINF:-1,Sport 2\nhttp://h/s2\n";

    /**
     * settings is spliced in before "playlists" and must end with a comma when it is not empty.
     * Extra playlist objects come first and must each end with a comma. The two fixed entries make
     * tv.m3u a top group "Torrent-tv.ru" and arena.txt a subgroup inside it.
     */
    static String list(String settings, String playlists) {
        return "{" + settings + "\"playlists\": [" + playlists
                + "{\"url\": \"tv.m3u\", \"path\": \"/own/tv.m3u\", \"type\": \"m3u\", \"name\": \"Torrent-tv.ru\", \"group\": \"\"},"
                + "{\"url\": \"arena.txt\", \"path\": \"/own/arena.txt\", \"type\": \"arena4viewerphp\", \"name\": \"Arena\", \"group\": \"Torrent-tv.ru\"}]}";
    }

    @After
    public void stopServer() {
        TestApp.stop();
    }

    private static String status(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void downloadsAtStartAndFromTheButton() throws Exception {
        // Arguments pair a file name with its content. URLs inside the list are relative, so they
        // resolve against the list's own address.
        TestApp.serve("list.json", list("", ""), "tv.m3u", M3U, "arena.txt", "a1 Arena 1\na2 Arena 2\n");
        MainActivity activity = TestApp.launch();
        // The status gives the elapsed time in seconds with three decimals.
        assertTrue(status(activity).matches("Download completed in \\d+\\.\\d{3} \\(s\\)"));
        // Tab 1 lists the m3u titles numbered from 01, followed by the arena subgroup as a single
        // row.
        assertEquals(Arrays.asList("01: Sport 1", "02: Sport 2", "03: Arena"),
                TestApp.rows(TestApp.tab(activity, 1, R.id.EnterPays_atomPaysList)));
        assertEquals(4, activity.dataModel.getSize(""));

        // Changing the served file and pressing btnDL shows that a second download replaces the
        // rows instead of appending to them.
        Files.write(new File(TestApp.folder, "tv.m3u").toPath(), (M3U + "#EXTINF:-1,Sport 3\nacestream://s3\n").getBytes());
        activity.findViewById(R.id.btnDL).performClick();
        TestApp.idle();
        assertEquals(Arrays.asList("01: Sport 1", "02: Sport 2", "03: Sport 3", "04: Arena"),
                TestApp.rows(TestApp.tab(activity, 1, R.id.EnterPays_atomPaysList)));
    }

    @Test
    public void failedDownloadsShowTheirMessage() throws Exception {
        MainActivity activity = TestApp.launch();
        String temp = activity.dataModel.getStrConfig("TEMP");
        // No server is running yet, so the list download itself fails, and the status names TEMP,
        // the list's URL, with a ConnectException.
        assertTrue(status(activity), status(activity).startsWith("Download failed: " + temp + " (java.net.ConnectException"));

        // gone.m3u is not served and answers 404, while the Escape entry's path climbs out of the
        // cache dir.
        TestApp.serve("list.json", list("", "{\"url\": \"gone.m3u\", \"path\": \"/own/gone.m3u\", \"type\": \"m3u\", \"name\": \"Gone\", \"group\": \"\"},"
                + "{\"url\": \"tv.m3u\", \"path\": \"/../escape.m3u\", \"type\": \"m3u\", \"name\": \"Escape\", \"group\": \"\"},"),
                "tv.m3u", M3U, "arena.txt", "a1 Arena 1\n");
        activity = TestApp.launch();
        // The status is exactly the 404 line, so the playlists that succeeded add nothing to it.
        assertEquals("Download failed: " + temp.replace("list.json", "gone.m3u") + " (java.io.IOException: HTTP 404)\n", status(activity));
        assertFalse(new File(activity.getCacheDir().getParentFile(), "escape.m3u").exists());
        assertEquals(3, activity.dataModel.getSize(""));
    }

    @Test
    public void updatePromptOpensTheStoreOrTheLink() throws Exception {
        // latestVersion 2 must bring up the prompt with updateMessage as its text; latestVersion 1
        // in the last part must not.
        TestApp.serve("list.json", list("\"latestVersion\": 2, \"updateMessage\": \"New version\", \"updateLink\": \"com.example.tv\",", ""));
        MainActivity activity = TestApp.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        // A bare package name in updateLink opens the market details page for that package.
        assertEquals("market://details?id=com.example.tv", shadowOf(activity).getNextStartedActivity().getDataString());

        // A link with a scheme is opened exactly as given.
        activity.showUpdateDialog(2, "Get it", "https://example.org/tv.apk");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
        assertEquals("https://example.org/tv.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        // reset clears the last dialog, so the null check sees only this launch.
        ShadowAlertDialog.reset();
        TestApp.serve("list.json", list("\"latestVersion\": 1, \"updateMessage\": \"Same\", \"updateLink\": \"com.example.tv\",", ""));
        TestApp.launch();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
