/*
 * Lets the user pick a year from 2015 to 2050 and a month from 1 to 12 on two wheels in an
 * untitled 300 by 300 dp dialog. year and month hold real values while the wheels work in
 * zero-based indexes, so each write to a wheel subtracts an offset and each change listener adds
 * it back. The caller sets year and month before showing and reads them through getYear and
 * getMonth when the no-argument onConfirm callback fires. onResume moves the wheels to the stored
 * values again each time the dialog comes back into view.
 */
package com.neusoft.snap.yxy;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.artnchina.yanxiu.R;
import com.neusoft.androidlib.util.DisplayUtils;
import com.neusoft.snap.views.wheelview.OnWheelChangedListener;
import com.neusoft.snap.views.wheelview.WheelView;
import com.neusoft.snap.views.wheelview.adapters.NumericWheelAdapter;

/**
 * 日期选择的Dialog
 */
public class DateChooseDialog extends DialogFragment {
    private WheelView yearWheel;
    private WheelView monthWheel;
    /**
     * Calendar year, expected within 2015..2050; its wheel index is year - 2015.
     */
    private int year;
    /**
     * Month 1..12; its wheel index is month - 1.
     */
    private int month;
    private Button confirmButton;
    private OnDateChosenListener listener;

    public void setListener(OnDateChosenListener listener) {
        this.listener = listener;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    /**
     * Meant to be read from onConfirm, by which time the listeners have stored the latest wheel
     * positions.
     */
    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.share_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_date_choose, null);
        dialog.setContentView(view);

        // Touching outside the dialog doesn't close it.
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtils.dip2px(getActivity(), 300.0F);
        lp.height = DisplayUtils.dip2px(getActivity(), 300.0F);
        dialogWindow.setAttributes(lp);

        initViews(view);
        setupWheels();
        // Listeners are attached after setupWheels, so the first positioning of the wheels isn't
        // routed through them.
        bindEvents();

        return dialog;
    }

    private void bindEvents() {
        yearWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Turns the index back into a year: index 3 gives 2015 + 3.
                year = (2015 + newValue);
            }
        });
        monthWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Turns the index back into a month: index 0 gives 1 and index 11 gives 12.
                month = (1 + newValue);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Notified before closing; year and month already hold the picked values for
                // getYear and getMonth.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismissAllowingStateLoss();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the wheels back in line with year and month, e.g. after setYear or setMonth ran
        // while the dialog existed; month 6 maps to index 5.
        yearWheel.setCurrentItem(year - 2015);
        monthWheel.setCurrentItem(month - 1);
    }

    private void setupWheels() {
        // 36 items; the last, 2050, is index 35.
        NumericWheelAdapter yearWheelAdapter = new NumericWheelAdapter(getActivity(), 2015, 2050);
        yearWheel.setViewAdapter(yearWheelAdapter);
        yearWheel.setCurrentItem(year - 2015);

        NumericWheelAdapter monthWheelAdapter = new NumericWheelAdapter(getActivity(), 1, 12);
        monthWheel.setViewAdapter(monthWheelAdapter);
        // Cyclic, so scrolling past 12 wraps to 1; indexes stay 0..11, so the month - 1 and 1 +
        // index mapping still holds.
        monthWheel.setCyclic(true);
        monthWheel.setCurrentItem(month - 1);
    }

    private void initViews(View view) {
        yearWheel = view.findViewById(R.id.date_year_wheel_view);
        monthWheel = view.findViewById(R.id.date_month_wheel_view);
        confirmButton = view.findViewById(R.id.date_btn);
    }

    public interface OnDateChosenListener {
        void onConfirm();
    }
}
