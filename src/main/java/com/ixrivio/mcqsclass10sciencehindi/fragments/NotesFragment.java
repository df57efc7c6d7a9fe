/*
 * Shows the notes categories in a list. setUIRef builds a RecyclerView whose CategoryAdapter
 * shares categoryList, and the bundled notess.json asset is parsed by Gson into a CategoryResponse
 * whose categories are appended to that list. A Retrofit path fetches the same shape from the
 * network and caches it to cache.json. An offline path reads that cache back through the same
 * parser. setUIRef must run before any loader, since the loaders use its context, list, adapter
 * and progress bar.
 */
package com.ixrivio.mcqsclass10sciencehindi.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.adapters.notes.CategoryAdapter;
import com.ixrivio.mcqsclass10sciencehindi.models.notes.Category;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Tools;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

public class NotesFragment extends Fragment {

    Context context;
    private CategoryAdapter categoryAdapter;
    /**
     * This is the same instance the adapter holds, so loaders add to it and call
     * notifyDataSetChanged rather than replacing it.
     */
    private ArrayList<Category> categoryList;
    ProgressBar progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_notes, container, false);

        // Must come before loading, because populateCategories uses the list, adapter and progress
        // bar set here.
        setUIRef(view);

        loadCategoriesFromAssets();

        // The banner view lives in the host activity's layout, not this fragment's, and
        // requireActivity throws if the fragment is not attached.
        new AdManager(getActivity()).showBannerAd(requireActivity().findViewById(R.id.bannerAdView));

        return view;
    }

    private void setUIRef(View view) {
        context = view.getContext();
        progressBar = view.findViewById(R.id.progressBar);
        RecyclerView recyclerView = view.findViewById(R.id.myRecycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation()));
        // A new empty list is made for each created view, so recreating the view does not show the
        // rows twice.
        categoryList = new ArrayList<>();
        categoryAdapter = new CategoryAdapter(categoryList, context);
        recyclerView.setAdapter(categoryAdapter);
    }

    /**
     * Uses the network when online. Offline it falls back to the cache written by an earlier
     * successful request, and shows a warning when there is no cache.
     */
    private void loadCategoriesFromServer() {
        if (Tools.isOnline(context)) {
            makeNetworkRequest();
        } else {
            // If offline, load data from saved JSON file
            if (Tools.isJSONFileExists(context, "cache.json")) {
                String jsonData = Tools.loadJSONFromFile(context, "cache.json");
                populateCategories(jsonData);
            } else {
                Toasty.warning(context, "Internet is required to load categories from the server.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadCategoriesFromAssets() {
        String jsonData = Tools.loadJSONFromAsset(context, "notess.json");
        // A null asset result leaves the progress bar showing, since only populateCategories hides
        // it.
        if (jsonData != null) {
            populateCategories(jsonData);
        } else {
            Toasty.warning(context, "Failed to load categories from assets.", Toast.LENGTH_SHORT).show();
        }
    }

    private void makeNetworkRequest() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        ApiService api = retrofit.create(ApiService.class);

        Call<CategoryResponse> call = api.getCategoryResponse();

        call.enqueue(new Callback<CategoryResponse>() {
            @Override
            public void onResponse(Call<CategoryResponse> call, Response<CategoryResponse> response) {
                if (response.isSuccessful()) {
                    CategoryResponse categoryResponse = response.body();
                    if (categoryResponse != null) {
                        List<Category> categories = categoryResponse.getCategories();
                        if (categories != null) {
                            // Appends without clearing, so rows already in the list stay.
                            categoryList.addAll(categories);
                            getActivity().runOnUiThread(() -> categoryAdapter.notifyDataSetChanged());

                            // Save JSON response to file
                            String jsonResponse = new Gson().toJson(categoryResponse);
                            // The cache is the response re-serialized by Gson, so it holds only
                            // the fields the model classes keep; it is what the offline branch
                            // reads back.
                            Tools.saveJSONToFile(context, jsonResponse, "cache.json");
                        } else {
                            Log.e("APIError", "Categories list is null");
                        }
                    } else {
                        Log.e("APIError", "CategoryResponse is null");
                    }
                } else {
                    Log.e("APIError", response.message());
                }
            }

            @Override
            public void onFailure(Call<CategoryResponse> call, Throwable t) {
                // requireNonNull throws a NullPointerException when the failure carries no
                // message.
                Log.e("APIError", Objects.requireNonNull(t.getMessage()));
            }
        });

    }

    public interface ApiService {
        @GET("categories")
        Call<CategoryResponse> getCategoryResponse();
    }

    /**
     * Gson target for a JSON object whose categories key holds the array. getCategories returns an
     * empty list when that key is absent, so callers can add its result directly.
     */
    public static class CategoryResponse {
        private final List<Category> categories;

        public CategoryResponse(List<Category> categories) {
            this.categories = categories;
        }

        public List<Category> getCategories() {
            return categories == null ? Collections.emptyList() : categories;
        }
    }

    private void populateCategories(String jsonData) {
        Gson gson = new Gson();
        // Invalid JSON makes fromJson throw, and nothing catches it here. On success the rows are
        // appended, the adapter is notified and the progress bar is hidden.
        CategoryResponse categoryResponse = gson.fromJson(jsonData, CategoryResponse.class);
        categoryList.addAll(categoryResponse.getCategories());
        categoryAdapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
    }

}
