/*
 * Runs one blocking HTTP download on its own thread and reports through volatile fields that its
 * starter polls. Only a 200 response is saved; any other code, a connect failure or an IO error
 * sets content to "Download failed: url (exception)". Another thread may set cancelled at any
 * time.
 */
package com.weldabex.sportstv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL into destinationPath, making its folder. content is "" on success, otherwise a
 * line naming the URL and the reason; cancelled stops the copy and drops the partial file.
 */
public class DownloadThread extends Thread {
    String url;
    String destinationPath;
    public volatile String content = "";
    /**
     * Checked only between buffer reads, so a cancel takes effect once the current read returns,
     * which can take up to the 30-second read timeout.
     */
    public volatile boolean cancelled = false;

    public DownloadThread(String url, String destinationPath, MainActivity activity) {
        this.url = url;
        this.destinationPath = destinationPath;
    }

    @Override
    public void run() {
        File destFile = new File(destinationPath);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                // A 404 therefore becomes content "Download failed: <url> (java.io.IOException:
                // HTTP 404)", which the download test expects.
                throw new IOException("HTTP " + code);
            }
            // The folder is made only after a 200, so a failed request creates no directory;
            // mkdirs leaves an existing folder alone.
            destFile.getParentFile().mkdirs();
            try (InputStream is = connection.getInputStream(); OutputStream os = new FileOutputStream(destFile)) {
                byte[] buf = new byte[8192];
                int len;
                while (!cancelled && (len = is.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
            }
            // A cancel that arrives after the last read still deletes the complete file.
            if (cancelled) {
                destFile.delete();
                content = "Download cancelled: " + url + "\n";
            }
        } catch (Exception e) {
            content = "Download failed: " + url + " (" + e + ")\n";
        }
    }
}
