/*
 * Takes a category passed as a JSON string in the "category" extra, parses it with Gson, and lists
 * its subcategories in a RecyclerView with divider lines. SubCategoryAdapter receives both the
 * subcategory list and the parent category. The "title" extra sets the toolbar, and a banner ad
 * loads whether or not a category was supplied.
 */
package com.ixrivio.mcqsclass10sciencehindi.activities.notes;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.adapters.notes.SubCategoryAdapter;
import com.ixrivio.mcqsclass10sciencehindi.models.notes.Category;
import com.ixrivio.mcqsclass10sciencehindi.models.notes.Subcategory;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Utilities;

import java.util.List;

public class SubCategoryActivity extends AppCompatActivity {

    /**
     * The subcategories of the parsed category, shown as the list rows.
     */
    List<Subcategory> categoryList;
    SubCategoryAdapter subCategoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.getTheme(this);
        setContentView(R.layout.activity_notes_subcategory);
        Utilities.setNavigation(this);
       Toolbar toolbar = findViewById(R.id.toolbar);
        RecyclerView  recyclerView = findViewById(R.id.myRecycler);
        Intent intent = getIntent();
        // Without an intent, the toolbar isn't set up and no adapter is attached.
        if (intent != null){
            String jsonCategory = intent.getStringExtra("category");
            String title = intent.getStringExtra("title");
            Utilities.setupToolbar(this, toolbar, title, true);
            // Without the "category" extra, the RecyclerView gets no adapter and stays empty.
            if (jsonCategory!= null){
                Gson gson = new Gson();
                // The string must be JSON whose field names match Category; Gson maps it onto a
                // new Category instance.
                Category category= gson.fromJson(jsonCategory, Category.class);
                categoryList = category.getCategories();

                // The adapter gets the parent category as well as its list, together with this
                // activity as context.
                subCategoryAdapter = new SubCategoryAdapter(categoryList, category, this);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                // The divider follows the layout manager's orientation, which is vertical by
                // default, so a line is drawn between rows.
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, linearLayoutManager.getOrientation());
                recyclerView.addItemDecoration(dividerItemDecoration);
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(subCategoryAdapter);
            }
        }

        // Only a banner is loaded here, with no interstitial, and it loads even when no category
        // was given.
        AdManager adManager = new AdManager(this);
        adManager.initAds();
        adManager.loadBannerAd(1);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home finishes the screen, and super still receives the item.
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
