/*
 * Shows one category of blog posts as a paged, pull-to-refresh list and opens a tapped post in a
 * web page activity. setType needs to run before the view is built, because onCreateView hands
 * type to BlogAdapter and loadBlogs reads categoryId. onCreateView loads the first page at once.
 * Pulling down resets pageNo to 1 and replaces the list, and pulling up at the end raises pageNo
 * and appends. loadingMore tells the shared response handler whether to append or replace, and
 * hasMore, set from the size of the last page, decides whether pulling up is allowed.
 */
package com.neusoft.snap.yxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.PtrHandlerUtils;
import com.neusoft.snap.views.ptr.LoadMoreFooterView;
import com.neusoft.snap.yxy.adapter.BlogAdapter;
import com.neusoft.snap.yxy.response.Blog;
import com.neusoft.snap.yxy.response.BlogData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BloomFragment extends BaseFragment {
    private Activity activity;
    private PtrClassicFrameLayout ptrLayout;
    private ListView listView;

    private int pageNo = 1;
    private List<Blog> blogs = new ArrayList<>();

    private BlogAdapter blogAdapter;
    private int type;
    private String categoryId;
    private boolean hasMore = false;
    private boolean loadingMore = false;

    public void setType(int type) {
        this.type = type;
        // categoryId is worked out here, once per setType call, and every later load reuses it.
        categoryId = categoryIdOf(this.type);
    }

    /**
     * Only types 0, 1 and 2 have a category id; any other type matches no case and returns the
     * initial value of ret unchanged.
     */
    public String categoryIdOf(int type) {
        String ret = "";
        switch (type) {
            case 0:
                ret = "bd7267e8-fc50-498c-9b37-106b34c7ca57";
                break;
            case 1:
                ret = "33f29acc-6ccf-4dfa-876b-810bf2dcc617";
                break;
            case 2:
                ret = "3183a4cf-9bea-4162-ab75-3bfdac01e74d";
                break;
        }
        return ret;
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept for the adapter and the detail intent, which are made later in onCreateView and on
        // taps.
        this.activity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bloom, container, false);

        initViews(view);
        initListeners();

        loadBlogs();

        return view;
    }

    public void initViews(View view) {
        ptrLayout = view.findViewById(R.id.fragment_bloom_ptr_layout);
        listView = view.findViewById(R.id.fragment_bloom_listview);

        initPtrViews();

        // The type chooses the adapter's row layout, so setType must already have run.
        blogAdapter = new BlogAdapter(activity, type);
        listView.setAdapter(blogAdapter);
    }

    public void initListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter shows a copy of blogs in the same order, so the clicked position
                // indexes this list directly.
                Blog blog = blogs.get(position);
                if (blog != null) {
                    //open blog detail
                    String url = ApiUrls.getWenyiyunBlogUrl(blog.getBlogId());
                    // The built url goes in the H5_URL extra for H5AppActivity to load.
                    Intent intent = new Intent(activity, H5AppActivity.class);
                    intent.putExtra("H5_URL", url);
                    startActivity(intent);
                }
            }
        });

        ptrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {         //加载更多
                //load more
                pageNo++;
                // Marks this load as an append, so onSuccess keeps the pages already shown and
                // onFailure can undo the page step.
                loadingMore = true;
                loadBlogs();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {       //下拉刷新
                //refresh
                pageNo = 1;
                // Clearing loadingMore makes the next success replace the list; hasMore stays
                // false until that page arrives, so load more is blocked meanwhile.
                loadingMore = false;
                hasMore = false;
                loadBlogs();
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load more is offered only when the base check passes, with listView passed as
                // the content, and the last page came back full.
                return super.checkCanDoLoadMore(frame, listView, footer) && hasMore;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is decided by PtrHandlerUtils.canPullDown alone, with no gate like
                // hasMore.
                return PtrHandlerUtils.canPullDown(frame, content, header);
            }
        });
    }

    public void loadBlogs() {
        // The url carries categoryId and the current pageNo, both read when the request is made,
        // so callers update pageNo first.
        HttpUtils.request(ApiUrls.getYxyBlogListUrl(categoryId, pageNo), new HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                // A missing code reads as -1, so only an explicit 0 counts as success; any other
                // code leaves the list as it was.
                int code = JsonUtils.getInt(jsonObject, "code", -1);
                if (code == 0) {
                    JSONObject data = JsonUtils.getJSONObject(jsonObject, "data");
                    if (data != null) {
                        // data is turned back into text and parsed into BlogData; a null at any
                        // step stops the update without error.
                        BlogData blogData = JsonUtils.fromJson(data.toString(), BlogData.class);
                        if (blogData != null) {
                            List<Blog> blogList = blogData.getBlogList();
                            if (blogList != null) {
                                // A page of 10 or more items is taken to mean another page may
                                // exist. A shorter page is the last one.
                                hasMore = blogList.size() >= 10;
                                // A refresh replaces the list and a load more appends: with 10
                                // rows shown, a page-2 result of 7 gives 17 rows and hasMore
                                // false.
                                if(!loadingMore){
                                    blogs.clear();
                                }
                                blogs.addAll(blogList);
                                // The adapter copies blogs into its own list and redraws.
                                blogAdapter.setBlogs(blogs);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                super.onFailure(error, msg);
                // A failed load-more steps the page back, so the next one asks for it again.
                if (loadingMore) {
                    pageNo--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the header or footer animation on every outcome, success or failure.
                ptrLayout.refreshComplete();
            }
        });
    }
    
    private void initPtrViews() {
        ptrLayout.setLastUpdateTimeRelateObject(this);

        // The header is a LoadMoreFooterView too, registered as a UI handler so it follows the
        // pull; the footer is only set, not registered.
        LoadMoreFooterView headerView = new LoadMoreFooterView(getActivity());
        ptrLayout.setHeaderView(headerView);
        ptrLayout.addPtrUIHandler(headerView);


        LoadMoreFooterView footerView = new LoadMoreFooterView(getActivity());
        ptrLayout.setFooterView(footerView);
    }
}
