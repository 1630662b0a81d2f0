/*
 * Lists dictionary entries by name in a RecyclerView, and tapping a name opens ClassListActivity
 * for that entry's name and code. Each holder's name view carries its entry as a tag, and the
 * adapter itself is the click listener that reads it back.
 */
package com.neusoft.snap.yxy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.yxy.activity.ClassListActivity;
import com.neusoft.snap.yxy.response.TutorTablesDataModel;

import java.util.List;

public class TutorTablesAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    private List<TutorTablesDataModel> tables;
    private LayoutInflater inflater;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TutorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItem(parent, viewType);
    }

    public TutorTablesAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setTables(List<TutorTablesDataModel> tables) {
        // Keeps the caller's list and redraws; null shows an empty list.
        this.tables = tables;
        notifyDataSetChanged();
    }

    public TutorViewHolder createItem(ViewGroup parent, int viewType){
        final View itemView = inflater.inflate(R.layout.tutor_tables_adapter_layout,parent,false);
        TutorViewHolder holder = new TutorViewHolder(itemView);
        // Only the name text is clickable, not the whole row.
        holder.nameView.setOnClickListener(this);
        return holder;
    }

    public void bindItem(TutorViewHolder holder,int position){
        holder.nameView.setText(tables.get(position).getDictName());
        // The tag is set again on each bind, so a recycled view always points at its current
        // entry.
        holder.nameView.setTag(tables.get(position));
    }

    @Override
    public int getItemCount() {
        return tables == null ? 0 : tables.size();
    }

    @Override
    public void onClick(View view) {
        // An unbound view has no tag, so the tap does nothing.
        TutorTablesDataModel model = (TutorTablesDataModel)view.getTag();
        if(model != null){
            // Passes the context, then the entry's name and code, in that order.
            ClassListActivity.start(context,model.getDictName(),model.getDictCode());
        }
    }

    class TutorViewHolder extends RecyclerView.ViewHolder{
        TextView nameView;
        public TutorViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tutor_table_name);
        }
    }
}
