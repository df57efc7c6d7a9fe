/*
 * Shows one category's sub-categories, which arrive as a JSON string extra and are not fetched.
 * onCreate first binds the adapter to the empty field list. parseSubCategories then deserializes
 * the string with Gson, refills that same list and notifies the adapter. It hides the progress bar
 * whether or not parsing produced data.
 */
package com.ixrivio.mcqsclass10sciencehindi.activities.mock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.adapters.mock.MockSubCategoryAdapter;
import com.ixrivio.mcqsclass10sciencehindi.models.mock.MockSubCategoryModel;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Utilities;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SubCategoryActivity extends AppCompatActivity {
    private ProgressBar progressBar;
    private MockSubCategoryAdapter subCategoryAdapter;
    /**
     * The list instance never changes and is shared with subCategoryAdapter; its contents are
     * replaced in place so the adapter sees them.
     */
    private final ArrayList<MockSubCategoryModel> subCategoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.getTheme(this);
        setContentView(R.layout.activity_mock_sub_category);

        Intent intent = getIntent();
        String categoryTitle = intent.getStringExtra("category_title");
        // Expected to be a JSON array that Gson can map onto MockSubCategoryModel.
        String subCategoriesJson = intent.getStringExtra("sub_categories_json");
        Log.d("SubCategoryActivity", subCategoriesJson);


        Toolbar toolbar = findViewById(R.id.toolbar);
        Utilities.setupToolbar(this, toolbar, categoryTitle, true);

        RecyclerView recyclerView = findViewById(R.id.myRecycler);
        progressBar = findViewById(R.id.progressBar);
        subCategoryAdapter = new MockSubCategoryAdapter(SubCategoryActivity.this, subCategoryList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Attached while still empty; the parse below fills the list synchronously, before the
        // first layout pass.
        recyclerView.setAdapter(subCategoryAdapter);

        // Parse the JSON string
        parseSubCategories(subCategoriesJson);

        AdManager adManager = new AdManager(this);
        adManager.initAds();
        adManager.loadBannerAd(1);
    }

    private void parseSubCategories(String subCategoriesJson) {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<MockSubCategoryModel> type,
        // which a plain class literal would lose to erasure.
        Type subCategoryListType = new TypeToken<List<MockSubCategoryModel>>() {
        }.getType();

        // Gson returns null for a null or empty string, and that is the case the else branch logs.
        List<MockSubCategoryModel> subCategories = gson.fromJson(subCategoriesJson, subCategoryListType);

        if (subCategories != null) {
            subCategoryList.clear(); // Clear the current list to avoid duplicates if re-parsing
            subCategoryList.addAll(subCategories);
            // The adapter must be notified because the list was changed in place after the adapter
            // was attached.
            subCategoryAdapter.notifyDataSetChanged();
        } else {
            Log.e("SubCategoryActivity", "Parsed subCategories is null");
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(); // go to previous screen when app icon in action bar is clicked
        }
        return super.onOptionsItemSelected(item);
    }
}
