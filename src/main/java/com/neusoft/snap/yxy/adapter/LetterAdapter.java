/*
 * Shows an array of letter strings as a list and highlights the one at selectedIndex with white
 * text on the red_point_bg drawable, the rest in the green theme color on white. setLetters and
 * setSelected both redraw at once.
 */
package com.neusoft.snap.yxy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.artnchina.yanxiu.R;

public class LetterAdapter extends BaseAdapter{
    private String[] letters;
    private Context context;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so nothing is highlighted until setSelected is called.
     */
    private int selectedIndex = -1;

    public LetterAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
        notifyDataSetChanged();
    }

    /**
     * An index outside the list likewise highlights nothing.
     */
    public void setSelected(int selected){
        selectedIndex = selected;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null array counts as an empty list.
        return letters == null ? 0 : letters.length;
    }

    @Override
    public Object getItem(int i) {
        return letters[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LetterViewHolder holder;
        if(view == null){
            holder = new LetterViewHolder();
            view = inflater.inflate(R.layout.item_letter_layout, viewGroup, false);
            holder.letterView = view.findViewById(R.id.item_letter_layout_tv);
            view.setTag(holder);
        } else {
            holder = (LetterViewHolder) view.getTag();
        }
        holder.letterView.setText(letters[i]);
        // Both branches set text color and background, because a recycled view may still carry the
        // other state.
        if(selectedIndex == i){
            holder.letterView.setTextColor(Color.WHITE);
            holder.letterView.setBackground(ContextCompat.getDrawable(context, R.drawable.red_point_bg));
        } else {
            holder.letterView.setTextColor(ContextCompat.getColor(context, R.color.wenlian_theme_color_green));
            holder.letterView.setBackgroundColor(Color.WHITE);
        }
        return view;
    }

    static class LetterViewHolder{
        TextView letterView;
    }
}
