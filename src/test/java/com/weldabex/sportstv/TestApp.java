/*
 * Shared helpers for Robolectric tests. serve starts a ListServer on a new temporary folder of
 * given files, launch builds MainActivity with AsyncTasks run inline on the calling thread, and
 * the view helpers flatten what is on screen into strings for assertions. The server is a single
 * static instance, so serve replaces any earlier one, and tests stop it after use.
 */
package com.weldabex.sportstv;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import listserver.ListServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: serves files on the list-server stand-in and starts MainActivity with the download
 * run inline.
 */
public class TestApp {
    public static File folder;
    private static ListServer server;

    /** Serves name/content pairs from a fresh folder; a name of "sc..." is served encrypted. */
    public static void serve(String... files) throws Exception {
        stop();
        folder = Files.createTempDirectory("www").toFile();
        // files alternates name and content, so an odd count throws ArrayIndexOutOfBoundsException
        // at the last name.
        for (int i = 0; i < files.length; i += 2) {
            Files.write(new File(folder, files[i]).toPath(), files[i + 1].getBytes("UTF-8"));
        }
        server = new ListServer(folder);
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    public static MainActivity launch() {
        // Cleared because it is static and would otherwise carry a group from an earlier launch
        // into this one.
        MainActivity.currentPlaylist = null;
        // AsyncTasks run inline, so the download work is done by the time setup returns; the
        // callbacks it posts to the main looper then run in idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // Runs every task queued on the paused main looper, such as those posted by the download.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows tab i and returns its view of that id. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T tab(MainActivity activity, int i, int id) {
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(i);
        idle();
        return (T) activity.findViewById(id);
    }

    /** The text of every row, its TextViews joined by " ". */
    public static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Rows come from the adapter, not from the visible children, so rows off screen are
        // included; a list without an adapter gives an empty list.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list)).trim());
        }
        return rows;
    }

    /** The visible text under view; a list gives one row a line. */
    public static String text(View view) {
        // A view that is not VISIBLE contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof ListView) {
            return String.join("\n", rows((ListView) view)) + "\n";
        }
        if (view instanceof TextView) {
            // The trailing space separates neighbouring texts; callers trim the result.
            return ((TextView) view).getText() + " ";
        }
        StringBuilder s = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            s.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return s.toString();
    }
}
