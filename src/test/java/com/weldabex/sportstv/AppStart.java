/*
 * Launches MainActivity through the launcher intent against a ListServer on the sample folder,
 * then waits for the startup download task dt to finish. It prints the tabs, the status line, any
 * open dialog and the text of every page. The download runs on the normal executor here, unlike in
 * TestApp.launch, so the test polls for completion instead.
 */
package com.weldabex.sportstv;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;

import listserver.ListServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * Starts the app as a user would (README): the list-server stand-in on the sample folder, then
 * MainActivity from the launcher; prints what the screen shows once the download is done.
 * Not part of the test run, and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ListServer server = new ListServer(new File("stubs/listserver/www"));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // The loop idles the main looper so the task's main-thread callbacks can run. It gives
            // up after 60 seconds so a stalled download cannot hang the run, and the text is
            // printed either way.
            long deadline = System.currentTimeMillis() + 60000;
            while (activity.dt.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < deadline) {
                TestApp.idle();
                Thread.sleep(50);
            }
            TestApp.idle();
            StringBuilder out = new StringBuilder("\n=== Sports TV ===\nTabs: ").append(TestApp.text(MainActivity.tabLayout));
            out.append("\nStatus: ").append(MainActivity.statusText.getText());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                out.append("\nDialog: ").append(shadowOf(dialog).getMessage());
            }
            MainPagerAdapter pages = (MainPagerAdapter) MainActivity.viewPager.getAdapter();
            for (int i = 0; i < pages.getCount(); i++) {
                // Each page is selected before it is read, because a fragment's view exists only
                // after its page has been created.
                MainActivity.viewPager.setCurrentItem(i);
                TestApp.idle();
                out.append("\n--- ").append(pages.getPageTitle(i)).append(" ---\n").append(TestApp.text(pages.getItem(i).getView()));
            }
            System.out.println(out);
        } finally {
            // In finally so the server stops even when startup throws.
            server.stop();
        }
    }
}
