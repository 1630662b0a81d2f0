/*
 * Builds a row of a small spinner and a text line and, as a PtrUIHandler, switches both as a
 * pull-down refresh moves through prepare, begin and complete. When the frame gives a non-empty
 * last-update key, completion stores the current time under that key in a private preferences
 * file. The next prepare for any list with the same key adds that time, as month-day hour:minute,
 * under the pull text. The key and the preferences are looked up fresh on each call.
 */
package com.neusoft.snap.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artnchina.yanxiu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A spinner and a line of text, shown as the header or the footer of a {@link PtrFrameLayout}.
 * As a UI handler it tells the pull, the loading and its end apart; under a
 * {@link PtrClassicFrameLayout} with a last-update key it also shows when that list was last
 * refreshed.
 */
public class LoadMoreFooterView extends LinearLayout implements PtrUIHandler {

    /**
     * Name of the preferences file that holds one epoch-millisecond time per last-update key.
     */
    private static final String PREFS = "ptr_last_update";

    private ProgressBar progressBar;
    private TextView textView;

    public LoadMoreFooterView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // 12 dp turned into pixels by the screen density: at density 2.0 this is 24 px, used on
        // all four sides and between spinner and text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        addView(progressBar);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        textView.setText(R.string.ptr_loading);
        addView(textView);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // The spinner stays hidden while the user is still pulling; onUIRefreshBegin shows it.
        progressBar.setVisibility(GONE);
        String text = getContext().getString(R.string.ptr_pull_down);
        String key = lastUpdateKey(frame);
        // 0 stands for no stored time, both when there is no key and when nothing was saved yet,
        // so the date line is left out.
        long last = key == null ? 0 : prefs().getLong(key, 0);
        if (last > 0) {
            text += "\n" + getContext().getString(R.string.ptr_last_update,
                    new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last)));
        }
        textView.setText(text);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        progressBar.setVisibility(VISIBLE);
        textView.setText(R.string.ptr_loading);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        progressBar.setVisibility(GONE);
        textView.setText(R.string.ptr_complete);
        String key = lastUpdateKey(frame);
        if (key != null) {
            // The next prepare of a list sharing this key reads this time back.
            prefs().edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }

    /**
     * Only a PtrClassicFrameLayout carries a key; an empty key is turned into null so nothing is
     * read or written for it.
     */
    private String lastUpdateKey(PtrFrameLayout frame) {
        if (frame instanceof PtrClassicFrameLayout) {
            String key = ((PtrClassicFrameLayout) frame).getLastUpdateTimeKey();
            return TextUtils.isEmpty(key) ? null : key;
        }
        return null;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
