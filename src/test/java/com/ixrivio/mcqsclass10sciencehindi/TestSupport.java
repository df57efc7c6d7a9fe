package com.ixrivio.mcqsclass10sciencehindi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stand-in servers, waiting for work of other threads, and stand-in files
 * that one test changes.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Does what the device does before the app runs, which Robolectric leaves out: creates the
     * manifest's Picasso provider. Then points the app's hosts at the stand-in on 127.0.0.1.
     */
    public static void hostApp() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        standin.StandIn.start();
    }

    /** Runs the main looper until the condition holds (replies arrive there from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A condition that never holds fails after ten seconds instead of hanging the test.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Replies are posted to the main looper, so the condition can only change once queued
            // work has run here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the TextView with this id in a list row. */
    public static String text(View row, int id) {
        // Throws if the row has no view with this id or it is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Gives a stand-in file (path under stubs/www) other content, or removes it when content is
     * null, until the returned handle is closed.
     */
    public static AutoCloseable serve(String path, String content) throws IOException {
        Path file = Path.of("stubs/www", path);
        // Null records that the file did not exist, so closing deletes it instead of restoring it.
        byte[] before = Files.exists(file) ? Files.readAllBytes(file) : null;
        if (content == null) {
            Files.deleteIfExists(file);
        } else {
            Files.writeString(file, content);
        }
        // Meant for try-with-resources, so the file is put back even when the test fails.
        return () -> {
            if (before == null) {
                Files.deleteIfExists(file);
            } else {
                Files.write(file, before);
            }
        };
    }
}
