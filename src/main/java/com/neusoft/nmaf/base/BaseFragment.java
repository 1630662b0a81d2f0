/*
 * Gives fragments the attached context and a lazily created loading indicator, and keeps them
 * registered with UIEventManager from onCreate until onDestroy.
 */
package com.neusoft.nmaf.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.neusoft.nmaf.helper.LoadingHelper;
import com.neusoft.nmaf.im.ui.event.UIEventManager;

/**
 * Fragment 基类：context、加载提示；存活期间在 UIEventManager 注册。
 */
public class BaseFragment extends Fragment {
    protected Context context;
    private LoadingHelper loadingHelper;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so events stop reaching the fragment once it is
        // destroyed.
        UIEventManager.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        UIEventManager.getInstance().unregister(this);
        super.onDestroy();
    }

    public void showLoading() {
        // Does nothing while the fragment is detached, since the helper is created from the
        // activity.
        if (getActivity() == null) {
            return;
        }
        if (loadingHelper == null) {
            loadingHelper = new LoadingHelper(getActivity());
        }
        loadingHelper.show();
    }

    public void hideLoading() {
        if (loadingHelper != null) {
            loadingHelper.hide();
        }
    }
}
