/*
 * A ListView adapter that shows each tutor table's name, or a fallback string when the name is
 * empty. It owns its list from construction. setTutorTables copies the given items into that list
 * and refreshes the view. release clears and drops both the list and the context, so it has to be
 * the last call; after it, setTutorTables does nothing.
 */
package com.neusoft.snap.yxy.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.adapter.ViewFinder;
import com.neusoft.snap.yxy.response.TutorTablesDataModel;

import java.util.ArrayList;
import java.util.List;

public class TutorTableAdapter extends BaseAdapter {

    private Context context;
    private List<TutorTablesDataModel> tutorTables;

    public TutorTableAdapter(Context context) {
        this.context = context;
        tutorTables = new ArrayList<TutorTablesDataModel>();
    }

    @Override
    public int getCount() {
        return tutorTables.size();
    }

    @Override
    public Object getItem(int position) {
        return tutorTables.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row view is reused, and inflating only happens the first time a row is
        // created.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.tutor_tables_adapter_layout, null);
        }

        if (tutorTables != null) {
            String name = tutorTables.get(position).getDictName();
            ((TextView) ViewFinder.find(convertView, R.id.tutor_table_name)).setText(TextUtils.isEmpty(name) ?
                    context.getString(R.string.tutor_table_undefined) : name);
        }

        return convertView;
    }

    /**
     * The items are copied rather than referenced, so later edits to the caller's list do not show
     * until this is called again.
     */
    public void setTutorTables(List<TutorTablesDataModel> tutorTables) {
        if (this.tutorTables != null) {
            this.tutorTables.clear();
            this.tutorTables.addAll(tutorTables);
            this.notifyDataSetChanged();
        }
    }

    public void release() {
        if (this.tutorTables != null) {
            this.tutorTables.clear();
            this.tutorTables = null;
            this.context = null;
        }
    }
}
