/*
 * Lays out items as rows of four equal-width cells, each inflated from a layout and bound to an
 * item's text, icon, badge and click listener. setItems and setImageLoader only store state;
 * refresh clears the old cells and builds new ones, and reset empties both. Icons given as URL
 * strings go through the IconLoader. The image views passed to it are remembered so clearCells can
 * cancel their loads before the views are removed. The loader must be set before refresh for URL
 * icons to load or be cancelled.
 */
package com.neusoft.libuicustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artnchina.yanxiu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of icon-and-text cells, four to a row, each with an unread badge. Rows are built on
 * {@link #refresh()}, so the grid can sit inside a scrolling parent at its full height.
 */
public class SnapIconTextGridView extends LinearLayout {

    private static final int COLUMNS = 4;

    private List<Item> items = new ArrayList<>();
    private List<ImageView> iconViews = new ArrayList<>();
    private IconLoader imageLoader;

    public SnapIconTextGridView(Context context) {
        this(context, null);
    }

    public SnapIconTextGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setImageLoader(IconLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setItems(List<Item> items) {
        // Keeps the caller's list itself, not a copy, and turns a null into an empty list; nothing
        // is redrawn until refresh.
        this.items = items == null ? new ArrayList<Item>() : items;
    }

    /** Drops the items and the cells, cancelling icon loads still running. */
    public void reset() {
        items = new ArrayList<>();
        clearCells();
    }

    /** Rebuilds the cells from the items, so changed texts, icons and counts show. */
    public void refresh() {
        clearCells();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        LinearLayout row = null;
        for (int i = 0; i < items.size(); i++) {
            // A new row starts at every fourth item, so items 0, 4 and 8 begin rows.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            row.addView(bindCell(inflater.inflate(R.layout.item_icon_text_grid, row, false), items.get(i)),
                    new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // empty cells keep the last row's columns aligned with the rows above
        for (int i = items.size(); row != null && i % COLUMNS != 0; i++) {
            // Six items leave two cells in the second row, so fillers are added at i=6 and i=7;
            // with no items, or with eight, no filler is added.
            row.addView(new View(getContext()), new LayoutParams(0, 1, 1));
        }
    }

    private View bindCell(View cell, final Item item) {
        ImageView icon = (ImageView) cell.findViewById(R.id.icon_text_grid_icon);
        TextView text = (TextView) cell.findViewById(R.id.icon_text_grid_text);
        TextView badge = (TextView) cell.findViewById(R.id.icon_text_grid_badge);
        text.setText(item.text);
        // A null or zero resource id leaves the image defined in the cell layout.
        if (item.iconRes != null && item.iconRes != 0) {
            icon.setImageResource(item.iconRes);
        }
        // Only String icons are loaded, and the view is recorded first so clearCells can cancel
        // the load.
        if (item.icon instanceof String && imageLoader != null) {
            iconViews.add(icon);
            imageLoader.loadIcon((String) item.icon, icon);
        }
        if (item.showBadge && item.unreadCount > 0) {
            // Counts above 99 show as "99+", so 100 shows "99+" and 7 shows "7"; a zero or
            // negative count, or showBadge false, hides the badge.
            badge.setText(item.unreadCount > 99 ? "99+" : String.valueOf(item.unreadCount));
            badge.setVisibility(VISIBLE);
        } else {
            badge.setVisibility(GONE);
        }
        // When the item is not clickable no listener is attached, since setting one would make the
        // cell clickable again.
        cell.setClickable(item.clickable);
        if (item.clickable) {
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.onItemClickListener != null) {
                        item.onItemClickListener.onItemClick(v, item);
                    }
                }
            });
        }
        return cell;
    }

    private void clearCells() {
        if (imageLoader != null) {
            for (ImageView iconView : iconViews) {
                imageLoader.cancelLoad(iconView);
            }
        }
        // The list is cleared after cancelling, so it holds only the views of the cells about to
        // be built.
        iconViews.clear();
        removeAllViews();
    }

    /** Loads an item's icon given as a URL. */
    public interface IconLoader {
        void loadIcon(String url, ImageView imgView);

        void cancelLoad(ImageView imgView);
    }

    public static class Item {
        private boolean clickable;
        private String text;
        private Object icon;
        private Integer iconRes;
        private boolean showBadge;
        private int unreadCount;
        private OnItemClickListener onItemClickListener;

        public void setClickable(boolean clickable) {
            this.clickable = clickable;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public void setIconRes(Integer iconRes) {
            this.iconRes = iconRes;
        }

        public void setShowBadge(boolean showBadge) {
            this.showBadge = showBadge;
        }

        public void setUnreadCount(int unreadCount) {
            this.unreadCount = unreadCount;
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }

        public interface OnItemClickListener {
            void onItemClick(View view, Item item);
        }
    }
}
