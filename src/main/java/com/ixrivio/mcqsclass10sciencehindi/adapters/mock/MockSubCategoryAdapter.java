/*
 * Lists the subcategories of a mock category, reusing the category row layout but filling the icon
 * with a round badge showing the 1-based position in a position-keyed MATERIAL color, plus the
 * number of items in each subcategory. A tap checks connectivity and shows the no-internet dialog
 * when offline; otherwise it serializes the subcategory's item list to JSON and starts
 * ListActivity with it and the subcategory title. It casts nothing and holds no AdManager, so any
 * Context that can start activities will do.
 */
package com.ixrivio.mcqsclass10sciencehindi.adapters.mock;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.gson.Gson;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.activities.mock.ListActivity;
import com.ixrivio.mcqsclass10sciencehindi.models.mock.MockSubCategoryModel;
import com.ixrivio.mcqsclass10sciencehindi.tools.Tools;

import java.util.ArrayList;

public class MockSubCategoryAdapter extends RecyclerView.Adapter<MockSubCategoryAdapter.MyViewHolder> {
    private final ArrayList<MockSubCategoryModel> mList;
    private final Context context;
    private final ColorGenerator generator = ColorGenerator.MATERIAL;

    public MockSubCategoryAdapter(Context context, ArrayList<MockSubCategoryModel> list) {
        mList = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Shares item_mock_category with the category adapter, so both depend on the same view IDs
        // parentLyt, image, title and cnt.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mock_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MockSubCategoryModel item = mList.get(position);

        // Data to display
        String title = item.getSubCategoryTitle();

        holder.mTitle.setText(title);

        int color = generator.getColor(position);
        // Position 0 shows 1 and position 4 shows 5; the color key is the 0-based position, so
        // colors stay stable across rebinds.
        TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(position + 1), color);

        holder.mIcon.setImageDrawable(drawable);

        // Item list size as text, e.g. five items show 5; a null list would throw here.
        String count = String.valueOf(item.getItems().size());

        holder.mCount.setText(count);

        // Set click listener
        holder.mParentLayout.setOnClickListener(view -> {
            if (!Tools.isOnline(context)) {
                Tools.showNoInternetDialog(context);
                return;
            }

            // Only the item list travels to the next screen as JSON, not the subcategory object
            // itself.
            String jsonItems = new Gson().toJson(item.getItems());

            // Start ListActivity and pass data
            Intent intent = new Intent(context, ListActivity.class);
            // Extras are looked up by plain string keys, so any reader must use sub_category_title
            // and items_json exactly.
            intent.putExtra("sub_category_title", title);
            intent.putExtra("items_json", jsonItems);
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's container, badge and two text views once per holder so each rebind skips
     * the lookups.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout mParentLayout;
        private final ImageView mIcon;
        private final TextView mTitle, mCount;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            mParentLayout = itemView.findViewById(R.id.parentLyt);
            mIcon = itemView.findViewById(R.id.image);
            mTitle = itemView.findViewById(R.id.title);
            mCount = itemView.findViewById(R.id.cnt);
        }
    }
}
