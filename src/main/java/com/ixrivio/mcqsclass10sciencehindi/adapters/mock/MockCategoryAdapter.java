/*
 * Lists mock test categories in a RecyclerView, each row showing the title, the number of
 * subcategories and an icon loaded by Picasso from the category's image URL. A tap first checks
 * connectivity through Tools; when offline it shows the no-internet dialog and stops. Otherwise it
 * serializes the category's subcategory list to JSON with Gson and starts SubCategoryActivity with
 * that JSON and the title as extras, so the next screen gets its data as a string rather than as
 * shared objects. The constructor casts the context to Activity for AdManager, so it must be given
 * an Activity.
 */
package com.ixrivio.mcqsclass10sciencehindi.adapters.mock;

import android.app.Activity;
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

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.activities.mock.SubCategoryActivity;
import com.ixrivio.mcqsclass10sciencehindi.models.mock.MockCategoryModel;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Tools;

import java.util.ArrayList;

public class MockCategoryAdapter extends RecyclerView.Adapter<MockCategoryAdapter.MyViewHolder> {
    private final ArrayList<MockCategoryModel> mList;
    private final Context context;
    private final AdManager adManager;

    public MockCategoryAdapter(Context context, ArrayList<MockCategoryModel> list) {
        mList = list;
        this.context = context;
        // The cast throws ClassCastException if the adapter is built with a context that is not an
        // Activity, such as the application context.
        adManager = new AdManager((Activity) context);
        adManager.loadInterstitialAd();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mock_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MockCategoryModel item = mList.get(position);

        // Data to display
        String title = item.getCategoryTitle();
        // The count is the subcategory list size as text, e.g. three subcategories display 3; a
        // null list would throw here.
        String count = String.valueOf(item.getSubCategories().size());
        String imageUrl = item.getCategoryImage();

        holder.mTitle.setText(title);
        holder.mCount.setText(count);
        Picasso.get().load(imageUrl).into(holder.mIcon);

        // Set click listener
        holder.mParentLayout.setOnClickListener(view -> {
            // The offline branch returns early, so no JSON is built and no activity is started
            // without a connection.
            if (!Tools.isOnline(context)) {
                Tools.showNoInternetDialog(context);
                return;
            }

            // Serialized at tap time, so it reflects the list as it is when the row is tapped, not
            // when it was bound.
            String jsonSubCategories = new Gson().toJson(item.getSubCategories());

            // Start SubCategoryActivity and pass data
            Intent intent = new Intent(context, SubCategoryActivity.class);
            // Extras are looked up by plain string keys, so any reader must use these exact
            // spellings to get the values back.
            intent.putExtra("category_title", title);
            intent.putExtra("sub_categories_json", jsonSubCategories);
            context.startActivity(intent);
        });
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's clickable container, icon and two text views once per holder so each rebind
     * skips the findViewById lookups.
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
