/*
 * Binds a list of DeptVO into rows that show the department name, and reports row taps through an
 * optional OnDeptClickListener. The list is held by reference and not copied, so the owner changes
 * its contents directly. RecyclerView only redraws after the adapter's notify methods are called.
 */
package com.neusoft.snap.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.vo.DeptVO;

import java.util.ArrayList;

/**
 * Rows of the department picker; the list is kept by reference, so reloads show on the next open.
 */
public class DeptAdapter extends RecyclerView.Adapter<DeptAdapter.DeptHolder> {

    private Activity activity;
    private ArrayList<DeptVO> depts;
    /**
     * May be null and may be set at any time; it is checked when a row is tapped, so a listener
     * set after binding still receives taps.
     */
    private OnDeptClickListener onDeptClickListener;

    public DeptAdapter(Activity activity, ArrayList<DeptVO> depts) {
        this.activity = activity;
        this.depts = depts;
    }

    public void setOnDeptClickListener(OnDeptClickListener onDeptClickListener) {
        this.onDeptClickListener = onDeptClickListener;
    }

    @Override
    public DeptHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeptHolder(LayoutInflater.from(activity).inflate(R.layout.item_dept, parent, false));
    }

    @Override
    public void onBindViewHolder(DeptHolder holder, int position) {
        // Holders are reused, so the click listener is replaced on each bind; this keeps each tap
        // tied to the department now shown in that row.
        final DeptVO dept = depts.get(position);
        holder.name.setText(dept.getDeptName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeptClickListener != null) {
                    onDeptClickListener.onDeptClick(dept);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return depts == null ? 0 : depts.size();
    }

    static class DeptHolder extends RecyclerView.ViewHolder {
        TextView name;

        DeptHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_dept_name);
        }
    }

    public interface OnDeptClickListener {
        void onDeptClick(DeptVO dept);
    }
}
