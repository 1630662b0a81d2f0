/*
 * Shows an untitled 240 by 300 dp dialog with one wheel of scores from 0 to 10 and a confirm
 * button. The wheel's change listener keeps selectedScore current. The button closes the dialog
 * and hands the caller both the score and the checked flag given earlier through setChecked.
 * onCreateDialog finds the views before binding events and filling the wheel, since both steps use
 * them.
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
import com.neusoft.snap.views.wheelview.adapters.AbstractWheelAdapter;
import com.neusoft.snap.views.wheelview.adapters.NumericWheelAdapter;

public class CourseWheelDialog extends DialogFragment {

    private WheelView courseWheel;
    private Button courseButton;
    private AbstractWheelAdapter wheelAdapter;
    /**
     * Starts at 0 with each showing, so confirming without scrolling reports 0.
     */
    private int selectedScore;
    /**
     * Optional; with none set, confirming just closes the dialog.
     */
    private OnSelectListener listener;
    /**
     * Not shown or changed here; it is only handed back to the listener along with the score.
     */
    private boolean checked;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.share_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_course_wheel, null);
        dialog.setContentView(view);

        // Touching outside the dialog doesn't close it.
        dialog.setCanceledOnTouchOutside(false);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Window size is given in dp and turned into pixels for this device.
        lp.width = DisplayUtils.dip2px(getActivity(), 240.0F);
        lp.height = DisplayUtils.dip2px(getActivity(), 300.0F);
        dialogWindow.setAttributes(lp);

        initViews(view);
        bindEvents();
        setupWheel();

        return dialog;
    }

    private void setupWheel() {
        // Eleven items, 0 to 10; since the range starts at 0, a wheel index is also the score
        // (index 7 means 7), which lets onChanged store newValue as is.
        wheelAdapter = new NumericWheelAdapter(getContext(), 0, 10);
        courseWheel.setViewAdapter(wheelAdapter);
        // Each showing builds a new wheel at 0, so the pick starts at 0 too.
        selectedScore = 0;
    }

    private void bindEvents() {
        courseWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedScore = newValue;
            }
        });
        courseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes first, then notifies; allowing state loss lets it close even after the
                // activity has saved its state.
                dismissAllowingStateLoss();
                if(listener != null){
                    listener.onSelect(checked,selectedScore);
                }
            }
        });
    }

    private void initViews(View view) {
        courseWheel = view.findViewById(R.id.course_wheel_view);
        courseButton = view.findViewById(R.id.course_btn);
    }

    public interface OnSelectListener{
        void onSelect(boolean checked,int score);
    }
}
