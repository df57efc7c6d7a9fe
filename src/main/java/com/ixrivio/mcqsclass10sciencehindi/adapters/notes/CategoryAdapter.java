/*
 * Lists top-level notes categories, each row showing its title and a round badge whose text is the
 * category's image string and whose color is picked at random on every bind. A tap resolves the
 * clicked position in the holder and hands the category to handleItemClick, which picks one of
 * three outcomes: a category with items opens ListActivity, one with nested categories opens
 * SubCategoryActivity, and one with neither shows an info toast. Both navigations serialize the
 * whole category to JSON and then request an interstitial from the AdManager preloaded in the
 * constructor, so the context must be an Activity.
 */
package com.ixrivio.mcqsclass10sciencehindi.adapters.notes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.gson.Gson;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.activities.notes.ListActivity;
import com.ixrivio.mcqsclass10sciencehindi.activities.notes.SubCategoryActivity;
import com.ixrivio.mcqsclass10sciencehindi.models.notes.Category;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ItemViewHolder> {

    private final ArrayList<Category> mList;
    private final Context context;
    private final AdManager adManager;

    public CategoryAdapter(ArrayList<Category> list, Context context) {
        mList = list;
        this.context = context;
        adManager = new AdManager((Activity) context);
        adManager.loadInterstitialAd();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notes_category, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        Category item = mList.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Items are checked before categories, so a category having both opens the list screen; only
     * null counts as absent, so an empty but non-null list still navigates.
     */
    private void handleItemClick(Category item, View view) {
        if (item.getItems() != null) {
            // The whole Category is sent as JSON under the key data, while the subcategory branch
            // below uses the key category.
            String jsonCategory = new Gson().toJson(item);
            Intent intent = new Intent(context, ListActivity.class);
            intent.putExtra("data", jsonCategory);
            intent.putExtra("title", item.getCategory_title());
            context.startActivity(intent);
            adManager.showInterstitialAd(4);
        } else if (item.getCategories() != null) {
            String jsonCategory = new Gson().toJson(item);
            // This branch starts from the tapped view's context, while the items branch uses the
            // adapter's context field.
            Intent intent = new Intent(view.getContext(), SubCategoryActivity.class);
            intent.putExtra("category", jsonCategory);
            intent.putExtra("title", item.getCategory_title());
            view.getContext().startActivity(intent);
            adManager.showInterstitialAd(4);
        } else {
            // Reached only when both lists are null; no ad is requested in this case.
            Toasty.info(view.getContext(), "We are adding new data soon!").show();
        }
    }

    /**
     * Non-static inner class so its click listener can reach the enclosing adapter's mList and
     * handleItemClick.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mIcon;
        private final TextView mTitle;

        public ItemViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.image);
            mTitle = itemView.findViewById(R.id.title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Read at click time rather than captured at bind, so it follows later inserts
                    // and removals in the adapter.
                    int position = getAdapterPosition();
                    handleItemClick(mList.get(position), view);
                }
            });
        }

        public void bind(Category item) {

            String icon = item.getCategory_image();
            String title = item.getCategory_title();
            // getRandomColor draws a fresh color on each bind, so a row's badge color can change
            // when it scrolls back into view.
            int color = ColorGenerator.MATERIAL.getRandomColor();
            // The badge shows the entire image string as its text.
            TextDrawable drawable = TextDrawable.builder().buildRound(icon, color);

            mTitle.setText(title);
            mIcon.setImageDrawable(drawable);
        }
    }

}
