/*
 * Hosts the main screen, where tab buttons switch between four fragments kept in one container.
 * Each fragment is added once, hidden, and then shown or hidden by selectTab. onCreate builds all
 * four tabs when ImClient reports a login; otherwise onTabClicked creates a tab's fragment the
 * first time its button is pressed. The index of the shown tab is kept in position and saved with
 * the instance state, while the badge views and currentFragment are exposed as public statics. A
 * first back press opens a two-second window in which a second press leaves, and UI events toggle
 * the setting tab's red dot.
 */
package com.neusoft.snap.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.helper.LoadingHelper;
import com.neusoft.nmaf.helper.NavigationHelper;
import com.neusoft.nmaf.im.ImClient;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.qrcode.QrcodeLoginResultActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.fragments.AddressListFragment;
import com.neusoft.snap.fragments.ConversationFragment;
import com.neusoft.snap.fragments.SettingFragment;
import com.neusoft.snap.fragments.TaskFragment;
import com.neusoft.snap.receivers.SnapReceiver;
import com.neusoft.snap.security.screenlock.util.ScreenLockUtils;
import com.neusoft.snap.utils.SessionManager;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.views.SnapDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 主页
 */
public class MainTabActivity extends NmafFragmentActivity implements View.OnClickListener {
    /**
     * Static, so every instance writes the same fields and the views of the most recently created
     * activity are the ones held, until that activity is destroyed.
     */
    public static TextView imTabText;                        // im未读消息数目
    public static TextView contactTabText;                   // 联系人邀请新人数目
    /**
     * Set by selectTab to the fragment of the tab shown last. It stays null until a tab has been
     * selected, and is null again once its activity is destroyed.
     */
    public static Fragment currentFragment;
    /**
     * Unlike the two static badges, this is an instance field. showSettingRedPoint and
     * dismissSettingRedPoint switch it between VISIBLE and INVISIBLE, so it keeps its layout space
     * while hidden.
     */
    public TextView settingTabText;                          // 微博红点
    /**
     * Each of these four stays null until its tab is built, either all together in onCreate after
     * a login or one at a time by onTabClicked. The null checks there keep a fragment from being
     * added twice.
     */
    private ConversationFragment conversationFragment;
    private AddressListFragment addressListFragment;
    private TaskFragment workFragment;
    private SettingFragment settingFragment;
    /**
     * Created in onCreate and used only to schedule the reset of exitPending. cancelExitTimer
     * stops it and drops it when the activity is destroyed.
     */
    private Timer timer;
    /**
     * Set only after registerReceiver returns without an exception, so onDestroy unregisters only
     * a receiver that was actually registered.
     */
    private SnapReceiver receiver;
    private ImageView guideImage;

    /**
     * Pairs a button id with the fragment that button shows. The button is looked up on first use
     * and then cached, so getButton needs the layout to be set already.
     */
    private class TabItem {
        private int tabId;
        private Fragment fragment;
        private Button button;

        int getTabId() {
            return tabId;
        }

        void setTabId(int tabId) {
            this.tabId = tabId;
        }

        Button getButton() {
            if (button == null) {
                button = findViewById(tabId);
            }

            return button;
        }

        Fragment getFragment() {
            return fragment;
        }

