/*
 * Dialog without a title bar, inflated from dialog_snap and filled from the title, message and
 * confirm listener set beforehand. The setters only store values, so they must be called before
 * the dialog is first shown; onCreate copies them into the views once.
 */
package com.neusoft.snap.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.artnchina.yanxiu.R;

/**
 * 提示对话框：标题、可含链接的内容、确定按钮（由调用方决定何时关闭）
 */
public class SnapDialog extends Dialog {
    private String title;
    private CharSequence message;
    private View.OnClickListener confirmListener;

    public SnapDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_snap);
        ((TextView) findViewById(R.id.snap_dialog_title)).setText(title);
        TextView messageView = (TextView) findViewById(R.id.snap_dialog_message);
        messageView.setText(message);
        // LinkMovementMethod makes clickable spans in the message respond to taps.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.snap_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, closing the dialog is up to that listener; without one, the
                // button just dismisses.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    public void setConfirmClickListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }
}
