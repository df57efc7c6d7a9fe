/*
 * Tests the notes flow: the notes tab, sub-categories, PDF download, read and delete, the two PDF
 * viewers, ad rows in lists, and row recycling. The Pdfium shadow replaces PdfiumCore.newDocument,
 * and instrumentedPackages lets Robolectric apply it to that library. The shadow records the
 * password it receives and then throws, so tests check what a viewer passes without native
 * rendering. setUp resets that record and opens the notes tab in main. list() builds a notes
 * ListActivity from an inline JSON extra.
 */
package com.ixrivio.mcqsclass10sciencehindi;

import static com.ixrivio.mcqsclass10sciencehindi.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ixrivio.mcqsclass10sciencehindi.activities.MainActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.notes.ListActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.notes.ListActivityDirect;
import com.ixrivio.mcqsclass10sciencehindi.activities.notes.PdfViewerActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.notes.PdfViewerAssetsActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.notes.SubCategoryActivity;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = NotesTest.Pdfium.class, instrumentedPackages = "com.shockwave.pdfium")
public class NotesTest {
    private MainActivity main;

    // pdfium is native: notes the password PDFView opens a document with, then fails
    @Implements(PdfiumCore.class)
    public static class Pdfium {
        /**
         * volatile because newDocument can run off the test thread while waitFor polls from it.
         * String.valueOf stores a null password as "null", which keeps "called with null" apart
         * from "never called" (null).
         */
        static volatile String handed;

