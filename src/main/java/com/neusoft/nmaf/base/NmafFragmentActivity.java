/*
 * Base activity that registers with UIEventManager between onCreate and onDestroy. It also offers
 * a lazily created loading indicator, back navigation and a permission-denied dialog.
 */
package com.neusoft.nmaf.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.helper.LoadingHelper;
import com.neusoft.nmaf.im.ui.event.UIEventManager;

/**
 * 页面基类：加载提示、返回、权限被拒提示；存活期间在 UIEventManager 注册，
 * 带 @UIEventHandler 的方法可收到事件。
 */
public class NmafFragmentActivity extends FragmentActivity {
    /** 是否从后台回到前台 */
    protected boolean mFromBackground;
    private LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UIEventManager.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        UIEventManager.getInstance().unregister(this);
        super.onDestroy();
    }

    /**
     * Lets activity code call getActivity() the way fragment code does, as the anonymous callbacks
     * in subclasses do.
     */
    public Activity getActivity() {
        return this;
    }

    public void showLoading() {
        if (loadingHelper == null) {
            loadingHelper = new LoadingHelper(this);
        }
        loadingHelper.show();
    }

    public void hideLoading() {
        // Does nothing when showLoading was never called.
        if (loadingHelper != null) {
            loadingHelper.hide();
        }
    }

    public void back() {
        // Goes through onBackPressed, so any override of it also handles this call.
        onBackPressed();
    }

    /** 权限被拒的说明；finish 为 true 时关闭对话框即关闭页面 */
    public void showPermissionDeniedDlg(String message, final boolean finish) {
        // The dialog cannot be cancelled, so only the confirm button closes it, and the finish
        // flag is applied on that path.
        new AlertDialog.Builder(this)
                .setTitle(R.string.permission_denied_title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finish) {
                            finish();
                        }
                    }
                })
                .show();
    }
}
