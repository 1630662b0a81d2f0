/*
 * Shows two tabbed pages of BloomFragment in a ViewPager. Two radio buttons and swiping switch
 * between the pages, and an indicator view slides beneath the buttons. onCreate first looks up the
 * views, which also sizes the indicator. It then wires the click and page listeners and builds the
 * adapter. A button click moves the pager with setCurrentItem, and the pager's selection callback
 * checks the matching button, so the buttons and pages stay in step. indicatorOffset is set once
 * when the indicator is sized and is the base translation that scroll events add to.
 */
package com.neusoft.snap.yxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.artnchina.yanxiu.R;
import com.neusoft.androidlib.util.ScreenUtils;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.yxy.BloomFragment;

import java.util.ArrayList;
import java.util.List;

public class BloomActivity extends NmafFragmentActivity {

    private SnapTitleBar titleBar;
    private RadioButton schoolButton;
    private RadioButton countyButton;
    private View indicatorView;
    private ViewPager viewPager;

    /**
     * Half the indicator's width. It is the resting translationX for the first tab and the base
     * that scroll distance is added to.
     */
    private int indicatorOffset;

    public static void start(Context context) {
        Intent intent = new Intent(context, BloomActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bloom);

        // findViews must run before bindListeners and setupPager, because both dereference the
        // view fields it assigns; otherwise they would hit null views.
        findViews();
        bindListeners();

        setupPager();
    }

    private void setupPager() {
        setupAdapter();
    }

    private void setupAdapter() {
        final FragmentManager fragmentManager = getSupportFragmentManager();

        // 优先复用 ViewPager 已经添加过的 Fragment
        BloomFragment schoolFragment = (BloomFragment) fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":0");
        // FragmentPagerAdapter tags the fragments it adds as
        // "android:switcher:<pagerId>:<position>". After the activity is recreated, the
        // FragmentManager restores them under those tags and the adapter does not ask getItem for
        // them again. Reusing the restored instances keeps this list the same objects as the pages
        // on screen.
        if (schoolFragment == null) {
            schoolFragment = new BloomFragment();
        }
        // The type is set on reused fragments too, so page 0 always gets type 0 and page 1 gets
        // type 1. These match the school and county buttons by position.
        schoolFragment.setType(0);

        BloomFragment countyFragment = (BloomFragment) fragmentManager.findFragmentByTag("android:switcher:" + viewPager.getId() + ":1");
        if (countyFragment == null) {
            countyFragment = new BloomFragment();
        }
        countyFragment.setType(1);

        final List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(schoolFragment);
        fragments.add(countyFragment);

        // getItem and getCount read the fixed two-element list. Positions 0 and 1 are the ones the
        // buttons and onPageSelected use.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(adapter);
    }

    private void bindListeners() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        schoolButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0);
            }
        });
        countyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffsetPixels is 0 when the pager rests on a page, so the indicator only
                // moves while a drag is in progress. With two pages, any offset above 0 means
                // position is 0, so position can be ignored. Example: a 1080 px screen gives an
                // offset of 135, and a swipe halfway to page 1 reports 540 px, so translationX =
                // 135 + 270 = 405.
                if (positionOffsetPixels > 0) {
                    moveIndicator(indicatorOffset + (positionOffsetPixels / 2));
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    schoolButton.setChecked(true);
                } else if (position == 1) {
                    countyButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void findViews() {
        titleBar = findViewById(R.id.bloom_title_bar);
        schoolButton = findViewById(R.id.bloom_school);
        countyButton = findViewById(R.id.bloom_county);
        indicatorView = findViewById(R.id.bloom_indicator);
        viewPager = findViewById(R.id.bloom_view_pager);

        // The indicator is sized here so that indicatorOffset holds its value before the scroll
        // listener can use it.
        updateIndicatorWidth();
    }

    private void updateIndicatorWidth() {
        int width = ScreenUtils.getScreenWidth(this);
        // The indicator's parent must be a LinearLayout, or this cast throws.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
        // The indicator is a quarter of the screen width and starts shifted by half its own width.
        // For example, 1080 px gives width 270 and offset 135.
        params.width = width / 4;
        indicatorView.setLayoutParams(params);

        indicatorOffset = params.width / 2;
        moveIndicator(indicatorOffset);
    }

    private void moveIndicator(int x) {
        // translationX shifts only where the view is drawn, so moving the indicator on each scroll
        // frame does not trigger a relayout.
        indicatorView.setTranslationX(x);
    }
}