        @Implementation
        protected PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
            handed = String.valueOf(password);
            // Throwing sends the viewer down its load-failure path after the password has been
            // recorded.
            throw new IOException("no pdfium");
        }
    }

    @Before
    public void setUp() {
        TestSupport.hostApp();
        // The field is static, so it is reset before each test.
        Pdfium.handed = null;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_notes);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Lays the list out tall enough for every row
    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.myRecycler);
        // A 30000 px layout attaches every row. findViewByPosition takes adapter positions, which
        // count ad rows too.
        int tall = View.MeasureSpec.makeMeasureSpec(30000, View.MeasureSpec.EXACTLY);
        list.measure(tall, tall);
        list.layout(0, 0, 30000, 30000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static <T extends Activity> T open(Class<T> target, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails with a clear message if the tap started a different screen before building the
        // target.
        assertEquals(target.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(target, next).setup().get();
    }

    private static <T extends PdfViewerActivity> ActivityController<T> view(Class<T> viewer, String path, boolean encrypted) {
        // The viewers read the display name, the path and whether the file is encrypted from these
        // extras.
        Intent intent = new Intent().putExtra("file_name", "Notes").putExtra("file_path", path).putExtra("file_encrypted", encrypted);
        ActivityController<T> controller = Robolectric.buildActivity(viewer, intent).setup();
        idle();
        return controller;
    }

    @Test
    public void notesTabOpensItemsOrSubCategoriesAndSaysSoonForNeither() {
        // Row 2 has neither items nor sub-categories, so it only toasts and starts nothing.
        row(main, 2).performClick();
        assertEquals("We are adding new data soon!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Row 1 opens a sub-category screen. That screen's row 1 opens another sub-category level,
        // and row 0 opens a list.
        row(main, 1).performClick();
        SubCategoryActivity life = open(SubCategoryActivity.class, main);
        row(life, 0).performClick();
        assertEquals("Nutrition in Animals", text(row(open(ListActivity.class, life), 1), R.id.itemNameTextView));
        row(life, 1).performClick();
        SubCategoryActivity transport = open(SubCategoryActivity.class, life);
        row(transport, 0).performClick();
        assertEquals("Xylem and Phloem", text(row(open(ListActivity.class, transport), 0), R.id.itemNameTextView));
    }

    @Test
    public void downloadShowsProgressThenReadsInTheViewerAndDeleteAsksFirst() {
        row(main, 0).performClick();
        ListActivity list = open(ListActivity.class, main);
        View row = row(list, 0);
        row.findViewById(R.id.downloadButton).performClick();
        // The progress bar is visible as soon as the download starts.
        assertEquals(View.VISIBLE, row.findViewById(R.id.progressBar).getVisibility());
        // The button reads "Read" once the file is saved, and the percentage then shows "100%".
        TestSupport.waitFor(() -> text(row(list, 0), R.id.downloadButton).equals("Read"));
        assertEquals("100%", text(row(list, 0), R.id.progressTextView));
        // The saved name is "file_" plus the item title plus ".pdf" in the app's files directory.
        File file = new File(list.getFilesDir(), "file_Chemical Reactions Notes.pdf");
        assertTrue(file.exists());

        row(list, 0).findViewById(R.id.downloadButton).performClick();
        PdfViewerActivity viewer = open(PdfViewerActivity.class, list);
        assertEquals("Chemical Reactions Notes", viewer.getSupportActionBar().getTitle());
        // An unencrypted file is opened with a null password, which the shadow records as "null".
        TestSupport.waitFor(() -> "null".equals(Pdfium.handed));

        // Delete asks first. Cancel keeps the file, and delete removes it and turns the button
        // back to "Download".
        row(list, 0).findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(file.exists());
        row(list, 0).findViewById(R.id.deleteButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_delete).performClick();
        assertFalse(file.exists());
        assertEquals("Download", text(row(list, 0), R.id.downloadButton));
    }

    @Test
    public void failedDownloadSaysSoAndLocalEntryReadsFromAssets() throws Exception {
        row(main, 0).performClick();
        ListActivity list = open(ListActivity.class, main);
        View missing = row(list, 1);
        // Serving null makes this PDF's download fail.
        try (AutoCloseable gone = TestSupport.serve("notes-host.example/pdf/balancing_equations.pdf", null)) {
            missing.findViewById(R.id.downloadButton).performClick();
            TestSupport.waitFor(() -> "Download Error!".equals(ShadowToast.getTextOfLatestToast()));
        }
        // After the failure the row is back to its idle state: the button is shown and the
        // progress bar is invisible.
        assertEquals(View.VISIBLE, missing.findViewById(R.id.downloadButton).getVisibility());
        assertEquals(View.INVISIBLE, missing.findViewById(R.id.progressBar).getVisibility());

        // Row 2 reads from assets, so the tap opens PdfViewerAssetsActivity with no download.
        row(list, 2).findViewById(R.id.downloadButton).performClick();
        open(PdfViewerAssetsActivity.class, list);
        TestSupport.waitFor(() -> "null".equals(Pdfium.handed));
    }

    // A notes list of n entries, "Note 1" to "Note n", that all have this url
    private static ActivityController<ListActivity> list(int n, String url) {
        // For n = 2 this builds {"items":[{"item_title":"Note
        // 1","item_url":url},{"item_title":"Note 2","item_url":url}]}. The comma is added only
        // from the second entry on.
        StringBuilder items = new StringBuilder("{\"items\":[");
        for (int i = 1; i <= n; i++) {
            items.append(i > 1 ? "," : "").append("{\"item_title\":\"Note ").append(i).append("\",\"item_url\":\"").append(url).append("\"}");
        }
        return Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("data", items + "]}")).setup();
    }

    @Test
    public void aRecycledRowShowsItsOwnItemAndTheDownloadStaysWithItsItem() {
        ListActivity list = list(7, "https://notes-host.example/pdf/light.pdf").get();
        RecyclerView recycler = list.findViewById(R.id.myRecycler);
        // With no view cache, rows scrolled off are recycled at once, so the first row's view gets
        // rebound to another note.
        recycler.setItemViewCacheSize(0);
        // A 200 px tall viewport shows only a few of the seven rows, which forces recycling on
        // scroll.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 200);
        View first = recycler.getChildAt(0);
        first.findViewById(R.id.downloadButton).performClick();

        // Down to the end, where the first row's view shows another entry
        recycler.scrollBy(0, 5000);
        // The same view object is still attached but now shows another note. It must not carry
        // Note 1's running progress.
        assertTrue(first.getParent() != null && !"Note 1".equals(text(first, R.id.itemNameTextView)));
        assertEquals(View.VISIBLE, first.findViewById(R.id.downloadButton).getVisibility());
        assertEquals(View.INVISIBLE, first.findViewById(R.id.progressBar).getVisibility());

        recycler.scrollBy(0, -5000);
        // Back at the top, the row again shows Note 1 with its progress, and that download still
        // completes.
        View back = recycler.getChildAt(0);
        assertEquals("Note 1", text(back, R.id.itemNameTextView));
        assertEquals(View.VISIBLE, back.findViewById(R.id.progressBar).getVisibility());
        TestSupport.waitFor(() -> text(recycler.getChildAt(0), R.id.downloadButton).equals("Read"));
    }

    @Test
    public void leavingTheListStopsItsDownload() throws Exception {
        ActivityController<ListActivity> list = list(1, "https://notes-host.example/pdf/missing.pdf");
        row(list.get(), 0).findViewById(R.id.downloadButton).performClick();
        // The list is taken through pause, stop and destroy right after the download starts. The
        // sleep and idle give the failing request time to report, and no toast may follow.
        list.pause().stop().destroy();
        Thread.sleep(500);
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyNinthRowIsAnAdAndNoItemIsSkipped() {
        ListActivity list = list(17, "a.pdf").get();
        int n = 0;
        // 17 notes plus 2 ads give 19 positions. Positions 0 to 7 are Notes 1 to 8, position 8 is
        // an ad, positions 9 to 16 are Notes 9 to 16, position 17 is an ad, and position 18 is
        // Note 17.
        for (int position = 0; position < 19; position++) {
            View row = row(list, position);
            if (position == 8 || position == 17) {
                assertEquals(R.id.nativeAdView, row.getId());
            } else {
                assertEquals("Note " + ++n, text(row, R.id.itemNameTextView));
            }
        }
        assertEquals(19, ((RecyclerView) list.findViewById(R.id.myRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void directListReadsItsAssetConfig() {
        // The direct list takes an asset config name instead of inline data.
        Intent intent = new Intent().putExtra("config_name", "content1_chemistry.json");
        ListActivityDirect list = Robolectric.buildActivity(ListActivityDirect.class, intent).setup().get();
        assertEquals("Acids Bases and Salts", text(row(list, 0), R.id.itemNameTextView));
        // Row 2 already shows "Read" with no download in this test.
        assertEquals("Read", text(row(list, 2), R.id.downloadButton));
    }

    @Test
    public void missingFileHandsNothingAndEncryptedOnesGetThePassword() throws IOException {
        // With no file at the path, the view is laid out and recycled, and pdfium is never asked
        // to open anything.
        PDFView pdfView = view(PdfViewerActivity.class, "/file_Notes.pdf", false).get().findViewById(R.id.pdfView);
        assertTrue(pdfView.getHeight() > 0 && pdfView.isRecycled() && Pdfium.handed == null);

        // Writing a PDF header makes the file exist, so the encrypted viewer goes on to open it
        // with the expected password.
        Files.writeString(new File(main.getFilesDir(), "file_Notes.pdf").toPath(), "%PDF-1.4");
        view(PdfViewerActivity.class, "/file_Notes.pdf", true);
        TestSupport.waitFor(() -> "PDF_PASSWORD_PLACEHOLDER".equals(Pdfium.handed));
        // Reset so the asset viewer's call is observed on its own.
        Pdfium.handed = null;
        view(PdfViewerAssetsActivity.class, "pdf/sample.pdf", true);
        TestSupport.waitFor(() -> "PDF_PASSWORD_PLACEHOLDER".equals(Pdfium.handed));
    }

    @Test
    public void themeItemTogglesNightModeKeptAcrossRecreate() throws Exception {
        ActivityController<PdfViewerAssetsActivity> viewer = view(PdfViewerAssetsActivity.class, "pdf/sample.pdf", false);
        // PDFView has no getter for the mode the configurator set
        java.lang.reflect.Field night = PDFView.class.getDeclaredField("nightMode");
        // Reflection reads the private flag on the PDFView after each step.
        night.setAccessible(true);
        assertFalse(night.getBoolean(viewer.get().findViewById(R.id.pdfView)));
        viewer.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_theme));
        idle();
        // The view is looked up again through viewer.get(), so the check holds if the theme item
        // recreates the activity.
        assertTrue(night.getBoolean(viewer.get().findViewById(R.id.pdfView)));
    }

    @Test
    public void shareSavesScreenshotAndOffersItWithTheText() {
        PdfViewerActivity viewer = view(PdfViewerActivity.class, "/file_Notes.pdf", false).get();
        // Sharing writes screenshot.png to the external cache and starts a chooser. The wrapped
        // share Intent carries the provider's content URI and text beginning with the app's name.
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_share_screenshot));
        assertTrue(new File(viewer.getExternalCacheDir(), "screenshot.png").length() > 0);
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.ixrivio.mcqsclass10sciencehindi.provider/external_cache/screenshot.png", share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Shared from Class 10 Science MCQs"));
    }
}
