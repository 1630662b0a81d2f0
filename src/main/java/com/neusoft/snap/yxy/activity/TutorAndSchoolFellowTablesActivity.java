/*
 * Shows a list of categories for either tutors or schoolfellows, chosen by a boolean extra, and
 * opens a member list for the tapped category. onCreate looks up the views, wires the listeners,
 * then reads the extra, sets the title and adapter, and fetches the categories once if the network
 * is up. Pulling the list down fetches them again. Each accepted reply refills tableList in place,
 * and the adapter is handed that same list, so tapped positions index the rows the adapter was
 * last given. The adapter is released when the activity is destroyed.
 */
package com.neusoft.snap.yxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
import com.neusoft.snap.views.ptr.LoadMoreFooterView;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.yxy.adapter.TutorTableAdapter;
import com.neusoft.snap.yxy.response.TutorTableResponse;
import com.neusoft.snap.yxy.response.TutorTablesDataModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description : 导师/校友列表
 */
public class TutorAndSchoolFellowTablesActivity extends NmafFragmentActivity {


    private SnapTitleBar titleBar;
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;

    private TutorTableAdapter adapter;

    /**
     * Backing rows for the list. Its order matches the adapter's rows, so onItemClick can index it
     * by position. It is refilled in place and never reassigned.
     */
    private List<TutorTablesDataModel> tableList = new ArrayList<>();

    /**
     * Read once in initData from the is_teacher extra. It decides the title, the request type and
     * the flag MemListActivity receives.
     */
    private boolean isTeacher;//导师,校友

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutor_school_fellow_tables);
        // initViews must run first, because both later steps dereference the views it looks up.
        initViews();
        initListeners();
        initData();
    }

    private void initViews() {
        titleBar = findViewById(R.id.tutor_tables_title_bar);
        refreshLayout = findViewById(R.id.tutor_tables_ptr_layout);
        listView = findViewById(R.id.tutor_tables_listView);
    }

    private void initListeners() {

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes straight from the ListView. No header views are added here, so it
                // lines up with tableList indices.
                TutorTablesDataModel dataModel = tableList.get(position);
                MemListActivity.start(getActivity(), isTeacher, dataModel.getDictName(), dataModel.getDictCode());
            }
        });


        LoadMoreFooterView footerView = new LoadMoreFooterView(getActivity());
        refreshLayout.setFooterView(footerView);

        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull re-requests the whole category list; there is no paging here.
                loadTables();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The inherited check is run against the ListView instead of the content argument.
                return super.checkCanDoRefresh(frame, listView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is always refused; the full list comes in one request.
                return false;
            }
        });

    }

    private void initData() {
        // A missing extra yields false, so the schoolfellow title and type are the default.
        isTeacher = getIntent().getBooleanExtra("is_teacher", false);
        String title = isTeacher ? getString(R.string.tutor_table_title) : getString(R.string.schoolfellow_table_title);
        titleBar.setTitle(title);
        adapter = new TutorTableAdapter(getActivity());
        listView.setAdapter(adapter);
        // Being offline at start only shows a toast. The list stays empty until the user pulls to
        // refresh.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showToast(this, getString(R.string.network_error));
        } else {
            loadTables();
        }
    }

    private void loadTables() {

        // Server type code: T for tutors, S for schoolfellows, the same letters YxySearchActivity
        // sends.
        String type = isTeacher ? "T" : "S";
        RequestParams params = new RequestParams();
        params.put("type", type);
        HttpUtils.request(ApiUrls.getSpecialityUrl(), params, new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // refreshComplete runs first on both success and failure, so the pull indicator
                // stops even when the reply is rejected below.
                refreshLayout.refreshComplete();
                TutorTableResponse resp = JsonUtils.fromJson(response.toString(), TutorTableResponse.class);
                // The reply counts only when getStatus() equals the text "200". Any other status,
                // or a body the parser cannot read, leaves the current rows untouched.
                if (resp != null && TextUtils.equals(resp.getStatus(), "200")) {
                    List<TutorTablesDataModel> model = resp.getModel();
                    // A null model keeps the old rows, while an empty one clears them.
                    if (model != null) {

                        tableList.clear();
                        tableList.addAll(model);

                        adapter.setTutorTables(tableList);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String s) {
                refreshLayout.refreshComplete();
            }
        });
    }

    /**
     * Starting the screen here keeps the is_teacher key in step with what initData reads.
     */
    public static void launch(Context context, boolean isTeacher) {
        Intent intent = new Intent(context, TutorAndSchoolFellowTablesActivity.class);
        intent.putExtra("is_teacher", isTeacher);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because adapter is only assigned in initData.
        if (adapter != null) {
            adapter.release();
        }
    }
}
