/*
 * Builds a list popup: a builder collects optional list parts, a size and window flags, and
 * building inflates a layout that holds a RecyclerView, wires those parts into it with defaults
 * for any that are missing, and wraps the layout in a PopupWindow. The popup is then shown
 * centered below an anchor view with showAtView and closed with dismiss.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.artnchina.yanxiu.R;

public class RecyclerPopup {

	private PopupWindow popupWindow;
	private RecyclerView recyclerView;
	private RecyclerView.LayoutManager layoutManager;
	private RecyclerView.ItemDecoration itemDecoration;
	private RecyclerView.ItemAnimator itemAnimator;
	private View contentView;
	private Context context;
	private RecyclerView.Adapter adapter;
	private boolean focusable;
	private boolean outsideTouchable;
	private Drawable background;
	private int width;
	private int height;

	private RecyclerPopup(PopupBuilder builder) {
		init(builder);
	}

	/**
	 * Order matters: readBuilder must run first because inflation needs the context, and the
	 * RecyclerView must be found and configured before the inflated layout becomes the popup's
	 * content.
	 */
	private void init(PopupBuilder builder) {
		readBuilder(builder);
		contentView = LayoutInflater.from(context).inflate(
				R.layout.task_org_layout, null);
		recyclerView = contentView
				.findViewById(R.id.recyclerView);
		setupRecyclerView();
		setupPopup();
	}

	private void readBuilder(PopupBuilder builder) {
		context = builder.context;
		layoutManager = builder.layoutManager;
		itemDecoration = builder.itemDecoration;
		itemAnimator = builder.itemAnimator;
		adapter = builder.adapter;
		focusable = builder.focusable;
		outsideTouchable = builder.outsideTouchable;
		background = builder.background;
		width = builder.width;
		height = builder.height;
	}

	/**
	 * Missing parts fall back to a DefaultItemAnimator and a LinearLayoutManager; a null
	 * decoration is skipped, and a null adapter leaves the list with no items.
	 */
	private void setupRecyclerView() {
		if (itemAnimator == null) {
			itemAnimator = new DefaultItemAnimator();
		}
		recyclerView.setItemAnimator(itemAnimator);
		if (itemDecoration != null) {
			recyclerView.addItemDecoration(itemDecoration);
		}
		if (layoutManager == null) {
			layoutManager = new LinearLayoutManager(context);
		}
		recyclerView.setLayoutManager(layoutManager);
		if (adapter != null) {
			recyclerView.setAdapter(adapter);
		}
	}

	private void setupPopup() {
		// Width and height come straight from the builder and stay 0 when their setters were never
		// called.
		popupWindow = new PopupWindow(contentView, width, height);
		popupWindow.setFocusable(focusable);
		popupWindow.setOutsideTouchable(outsideTouchable);
		// When no background was given, a BitmapDrawable with no bitmap is used, so the window
		// always receives a non-null background drawable.
		if (background == null) {
			background = new BitmapDrawable();
		}
		popupWindow.setBackgroundDrawable(background);
		popupWindow.setAnimationStyle(R.style.popwin_anim_style);
	}

	/**
	 * x is the anchor's left edge minus half the popup width plus half the anchor width, and y is
	 * the anchor's bottom edge; for an anchor at x=100 that is 80 wide and a popup 200 wide, x =
	 * 100 - 100 + 40 = 40. This centering only holds when width is a pixel size and not a layout
	 * constant.
	 */
	public void showAtView(View v) {

		int[] location = { 0, 0 };
		v.getLocationOnScreen(location);

		popupWindow.showAtLocation(v, Gravity.TOP | Gravity.LEFT,
				location[0] - width / 2 + v.getWidth() / 2,
				location[1] + v.getHeight());
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	/**
	 * Only the context is required; the flags default to false, the sizes to 0 and the list parts
	 * to null. Each build call creates a new layout and window from the current settings.
	 */
	public static class PopupBuilder {

		private Context context;

		private RecyclerView.LayoutManager layoutManager;
		private RecyclerView.ItemDecoration itemDecoration;
		private RecyclerView.ItemAnimator itemAnimator;
		private RecyclerView.Adapter adapter;

		private boolean focusable;
		private boolean outsideTouchable;
		private Drawable background;

		private int width;
		private int height;

		public PopupBuilder(Context context) {
			super();
			this.context = context;
		}

		public RecyclerPopup build() {
			return new RecyclerPopup(this);
		}

		public PopupBuilder setLayoutManager(
				RecyclerView.LayoutManager layoutManager) {
			this.layoutManager = layoutManager;
			return this;
		}

		public PopupBuilder setAdapter(RecyclerView.Adapter adapter) {
			this.adapter = adapter;
			return this;
		}

		public PopupBuilder setFocusable(boolean focusable) {
			this.focusable = focusable;
			return this;
		}

		public PopupBuilder setOutsideTouchable(boolean outsideTouchable) {
			this.outsideTouchable = outsideTouchable;
			return this;
		}

		public PopupBuilder setBackground(Drawable background) {
			this.background = background;
			return this;
		}

		public PopupBuilder setWidth(int width) {
			this.width = width;
			return this;
		}

		public PopupBuilder setHeight(int height) {
			this.height = height;
			return this;
		}
	}
}
