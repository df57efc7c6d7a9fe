/*
 * A base RecyclerView adapter over {title, target} string pairs: each row shows the title, and a
 * tap passes both strings to the subclass's open. Subclasses supply the pairs through the
 * constructor and decide what a target means, so adding an entry only needs a new pair.
 */
package com.ixrivio.mcqsclass10sciencehindi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrivio.mcqsclass10sciencehindi.R;

import java.util.Arrays;
import java.util.List;

/**
 * Home's content entries, fixed in the app as {title, target} pairs; a tap opens the entry's
 * target.
 */
public abstract class ContentAdapter extends RecyclerView.Adapter<ContentAdapter.MyViewHolder> {
    /**
     * Used to start the screens or links that open targets, so it must be a context that can start
     * activities.
     */
    protected final Context context;
    /**
     * Left non-final so a subclass can swap in a shorter view of the list. Arrays.asList gives a
     * fixed-size list, so add and remove throw.
     */
    protected List<String[]> entries;

    protected ContentAdapter(Context context, String[][] entries) {
        this.context = context;
        this.entries = Arrays.asList(entries);
    }

    /**
     * Called on the main thread from a row tap with the two strings of that row's pair.
     */
    protected abstract void open(String title, String target);

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_content, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // entry[0] is the shown title and entry[1] the target. Each pair needs at least two
        // strings.
        String[] entry = entries.get(position);
        holder.mTitle.setText(entry[0]);
        // Rows are reused, so the listener is set again on every bind to point at the current
        // entry.
        holder.itemView.setOnClickListener(v -> open(entry[0], entry[1]));
    }

    @Override
    public int getItemCount() {
        // Follows entries, so a replaced, shorter list shrinks the row count.
        return entries.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitle;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.title);
        }
    }
}
