/*
 * Fetches one page of a YouTube playlist from the YouTube Data API through the app's shared Volley
 * queue. On success it turns the JSON into title, thumbnail and watch-URL items for the list. The
 * progress bar is hidden whether the request succeeds, fails or its JSON can't be parsed.
 */
package com.ixrivio.mcqsclass10sciencehindi.activities.videos;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.StringRequest;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.adapters.videos.PlaylistAdapter;
import com.ixrivio.mcqsclass10sciencehindi.models.videos.PlaylistItem;
import com.ixrivio.mcqsclass10sciencehindi.tools.Tools;
import com.ixrivio.mcqsclass10sciencehindi.tools.Utilities;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the videos of the playlist in the "id" extra, asked of the YouTube Data API, under the
 * "title" extra.
 */
public class PlaylistActivity extends AppCompatActivity {

    /**
     * Sent as the key parameter of every playlist request.
     */
    private static final String YOUTUBE_DATA_API_KEY = "YOUR_YOUTUBE_DATA_API_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utilities.getTheme(this);
        setContentView(R.layout.activity_playlist);
        Utilities.setNavigation(this);
        Utilities.setupToolbar(this, findViewById(R.id.toolbar), getIntent().getStringExtra("title"), true);

        ListView listView = findViewById(R.id.listView);
        ProgressBar progressBar = findViewById(R.id.progressBar);
        // maxResults=50 asks for one page of at most 50 videos, and no further page is requested,
        // so longer playlists show only their first 50. The "id" extra goes into the query as it
        // is.
        String url = "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=50" + "&playlistId=" + getIntent().getStringExtra("id") + "&key=" + YOUTUBE_DATA_API_KEY;
        // The url-only StringRequest constructor sends a GET. Volley delivers both callbacks on
        // the main thread, so they may touch the views directly.
        StringRequest request = new StringRequest(url, response -> {
            try {
                listView.setAdapter(new PlaylistAdapter(this, parsePlaylist(response)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            progressBar.setVisibility(View.GONE);
        }, error -> progressBar.setVisibility(View.GONE));
        // The shared queue is built from the application context, so this activity is not held by
        // it.
        Tools.VolleySingleton.getInstance(this).addToRequestQueue(request);
    }

    private List<PlaylistItem> parsePlaylist(String response) throws JSONException {
        List<PlaylistItem> playlist = new ArrayList<>();
        JSONArray items = new JSONObject(response).getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject snippet = items.getJSONObject(i).getJSONObject("snippet");
            String thumbnailUrl = snippet.getJSONObject("thumbnails").getJSONObject("default").getString("url");
            String videoId = snippet.getJSONObject("resourceId").getString("videoId");
            playlist.add(new PlaylistItem(snippet.getString("title"), thumbnailUrl, "https://www.youtube.com/watch?v=" + videoId));
        }
        return playlist;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow is handled here. It closes the screen and returns to the caller.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
