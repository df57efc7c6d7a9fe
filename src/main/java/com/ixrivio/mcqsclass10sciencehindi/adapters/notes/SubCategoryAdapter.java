/*
 * Lists the subcategories of one notes category with the same row layout and random-colored text
 * badges as the category list. Each holder is its own click listener; on a tap it reads the
 * current position, ignores NO_POSITION, and routes the subcategory: a non-empty nested category
 * list reopens SubCategoryActivity one level deeper, otherwise a non-empty item list opens
 * ListActivity. Both routes serialize the selected subcategory to JSON and then request an
 * interstitial from the AdManager preloaded in the constructor. The context must be an Activity
 * because of the constructor's cast.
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
import com.ixrivio.mcqsclass10sciencehindi.models.notes.Subcategory;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.ViewHolder> {
    private final List<Subcategory> subCategories;
    /**
     * Parent category; only its title is used, as the title of the item list screen.
     */
    private final Category category;
    private final Context context;
    private final AdManager adManager;

    public SubCategoryAdapter(List<Subcategory> subCategories, Category category, Context context) {
        this.subCategories = subCategories;
        this.category = category;
        this.context = context;
        adManager = new AdManager((Activity) context);
        adManager.loadInterstitialAd();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the adapter's context rather than the parent's, and reuses
        // item_notes_category, so rows match the top-level category rows.
        View view = LayoutInflater.from(context).inflate(R.layout.item_notes_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(subCategories.get(position));
    }

    @Override
    public int getItemCount() {
        return subCategories.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView mIcon;
        private final TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.image);
            mTitle = itemView.findViewById(R.id.title);
            itemView.setOnClickListener(this);
        }

        public void bind(Subcategory subcategory) {

            String icon = subcategory.getCategory_image();
            String title = subcategory.getCategory_title();
            // A new random color is drawn on each bind, so badge colors are not stable across
            // scrolling.
            int color = ColorGenerator.MATERIAL.getRandomColor();
            TextDrawable drawable = TextDrawable.builder().buildRound(icon, color);

            mTitle.setText(title);
            mIcon.setImageDrawable(drawable);
        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            // NO_POSITION (-1) means the holder has no current adapter position, and passing it to
            // get would throw.
            if (position != RecyclerView.NO_POSITION) {
                Subcategory selectedSubCategory = subCategories.get(position);

                // Handle nested categories
                if (selectedSubCategory.getCategories() != null && !selectedSubCategory.getCategories().isEmpty()) {
                    String jsonSubCategory = new Gson().toJson(selectedSubCategory);
                    Intent intent = new Intent(context, SubCategoryActivity.class);
                    // Uses the same category key as the top-level adapter, so a Subcategory's JSON
                    // is sent to the same screen and each nesting level reopens it.
                    intent.putExtra("category", jsonSubCategory);
                    intent.putExtra("title", selectedSubCategory.getCategory_title());
                    context.startActivity(intent);
                    adManager.showInterstitialAd(4);
                }
                // Handle items
                else if (selectedSubCategory.getItems() != null && !selectedSubCategory.getItems().isEmpty()) {
                    String jsonSubCategory = new Gson().toJson(selectedSubCategory);
                    Intent intent = new Intent(context, ListActivity.class);
                    intent.putExtra("data", jsonSubCategory);
                    // The list screen is titled after the parent category, not the tapped
                    // subcategory.
                    intent.putExtra("title", category.getCategory_title());
                    context.startActivity(intent);
                    adManager.showInterstitialAd(4);
                }
            }
        }
    }
}
