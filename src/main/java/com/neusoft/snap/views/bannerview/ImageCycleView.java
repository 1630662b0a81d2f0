/*
 * Banner carousel built in code: a ViewPager fills the frame, with a row of dots at the bottom
 * centre. setImageResources copies the list, rebuilds one dot per item, installs a fresh adapter
 * and restarts a handler loop that turns one page every three seconds, wrapping back to the first.
 * The caller's listener loads each page's image and receives its taps, and setData adapts the
 * second listener style to the first. The loop stops on detach or stopImageCycle and runs again
 * only after startImageCycle.
 */
package com.neusoft.snap.views.bannerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner carousel: one page per ADInfo with a dot per page, turning to the next page every few
 * seconds while the cycle runs. The caller loads each image and handles the taps.
 */
public class ImageCycleView extends FrameLayout {

    private static final long CYCLE_DELAY = 3000;

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private List<ADInfo> infos = new ArrayList<>();
    private ImageCycleViewListener listener;
    private final DisplayImageOptions imageOptions;
    /**
     * Bound to the looper of the thread that constructs the view, normally the main thread, so
     * page turns run there.
     */
    private final Handler handler = new Handler();
    private final Runnable cycleRunnable = new Runnable() {
        @Override
        public void run() {
            // With one banner or none, the loop ends without rescheduling; otherwise it moves
            // forward and wraps, so with 3 banners page 2 goes to (2+1)%3 = 0.
            if (infos.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % infos.size());
                // Reposts itself, so a single post keeps the cycle going until it is removed.
                handler.postDelayed(this, CYCLE_DELAY);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Built once: a light grey placeholder while loading, for an empty URL and on failure,
        // with memory and disk caching and RGB_565 bitmaps, which use half the memory of
        // ARGB_8888.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(new ColorDrawable(Color.LTGRAY))
                .showImageForEmptyUri(new ColorDrawable(Color.LTGRAY))
                .showImageOnFail(new ColorDrawable(Color.LTGRAY))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dotsLayout = new LinearLayout(context);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = dp(8);
        addView(dotsLayout, dotsParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    /**
     * Shows the banners and starts the cycle.
     */
    public void setImageResources(List<ADInfo> infoList, ImageCycleViewListener cycleListener) {
        // Stops the old loop before the data is replaced; it restarts at the end with a full
        // delay.
        stopImageCycle();
        // A copy, so later changes to the caller's list do not reach the adapter.
        infos = new ArrayList<>(infoList);
        listener = cycleListener;
        dotsLayout.removeAllViews();
        for (int i = 0; i < infos.size(); i++) {
            View dot = new View(getContext());
            // Each dot is a 7dp square with 3dp on either side; showDot gives it an oval of the
            // right colour.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(7), dp(7));
            params.leftMargin = params.rightMargin = dp(3);
            dotsLayout.addView(dot, params);
        }
        // A new adapter makes the pager drop the old pages and return to page 0, which matches
        // showDot(0).
        viewPager.setAdapter(new BannerAdapter());
        showDot(0);
        startImageCycle();
    }

    /**
     * The same as setImageResources, for callers of the ImageCycleListener style.
     */
    public void setData(List<ADInfo> infoList, final ImageCycleListener cycleListener) {
        setImageResources(infoList, new ImageCycleViewListener() {
            @Override
            public void displayImage(String imageURL, ImageView imageView, DisplayImageOptions options) {
                cycleListener.loadImage(imageURL, imageView, options);
            }

            @Override
            public void onImageClick(ADInfo info, int position, View imageView) {
                cycleListener.onItemClick(info, position, imageView);
            }
        });
    }

    public void startImageCycle() {
        // Removing first keeps a repeated start from queueing a second loop, which would turn
        // pages twice as fast.
        handler.removeCallbacks(cycleRunnable);
        handler.postDelayed(cycleRunnable, CYCLE_DELAY);
    }

    public void stopImageCycle() {
        handler.removeCallbacks(cycleRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending posts would otherwise keep turning pages after the view leaves the window.
        stopImageCycle();
        super.onDetachedFromWindow();
    }

    private void showDot(int position) {
        // Each dot gets a fresh oval drawable, white for the selected page and grey for the rest;
        // a position past the last dot leaves every dot grey.
        for (int i = 0; i < dotsLayout.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.GRAY);
            dotsLayout.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int value) {
        // Truncates, so 7dp at density 2.75 gives 19 pixels.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured for each page, so a tap reports the item that page was
                    // created for.
                    listener.onImageClick(infos.get(position), position, v);
                }
            });
            container.addView(imageView);
            // The ImageView is added to the container before the listener loads the image into it.
            listener.displayImage(infos.get(position).getUrl(), imageView, imageOptions);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public interface ImageCycleViewListener {

        void displayImage(String imageURL, ImageView imageView, DisplayImageOptions options);

        void onImageClick(ADInfo info, int position, View imageView);
    }

    public interface ImageCycleListener {

        void loadImage(String url, ImageView imageView, DisplayImageOptions options);

        void onItemClick(ADInfo info, int position, View view);
    }
}
