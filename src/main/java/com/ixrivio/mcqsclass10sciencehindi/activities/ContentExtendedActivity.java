/*
 * Shows a three-column grid whose adapter is chosen by the "type" intent extra, under a toolbar
 * titled by the "title" extra, with a banner ad below. onCreate reads both extras before calling
 * the setup helpers, because setUpToolbar and setUpRecyclerView read the fields it fills.
 */
package com.ixrivio.mcqsclass10sciencehindi.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.adapters.Content1Adapter;
import com.ixrivio.mcqsclass10sciencehindi.adapters.Content2Adapter;
import com.ixrivio.mcqsclass10sciencehindi.adapters.Content3Adapter;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Utilities;

public class ContentExtendedActivity extends AppCompatActivity {
    /**
     * Both are filled from intent extras in onCreate, and getStringExtra gives null when an extra
     * is absent.
     */
    private String title, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.getTheme(this);

        setContentView(R.layout.activity_content_extended);
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");

        setUpToolbar();
        setUpRecyclerView();
        loadAds();
    }

    private void setUpToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        Utilities.setupToolbar(this, toolbar, title, true); // Show back button
    }

    private void setUpRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.myRecycler);
        // Set a GridLayoutManager with 3 columns
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Calling equals on the constant keeps a null type safe. "1" picks Content1Adapter, "2"
        // picks Content2Adapter, and any other value, null or "3" included, falls to
        // Content3Adapter.
        RecyclerView.Adapter<?> adapter = "1".equals(type) ? new Content1Adapter(this) :
                "2".equals(type) ? new Content2Adapter(this) :
                        new Content3Adapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadAds() {
        AdManager adManager = new AdManager(this);
        adManager.initAds();
        adManager.loadBannerAd(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back button arrives as android.R.id.home, and this branch closes the
        // screen and consumes the event.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
