/*
 * Lists micro apps grouped by category for one chosen organisation, alongside a carousel banner, a
 * rotating notice line, a category-scoped search box and a QR scanner. On creation the view is
 * bound, listeners are set, and loadMicroApps fetches every organisation with its apps. That
 * response fills depts, appsByDept and typeNames; showDept and buildAppGroups then turn the
 * current organisation's apps into grid items per category, and refreshTaskList draws one titled
 * grid per category. Picking another organisation in the popup reruns showDept and the redraw from
 * the cached maps, with no network call. onResume reloads the banner and notices, onPause and
 * onDestroy stop their timers, and UI events either reload the apps or update the class app's
 * unread badge.
 */
package com.neusoft.snap.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.artnchina.yanxiu.R;
import com.neusoft.androidlib.utils.DensityUtils;
import com.neusoft.libuicustom.SnapIconTextGridView;
import com.neusoft.nmaf.base.BaseFragment;
import com.neusoft.nmaf.common.ActivityUtils;
import com.neusoft.nmaf.common.IntentKeys;
import com.neusoft.nmaf.common.StringUtils;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.qrcode.QrcodeCaptureActivity;
import com.neusoft.snap.activities.qrcode.QrcodeLoginResultActivity;
import com.neusoft.snap.activities.qrcode.QrcodeResultActivity;
import com.neusoft.snap.activities.teleconfrence.TeleconfrenceActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.FeedbackActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.adapters.DeptAdapter;
import com.neusoft.snap.pingan.activity.ExpertActivity;
import com.neusoft.snap.pingan.activity.InviteCalenderActivity;
import com.neusoft.snap.pingan.activity.InviteListActivity;
import com.neusoft.snap.pingan.activity.PrefessionalBranchListActivity;
import com.neusoft.snap.pingan.activity.ProductListActivity;
import com.neusoft.snap.pingan.activity.ProjectListActivity;
import com.neusoft.snap.pingan.mail.activities.MailMainActivity;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.LoginInfoManager;
import com.neusoft.snap.utils.QrCardUtils;
import com.neusoft.snap.utils.StatUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.utils.tip.TipUtils;
import com.neusoft.snap.views.RecyclerPopup;
import com.neusoft.snap.views.SearchEditText;
import com.neusoft.snap.views.bannerview.ADInfo;
import com.neusoft.snap.views.bannerview.ImageCycleView;
import com.neusoft.snap.views.ptr.LoadMoreFooterView;
import com.neusoft.snap.views.ptr.PtrFrameLayout;
import com.neusoft.snap.views.ptr.PtrHandler;
import com.neusoft.snap.vo.DeptVO;
import com.neusoft.snap.vo.MicroAppVO;
import com.neusoft.snap.yxy.activity.BloomActivity;
import com.neusoft.snap.yxy.activity.ResearchActivity;
import com.neusoft.snap.yxy.activity.TeacherListActivity;
import com.neusoft.snap.yxy.activity.YxySearchActivity;
import com.neusoft.snap.yxy.adapter.StringSpinnerAdapter;
import com.neusoft.snap.yxy.response.NotifyMsgItem;
import com.neusoft.snap.yxy.response.NotifyMsgResp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own clicks for the organisation bar, the scan icon and the search box through
 * onClick; the animation listener callbacks are left empty.
 */
public class TaskFragment extends BaseFragment implements View.OnClickListener, Animation.AnimationListener {

    private SnapIconTextGridView taskGridView;
    private View taskAddLayout;
    private LinearLayout taskListLayout;
    private RelativeLayout orgLayout;
    private TextView noDataText;
    /**
     * Built anew on each click of the organisation bar; the adapter's dept click listener
     * dismisses it after a choice.
     */
    private RecyclerPopup orgPopupWindow;
    /**
     * Created once in bindViews over the depts list that loadMicroApps clears and refills on every
     * successful load.
     */
    private DeptAdapter orgAdapter;
    private TextView orgNameText;
    private ImageView orgDropImage;
    private ImageCycleView bannerView;
    private PtrFrameLayout ptrLayout;
    private AppCompatSpinner categorySpinner;
    private SearchEditText searchEditText;
    private ImageView scanImage;
    private ImageView taskManageLayout;

    private View searchSwitcherLayout;
    private TextSwitcher notifySwitcher;

