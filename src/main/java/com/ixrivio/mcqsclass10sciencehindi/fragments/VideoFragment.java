/*
 * Shows video playlists in a list. A JSON array of objects with playlist_title and playlist_id
 * becomes VideoCategoryModel entries in a list that VideoCategoryAdapter reads. onCreateView sets
 * up the RecyclerView without an adapter, and a loader attaches the adapter only after parsing
 * succeeds, then hides the progress bar. Data comes from the bundled videos.json asset, or from a
 * Volley request sent through the shared request queue that parses the same shape.
 */
package com.ixrivio.mcqsclass10sciencehindi.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.adapters.videos.VideoCategoryAdapter;
import com.ixrivio.mcqsclass10sciencehindi.models.videos.VideoCategoryModel;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends Fragment {

    Context context;
    /**
     * The list is final and created with the fragment, so it survives view recreation; each load
     * clears it before filling it again.
     */
    private final ArrayList<VideoCategoryModel> videoCategoryArrayList = new ArrayList<>();
    /**
     * Kept as a field so the loaders can attach the adapter after the list is filled.
     */
    private RecyclerView recyclerView;
    VideoCategoryAdapter videoCategoryAdapter;
    ProgressBar progressBar;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video_lectures, container, false);

        context = view.getContext();

        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.myRecycler);

        // Each view gets a new adapter over the same long-lived list.
        videoCategoryAdapter = new VideoCategoryAdapter(view.getContext(), videoCategoryArrayList);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The banner view is looked up in the host activity, not in this fragment's layout.
        new AdManager(getActivity()).showBannerAd(requireActivity().findViewById(R.id.bannerAdView));

        // Runs after the layout manager is set, because it attaches the adapter on success.
        getDataFromAssets();

        return view;
    }

    private void getDataFromServer() {
        // Volley runs these listeners on the main thread, so the UI is touched directly. A parse
        // error or network error only prints a stack trace and leaves the progress bar visible.
        @SuppressLint("NotifyDataSetChanged") JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET, "", null,
                response -> {
                    try {
                        JSONArray jsonArray = new JSONArray(response);
                        // Cleared first so a reload replaces the rows instead of adding to them.
                        videoCategoryArrayList.clear();
                        for (int count = 0; count < jsonArray.length(); count++) {
                            VideoCategoryModel videoCategoryModel = new VideoCategoryModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(count);
                            // getString throws when a key is missing, which ends the loop with
                            // only the earlier entries in the list.
                            videoCategoryModel.setPlaylist_title(jsonObject.getString("playlist_title"));
                            videoCategoryModel.setPlaylist_id(jsonObject.getString("playlist_id"));
                            videoCategoryArrayList.add(videoCategoryModel);
                        }

                        progressBar.setVisibility(View.GONE);
                        // The adapter is attached after the list is full, so it draws every row at
                        // once and no notify call is needed.
                        recyclerView.setAdapter(videoCategoryAdapter);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace);

        // Adding the request to the app's one request queue
        Tools.VolleySingleton.getInstance(context).addToRequestQueue(jsonObjectRequest);
    }

    /**
     * For example, an asset array of three objects yields three models in array order.
     */
    private void getDataFromAssets() {
        String jsonString = Tools.loadJSONFromAsset(context, "videos.json");
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            videoCategoryArrayList.clear();
            for (int count = 0; count < jsonArray.length(); count++) {
                VideoCategoryModel videoCategoryModel = new VideoCategoryModel();
                JSONObject jsonObject = jsonArray.getJSONObject(count);
                videoCategoryModel.setPlaylist_title(jsonObject.getString("playlist_title"));
                videoCategoryModel.setPlaylist_id(jsonObject.getString("playlist_id"));
                videoCategoryArrayList.add(videoCategoryModel);
            }
            progressBar.setVisibility(View.GONE);
            recyclerView.setAdapter(videoCategoryAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse error the bar is still hidden, but no adapter is attached, so the list
            // stays blank.
            progressBar.setVisibility(View.GONE);
        }
    }

}
