/*
 * Shows a class's course timetable one week at a time, with seven radio buttons choosing the day
 * within that week. The previous, current and next week buttons and a month picked in the date
 * dialog all move the shared calendar. Each then refreshes the month header and the picker through
 * updateDateRange and posts that week's start and end dates with the class ID. A successful reply
 * caches the whole week in scheduleList. That reply and every day-button change filter the cache
 * by selectedDay into the adapter, so switching days sends no request.
 */
package com.neusoft.snap.yxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.yxy.adapter.ScheduleAdapter;
import com.neusoft.snap.yxy.DateChooseDialog;
import com.neusoft.snap.yxy.response.ScheduleModel;
import com.neusoft.snap.yxy.response.ScheduleResp;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程表
 */
public class ScheduleActivity extends NmafFragmentActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private SnapTitleBar titleBar;        // 标题栏
	private TextView dateText;            // 日期文本框

	private RadioGroup weekGroup;        // 一周日期
	private RadioButton weekZeroButton;
	private RadioButton weekOneButton;
	private RadioButton weekTwoButton;
	private RadioButton weekThreeButton;
	private RadioButton weekFourButton;
	private RadioButton weekFiveButton;
	private RadioButton weekSixButton;

	private RecyclerView recyclerView;    // 课程列表
	private TextView lastWeekView;        // 上一周按钮
	private TextView thisWeekView;        // 本周按钮
	private TextView nextWeekView;        // 下一周按钮

	private DateChooseDialog datePicker;    // 日期选择器
	/**
	 * Used together with weekButtons: a radio id maps to an index 0–6, and the index maps back to
	 * its button.
	 */
	private SparseIntArray weekIdToIndex = new SparseIntArray();        // radio的id与日期索引的映射关系
	private SparseArray<RadioButton> weekButtons = new SparseArray<>();        // radio位置对应的控件

	private String classId;                    // 班级ID
	private ScheduleAdapter scheduleAdapter;
	private Calendar calendar;                // 日历

	private List<ScheduleModel> scheduleList;        // 日课程表列表   缓存一周的课程信息，然后按照日期进行过滤，显示在课程列表中

	/**
	 * Kept across week changes, so a newly loaded week is filtered to the same weekday that was
	 * already selected.
	 */
	private int selectedDay = 0;            // 选中的日期

	/**
	 * The class ID travels as the "CLASS_ID" extra, which initData reads back and each schedule
	 * request sends.
	 */
	public static void start(Context context, String classId) {
		Intent intent = new Intent(context, ScheduleActivity.class);
		intent.putExtra("CLASS_ID", classId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule);

		// The order matters: bindListeners needs the views and the dialog that findViews creates,
		// and initData's setChecked relies on the listeners already being bound.
		findViews();
		bindListeners();
		initData();

	}

	private void initData() {

		weekIdToIndex.put(R.id.schedule_week_zero, 0);
		weekIdToIndex.put(R.id.schedule_week_one, 1);
		weekIdToIndex.put(R.id.schedule_week_two, 2);
		weekIdToIndex.put(R.id.schedule_week_three, 3);
		weekIdToIndex.put(R.id.schedule_week_four, 4);
		weekIdToIndex.put(R.id.schedule_week_five, 5);
		weekIdToIndex.put(R.id.schedule_week_six, 6);

		weekButtons.put(0, weekZeroButton);
		weekButtons.put(1, weekOneButton);
		weekButtons.put(2, weekTwoButton);
		weekButtons.put(3, weekThreeButton);
		weekButtons.put(4, weekFourButton);
		weekButtons.put(5, weekFiveButton);
		weekButtons.put(6, weekSixButton);

		// The adapter must exist before the setChecked call below, because onCheckedChanged passes
		// the filtered list straight to it.
		scheduleAdapter = new ScheduleAdapter(this);
		recyclerView.setAdapter(scheduleAdapter);

		// 获取参数
		classId = getIntent().getStringExtra("CLASS_ID");

		// 初始化日历信息
		calendar = Calendar.getInstance();
		// 设置日期范围
		updateDateRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
		// 选中今天
		selectedDay = DateUtils.getWeekIndex(DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")) - 1;
		// getWeekIndex is shifted down by one to land in 0–6. For any other result,
		// weekButtons.get returns null.
		// Listeners are already bound, so this fires onCheckedChanged. That adds the 周 prefix and
		// filters scheduleList, which is still null here and gives an empty list.
		weekButtons.get(selectedDay).setChecked(true);

		// 加载本周课程安排
		if (!NetworkUtils.isNetworkAvailable()) {
			// With no network nothing is requested, and the list keeps the empty result from the
			// initial day selection.
			ToastUtils.show(this, getString(R.string.network_error));
		} else {
			// Starts with the week that contains today, because the calendar was just taken from
			// the current time.
			loadSchedule(DateUtils.getWeekStart(calendar), DateUtils.getWeekEnd(calendar));
		}
	}

	private void bindListeners() {
		// 返回键监听
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 日期文本点击事件
		dateText.setOnClickListener(this);
		// 星期点击事件
		weekZeroButton.setOnCheckedChangeListener(this);
		weekOneButton.setOnCheckedChangeListener(this);
		weekTwoButton.setOnCheckedChangeListener(this);
		weekThreeButton.setOnCheckedChangeListener(this);
		weekFourButton.setOnCheckedChangeListener(this);
		weekFiveButton.setOnCheckedChangeListener(this);
		weekSixButton.setOnCheckedChangeListener(this);
		// 周数按钮事件
		lastWeekView.setOnClickListener(this);
		thisWeekView.setOnClickListener(this);
		nextWeekView.setOnClickListener(this);

		// 日期
		datePicker.setListener(new DateChooseDialog.OnDateChosenListener() {
			@Override
			public void onConfirm() {
				// Pins the calendar to week one before the chosen year and month are applied, so
				// the range loaded is taken from the first week of the picked month and not from
				// the old week number.
				calendar.set(Calendar.WEEK_OF_MONTH, 1);
				// The picker's month is 1-based, like the month passed in from onClick, and
				// updateDateRange subtracts the one.
				updateDateRange(datePicker.getYear(), datePicker.getMonth());
				Date start = DateUtils.getWeekStart(calendar);
				Date end = DateUtils.getWeekEnd(calendar);
				loadSchedule(start, end);
			}
		});
	}

	private void findViews() {
		titleBar = findViewById(R.id.schedule_title_bar);
		dateText = findViewById(R.id.schedule_date);

		weekGroup = findViewById(R.id.schedule_week_group);
		weekZeroButton = findViewById(R.id.schedule_week_zero);
		weekOneButton = findViewById(R.id.schedule_week_one);
		weekTwoButton = findViewById(R.id.schedule_week_two);
		weekThreeButton = findViewById(R.id.schedule_week_three);
		weekFourButton = findViewById(R.id.schedule_week_four);
		weekFiveButton = findViewById(R.id.schedule_week_five);
		weekSixButton = findViewById(R.id.schedule_week_six);

		recyclerView = findViewById(R.id.schedule_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		lastWeekView = findViewById(R.id.schedule_last_week);
		thisWeekView = findViewById(R.id.schedule_this_week);
		nextWeekView = findViewById(R.id.schedule_next_week);

		datePicker = new DateChooseDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.schedule_date:
				// Skips the show call while the dialog fragment is already attached, so a fast
				// second tap does not add it again.
				if (!datePicker.isAdded()) {
					datePicker.show(getSupportFragmentManager(), "date_choose_dialog");
				}
				break;

			case R.id.schedule_last_week:
				// Adding weeks rolls across month and year borders: one week back from a date in
				// early March lands in late February. updateDateRange then writes the same year
				// and month back, and the header changes to February.
				calendar.add(Calendar.WEEK_OF_MONTH, -1);
				updateDateRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
				loadSchedule(DateUtils.getWeekStart(calendar), DateUtils.getWeekEnd(calendar));
				break;

			case R.id.schedule_next_week:
				calendar.add(Calendar.WEEK_OF_MONTH, 1);
				updateDateRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
				loadSchedule(DateUtils.getWeekStart(calendar), DateUtils.getWeekEnd(calendar));
				break;

			case R.id.schedule_this_week:
				// A fresh instance resets the calendar to now, which drops the weeks moved with
				// the previous and next buttons.
				calendar = Calendar.getInstance();
				updateDateRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
				loadSchedule(DateUtils.getWeekStart(calendar), DateUtils.getWeekEnd(calendar));
				break;

			default:
				break;
		}
	}

	/**
	 * 更新日历和日期栏
	 *
	 * @param year  年
	 * @param month 月
	 */
	private void updateDateRange(int year, int month) {
		// Calendar.MONTH is 0-based while the month argument is 1-based: month 3 is stored as 2,
		// which is March.
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		String date = year + "年" + month + "月";
		dateText.setText(date);
		// Keeps the dialog's year and month in step with the header, so the dialog opens on the
		// month being shown.
		datePicker.setYear(year);
		datePicker.setMonth(month);

		Log.i("date2", "第一天：" + DateUtils.formatDate(DateUtils.getWeekStart(calendar), "yyyy-MM-dd") + "  最后一天：" + DateUtils.formatDate(DateUtils.getWeekEnd(calendar), "yyyy-MM-dd"));
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		// Checking one button in the group also unchecks the previous one, which calls back with
		// false. Only the true call changes the selection and the list.
		if (isChecked) {
			selectedDay = weekIdToIndex.get(compoundButton.getId());
			scheduleAdapter.setSchedules(filterByDay(scheduleList, selectedDay));
		}
		// Both calls rewrite the label: checking turns "一" into "周一", and unchecking removes every
		// "周" again.
		compoundButton.setText(isChecked ? "周" + compoundButton.getText().toString() : compoundButton.getText().toString().replace("周", ""));
	}

	/**
	 * 加载课程表
	 *
	 * @param startDate    开始时间
	 * @param endDate      结束时间
	 */
	private void loadSchedule(Date startDate, Date endDate) {
		// Both dates are sent as yyyy-MM-dd strings, the same format filterByDay's callers use for
		// course dates.
		RequestParams requestParams = new RequestParams();
		requestParams.put("classId", classId);
		requestParams.put("startDate", DateUtils.formatDate(startDate, "yyyy-MM-dd"));
		requestParams.put("endDate", DateUtils.formatDate(endDate, "yyyy-MM-dd"));
		HttpUtils.post(ApiUrls.getScheduleByIdUrl(), requestParams, new HttpResponseHandler() {
			@Override
			public void onStart() {
				showLoading();
			}

			@Override
			public void onSuccess(JSONObject object) {
				hideLoading();
				ScheduleResp resp = JsonUtils.fromJson(object.toString(), ScheduleResp.class);
				// Only status "200" replaces the cache. Any other reply leaves the previous week's
				// courses on screen.
				if (resp != null && TextUtils.equals(resp.getStatus(), "200")) {
					scheduleList = resp.getModel();
					// Uses the current selectedDay, so a reply that arrives after the user picked
					// another day still shows that day.
					scheduleAdapter.setSchedules(filterByDay(scheduleList, selectedDay));
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s) {
				// The loading shown in onStart is hidden on both paths, and a failure keeps the
				// old cache.
				hideLoading();
				ToastUtils.show(ScheduleActivity.this, getString(R.string.network_error));
			}
		});
	}

	/**
	 * 过滤出特定日期对应的课程
	 *
	 * @param source   课程列表
	 * @param index    日期索引
	 *
	 * @return 特定日期的课程列表
	 */
	private List<ScheduleModel> filterByDay(List<ScheduleModel> source, int index) {
		// Always returns a new list, and the list is empty when the source is null or empty. Each
		// course date goes through the same getWeekIndex − 1 shift as today: a value of 3 matches
		// index 2, the third button.
		List<ScheduleModel> result = new ArrayList<>();
		if (source != null && !source.isEmpty()) {
			for (ScheduleModel item : source) {
				if (DateUtils.getWeekIndex(item.getCourseDate()) - 1 == index) {
					result.add(item);
				}
			}
		}
		return result;
	}

}
