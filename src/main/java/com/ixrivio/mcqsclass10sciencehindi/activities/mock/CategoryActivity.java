/*
 * Builds a three-level tree of categories, sub-categories and items from JSON and shows the
 * categories in a vertical list with dividers. When the config_name extra contains "http", the
 * JSON is fetched with a Volley GET; otherwise config_name names an asset file. Both paths append
 * MockCategoryModel objects to the one list the adapter was built with. Each then hides the
 * progress bar and attaches the adapter, so the data is complete before the list appears.
 */
package com.ixrivio.mcqsclass10sciencehindi.activities.mock;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.adapters.mock.MockCategoryAdapter;
import com.ixrivio.mcqsclass10sciencehindi.models.mock.MockCategoryModel;
import com.ixrivio.mcqsclass10sciencehindi.models.mock.MockItemModel;
import com.ixrivio.mcqsclass10sciencehindi.models.mock.MockSubCategoryModel;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Tools;
import com.ixrivio.mcqsclass10sciencehindi.tools.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CategoryActivity extends AppCompatActivity {
    /**
     * config holds the config_name extra, which is used either as a request URL or as an asset
     * path.
     */
    String config, title;
    MockCategoryAdapter mockCategoryAdapter;
    /**
     * Shared with mockCategoryAdapter from the moment it is built; the loaders only append to it
     * and never replace it.
     */
    private final ArrayList<MockCategoryModel> mockCategoryModelArrayList = new ArrayList<>();
    ProgressBar progressBar;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        config = intent.getStringExtra("config_name");
        title = intent.getStringExtra("title");
        Utilities.getTheme(this);
        setContentView(R.layout.activity_mock_category);
        Utilities.setNavigation(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progressBar);
        recyclerView = findViewById(R.id.myRecycler);
        // The adapter gets the list reference now, while the list is still empty, and is attached
        // to the RecyclerView only after loading.
        mockCategoryAdapter = new MockCategoryAdapter(CategoryActivity.this, mockCategoryModelArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Add divider
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        // This is a plain substring test, so any value that contains "http" anywhere takes the
        // network path.
        if (config.contains("http")){
            getDataFromServer();
        }else {
            getDataFromAssets();
        }

        // The toolbar is set up after loading starts; on the asset path the list is already filled
        // by then, because that path runs synchronously.
        Utilities.setupToolbar(this, toolbar, title, true);
        AdManager adManager = new AdManager(this);
        adManager.initAds();
        adManager.loadBannerAd(1);
    }

    private void getDataFromServer() {
        // The GET sends no body, and Volley delivers both callbacks on the main thread, so they
        // can update views directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, config, null, response -> {

            try {
                // getString and getJSONArray throw if a key is missing, so one malformed entry
                // stops the whole parse: the list is not shown and the user is told.
                JSONArray categoriesArray = response.getJSONArray("categories");
                // For
                // {"categories":[{"category_title":"A","category_image":"i","sub_categories":[{"sub_category_title":"S","items":[{"title":"T","count":"5","url":"u"}]}]}]}
                // the loops yield one category A, holding one sub-category S, holding one item T.
                for (int i = 0; i < categoriesArray.length(); i++) {
                    JSONObject categoryObject = categoriesArray.getJSONObject(i);
                    String categoryTitle = categoryObject.getString("category_title");
                    String categoryImage = categoryObject.getString("category_image");
                    JSONArray subCategoriesArray = categoryObject.getJSONArray("sub_categories");
                    List<MockSubCategoryModel> subCategoryList = new ArrayList<>();
                    for (int j = 0; j < subCategoriesArray.length(); j++) {
                        JSONObject subCategoryObject = subCategoriesArray.getJSONObject(j);
                        String subCategoryTitle = subCategoryObject.getString("sub_category_title");
                        JSONArray itemsArray = subCategoryObject.getJSONArray("items");
                        // Each sub-category gets its own new item list, so items never carry over
                        // between sub-categories.
                        List<MockItemModel> itemList = new ArrayList<>();
                        for (int k = 0; k < itemsArray.length(); k++) {
                            JSONObject itemObject = itemsArray.getJSONObject(k);
                            String itemTitle = itemObject.getString("title");
                            // Android's getString coerces values that are not strings, so count
                            // may be a JSON number or a string and is stored as text either way.
                            String itemCount = itemObject.getString("count");
                            String itemUrl = itemObject.getString("url");
                            MockItemModel item = new MockItemModel();
                            item.setTitle(itemTitle);
                            item.setUrl(itemUrl);
                            item.setCount(itemCount);
                            itemList.add(item);
                        }
                        MockSubCategoryModel subCategoryModel = new MockSubCategoryModel();
                        subCategoryModel.setSubCategoryTitle(subCategoryTitle);
                        subCategoryModel.setItems(itemList);
                        subCategoryList.add(subCategoryModel);
                    }
                    MockCategoryModel categoryModel = new MockCategoryModel();
                    categoryModel.setCategoryTitle(categoryTitle);
                    categoryModel.setCategoryImage(categoryImage);
                    categoryModel.setSubCategories(subCategoryList);
                    // Categories are appended in array order, so the list keeps the order of the
                    // JSON.
                    mockCategoryModelArrayList.add(categoryModel);
                }
                // The adapter is attached only after every category is added, so a failed parse
                // shows no list.
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(mockCategoryAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
                // Categories added before the bad entry stay in mockCategoryModelArrayList.
                progressBar.setVisibility(View.GONE);
                // Inside the lambda, this is the activity, which Toast uses as its Context.
                Toast.makeText(this, "Error parsing JSON", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // Network and HTTP errors arrive here, not in the JSONException branch, and leave the
            // list empty.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Failed to load data", Toast.LENGTH_SHORT).show();
        });
        // The app's one request queue.
        Tools.VolleySingleton.getInstance(this).addToRequestQueue(request);
    }
    /**
     * Parses the same tree with the same required keys as the server path; only the source of the
     * root array differs, since it comes from getJsonArray.
     */
    private void getDataFromAssets() {
        try {
            JSONArray mainArray = getJsonArray(config);
            for (int i = 0; i < mainArray.length(); i++) {
                JSONObject categoryObject = mainArray.getJSONObject(i);
                String categoryTitle = categoryObject.getString("category_title");
                String categoryImage = categoryObject.getString("category_image");
                JSONArray subCategoriesArray = categoryObject.getJSONArray("sub_categories");
                List<MockSubCategoryModel> subCategoryList = new ArrayList<>();
                for (int j = 0; j < subCategoriesArray.length(); j++) {
                    JSONObject subCategoryObject = subCategoriesArray.getJSONObject(j);
                    String subCategoryTitle = subCategoryObject.getString("sub_category_title");
                    JSONArray itemsArray = subCategoryObject.getJSONArray("items");
                    List<MockItemModel> itemList = new ArrayList<>();
                    for (int k = 0; k < itemsArray.length(); k++) {
                        JSONObject itemObject = itemsArray.getJSONObject(k);
                        String itemTitle = itemObject.getString("title");
                        String itemCount = itemObject.getString("count");
                        String itemUrl = itemObject.getString("url");
                        MockItemModel item = new MockItemModel();
                        item.setTitle(itemTitle);
                        item.setUrl(itemUrl);
                        item.setCount(itemCount);
                        itemList.add(item);
                    }
                    MockSubCategoryModel subCategoryModel = new MockSubCategoryModel();
                    subCategoryModel.setSubCategoryTitle(subCategoryTitle);
                    subCategoryModel.setItems(itemList);
                    subCategoryList.add(subCategoryModel);
                }
                MockCategoryModel categoryModel = new MockCategoryModel();
                categoryModel.setCategoryTitle(categoryTitle);
                categoryModel.setCategoryImage(categoryImage);
                categoryModel.setSubCategories(subCategoryList);
                mockCategoryModelArrayList.add(categoryModel);
            }

            // Reached only when every entry has parsed; any exception skips attaching the adapter.
            progressBar.setVisibility(View.GONE);
            recyclerView.setAdapter(mockCategoryAdapter);

        } catch (Exception e) {
            // The catch takes IOException from a missing asset, JSONException from a missing key
            // and any runtime error, and only prints the stack trace.
            e.printStackTrace();
        }

    }

    /**
     * Reads the whole asset into memory and returns the array under its top-level "categories"
     * key, the same root the server response uses.
     */
    private JSONArray getJsonArray(String config) throws IOException, JSONException {
        InputStream inputStream = getAssets().open(config);
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // readLine strips line breaks, so the lines join directly; between JSON tokens a line
            // break is only whitespace, so the parse is unchanged.
            stringBuilder.append(line);
        }
        // Closing the BufferedReader also closes the wrapped InputStreamReader and the asset
        // stream.
        reader.close();

        // Parse JSON
        String jsonString = stringBuilder.toString();
        JSONObject jsonObject = new JSONObject(jsonString);
        // getJSONArray throws JSONException if the key is absent, and the caller's catch handles
        // it.
        return jsonObject.getJSONArray("categories");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The back button finishes the activity, and the event still passes on to super
        // afterwards.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
