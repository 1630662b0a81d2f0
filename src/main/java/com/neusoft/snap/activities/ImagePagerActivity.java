/*
 * An inline PagerAdapter whose pages are plain ImageViews filled by the shared ImageLoader. A page
 * listener, plus the initial setText, keeps the "n/total" indicator in step with the current page.
 * A missing url array becomes an empty one, so counting and the indicator still work on zero
 * images.
 */
package com.neusoft.snap.activities;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片浏览：extra image_urls（String[]）从 position 开始左右翻看，点击关闭
 */
public class ImagePagerActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        String[] urls = getIntent().getStringArrayExtra("image_urls");
        // With a null extra, getCount returns 0 and the indicator is left blank.
        final String[] images = urls == null ? new String[0] : urls;
        final TextView indicator = (TextView) findViewById(R.id.image_pager_indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are the views themselves, so the ImageView returned by instantiateItem
                // serves as its own key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The adapter must add the view it returns; destroyItem later removes that same
                // object.
                container.addView(imageView);
                // Loads in the background, using the memory and disk cached default options set in
                // the application.
                ImageLoader.getInstance().displayImage(images[position], imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Fires only on page changes; the first page's text is set separately below.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setText((position + 1) + "/" + images.length);
            }
        });
        int position = getIntent().getIntExtra("position", 0);
        pager.setCurrentItem(position);
        // Set directly because selecting the page that is already current (position 0) fires no
        // onPageSelected. Position 2 with 5 urls shows "3/5".
        indicator.setText(images.length == 0 ? "" : (position + 1) + "/" + images.length);
    }
}
