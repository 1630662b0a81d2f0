/*
 * A RecyclerView adapter for a day's schedule. Each row shows a time range, the course name and
 * the first teacher's name. createHolder attaches the adapter as click listener once per holder.
 * bindItem stores the row's ScheduleModel and TeacherModel as view tags. onClick switches on the
 * view id: the teacher name opens ContactDetailInfoActivity with the alumni id, and the course
 * name opens CourseActivity with the course id.
 */
package com.neusoft.snap.yxy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.yxy.activity.CourseActivity;
import com.neusoft.snap.yxy.response.ScheduleModel;
import com.neusoft.snap.yxy.response.TeacherModel;

import java.util.List;

/**
 * 课程安排适配器
 */

public class ScheduleAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    private LayoutInflater inflater;
    private Activity activity;

    private List<ScheduleModel> schedules;

    public ScheduleAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setSchedules(List<ScheduleModel> schedules) {
        this.schedules = schedules;
        notifyDataSetChanged();
    }

    public ScheduleViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_schedule, parent, false);
        ScheduleViewHolder viewHolder = new ScheduleViewHolder(view);
        // Listeners are attached once per holder. Per-row data reaches them through the tags
        // bindItem sets, so rebinding a row needs no new listener.
        viewHolder.courseView.setOnClickListener(this);
        viewHolder.alumniView.setOnClickListener(this);
        return viewHolder;
    }

    public void bindItem(ScheduleViewHolder viewHolder, int position) {
        ScheduleModel schedule = schedules.get(position);

        // The time strings are joined as the model returns them, with no padding. For example,
        // begin "8","30" and end "10","00" give "8:30-10:00". If either end part is empty, only
        // the start is shown, as "8:30".
        String time = schedule.getBeginTimeHour() + ":" + schedule.getBeginTimeMinute()
                + "-" + schedule.getEndTimeHour() + ":" + schedule.getEndTimeMinute();
        if (TextUtils.isEmpty(schedule.getEndTimeHour()) || TextUtils.isEmpty(schedule.getEndTimeMinute())) {
            time = schedule.getBeginTimeHour() + ":" + schedule.getBeginTimeMinute();
        }
        viewHolder.timeView.setText(time);
        viewHolder.courseView.setText(schedule.getCourseName());

        List<TeacherModel> teachers = schedule.getTeacherInfo();
        // Only the first teacher is shown. When there is none, the name becomes INVISIBLE rather
        // than GONE, so it keeps its space and the row layout stays aligned.
        if (teachers != null && !teachers.isEmpty()) {
            viewHolder.alumniView.setVisibility(View.VISIBLE);
            viewHolder.alumniView.setText(teachers.get(0).getAlumniName());
            viewHolder.alumniView.setTag(teachers.get(0));
        } else {
            viewHolder.alumniView.setVisibility(View.INVISIBLE);
        }

        viewHolder.courseView.setTag(schedule);
    }

    @Override
    public int getItemCount() {
        return schedules == null ? 0 : schedules.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_schedule_alumni: {
                TeacherModel teacher = (TeacherModel) v.getTag();
                // The tag is null for a view that has never been bound to a row with a teacher, so
                // the click is then ignored.
                if (teacher != null) {
                    Intent intent = new Intent(activity, ContactDetailInfoActivity.class);
                    intent.putExtra("userId", teacher.getAlumniId());
                    activity.startActivity(intent);
                }
                break;
            }

            case R.id.item_schedule_name: {
                ScheduleModel schedule = (ScheduleModel) v.getTag();
                // bindItem always sets this tag, so the course view carries the current row's
                // schedule.
                CourseActivity.start(activity, schedule.getCourseId());
                break;
            }
        }
    }

    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView courseView;
        TextView alumniView;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.item_schedule_time);
            courseView = itemView.findViewById(R.id.item_schedule_name);
            alumniView = itemView.findViewById(R.id.item_schedule_alumni);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder returns only ScheduleViewHolder instances.
        bindItem((ScheduleViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
