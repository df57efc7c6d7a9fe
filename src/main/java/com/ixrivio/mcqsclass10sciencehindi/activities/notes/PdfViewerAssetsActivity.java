/*
 * Loads a PDF from the app's assets into the pdfView, adds a scroll handle, supplies a password
 * only for encrypted files and uses night mode when the saved setting asks for it.
 */
package com.ixrivio.mcqsclass10sciencehindi.activities.notes;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.ixrivio.mcqsclass10sciencehindi.R;

/**
 * PdfViewerActivity for a PDF shipped in the app's assets; "file_path" is the asset path.
 */
public class PdfViewerAssetsActivity extends PdfViewerActivity {

    @Override
    protected void loadPdfFile(String filePath, boolean isEncrypted) {
        PDFView pdfView = findViewById(R.id.pdfView);
        // filePath is a path inside the assets, not on the device's storage.
        PDFView.Configurator configurator = pdfView.fromAsset(filePath);
        if (isEncrypted) {
            configurator.password("PDF_PASSWORD_PLACEHOLDER");
        }
        // The night mode setting is read again on every load, so a changed setting applies the
        // next time a PDF opens.
        configurator.scrollHandle(new DefaultScrollHandle(this))
                .nightMode(sharedPref.getIsDarkThemePdf())
                .load();
    }
}
