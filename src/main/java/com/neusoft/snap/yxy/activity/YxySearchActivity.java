/*
 * Searches members or classes by name as the user types, paging results ten at a time. initData
 * maps the SEARCH_TYPE extra to the server code S, T or C, and C also switches the adapter to team
 * mode. Each text change or search/enter key resets page to 1 and asks for a fresh first page,
 * while each pull-down asks for the following page and appends it. search() is the single request
 * path: it encodes the name, sends type, curPage and pageSize, and on success either replaces or
 * extends items before handing them to the adapter. keyword and page are shared across these
 * callbacks, and failures step page back so the next pull retries the same page.
 */
package com.neusoft.snap.yxy.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ImageCacheUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.ptr.LoadMoreFooterView;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.yxy.adapter.MemberAdapter;
import com.neusoft.snap.yxy.response.MemItemModel;
import com.neusoft.snap.yxy.response.MemResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description : 盐校园界面搜索
 */
public class YxySearchActivity extends NmafFragmentActivity {


    private SnapTitleBar titleBar;
    private SearchEditText searchEdit;
    private PtrClassicFrameLayout refreshLayout;
    private RecyclerView recyclerView;

    private MemberAdapter adapter;

    /**
     * Kept as a field so the success callback can read the first visible position and scroll after
     * a later page arrives.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Number of the last page requested. It is 1 after any new search, raised before each pull,
     * and lowered again when a request fails or returns a non-200 status.
     */
    private int page;

    /**
     * Rows shown by the adapter. A first page replaces this reference with the reply's own list,
     * and later pages are appended onto whatever list it then holds.
     */
    private List<MemItemModel> items = new ArrayList<>();

    private String searchType;//搜索条件(S:校友 T:导师教师 C:班级)

    /**
     * Last non-empty text typed. It stays null until the user types, which the pull handler and
     * search() both treat as nothing to search.
     */
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yxy_search);
        initViews();
        initListeners();
        initData();
    }

    private void initData() {
        adapter = new MemberAdapter(this);
        recyclerView.setAdapter(adapter);

        // Arrives as a display label, and the branches below rewrite it into the code the server
        // takes. A label matching none of the three is left as received.
        searchType = getIntent().getStringExtra("SEARCH_TYPE");

        if (TextUtils.equals(searchType, "校友")) {
            searchType = "S";
        } else if (TextUtils.equals(searchType, "导师")) {
            searchType = "T";
        } else if (TextUtils.equals(searchType, "班级")){
            searchType = "C";
            // Only the class search puts the adapter in team mode.
            adapter.setTeamMode(true);
        }

    }

    private void initListeners() {

        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Checked on every text change, so typing offline shows a toast each time and
                // sends nothing.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(YxySearchActivity.this, getString(R.string.network_error));
                    return;
                }

                // Clearing the box keeps the last keyword and the shown rows; it does not reset
                // the list.
                if (TextUtils.isEmpty(s.toString())) {
                    return;
                }

                // Every change sends a new first-page request, so several may be in flight at
                // once. keyword is updated before sending so the success handler can drop replies
                // for older text.
                keyword = s.toString();
                page = 1;
                search(keyword, page, false);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Acts only on key-down, so one press searches once. Returning false lets the edit
                // text still handle the key. If nothing was typed yet, keyword is null and
                // search() sends nothing.
                if (event.getAction() == KeyEvent.ACTION_DOWN && ((keyCode == KeyEvent.KEYCODE_SEARCH) || (keyCode == KeyEvent.KEYCODE_ENTER))) {
                    ImageCacheUtils.hideSoftInput(YxySearchActivity.this, v);
                    page = 1;
                    search(keyword, page, false);
                }
                return false;
            }
        });

        LoadMoreFooterView footerView = new LoadMoreFooterView(getActivity());
        refreshLayout.setFooterView(footerView);

        refreshLayout.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Nothing typed yet: there is nothing to page.
                if (keyword == null) {
                    refreshLayout.refreshComplete();
                    return;
                }
                // The page is advanced before the request. The failure and non-200 paths step it
                // back, so after a failed first page (0) the pull asks for page 1 afresh.
                page++;
                // page > 1 selects append mode. When page is back at 1 after a failed first
                // request, the result replaces items instead.
                search(keyword, page, page > 1);
            }

            @Override
            public void onRefreshComplete(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The inherited check is made on the RecyclerView instead of the content argument.
                return super.checkCanDoRefresh(frame, recyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return false;
            }
        });

    }

    private void initViews() {
        titleBar = findViewById(R.id.yxy_search_title_bar);
        searchEdit = findViewById(R.id.yxy_search_edit);
        refreshLayout = findViewById(R.id.yxy_search_ptr_layout);
        recyclerView = findViewById(R.id.yxy_search_recycler);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Requests page curPage of up to 10 matches for name, and isLoadMore chooses append over
     * replace. A null name sends nothing.
     */
    private void search(String name, int curPage, final boolean isLoadMore){
        if(name != null){
            try {
                RequestParams params = new RequestParams();
                // The name is percent-encoded as UTF-8 before it goes into the params.
                params.put("name", URLEncoder.encode(name, "utf-8"));
                params.put("type", searchType);
                // curPage is 1-based. New searches pass 1, and pulls pass page after incrementing
                // it.
                params.put("curPage", curPage);
                params.put("pageSize", 10);

                HttpUtils.request(ApiUrls.getAllByTypeUrl(), params, new HttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {

                        // Stopped before the keyword check, so a dropped stale reply still ends
                        // the pull animation.
                        refreshLayout.refreshComplete();
                        // A reply for an earlier keyword that arrives after later typing is dropped.
                        if (!TextUtils.equals(name, keyword)) {
                            return;
                        }

                        MemResponse memResponse = JsonUtils.fromJson(response.toString(), MemResponse.class);
                        if (memResponse != null && TextUtils.equals(memResponse.getStatus(), "200")) {

                            List<MemItemModel> curPageData = memResponse.getModel().getCurPageData();
                            if (curPageData != null) {

                                if (isLoadMore) {
                                    items.addAll(curPageData);
                                } else {
                                    // items now holds the reply's list itself, and the next
                                    // appended page is added into that same list.
                                    items = curPageData;
                                }

                            }

                            // Called even when curPageData is null, which re-shows the current
                            // items.
                            adapter.setMembers(items);

                            // Reads the field page, not curPage, so the check uses the latest
                            // request number at the moment this reply lands.
                            if (page > 1) {

                                // after loading more, scroll a bit past the current position
                                titleBar.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Example: with row 8 first visible, row 10 is put at the
                                        // top one second after the page is shown.
                                        layoutManager.scrollToPositionWithOffset(layoutManager.findFirstVisibleItemPosition() + 2, 0);
                                    }
                                }, 1000);
                            }

                        }else {
                            // A non-200 reply undoes the step made by the pull, e.g. page 3 goes
                            // back to 2, so the next pull asks for page 3 again.
                            page--;
                        }

                    }

                    @Override
                    public void onFailure(Throwable t, String s) {
                        refreshLayout.refreshComplete();
                        // A network failure also undoes the page step and shows a toast, and the
                        // shown rows are kept.
                        page--;
                        ToastUtils.showToast(YxySearchActivity.this, getString(R.string.nethaserr));
                    }
                });


            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * SEARCH_TYPE carries the label that initData maps. Any text other than its three labels is
     * sent unchanged as the type.
     */
    public static void launch(Context context, String searchType){
        Intent intent = new Intent(context, YxySearchActivity.class);
        intent.putExtra("SEARCH_TYPE", searchType);
        context.startActivity(intent);
    }
}
