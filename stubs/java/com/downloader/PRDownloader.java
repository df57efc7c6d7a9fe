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
import java.util.concurrent.atomic.AtomicInteger;

public final class PRDownloader {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private PRDownloader() {
    }

    // Nothing to set up.
    public static void initialize(Context context) {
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
            int id = NEXT_ID.getAndIncrement();
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> run(id, main, listener), "PRDownloader-" + id).start();
            return id;
        }

        private void run(int id, Handler main, OnDownloadListener listener) {
            File target = new File(dirPath, fileName);
            // Written here first, so a failed download leaves no file behind.
            File temp = new File(dirPath, fileName + "." + id + ".part");
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                int code = conn.getResponseCode();
                if (code < 200 || code > 299) {
                    main.post(() -> listener.onError(new Error("HTTP " + code, true)));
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
                        out.write(buf, 0, n);
                        done += n;
                        OnProgressListener progress = progressListener;
                        if (total > 0 && progress != null) {
                            Progress p = new Progress(done, total);
                            main.post(() -> progress.onProgress(p));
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
                main.post(() -> listener.onDownloadComplete());
            } catch (IOException | RuntimeException e) {
                temp.delete();
                main.post(() -> listener.onError(new Error(e.toString(), false)));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
