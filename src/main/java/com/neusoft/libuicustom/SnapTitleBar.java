/*
 * Inflates a title bar layout into itself and exposes its left area, its title and a right-hand
 * text button. The constructor applies titleText, leftText and rightText from XML. The right area
 * is visible only when rightText is non-empty, and setRightLayoutText shows it again whatever text
 * is passed. Callers attach click handlers to the left and right areas through the setters.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artnchina.yanxiu.R;

/**
 * 标题栏：左侧（返回）、标题、右侧文字按钮。
 * 布局属性：app:titleText、app:leftText、app:rightText（有右侧文字才显示右侧）。
 */
public class SnapTitleBar extends RelativeLayout {
    private final View leftLayout;
    private final View rightLayout;
    private final TextView leftText;
    private final TextView titleView;
    private final TextView rightText;

    public SnapTitleBar(Context context) {
        this(context, null);
    }

    public SnapTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A background set in the layout XML takes precedence; the default colour applies only
        // when none was set.
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bar_bg);
        }
        LayoutInflater.from(context).inflate(R.layout.snap_title_bar, this, true);
        leftLayout = findViewById(R.id.title_bar_left_layout);
        rightLayout = findViewById(R.id.title_bar_right_layout);
        leftText = (TextView) findViewById(R.id.title_bar_left_text);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        rightText = (TextView) findViewById(R.id.title_bar_right_text);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnapTitleBar);
        titleView.setText(a.getString(R.styleable.SnapTitleBar_titleText));
        String left = a.getString(R.styleable.SnapTitleBar_leftText);
        // Without a leftText attribute, the left text from the inflated layout stays.
        if (left != null) {
            leftText.setText(left);
        }
        String right = a.getString(R.styleable.SnapTitleBar_rightText);
        // Recycled after the last attribute is read and before the views are updated.
        a.recycle();
        rightText.setText(right);
        rightLayout.setVisibility(TextUtils.isEmpty(right) ? View.GONE : View.VISIBLE);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public View getLeftLayout() {
        return leftLayout;
    }

    public View getRightLayout() {
        return rightLayout;
    }

    public void setLeftLayoutClickListener(View.OnClickListener listener) {
        leftLayout.setOnClickListener(listener);
    }

    public void setRightLayoutClickListener(View.OnClickListener listener) {
        rightLayout.setOnClickListener(listener);
    }

    public void setRightLayoutText(String text) {
        rightText.setText(text);
        showRightLayout();
    }

    public void hideRightLayout() {
        rightLayout.setVisibility(View.GONE);
    }

    public void showRightLayout() {
        rightLayout.setVisibility(View.VISIBLE);
    }
}
