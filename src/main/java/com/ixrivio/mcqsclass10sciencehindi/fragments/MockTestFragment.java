/*
 * Shows the mock-test catalogue as a list of categories. Each category holds sub-categories, and
 * each sub-category holds test items with a title, count and url. onCreateView prepares the
 * RecyclerView, shows the activity's banner ad and requests the catalogue over Volley. The reply's
 * "categories" array is walked three levels deep into model objects in the fragment's list. Only
 * when the whole walk succeeds is the adapter attached. getDataFromAssets builds the same tree
 * from a bundled file read by getJsonArray. The network path hides the progress bar and shows a
 * Toast on any error; the asset path only prints it.
 */
package com.ixrivio.mcqsclass10sciencehindi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MockTestFragment extends Fragment {
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private MockCategoryAdapter mockCategoryAdapter;
    /**
     * The list is final and outlives the fragment's view, so each load clears it before filling
     * it again.
     */
    private final ArrayList<MockCategoryModel> mockCategoryModelArrayList = new ArrayList<>();
    /**
     * Taken from the inflated view in onCreateView and used later by the request callbacks and the
     * asset reader. It is null before then.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mock_test, container, false);
        context = view.getContext();
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.myRecycler);
        // The adapter is built now around the shared list but attached only after a successful
        // parse, so the list shows nothing until the data is in.
        mockCategoryAdapter = new MockCategoryAdapter(context, mockCategoryModelArrayList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The divider follows the layout manager's orientation, which is vertical here.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        final AdManager adManager = new AdManager(getActivity());
        adManager.showBannerAd(requireActivity().findViewById(R.id.bannerAdView));
        getDataFromServer("https://mock-host.example/wp-content/uploads/online_mock/mock2.json");
        return view;
    }

    private void getDataFromServer(String jsonUrlString) {
        // Volley runs this callback on the main thread, so it can change the progress bar and the
        // RecyclerView directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, jsonUrlString, null, response -> {
            try {
                JSONArray categoriesArray = response.getJSONArray("categories");
                // The clear happens only once a reply has arrived, so the old categories stay in
                // the list while a request is still on its way.
                mockCategoryModelArrayList.clear();
                // For example,
                // {"categories":[{"category_title":"A","category_image":"a.png","sub_categories":[{"sub_category_title":"S","items":[{"title":"T","count":"10","url":"u"}]}]}]}
                // yields one category A holding one sub-category S with one item T.
                for (int i = 0; i < categoriesArray.length(); i++) {
                    JSONObject categoryObject = categoriesArray.getJSONObject(i);
                    // getString and getJSONArray throw on a missing key, so one incomplete object
                    // sends the whole parse to the catch below. Categories added before it stay in
                    // the list, but the adapter is not attached.
                    String categoryTitle = categoryObject.getString("category_title");
                    String categoryImage = categoryObject.getString("category_image");
                    JSONArray subCategoriesArray = categoryObject.getJSONArray("sub_categories");
                    List<MockSubCategoryModel> subCategories = new ArrayList<>();
                    for (int j = 0; j < subCategoriesArray.length(); j++) {
                        JSONObject subCategoryObject = subCategoriesArray.getJSONObject(j);
                        String subCategoryTitle = subCategoryObject.getString("sub_category_title");
                        JSONArray mockItemsArray = subCategoryObject.getJSONArray("items");
                        List<MockItemModel> mockItems = new ArrayList<>();
                        for (int k = 0; k < mockItemsArray.length(); k++) {
                            JSONObject mockItemObject = mockItemsArray.getJSONObject(k);
                            String mockItemTitle = mockItemObject.getString("title");
                            // count is kept as a string. A numeric JSON value such as 10 is turned
                            // into its text "10" by getString.
                            String mockItemCount = mockItemObject.getString("count");
                            String mockItemUrl = mockItemObject.getString("url");
                            MockItemModel mockItemModel = new MockItemModel();
                            mockItemModel.setTitle(mockItemTitle);
                            mockItemModel.setUrl(mockItemUrl);
                            mockItemModel.setCount(mockItemCount);
                            mockItems.add(mockItemModel);
                        }
                        MockSubCategoryModel subCategoryModel = new MockSubCategoryModel();
                        subCategoryModel.setSubCategoryTitle(subCategoryTitle);
                        subCategoryModel.setItems(mockItems);
                        subCategories.add(subCategoryModel);
                    }
                    MockCategoryModel categoryModel = new MockCategoryModel();
                    categoryModel.setCategoryTitle(categoryTitle);
                    categoryModel.setCategoryImage(categoryImage);
                    categoryModel.setSubCategories(subCategories);
                    mockCategoryModelArrayList.add(categoryModel);
                }
                // This runs only on a full successful parse; on a JSON error the progress bar
                // stops and the user is told.
                progressBar.setVisibility(View.GONE);
                recyclerView.setAdapter(mockCategoryAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(context, "Error parsing JSON", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // Network and HTTP failures land here. The list keeps what it held before, and no
            // adapter is attached.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(context, "Failed to load data", Toast.LENGTH_SHORT).show();
        });

        // Add the request to the app's one volley queue
        Tools.VolleySingleton.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Builds the same tree as the server path, but synchronously on the caller's thread and from a
     * bundled file. Because any exception is only printed, a failure leaves the progress bar
     * visible and no adapter attached.
     */
    private void getDataFromAssets(String jsonFilePath) {
        try {
            JSONArray jsonArray = getJsonArray(jsonFilePath);
            mockCategoryModelArrayList.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject categoryObject = jsonArray.getJSONObject(i);
                String categoryTitle = categoryObject.getString("category_title");
                String categoryImage = categoryObject.getString("category_image");
                JSONArray subCategoriesArray = categoryObject.getJSONArray("sub_categories");
                List<MockSubCategoryModel> subCategories = new ArrayList<>();
                for (int j = 0; j < subCategoriesArray.length(); j++) {
                    JSONObject subCategoryObject = subCategoriesArray.getJSONObject(j);
                    String subCategoryTitle = subCategoryObject.getString("sub_category_title");
                    JSONArray mockItemsArray = subCategoryObject.getJSONArray("items");
                    List<MockItemModel> mockItems = new ArrayList<>();
                    for (int k = 0; k < mockItemsArray.length(); k++) {
                        JSONObject mockItemObject = mockItemsArray.getJSONObject(k);
                        String mockItemTitle = mockItemObject.getString("title");
                        String mockItemCount = mockItemObject.getString("count");
                        String mockItemUrl = mockItemObject.getString("url");
                        MockItemModel mockItemModel = new MockItemModel();
                        mockItemModel.setTitle(mockItemTitle);
                        mockItemModel.setUrl(mockItemUrl);
                        mockItemModel.setCount(mockItemCount);
                        mockItems.add(mockItemModel);
                    }
                    MockSubCategoryModel subCategoryModel = new MockSubCategoryModel();
                    subCategoryModel.setSubCategoryTitle(subCategoryTitle);
                    subCategoryModel.setItems(mockItems);
                    subCategories.add(subCategoryModel);
                }
                MockCategoryModel categoryModel = new MockCategoryModel();
                categoryModel.setCategoryTitle(categoryTitle);
                categoryModel.setCategoryImage(categoryImage);
                categoryModel.setSubCategories(subCategories);
                mockCategoryModelArrayList.add(categoryModel);
            }
            progressBar.setVisibility(View.GONE);
            recyclerView.setAdapter(mockCategoryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset with the platform default charset, dropping line breaks, and expects a
     * top-level object with a "categories" array. A missing file throws IOException and a missing
     * key throws JSONException, and both pass to the caller.
     */
    private JSONArray getJsonArray(String jsonFilePath) throws IOException, JSONException {
        InputStream inputStream = context.getAssets().open(jsonFilePath);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder jsonBuilder = new StringBuilder();
        String line;
        while ((line = bufferedReader.readLine()) != null) {
            jsonBuilder.append(line);
        }
        bufferedReader.close();
        String jsonString = jsonBuilder.toString();
        JSONObject jsonObject = new JSONObject(jsonString);
        return jsonObject.getJSONArray("categories");
    }
}
