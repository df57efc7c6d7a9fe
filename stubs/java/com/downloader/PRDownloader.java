// Stand-in for the PRDownloader library: only the calls this app makes.
// Downloads one URL with HttpURLConnection on a background thread.
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    // cancelAll starts a new generation; downloads of an older one stop and report nothing.
    private static final AtomicInteger GENERATION = new AtomicInteger();

    private PRDownloader() {
    }

    // Nothing to set up.
    public static void initialize(Context context) {
    }

    /**
     * Unlike the library, which cancels each queued request, this only raises the generation.
     * Running downloads stop at their next read, and no listener of an older generation hears
     * anything afterwards, not even onError.
     */
    public static void cancelAll() {
        GENERATION.incrementAndGet();
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static final class DownloadRequestBuilder {
        private final String url;
        private final String dirPath;
        private final String fileName;

        DownloadRequestBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest build() {
            return new DownloadRequest(url, dirPath, fileName);
        }
    }

    public static final class DownloadRequest {
        private final String url;
        private final String dirPath;
        private final String fileName;
        private OnProgressListener progressListener;

        DownloadRequest(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadRequest setOnProgressListener(OnProgressListener listener) {
            progressListener = listener;
            return this;
        }

        // Starts the download and returns its id; listeners run on the main thread.
        public int start(OnDownloadListener listener) {
            // Ids count up from 1 with each call, whereas PRDownloader derives the id from the
            // url, directory and file name, so repeating a request here gives a new id.
            int id = NEXT_ID.getAndIncrement();
            int generation = GENERATION.get();
            Handler handler = new Handler(Looper.getMainLooper());
            // Listeners hear nothing once cancelAll has been called.
            Executor main = r -> handler.post(() -> {
                if (GENERATION.get() == generation) {
                    r.run();
                }
            });
            new Thread(() -> run(id, main, generation, listener), "PRDownloader-" + id).start();
            return id;
        }

        private void run(int id, Executor main, int generation, OnDownloadListener listener) {
            File target = new File(dirPath, fileName);
            // Written here first, so a failed download leaves no file behind.
            File temp = new File(dirPath, fileName + "." + id + ".part");
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                int code = conn.getResponseCode();
                if (code < 200 || code > 299) {
                    main.execute(() -> listener.onError(new Error("HTTP " + code, true)));
                    return;
                }
                long total = conn.getContentLengthLong();
                new File(dirPath).mkdirs();
                try (InputStream in = conn.getInputStream();
                     OutputStream out = new FileOutputStream(temp)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (GENERATION.get() != generation) {
                            throw new IOException("Cancelled");
                        }
                        out.write(buf, 0, n);
                        done += n;
                        OnProgressListener progress = progressListener;
                        if (total > 0 && progress != null) {
                            Progress p = new Progress(done, total);
                            main.execute(() -> progress.onProgress(p));
                        }
                    }
                }
                if (!temp.renameTo(target)) {
                    // Some file systems will not rename over an existing file.
                    target.delete();
                    if (!temp.renameTo(target)) {
                        throw new IOException("Cannot move download to " + target);
                    }
                }
                main.execute(() -> listener.onDownloadComplete());
            } catch (IOException | RuntimeException e) {
                temp.delete();
                main.execute(() -> listener.onError(new Error(e.toString(), false)));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
