/*
 * Builds a bottom-anchored dialog of tappable text rows from items queued with addItem. The caller
 * adds items, calls build to create the views and window settings, and then shows the dialog.
 * build reads the item list once, so items added later appear only after another build. Each row
 * closes the sheet before running its item's listener.
 */
package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部操作菜单: items stacked at the bottom of the screen; a tap closes the sheet, then runs the
 * item's listener (an item without one only closes it).
 */
public class ActionSheetDialog extends Dialog {
    private final List<Item> items = new ArrayList<Item>();

    public ActionSheetDialog(Context context) {
        super(context);
        // This must come before setContentView, which build calls, because requesting a window
        // feature after content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void addItem(Item item) {
        items.add(item);
    }

    public void build() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // 14dp converted to pixels, used as padding on all four sides of each row.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getContext().getResources().getDisplayMetrics());
        for (final Item item : items) {
            TextView view = new TextView(getContext());
            view.setText(item.text);
            view.setGravity(Gravity.CENTER);
            view.setPadding(pad, pad, pad, pad);
            view.setTextColor(Color.BLACK);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is already closing when the listener runs, so a listener that
                    // opens another dialog does so after this one is dismissed.
                    dismiss();
                    if (item.listener != null) {
                        item.listener.onClick(v);
                    }
                }
            });
            list.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(list);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A transparent window background drops the default dialog frame, so the white list spans
        // the full width at the bottom of the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static class Item {
        final String text;
        final View.OnClickListener listener;

        public Item(String text, View.OnClickListener listener) {
            this.text = text;
            this.listener = listener;
        }
    }
}
