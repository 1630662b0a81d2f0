/*
 * Shows an array of strings as one text row each; setItems swaps the array and redraws.
 */
package com.neusoft.snap.yxy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.artnchina.yanxiu.R;

public class StringSpinnerAdapter extends BaseAdapter {
    private String[] items;
    private LayoutInflater inflater;

    public StringSpinnerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(String[] items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array counts as empty; getItem and getView index the array directly.
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int pos) {
        return items[pos];
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        SpinnerViewHolder holder;
        // Rows are inflated once and reused, with the label found once and kept in the tag.
        if(view == null){
            holder = new SpinnerViewHolder();
            view = inflater.inflate(R.layout.item_task_search_spinner, viewGroup, false);
            holder.label = view.findViewById(R.id.item_task_search_spinner_tv);
            view.setTag(holder);
        } else {
            holder = (SpinnerViewHolder) view.getTag();
        }
        holder.label.setText(items[pos]);
        return view;
    }

    static class SpinnerViewHolder{
        TextView label;
    }
}
