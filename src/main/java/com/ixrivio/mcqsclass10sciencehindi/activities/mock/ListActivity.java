/*
 * Shows the tests of one sub-category in a divided vertical list. The tests arrive ready-made as a
 * JSON array in the intent, so the list is filled during onCreate with no network work, and a
 * banner ad loads below it.
 */
package com.ixrivio.mcqsclass10sciencehindi.activities.mock;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.adapters.mock.MockListAdapter;
import com.ixrivio.mcqsclass10sciencehindi.models.mock.MockItemModel;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Utilities;

import java.util.ArrayList;

/**
 * Lists the tests of one sub-category, passed in as a JSON array in the "items_json" extra.
 */
public class ListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.getTheme(this);
        setContentView(R.layout.activity_mock_sub_category);
        Utilities.setNavigation(this);
        Utilities.setupToolbar(this, findViewById(R.id.toolbar), getIntent().getStringExtra("sub_category_title"), true);

        // The anonymous TypeToken subclass keeps the full generic type ArrayList<MockItemModel>,
        // so Gson builds MockItemModel elements with title, count and url filled by matching field
        // names.
        ArrayList<MockItemModel> items = new Gson().fromJson(getIntent().getStringExtra("items_json"),
                new TypeToken<ArrayList<MockItemModel>>() {
                }.getType());
        RecyclerView recyclerView = findViewById(R.id.myRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(new MockListAdapter(this, items));
        // The data is already parsed at this point, so the progress bar is hidden straight away.
        findViewById(R.id.progressBar).setVisibility(View.GONE);

        // Banner unit 1 is the first banner unit AdManager knows.
        AdManager adManager = new AdManager(this);
        adManager.initAds();
        adManager.loadBannerAd(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen, and the call still goes on to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
