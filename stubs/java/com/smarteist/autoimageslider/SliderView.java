// Stand-in for the auto image slider's SliderView: a ViewPager (child 0) showing the
// adapter's pages, with optional auto cycling.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {
    private final ViewPager pager;
    private final Runnable cycle = this::nextPage;
    private int scrollTimeInSec = 2;
    private int direction = 1;
    private boolean cycling;

    public SliderView(Context context) {
        this(context, null);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a ViewPager is added. The library's page indicator is absent, so the slider has
        // just this one child.
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return adapter.getCount();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = createPage(adapter, container, position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private static <VH extends SliderViewAdapter.ViewHolder> View createPage(
            SliderViewAdapter<VH> adapter, ViewGroup parent, int position) {
        VH holder = adapter.onCreateViewHolder(parent);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    // Pages always slide plainly, which is what SIMPLETRANSFORMATION asks for.
    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    // 0 cycles backwards, anything else forwards.
    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setScrollTimeInSec(int seconds) {
        scrollTimeInSec = seconds;
    }

    public void setAutoCycle(boolean autoCycle) {
        if (autoCycle) {
            startAutoCycle();
        } else {
            cycling = false;
            removeCallbacks(cycle);
        }
    }

    public void startAutoCycle() {
        cycling = true;
        removeCallbacks(cycle);
        postDelayed(cycle, Math.max(1, scrollTimeInSec) * 1000L);
    }

    private void nextPage() {
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 0) {
            int step = direction == 0 ? -1 : 1;
            pager.setCurrentItem(Math.floorMod(pager.getCurrentItem() + step, count));
        }
        postDelayed(cycle, Math.max(1, scrollTimeInSec) * 1000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes cycling after the view comes back.
        if (cycling) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
