/*
 * Feeds a list of playlist entries into a list-style view: each row shows an entry's title and a
 * thumbnail that Picasso loads from the entry's URL. Tapping a row opens YoutubePlayerActivity and
 * passes that entry's video URL in the "videoUrl" extra. The adapter keeps the list reference it
 * was given, so it shows whatever that list holds when the view asks for it.
 */
package com.ixrivio.mcqsclass10sciencehindi.adapters.videos;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.activities.videos.YoutubePlayerActivity;
import com.ixrivio.mcqsclass10sciencehindi.models.videos.PlaylistItem;

import java.util.List;

public class PlaylistAdapter extends BaseAdapter {
    private final Context context;
    private final List<PlaylistItem> playlist;

    public PlaylistAdapter(Context context, List<PlaylistItem> playlist) {
        this.context = context;
        this.playlist = playlist;
    }

    @Override
    public int getCount() {
        return playlist.size();
    }

    @Override
    public Object getItem(int position) {
        return playlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions: the entry at position 3 has id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        // Only a missing convertView is inflated. A recycled row is reused, and its title, image
        // and click listener are all overwritten below, so nothing from the entry it showed before
        // remains.
        if (itemView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            itemView = inflater.inflate(R.layout.custom_playlist_item, parent, false);
        }
        PlaylistItem playlistItem = playlist.get(position);
        TextView titleTextView = itemView.findViewById(R.id.titleTextView);
        ImageView thumbnailImageView = itemView.findViewById(R.id.thumbnailImageView);
        titleTextView.setText(playlistItem.getTitle());
        Picasso.get().load(playlistItem.getThumbnailUrl()).into(thumbnailImageView);
        // The listener captures this row's current entry, and each rebind replaces it with the
        // entry now at this position.
        itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, YoutubePlayerActivity.class);
            intent.putExtra("videoUrl", playlistItem.getVideoUrl());
            context.startActivity(intent);
        });
        return itemView;
    }
}
