/*
 * Holds app-wide settings in static fields filled from the downloaded main list, plus helpers for
 * that list's file, for AES decryption and for the favourites file. parseList reads a JSON file
 * and overwrites every setting from it; through the opt getters a missing key becomes empty, 0 or
 * false. It then turns the playlists array into PlaylistItem objects, resolving URLs against the
 * list URL that the data model keeps as TEMP. The settings are shared mutable state: readers see
 * the last list parsed, and tests assign them directly.
 */
package com.weldabex.sportstv;

import com.weldabex.sportstv.listing.ChannelEntry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Settings carried by the downloaded main list, a JSON object whose keys are these field names,
 * with its playlist files in "playlists". URLs in the list may be relative to the list's own URL.
 */
public class AppConfig {
    public static String scUrl = "";
    public static String scFbUrl = "";
    public static String scAllUrl = "";
    public static String helpUrl = "";
    public static String updateLink = "";
    public static String updateMessage = "";
    public static String admobAppId = "";
    public static String admobAppBanner = "";
    public static String admobAppInterstitial = "";
    public static int latestVersion = 0;
    public static boolean bannerEnabled = false;
    public static boolean featureEnabled = false;
    public static long trialSeconds = 0;
    // Only a list that names one sets it; null matches no input.
    public static String unlockCode = null;

    /**
     * Reads the main list at path. An absent or unreadable file gives an empty list and leaves
     * the settings as they were.
     */
    public static ArrayList<PlaylistItem> parseList(String path, MainActivity activity) {
        ArrayList<PlaylistItem> items = new ArrayList<>();
        JSONObject list;
        try {
            list = new JSONObject(ListDownloadTask.readStream(new FileInputStream(path)));
        } catch (Exception e) {
            return items;
        }
        // TEMP holds the URL the list was fetched from, so a playlist url "tv.m3u" in a list at
        // .../list.json resolves to .../tv.m3u.
        String base = activity.dataModel.getStrConfig("TEMP");
        scUrl = resolve(base, list.optString("scUrl"));
        scFbUrl = resolve(base, list.optString("scFbUrl"));
        scAllUrl = resolve(base, list.optString("scAllUrl"));
        helpUrl = resolve(base, list.optString("helpUrl"));
        // updateLink and the values after it are stored as given, without resolving; the update
        // test passes a bare package name here.
        updateLink = list.optString("updateLink");
        updateMessage = list.optString("updateMessage");
        admobAppId = list.optString("admobAppId");
        admobAppBanner = list.optString("admobAppBanner");
        admobAppInterstitial = list.optString("admobAppInterstitial");
        latestVersion = list.optInt("latestVersion");
        bannerEnabled = list.optBoolean("bannerEnabled");
        featureEnabled = list.optBoolean("featureEnabled");
        trialSeconds = list.optLong("trialSeconds");
        // A null fallback keeps an absent key as null rather than turning it into an empty string.
        unlockCode = list.optString("unlockCode", null);

        JSONArray playlists = list.optJSONArray("playlists");
        // A missing playlists key ends the loop at once, and entries that are not objects are
        // skipped, so the result can be shorter than the array.
        for (int i = 0; playlists != null && i < playlists.length(); i++) {
            JSONObject p = playlists.optJSONObject(i);
            if (p == null) {
                continue;
            }
            PlaylistItem item = new PlaylistItem();
            item.url = resolve(base, p.optString("url"));
            // These fields are copied as given; a missing key becomes an empty string.
            item.path = p.optString("path");
            item.type = p.optString("type");
            item.name = p.optString("name");
            item.group = p.optString("group");
            items.add(item);
        }
        return items;
    }

    /**
     * Returns "" for an empty url, the combined absolute form when both parse, and url unchanged
     * when the combination throws, for example when base is not a URL or url has a scheme that URL
     * does not know. An absolute url ignores base.
     */
    private static String resolve(String base, String url) {
        try {
            return url.equals("") ? "" : new URL(new URL(base), url).toString();
        } catch (Exception e) {
            return url;
        }
    }

    /**
     * AES/CBC with PKCS5 padding, in Cipher.DECRYPT_MODE or ENCRYPT_MODE; key and iv are 16
     * characters each.
     */
    public static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return cipher;
    }

    public static String decrypt(String key, String iv, byte[] data) throws Exception {
        // doFinal throws on a wrong key, wrong iv or bad padding, and the exception is passed on
        // to the caller.
        return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(data), StandardCharsets.UTF_8);
    }

    /**
     * An absent or unreadable file gives no favourites.
     */
    public static Vector<ChannelEntry> readFavourites(String path) {
        Vector<ChannelEntry> favourites = new Vector<>();
        try {
            // Any failure ends the loop and keeps the entries read so far: a missing file, bad
            // JSON, or an entry lacking channelId, title or key.
            JSONArray array = new JSONArray(ListDownloadTask.readStream(new FileInputStream(path)));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                // favourite and restricted default to false when absent.
                ChannelEntry entry = new ChannelEntry(o.getString("channelId"), o.getString("title"),
                        o.optBoolean("favourite"), o.optBoolean("restricted"));
                entry.key = o.getString("key");
                favourites.add(entry);
            }
        } catch (Exception e) {
            // No favourites yet
        }
        return favourites;
    }

    public static void writeFavourites(Vector<ChannelEntry> favourites, String path) {
        // Opening truncates the file; the whole array is built in memory and written in a single
        // call.
        try (FileOutputStream os = new FileOutputStream(path)) {
            JSONArray array = new JSONArray();
            for (ChannelEntry entry : favourites) {
                array.put(new JSONObject().put("channelId", entry.channelId).put("title", entry.title)
                        .put("key", entry.key).put("favourite", entry.favourite).put("restricted", entry.restricted));
            }
            os.write(array.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // The favourites stay in memory
        }
    }
}
