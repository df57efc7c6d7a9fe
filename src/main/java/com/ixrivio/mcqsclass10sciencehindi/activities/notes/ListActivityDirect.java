/*
 * Shows a list of PDF notes read from the JSON asset named by the "config_name" extra, with a
 * native ad row after every eight items. An item whose URL contains "http" is downloaded with
 * PRDownloader into the app's files directory as "file_<title>.pdf" and then opened in
 * PdfViewerActivity. Any other item opens straight away in PdfViewerAssetsActivity. The activity
 * and its inner adapter share one item list and one SharedPreferences store. onCreate must build
 * the adapter before getListData fills the list and notifies it. The adapter keeps a set of
 * running downloads so that recycled rows show the right progress.
 */
package com.ixrivio.mcqsclass10sciencehindi.activities.notes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.models.notes.Item;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Utilities;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListActivityDirect extends AppCompatActivity {

    /**
     * The same list object is handed to ItemAdapter, so the items that getListData adds to it are
     * the adapter's rows.
     */
    List<Item> itemList;
    protected ItemAdapter itemAdapter;
    private AdManager adManager;
    /**
     * config names the asset file that loadJSONFromAsset opens; it must be set before getListData
     * runs.
     */
    String title, config;
    /**
     * The "DownloadStatus" store, keyed by item title; the adapter writes download ids and
     * downloaded flags into it.
     */
    private SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
          config = intent.getStringExtra("config_name");
          title = intent.getStringExtra("title");

        Utilities.getTheme(this);
        setContentView(R.layout.activity_pdf_list);
        Utilities.setNavigation(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        RecyclerView recyclerView = findViewById(R.id.myRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        itemList = new ArrayList<>();
           // The adapter must exist before getListData runs at the end of onCreate, because
           // getListData notifies it.
           itemAdapter = new ItemAdapter(itemList);
           recyclerView.setAdapter(itemAdapter);
        // Must be assigned before any download can start, since the adapter's save methods write
        // through this field.
        sharedPreferences = getSharedPreferences("DownloadStatus", MODE_PRIVATE);
        Utilities.setupToolbar(this, toolbar, getString(R.string.app_name), true);

        adManager = new AdManager(this);
        adManager.initAds();
        adManager.loadBannerAd(1);
        adManager.loadInterstitialAd();
        // Runs last, once the adapter and adManager exist; the asset is read and parsed on the
        // main thread.
        getListData();
    }

    /**
     * Looks for "http" anywhere in the URL, not only at the start: "notes/ch1.pdf" counts as
     * local, and a value beginning with "https" counts as remote.
     */
    private boolean isLocalFile(Item item) {
        return !item.getItem_url().contains("http"); // Local files have no http(s) URL
    }

    /**
     * The asset path goes in as "file_path", and the interstitial is requested right after the
     * viewer is started.
     */
    private void openPDFFromAssets(Item item) {
        Intent intent = new Intent(this, PdfViewerAssetsActivity.class);
        intent.putExtra("file_encrypted", item.isEncryption());
        intent.putExtra("file_name", item.getItem_title());
        intent.putExtra("file_path", item.getItem_url());
        startActivity(intent);
        adManager.showInterstitialAd(2);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home finishes the screen, and super still receives the item.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A running download would report to this closed screen.
        PRDownloader.cancelAll();
    }

    /**
     * Each array entry needs item_title, item_url and encryption. A missing or mistyped key throws
     * JSONException and ends the loop at that entry: earlier entries stay in the list, but
     * notifyDataSetChanged is skipped.
     */
    protected void getListData() {
        String json = loadJSONFromAsset();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                Item item = new Item();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                item.setItem_title(jsonObject.getString("item_title"));
                item.setItem_url(jsonObject.getString("item_url"));
                item.setEncryption(jsonObject.getBoolean("encryption"));
                itemList.add(item);
            }

            // One full notify after the loop, rather than one per added item.
            itemAdapter.notifyDataSetChanged();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset in one go, using available() as its size, and returns null if the
     * asset can't be opened or read.
     */
    private String loadJSONFromAsset() {
        String json;
        try {
            InputStream is = getAssets().open(config);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // The bytes are decoded as UTF-8, so the asset must be UTF-8 encoded.
            json = new String(buffer, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Rows mix items and ads. getItemViewType, getAdjustedPosition and getItemCount must all keep
     * the same rule, where row p is an ad when (p + 1) is a multiple of 9. The progress callback
     * in downloadPDF maps an item back to its row with the same rule.
     */
    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
        /**
         * The view-type codes that getItemViewType returns and onCreateViewHolder switches on.
         */
        private static final int TYPE_NATIVE_AD = 1;
        private static final int TYPE_ITEM = 0;
        private final List<Item> itemList;
        // Items whose download is running; a row bound to one shows its progress.
        private final Set<Item> downloading = new HashSet<>();

        public ItemAdapter(List<Item> itemList) {
            this.itemList = itemList;
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Both branches return an ItemViewHolder, because NativeAdViewHolder extends it. Any
            // other view type throws.
            if (viewType == TYPE_NATIVE_AD) {
                View view = inflater.inflate(R.layout.item_notes_list_ad, parent, false);
                return new NativeAdViewHolder(view);
            } else if (viewType == TYPE_ITEM) {
                View view = inflater.inflate(R.layout.item_notes_list, parent, false);
                return new ItemViewHolder(view);
            } else {
                throw new IllegalArgumentException("Invalid view type");
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == TYPE_ITEM) {
                // Turns the row into a list index. Row 9 maps to item 8 because row 8 holds an ad.
                int adjustedPosition = getAdjustedPosition(position);
                Item item = itemList.get(adjustedPosition);
                holder.itemNameTextView.setText(item.getItem_title());

                // Set button status based on whether the file is already downloaded
                updateButtonStatus(holder, item);
                // A recycled row may have shown another item's download: show this item's own.
                boolean running = downloading.contains(item);
                holder.downloadButton.setVisibility(running ? View.INVISIBLE : View.VISIBLE);
                holder.progressBar.setVisibility(running ? View.VISIBLE : View.INVISIBLE);
                holder.progressTextView.setVisibility(running ? View.VISIBLE : View.INVISIBLE);
                // Progress is read from the item itself, so a row rebound to a downloading item
                // resumes at that item's own percentage.
                holder.progressBar.setProgress(item.getDownloadProgress());
                holder.progressTextView.setText(item.getDownloadProgress() + "%");

                // Remote item: the button either opens the downloaded file or starts a download,
                // depending on whether the file exists at click time.
                if (!isLocalFile(item)) {
                    // Handle the logic for files available on the internet
                    updateButtonStatus(holder, item);

                    holder.downloadButton.setOnClickListener(v -> {
                        // File existence is checked when the button is clicked, not when the row
                        // is bound.
                        if (isFileDownloaded(item)) {
                            openPDF(item);
                        } else {
                            // The views switch at once, before the first progress callback
                            // arrives.
                            holder.progressBar.setVisibility(View.VISIBLE);
                            holder.downloadButton.setVisibility(View.INVISIBLE);
                            holder.progressTextView.setVisibility(View.VISIBLE);
                            downloadPDF(item, holder);
                        }
                    });

                    // The delete button is only visible once the file exists, as set by
                    // updateButtonStatus.
                    holder.deleteButton.setOnClickListener(v -> showDeleteDialog(item, holder));
                } else {
                    // Handle the logic for local files
                    holder.progressBar.setVisibility(View.GONE);
                    // A local row hides the progress views and the delete button with GONE, which
                    // overrides the visibilities set above for running downloads.
                    holder.progressTextView.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    // Local items are always shown as readable, with the "open" colour.
                    holder.downloadButton.setText(R.string.read);
                    holder.downloadButton.setBackgroundColor(ContextCompat.getColor(ListActivityDirect.this, R.color.button_color_open));
                    holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openPDFFromAssets(item);
                        }
                    });
                }

            } else if (viewType == TYPE_NATIVE_AD) {
                // Load the native ad into the view holder
                adManager.loadNativeAdView(holder.itemView, 1);
            }
        }

        /**
         * Subtracts the number of ad rows at or before this row. Rows 0–7 stay 0–7, row 8 is the
         * ad, and rows 9–16 become items 8–15.
         */
        private int getAdjustedPosition(int position) {
            // Calculate the position in the data list accounting for ad positions
            return position - (position + 1) / 9;
        }

        /**
         * Ads sit at rows 8, 17, 26 and so on, one after each run of eight items.
         */
        @Override
        public int getItemViewType(int position) {
            // Every ninth row is a native ad
            return (position + 1) % 9 == 0 ? TYPE_NATIVE_AD : TYPE_ITEM;
        }

        /**
         * Adds one ad row for each full group of eight items. For example, 16 items give 18 rows
         * with ads at 8 and 17, 8 items give 9 rows with the ad last, and 5 items give 5 rows with
         * no ad.
         */
        @Override
        public int getItemCount() {
            // Calculate the total count of items and ads for the RecyclerView
            return itemList.size() + (itemList.size() / 8);
        }


        /**
         * Runs ItemViewHolder's view lookups on the ad layout; for ad rows, onBindViewHolder only
         * uses itemView.
         */
        public class NativeAdViewHolder extends ItemViewHolder {

            public NativeAdViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * The child views are found once per holder and reused on every bind.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public TextView itemNameTextView;
            public Button downloadButton;
            public ProgressBar progressBar;
            public TextView progressTextView;
            private final ImageView deleteButton;

            public ItemViewHolder(View itemView) {
                super(itemView);
                itemNameTextView = itemView.findViewById(R.id.itemNameTextView);
                downloadButton = itemView.findViewById(R.id.downloadButton);
                progressBar = itemView.findViewById(R.id.progressBar);
                progressTextView = itemView.findViewById(R.id.progressTextView);
                deleteButton = itemView.findViewById(R.id.deleteButton);

            }

        }

        /**
         * Writes the PDF to the app's files directory and streams progress into the item. It
         * reports progress through the item's current row rather than the holder it was given.
         */
        private void downloadPDF(Item item, ItemViewHolder holder) {
            String url = item.getItem_url();
            // The file name comes only from the title, and isFileDownloaded, openPDF and the
            // delete dialog build the same name, so items with equal titles share one file.
            String fileName = "file_" + item.getItem_title() + ".pdf";
            File pdfFile = new File(getApplicationContext().getFilesDir(), fileName);
            // Marked before the download starts, so a rebind during the download shows the
            // progress bar instead of the button.
            downloading.add(item);
            item.setDownloadProgress(0);

            int downloadId = PRDownloader.download(url, pdfFile.getParent(), fileName)
                    .build()
                    .setOnProgressListener(progress -> {
                        // Whole-percent progress, truncated: 512 of 2048 bytes gives 25.
                        int downloadPercentage = (int) (progress.currentBytes * 100 / progress.totalBytes);
                        item.setDownloadProgress(downloadPercentage);
                        // The holder may show another item by now, so the item's own row is
                        // rebound (the payload keeps its view); ad rows count as in
                        // getAdjustedPosition.
                        int index = itemList.indexOf(item);
                        // Turns the item index back into a row by adding one ad per eight items
                        // before it. Index 8 gives row 9, which getAdjustedPosition maps back to
                        // 8.
                        notifyItemChanged(index + index / 8, downloadPercentage);
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // The flag is set, the item leaves the running set, and every row is
                            // rebound, so the item's current row switches to "read" by checking
                            // the file on disk.
                            item.setDownloaded(true);
                            downloading.remove(item);
                            itemAdapter.notifyDataSetChanged();
                            // Handle download completion
                            saveDownloadStatus(item.getItem_title(), true);
                            // Also resets the holder captured at click time, whichever item it now
                            // shows.
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.downloadButton.setVisibility(View.VISIBLE);
                            holder.progressTextView.setVisibility(View.INVISIBLE);
                            adManager.showInterstitialAd(1);
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            // On failure the item leaves the running set and the rows are rebound,
                            // so the button shows again; the item keeps its last progress value.
                            Toasty.info(ListActivityDirect.this, "Download Error!").show();
                            downloading.remove(item);
                            itemAdapter.notifyDataSetChanged();
                            holder.progressBar.setVisibility(View.INVISIBLE);
                            holder.downloadButton.setVisibility(View.VISIBLE);
                            holder.progressTextView.setVisibility(View.INVISIBLE);
                        }
                    });

            // Save the download ID for checking the download status later
            saveDownloadId(item.getItem_title(), downloadId);
        }

        /**
         * The path starts with a slash; PdfViewerActivity puts the files directory and a separator
         * in front of it, which lands on the same file that downloadPDF writes.
         */
        private void openPDF(Item item) {
            Intent intent = new Intent(ListActivityDirect.this, PdfViewerActivity.class);
            intent.putExtra("file_encrypted", item.isEncryption());
            intent.putExtra("file_name", item.getItem_title());
            intent.putExtra("file_path", "/file_" + item.getItem_title() + ".pdf");
            startActivity(intent);
            adManager.showInterstitialAd(2);
        }

        /**
         * Stored under the item title as key.
         */
        private void saveDownloadId(String itemTitle, int downloadId) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(itemTitle, downloadId);
            editor.apply();
        }

        /**
         * Also keyed by the item title; the adapter itself decides what to show from the file on
         * disk, not from this value.
         */
        private void saveDownloadStatus(String itemTitle, boolean isDownloaded) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(itemTitle, isDownloaded);
            editor.apply();
        }

        /**
         * Builds a confirmation dialog from a custom layout, with a native ad loaded into it.
         */
        private void showDeleteDialog(Item item, ItemViewHolder holder) {
            // Create and show the delete dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(ListActivityDirect.this);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.custom_delete_dialog, null);
            builder.setView(dialogView);

            adManager.loadNativeAdView(dialogView, 1);

            Button deleteButton = dialogView.findViewById(R.id.btn_delete);
            Button cancelButton = dialogView.findViewById(R.id.btn_cancel);

            AlertDialog alertDialog = builder.create();

            deleteButton.setOnClickListener(v -> {
                // Context.deleteFile removes the file from the app's files directory, the same
                // directory that downloadPDF writes to.
                deleteFile("file_" + item.getItem_title() + ".pdf");
                item.setDownloaded(false);
                itemAdapter.notifyDataSetChanged();
                saveDownloadStatus(item.getItem_title(), false);
                // Besides the full rebind above, the holder that opened the dialog is refreshed
                // right away.
                updateButtonStatus(holder, item);
                Toasty.info(ListActivityDirect.this, "Item deleted..").show();
                alertDialog.dismiss();
            });

            cancelButton.setOnClickListener(v -> alertDialog.dismiss());

            alertDialog.show();

            // The window is null-checked before use. A transparent background leaves only the
            // inflated layout visible, sized to wrap its content.
            if (alertDialog.getWindow() != null) {
                alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

        /**
         * The file's presence on disk, not the stored preference, decides whether an item counts
         * as downloaded.
         */
        private boolean isFileDownloaded(Item item) {

            File pdfFile = new File(getApplicationContext().getFilesDir(), "file_" + item.getItem_title() + ".pdf");
            return pdfFile.exists();
        }

        /**
         * Downloaded: shows delete, the "read" label and the open colour. Not downloaded: hides
         * delete and shows the "download" label and colour.
         */
        private void updateButtonStatus(ItemViewHolder holder, Item item) {
            if (isFileDownloaded(item)) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setText(R.string.read);
                holder.downloadButton.setBackgroundColor(ContextCompat.getColor(ListActivityDirect.this, R.color.button_color_open));
            } else {
                holder.deleteButton.setVisibility(View.INVISIBLE);
                holder.downloadButton.setText(R.string.download);
                holder.downloadButton.setBackgroundColor(ContextCompat.getColor(ListActivityDirect.this, R.color.button_color_download));
            }
        }

    }

}