        void setFragment(Fragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * The order in which tabs are added defines the indices used by selectTab and position. After
     * a login, onCreate fixes the order as work 0, conversation 1, address list 2, setting 3; when
     * tabs are created lazily, the click order decides.
     */
    private List<TabItem> tabs;
    /**
     * A value of -1 means no tab is shown yet. selectTab compares against it to skip reselecting
     * the current tab and to find which fragment to hide.
     */
    private int selectedIndex;
    private LoadingHelper loadingHelper = null;
    /**
     * True during the window after a first back press. It is volatile because the timer thread
     * clears it while the UI thread reads it.
     */
    private volatile Boolean exitPending = false;
    /**
     * While this is false, each first back press schedules the reset task; when it is true, none
     * is scheduled.
     */
    private Boolean timerExpired = false;
    /**
     * Index of the tab to show. It starts at 0, the first tab added, is written by selectTab and
     * goes through the saved instance state under the key "position".
     */
    private int position = 0;
    /**
     * Counts taps on the guide image: at 1 and 2 the next picture is shown, and at 3 the guide is
     * recorded as seen and hidden.
     */
    private Integer guideStep = 1;
    /**
     * Both are read from the launching intent and rebroadcast unchanged as a ConferenceMsg UI
     * event.
     */
    String conferenceId;
    String conferenceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // 注册网络变化监听器
        registerConnectivityReceiver();
        // Each new instance overwrites these statics, and onDestroy relies on that to decide
        // whether to clear them.
        imTabText = findViewById(R.id.imTabTxt);
        contactTabText = findViewById(R.id.contactTabTxt);
        settingTabText = findViewById(R.id.settingTabTxt);
        // Reset before any tab exists, so the first selectTab call has no previous tab to hide.
        selectedIndex = -1;
        tabs = new ArrayList<>();

        guideImage = findViewById(R.id.ivGuide);
        guideImage.setOnClickListener(this);

        if (!shouldShowGuide()) {
            guideImage.setVisibility(View.GONE);
        }

        // 模拟首页信息tab按钮的点击事件
        findViewById(R.id.btn_information).performClick();

        // 登陆成功初始化tab
        if (ImClient.isLoggedIn()) {
            // 首页信息
            workFragment = new TaskFragment();
            // 消息
            conversationFragment = new ConversationFragment();
            // 通讯录
            addressListFragment = new AddressListFragment();
            // 设置
            settingFragment = new SettingFragment();

            // Each addTab commits its own transaction that adds the fragment hidden. The order of
            // these four calls sets the tab indices 0 to 3.
            addTab(tabs, R.id.btn_work, workFragment);
            addTab(tabs, R.id.btn_conversation, conversationFragment);
            addTab(tabs, R.id.btn_address_list, addressListFragment);
            addTab(tabs, R.id.btn_setting, settingFragment);
        }

        conferenceId = getIntent().getStringExtra("conferenceId");
        conferenceType = getIntent().getStringExtra("conferenceType");
        // A null or empty id sends no event, while conferenceType is passed on even when it is
        // null.
        if (conferenceId != null && !conferenceId.equals("")) {
            broadcastConference(conferenceId, conferenceType);
        }

        // On a fresh start this shows tab 0. If no tab was added because the user is not logged
        // in, isValidTab fails and nothing is shown.
        selectTab(position);

        timer = new Timer();

        loadingHelper = new LoadingHelper(getActivity());

        // Runs on every creation of this screen, independent of the login check above.
        continueSession();

        SessionManager.getInstance().setActive(true);

        // A pending PC login token opens the QR login result screen, started through the
        // application instance.
        String loginToken = SessionManager.getInstance().getPcLoginToken();
        if (!TextUtils.isEmpty(loginToken)) {
            QrcodeLoginResultActivity.start(SnapApplication.getInstance(), loginToken, "pc");
        }

        NavigationHelper.onMainPageReady();

        checkScreenLock();

        if (isPrivacyPolicyNeeded()) {
            showPrivacyPolicyDialog();
        }
    }

