/*
 * Shows the classes for one dictionary code and picks the list layout from the server's response.
 * onCreate finds the views and wires the back button, then loadData sets the title from the
 * intent. If the network is available it posts the request; otherwise it shows a toast and loads
 * nothing. A response classFlag of "0" fills a TutorTablesAdapter with the raw type info. A flag
 * of "1" fills a MemberAdapter in team mode through convertToMemItems. Any other flag leaves the
 * list empty.
 */
package com.neusoft.snap.yxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.yxy.adapter.MemberAdapter;
import com.neusoft.snap.yxy.adapter.TutorTablesAdapter;
import com.neusoft.snap.yxy.response.ClassInfoResp;
import com.neusoft.snap.yxy.response.MemItemModel;
import com.neusoft.snap.yxy.response.TutorTablesDataModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassListActivity extends NmafFragmentActivity {

    private SnapTitleBar titleBar;
    private RecyclerView recyclerView;

    /**
     * The title and code travel as the extras "TITLE" and "DICT_CODE", which loadData reads back.
     * If an extra is missing it reads as null.
     */
    public static void start(Context context, String title, String dictCode) {
        Intent intent = new Intent(context, ClassListActivity.class);
        intent.putExtra("DICT_CODE", dictCode);
        intent.putExtra("TITLE", title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);

        findViews();
        setupBackButton();
        loadData();
    }

    private void loadData() {
        Intent intent = getIntent();
        // The title is set before the network check, so the header shows even when offline.
        titleBar.setTitle(intent.getStringExtra("TITLE"));
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(this, getString(R.string.network_error));
            return;
        }
        requestClasses(intent.getStringExtra("DICT_CODE"));
    }

    private void setupBackButton() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void findViews() {
        titleBar = findViewById(R.id.class_list_title_bar);
        recyclerView = findViewById(R.id.class_list_recycler);
        // A RecyclerView draws nothing without a layout manager. The adapter is attached later,
        // inside the response callback.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void requestClasses(String dictCode) {
        RequestParams params = new RequestParams();
        params.put("dictCode", dictCode);

        // onStart shows the loading indicator, and both onSuccess and onFailure hide it, so every
        // finished request clears it.
        HttpUtils.post(ApiUrls.getClassInfoUrl(), params, new HttpResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();

                ClassInfoResp resp = JsonUtils.fromJson(response.toString(), ClassInfoResp.class);
                // A response that fails to parse, or whose status is not the string "200", is
                // dropped without a message. The loading indicator is still hidden and the list
                // stays empty.
                if (resp == null || !TextUtils.equals(resp.getStatus(), "200")) {
                    return;
                }

                String classFlag = resp.getModel().getClassFlag();
                // TextUtils.equals accepts null, so a null flag matches neither branch and no
                // adapter is attached.
                if (TextUtils.equals(classFlag, "0")) {
                    TutorTablesAdapter adapter = new TutorTablesAdapter(ClassListActivity.this);
                    adapter.setTables(resp.getModel().getTypeInfo());
                    recyclerView.setAdapter(adapter);
                } else if (TextUtils.equals(classFlag, "1")) {
                    MemberAdapter adapter = new MemberAdapter(ClassListActivity.this);
                    adapter.setTeamMode(true);
                    adapter.setMembers(convertToMemItems(resp.getModel().getTypeInfo()));
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();

                ToastUtils.showToast(ClassListActivity.this, getString(R.string.network_error));
            }
        });
    }

    /**
     * Maps each table to a MemItemModel with the class id, name and class name, keeping the input
     * order. Null or empty input returns a new empty list. An entry whose className is null or
     * empty is built but not added. For example, three tables where one has className "" yield two
     * items.
     */
    private List<MemItemModel> convertToMemItems(List<TutorTablesDataModel> tables) {
        List<MemItemModel> result = new ArrayList<MemItemModel>();
        if (tables == null || tables.isEmpty()) return result;

        for (TutorTablesDataModel model : tables) {
            MemItemModel item = new MemItemModel();
            item.setClassId(model.getAppClassId());
            item.setName(model.getDictName());
            item.setClassName(model.getClassName());
            if (!TextUtils.isEmpty(model.getClassName())) {
                result.add(item);
            }
        }

        return result;
    }
}
