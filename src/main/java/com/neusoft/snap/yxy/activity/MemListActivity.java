/*
 * Lists teachers or alumni for one dictionary code, ten rows per request, and appends further
 * pages as the user pulls up to load more. start passes the role flag, the code and a title, and
 * initData reads them, sets the title and requests page 1. The load-more callback advances `page`
 * before calling loadPage, and a failed or non-"200" reply steps it back so the next pull asks for
 * the same page again. Pull-to-refresh is disabled, since checkCanDoRefresh always returns false.
 * Every loaded row accumulates in `items`, which is handed whole to the adapter after each page.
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
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.LoadMoreFooterView;
import com.neusoft.snap.yxy.adapter.MemberAdapter;
import com.neusoft.snap.yxy.response.MemItemModel;
import com.neusoft.snap.yxy.response.MemResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 老师,校友列表页面
 */
public class MemListActivity extends NmafFragmentActivity {

    private SnapTitleBar titleBar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private PtrClassicFrameLayout refreshLayout;
    private MemberAdapter adapter;
    /**
     * The last requested page, 1-based. It is set to 1 by initData, raised by the load-more
     * callback and lowered again when a load does not succeed.
     */
    private int page;
    private boolean isTeacher;
    /**
     * Rows from every successful page, in load order. Nothing in this class clears the list.
     */
    private List<MemItemModel> items = new ArrayList<>();
    private String dictCode = "";

    /**
     * 页面启动入口
     *
     * @param activity 启动该页面的activity
     */
    public static void start(Context activity, boolean isTeacher, String dictName, String dictCode) {
        Intent intent = new Intent(activity, MemListActivity.class);
        intent.putExtra("is_teacher", isTeacher);
        intent.putExtra("dict_code", dictCode);
        intent.putExtra("DICT_NAME", dictName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mem_list);
        findViews();
        bindListeners();
        initData();
    }

    private void initData() {
        // Defaults to true, so the teacher list is shown when the extra is absent.
        isTeacher = getIntent().getBooleanExtra("is_teacher", true);
        String name = getIntent().getStringExtra("DICT_NAME");
        titleBar.setTitle(name);
        dictCode = getIntent().getStringExtra("dict_code");
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(this, getString(R.string.network_error));
        } else {
            // The field and the argument are set together, so the success callback's `page > 1`
            // test is false for this first page.
            page = 1;
            loadPage(page);
        }
    }

    private void bindListeners() {
        adapter = new MemberAdapter(this);
        recyclerView.setAdapter(adapter);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LoadMoreFooterView footerView = new LoadMoreFooterView(getActivity());
        refreshLayout.setFooterView(footerView);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The pre-increment stores the new page before the request goes out. For example,
                // with page 1 loaded, the field becomes 2 and page 2 is requested.
                loadPage(++page);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View header) {
                // Delegates the default check but passes the RecyclerView instead of `content`, so
                // whether more can load depends on the list's own scroll position.
                return super.checkCanDoLoadMore(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Always false, so pull-to-refresh never starts and onRefreshBegin is left empty.
                return false;
            }
        });
    }

    private void findViews() {
        titleBar = findViewById(R.id.teacher_list_title_bar);
        recyclerView = findViewById(R.id.teacher_list_recycler);
        // The layout manager is kept in a field because the success callback uses it to scroll
        // after later pages arrive.
        recyclerView.setLayoutManager(layoutManager = new LinearLayoutManager(this));
        refreshLayout = findViewById(R.id.teacher_list_ptr_layout);
    }

    private void loadPage(int page) {
        try {
            RequestParams params = new RequestParams();
            params.put("curPage", page);
            params.put("pageSize", 10);
            params.put("dictCode", URLEncoder.encode(dictCode, "utf-8"));
            // isTeacher picks the endpoint. The params and the MemResponse parsing are the same
            // for both lists.
            HttpUtils.request(isTeacher ? ApiUrls.getTeacherListUrl() : ApiUrls.getAlumniListUrl(), params, new HttpResponseHandler() {

                @Override
                public void onSuccess(JSONObject response) {
                    // Called first so the load-more footer stops in every success branch,
                    // including the non-"200" one.
                    refreshLayout.refreshComplete();
                    MemResponse mem = JsonUtils.fromJson(response.toString(), MemResponse.class);
                    if (mem != null && TextUtils.equals(mem.getStatus(), "200")) {
                        List<MemItemModel> models = mem.getModel().getCurPageData();
                        if (models != null) {
                            // Null page data adds nothing, but the adapter is still given the full
                            // list.
                            items.addAll(models);
                        }
                        adapter.setMembers(items);
                        // This reads the field, because the parameter shadows it. For later pages
                        // it waits 1000 ms, then puts the row two below the first visible one at
                        // the top. For example, if row 18 is first visible, row 20 becomes the top
                        // row, which moves the newly appended rows into view.
                        if (MemListActivity.this.page > 1) {
                            titleBar.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    layoutManager.scrollToPositionWithOffset(layoutManager.findFirstVisibleItemPosition() + 2, 0);
                                }
                            }, 1000);
                        }
                    } else {
                        // Undoes the pre-increment. A failed page 1 drops the field to 0, so the
                        // next pull asks for page 1 again.
                        --MemListActivity.this.page;
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    refreshLayout.refreshComplete();
                    // The failure path also undoes the increment, so a retry repeats the same page
                    // number.
                    --MemListActivity.this.page;
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