    /**
     * When either the gesture lock or the password lock is enabled, this sets the mFromBackground
     * field inherited from NmafFragmentActivity to true. With neither lock enabled, the field is
     * left as it is.
     */
    private void checkScreenLock() {
        if (ScreenLockUtils.isGestureLockEnabled() || ScreenLockUtils.isPasswordLockEnabled()) {
            mFromBackground = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the saved index and reselects it. selectTab ignores the value when that many
        // tabs do not exist, for example a saved 2 when only one lazily added tab exists.
        position = savedInstanceState.getInt("position");
        selectTab(position);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the tab index is stored, because onCreate recreates the fragments themselves.
        outState.putInt("position", position);
    }


    /**
     * Sends a request to the web IM "mobile/session/continue" endpoint through ImClient. Both
     * callbacks only defer to the base handler, so the result is not used here.
     */
    public void continueSession() {
        String url = ApiUrls.getWebimUrl() + "mobile/session/continue";
        ImClient.getInstance().request(url, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                super.onSuccess(statusCode, response);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * A new task is built for each schedule call. It only clears exitPending and runs on the
     * Timer's own thread, not the UI thread.
     */
    private TimerTask createExitTimerTask() {
        return new TimerTask() {
            @Override
            public void run() {
                exitPending = false;
            }
        };
    }

    /**
     * Called from onDestroy. The null check makes a repeated call do nothing.
     */
    private void cancelExitTimer() {
        Log.d("snap", "destory the timer of MainTabActivity");
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * 是否需要展示隐私政策弹窗
     */
    private boolean isPrivacyPolicyNeeded() {
        // Stays true until the dialog's confirm button stores acceptance, so the dialog returns on
        // each onCreate until the user confirms.
        return !SessionManager.getInstance().isPrivacyPolicyAccepted();
    }

    /**
     * 展示隐私政策弹窗
     */
    private void showPrivacyPolicyDialog() {
        // The app name is substituted into the text first, so the span indices found below refer
        // to the formatted string.
        String privacyPolicyStr = String.format(getString(R.string.privacy_policy_content)
                , getString(R.string.app_name));

        int start = 0;
        int end = 0;
        // 添加点击事件
        final SpannableStringBuilder privacyStr = new SpannableStringBuilder(privacyPolicyStr);

        final SnapDialog dialog = new SnapDialog(getActivity());
        dialog.setTitle(getString(R.string.privacy_policy_title));
        // Neither back nor a touch outside dismisses the dialog, which leaves the confirm button
        // to close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // The clickable range runs from the first 《 to just past the last 》. For example, in "read
        // 《A》 and 《B》" it covers both titles and the " and " between them.
        try {
            // 起始位置
            start = privacyPolicyStr.indexOf("《");

            // 结束位置
            end = privacyPolicyStr.lastIndexOf("》") + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A click opens the terms page in an H5 screen. updateDrawState colours the range with the
        // theme green and removes the underline.
        privacyStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 点击事件处理
                H5AppActivity.gotoActivity(getActivity(), ApiUrls.getTermsPageUrl(), "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.wenlian_theme_color_green));
                ds.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        dialog.setMessage(privacyStr);
        dialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确认点击处理
                SessionManager.getInstance().setPrivacyPolicyAccepted(true);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Builds a ConferenceMsg UI event that carries both values under their own keys and hands it
     * to UIEventManager for broadcasting.
     */
    public void broadcastConference(String conferenceId, String conferenceType) {
        UIEvent uiEvent = new UIEvent();
        uiEvent.setType(UIEventType.ConferenceMsg);
        uiEvent.putData("conferenceId", conferenceId);
        uiEvent.putData("conferenceType", conferenceType);
        UIEventManager.getInstance().broadcast(uiEvent);
    }

    /**
     * The first press sets exitPending, shows a toast and schedules the reset for 2000 ms later. A
     * second press inside that window runs the default back handling, notifies ImSessionManager of
     * the exit and moves the task to the back.
     */
    @Override
    public void onBackPressed() {
        if (!exitPending) {
            exitPending = true;

            ToastUtils.show(this, getString(R.string.press_again_and_exit));

            if (!timerExpired) {
                timer.schedule(createExitTimerTask(), 2000);
            }

        } else {
            super.onBackPressed();
            ImSessionManager.getInstance().onExit();
            this.moveTaskToBack(true);
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is cancelled first, so no reset task runs after the activity is gone.
        cancelExitTimer();
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // The static views and fragment are let go unless a newer main screen has set its own.
        if (imTabText == findViewById(R.id.imTabTxt)) {
            imTabText = null;
            contactTabText = null;
            currentFragment = null;
        }
    }

    /**
     * Registers the tab and commits, allowing state loss, a transaction that adds the fragment to
     * main_fragment_content already hidden. selectTab later shows it.
     */
    private void addTab(List<TabItem> tabs, int tabId, Fragment fragment) {
        TabItem tabItem = new TabItem();
        tabItem.setTabId(tabId);
        tabItem.setFragment(fragment);
        tabs.add(tabItem);

        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.main_fragment_content, tabItem.getFragment());
        trans.hide(tabItem.getFragment());
        trans.commitAllowingStateLoss();
    }

    /**
     * Linear search that returns the index of the first tab with the given button id, or -1, which
     * selectTab then ignores.
     */
    private int findTabIndex(int resId) {
        int index = -1;
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getTabId() == resId) {
                index = i;
                break;
            }
        }

        return index;
    }

    private boolean isValidTab(int index) {
        return index >= 0 && index < tabs.size();
    }

    /**
     * Does nothing for an out-of-range index or for the tab already shown. Otherwise one
     * transaction deselects and hides the previous tab and shows the new one, and then
     * selectedIndex, position and currentFragment all move to the new tab.
     */
    private void selectTab(int index) {
        if (isValidTab(index) && selectedIndex != index) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();

            if (isValidTab(selectedIndex)) {
                TabItem prevTab = tabs.get(selectedIndex);
                prevTab.getButton().setSelected(false);
                trans.hide(prevTab.getFragment());
            }

            TabItem selectedTab = tabs.get(index);
            selectedTab.getButton().setSelected(true);
            trans.show(selectedTab.getFragment());

            trans.commitAllowingStateLoss();
            selectedIndex = index;
            position = index;

            currentFragment = selectedTab.getFragment();
        }
    }

    /**
     * Creates a tab's fragment on its first click if onCreate did not, then selects the tab by its
     * button id. Any other view id creates nothing and selects nothing unless a tab already has
     * that id.
     */
    public void onTabClicked(View view) {
        if (view.getId() == R.id.btn_conversation) {
            if (conversationFragment == null) {
                conversationFragment = new ConversationFragment();
                addTab(tabs, R.id.btn_conversation, conversationFragment);
            }
        } else if (view.getId() == R.id.btn_address_list) {
            if (addressListFragment == null) {
                addressListFragment = new AddressListFragment();
                addTab(tabs, R.id.btn_address_list, addressListFragment);
            }
        } else if (view.getId() == R.id.btn_work) {
            if (workFragment == null) {
                workFragment = new TaskFragment();
                addTab(tabs, R.id.btn_work, workFragment);
            }
        } else if (view.getId() == R.id.btn_setting) {
            if (settingFragment == null) {
                settingFragment = new SettingFragment();
                addTab(tabs, R.id.btn_setting, settingFragment);
            }
        }

        selectTab(findTabIndex(view.getId()));
    }

    /**
     * 微博红点刷新
     */
    @UIEventHandler(UIEventType.RefreshMicroBlog)
    public void showSettingRedPoint(UIEvent event) {
        settingTabText.setVisibility(View.VISIBLE);
    }

    @UIEventHandler(UIEventType.DisMissMicroBlog)
    public void dismissSettingRedPoint(UIEvent event) {
        settingTabText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivGuide:
                advanceGuide();
                break;
        }
    }

    /**
     * Tap 1 shows guide02 and tap 2 shows guide03. Tap 3 writes the "guide" flag as false and
     * hides the image. Later taps match no case and only keep incrementing guideStep.
     */
    private void advanceGuide() {
        switch (guideStep) {
            case 1:
                guideImage.setImageResource(R.drawable.guide02);
                break;
            case 2:
                guideImage.setImageResource(R.drawable.guide03);
                break;
            case 3:
                getSharedPreferences("neusoft-start", MODE_PRIVATE)
                        .edit()
                        .putBoolean("guide", false)
                        .apply();
                guideImage.setVisibility(View.GONE);
                break;
        }
        guideStep++;
    }

    /**
     * Defaults to true, so the guide shows until advanceGuide stores false under the "guide" key
     * of the "neusoft-start" preferences.
     */
    private boolean shouldShowGuide() {
        return getSharedPreferences("neusoft-start", MODE_PRIVATE)
                .getBoolean("guide", true);
    }

    /**
     * Listens for connectivity changes and the "com.neusoft.SnapService.Destory" action. An
     * exception is only printed, and receiver then stays null.
     */
    private void registerConnectivityReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction("com.neusoft.SnapService.Destory");
            SnapReceiver snapReceiver = new SnapReceiver();
            registerReceiver(snapReceiver, filter);
            receiver = snapReceiver;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
