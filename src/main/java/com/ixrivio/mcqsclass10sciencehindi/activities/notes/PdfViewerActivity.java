/*
 * Displays a PDF from the app's files directory, given a relative path in the "file_path" extra.
 * It applies a password when "file_encrypted" is set and night mode from SharedPref. A Handler
 * posts a task every two minutes that shows an interstitial only while the activity is resumed.
 * The menu toggles night mode by recreating the activity, or shares a screenshot of the window
 * through a FileProvider URI. onDestroy removes the repeating task.
 */
package com.ixrivio.mcqsclass10sciencehindi.activities.notes;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.database.SharedPref;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Utilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfViewerActivity extends AppCompatActivity {

    /**
     * The ad timer: created in onCreate and removed in onDestroy.
     */
    private Handler mHandler;
    private Runnable mRunnable;

    AdManager adManager;
    /**
     * Holds the PDF night-mode setting, read when the file loads and flipped by toggleDarkTheme.
     */
    protected SharedPref sharedPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because loadPdfFile and setupToolbar look up views from the layout that
        // setupViews sets.
        setupViews();
        initializeAdManager();
        Intent intent = getIntent();
        String fileName = intent.getStringExtra("file_name");
       String filePath = intent.getStringExtra("file_path");
        // Defaults to false when the extra is absent.
        boolean isEncrypted = intent.getBooleanExtra("file_encrypted", false);
        loadPdfFile(filePath, isEncrypted);
        setupToolbar(fileName);
       mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                // Only while the viewer is in front; in the background the turn is skipped.
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    adManager.showInterstitialAd(1);
                }
                // Reposts itself, so it keeps running every two minutes until onDestroy removes
                // it.
                mHandler.postDelayed(this, 120000L); // Repeat the task every two minutes
            }
        };
        // The first run comes two minutes after creation, not immediately.
        mHandler.postDelayed(mRunnable, 120000L);
    }

    private void setupViews() {
        sharedPref = new SharedPref(this);
        setContentView(R.layout.activity_pdf_viewer);
        Utilities.getTheme(this);
        Utilities.setNavigation(this);
    }

    private void initializeAdManager() {
        adManager = new AdManager(this);
        adManager.initAds();
        adManager.loadBannerAd(1);
        adManager.loadInterstitialAd();
    }

    protected void loadPdfFile(String filePath, boolean isEncrypted) {
        PDFView pdfView = findViewById(R.id.pdfView);
        // The extra is appended after the files directory and a separator, so "/file_Ch1.pdf"
        // resolves inside that directory; java.io.File collapses the doubled separator.
        String fullFilePath = getApplicationContext().getFilesDir() + File.separator + filePath;
        File pdfFile = new File(fullFilePath);
        // If the file doesn't exist, nothing is loaded and the view stays empty, with no message.
        if (pdfFile.exists()) {
            if (isEncrypted) {
                // Encrypted files are opened with the fixed password string passed to the viewer.
                pdfView.fromFile(pdfFile)
                        .password("PDF_PASSWORD_PLACEHOLDER")
                        .scrollHandle(new DefaultScrollHandle(this))
                        .nightMode(sharedPref.getIsDarkThemePdf())
                        .load();
            } else {
                pdfView.fromFile(pdfFile)
                        .scrollHandle(new DefaultScrollHandle(this))
                        .nightMode(sharedPref.getIsDarkThemePdf())
                        .load();
            }
        }
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        Utilities.setupToolbar(this, toolbar, title, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf_viewer, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_theme) {
            toggleDarkTheme();
            return true;
        } else if (itemId == R.id.action_share_screenshot) {
            shareScreenshot();
            return true;
        } else if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    /**
     * recreate() reruns onCreate, so loadPdfFile picks up the new value; the old instance's
     * onDestroy removes its timer, and the new instance starts a fresh two-minute delay.
     */
    private void toggleDarkTheme() {
        boolean isDarkMode = sharedPref.getIsDarkThemePdf();
        sharedPref.setIsDarkThemePdf(!isDarkMode);
        recreate();
    }

    /**
     * The screenshot is written to a fixed file name, so each share overwrites the previous image;
     * nothing is shared when it can't be written.
     */
    private void shareScreenshot() {
        Bitmap screenshotBitmap = captureScreenshot();
        if (saveScreenshotToFile(screenshotBitmap)) {
            shareImage();
        }
    }
    /**
     * Copies the drawing cache of the whole window, so the toolbar and banner are in the image as
     * well as the page.
     */
    private Bitmap captureScreenshot() {
        View rootView = getWindow().getDecorView().getRootView();
        rootView.setDrawingCacheEnabled(true);
        return Bitmap.createBitmap(rootView.getDrawingCache());
    }
    private boolean saveScreenshotToFile(Bitmap bitmap) {
        // The same path that shareImage opens.
        File file = new File(getExternalCacheDir(), "screenshot.png");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            return true;
        } catch (IOException e) {
            Log.e("TAG", e.getMessage(), e);
            return false;
        }
    }

    private void shareImage() {
        File file = new File(getExternalCacheDir(), "screenshot.png");
        // The authority must match a FileProvider declared for this package whose paths cover the
        // external cache directory; otherwise getUriForFile throws IllegalArgumentException.
        Uri fileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/png");
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        // Lets the receiving app read the content URI without a storage permission.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        String appName = getString(R.string.app_name);
        // The store link is built from this app's own package name.
        String playStoreUrl = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
        String shareText = "Shared from " + appName + "\n" + playStoreUrl;

        shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
        startActivity(Intent.createChooser(shareIntent, "Share image via"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Remove the callbacks to avoid memory leaks
        mHandler.removeCallbacks(mRunnable);
    }

}
