/*
 * Decides for each row whether to launch a viewer or to navigate. Stream URLs go out as an
 * ACTION_VIEW intent carrying the title; anything else is stored in the shared currentPlaylist for
 * the caller to reload.
 */
package com.weldabex.sportstv;

import android.content.Intent;
import android.net.Uri;

/**
 * Plays a channel row. A stream (STREAM_PREFIX or http) goes to an outside player; any other row
 * is a group path, which becomes the current playlist.
 */
public class ChannelPlayer {
    /**
     * Returns true when a player was started, false when url was opened as a group, so the caller
     * reloads the list.
     */
    public static boolean play(String url, String title, MainActivity activity) {
        // The STREAM_PREFIX test comes first, and "http" also matches https URLs.
        if (url.startsWith(activity.dataModel.getStrConfig("STREAM_PREFIX")) || url.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra(Intent.EXTRA_TITLE, title);
            activity.startActivity(intent);
            return true;
        }
        // Static state that persists across activity instances; TestApp.launch resets it to null.
        MainActivity.currentPlaylist = url;
        return false;
    }
}
