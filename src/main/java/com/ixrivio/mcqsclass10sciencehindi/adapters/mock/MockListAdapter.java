/*
 * Shows the mock tests of one subcategory as rows with a title, a count string taken as-is from
 * the model, and a round numbered badge. The badge text is the 1-based position and its color
 * comes from the MATERIAL ColorGenerator keyed by position, so a row keeps the same color across
 * rebinds. A tap checks connectivity and shows the no-internet dialog when offline; otherwise it
 * opens WebViewActivity with the item's title and URL and then asks the AdManager, preloaded in
 * the constructor, to show an interstitial. The context must be an Activity because of the
 * constructor's cast.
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

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.ixrivio.mcqsclass10sciencehindi.R;
import com.ixrivio.mcqsclass10sciencehindi.activities.WebViewActivity;
import com.ixrivio.mcqsclass10sciencehindi.models.mock.MockItemModel;
import com.ixrivio.mcqsclass10sciencehindi.tools.AdManager;
import com.ixrivio.mcqsclass10sciencehindi.tools.Tools;

import java.util.ArrayList;

public class MockListAdapter extends RecyclerView.Adapter<MockListAdapter.MyViewHolder> {
    private final ArrayList<MockItemModel> mList;
    private final Context context;
    /**
     * Shared palette; getColor maps each position key to a color, so equal positions get equal
     * colors.
     */
    private final ColorGenerator generator = ColorGenerator.MATERIAL;
    private AdManager adManager;

    public MockListAdapter(Context context, ArrayList<MockItemModel> list) {
        mList = list;
        this.context = context;
        adManager = new AdManager((Activity) context);
        adManager.loadInterstitialAd();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mock_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MockItemModel item = mList.get(position);

        // Data to display
        String title = item.getTitle();
        // The model already holds the count as a string, so it is displayed without any
        // formatting.
        String count = item.getCount();

        holder.mTitle.setText(title);
        holder.mCount.setText(count);

        int color = generator.getColor(position);
        // Position 0 shows 1 and position 9 shows 10, while the color uses the 0-based position as
        // its key.
        TextDrawable drawable = TextDrawable.builder().buildRound(String.valueOf(position + 1), color);

        holder.mIcon.setImageDrawable(drawable);

        // Set click listener
        holder.mParentLayout.setOnClickListener(view -> {

            // Offline taps return here and never reach the ad call below.
            if (!Tools.isOnline(context)) {
                Tools.showNoInternetDialog(context);
                return;
            }
            // Start WebViewActivity and pass data
            Intent intent = new Intent(context, WebViewActivity.class);
            // Title and URL are read from the item at tap time under the keys title and url.
            intent.putExtra("title", item.getTitle());
            intent.putExtra("url", item.getUrl());
            context.startActivity(intent);
            // Runs after the launch request on every online tap, using the ad loaded when the
            // adapter was created.
            adManager.showInterstitialAd(4);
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
