/*
 * Shows a title, a message and two buttons, using values stored by the setters. The setters only
 * store fields; onCreate, which Dialog runs when the dialog is first shown, copies them into the
 * inflated views, so they must be set before show to take effect. Each button dismisses the dialog
 * and then calls its listener if one was set. Several setters are aliases that forward to the same
 * field.
 */
package com.neusoft.libuicustom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.artnchina.yanxiu.R;

/**
 * 确认对话框：标题、内容、取消与确定按钮。按钮执行其监听后关闭对话框。
 */
public class ConfirmDialog extends Dialog {
    private String title;
    private String message;
    private String confirmText;
    private String cancelText;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    public ConfirmDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        TextView titleView = (TextView) findViewById(R.id.confirm_dialog_title);
        TextView messageView = (TextView) findViewById(R.id.confirm_dialog_message);
        TextView confirmView = (TextView) findViewById(R.id.confirm_dialog_confirm);
        TextView cancelView = (TextView) findViewById(R.id.confirm_dialog_cancel);
        titleView.setText(title);
        // An empty or null title hides the title view instead of leaving a blank line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        messageView.setText(message);
        // A null text keeps the button label defined in the layout, for this button and the cancel
        // button below.
        if (confirmText != null) {
            confirmView.setText(confirmText);
        }
        if (cancelText != null) {
            cancelView.setText(cancelText);
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed even when no listener is set, so a button without one
                // just closes it.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageRes(int resId) {
        // Resolves the string at once through the dialog's context and replaces any earlier
        // message.
        this.message = getContext().getString(resId);
    }

    public void setContent(String content) {
        setMessage(content);
    }

    public void setConfirmText(String text) {
        this.confirmText = text;
    }

    public void setCancelText(String text) {
        this.cancelText = text;
    }

    public void setOnConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
    }

    public void setConfirmListener(View.OnClickListener listener) {
        setOnConfirmListener(listener);
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        setOnConfirmListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        this.cancelListener = listener;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }
}
