/*
 * Shows one contact's profile card and the actions the viewer may take on it: call, mail, chat,
 * add or delete a friend, star a friend, and open related pages. onCreate reads the caller's
 * intent flags and then runs findViews, bindListeners and initData in that order. initData asks
 * the server for the user when a network is available and otherwise reads the local database,
 * which falls back to the server when no row exists. Both paths end in showContactInfo, which
 * stores the contact, picks the self, friend or other-user branch, and then starts up to three
 * independent requests that fill the dynamic links, course list and work place sections. Friend
 * changes made here or pushed through UI events adjust the same action views and may request the
 * user again.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.ActionSheetDialog;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.SnapFormRow;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.nmaf.im.RequestCallback;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.util.ContactHelper;
import com.neusoft.nmaf.util.StringUtils;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.feed.PersonalNewHomePageActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.net.callback.ResultCallback;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.vo.ContactsInfoVO;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.neusoft.snap.yxy.activity.PersonalWorkActivity;
import com.neusoft.snap.yxy.response.CourseInfo;
import com.neusoft.snap.yxy.response.TutorInfoResp;
import com.neusoft.snap.yxy.response.UrlDictItem;
import com.neusoft.snap.yxy.response.UrlDictResp;
import com.neusoft.snap.yxy.response.UserInfoResp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录详细信息页面
 *
 */
public class ContactDetailInfoActivity extends NmafFragmentActivity {
    /**
     * Its right-hand layout opens the friend menu; it is hidden when friends are disabled, when
     * viewing oneself, or for a non-friend.
     */
    private SnapTitleBar titleBar;
    private TextView nameText;
    private TextView signText;
    private TextView companyText;
    private TextView positionText;
    private ImageView portraitImage;
    private ImageView genderImage;
    /**
     * The mobile, work phone and email rows start disabled in findViews and become clickable only
     * when fillContactFields finds a value that is neither masked nor empty.
     */
    private SnapFormRow mobileRow;

    private SnapFormRow workPhoneRow;
    private SnapFormRow emailRow;
    private SnapFormRow certifyRow;
    private SnapFormRow faxRow;
    private SnapFormRow workPlaceRow;
    private SnapFormRow signatureRow;
    private LinearLayout briefLayout;
    private TextView briefText;


    private LinearLayout deptLayout;
    private LinearLayout friendGroupLayout;
    private LinearLayout singleTalkLayout;
    private LinearLayout secureTalkLayout;
    private LinearLayout addFriendLayout;
    private TextView friendGroupText;
    /**
     * Built on first use by getDeleteFriendDialog and reused for later deletes.
     */
    private ConfirmDialog deleteFriendDialog = null;

    /**
     * Null until showContactInfo runs, which is why most click handlers check it first.
     */
    private ContactsInfoVO contact;
    /**
     * Filled lazily by getContactUserId; some callbacks read the field directly and depend on
     * initData having called getContactUserId already.
     */
    private String userId = null;

    /**
     * Taken from the loaded contact in showContactInfo and passed on to the chat and home page
     * screens.
     */
    private String userName = null;

    /**
     * Intent flag; when true, the friend group button just closes this screen.
     */
    private boolean fromPersonal = false;
    /**
     * Intent flag; when true, the friend group button forwards isFromContact to the home page
     * screen.
     */
    private boolean fromContact = false;

    /**
     * Intent flag; checked before fromContact, so when both are set the screen closes instead of
     * opening the home page.
     */
    private boolean rebackFromContact = false;

    /**
     * Maps server field names, as listed in a contact's notShowFields, to the view each one hides;
     * filled by mapFieldViews.
     */
    private HashMap<String, View> fieldViews = new HashMap<String, View>();

    /**
     * Avatar display options with the default person icon used for loading, empty and failed
     * images; built in initData before any contact can be shown.
     */
    private DisplayImageOptions imageOptions;

    /**
     * Stores the last shown contact's vp flag so the friend delete paths can decide later whether
     * details must stay hidden.
     */
    private boolean isVp;

    /**
     * Set from the department row inflated by fillDeptInfo, so it stays null when the contact has
     * no department data; loadWorkPlaceInfo checks for that.
     */
    private LinearLayout areaLayout;
    private TextView areaText;
    /**
     * Last work place returned by loadWorkPlaceInfo.
     */
    private String workPlace;
    /**
     * Its first child is the section title; loadCourseInfo removes every child after it before
     * adding course rows.
     */
    private LinearLayout courseInfoLayout;

    /**
     * Filled by loadDynamicUrls with type 1 for tutor-like contacts; keeps its first child.
     */
    private LinearLayout dynamicLayout;// 其他动态层

    /**
     * Hidden for tutor-like contacts and left at its layout default otherwise.
     */
    private LinearLayout pastCoursewareLayout;// 往期分享课件内容层

    /**
     * Hidden in the non-tutor branch of showContactInfo.
     */
    private LinearLayout studentDynamicLayout;// 课外动态层

    /**
     * Filled by loadDynamicUrls with type 3 for other contacts; keeps its first child.
     */
    private LinearLayout contactDetailStudentDynamicLayout;// 导师动态层

    // 作品层
    private LinearLayout personalWorkLayout;

    /**
     * Wires the screen in a fixed order: listeners need the views, and data loading needs the
     * listeners in place before results arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail_info);

        // These three flags only affect what the friend group button does.
        fromPersonal = getIntent().getBooleanExtra("isFromPersonal", false);
        //Intent中获取是否来自通讯录页面
        fromContact = getIntent().getBooleanExtra("isFromContact", false);
        rebackFromContact = getIntent().getBooleanExtra("isRebackFromContact", false);
        findViews();
        bindListeners();    // 必须在findViews();后才能绑定监听
        initData();     //必须要放在绑定监听之后
    }

    /**
     * Sets up avatar options and the field map before any load, since showContactInfo uses both
     * and the offline path calls it synchronously.
     */
    private void initData() {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_person_small)
                .showImageForEmptyUri(R.drawable.icon_default_person_small)
                .showImageOnFail(R.drawable.icon_default_person_small)
                .resetViewBeforeLoading(true).cacheInMemory(true).build();
        mapFieldViews();

