/*
 * Downloads the playlist index and its companion files on a background thread, then hands the
 * parsed results to MainActivity on the UI thread. doInBackground runs downloadAll. downloadAll
 * fetches the list file and up to four optional files one at a time, parses the list through
 * AppConfig, then starts one DownloadThread per playlist entry and waits for all of them.
 * onPostExecute passes control to finishDownload, which applies config-driven UI changes and makes
 * the activity re-parse and reload its channels. The constructor's context must be a MainActivity,
 * since it is cast and used for its data model, cache paths and views.
 */
package com.weldabex.sportstv;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

class ListDownloadTask extends AsyncTask {
    Context context;
    /**
     * Channel downloads started by downloadAll, kept so that onCancelled can flag each one.
     */
    ArrayList<DownloadThread> downloaders;
    MainActivity activity;
    long startTime;
    ArrayList<PlaylistItem> parsedChannels;
    /**
     * Text for the status view when not empty. It starts as the list download's content and gains
     * each channel download's content that is longer than four characters.
     */
    String statusMessage;

    public ListDownloadTask(Context context) {
        this.context = context;
        this.activity = (MainActivity)context;
        this.downloaders = new ArrayList<DownloadThread>();
        this.statusMessage = "";
    }

    /**
     * Normalizes line endings to a single '\n' after every line, including the last. The reader is
     * closed, also on a read error; the default charset is used.
     */
    public static String readStream(InputStream inputStream) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder out = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                out.append(line).append("\n");
            }
        } finally {
            reader.close();
        }
        return out.toString();
    }

    /**
     * Accepts a path only when its canonical form lies strictly below the canonical cache
     * directory, so '..' segments or symbolic links leading outside are rejected. With cache
     * /data/c, the path /data/c/own/x passes, while /data/c2/x fails because of the required
     * separator, and the cache directory itself also fails. Any IOException during resolution
     * counts as outside.
     */
    private boolean isInsideCacheDir(String path) {
        try {
            String base = context.getCacheDir().getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Runs on the UI thread after a cancel. It only sets each thread's cancelled flag and neither
     * joins nor interrupts the threads.
     */
    @Override
    protected void onCancelled(){
        statusMessage = "DownloadMyOwnList onCancelled";
        if (downloaders != null){
            for (int i = 0; i < downloaders.size(); i++) {
                downloaders.get(i).cancelled = true;
            }
        }
    }

    /**
     * Reached through onProgressUpdate on the UI thread; the progress values are ignored.
     */
    protected void showProgress(Integer... params) {
        this.activity.statusText.setText("Downloading list...! ");
    }

    protected String downloadAll(String... strings) {
        startTime = System.currentTimeMillis();
        int i = 0;
        Integer[] file = {1};

        // Routed through onProgressUpdate so that the status text is changed on the UI thread.
        publishProgress(file);

        String tempDir = this.activity.getCacheDir().getAbsolutePath();
        String destinationPath = tempDir + this.activity.ownDir + this.activity.dataModel.getStrConfig("LISTNAME");
        File destFile = new File(destinationPath);
        destFile.delete();

        // The list is downloaded and joined before parseList, because parsing needs the finished
        // file.
        DownloadThread dt = new DownloadThread(this.activity.dataModel.getStrConfig("TEMP"), destinationPath, this.activity);
        dt.start();
        try {
            dt.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        statusMessage = dt.content;

        parsedChannels = AppConfig.parseList(destinationPath, this.activity);

        // These checks come after parseList, so they see the AppConfig values as it left them.
        // Each optional file is fetched only when its URL is non-empty and is joined before the
        // next, so sc_all.json is complete before finishDownload's parseChannels reads it.
        if (!AppConfig.scUrl.equals("")){
            tempDir = context.getCacheDir().getAbsolutePath();
            destinationPath = tempDir + this.activity.ownDir + "/sc.json";
            dt = new DownloadThread(AppConfig.scUrl, destinationPath, this.activity);
            dt.start();
            try {
                dt.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!AppConfig.scFbUrl.equals("")){
            tempDir = context.getCacheDir().getAbsolutePath();
            destinationPath = tempDir + this.activity.ownDir + "/sc_fb.json";
            dt = new DownloadThread(AppConfig.scFbUrl, destinationPath, this.activity);
            dt.start();
            try {
                dt.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!AppConfig.scAllUrl.equals("")){
            tempDir = context.getCacheDir().getAbsolutePath();
            destinationPath = tempDir + this.activity.ownDir + "/sc_all.json";
            dt = new DownloadThread(AppConfig.scAllUrl, destinationPath, this.activity);
            dt.start();
            try {
                dt.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!AppConfig.helpUrl.equals("")){
            tempDir = context.getCacheDir().getAbsolutePath();
            destinationPath = tempDir + this.activity.ownDir + "/help.txt";
            dt = new DownloadThread(AppConfig.helpUrl, destinationPath, this.activity);
            dt.start();
            try {
                dt.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Channel files download in parallel. Each entry's path is appended to the cache
        // directory, entries that resolve outside it are skipped, and starts are spaced 150 ms
        // apart.
        for (int m=0; m<parsedChannels.size();m++){
            String url = parsedChannels.get(m).url;
            String path = context.getCacheDir().getAbsolutePath() + parsedChannels.get(m).path;
            if (!isInsideCacheDir(path)) {
                continue;
            }
            dt = new DownloadThread(url, path, this.activity);
            dt.start();
            try{
                Thread.sleep(150);
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag instead of dropping it.
                Thread.currentThread().interrupt();
            }
            downloaders.add(dt);
        }

        // Waits for every channel download so that parsing in finishDownload sees complete files.
        // A single InterruptedException ends the waiting loop early.
        try {
            for (int n=0; n<downloaders.size(); n++) {
                downloaders.get(n).join();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        for (i=0; i<downloaders.size();i++){
            String msg = downloaders.get(i).content;
            // Content of four characters or fewer is not added to the status message.
            if (msg.length() > 4) {
                statusMessage += msg;
            }
        }

        // This value reaches onPostExecute, but finishDownload does not use it.
        return "";
    }

    /**
     * Runs on the UI thread. Ads are set up after parseChannels and loadChannelList. The status
     * line shows the collected messages when there are any, otherwise the elapsed time; for
     * example, 2345 ms gives 'Download completed in 2.345 (s)'.
     */
    protected void finishDownload(String response){
        this.activity.setBannerVisible(AppConfig.bannerEnabled);

        // The dialog is offered only when both link and message are set; showUpdateDialog also
        // compares versions.
        if (!AppConfig.updateLink.equals("") && !AppConfig.updateMessage.equals("")) {
            this.activity.showUpdateDialog(AppConfig.latestVersion, AppConfig.updateMessage, AppConfig.updateLink);
        }

        activity.parseChannels(parsedChannels);
        activity.loadChannelList();
        this.activity.initAds();

        if (activity.streamsFragment != null) {
            activity.streamsFragment.loadChannels();
        }

        if (activity.dataModel.getSize("") >= 0) {
            if (statusMessage != null && !statusMessage.isEmpty()) {
                this.activity.statusText.setText(statusMessage);
            } else {
                String str = String.format("Download completed in %.3f (s)", (System.currentTimeMillis() - startTime)/1000.0d);
                this.activity.statusText.setText(str);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadAll();
    }

    @Override
    protected void onPostExecute(Object result) {
        finishDownload((String) result);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        showProgress((Integer[]) values);
    }
}
