/*
 * Shows the works of the user whose id arrives as "USER_ID", using a single request with no
 * paging. When the network is unavailable, initData only toasts: it creates no adapter and sends
 * no request. Otherwise the response decides whether the list or the empty tip is visible. A
 * successful reply with items fills the adapter. A successful reply without items, or an unparsed
 * or non-"200" reply, shows the tip instead. A failed request only toasts and leaves both views as
 * the layout set them.
 */
package com.neusoft.snap.yxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.yxy.adapter.PersonalWorkAdapter;
import com.neusoft.snap.yxy.response.PersonalWorkModel;
import com.neusoft.snap.yxy.response.PersonalWorkResp;

import org.json.JSONObject;

/**
 * 个人作品页
 */
public class PersonalWorkActivity extends NmafFragmentActivity {

    private SnapTitleBar titleBar;
    private RecyclerView recyclerView;
    private PersonalWorkAdapter adapter;
    /**
     * The empty tip, shown in place of the list whenever no works can be displayed.
     */
    private TextView emptyView;

    /**
     * 页面启动入口
     *
     * @param activity 启动该页面的activity
     */
    public static void start(Context activity, String userId) {
        Intent intent = new Intent(activity, PersonalWorkActivity.class);
        intent.putExtra("USER_ID", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_work);
        findViews();
        bindListeners();
        initData();
    }

    private void initData() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(this, getString(R.string.network_error));
        } else {
            // The adapter is created only on the path that makes a request, so the success
            // callback always has one to fill.
            adapter = new PersonalWorkAdapter(this);
            recyclerView.setAdapter(adapter);
            loadWorks(getIntent().getStringExtra("USER_ID"));
        }
    }

    private void bindListeners() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViews() {
        titleBar = findViewById(R.id.personal_work_title);
        recyclerView = findViewById(R.id.personal_work_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.personal_work_no_tip_tv);
    }

    private void loadWorks(String userId) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        // dictCode is always sent, as an empty string.
        params.put("dictCode", "");
        HttpUtils.request(ApiUrls.getWorksUrl(), params, new HttpResponseHandler() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                PersonalWorkResp resp = JsonUtils.fromJson(response.toString(), PersonalWorkResp.class);
                if (resp != null && TextUtils.equals(resp.getStatus(), "200")) {
                    PersonalWorkModel model = resp.getModel();
                    // A null model and a page with zero items both show the empty tip, the same as
                    // a rejected reply below.
                    if (model != null && model.getCurPageData().size() > 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        adapter.setItems(model.getCurPageData());
                    } else {
                        recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                // Only a toast is shown; the list and the tip keep their current visibility.
                ToastUtils.show(PersonalWorkActivity.this, getString(R.string.network_error));
            }
        });
    }
}
