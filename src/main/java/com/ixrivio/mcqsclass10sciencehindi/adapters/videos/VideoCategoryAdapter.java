/*
 * Shows playlist categories in a RecyclerView, one row each with a round numbered badge, the title
 * and, once known, a video count. Counts are fetched off the main thread. fetchVideoCountAsync
 * starts a thread that calls getVideoCount, which builds a playlistItems request URL, reads the
 * whole HTTP reply and passes it to parseVideoCount. The result is posted back to the main thread,
 * which fills the row's count text and stores the number on the model. A tap opens
 * PlaylistActivity with the playlist's title and id only when the stored count is above zero.
 */
package com.ixrivio.mcqsclass10sciencehindi.adapters.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.activities.videos.PlaylistActivity;
import com.ixrivio.mcqsclass10sciencehindi.models.videos.VideoCategoryModel;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoCategoryAdapter extends RecyclerView.Adapter<VideoCategoryAdapter.MyViewHolder> {

    private static final String YOUTUBE_DATA_API_KEY = "YOUR_YOUTUBE_DATA_API_KEY";

    private final ArrayList<VideoCategoryModel> mList;
    private final Context context;

    public VideoCategoryAdapter(Context context, ArrayList<VideoCategoryModel> list) {
        this.mList = list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.mTitle.setText(mList.get(position).getPlaylist_title());
        // Every bind starts a new fetch thread, so a row that scrolls back into view asks the
        // network again.
        fetchVideoCountAsync(holder, position);
        // The colour is drawn at random on each bind, so a rebound row can change colour. The
        // badge text is the 1-based position: position 0 shows "1".
        int color = ColorGenerator.MATERIAL.getRandomColor();
        TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(position + 1), color);
        holder.mIcon.setImageDrawable(drawable);
        holder.mParentLayout.setOnClickListener(view -> {
            // A playlist whose reply gives a count of 0 also takes the else branch, the same as
            // one whose count has not arrived yet.
            if (mList.get(position).getVideoCount() > 0) {
                Intent intent = new Intent(context, PlaylistActivity.class);
                intent.putExtra("title", mList.get(position).getPlaylist_title());
                intent.putExtra("id", mList.get(position).getPlaylist_id());
                context.startActivity(intent);
            } else {
                Toasty.info(context, "Fetching video count. Please try again.").show();
                // A failed fetch leaves the count at zero: the tap fetches it again.
                fetchVideoCountAsync(holder, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the row's views once when the holder is created. mCount is written only by the posted
     * count callback.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout mParentLayout;
        private final ImageView mIcon;
        private final TextView mTitle;
        private final TextView mCount;

        public MyViewHolder(View itemView) {
            super(itemView);
            mParentLayout = itemView.findViewById(R.id.parentLyt);
            mIcon = itemView.findViewById(R.id.icon_image);
            mTitle = itemView.findViewById(R.id.title);
            mCount = itemView.findViewById(R.id.cnt);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void fetchVideoCountAsync(MyViewHolder holder, int position) {
        new Thread(() -> {
            try {
                int videoCount = getVideoCount(mList.get(position).getPlaylist_id());
                // Views and the model list must be touched on the main thread, so the count is
                // posted to a Handler on the main Looper rather than set from this worker thread.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(() -> {
                    holder.mCount.setText(videoCount + " Videos");
                    mList.get(position).setVideoCount(videoCount);
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }

    private int getVideoCount(String playlistId) throws IOException {
        String urlString = buildPlaylistUrl(playlistId);
        URL apiUrl = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) apiUrl.openConnection();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder result = new StringBuilder();
            String line;
            // Lines are joined with newlines, which the JSON parser ignores.
            while ((line = reader.readLine()) != null) {
                result.append(line).append("\n");
            }
            return parseVideoCount(result.toString());
        } finally {
            connection.disconnect();
        }
    }

    /**
     * maxResults=1 keeps the reply small, because only pageInfo is read and not the items
     * themselves.
     */
    private String buildPlaylistUrl(String playlistId) {
        return "https://www.googleapis.com/youtube/v3/playlistItems?part=snippet&maxResults=1" + "&playlistId=" + playlistId + "&key=" + YOUTUBE_DATA_API_KEY;
    }

    /**
     * Prefers pageInfo.totalResults and falls back to resultsPerPage when that is missing or 0.
     * For example, {"pageInfo":{"totalResults":12,"resultsPerPage":1}} gives 12. A reply without
     * pageInfo, or one that fails to parse, gives 0.
     */
    private int parseVideoCount(String jsonResponse) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResponse);
            JSONObject pageInfo = jsonObject.optJSONObject("pageInfo");
            if (pageInfo != null) {
                int totalResults = pageInfo.optInt("totalResults");
                if (totalResults > 0) {
                    return totalResults;
                }
                int resultsPerPage = pageInfo.optInt("resultsPerPage");
                if (resultsPerPage > 0) {
                    return resultsPerPage;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
