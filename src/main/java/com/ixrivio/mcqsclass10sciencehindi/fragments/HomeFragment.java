/*
 * Builds the home screen from three content lists, an ad setup and an image slider. The ad setup
 * hides the activity's banner and fills a large native ad slot. onCreateView does all setup at
 * once and then starts a Volley request for a remote JSON array of slider entries. The slider
 * itself is built later in the response callback, which turns each entry's image, desc and url
 * into a SliderModel, attaches the adapter and starts auto-cycling. The two "view all" buttons
 * open ContentExtendedActivity with a title and a type extra.
 */
package com.ixrivio.mcqsclass10sciencehindi.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.activities.ContentExtendedActivity;
import com.ixrivio.mcqsclass10sciencehindi.adapters.Content1Adapter;
import com.ixrivio.mcqsclass10sciencehindi.adapters.Content2Adapter;
import com.ixrivio.mcqsclass10sciencehindi.adapters.Content3Adapter;
import com.ixrivio.mcqsclass10sciencehindi.adapters.SliderAdapter;
import com.ixrivio.mcqsclass10sciencehindi.models.SliderModel;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Tools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

    private SliderView sliderView;
    private SliderAdapter adapter;
    /**
     * Filled only by the slider response callback and then handed to SliderAdapter. onCreateView
     * creates it anew and empty.
     */
    private ArrayList<SliderModel> sliderDataArrayList;

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);

        CreateRecyclerView1(v);
        CreateRecyclerView2(v);
        CreateRecyclerView3(v);

        // hide the banner and load the large native ad
        final AdManager adManager = new AdManager(getActivity());
        // The banner sits in the hosting activity's layout, not in this fragment's view, so it is
        // looked up through requireActivity().
        adManager.hideBannerAd(requireActivity().findViewById(R.id.bannerAdView));
        adManager.loadNativeAdViewLarge(v.findViewById(R.id.nativeAdViewLarge), 1);

        sliderView = v.findViewById(R.id.imageSlider);
        sliderDataArrayList = new ArrayList<>();

        // Load the slider images from the remote JSON file
        loadSliderImages();

        return v;
    }

    private void CreateRecyclerView1(View view) {
        RecyclerView myRecyclerContent1 = view.findViewById(R.id.myRecyclerContent1);
        Content1Adapter adapter1 = new Content1Adapter(view.getContext());
        myRecyclerContent1.setAdapter(adapter1);
        // A grid with a span of 1 lays the items out as a single vertical column.
        myRecyclerContent1.setLayoutManager(new GridLayoutManager(view.getContext(), 1));
    }

    private void CreateRecyclerView2(View view) {
        RecyclerView myRecyclerContent2 = view.findViewById(R.id.myRecyclerContent2);
        Content2Adapter adapter2 = new Content2Adapter(view.getContext());
        // Called before setAdapter, so the grid's first layout already reflects this call.
        adapter2.setFirstSixItems();
        myRecyclerContent2.setAdapter(adapter2);
        myRecyclerContent2.setLayoutManager(new GridLayoutManager(view.getContext(), 3));
        view.findViewById(R.id.buttonViewAllContent2).setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ContentExtendedActivity.class);
            intent.putExtra("title", "Other Contents");
            // The type is passed as a string: "2" for this list and "3" for the list below.
            intent.putExtra("type", "2");
            startActivity(intent);
        });
    }

    private void CreateRecyclerView3(View view) {
        RecyclerView myRecyclerContent3 = view.findViewById(R.id.myRecyclerContent3);
        Content3Adapter adapter3 = new Content3Adapter(view.getContext());
        myRecyclerContent3.setAdapter(adapter3);
        // Horizontal and not reversed: the items sit in one row that scrolls sideways.
        myRecyclerContent3.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
        view.findViewById(R.id.buttonViewAllContent3).setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), ContentExtendedActivity.class);
            intent.putExtra("title", "More Apps");
            intent.putExtra("type", "3");
            startActivity(intent);
        });
    }

    private void loadSliderImages() {
        // Fetch slider data from the remote JSON file
        fetchRemoteJsonData(jsonData -> {
            // The user may have left Home before the reply came: there is nothing to fill then.
            if (!isAdded()) {
                return;
            }
            try {
                // Parse the remote JSON data
                JSONArray jsonArray = new JSONArray(jsonData);
                // A missing image, desc or url key throws JSONException and ends the whole loop.
                // Entries already added stay in the list, but the adapter is never set, so the
                // slider stays empty.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject sliderObj = jsonArray.getJSONObject(i);
                    String imageUrl = sliderObj.getString("image");
                    String imageDesc = sliderObj.getString("desc");
                    String imageUrlLink = sliderObj.getString("url");

                    SliderModel sliderModel = new SliderModel();
                    sliderModel.setImage(imageUrl);
                    sliderModel.setDesc(imageDesc);
                    sliderModel.setUrl(imageUrlLink);
                    sliderDataArrayList.add(sliderModel);
                }

                // Initialize the slider adapter and set it to the SliderView
                adapter = new SliderAdapter(getActivity(), sliderDataArrayList);
                sliderView.setSliderAdapter(adapter);
                sliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                sliderView.setAutoCycleDirection(2);
                // Once auto-cycle is started below, the slider moves to the next image every 3
                // seconds.
                sliderView.setScrollTimeInSec(3);
                sliderView.setAutoCycle(true);
                sliderView.startAutoCycle();

            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Error parsing JSON", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            // Same guard as on success: once the fragment is detached, getActivity() can be null,
            // so no Toast is shown.
            if (!isAdded()) {
                return;
            }
            Toast.makeText(getActivity(), "Failed to load slider data", Toast.LENGTH_SHORT).show();
        });
    }

    private void fetchRemoteJsonData(Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Using Volley for the HTTP request
        StringRequest stringRequest = new StringRequest("https://banner-host.example/banner/10nsh.json", listener, errorListener);
        // The request goes on the queue shared through Tools.VolleySingleton. Volley runs its
        // callbacks later on the main thread, which is why both of them check isAdded().
        Tools.VolleySingleton.getInstance(getActivity()).addToRequestQueue(stringRequest);
    }
}
