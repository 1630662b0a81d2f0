/*
 * Lists teachers in pages of ten, found either by a typed name or by a letter from a grid, under a
 * banner carousel loaded once at start. Typing, pressing search or enter, or tapping a letter
 * resets to page 1 and replaces the list. A pull on the refresh layout asks for the next page and
 * appends it. Both loaders share the fields curPage, keyword and byLetter. Each loader sets
 * byLetter when it starts, and its reply is dropped unless byLetter and keyword still match its
 * own query. A failure or a non-200 reply steps curPage back.
 */
package com.neusoft.snap.yxy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.utils.ImageCacheUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.bannerview.ADInfo;
import com.neusoft.snap.views.bannerview.ImageCycleView;
import com.neusoft.snap.views.ptr.PtrClassicFrameLayout;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.views.ptr.LoadMoreFooterView;
import com.neusoft.snap.yxy.adapter.LetterAdapter;
import com.neusoft.snap.yxy.adapter.MemberAdapter;
import com.neusoft.snap.yxy.response.MemItemModel;
import com.neusoft.snap.yxy.response.MemResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 导师列表首页
 */
public class TeacherListActivity extends NmafFragmentActivity {

	/**
	 * The letter click handler indexes this array by grid position, so the order here is the order
	 * of the cells. The last entry, ">", is sent to the server as a space.
	 */
	private static final String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z", ">"};

	private SnapTitleBar titleBar;                // 标题栏
	private SearchEditText searchEdit;            // 搜索框

	private GridView letterGrid;                // 字母索引栏

	private ImageCycleView bannerView;            // 广告轮播

	private PtrClassicFrameLayout ptrLayout;    // 下拉刷新
	private RecyclerView teacherRecycler;            // 导师列表
	private LinearLayoutManager layoutManager;        // 线性布局管理器

	/**
	 * Page number, starting at 1. It is read and decremented from the response callbacks, whose
	 * own curPage parameter hides this field.
	 */
	private int curPage;
	/**
	 * Holds either the search text or the tapped letter. Replies compare against it to drop
	 * answers to older queries.
	 */
	private String keyword;            // 搜索关键字
	/**
	 * Decides which loader a pull uses, and is set by whichever loader ran last.
	 */
	private boolean byLetter;            // 当前列表是否按字母查询

	/**
	 * Replaced by the page-1 data and appended to for later pages. After a first page it is the
	 * response's own list object.
	 */
	private List<MemItemModel> teacherList = new ArrayList<>();
	private LetterAdapter letterAdapter;            // 字母表格的数据适配器
	private MemberAdapter teacherAdapter;            //导师列表的适配器


	public static void start(Context context) {
		Intent intent = new Intent(context, TeacherListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_list);

		findViews();
		bindListeners();
		initData();

	}

	private void initData() {

		// 加载广告信息
		loadBanners();
		// 初始化字母表
		letterAdapter = new LetterAdapter(this);
		letterAdapter.setLetters(LETTERS);
		letterGrid.setAdapter(letterAdapter);

		// 初始化导师列表数据适配器
		teacherAdapter = new MemberAdapter(this);
		teacherRecycler.setAdapter(teacherAdapter);

		// 加载导师列表
		if (!NetworkUtils.isNetworkAvailable()) {
			ToastUtils.show(this, getString(R.string.network_error));
		} else {
			// The first load searches by an empty name, and URLEncoder leaves the empty string
			// unchanged.
			keyword = "";
			curPage = 1;
			loadTeachersByName(keyword, curPage, false);
		}
	}