        // With a network, fresh data replaces any cached row; without one, the local database is
        // tried first.
        if (NetworkUtils.isNetworkAvailable()) {
            requestUserInfo(getContactUserId());
        } else {
            loadContactFromDb(getContactUserId());
        }
    }

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // The left title button calls the framework's back handling.
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        // Opens an in-app web page for certified contacts; the page gets the contact's third user
        // id as its id parameter and a fixed title.
        certifyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact != null) {
                    Intent intent = new Intent(ContactDetailInfoActivity.this, H5AppActivity.class);
                    intent.putExtra("H5_URL", "http://gallery.example/page/artist/artistIntro.html?id="
                            + contact.getThirdUserId());
                    intent.putExtra("H5_TITLE_FIX_FLAG", true);
                    intent.putExtra("H5_TITLE", "数字艺术馆");
                    startActivity(intent);
                }
            }
        });
        // 添加好友
        addFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != contact) {
                    if (ContactHelper.needsFriendVerification(contact)) {
                        ContactHelper.startFriendVerification(
                                getActivity(),
                                contact.getUserId());
                    } else {
                        String verifyStr = ResourceUtils
                                .getString(R.string.friend_verify_request_msg,
                                        ProfileManager.getInstance()
                                                .getCurrentUser()
                                                .getUserName());
                        ContactHelper.sendFriendRequest(contact.getUserId(),
                                verifyStr, new ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        ToastUtils.showMessage(getActivity(),
                                                ResourceUtils
                                                        .getString(R.string.friend_added));
                                        // Closes this card and then opens a chat with the contact,
                                        // using the cached userId and userName fields rather than
                                        // contact.
                                        ContactDetailInfoActivity.this.finish();

                                        // 添加好友后显示系统聊天页面
                                        ContactHelper.ChatInfo msg = new ContactHelper.ChatInfo();
                                        msg.setAvatarUrl(ApiUrls.getUserSmallAvatarUrl(userId));
                                        msg.setUserId(userId);
                                        msg.setUserName(userName);

                                        ContactHelper.startChat(getActivity(), msg);
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        ToastUtils.showMessage(getActivity(), msg);
                                    }
                                });
                    }
                }
            }
        });
        // 单人聊天
        singleTalkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Does nothing until a contact has loaded; the layout also starts disabled.
                if (contact != null) {

                    ContactHelper.ChatInfo msg = new ContactHelper.ChatInfo();
                    msg.setAvatarUrl(ApiUrls.getUserSmallAvatarUrl(contact
                            .getUserId()));
                    msg.setUserName(contact.getUserName());
                    msg.setUserId(contact.getUserId());

                    // The chat is opened before this card finishes, so back from the chat does not
                    // return here.
                    ContactHelper.startChat(
                            getActivity(), msg);

                    ContactDetailInfoActivity.this.finish();
                }
            }


        });
        // 密聊
        secureTalkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Only shows a toast.
                ToastUtils.showMessage(getActivity(),
                        "点击这里进入密聊界面");
            }
        });
        // 好友圈
        friendGroupLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 来自个人页面时直接退出
                if (fromPersonal) {
                    finish();
                } else {
                    if (rebackFromContact) {
                        finish();
                    } else if (fromContact) {
                        Intent intent = new Intent(
                                ContactDetailInfoActivity.this,
                                PersonalNewHomePageActivity.class);
                        intent.putExtra("userId", userId);
                        intent.putExtra("userName", userName);
                        intent.putExtra("isFromContact", true);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(
                                ContactDetailInfoActivity.this,
                                PersonalNewHomePageActivity.class);
                        intent.putExtra("userId", userId);
                        intent.putExtra("userName", userName);
                        startActivity(intent);
                    }
                }
            }
        });

        mobileRow.setOnClickListener(new View.OnClickListener() {
            /**
             * 拨打手机号
             */
            @Override
            public void onClick(View v) {
                // Calls only when a mobile number is present; the row is also disabled when the
                // number is masked.
                if (null != contact
                        && StringUtils.isNotEmpty(contact.getMobilephone())) {
                    ContactHelper.callPhone(getActivity(),
                            contact.getMobilephone());
                }
            }
        });

        workPhoneRow.setOnClickListener(new View.OnClickListener() {
            /**
             * 拨打工作电话
             */
            @Override
            public void onClick(View v) {
                // Same guard as the mobile row, using the work telephone.
                if (null != contact
                        && StringUtils.isNotEmpty(contact.getTelephone())) {
                    ContactHelper.callPhone(getActivity(),
                            contact.getTelephone());
                }
            }
        });

        emailRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a mail composer only for a non-empty address.
                if (null != contact
                        && StringUtils.isNotEmpty(contact.getEmail())) {
                    ContactHelper.sendEmail(getActivity(),
                            contact.getEmail());

                }
            }
        });
        // 其他动态
        dynamicLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        // 往期分享课件
        pastCoursewareLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        // 课外动态
        studentDynamicLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });

        // 个人作品
        personalWorkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the works list for the user id held in contact, which showContactInfo
                // sets.
                com.neusoft.snap.yxy.activity.PersonalWorkActivity.start(ContactDetailInfoActivity.this, contact.getUserId());
            }
        });
    }

    /**
     * 查找控件
     */
    private void findViews() {
        // The menu area is hidden up front when the friend feature is off; showContactInfo may
        // hide it for other reasons too.
        titleBar = ((SnapTitleBar) findViewById(R.id.title_bar));
        if (!ProfileManager.getInstance().isEnableFriend()) {
            titleBar.hideRightLayout();
        }
        nameText = findViewById(R.id.tvContactName);
        signText = findViewById(R.id.contact_detail_sign);
        companyText = findViewById(R.id.contact_detail_company);
        positionText = findViewById(R.id.contact_detail_position);
        portraitImage = findViewById(R.id.imgPortrait);
        genderImage = findViewById(R.id.imgContactGender);
        // Kept hidden until showContactInfo finds a gender value.
        genderImage.setVisibility(View.GONE);
        mobileRow = findViewById(R.id.formrow_mobile_phone);

        workPhoneRow = findViewById(R.id.formrow_work_phone);
        emailRow = findViewById(R.id.formrow_work_email);
        certifyRow = findViewById(R.id.formrow_certify);
        faxRow = findViewById(R.id.formrow_fax);
        workPlaceRow = findViewById(R.id.formrow_work_place);
        // No arrow and several lines, because loadWorkPlaceInfo later puts free introduction text
        // into this row.
        workPlaceRow.hideArrow();
        workPlaceRow.enableMultiLine();
        signatureRow = findViewById(R.id.formrow_signature);
        briefLayout = findViewById(R.id.contact_detail_brief_layout);
        courseInfoLayout = findViewById(R.id.contact_detail_cpurse_info);
        briefText = findViewById(R.id.contact_detail_brief_tv);
        deptLayout = findViewById(R.id.contact_detail_dep_layout);

        // Disabled until fillContactFields decides the row has a usable value.
        mobileRow.setEnabled(false);
        workPhoneRow.setEnabled(false);
        emailRow.setEnabled(false);
        singleTalkLayout = findViewById(R.id.single_talk_layout);
        secureTalkLayout = findViewById(R.id.secure_talk_layout);
        addFriendLayout = findViewById(R.id.add_friend_layout);
        friendGroupLayout = findViewById(R.id.friend_froup_layout);
        friendGroupText = findViewById(R.id.friend_froup_textview);

        // All action layouts stay disabled until a contact is shown, when showContactInfo enables
        // them.
        singleTalkLayout.setEnabled(false);
        secureTalkLayout.setEnabled(false);
        addFriendLayout.setEnabled(false);

        friendGroupLayout.setEnabled(false);

        // 隐藏好友相关功能
        friendGroupLayout.setVisibility(View.GONE);
        friendGroupText.setText(getString(R.string.feed_apps));
        addFriendLayout.setVisibility(View.GONE);
        singleTalkLayout.setVisibility(View.GONE);
        singleTalkLayout.setVisibility(View.GONE);

        // These sections are looked up after the friend views and are used by bindListeners and
        // the loaders.
        dynamicLayout = findViewById(R.id.contact_detail_dynamic_layout);
        pastCoursewareLayout = findViewById(R.id.past_courseware_layout);
        studentDynamicLayout = findViewById(R.id.student_dynamic_layout);
        contactDetailStudentDynamicLayout = findViewById(R.id.contact_detail_student_dynamic_layout);
        personalWorkLayout = findViewById(R.id.personal_work_layout);
    }

    /**
     * 从数据库加载联系人
     */
    private void loadContactFromDb(String userId) {
        ContactsInfoVO contactsInfoVO = SnapDBManager
                .getInstance(getApplication()).queryContact(userId);
        if (contactsInfoVO != null) {
            showContactInfo(contactsInfoVO);
        } else {
            // 数据库中没有时从网络请求
            requestUserInfo(getContactUserId());
        }
    }

    /**
     * Nine keys match the field names the server may list in notShowFields; showContactInfo
     * ignores names not found here.
     */
    private void mapFieldViews() {
        fieldViews.put("name", nameText);
        fieldViews.put("gender", genderImage);
        fieldViews.put("introduce", signText);
        fieldViews.put("mobilephone", mobileRow);

        fieldViews.put("telephone", workPhoneRow);
        fieldViews.put("email", emailRow);
        fieldViews.put("fax", faxRow);
        fieldViews.put("workPlace", workPlaceRow);
        fieldViews.put("company", companyText);
    }

    /**
     * 请求联系人信息
     */
    private void requestUserInfo(String userId) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpUtils.request("user/obtain", params,
                new com.neusoft.nmaf.network.http.HttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        // The loading indicator started here is cleared in onFinish.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // A response with no code field reads as 0 and follows the success
                            // path; any other value shows the server message as a toast.
                            int status = JsonUtils.optInt(response,
                                    "code", 0);
                            String msg = JsonUtils.optString(response, "msg");

                            if (status != 0) {
                                ToastUtils
                                        .showMessage(ContactDetailInfoActivity.this,
                                                msg);
                            } else {
                                // The cache entry for this user is dropped before parsing, even if
                                // the parse below fails.
                                ContactHelper
                                        .invalidateUserCache(getContactUserId());

                                // getJSONObject throws when result is missing; the catch below
                                // then prints the trace and nothing is shown.
                                JSONObject jsonData = response.getJSONObject("result");
                                PersonalInfoVO personalVO = JsonUtils.fromJson(jsonData.toString(),
                                        PersonalInfoVO.class);
                                ContactsInfoVO contactsVO = ContactHelper
                                        .toContactsInfo(personalVO);
                                // An empty contact object is used when conversion yields null, so
                                // the id and name copied next from the raw result still display.
                                if (contactsVO == null) {
                                    contactsVO = new ContactsInfoVO();
                                }
                                contactsVO
                                        .setUserId((JsonUtils.optString(
                                                jsonData, "userId")));

                                contactsVO
                                        .setUserName((JsonUtils.optString(
                                                jsonData, "userName")));

                                // Only friends are written to the local database and announced
                                // with UpdateLocalContactInfo, so a later offline load finds
                                // friends saved this way but not strangers.
                                if (ContactDetailInfoActivity
                                        .this
                                        .isFriend(contactsVO)) {

                                    SnapDBManager.getInstance(
                                            SnapApplication.getInstance())
                                            .saveContact(contactsVO);

                                    UIEvent uiEvent = new UIEvent();
                                    uiEvent.setType(UIEventType.UpdateLocalContactInfo);
                                    UIEventManager.getInstance().broadcast(
                                            uiEvent);
                                }
                                showContactInfo(contactsVO);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A network failure shows the generic request error toast; the card keeps
                        // whatever it showed before.
                        error.printStackTrace();
                        ToastUtils.showMessageRes(getActivity(),
                                R.string.request_error);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
    }

    /**
     * 联系人字段隐藏值
     */
    private String maskText(String originalText, boolean hide) {
        // Returns the privacy placeholder string instead of the value when hide is true; for
        // example maskText("x", true) yields the privacy_unopen text and maskText("x", false)
        // yields "x".
        return hide ? getResources().getString(R.string.privacy_unopen)
                : originalText;
    }

    /**
     * 判断当前用户是否普通类型
     */
    private boolean isNormalPersonalType(PersonalInfoVO personalInfo) {
        // Type 0 counts as the normal type.
        return personalInfo.getType() == 0;
    }

    /**
     * 判断联系人是否普通类型
     */
    private boolean isNormalContactType(ContactsInfoVO contactInfo) {
        // Same rule as for the viewer: type 0 is normal.
        return contactInfo.getType() == 0;
    }

    /**
     * 填充部门信息，只展示第一条部门信息
     *
     * @param depInfos           部门信息
     * @param hide               是否隐藏
     * @param hideDepLayoutFlag  是否隐藏所属部门项专用 由于导师的部门是班级 所以要隐藏部门项
     */
    private void fillDeptInfo(String depInfos, boolean hide, boolean hideDepLayoutFlag) {
        if (!TextUtils.isEmpty(depInfos)) {
            if (deptLayout != null) {
                deptLayout.removeAllViews();
            }
            List<PersonalInfoVO.DepInfo> depInfosList = JsonUtils.fromJsonList(depInfos, PersonalInfoVO.DepInfo.class);
            if (depInfosList != null) {
                Iterator<PersonalInfoVO.DepInfo> iterator = depInfosList.iterator();
                if (iterator.hasNext()) {
                    PersonalInfoVO.DepInfo info = iterator.next();
                    // The new row's area views replace the areaLayout and areaText fields, so
                    // loadWorkPlaceInfo writes into the row shown last.
                    View view = LayoutInflater.from(this).inflate(R.layout.contact_detail_info_yxy_layout, null);

                    areaLayout = view.findViewById(R.id.contact_detail_area_layout);
                    areaText = view.findViewById(R.id.contact_detail_area_tv);

                    View depView = view.findViewById(R.id.contact_detail_info_dep_layout);
                    TextView depTv = view.findViewById(R.id.contact_detail_info_dep_value);
                    TextView positonTv = view.findViewById(R.id.contact_detail_info_dep_position_value);
                    // 部门类型图标
                    ImageView depTypeIv = view.findViewById(R.id.contact_detail_info_dep_type);

                    // With several departments the icon marks the first one as enterprise when its
                    // deptType is "enterprise" and part-time otherwise; with exactly one
                    // department the icon is hidden.
                    if (depInfosList.size() > 1) {
                        depTypeIv.setBackgroundResource(TextUtils.equals("enterprise", info.deptType) ? R.drawable.detail_info_dep_enterprise : R.drawable.detail_info_dep_part_time);
                    } else if (depInfosList.size() == 1) {
                        //只有一个部门的情况下隐藏部门图标
                        depTypeIv.setVisibility(View.GONE);
                    }

                    // Joins parent and department with a dash when both exist, for example parent
                    // "A" and dept "B" give "A-B"; an empty parent gives "B" and an empty dept
                    // gives "A".
                    String dep = "";
                    if (TextUtils.isEmpty(info.parentDept)) {
                        dep = info.dept;
                    } else if (TextUtils.isEmpty(info.dept)) {
                        dep = info.parentDept;
                    } else {
                        dep = info.parentDept + "-" + info.dept;
                    }


                    // The root organization label is removed wherever it occurs; for example
                    // label-"B" becomes "-B", and the check below strips the single leading dash
                    // to leave "B".
                    if (dep.contains("文艺组织根节点")) {
                        dep = dep.replaceAll("文艺组织根节点", "");
                    }
                    if (!TextUtils.isEmpty(dep) && dep.startsWith("-")) {
                        dep = dep.substring(1);

                    }
                    // When nothing is left, the undefined position text is shown in place of the
                    // department.
                    if (TextUtils.isEmpty(dep)) {
                        dep = getString(R.string.position_undefined);
                    }
                    String position = StringUtils.defaultIfEmpty(info.position, "");

                    // Commas matter only when the position contains "*": "*,x" gives undefined,
                    // "Dir,*" gives "Dir", "Dir,Mgr" keeps the whole "Dir,Mgr", "Dir" stays "Dir",
                    // and a lone "*" ends empty and so becomes undefined.
                    String positionReal = "";
                    if (position.contains(",")) {
                        String[] splits = position.split(",");
                        if (splits.length > 0) {
                            positionReal = splits[0];
                        }
                    }
                    if (TextUtils.equals("*", positionReal)) {
                        positionReal = getString(R.string.position_undefined);
                    } else if (!position.contains("*")) {
                        positionReal = position;
                    }
                    if (TextUtils.isEmpty(positionReal)) {
                        positionReal = getString(R.string.position_undefined);
                    }
                    depTv.setText(maskText(dep, hide));
                    // Tutor-like contacts hide only the department line; the position line stays
                    // visible.
                    if (hideDepLayoutFlag) {
                        depView.setVisibility(View.GONE);
                    }
                    // The position is masked with the same hide flag as the department.
                    positonTv.setText(maskText(positionReal, hide));
                    deptLayout.addView(view);
                }

            }

        }
    }

    /**
     * 展示联系人信息
     */
    private void showContactInfo(final ContactsInfoVO contactsInfoVO) {
        // Every later click handler and the friend menu read this field, so it is assigned before
        // anything else.
        this.contact = contactsInfoVO;
        // The avatar shows the large image, while a tap opens the pager with the single
        // original-size URL at position 0.
        String normalURL = ApiUrls
                .getUserLargeAvatarUrl(contactsInfoVO.getUserId());
        final String originURL = ApiUrls
                .getUserOriginalAvatarUrl(contactsInfoVO.getUserId());
        ImageLoader.getInstance().displayImage(normalURL,
                portraitImage, imageOptions);
        portraitImage.setEnabled(true);
        portraitImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> imageUrls = new ArrayList<String>();
                imageUrls.add(originURL);
                String[] urls = imageUrls.toArray(new String[imageUrls.size()]);
                Intent intent = new Intent(getActivity(),
                        ImagePagerActivity.class);
                intent.putExtra("image_urls", urls);
                intent.putExtra("position", 0);
                startActivity(intent);
            }
        });
        // A hide value of 1 masks department and position text here and most detail fields in
        // fillContactFields.
        boolean hide = contactsInfoVO.getHide() == 1;

        userName = contactsInfoVO.getUserName();
        // An empty name shows the "none yet" text.
        nameText.setText(StringUtils.defaultIfEmpty(userName, "暂无"));
        if (StringUtils.isEmpty(contactsInfoVO.getGender())) {
            genderImage.setVisibility(View.GONE);
        } else {
            genderImage.setVisibility(View.VISIBLE);
            // The male value shows the man icon; any other non-empty gender value shows the woman
            // icon.
            if ("男".equals(contactsInfoVO.getGender())) {
                genderImage.setImageResource(R.drawable.icon_man);
            } else {
                genderImage.setImageResource(R.drawable.icon_woman);
            }
        }

        // 当前用户和联系人都是普通类型时隐藏公司和职位
        PersonalInfoVO selfInfo = ProfileManager.getInstance()
                .getCurrentUser();
        // When both viewer and contact are type 0, company and position are hidden; otherwise the
        // signature, work place row and department layout are hidden, though fillDeptInfo still
        // adds its row into that hidden layout.
        if (isNormalPersonalType(selfInfo)
                && isNormalContactType(contactsInfoVO)) {
            companyText.setVisibility(View.GONE);
            positionText.setVisibility(View.GONE);

        } else {
            signText.setVisibility(View.GONE);
            workPlaceRow.setVisibility(View.GONE);
            deptLayout.setVisibility(View.GONE);

        }


        // 是不是被认证联系人
        if (TextUtils.equals(contactsInfoVO.getAuthentication(), "1")) {
            certifyRow.setVisibility(View.VISIBLE);

            certifyRow.setText(contact.getUserName());

        } else {
            certifyRow.setVisibility(View.GONE);
        }
        // 是不是vp联系人
        isVp = isVpContact(contactsInfoVO);

        // 字段隐藏设置
        List<String> notShowFields = JsonUtils.fromJsonList(
                contactsInfoVO.getNotShowFields(),
                String.class);
        if (notShowFields != null) {
            for (String filedName : notShowFields) {
                if (fieldViews.containsKey(filedName)) {
                    if (!(filedName.equals("name")
                                            || filedName.equals("gender")
                                            || filedName.equals("introduce") || filedName
                                            .equals("company"))) {
                        fieldViews.get(filedName).setVisibility(
                                View.GONE);
                    } else {
                        fieldViews.get(filedName).setVisibility(
                                View.INVISIBLE);

                    }
                }
            }
        }
        // Three cases: the viewer themself, a friend, or anyone else; each decides which action
        // buttons show and whether full details are filled.
        if (isCurrentUser()) {// 是当前用户
            //设置当前用户不显示菜单按钮
            titleBar.hideRightLayout();

            // 显示所有详细信息
            fillContactFields(contactsInfoVO);

            addFriendLayout.setVisibility(View.GONE);
            friendGroupLayout.setVisibility(View.GONE);
            singleTalkLayout.setEnabled(false);
        } else if (isFriend(contactsInfoVO)) {
            // 显示所有详细信息
            fillContactFields(contactsInfoVO);

            addFriendLayout.setVisibility(View.GONE);
            singleTalkLayout.setVisibility(View.VISIBLE);
            friendGroupLayout.setVisibility(View.VISIBLE);

            // The friend menu opens only while the contact captured here still counts as a friend.
            titleBar.setRightLayoutClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (isFriend(contactsInfoVO)) {
                        showFriendMenu();
                    }
                }
            });

        } else {
            //设置当前用户不显示菜单按钮
            titleBar.hideRightLayout();

            // Details are filled unless the contact is vp and the viewer is not; for example
            // viewer vp 0 and contact vp 1 leads to the placeholder branch, while viewer vp 1 or
            // contact vp 0 fills the fields.
            if (isVpPersonal(selfInfo) || !isVp) {
                // 显示所有详细信息
                fillContactFields(contactsInfoVO);

                if (ProfileManager.getInstance().isEnableFriend()) {
                    addFriendLayout.setVisibility(View.VISIBLE);
                    friendGroupLayout.setVisibility(View.GONE);
                }
                // A friend-chat-only setting hides the chat button for non-friends.
                if (ProfileManager.getInstance().isFriendChatOnly()) {
                    singleTalkLayout.setVisibility(View.GONE);
                } else {
                    singleTalkLayout.setVisibility(View.VISIBLE);
                }

                singleTalkLayout.setEnabled(canSendMsg() && !isCurrentUser());
            } else {
                // For a hidden vp contact the chat button turns INVISIBLE so it keeps its place,
                // and every detail shows the privacy placeholder.
                addFriendLayout.setVisibility(View.VISIBLE);
                singleTalkLayout.setVisibility(View.INVISIBLE);
                friendGroupLayout.setVisibility(View.GONE);
                showPrivacyPlaceholders();
            }
        }
        // All action layouts are enabled once the contact is shown; chat only when the caller
        // allows messages and the contact is not the viewer.
        addFriendLayout.setEnabled(true);
        // This overrides the enabled state set in each branch above.
        singleTalkLayout.setEnabled(canSendMsg() && !isCurrentUser());
        secureTalkLayout.setEnabled(true);
        friendGroupLayout.setEnabled(true);

        // The signature text shows the contact's work place string, which also drives the role
        // check below.
        signText.setText(contactsInfoVO.getWorkPlace());

        // The contact's role is read from substrings of the work place: tutor, guest lecturer or
        // past alumni choose the tutor layout, anything else including empty chooses the other
        // layout.
        String contactWorkPlace = StringUtils.defaultIfEmpty(contactsInfoVO.getWorkPlace(), "");
        if (contactWorkPlace.contains("导师") || contactWorkPlace.contains("授课嘉宾") ||
                contactWorkPlace.contains("往期校友")) {

            // The department line is hidden for these contacts because their department is a
            // class.
            fillDeptInfo(contactsInfoVO.getDeptInfos(), hide, true);
            //隐藏电话和邮箱
            mobileRow.setVisibility(View.GONE);
            workPlaceRow.setVisibility(View.GONE);
            workPhoneRow.setVisibility(View.GONE);
            faxRow.setVisibility(View.GONE);
            emailRow.setVisibility(View.GONE);

            dynamicLayout.setVisibility(View.VISIBLE);//其他动态层显示；
            pastCoursewareLayout.setVisibility(View.GONE);//往期分享课件内容层隐藏；
            briefLayout.setVisibility(View.VISIBLE);//导师简介层显示；
            courseInfoLayout.setVisibility(View.VISIBLE);
            //加载动态内容
            loadDynamicUrls(1);
            //加载课程信息以及导师简介
            loadCourseInfo(getContactUserId());
        } else {
            // Other contacts keep the department line visible.
            fillDeptInfo(contactsInfoVO.getDeptInfos(), hide, false);
            //填充简介
            workPlaceRow.setLabel("简介");

            workPhoneRow.setVisibility(View.GONE);
            // Mobile and email are made visible here even if notShowFields hid them above.
            mobileRow.setVisibility(View.VISIBLE);
            faxRow.setVisibility(View.GONE);
            emailRow.setVisibility(View.VISIBLE);

            contactDetailStudentDynamicLayout.setVisibility(View.VISIBLE);//导师动态层显示；
            briefLayout.setVisibility(View.GONE);//导师简介层隐藏；
            courseInfoLayout.setVisibility(View.GONE);
            studentDynamicLayout.setVisibility(View.GONE);//课外动态层隐藏；
            personalWorkLayout.setVisibility(View.VISIBLE);//个人主页作品层
            //加载动态内容
            loadDynamicUrls(3);
        }

        //加载导师的工作地点
        loadWorkPlaceInfo();
    }

    /**
     * Read from the intent once and cached. It stays null when the extra is absent. (Not named
     * getUserId: the SDK the build compiles against has a hidden Context.getUserId().)
     */
    private String getContactUserId() {
        // A null result is not cached, so each call reads the intent again.
        if (userId == null) {
            userId = getIntent().getStringExtra("userId");
        }

        return userId;
    }

    /**
     * 是否可以发消息
     */
    private boolean canSendMsg() {
        // Defaults to true when the caller did not pass the extra.
        return getIntent().getBooleanExtra("canSendMsg", true);
    }

    /**
     * 是不是此Activity展示的当前用户
     */
    private boolean isCurrentUser() {
        // Compares the shown id with the signed-in user through ContactHelper.
        return ContactHelper
                .isCurrentUser(getContactUserId());
    }

    /**
     * 是否是好友
     */
    private boolean isFriend(ContactsInfoVO contactsVO) {
        // A null contact is not a friend; otherwise only a relation value of "2" counts.
        if (contactsVO == null) {
            return false;
        } else {
            return TextUtils.equals(
                    contactsVO.getRelation(), "2");
        }
    }

    /**
     * 是不是vp
     */
    private boolean isVpContact(ContactsInfoVO contactsInfoVO) {
        // A vp value of 1 means vp; any other value does not.
        return contactsInfoVO.getVp() == 1;
    }

    /**
     * 是不是vp
     */
    private boolean isVpPersonal(PersonalInfoVO personlInfoVO) {
        // Same rule for the viewer's own profile.
        return personlInfoVO.getVp() == 1;
    }

    /**
     * 填充联系人详细信息
     */
    private void fillContactFields(ContactsInfoVO contactsInfoVO) {
        boolean hide = contactsInfoVO.getHide() == 1;
        companyText.setText(maskText(StringUtils
                .defaultIfEmpty(contactsInfoVO.getCompany(), "暂无"), hide));
        positionText.setText(maskText(StringUtils
                .defaultIfEmpty(contactsInfoVO.getPos(), "暂无"), hide));
        int textColor = 0;

        // With hideMobile set the mobile row shows "未公开" (not public) directly; the same flag then
        // masks the work phone and email but not fax or work place.
        boolean privacy = contactsInfoVO.getHideMobile() == 1;
        if (privacy) {
            textColor = getResources().getColor(R.color.formrow_text);
            mobileRow.setTextColor(textColor);
            mobileRow.setText("未公开");
        } else {
            boolean mobileEmpty = StringUtils.isEmpty(contactsInfoVO
                    .getMobilephone());
            if (mobileEmpty || hide) {
                textColor = getResources().getColor(R.color.formrow_text);
            } else {
                if (!mobileEmpty) {
                    textColor = getResources().getColor(
                            R.color.wenlian_theme_color_green);
                }
            }
            mobileRow.setTextColor(textColor);
            mobileRow.setText(maskText(StringUtils.defaultIfEmpty(
                    contactsInfoVO.getMobilephone(), "暂无"), hide || privacy));
        }

        boolean workPhoneEmpty = StringUtils.isEmpty(contactsInfoVO
                .getTelephone());

        // For example hide 0, hideMobile 0 and a telephone present give green text; an empty
        // telephone or either flag set gives the plain color.
        if (workPhoneEmpty || hide || privacy) {
            textColor = getResources().getColor(R.color.formrow_text);
        } else {
            if (!workPhoneEmpty) {
                textColor = getResources().getColor(
                        R.color.wenlian_theme_color_green);
            }

        }
        workPhoneRow.setTextColor(textColor);


        workPhoneRow.setText(maskText(StringUtils.defaultIfEmpty(
                contactsInfoVO.getTelephone(), "暂无"), hide || privacy));

        boolean emailEmpty = StringUtils
                .isEmpty(contactsInfoVO.getEmail());

        if (emailEmpty || hide || privacy) {
            textColor = getResources().getColor(R.color.formrow_text);
        } else {

            if (!emailEmpty) {
                textColor = getResources().getColor(
                        R.color.wenlian_theme_color_green);
            }

        }
        emailRow.setTextColor(textColor);
        emailRow.setText(maskText(StringUtils.defaultIfEmpty(
                contactsInfoVO.getEmail(), "暂无"),
                hide || privacy));

        boolean faxEmpty = StringUtils.isEmpty(contactsInfoVO.getFax());

        // Fax ignores hideMobile and follows hide alone.
        if (faxEmpty || hide) {
            textColor = getResources().getColor(R.color.formrow_text);
        } else {
            if (!faxEmpty) {

                textColor = getResources().getColor(
                        R.color.wenlian_theme_color_green);
            }
        }
        faxRow.setTextColor(textColor);

        faxRow.setText(maskText(StringUtils.defaultIfEmpty(contactsInfoVO.getFax(),
                "暂无"), hide));

        // This text is later replaced by the introduction once loadWorkPlaceInfo succeeds.
        workPlaceRow.setText(maskText(StringUtils.defaultIfEmpty(
                contactsInfoVO.getWorkPlace(), "暂无"), hide));

        // Rows are enabled only for values shown unmasked, which gates the call and mail listeners
        // bound earlier.
        mobileRow.setEnabled(!privacy && !hide && !StringUtils.isEmpty(contactsInfoVO.getMobilephone()));
        workPhoneRow.setEnabled(!privacy && !hide && !StringUtils.isEmpty(contactsInfoVO.getTelephone()));
        emailRow.setEnabled(!privacy && !hide && !StringUtils.isEmpty(contactsInfoVO.getEmail()));
    }

    /**
     * 点击联系人详细信息的设置按钮时弹出的操作菜单（删除好友、星标好友、取消）
     */
    private void showFriendMenu() {

        // The star label depends on the contact's current star state, so it reads as unstar for a
        // starred friend.
        String starButtonText = contact.getStarFriend() ? getString(R.string.cancel_star_friends)
                : getString(R.string.set_star_friends);
        List<ActionSheetDialog.Item> items = new ArrayList<ActionSheetDialog.Item>();

        items.add(new ActionSheetDialog.Item(getString(R.string.delete_friends), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 删除好友
                getDeleteFriendDialog().show();
            }
        }));

        items.add(new ActionSheetDialog.Item(starButtonText, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmStarFriend();
            }
        }));

        items.add(new ActionSheetDialog.Item(getString(R.string.cancel_button), null));
        if (items.size() > 0) {
            ActionSheetDialog actionSheet = new ActionSheetDialog(getActivity());
            for (ActionSheetDialog.Item item : items) {
                actionSheet.addItem(item);
            }
            actionSheet.build();
            actionSheet.show();
        }

    }

    /**
     * 星标好友或取消星标好友的确认框
     */
    private void confirmStarFriend() {
        // Shown only when a friend is loaded; the confirm passes the current star state, and
        // setStarFriend stores the opposite.
        if (null != contact && isFriend(contact)) {

            final ConfirmDialog dialog = new ConfirmDialog(
                    this);
            dialog.setTitle("提示");
            dialog.setMessage(contact.getStarFriend() ? getString(R.string.cancel_star_friends_confirm)
                    : getString(R.string.set_star_friends_tip));
            dialog.setOnConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setStarFriend(contact.getUserId(),
                            contact.getStarFriend());
                }
            });
            dialog.show();
        }
    }

    /**
     * Creates the dialog on first use; its confirm handler checks the network, calls the delete
     * API and on success turns the card back into the non-friend view.
     */
    private ConfirmDialog getDeleteFriendDialog() {
        if (deleteFriendDialog == null) {

            deleteFriendDialog = new ConfirmDialog(getActivity());
            deleteFriendDialog.setMessageRes(R.string.confirm_delete_friend);

            deleteFriendDialog.setTitle("提示");
            deleteFriendDialog.setOnConfirmListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 删除好友
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showMessageRes(SnapApplication.context,
                                R.string.network_error);
                        return;
                    }

                    showLoading();
                    ContactHelper
                            .deleteFriend(getActivity(),
                                    getContactUserId(),
                                    new RequestCallback() {

                                        @Override
                                        public void onSuccess(
                                                Object result) {
                                            hideLoading();
                                            ToastUtils
                                                    .showMessage(getActivity(),
                                                            "已解除好友关系");

                                            // When friends are enabled, add friend shows again and
                                            // the friend group button hides.
                                            if (ProfileManager
                                                    .getInstance()
                                                    .isEnableFriend()) {
                                                addFriendLayout
                                                        .setVisibility(View.VISIBLE);
                                                friendGroupLayout
                                                        .setVisibility(View.GONE);
                                            }

                                            // Details stay hidden when the viewer is not vp and
                                            // the contact is vp; in that case chat becomes
                                            // INVISIBLE and the user is requested again so the
                                            // card redraws with placeholders.
                                            boolean hide = !isVpPersonal(ProfileManager
                                                    .getInstance()
                                                    .getCurrentUser())
                                                    && isVp;
                                            if (!ProfileManager
                                                    .getInstance()
                                                    .isFriendChatOnly()
                                                    && !hide) {
                                                singleTalkLayout
                                                        .setVisibility(View.VISIBLE);
                                            } else {
                                                singleTalkLayout
                                                        .setVisibility(View.INVISIBLE);
                                            }

                                            // The friend menu goes away because the contact is no
                                            // longer a friend.
                                            titleBar.hideRightLayout();

                                            // 隐藏项必须刷新
                                            if (hide) {
                                                requestUserInfo(getContactUserId());
                                            }

                                        }

                                        @Override
                                        public void onFailure(int code, String message) {
                                            // Failure clears the loading indicator and shows a
                                            // generic failed message.
                                            hideLoading();
                                            ToastUtils
                                                    .showMessage(getActivity(),
                                                            "操作失败");
                                        }

                                    });
                }
            });
        }

        return deleteFriendDialog;
    }

    /**
     * 设置星标好友
     */
    private void setStarFriend(final String friendId, final boolean star) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showMessage(
                    this,
                    getString(R.string.network_error));
            return;
        }

        RequestParams params = new RequestParams();
        params.put("friendId", friendId);
        HttpUtils.requestUrl(ApiUrls.getFriendSetStarUrl(), params,
                new HttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // The loading indicator is cleared in both onSuccess and onFailure.
                        showLoading();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        hideLoading();
                        try {
                            // The server message is shown for every response, before the code is
                            // checked.
                            ToastUtils.showMessage(ContactDetailInfoActivity.this, response.getString("msg"));

                            // Here code is compared as the string "0", unlike the numeric check in
                            // requestUserInfo.
                            if (TextUtils.equals("0", response
                                    .getString("code"))) {
                                SnapDBManager.getInstance(ContactDetailInfoActivity.this)
                                        .updateStarFriend(friendId, !star);
                                // Updating contact keeps the next menu label and confirm text in
                                // step with the new state.
                                contact.setStarFriend(!star);
                                UIEvent uiEvent = new UIEvent();
                                uiEvent.setType(UIEventType.UpdateLocalContactInfo);
                                UIEventManager.getInstance().broadcast(uiEvent);
                            }
                        } catch (JSONException e) {
                            // A missing msg or code field throws, stopping the local update.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        hideLoading();
                        ToastUtils.showMessage(ContactDetailInfoActivity.this,
                                getString(R.string.network_error));
                    }

                });
    }

    /**
     * 对隐私联系人信息进行脱敏处理
     */
    private void showPrivacyPlaceholders() {
        String unopenTxt = getResources().getString(R.string.privacy_unopen);
        companyText.setText(unopenTxt);
        positionText.setText(unopenTxt);
        int textColor = getResources().getColor(R.color.formrow_text);

        mobileRow.setTextColor(textColor);
        mobileRow.setText(unopenTxt);

        workPhoneRow.setTextColor(textColor);
        workPhoneRow.setText(unopenTxt);

        emailRow.setTextColor(textColor);
        emailRow.setText(unopenTxt);

        faxRow.setTextColor(textColor);
        faxRow.setText(unopenTxt);

        workPlaceRow.setText(unopenTxt);
        mobileRow.setEnabled(false);
        workPhoneRow.setEnabled(false);
        emailRow.setEnabled(false);
    }

    /**
     * 加入好友信息
     */
    @UIEventHandler(UIEventType.FriendMsgAccept)
    public void eventOnFriendMsgAccept(UIEvent event) {

        // The event carries the message body under the key "data".
        ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) event
                .getData("data");

        // Acts when the contact is either sender or recipient of the accept message, then shows
        // the friend actions and menu.
        if (bodyBean.getSender().equals(getContactUserId())
                || bodyBean.getRecipient().equals(getContactUserId())) {
            addFriendLayout.setVisibility(View.GONE);
            singleTalkLayout.setVisibility(View.VISIBLE);
            friendGroupLayout.setVisibility(View.VISIBLE);
            titleBar.showRightLayout();

            // Same hide rule as the delete path; a hidden vp contact is requested again so the
            // newly allowed details appear.
            boolean hide = !isVpPersonal(ProfileManager
                    .getInstance().getCurrentUser())
                    && isVp;
            if (hide) {
                // 刷新隐藏项
                requestUserInfo(getContactUserId());
            }
        }
    }

    /**
     * 删除好友信息
     */
    @UIEventHandler(UIEventType.FriendMsgDelete)
    public void eventOnFriendMsgDelete(UIEvent event) {

        // Unlike the accept handler, only a message sent by the contact matches.
        ReceivedMessageBodyBean bodyBean = (ReceivedMessageBodyBean) event
                .getData("data");

        if (bodyBean.getSender().equals(getContactUserId())) {
            if (ProfileManager.getInstance().isEnableFriend()) {
                addFriendLayout.setVisibility(View.VISIBLE);
                friendGroupLayout.setVisibility(View.GONE);
            }

            // Mirrors the local delete flow: buttons revert and a hidden vp contact is requested
            // again.
            boolean hide = !isVpPersonal(ProfileManager
                    .getInstance().getCurrentUser())
                    && isVp;

            if (!ProfileManager.getInstance()
                    .isFriendChatOnly() && !hide) {
                singleTalkLayout.setVisibility(View.VISIBLE);
            } else {
                singleTalkLayout.setVisibility(View.INVISIBLE);
            }
            titleBar.hideRightLayout();
            if (hide) {
                requestUserInfo(getContactUserId());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Views are released after the framework's own teardown.
        super.onDestroy();
        clearViews();
    }


    /**
     * Nulls most view fields and cached state; loadWorkPlaceInfo checks workPlaceRow and areaText
     * for null before writing to them.
     */
    private void clearViews() {
        if (null != friendGroupLayout) {
            friendGroupLayout.removeAllViews();
            friendGroupLayout = null;
        }
        if (null != addFriendLayout) {
            addFriendLayout.removeAllViews();
            addFriendLayout = null;
        }
        if (null != singleTalkLayout) {
            singleTalkLayout.removeAllViews();
            singleTalkLayout = null;
        }
        // Clearing the map ends the field-hiding lookups for this instance.
        if (null != fieldViews) {
            fieldViews.clear();
            fieldViews = null;
        }
        if (null != portraitImage) {
            portraitImage.setBackgroundDrawable(null);

            portraitImage = null;
        }
        if (null != genderImage) {

            genderImage.setBackgroundDrawable(null);

            genderImage = null;
        }
        if (null != deptLayout) {
            deptLayout.removeAllViews();
            deptLayout = null;
        }
        friendGroupText = null;
        titleBar = null;
        nameText = null;

        contact = null;

        signText = null;

        companyText = null;

        positionText = null;


        mobileRow = null;

        workPhoneRow = null;
        emailRow = null;
        faxRow = null;
        workPlaceRow = null;
        deleteFriendDialog = null;
        // Resetting userId makes any later getContactUserId call read the intent again.
        userId = null;
        userName = null;
        imageOptions = null;
    }

    /**
     * 请求后台，获取导师的课程信息的方法
     */
    private void loadCourseInfo(String alumniId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("alumniId", alumniId);
        HttpUtils.requestYxy(ApiUrls.getTeacherInfoUrl(), requestParams, new com.neusoft.nmaf.network.http.HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                TutorInfoResp tutorInfoResp = JsonUtils.fromJson(jsonObject.toString(), TutorInfoResp.class);
                if (tutorInfoResp != null && TextUtils.equals(tutorInfoResp.getStatus(),"200")){

                    String brief = tutorInfoResp.getModel().getIntro();
                    briefText.setText(StringUtils.defaultIfEmpty(brief,"暂无"));
                    List<CourseInfo> courseInfos = tutorInfoResp.getModel().getCourse_info();
                    // A card shown again replaces the rows under the section title.
                    courseInfoLayout.removeViews(1, courseInfoLayout.getChildCount() - 1);
                    // A null or empty course list leaves only the title.
                    if (courseInfos != null){
                        if (!courseInfos.isEmpty()){
                            for (CourseInfo courseInfo : courseInfos){
                                View view = LayoutInflater.from(ContactDetailInfoActivity.this).inflate(R.layout.item_contact_detail_course_info,courseInfoLayout,false);
                                TextView textView = view.findViewById(R.id.item_course_info);
                                textView.setText(courseInfo.getClassName() + ":" + courseInfo.getCourseName());
                                courseInfoLayout.addView(view);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * 加载url的方法
     * @param webTypeDict 动态的类型 或者叫 URL 链接的 类型
     */
    private void loadDynamicUrls(final int webTypeDict) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("alumniId", getContactUserId());
        requestParams.put("webTypeDict", webTypeDict);
        HttpUtils.requestYxy(ApiUrls.getUserUrlByIdUrl(), requestParams, new com.neusoft.nmaf.network.http.HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UrlDictResp urlDictResp = JsonUtils.fromJson(jsonObject.toString(), UrlDictResp.class);
                if (urlDictResp != null && TextUtils.equals(urlDictResp.getStatus(), "200")) {

                    List<UrlDictItem> urlDictItems = urlDictResp.getModel().getUrls();
                    // An empty or missing list becomes one placeholder entry named "暂无" with no
                    // URL, so it has no click handler.
                    if (null == urlDictItems || urlDictItems.isEmpty()) {
                        urlDictItems = new ArrayList<>();
                        UrlDictItem urlDictItem = new UrlDictItem();
                        urlDictItem.setWebName("暂无");
                        urlDictItems.add(urlDictItem);
                    }
                    int size = urlDictItems.size();
                    // The list is cut to at most five, for example 8 links show the first 5.
                    size = size > 5 ? 5 : size;
                    List<UrlDictItem> subUrlDictItems = urlDictItems.subList(0, size);
                    // A card shown again replaces the rows under the section title.
                    if (1 == webTypeDict) {
                        dynamicLayout.removeViews(1, dynamicLayout.getChildCount() - 1);
                    } else if (3 == webTypeDict) {
                        contactDetailStudentDynamicLayout.removeViews(1, contactDetailStudentDynamicLayout.getChildCount() - 1);
                    }
                    for (final UrlDictItem item : subUrlDictItems) {

                        // Rows are inflated against dynamicLayout only for layout parameters, then
                        // added to the container that matches the type.
                        View view = LayoutInflater.from(ContactDetailInfoActivity.this).inflate(R.layout.item_contact_detail_dynamic, dynamicLayout, false);
                        TextView name = view.findViewById(R.id.item_dynamic_name);
                        TextView time = view.findViewById(R.id.item_dynamic_time);
                        name.setText(item.getWebName());
                        time.setText(item.getCreateTime());
                        //如果item的url不为空 则设置item的点击事件，点击item跳转到H5页面
                        if (!TextUtils.isEmpty(item.getWebUrl())){
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(ContactDetailInfoActivity.this, H5AppActivity.class);
                                    intent.putExtra("H5_URL", item.getWebUrl());
                                    startActivity(intent);
                                }
                            });
                        }

                        if (1 == webTypeDict) {
                            dynamicLayout.addView(view);
                        } else if (3 == webTypeDict) {
                            contactDetailStudentDynamicLayout.addView(view);
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载教师所属地址的方法
     */
    private void loadWorkPlaceInfo(){
        RequestParams requestParams = new RequestParams();
        requestParams.put("userId",getContactUserId());
        HttpUtils.requestYxy(ApiUrls.getUserInfoUrl(), requestParams, new com.neusoft.nmaf.network.http.HttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                UserInfoResp userInfoResp = JsonUtils.fromJson(jsonObject.toString(), UserInfoResp.class);
                if (userInfoResp != null && TextUtils.equals(userInfoResp.getStatus(),"200")){
                    workPlace = userInfoResp.getModel().getWorkPlace();
                    // The area views exist only if fillDeptInfo inflated a department row, so both
                    // are checked for null.
                    if (areaLayout != null) {
                        areaLayout.setVisibility(View.VISIBLE);
                    }
                    if (areaText != null){
                        if (TextUtils.isEmpty(workPlace)){
                            areaText.setText(getString(R.string.noposition));
                        }else{
                            areaText.setText(workPlace);
                        }

                    }
                    if (workPlaceRow != null){
                        if (TextUtils.isEmpty(userInfoResp.getModel().getIntroduction())){
                            workPlaceRow.setText(getString(R.string.noposition));
                        }else{
                            workPlaceRow.setText(userInfoResp.getModel().getIntroduction());
                        }

                    }


                }
            }
        });

    }
}
