/*
 * Feeds the auto image slider: each page inflates the slider item layout, loads its model's image
 * with Glide scaled by fitCenter, and opens the model's link with an ACTION_VIEW intent when
 * tapped. The list passed in is read by position for binding and by size for the page count, so it
 * is the single source for both. Pages whose link is null or empty still show their image but
 * ignore taps.
 */
package com.ixrivio.mcqsclass10sciencehindi.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.models.SliderModel;

import java.util.List;

public class SliderAdapter extends SliderViewAdapter<SliderAdapter.SliderAdapterVH> {
    /**
     * Kept only to start the link intent from the click listener.
     */
    private final Context context;
    private final List<SliderModel> mSliderItems;

    public SliderAdapter(Context context, List<SliderModel> mSliderItems) {
        this.context = context;
        this.mSliderItems = mSliderItems;
    }


    @Override
    public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_slider_item, null);
        return new SliderAdapterVH(view);
    }

    @Override
    public void onBindViewHolder(SliderAdapterVH viewHolder, int position) {

        // Captured by the click listener below, so each tap uses the model bound at this position.
        SliderModel sliderItem = mSliderItems.get(position);
        Glide.with(viewHolder.itemView)
                .load(sliderItem.getImage())
                .fitCenter()
                .into(viewHolder.imageView);

        viewHolder.itemView.setOnClickListener(v -> {
            // Null and empty links both skip the launch, so Uri.parse only ever sees a non-empty
            // string.
            if (sliderItem.getUrl() != null && !sliderItem.getUrl().isEmpty()) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sliderItem.getUrl()));
                context.startActivity(browserIntent);
            }
        });
    }

    @Override
    public int getCount() {
        return mSliderItems.size();
    }

    static class SliderAdapterVH extends SliderViewAdapter.ViewHolder {
        /**
         * Holds the page's root view so the binder can attach the tap listener to the whole page,
         * not just the image.
         */
        View itemView;
        ImageView imageView;

        public SliderAdapterVH(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_auto_image_slider);
            this.itemView = itemView;
        }
    }
}
