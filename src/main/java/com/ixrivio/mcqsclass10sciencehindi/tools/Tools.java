/*
 * Static helpers shared by the screens: a connectivity check, a no-internet dialog, opening links,
 * and reading or writing UTF-8 JSON text in the assets or the app's private files directory. The
 * file readers return null on failure instead of throwing. One Volley request queue is kept for
 * the whole process.
 */
package com.ixrivio.mcqsclass10sciencehindi.tools;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small helpers shared by the screens: network state, the no-internet dialog, links, JSON files.
 */
public class Tools {

    public static boolean isOnline(Context context) {
        // getActiveNetworkInfo returns null when no network is active, which counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The context must be able to show a window, such as an activity. The OK button has no
     * listener and only dismisses the dialog.
     */
    public static void showNoInternetDialog(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("No Internet Connection")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Opens a notification's link; a notification sent without one opens nothing.
     */
    public static void startIntentActivity(Context context, String link) {
        // Null or empty links return without starting anything, so no empty URI is opened.
        if (link == null || link.isEmpty()) {
            return;
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Reads a whole asset as UTF-8 text, or returns null when it can't be read.
     */
    public static String loadJSONFromAsset(Context context, String fileName) {
        // try-with-resources closes the stream on success and failure alike.
        try (InputStream inputStream = context.getAssets().open(fileName)) {
            return readAll(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable asset gives null, so callers must check before parsing.
            return null;
        }
    }

    /**
     * Checks only the app's files directory, not the assets.
     */
    public static boolean isJSONFileExists(Context context, String fileName) {
        return new File(context.getFilesDir(), fileName).exists();
    }

    /**
     * Reads a file of the app's files directory, or returns null when it can't be read.
     */
    public static String loadJSONFromFile(Context context, String fileName) {
        // Reads the copy that saveJSONToFile wrote under the same name.
        try (InputStream inputStream = new FileInputStream(new File(context.getFilesDir(), fileName))) {
            return readAll(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveJSONToFile(Context context, String json, String fileName) {
        // FileOutputStream without append truncates an existing file, so each save replaces the
        // old text. The json argument must not be null, since getBytes on null throws
        // NullPointerException, which the catch does not cover.
        try (FileOutputStream outputStream = new FileOutputStream(new File(context.getFilesDir(), fileName))) {
            outputStream.write(json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String readAll(InputStream inputStream) throws IOException {
        // Reads to end of stream and decodes the bytes as UTF-8.
        return new String(inputStream.readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * One Volley request queue for the whole app.
     */
    public static class VolleySingleton {
        /**
         * Created lazily on first use and kept for the life of the process.
         */
        private static VolleySingleton instance;
        private final RequestQueue requestQueue;

        private VolleySingleton(Context context) {
            // The application context keeps the queue from holding on to the first caller's
            // activity.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }

        /**
         * Synchronized so two threads calling at once can't create two queues.
         */
        public static synchronized VolleySingleton getInstance(Context context) {
            if (instance == null) {
                instance = new VolleySingleton(context);
            }
            return instance;
        }

        public <T> void addToRequestQueue(Request<T> request) {
            // Volley runs the request off the main thread and delivers its callbacks on the main
            // thread.
            requestQueue.add(request);
        }
    }
}
