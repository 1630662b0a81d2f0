/*
 * A horizontal row built in code, with a label on the left that has a minimum width, a value that
 * takes the remaining width, and a ">" arrow on the right. When the row is inflated from XML, the
 * label comes from the formLabel attribute. The setters change the label, the value's text and
 * colour, the arrow's visibility and whether the value wraps.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artnchina.yanxiu.R;

/**
 * 表单行: a label, a value and an arrow in one row. The label comes from the layout
 * (app:formLabel) or from setLabel.
 */
public class SnapFormRow extends LinearLayout {
    private TextView labelView;
    private TextView valueView;
    private TextView arrowView;

    public SnapFormRow(Context context) {
        this(context, null);
    }

    public SnapFormRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        setPadding(pad, pad, pad, pad);
        labelView = new TextView(context);
        // The label is at least seven times the 12dp padding, which is 84dp, so labels in stacked
        // rows line up.
        labelView.setMinWidth(pad * 7);
        valueView = new TextView(context);
        valueView.setSingleLine(true);
        arrowView = new TextView(context);
        arrowView.setText(">");
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the value all the space left after the label and the
        // arrow.
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(arrowView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // attrs is null when the row is built from code, so the styled attribute is read only for
        // rows inflated from XML.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SnapFormRow);
            labelView.setText(a.getString(R.styleable.SnapFormRow_formLabel));
            a.recycle();
        }
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setText(String text) {
        valueView.setText(text);
    }

    public CharSequence getText() {
        return valueView.getText();
    }

    public void setTextColor(int color) {
        valueView.setTextColor(color);
    }

    public void hideArrow() {
        arrowView.setVisibility(GONE);
    }

    public void enableMultiLine() {
        valueView.setSingleLine(false);
    }
}