    /**
     * Replaced whole by each successful loadNotifyMsgs; read by the rotation runnable and by the
     * click on the shown notice.
     */
    private List<NotifyMsgItem> notifyMsgs;// 通知信息
    /**
     * Starts at -1 so that the first increment in notifyRunnable shows the entry at index 0.
     */
    private int notifyIndex = -1;
    /**
     * Drives only the notice rotation; callbacks are removed in onPause and onDestroy so the
     * runnable stops with the screen.
     */
    private Handler handler = new Handler();
    /**
     * Shows the next notice title, then schedules itself again three seconds later, so the same
     * runnable forms a self-repeating chain.
     */
    Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            if (notifyMsgs != null && !notifyMsgs.isEmpty()) {
                // Wraps around the list: with 3 notices the index runs -1 → 0 → 1 → 2 → 0, so the
                // display cycles with no end.
                notifyIndex = ++notifyIndex % notifyMsgs.size();
                notifySwitcher.setText(notifyMsgs.get(notifyIndex).getName());
                // A single notice is shown once and not reposted, because rotating it would only
                // set the same text again.
                if (notifyMsgs.size() >= 2) {
                    handler.postDelayed(this, 3000);
                }
            }
        }
    };

    /**
     * Organisations in response order; index 0 is the default selection whenever a load runs with
     * loadAll true.
     */
    private ArrayList<DeptVO> depts = new ArrayList<>();
    /**
     * Apps per organisation, keyed by orgId; showDept and the unread handler read from it without
     * another request.
     */
    private Map<String, ArrayList<MicroAppVO>> appsByDept = new HashMap<>();
    /**
     * Starts as an empty DeptVO, so its deptId is null and the add and manage clicks do nothing
     * until a load has selected a real organisation.
     */
    private DeptVO currentDept = new DeptVO();
    private List<ADInfo> adList;
    /**
     * Set true on any successful HTTP response and false on failure; a pull refresh uses it to
     * choose between re-selecting the first organisation and keeping the current one.
     */
    private boolean dataLoaded = false;

    /**
     * Category name to grid items for the current organisation only; rebuilt from scratch by
     * buildAppGroups on every showDept.
     */
    private Map<String, List<SnapIconTextGridView.Item>> groupedApps = new HashMap<>();
    /**
     * Grid per category from the last refreshTaskList, so the unread handler can refresh one grid
     * without redrawing the whole list.
     */
    private Map<String, SnapIconTextGridView> gridsByType = new HashMap<>();
    /**
     * Categories in the order they are first seen across all organisations; this list alone
     * decides which grids are drawn and in what order.
     */
    private List<String> typeNames = new ArrayList<>();

    private static final String[] categoryNames = new String[] {"校友", "班级", "导师"};
    /**
     * Tracks the spinner position through categoryNames and is passed to the search screen when
     * the search box is tapped.
     */
    private String selectedType = "校友";// 默认选中校友
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        bindViews(view);
        setListeners();
        initCategorySpinner();
        return view;
    }

    private void setListeners(){
        // Refresh requests reload the app list with isRefresh true, so no loading dialog appears
        // and onFinish ends the refresh animation.
        ptrLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After a failed load, the refresh re-selects the first organisation; after a good
                // one, it keeps the organisation already chosen.
                if (dataLoaded) {
                    loadMicroApps(false, true);
                } else {
                    loadMicroApps(true, true);
                }
            }
        });

        orgLayout.setOnClickListener(this);
        // Opens the personal app centre page for the current user and organisation; it is shown
        // only when showDept finds the personal flag set.
        taskAddLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (currentDept == null || currentDept.getDeptId() == null) {
                    return;
                }

                // Gives, for example, ".../webim/mobile/personal/appcenter?username=<user
                // id>&rootid=<org id>&lang=zh-CN" under the web IM base URL.
                String url = ApiUrls.getWebimUrl() + "webim/mobile/personal/appcenter" + "?username=" + //
                        ProfileManager.getInstance().getCurrentUserId() + //
                        "&rootid=" + currentDept.getDeptId() + //
                        "&lang=zh-CN";
                Intent intent = new Intent();
                intent.putExtra("H5_URL", url);
                intent.putExtra("H5_TITLE", getString(R.string.app_center_personal));
                intent.putExtra("H5_TITLE_FIX_FLAG", true);
                intent.putExtra("H5_RETURN_REFRESH_FLAG", true);
                intent.putExtra("H5_COOKIEIM_FLAG", true);
                ActivityUtils.startH5Activity(getActivity(), intent);

            }
        });

        // 应用管理
        taskManageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentDept == null || currentDept.getDeptId() == null) {
                    return;
                }

                String url = ApiUrls.getWebimUrl() + "webim/mobile/appcenter" //
                        + "?username=" + ProfileManager.getInstance().getCurrentUserId() //
                        + "&rootid=" + currentDept.getDeptId()
                        + "&lang=zh-CN";

                Intent intent = new Intent();
                intent.putExtra("H5_URL", url);
                intent.putExtra("H5_TITLE", getString(R.string.app_center_admin));
                intent.putExtra("H5_TITLE_FIX_FLAG", true);
                intent.putExtra("H5_RETURN_REFRESH_FLAG", true);
                intent.putExtra("H5_COOKIEIM_FLAG", true);

                ActivityUtils.startH5Activity(getActivity(), intent);
            }
        });

        searchEditText.setOnClickListener(this);
        scanImage.setOnClickListener(this);

        // Keeps only the choice; nothing reloads on a change, and the value is used the next time
        // the search box is tapped.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedType = categoryNames[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private void bindViews(View view){
        taskListLayout = view.findViewById(R.id.layout_task);
        noDataText = view.findViewById(R.id.no_data_text);
        bannerView = view.findViewById(R.id.banner_view);
        orgNameText = view.findViewById(R.id.orgNameTextView);
        orgDropImage = view.findViewById(R.id.orgDropImageView);
        orgLayout = view.findViewById(R.id.layoutOrg);
        ptrLayout = view.findViewById(R.id.fragment_rotate_header_with_text_view_frame);
        // The load-more footer view also acts as the pull header and receives the pull UI
        // callbacks.
        LoadMoreFooterView footerView = new LoadMoreFooterView(getActivity());
        ptrLayout.setHeaderView(footerView);
        ptrLayout.addPtrUIHandler(footerView);
        ptrLayout.autoRefresh();
        taskAddLayout = view.findViewById(R.id.task_add_layout);
        taskManageLayout = view.findViewById(R.id.task_manage_layout);
        orgAdapter = new DeptAdapter(getActivity(), depts);
        // Switching organisation works from cached data, and passing false keeps the name just set
        // here instead of resetting it to the first organisation.
        orgAdapter.setOnDeptClickListener(new DeptAdapter.OnDeptClickListener() {
            @Override
            public void onDeptClick(DeptVO dept) {
                orgPopupWindow.dismiss();
                orgNameText.setText(dept.getDeptName());
                currentDept = dept;
                showDept(currentDept);
                refreshTaskListWithDept(false);
            }
        });

        categorySpinner = view.findViewById(R.id.task_search_spinner);
        searchEditText = view.findViewById(R.id.task_search_tv);
        scanImage = view.findViewById(R.id.task_search_scan);
        // 变绿色
        scanImage.setColorFilter(ContextCompat.getColor(context, R.color.wenlian_theme_color_green));


        notifySwitcher = view.findViewById(R.id.task_search_switcher);
        searchSwitcherLayout = view.findViewById(R.id.task_search_switcher_layout);
        // Every TextView the switcher makes opens, when tapped, the URL of the notice at
        // notifyIndex in H5AppActivity.
        notifySwitcher.setFactory(new ViewSwitcher.ViewFactory() {

            @Override
            public View makeView() {
                TextView t = new TextView(context);
                t.setSingleLine(true);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                t.setLayoutParams(params);
                // Ten dp of padding on all sides, turned into pixels; the text size turns a
                // dimension resource from pixels back to sp, since setTextSize takes sp.
                int padding = DensityUtils.dp2px(context, 10.0F);
                t.setPadding(padding, padding, padding, padding);
                t.setTextSize(DensityUtils.px2sp(context, context.getResources().getDimension(R.dimen.common_little_text_size)));
                t.setTextColor(ContextCompat
                        .getColor(context, R.color.common_text_color_black));

                t.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guards against a tap before any notices have loaded, or after a load has
                        // returned an empty list.
                        if (notifyMsgs == null || notifyMsgs.isEmpty()) {
                            return;
                        }
                        Intent intent = new Intent(context, H5AppActivity.class);
                        intent.putExtra("H5_URL", notifyMsgs.get(notifyIndex).getUrl());
                        startActivity(intent);
                    }
                });
                return t;
            }
        });
    }


    /**
     * The first load passes loadAll true and isRefresh false, so the loading dialog shows and the
     * first organisation becomes the current one.
     */
    private void initCategorySpinner() {
        StringSpinnerAdapter categoryAdapter = new StringSpinnerAdapter(context);
        categoryAdapter.setItems(categoryNames);
        categorySpinner.setAdapter(categoryAdapter);
        loadMicroApps(true, false);
    }

    /**
     * Requests the carousel for a fixed group and topic; the "data" array is parsed into ADInfo
     * items that feed the banner.
     */
    private void loadBanner() {
        RequestParams params = new RequestParams();
        params.put("groupId", "yxy_microinfo");
        params.put("topicName", "研修首页轮播");
        HttpUtils.post(ApiUrls.getCarouselUrl(), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    adList = JsonUtils.parseList(response.getJSONArray("data").toString(), ADInfo.class);
                    // With no items the banner keeps whatever it showed before, and onResume and
                    // onPause skip starting or stopping its cycle.
                    if (adList != null && !adList.isEmpty()) {
                        bannerView.setImageResources(adList, new ImageCycleView.ImageCycleViewListener() {

                            @Override
                            public void onImageClick(ADInfo info, int position, View imageView) {
                                // The ad's type field carries the target URL; a blank value after
                                // trimming makes the image not clickable.
                                if (TextUtils.isEmpty(info.getType().trim())) {
                                    return;
                                } else {
                                    Intent intent = new Intent(context, H5AppActivity.class);
                                    intent.putExtra("H5_URL", info.getType());
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void displayImage(String imageURL, ImageView imageView, DisplayImageOptions options) {
                                ImageLoader.getInstance().displayImage(imageURL, imageView, options);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable error, String errorResponse) {
                super.onFailure(error, errorResponse);
            }
        });
    }


    /**
     * Each app becomes a grid item appended to its category's list in response order. An item's
     * position in that list therefore equals the number of earlier apps of the same category,
     * which the unread handler relies on to find it.
     */
    private void buildAppGroups(ArrayList<MicroAppVO> apps) {
        groupedApps = new HashMap<>();
        for (final MicroAppVO app : apps) {
            String typeName = app.getTypeName();

            List<SnapIconTextGridView.Item> appList;
            if (groupedApps.get(typeName) == null) {
                appList = new ArrayList<>();
            } else {
                appList = groupedApps.get(typeName);
            }

            SnapIconTextGridView.Item ai = new SnapIconTextGridView.Item();
            ai.setClickable(true);
            ai.setText(app.getName());
            ai.setIcon(app.getLogoUrl());
            // Clears any local icon resource, so the grid loads the icon from the logo URL through
            // the loader set in refreshTaskList.
            ai.setIconRes(0);
            ai.setShowBadge(true);
            ai.setOnItemClickListener(new SnapIconTextGridView.Item.OnItemClickListener() {

                @Override
                public void onItemClick(View view, SnapIconTextGridView.Item item) {
                    // Fixed keywords open native screens; any other value is taken as a web
                    // address, where loadMicroApps has already filled in the user and token
                    // placeholders.
                    String redirectUri = app.getRedirectUri();
                    if (redirectUri.equals("shequ")) {
                        Intent intent = new Intent(getActivity(), CommunityActivity.class);
                        intent.putExtra("H5_TITLE", "问答社区");
                        intent.putExtra("H5_COOKIEIM_FLAG", true);
                        startActivity(intent);
                    } else if (redirectUri.equals("pan")) {
                        Intent intent = new Intent();
                        intent.putExtra(IntentKeys.DISK_TYPE, "0");
                        intent.putExtra(IntentKeys.DISK_TITLE, getString(R.string.my_online_disk));
                        intent.setClass(getActivity(), OnlineDiskActivity.class);
                        startActivity(intent);
                    }else if (redirectUri.equals("mail")) {
                        startActivity(new Intent(getActivity(), MailMainActivity.class));
                    } else if (redirectUri.equals("audio-conference")) {
                        Intent intent = new Intent();
                        intent.putExtra("type", "voice");
                        intent.setClass(getActivity(), TeleconfrenceActivity.class);
                        startActivity(intent);
                    } else if (redirectUri.equals("video-conference")) {
                        Intent intent = new Intent();
                        intent.putExtra("type", "video");
                        intent.setClass(getActivity(), TeleconfrenceActivity.class);
                        startActivity(intent);
                    } else if (redirectUri.equals("creategroup")) {
                        ActivityUtils.startCreateGroup(getActivity(), null, null);
                    } else if (redirectUri.equals("feedback")) {
                        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                        startActivity(intent);
                    } else if (redirectUri.equals("invite")){// 活动
                        startActivity(new Intent(getActivity(), InviteListActivity.class));
                    } else if (redirectUri.equals("project")){// 项目
                        startActivity(new Intent(getActivity(), ProjectListActivity.class));
                    } else if (redirectUri.equals("calendar")){// 日历
                        startActivity(new Intent(getActivity(), InviteCalenderActivity.class));
                    } else if (redirectUri.equals("profession_team")){// 专业团队
                        startActivity(new Intent(getActivity(), PrefessionalBranchListActivity.class));
                    } else if (redirectUri.equals("product")){// 产品
                        startActivity(new Intent(getActivity(), ProductListActivity.class));
                    } else if (redirectUri.equals("quickQA")){// 专家智答
                        startActivity(new Intent(getActivity(), ExpertActivity.class));
                    } else if (redirectUri.equals("banji")){// 班级
                        ActivityUtils.startFragment(context, ConversationFragment.class, null);
                    } else if (redirectUri.equals("wenjuan")){// 问卷
                        ToastUtils.showText(context, "功能开发中");
                    } else if (redirectUri.equals("ketang")){// 课堂
                        Intent intent = new Intent(context, H5AppActivity.class);
                        intent.putExtra("H5_URL", "http://www.classroom.example/teachers/teachers_classroom.html");
                        startActivity(intent);
                    } else if (redirectUri.equals("tougao")){// 投稿
                        Intent intent = new Intent(context, H5AppActivity.class);
                        intent.putExtra("H5_URL", ApiUrls.getContributeMobileUrl(ProfileManager.getInstance().getCurrentUserId()));
                        startActivity(intent);
                    } else if (redirectUri.equals("zhanfang")){// 绽放
                        BloomActivity.start(context);
                    } else if (redirectUri.equals("yanxiu")){// 研修
                        ResearchActivity.start(context);
                    } else if (redirectUri.equals("daoshi")){// 导师
                        TeacherListActivity.start(context);
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("H5_URL", app.getRedirectUri());
                        intent.putExtra("snap_webview_clear_cache", true);
                        intent.putExtra("H5_COOKIECO_FLAG", true);
                        ActivityUtils.startH5Activity(getActivity(), intent);
                    }

                    // 埋点
                    StatUtils.onEvent("WORK", "workType", app.getName());
                }
            });

            appList.add(ai);
            groupedApps.put(typeName, appList);
        }

        // 没有应用的分类补一个空列表
        for (String typeName : typeNames) {
            List<SnapIconTextGridView.Item> appList;
            if (groupedApps.get(typeName) == null) {
                appList = new ArrayList<>();
            } else {
                appList = groupedApps.get(typeName);
            }
            groupedApps.put(typeName, appList);
        }
    }

    /**
     * Rebuilds the whole list from typeNames and groupedApps, so showDept must have run for the
     * wanted organisation before this is called.
     */
    private void refreshTaskList() {
        if (taskListLayout != null) {
            taskListLayout.removeAllViews();
        }

        // With no categories at all, the list stays cleared and only the empty-data text shows.
        if (typeNames.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
            return;
        } else {
            noDataText.setVisibility(View.GONE);
        }

        // 根据分类型进行循环
        for (String typeName : typeNames) {

            // 先塞标题
            View viewList = getActivity().getLayoutInflater().inflate(R.layout.item_task_list, null);
            TextView tvListItem = viewList.findViewById(R.id.tv_item_task_list_title);
            // The field ends up holding the last grid built; each category's grid is kept for the
            // unread-count handler.
            taskGridView = viewList.findViewById(R.id.sitgv_item_task_list);
            gridsByType.put(typeName, taskGridView);
            // Icon paths are resolved against the tenant base URL before loading, and a recycled
            // icon view cancels its pending load.
            taskGridView.setImageLoader(new SnapIconTextGridView.IconLoader() {
                @Override
                public void loadIcon(String url, ImageView imgView) {
                    ImageLoader.getInstance().displayImage(ApiUrls.getTenantUrl(url), imgView);
                }

                @Override
                public void cancelLoad(ImageView imgView) {
                    ImageLoader.getInstance().cancelDisplayTask(imgView);
                }
            });

            tvListItem.setText(typeName);
            taskGridView.reset(); // 重置

            // A category this organisation has no apps in keeps its grid, since typeNames spans
            // all organisations, but its title is hidden.
            if (groupedApps.get(typeName).size() == 0) {
                tvListItem.setVisibility(View.GONE);
            }

            taskGridView.setItems(groupedApps.get(typeName));
            taskGridView.refresh();

            //分割线
            LinearLayout closingSeparator = new LinearLayout(getActivity());
            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5);
            separatorParams.setMargins(0, 10, 0, 10);
            closingSeparator.setLayoutParams(separatorParams);
            closingSeparator.setBackgroundColor(Color.TRANSPARENT);

            taskListLayout.addView(viewList);
            taskListLayout.addView(closingSeparator);
        }
    }

    /**
     * Code 10 returns from the scanner and code 11 from the result screen; the two can chain, so a
     * rescan leads back to code 10.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {// 扫一扫
            if (resultCode == Activity.RESULT_OK) {
                // The scanner's text comes in the "result" extra; the split pieces are used only
                // by the attendance and login-check branches.
                String result = data.getStringExtra("result");
                String[] qrCode = null;

                // Every result goes on, with or without a comma: a plain URL opens, and text that
                // no rule takes shows on the result screen.
                qrCode = result.split(",");

                if (qrCode != null) {
                    // Prefixes are tested against the whole result in this order, and the first
                    // match wins. An http or https link, with or without a comma, opens through
                    // openUrl, and the field-count branches apply only when no prefix matches.
                    if (StringUtils.startsWith(result, "WEBIM")) {
                        Intent intent = new Intent(context, QrcodeLoginResultActivity.class);
                        intent.putExtra("qrCodeStr", result);
                        startActivity(intent);
                    } else if (StringUtils.startsWithIgnoreCase(result, "http://") || StringUtils.startsWithIgnoreCase(result, "https://")) {// 跳转站点
                        ActivityUtils.openUrl(context, result);
                    } else if (StringUtils.startsWith(result, "QRCard") || StringUtils.startsWith(result, "GroupQRCard")) {
                        QrCardUtils.openCard(context, result);
                    } else if (StringUtils.startsWith(result, "kaoqin") && qrCode.length > 1) {
                        final String courseId = qrCode[1];
                        ProfileManager.getInstance().refreshToken(new ProfileManager.TokenCallback() {

                            @Override
                            public void onSuccess(String token) {
                                Intent intent = new Intent(TaskFragment.this.context, H5AppActivity.class);
                                intent.putExtra("H5_URL", ApiUrls.getAttendanceUrl() //
                                        + "?courseId=" + courseId //
                                        + "&userId=" + ProfileManager.getInstance().getCurrentUserId() //
                                        + "&token=" + token);
                                intent.putExtra("H5_TITLE", "考勤");
                                intent.putExtra("H5_TITLE_FIX_FLAG", true);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String errMsg) {
                                ToastUtils.showText(TaskFragment.this.context, errMsg);
                            }
                        });
                    } else if (qrCode.length > 2) {
                        // 第三段与当前登录信息一致时才继续
                        if (TextUtils.equals(qrCode[2], LoginInfoManager.getInstance().getLoginId())) {
                            Intent intent = new Intent(context, QrcodeLoginResultActivity.class);
                            intent.putExtra("qrCodeStr", qrCode[1]);
                            startActivity(intent);
                        }
                    } else {
                        // Text such as "hello" or "a,b" falls here and opens the result screen
                        // under code 11, which can ask for a rescan.
                        Intent intent = new Intent(context, QrcodeResultActivity.class);
                        intent.putExtra("qrCodeStr", result);
                        startActivityForResult(intent, 11);
                    }
                }
            }
        } else if (requestCode == 11) {// 重新识别二维码
            if (resultCode == Activity.RESULT_OK) {
                // Only the rescan command is acted on; any other result from the result screen is
                // ignored.
                if (data != null && data.getIntExtra("cmd", -1) == QrcodeResultActivity.CMD_RESCAN) {
                    // 重新识别
                    Intent intent = new Intent(context, QrcodeCaptureActivity.class);
                    startActivityForResult(intent, 10);
                }
            }
        }
    }

    /**
     * Resumes the banner cycle if ads already exist, then refreshes both the banner and the
     * notices from the network.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (adList != null && !adList.isEmpty()) {
            bannerView.startImageCycle();
        }
        // The notice rotation stopped in onPause goes on; loadNotifyMsgs below restarts it anew
        // when the messages come back.
        handler.postDelayed(notifyRunnable, 3000);
        // 加载轮播
        loadBanner();
        // 加载通知
        loadNotifyMsgs();
    }

    /**
     * A response counts only with status "200"; a non-empty list shows the notice bar and restarts
     * the rotation at once.
     */
    private void loadNotifyMsgs(){
        RequestParams params = new RequestParams();
        HttpUtils.get(ApiUrls.getMessagesUrl(), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                NotifyMsgResp resp = JsonUtils.parseObject(response.toString(), NotifyMsgResp.class);
                if (resp == null || !TextUtils.equals(resp.getStatus(), "200")) {
                    return;
                }

                notifyMsgs = resp.getModel();
                if (notifyMsgs != null && !notifyMsgs.isEmpty()) {
                    searchSwitcherLayout.setVisibility(View.VISIBLE);
                    // Removing the pending callback before posting keeps a single rotation chain,
                    // since onResume has already queued one.
                    handler.removeCallbacks(notifyRunnable);
                    handler.postDelayed(notifyRunnable, 0);
                }
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // 在应用后台的时候停止轮播
        if (adList != null && !adList.isEmpty()) {
            bannerView.stopImageCycle();
        }
        handler.removeCallbacks(notifyRunnable);
    }

    /**
     * Repeats the stop steps of onPause, so no runnable or banner cycle is left running after the
     * fragment is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adList != null && !adList.isEmpty()) {
            bannerView.stopImageCycle();
        }
        handler.removeCallbacks(notifyRunnable);
    }

    /**
     * The personal and admin flags show or hide the add and manage buttons, and the grid groups
     * are rebuilt from the cached apps of this organisation.
     */
    private void showDept(DeptVO dept) {
        if (dept != null) {
            String deptId = dept.getDeptId();
            boolean isAdmin = dept.isAdmin();
            int personal = dept.isPersonalMicroApp() ? View.VISIBLE : View.GONE;
            int admin = isAdmin ? View.VISIBLE : View.GONE;
            taskAddLayout.setVisibility(personal);
            taskManageLayout.setVisibility(admin);
            buildAppGroups(appsByDept.get(deptId));
        }
    }

    /**
     * loadAll true makes the first organisation current; isRefresh true skips the loading dialog.
     * The pull-refresh animation is completed in onFinish in both cases.
     */
    private void loadMicroApps(final boolean loadAll, final boolean isRefresh) {
        try {
            String url = ApiUrls.getMobileUrl() + "microapp/list";
            if (!isRefresh) {
                showLoading();
            }

            try {
                HttpUtils.getInstance().request(getContext(), url, null, new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String msg) {
                        super.onFailure(error, msg);
                        dataLoaded = false;
                        refreshTaskListOnUi();
                        if (getActivity() != null)
                            ToastUtils.showTextRes(getActivity(), R.string.getdataunsuccess);

                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject responseObject) {
                        // Set before the code check, so a response with a non-zero code still
                        // counts as loaded for the next pull refresh.
                        dataLoaded = true;
                        super.onSuccess(statusCode, responseObject);
                        Log.e("snap_im_test", "" + responseObject);
                        try {
                            String respInfoCode = JsonUtils.getString(responseObject, "code");
                            // 只有code为0，返回才是成功
                            if (StringUtils.isEquals(respInfoCode, "0")) {
                                // All three caches are cleared only on a success code, so a failed
                                // response leaves the previous data in place.
                                depts.clear();
                                typeNames.clear();
                                appsByDept.clear();

                                String userId = ProfileManager.getInstance().getCurrentUserId();
                                JSONArray result = responseObject.getJSONArray("result");
                                for (int i = 0; i < result.length(); i++) {
                                    JSONObject resultJson = result.getJSONObject(i);
                                    String orgId = JsonUtils.getString(resultJson, "orgId");
                                    String orgName = JsonUtils.getString(resultJson, "orgName");
                                    boolean isAdmin = JsonUtils.getBoolean(resultJson, "admin", false);
                                    boolean isPersonal = JsonUtils.getBoolean(resultJson, "personal", false);
                                    DeptVO dept = new DeptVO(orgId, orgName);
                                    dept.setIsAdmin(isAdmin);
                                    dept.setIsPersonalMicroApp(isPersonal);
                                    // Keeps the selection across reloads by matching orgId, and
                                    // swaps in the new object so the admin and personal flags are
                                    // up to date.
                                    if (StringUtils.isEquals(currentDept.getDeptId(), orgId)) {
                                        currentDept = dept;
                                    }
                                    depts.add(dept);

                                    // app list
                                    JSONArray appList = JsonUtils.getJSONArray(resultJson, "appList");
                                    ArrayList<MicroAppVO> apps = new ArrayList<MicroAppVO>();

                                    if (appList != null) {
                                        for (int j = 0; j < appList.length(); j++) {
                                            JSONObject app = appList.getJSONObject(j);
                                            String appId = JsonUtils.getString(app, "appId");
                                            String name = JsonUtils.getString(app, "name");
                                            String introduction = JsonUtils.getString(app, "introduction");
                                            String redirectUri = JsonUtils.getString(app, "redirectUri");
                                            String typePriority = JsonUtils.getString(app, "typePriority");
                                            String typeName = JsonUtils.getString(app, "typeName");
                                            String ownState = JsonUtils.getString(app, "ownState");

                                            // The logo address is built from the app id; in
                                            // redirectUri, {USERID} becomes the current user id
                                            // and {TOKEN} becomes the app id.
                                            String logoUrl = ApiUrls.getMediaRootUrl() + "avatar/user/" + appId + "/middle";
                                            redirectUri = redirectUri.replace("{USERID}", userId).replace("{TOKEN}", appId);
                                            MicroAppVO microAppVO = new MicroAppVO(appId, name, introduction, logoUrl, redirectUri, typePriority, typeName, ownState);
                                            apps.add(microAppVO);
                                            // A category is listed only when its app has a
                                            // non-empty typePriority; apps with an empty one are
                                            // still grouped but never drawn.
                                            if (!TextUtils.isEmpty(typePriority) && !typeNames.contains(typeName)) {
                                                typeNames.add(typeName);
                                            }
                                        }
                                    }
                                    appsByDept.put(orgId, apps);
                                }

                                // With no organisations in the response, nothing is redrawn and
                                // the old list stays on screen.
                                if (depts.size() > 0) {
                                    orgNameText.setText(currentDept.getDeptName());
                                    if (loadAll) {
                                        // 设置当前部门, 默认第一个
                                        currentDept = depts.get(0);
                                        showDept(currentDept);
                                        refreshTaskListWithDept(true);
                                    } else {
                                        showDept(currentDept);
                                        refreshTaskListWithDept(false);
                                    }
                                }
                            } else {
                                ToastUtils.showTextRes(getActivity(), R.string.getdataunsuccess);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!isRefresh) {
                            TaskFragment.this.hideLoading();
                        }

                        ptrLayout.refreshComplete();
                    }

                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Posts the redraw to the UI thread, and skips it when the fragment is no longer attached to
     * an activity.
     */
    private void refreshTaskListOnUi() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refreshTaskList();
                }
            });
        }
    }

    /**
     * With setFirst, the first organisation's name is shown and the drop arrow is made visible;
     * the redraw then runs on the UI thread.
     */
    private void refreshTaskListWithDept(final boolean setFirst) {
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (setFirst && depts != null && depts.size() > 0) {
                    orgNameText.setText(depts.get(0).getDeptName());
                    orgDropImage.setVisibility(View.VISIBLE);
                }
                refreshTaskList();
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutOrg:
                // The popup height depends only on whether there is more than one organisation: 98
                // or 49, converted by the library helper.
                int height;
                if (depts.size() > 1) {
                    height = com.yongchun.library.b.f.a(getContext(), 98.0F);
                } else {
                    height = com.yongchun.library.b.f.a(getContext(), 49.0F);
                }

                orgPopupWindow = new RecyclerPopup.PopupBuilder(getActivity())
                        .setLayoutManager(null)
                        .setAdapter(orgAdapter)
                        .setHeight(height)
                        .setWidth(orgLayout.getWidth())
                        .setOutsideTouchable(true)
                        .setBackground(new BitmapDrawable())
                        .setFocusable(true).build();

                // 有部门时才显示弹出框
                if (depts != null && depts.size() > 0) {
                    orgPopupWindow.showAtView(orgLayout);
                }
                break;
            case R.id.task_search_scan:
                Intent intent = new Intent(context, QrcodeCaptureActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.task_search_tv:
                // 查询部分
                YxySearchActivity.launch(context, selectedType);
                break;
            default:
                TipUtils.showTip(getActivity(), getString(R.string.coming_soon));
                break;
        }
    }

    /**
     * Reloads without resetting the organisation and with the loading dialog, so changes made in
     * the H5 app centre show on return.
     */
    @UIEventHandler(UIEventType.ReturnFromH5Center)
    public void eventOnReturnFromH5CenterMsg(UIEvent uiEvent) {
        loadMicroApps(false, false);
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Puts the unread count on the class app's icon in the current organisation, then refreshes
     * just that category's grid.
     */
    @UIEventHandler(UIEventType.UnReadMsgCount)
    public void eventOnUnReadMsgCount(UIEvent uiEvent) {
        int unReadMsgCount = uiEvent.getInt("unReadCount");

        ArrayList<MicroAppVO> apps = appsByDept.get(currentDept.getDeptId());
        if (apps != null && !apps.isEmpty()) {
            // 班级的icon
            for (MicroAppVO app : apps) {
                if (TextUtils.equals(app.getRedirectUri(), "banji")) {
                    List<SnapIconTextGridView.Item> appList = groupedApps.get(app.getTypeName());
                    // 找到班级图标
                    // The class app's item sits at its place among the apps of its category.
                    int index = 0;
                    // For apps [A in X, B in Y, class app in X], one earlier app shares category
                    // X, so the index is 1 in X's item list.
                    for (MicroAppVO other : apps.subList(0, apps.indexOf(app))) {
                        if (TextUtils.equals(other.getTypeName(), app.getTypeName())) {
                            index++;
                        }
                    }
                    // The bounds check skips the update when groupedApps was built for a different
                    // organisation than the one read here.
                    if (appList != null && index < appList.size()) {
                        appList.get(index).setUnreadCount(unReadMsgCount);
                        if (gridsByType.get(app.getTypeName()) != null) {
                            gridsByType.get(app.getTypeName()).refresh();
                        }
                    }
                }
            }
        }
    }
}
