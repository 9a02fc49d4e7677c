package com.weldabex.sportstv;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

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
            long deadline = System.currentTimeMillis() + 60000;
            while (activity.dt.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder out = new StringBuilder("\n=== Sports TV ===\nTabs:");
            dump(MainActivity.tabLayout, out);
            out.append("\nStatus: ").append(MainActivity.statusText.getText());
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                out.append("\nDialog: ").append(shadowOf(dialog).getMessage());
            }
            for (int i = 0; i < 4; i++) {
                MainActivity.viewPager.setCurrentItem(i);
                shadowOf(Looper.getMainLooper()).idle();
                out.append("\n--- ").append(MainActivity.viewPager.getAdapter().getPageTitle(i)).append(" ---\n");
                dump(((android.support.v4.app.Fragment) ((MainPagerAdapter) MainActivity.viewPager.getAdapter()).getItem(i)).getView(), out);
            }
            System.out.println(out);
        } finally {
            server.stop();
        }
    }

    private static void dump(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ListView) {
            Adapter adapter = ((ListView) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                dump(adapter.getView(i, null, (ListView) view), out);
                out.append('\n');
            }
        } else if (view instanceof TextView) {
            out.append(' ').append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