	/**
	 * 加载广告数据
	 */
	private void loadBanners() {
		//获取轮播图的查询条件
		RequestParams requestParams = new RequestParams();
		requestParams.put("groupId", "yxy_microinfo");
		requestParams.put("topicName", "导师首页轮播");
		HttpUtils.get(ApiUrls.getCarouselUrl(), requestParams, new HttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject object) {
				try {
					List<ADInfo> datas = JsonUtils.fromJsonList(object.getJSONArray("data").toString(), ADInfo.class);
					if (datas != null && !datas.isEmpty()) {
						// The carousel is set up only when the reply has entries. An empty or
						// failed reply leaves it untouched.
						bannerView.setData(datas, new ImageCycleView.ImageCycleListener() {
							@Override
							public void onItemClick(ADInfo info, int position, View view) {
								// The ad's type field holds the page URL opened in H5AppActivity.
								// A blank value makes the banner tap do nothing.
								if (!TextUtils.isEmpty(info.getType().trim())) {
									Intent intent = new Intent(TeacherListActivity.this, H5AppActivity.class);
									intent.putExtra("H5_URL", info.getType());
									startActivity(intent);
								}
							}

							@Override
							public void loadImage(String url, ImageView imageView, DisplayImageOptions options) {
								ImageLoader.getInstance().displayImage(url, imageView, options);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s) {
				super.onFailure(throwable, s);
			}
		});
	}

	private void bindListeners() {
		// 返回
		titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 搜索框
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke that leaves text starts a new page-1 name search. Clearing the
				// box sends no request, so the current list stays.
				if (!NetworkUtils.isNetworkAvailable()){
					ToastUtils.show(TeacherListActivity.this, getString(R.string.network_error));
				}else {
					if (!TextUtils.isEmpty(s)) {
						// Clears the letter highlight, because the list now follows the typed
						// name.
						letterAdapter.setSelected(-1);
						keyword = s.toString();
						curPage = 1;
						loadTeachersByName(keyword, curPage, false);
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Acting only on ACTION_DOWN gives one request per key press. Returning false
				// still lets the text box handle the key. The search uses whatever keyword holds,
				// which may be the last letter tapped.
				if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER)) {
					ImageCacheUtils.hideSoftInput(TeacherListActivity.this, view);
					curPage = 1;
					loadTeachersByName(keyword, curPage, false);
				}
				return false;
			}
		});

		// 字母表格点击事件
		letterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				letterAdapter.setSelected(position);
				// Clearing the box calls onTextChanged with empty text, which loads nothing, so
				// only the letter request below is sent.
				searchEdit.setText("");
				keyword = LETTERS[position];
				curPage = 1;
				loadTeachersByLetter(keyword, curPage, false);
			}
		});

		// 上拉加载更多
		LoadMoreFooterView footerView = new LoadMoreFooterView(getActivity());
		ptrLayout.setFooterView(footerView);
		ptrLayout.setPtrHandler(new PtrHandler() {
			// Arguments are evaluated left to right, so curPage > 1 sees the page that was just
			// incremented. A pull from page 1 therefore asks for page 2 as an append.
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// The page is advanced before the request, and both failure paths and a non-200
				// reply step it back. If the request for page 3 fails, curPage returns to 2 and
				// the next pull asks for 3 again; after a failed first page (0) it asks for page 1 afresh.
				if (byLetter)
					loadTeachersByLetter(keyword, ++curPage, curPage > 1);
				else
					loadTeachersByName(keyword, ++curPage, curPage > 1);
			}

			@Override
			public void onRefreshComplete(PtrFrameLayout frame) {

			}

			@Override
			public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
				// Always answers false. Further pages come only through onRefreshBegin.
				return false;
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// Passes teacherRecycler as the content view to the inherited check, so the
				// recycler decides whether a pull may start.
				return super.checkCanDoRefresh(frame, teacherRecycler, header);
			}
		});
	}

	private void findViews() {
		titleBar = findViewById(R.id.teacher_title_bar);
		searchEdit = findViewById(R.id.teacher_search_edit);

		letterGrid = findViewById(R.id.teacher_letter_grid);
		// Hides the grid's own press highlight. The selected letter is drawn by letterAdapter.
		letterGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));

		bannerView = findViewById(R.id.teacher_banner_view);

		ptrLayout = findViewById(R.id.teacher_ptr_layout);
		teacherRecycler = findViewById(R.id.teacher_recycler);
		// Kept as a field so the callbacks can scroll relative to the first visible row after a
		// later page loads.
		teacherRecycler.setLayoutManager(layoutManager = new LinearLayoutManager(this));
	}

	/**
	 * 根据名字加载导师列表
	 * @param name     名字
	 * @param curPage  当前页码
	 * @param isLoadMore   是否加载更多数据
	 */
	private void loadTeachersByName(String name, final int curPage, final boolean isLoadMore) {
		// Set before the request is sent, so a letter reply still in flight fails its byLetter
		// check and is dropped.
		byLetter = false;

		//设置查询老师的条件
		RequestParams requestParams = null;
		try {
			requestParams = new RequestParams();
			// The name is URL-encoded before it goes into the params: "a b" becomes "a+b".
			requestParams.put("name", URLEncoder.encode(name, "utf-8"));
			requestParams.put("type", "T");
			requestParams.put("curPage", curPage);
			requestParams.put("pageSize", 10);
			HttpUtils.post(ApiUrls.getAllByTypeUrl(), requestParams, new HttpResponseHandler() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(JSONObject object) {
					// Ends the pull indicator before the stale check, so the indicator also stops
					// for replies that are dropped.
					ptrLayout.refreshComplete();
					// A reply for an earlier query that arrives after a later one is dropped.
					if (byLetter || !TextUtils.equals(name, keyword)) {
						return;
					}
					MemResponse memResponse = JsonUtils.fromJson(object.toString(), MemResponse.class);
					if (memResponse != null && TextUtils.equals(memResponse.getStatus(), "200")) {
						List<MemItemModel> datas = memResponse.getModel().getCurPageData();
						if (datas != null) {
							// A null page leaves the previous list, and it is still rebound to the
							// adapter.
							if (isLoadMore)
								teacherList.addAll(datas);
							else
								teacherList = datas;
							//如果不是加载更多，那么赋值list复用第一页的datas
						}

						teacherAdapter.setMembers(teacherList);
						// Reads the field, not the parameter. After a later page, it waits one
						// second and scrolls two rows past the first visible one: first visible 7
						// scrolls to 9, bringing appended rows into view.
						if (TeacherListActivity.this.curPage > 1) {
							titleBar.postDelayed(new Runnable() {
								@Override
								public void run() {
									layoutManager.scrollToPositionWithOffset(layoutManager.findFirstVisibleItemPosition() + 2, 0);
								}
							}, 1000);
						}
					} else {
						// A non-200 reply steps the page back, so the next pull asks for the same
						// page again.
						TeacherListActivity.this.curPage--;
					}
				}

				@Override
				public void onFailure(Throwable throwable, String s) {
					ptrLayout.refreshComplete();
					TeacherListActivity.this.curPage--;
					ToastUtils.show(TeacherListActivity.this, getString(R.string.nethaserr));
				}
			});
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据字母加载导师列表
	 * @param letter      字母,包含英文字母和 > 号特殊字符
	 * @param curPage     页码
	 * @param isLoadMore  是否加载更多
	 */
	private void loadTeachersByLetter(String letter, final int curPage, final boolean isLoadMore) {
		// Set before the request, so a name reply still in flight is dropped by its own byLetter
		// check.
		byLetter = true;
		//设置查询的条件
		RequestParams requestParams = new RequestParams();
		// > 以空格作为查询参数
		requestParams.put("letter", TextUtils.equals(">", letter) ? " " : letter);
		// Unlike the name search, this query also sends the current user's ID.
		requestParams.put("userId", ProfileManager.getInstance().getCurrentUserId());
		requestParams.put("curPage", curPage);
		requestParams.put("pageSize", 10);
		HttpUtils.post(ApiUrls.getTeacherByLetterUrl(), requestParams, new HttpResponseHandler() {


			@Override
			public void onStart() {
				// The full-screen loading view appears only for a first page. Pulled pages show
				// the pull layout's own indicator.
				if (!isLoadMore)
					showLoading();
			}

			@Override
			public void onSuccess(JSONObject object) {
				ptrLayout.refreshComplete();
				// Both indicators are cleared before the stale check, so a dropped reply still
				// removes them.
				hideLoading();
				// Mirrors the name loader's check: the reply is dropped if a name search started
				// since, or another letter was tapped.
				if (!byLetter || !TextUtils.equals(letter, keyword)) {
					return;
				}

				MemResponse memResponse = JsonUtils.fromJson(object.toString(), MemResponse.class);
				if (memResponse != null && TextUtils.equals(memResponse.getStatus(), "200")) {
					List<MemItemModel> datas = memResponse.getModel().getCurPageData();
					if (datas != null) {
						// The same rule as the name loader: append for later pages, replace for
						// page 1, keep the list when the page is null.
						if (isLoadMore)
							teacherList.addAll(datas);
						else
							teacherList = datas;
					}
					teacherAdapter.setMembers(teacherList);
					// The same delayed two-row scroll as the name loader, again keyed on the
					// field, so it runs only after page 1.
					if (TeacherListActivity.this.curPage > 1) {
						titleBar.postDelayed(new Runnable() {
							@Override
							public void run() {
								layoutManager.scrollToPositionWithOffset(layoutManager.findFirstVisibleItemPosition() + 2, 0);
							}
						}, 1000);
					}
				} else {
					// A non-200 reply undoes the increment made in onRefreshBegin, so a retry
					// requests the same page.
					TeacherListActivity.this.curPage--;
				}
			}

			@Override
			public void onFailure(Throwable throwable, String s) {
				ptrLayout.refreshComplete();
				hideLoading();
				ToastUtils.show(TeacherListActivity.this, getString(R.string.network_error));
				// The toast here uses network_error, while the name loader's failure uses
				// nethaserr. Both step the page back.
				TeacherListActivity.this.curPage--;
			}
		});
	}

}
