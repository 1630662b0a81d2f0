/*
 * Shows and edits the signed-in user's profile. onCreate binds views and then sends two requests.
 * loadUserInfo fetches six fixed values (mobile, office phone, email, unit, position,
 * introduction), and initData fetches the full PersonalInfoVO, which showPersonalInfo renders and
 * uses to decide which rows show an arrow or are hidden. Four maps keyed by the same field-name
 * strings tie each row's layout id, arrow, layout and value view together, and those strings also
 * name PersonalInfoVO fields that are read and written by reflection when a row is edited in
 * EditInfoActivity under request code 5. Gender is edited in an in-place radio panel, and a picked
 * avatar is uploaded and then confirmed by a second request.
 */
package com.neusoft.snap.activities.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.google.gson.Gson;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImHttpManager;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.image.BitmapUtils;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.utils.ApiRequest;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.utils.ImageCacheUtils;
import com.neusoft.snap.utils.PhotoPicker;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.views.CircleImageView;
import com.neusoft.snap.views.PhotoDialog;
import com.neusoft.snap.vo.PersonalInfoVO;
import com.neusoft.snap.yxy.response.UserInfoResp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the profile rows and as the PhotoPicker listener that receives
 * the image path chosen in PhotoDialog.
 */
public class UserInfoActivity extends NmafFragmentActivity implements
        View.OnClickListener,PhotoPicker.PhotoPickListener {

    private ImageLoader imageLoader = ImageLoader
            .getInstance();
    private SnapTitleBar titleBar;
    private View avatarLayout;
    private TextView avatarHintText, genderText, unitText, positionText, userInfoText, introduceText,
            telephoneText,nameText, mobileText, telephoneArrow,emailText,
            emailArrow, faxArrow, faxText, mobileArrow,workPlaceText,workPlaceArrow, outerLabel,companyText,companyArrow;
    private CircleImageView avatarImage;
    private RelativeLayout progressBar;
    private PhotoDialog photoDialog;
    private int screenHeight; // 屏幕高度
    private LinearLayout depLayout;
    private LinearLayout outerLayout;

    private RadioGroup genderGroup;
    private RadioButton manRadio, womanRadio;
    private TextView nameArrow, genderArrow, introduceArrow;// 名字、性别、简介的箭头
    private RelativeLayout nameLayout,genderLayout,introduceLayout,mobileLayout,
    telephoneLayout,userInfoLayout,unitLayout,positionLayout,qrCodeLayout,emailLayout,faxLayout,workPlaceLayout,companyLayout,outPostLayout;

    private Animation panelInAnimation, panelOutAnimation;
    /**
     * Passed to setResult by exit and onBackPressed; it starts as RESULT_OK and becomes -8 once
     * updateAvatar's server call returns code 0.
     */
    private int resultCode = RESULT_OK;

    // 每项属性字段对应的箭头列表,字段和箭头的Id的对应关系
    private SparseArray<String> layoutIdToField;
    /**
     * arrowViews, layoutViews and valueViews use the same keys as the values of layoutIdToField.
     * arrowViews holds only nine of the twelve keys (no unit, position or userinfo), so
     * modifiedFields can never reveal an arrow for those three.
     */
    private HashMap<String, TextView> arrowViews;
    private HashMap<String, RelativeLayout> layoutViews;
    private HashMap<String, TextView> valueViews;

    /**
     * Profile last passed to showPersonalInfo; it is null until one arrives, and onClick ignores
     * clicks while it is null.
     */
    private PersonalInfoVO personalInfo;
    /**
     * Field names the profile marks editable; onClick appends six more before it checks a row.
     */
    private List<String> modifiedFields;// 允许修改的字段

    private Gson gson;
    private String userId;
    /**
     * 其他
     */
    private String mobilePhone;// 手机号码
    private String officePhone;
    private String emailAddress;
    private String workUnit;
    private String unitPosition;
    private String introduction;
    /**
     * Set when loadUserInfo parses a status-200 reply; tells showPersonalInfo to replace the
     * profile's six fixed values with the ones held in the fields above.
     */
    private boolean userInfoLoaded;
    private TextView postNameText;

    /**
     * The maps and Gson are created here so they exist before onCreate and initData fill and use
     * them.
     */
    public UserInfoActivity() {
        layoutIdToField = new SparseArray<String>();
        arrowViews = new HashMap<String, TextView>();
        layoutViews = new HashMap<String, RelativeLayout>();
        valueViews = new HashMap<String, TextView>();
        gson = new Gson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_info_layout);
        // Both requests below send this id, so ProfileManager must already hold a current user
        // when this screen opens.
        userId = ProfileManager.getInstance().getCurrentUser().getUserId();

        initViews();
        initListeners();

        // loadUserInfo sends its request before initData sends the profile request.
        // showPersonalInfo copies the values loadUserInfo has stored if it has answered by the time
        // the profile arrives.
        loadUserInfo(userId);
        initData();
        initAnimations();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 获取屏幕高度
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // 构建layoutIdToField数组
        buildLayoutIdToField();
        // 构建arrowViews
        buildArrowViews();
        // 构建layoutViews
        buildLayoutViews();
        // 构建valueViews
        buildValueViews();

        // When online, the full profile is requested from user/obtain. When offline, whatever
        // ProfileManager returns as the current user is rendered and a network toast is shown.
        if (NetworkUtils.isNetworkAvailable()) {
            RequestParams params = new RequestParams();
            params.put("userId", userId);
            HttpUtils.requestApi("user/obtain", params,
                    new HttpResponseHandler() {
                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public void onSuccess(int statusCode, JSONObject response) {
                            hideLoading();
                            try {
                                // The profile sits under the result key; its JSON is parsed into
                                // PersonalInfoVO, cached through ProfileManager, rendered, and
                                // announced with an UpdateUserInfoMsg event. A failure before
                                // showPersonalInfo is only logged and leaves personalInfo null, so
                                // onClick then ignores every click.
                                String content = response.getJSONObject("result")
                                        .toString();
                                PersonalInfoVO personalInfo = gson.fromJson(
                                        content, PersonalInfoVO.class);
                                // 缓存用户数据
                                ProfileManager.getInstance().saveCurrentUser(JsonUtils.toJson(personalInfo));
                                showPersonalInfo(personalInfo);
                                UIEvent event = new UIEvent();
                                event.setType(UIEventType.UpdateUserInfoMsg);
                                UIEventManager.getInstance().broadcast(event);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            hideLoading();
                        }
                    });
        } else {
            showPersonalInfo(ProfileManager.getInstance()
                    .getCurrentUser());
            ToastUtils.showToast(this, R.string.network_error);
        }

        // The avatar loads from the middle-size URL whatever the requests return; after an upload,
        // uploadAvatar evicts this URL from ImageCacheUtils so the new picture is fetched.
        String avatarUrl = ApiUrls.getUserMiddleAvatarUrl(ProfileManager.getInstance().getCurrentUserId());
        imageLoader.displayImage(avatarUrl, avatarImage);
        avatarHintText.setText(getResources().getString(R.string.avatar));

        // createImageFile creates an empty temp .jpg; an IOException is only logged and does not
        // stop setup.
        try {
			createImageFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    /**
     * Fetches the fixed contact fields from getUserInfoUrl. A reply is used only when it parses,
     * has a model and its status string equals "200". The six values are then kept in fields for
     * showPersonalInfo and also written straight into the text views, so they show even if the
     * profile arrived first.
     */
    private void loadUserInfo(String userId) {
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        HttpUtils.requestUrl(ApiUrls.getUserInfoUrl(), params, new HttpResponseHandler() {

            @Override
            public void onStart() {

                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                UserInfoResp userInfoResp = JsonUtils.fromJson(response.toString(), UserInfoResp.class);
                if (userInfoResp != null && userInfoResp.getModel() != null
                        && TextUtils.equals(userInfoResp.getStatus(), "200")) {
                    mobilePhone = userInfoResp.getModel().getMobilePhone();
                    officePhone = userInfoResp.getModel().getOfficePhone();
                    emailAddress = userInfoResp.getModel().getEmail();
                    workUnit = userInfoResp.getModel().getWorkUnit();
                    unitPosition = userInfoResp.getModel().getUnitPosition();
                    introduction = userInfoResp.getModel().getIntroduction();
                    userInfoLoaded = true;
                    mobileText.setText(mobilePhone);
                    telephoneText.setText(officePhone);
                    emailText.setText(emailAddress);
                    unitText.setText(workUnit);
                    positionText.setText(unitPosition);
                    userInfoText.setText(introduction);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                hideLoading();
                ToastUtils.showTextToast(UserInfoActivity.this, getString(R.string.network_error));
            }
        });
    }

    /**
     * 构建valueViews
     */
    private void buildValueViews() {
        // The keys here also serve as PersonalInfoVO field names, because onActivityResult and
        // getFieldValue look fields up by the same string; renaming a key without the matching
        // field makes the reflection lookup fail, and that failure is only logged.
        valueViews.put("name", nameText);
        valueViews.put("gender", genderText);
        valueViews.put("introduce", introduceText);
        valueViews.put("mobilephone", mobileText);
        valueViews.put("telephone", telephoneText);
        valueViews.put("email", emailText);
        valueViews.put("fax", faxText);
        valueViews.put("workPlace", workPlaceText);
        valueViews.put("company", companyText);
        valueViews.put("unit", unitText);
        valueViews.put("position", positionText);
        valueViews.put("userinfo", userInfoText);
    }

    /**
     * 构建layoutViews
     */
    private void buildLayoutViews() {
        layoutViews.put("name", nameLayout);
        layoutViews.put("gender", genderLayout);
        layoutViews.put("introduce", introduceLayout);
        layoutViews.put("mobilephone", mobileLayout);
        layoutViews.put("telephone", telephoneLayout);
        layoutViews.put("userinfo", userInfoLayout);
        layoutViews.put("position", positionLayout);
        layoutViews.put("unit", unitLayout);
        layoutViews.put("email", emailLayout);
        layoutViews.put("fax", faxLayout);
        layoutViews.put("workPlace", workPlaceLayout);
        layoutViews.put("company", companyLayout);

    }

    /**
     * 构建arrowViews
     */
    private void buildArrowViews() {
        // An arrow is shown by showPersonalInfo only when its key appears in modifiedFields.
        arrowViews.put("name", nameArrow);
        arrowViews.put("gender", genderArrow);
        arrowViews.put("introduce", introduceArrow);
        arrowViews.put("mobilephone", mobileArrow);
        arrowViews.put("telephone", telephoneArrow);
        arrowViews.put("email", emailArrow);
        arrowViews.put("fax", faxArrow);
        arrowViews.put("workPlace", workPlaceArrow);
        arrowViews.put("company", companyArrow);

    }

    /**
     * 构建layoutIdToField数组
     */
    private void buildLayoutIdToField() {
        // Maps each clickable row id to its field key so onClick can turn a click into the field
        // to edit; an id missing here yields null and opens no editor.
        layoutIdToField.put(R.id.detail_info_name_layout, "name");
        layoutIdToField.put(R.id.detail_info_sex_layout, "gender");
        layoutIdToField.put(R.id.detail_info_sign_layout, "introduce");
        layoutIdToField.put(R.id.detail_info_phone_layout, "mobilephone");
        layoutIdToField.put(R.id.detail_info_work_phone_layout, "telephone");
        layoutIdToField.put(R.id.detail_info_email_layout, "email");
        layoutIdToField.put(R.id.detail_info_fax_layout, "fax");
        layoutIdToField.put(R.id.detail_info_address_layout, "workPlace");
        layoutIdToField.put(R.id.detail_info_company_layout, "company");
        layoutIdToField.put(R.id.detail_info_unit_layout, "unit");
        layoutIdToField.put(R.id.detail_info_position_layout, "position");
        layoutIdToField.put(R.id.detail_info_introduce_layout, "userinfo");

    }

    /**
     * The avatar layout, the avatar image and the QR row act without the modifiedFields check, but
     * like every row they still need personalInfo to be set.
     */
    private void initListeners() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        avatarImage.setOnClickListener(this);
        avatarLayout.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);

        workPlaceLayout.setOnClickListener(this);
        introduceLayout.setOnClickListener(this);
        mobileLayout.setOnClickListener(this);
        telephoneLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        unitLayout.setOnClickListener(this);
        positionLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        faxLayout.setOnClickListener(this);
        workPlaceLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);


        genderGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Stores the choice in personalInfo only; nothing is sent until
                        // hideGenderPanel runs. The man radio maps to "男", and any other checked
                        // id maps to "女".
                        if (personalInfo != null) {
                            personalInfo
                                    .setGender((checkedId == R.id.detail_info_sex_man) ? "男"
                                            : "女");
                        }
                    }
                });

    }

    /**
     * Must run before initData builds the maps, because the maps store these view references and
     * would otherwise hold nulls.
     */
    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        // 头像
        avatarLayout = findViewById(R.id.user_info_avatar_layout);
        avatarHintText = findViewById(R.id.detail_info_head_img_tv);
        avatarImage = findViewById(R.id.detail_info_head_img);

        // 姓名，性别，二维码，签名
        nameLayout = findViewById(R.id.detail_info_name_layout);
        nameText = findViewById(R.id.detail_info_name);
        nameArrow = findViewById(R.id.detail_info_name_arrow);
        genderLayout = findViewById(R.id.detail_info_sex_layout);
        genderText = findViewById(R.id.detail_info_sex);
        genderArrow = findViewById(R.id.detail_info_sex_arrow);
        qrCodeLayout = findViewById(R.id.detail_info_qrcode_layout);
        introduceLayout = findViewById(R.id.detail_info_sign_layout);
        introduceText = findViewById(R.id.detail_info_sign);
        introduceArrow = findViewById(R.id.detail_info_sign_arrow);
        mobileLayout = findViewById(R.id.detail_info_phone_layout);
        mobileText = findViewById(R.id.detail_info_phone);
        mobileArrow = findViewById(R.id.detail_info_phone_arrow);
        telephoneLayout = findViewById(R.id.detail_info_work_phone_layout);
        userInfoLayout = findViewById(R.id.detail_info_introduce_layout);
        positionLayout = findViewById(R.id.detail_info_position_layout);
        unitLayout = findViewById(R.id.detail_info_unit_layout);

        //固定值
        unitText = findViewById(R.id.detail_info_unit);
        positionText = findViewById(R.id.detail_info_position);
        userInfoText = findViewById(R.id.detail_info_introduce);
        telephoneText = findViewById(R.id.detail_info_work_phone);
        telephoneArrow = findViewById(R.id.detail_info_work_phone_arrow);
        emailLayout = findViewById(R.id.detail_info_email_layout);
        emailText = findViewById(R.id.detail_info_email);
        emailArrow = findViewById(R.id.detail_info_email_arrow);
        faxLayout = findViewById(R.id.detail_info_fax_layout);
        faxText = findViewById(R.id.detail_info_fax);
        faxArrow = findViewById(R.id.detail_info_fax_arrow);
        workPlaceLayout = findViewById(R.id.detail_info_address_layout);
        workPlaceText = findViewById(R.id.detail_info_address);
        workPlaceArrow = findViewById(R.id.detail_info_address_arrow);
        companyLayout = findViewById(R.id.detail_info_company_layout);
        companyText = findViewById(R.id.detail_info_company);
        companyArrow = findViewById(R.id.detail_info_company_arrow);
        // 兼职
        depLayout = findViewById(R.id.detail_info_dep_layout);
        // 外部兼职
        outerLabel = findViewById(R.id.detail_info_outer_lable);
        outerLayout = findViewById(R.id.detail_info_out_layout);
        //选派岗位
        outPostLayout=findViewById(R.id.outPostLayout);
        postNameText = findViewById(R.id.postName);

        // 头像上传Loading
        progressBar = findViewById(R.id.progress_bar);

        // 性别控件
        genderGroup = findViewById(R.id.detail_info_sex_group);
        manRadio = findViewById(R.id.detail_info_sex_man);
        womanRadio = findViewById(R.id.detail_info_sex_woman);

        // 修改头像
        photoDialog = new PhotoDialog();
        // This activity becomes the dialog's pick listener, so a chosen image arrives in
        // onAvatarPicked.
        photoDialog.setListener(this);
        // 设置上传头像的宽高
        photoDialog.setSize(960, 640);
    }

    /**
     * 初始化个人资料页面
     */
    private void showPersonalInfo(PersonalInfoVO personalInfo) {
        // Keeps the profile for onClick, the gender listener and the reflection-based edits.
        this.personalInfo = personalInfo;
        // 手机号、短号（分机号）、邮箱、单位、岗位、简介 固定值填充 (once loadUserInfo has them)
        if (userInfoLoaded) {
            // If loadUserInfo answered first, its six values replace the profile's own. If it
            // answers later, it writes the text views itself and the profile keeps the old values
            // until onClick copies the texts back.
            this.personalInfo.setMobilephone(mobilePhone);
            this.personalInfo.setTelephone(officePhone);
            this.personalInfo.setEmail(emailAddress);
            this.personalInfo.setUnit(workUnit);
            this.personalInfo.setPosition(unitPosition);
            this.personalInfo.setUserinfo(introduction);
        }

        // 可以编辑的属性字段列表，有箭头
        modifiedFields = personalInfo.getModifiedFields();
        // Shows the arrow for each editable key that has one; keys without an arrow are skipped.
        if (modifiedFields != null) {
            for (String field : modifiedFields) {
                if (arrowViews.containsKey(field)) {
                    arrowViews.get(field).setVisibility(View.VISIBLE);
                }
            }
        }
        // 不需要显示的属性字段列表
        List<String> notShowFields = personalInfo.getNotShowFields();
        // Removes the rows named in notShowFields; keys with no layout are ignored.
        if (notShowFields != null) {
            for (String field : notShowFields) {
                if (layoutViews.containsKey(field)) {
                    layoutViews.get(field).setVisibility(View.GONE);
                }
            }
        }

        // Unit, position and introduction are not set here; their texts come only from
        // loadUserInfo's handler.
        nameText.setText(personalInfo.getUserName());// 姓名
        genderText.setText(TextUtils.isEmpty(personalInfo.getGender()) ? "" : personalInfo.getGender()); // 性别
        introduceText.setText(personalInfo.getIntroduce());// 签名
        mobileText.setText(personalInfo.getMobilephone()); // 手机号
        telephoneText.setText(personalInfo.getTelephone()); // 短号（分机号）
        emailText.setText(personalInfo.getEmail()); // 邮箱
        faxText.setText(personalInfo.getFax());
        workPlaceText.setText(personalInfo.getWorkPlace());// 地址
        companyText.setText(personalInfo.getCompany());// 公司

        // Type 0 hides the company row and lists the departments. Any other type hides the
        // introduce, address, outer-label and department views and shows the post name instead.
        // Outer departments are processed for both types.
        if (personalInfo.getType() == 0) {
            companyLayout.setVisibility(View.GONE);
            showDeps(personalInfo.getDeptInfos());
        } else {
            introduceLayout.setVisibility(View.GONE);
            workPlaceLayout.setVisibility(View.GONE);
            outerLabel.setVisibility(View.GONE);
            depLayout.setVisibility(View.GONE);
            outPostLayout.setVisibility(View.VISIBLE);
            postNameText.setText(personalInfo.getPos());
        }

        showOuterDeps(personalInfo.getOuterDepts());
    }

    /**
     * 加载外部兼职信息
     *
     * @param outerDepInfos 外部兼职list
     */
    private void showOuterDeps(List<PersonalInfoVO.OuterDepInfo> outerDepInfos) {
        // With no outer departments only the label is hidden. Otherwise one inflated row per entry
        // is appended to outerLayout, which is never cleared here.
        if (outerDepInfos == null || outerDepInfos.isEmpty()) {
            outerLabel.setVisibility(View.GONE);
            return;
        }
        for (PersonalInfoVO.OuterDepInfo info : outerDepInfos) {
            View layout = LayoutInflater.from(this).inflate(
                    R.layout.detail_info_out_layout, null);
            // 显示的东西
            TextView org_lable = layout.findViewById(R.id.detail_info_area_lable);
            TextView dep_value = layout.findViewById(R.id.detail_info_org_value);
            TextView dep_position = layout.findViewById(R.id.detail_info_out_position_value);

            org_lable.setText(TextUtils.isEmpty(info.orgRoot) ? "" : info.orgRoot);
            // Null or empty parts become empty strings around the dash; for example, a null
            // parentDept and a dept of "Sales" give "-Sales".
            dep_value.setText((TextUtils.isEmpty(info.parentDept) ? "" : info.parentDept)
                    + "-"
                    + (TextUtils.isEmpty(info.dept) ? "" : info.dept));
            dep_position.setText(TextUtils.isEmpty(info.position) ? "" : info.position);
            outerLayout.addView(layout);
        }
    }

    /**
     * 加载兼职信息
     *
     * @param depInfos 兼职部门列表
     */
    private void showDeps(List<PersonalInfoVO.DepInfo> depInfos) {
        if (depInfos == null || depInfos.isEmpty()) {
            return;
        }
        int size = depInfos.size();
        for (PersonalInfoVO.DepInfo info : depInfos) {
            View layout = LayoutInflater.from(this).inflate(
                    R.layout.detail_info_dep_layout, null);
            TextView dep_value = (TextView) layout
                    .findViewById(R.id.detail_info_dep_value);
            ImageView dep_icon = layout.findViewById(R.id.detail_info_dep_icon);
            //兼职岗位
            TextView dep_position = layout.findViewById(R.id.detail_info_dep_position_value);
            // 多个部门时按部门类型 (enterprise / part_time) 显示图标
            if (size > 1) {
                // With more than one department, each row's icon is chosen by deptType:
                // "enterprise" gets the enterprise drawable and any other value gets the part-time
                // one. With exactly one department the icon is hidden.
                dep_icon.setBackgroundResource(TextUtils.equals("enterprise", info.deptType) ? R.drawable.detail_info_dep_enterprise : R.drawable.detail_info_dep_part_time);
            } else if (depInfos.size() == 1) {
                dep_icon.setVisibility(View.GONE);
            }
            // 显示的兼职信息
            dep_value.setText((TextUtils.isEmpty(info.parentDept) ? "" : info.parentDept) + "-"
                    + (TextUtils.isEmpty(info.dept) ? "" : info.dept)
            );
            dep_position.setText(TextUtils.isEmpty(info.position) ? "" : info.position);
            // Rows are appended to depLayout, which is never cleared here.
            depLayout.addView(layout);
        }
    }

    /**
     * Runs last in onCreate; the panel animations are first needed when the gender row is clicked.
     */
    private void initAnimations() {
        // 加载动画
        panelInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.anim_feed_panel);
        panelOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.anim_feed_panel_disapear);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            // Request code 5 matches the EditInfoActivity launch in onClick; the result carries
            // the edited field name and its new value.
            if (requestCode == 5) {
                if (personalInfo == null) {
                    return;
                }
                String fieldName = data.getStringExtra("edit_field_name");
                String fieldValue = data.getStringExtra("edit_field_value");
                // valueViews has a view for every key that layoutIdToField can produce, so a name
                // sent out by onClick finds its text view.
                valueViews.get(fieldName).setText(fieldValue);

                // Sets the PersonalInfoVO field of the same name by reflection and then re-caches
                // the profile as JSON. A missing or inaccessible field is only logged and the
                // cache stays as it was, even though the text view already shows the new value.
                try {
                    // 修改更新个人信息
                    Field field = personalInfo.getClass().getDeclaredField(
                            fieldName);
                    field.setAccessible(true);
                    field.set(personalInfo, fieldValue);
                    // 修改成功后更新缓存的个人信息
                    ProfileManager.getInstance().saveCurrentUser(
                            JsonUtils.toJson(personalInfo)
                    );
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached for every result except a request-5 result that arrives while personalInfo is
        // null, so PhotoDialog gets to handle the results of its own requests.
        photoDialog.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传头像
     */
    public void uploadAvatar(final File src) {
        // When offline, the upload stops with a toast and the spinner is hidden.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showTextToast(this,
                    getResources().getString(R.string.network_error));
            progressBar.setVisibility(View.GONE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);

        RequestParams params = new RequestParams();
        params.put("id", ProfileManager.getInstance().getCurrentUser().getUserId());
        params.put("avatarType", "user");
        params.put("name",
                "image");
        // A missing source file is only logged, and the request is still sent afterwards.
        try {
            params.put("image",
                    src);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        HttpUtils.requestApiWithContext(this,
                "mobile/avatar/upload",
                params, new HttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode,
                                          JSONObject response) {
                        try {
                            // Code 0 means the upload was accepted. The four cached avatar sizes
                            // for this user are evicted so later loads fetch them again, and
                            // updateAvatar then confirms the change and takes over hiding the
                            // spinner. Any other code, or a parse error, falls through to hide the
                            // spinner here.
                            if (response.getInt("code") == 0) {
                                String userId = ProfileManager.getInstance()
                                        .getCurrentUser().getUserId( );
                                ImageCacheUtils.removeCache(ApiUrls.getMobileImageUrl(userId));
                                ImageCacheUtils.removeCache(ApiUrls.getUserMiddleAvatarUrl(userId));
                                ImageCacheUtils.removeCache(ApiUrls.getUserLargeAvatarUrl(userId));
                                ImageCacheUtils.removeCache(ApiUrls.getUserOriginalAvatarUrl(userId));
                                updateAvatar(src.getAbsolutePath());
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressBar.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        if (progressBar != null) {
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * camera拍照保存的照片文件
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        // File.createTempFile inserts random characters between the prefix and the suffix, giving
        // a name like JPEG_<yyyyMMdd_HHmmss>_<random>.jpg in the data directory.
        String imageFileName = "JPEG_" + timeStamp + "_";
        String path = Environment.getDataDirectory().getPath();
        File image = File.createTempFile(imageFileName, /* prefix */
                ".jpg", /* suffix */
                new File(path) /* directory */
        );
        return image;
    }

    /**
     * 成功上传头像后更新个人资料
     *
     * @param path 本地头像文件路径
     */
    public void updateAvatar(final String path) {
        // Second step after a successful upload: posts the user id and device type to
        // avatar/user/update.
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.baseUrl(ApiUrls.getMobileUrl()).append("avatar/user/update");
        apiRequest.addParam("id", ProfileManager.getInstance().getCurrentUser().getUserId());
        apiRequest.addParam("deviceType", "android");
        apiRequest.send(new HttpResponseHandler() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    if (response.getInt("code") == 0) {
                        // On code 0 the result code becomes -8 for the caller. The local file is
                        // decoded at full size (inSampleSize 1), passed through
                        // BitmapUtils.processBitmap and shown, so the new avatar appears without
                        // reloading it from the network.
                        resultCode = -8;
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        Bitmap bm = BitmapFactory.decodeFile(path, options);
                        Bitmap imageBitmap = BitmapUtils.processBitmap(path, bm);
                        avatarImage.setImageBitmap(imageBitmap);
                        ToastUtils.showTextToast(UserInfoActivity.this, getResources().getString(R.string.changephotosuccess));
                    } else {
                        ToastUtils.showTextToast(UserInfoActivity.this, getResources().getString(R.string.changephotounsuccess));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                ToastUtils.showTextToast(UserInfoActivity.this, getResources().getString(R.string.changephotounsuccess));
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // Hides the spinner once the request finishes.
                if (progressBar != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        // No click does anything until showPersonalInfo has stored a profile, because the branches
        // and the editor all read personalInfo.
        if (personalInfo == null) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.user_info_avatar_layout) {
            if (!photoDialog.isAdded()) {
                photoDialog.show(getSupportFragmentManager(), "change_photo"); // 打开修改头像dialog
            }
        } else if (viewId == R.id.detail_info_head_img) {
            // Tapping the picture opens the pager with a single original-size avatar URL at
            // position 0.
            List<String> imgUrls = new ArrayList<String>();
            String url = ApiUrls.getUserOriginalAvatarUrl(ProfileManager.getInstance()
                    .getCurrentUser().getUserId());
            imgUrls.add(url);
            String[] urls = imgUrls.toArray(new String[imgUrls.size()]);
            Intent intent = new Intent(getActivity(), ImagePagerActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("position", 0);
            startActivity(intent);
        } else if (viewId == R.id.detail_info_qrcode_layout) {
            // The QR screen receives the whole profile object as an extra.
            Intent intent = new Intent(
                    UserInfoActivity.this,
                    QRCodeActivity.class);
            intent.putExtra("QR_CODE_PERSONAL_INFO",
                    personalInfo);
            startActivity(intent);
        } else if (viewId == R.id.detail_info_sex_layout && modifiedFields != null
                && modifiedFields.contains("gender")) {
            // 显示性别选择面板; hideGenderPanel saves the choice
            genderGroup.check("男".equals(personalInfo.getGender()) ? R.id.detail_info_sex_man : R.id.detail_info_sex_woman);
            // The radio for the stored gender is checked just before this, which also fires the
            // change listener with the same value. The panel then slides in and the method returns
            // without opening the editor. Without "gender" in modifiedFields the click falls
            // through, and the gender key fails the contains check below.
            genderGroup.setVisibility(View.VISIBLE);
            genderGroup.startAnimation(panelInAnimation);
            return;
        }

        // Rows with no entry in layoutIdToField, such as the avatar and QR rows, give null here
        // and open no editor.
        String fieldName = layoutIdToField.get(viewId);
        // 以下字段始终可编辑
        if (modifiedFields != null) {
            // These six keys are appended on every click, so the contains check below passes for
            // them whenever the profile supplied a list; with a null list no row is editable.
            modifiedFields.add("mobilephone");
            modifiedFields.add("telephone");
            modifiedFields.add("email");
            modifiedFields.add("unit");
            modifiedFields.add("position");
            modifiedFields.add("userinfo");
        }
        if (!TextUtils.isEmpty(fieldName) && modifiedFields != null
                && modifiedFields.contains(fieldName)) {
            // Copies the six fixed-value texts on screen into the profile, so getFieldValue gives
            // the editor what is displayed, including values that loadUserInfo wrote after
            // showPersonalInfo ran.
            if (personalInfo != null) {
                personalInfo.setUserinfo(userInfoText.getText().toString());
                personalInfo.setUnit(unitText.getText().toString());
                personalInfo.setPosition(positionText.getText().toString());
                personalInfo.setEmail(emailText.getText().toString());
                personalInfo.setMobilephone(mobileText.getText().toString());
                personalInfo.setTelephone(telephoneText.getText().toString());

            }
            // Request code 5 sends the edited value back through onActivityResult.
            Intent intent = new Intent(this, EditInfoActivity.class);
            // 需要编辑的属性字段, 属性名称, 属性值
            intent.putExtra("edit_field_name", fieldName);
            intent.putExtra("edit_field_value", getFieldValue(fieldName));
            startActivityForResult(intent, 5);
        }

    }

    /**
     * 根据字段str拿到这个字段在personalInfo 对象中的值
     */
    private String getFieldValue(String str) {
        // Reads the PersonalInfoVO field named str by reflection; a null value, a missing field or
        // an access error all give an empty string.
        Class cls = personalInfo.getClass();
        try {
            Field field = cls.getDeclaredField(str);
            field.setAccessible(true);
            return field.get(personalInfo) == null ? "" : field.get(personalInfo).toString();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Does nothing unless the panel is shown. It hides the panel, then sends the gender held in
     * personalInfo to the field-update URL. The shown text and the cached profile change only on
     * success; when offline, a toast is shown and the choice is not sent.
     */
    private void hideGenderPanel() {
        if (genderGroup.isShown()) {// 隐藏性别选择面板
            genderGroup.setVisibility(View.GONE);
            genderGroup.startAnimation(panelOutAnimation);
            if (NetworkUtils.isNetworkAvailable() && personalInfo != null) {
                ImHttpManager.getInstance().request(ApiUrls.getUserProfileFieldUpdateUrl("gender", personalInfo.getGender()),
                        null, new HttpResponseHandler() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                genderText.setText(personalInfo.getGender());
                                ProfileManager.getInstance().saveCurrentUser(
                                        JsonUtils.toJson(personalInfo)
                                );
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                ToastUtils.showTextToast(UserInfoActivity.this, "保存性别信息失败");
                            }
                        });
            } else {
                ToastUtils.showToast(this, R.string.network_error);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (genderGroup.isShown()) {
            // A touch above the panel, less a 100-pixel margin, closes the panel and is consumed.
            // For example, a screenHeight of 1920 and a 400-pixel panel give a limit of 1420, so a
            // touch at y 1000 hides the panel and a touch at y 1500 reaches the radios.
            if (ev.getY() < (screenHeight - genderGroup.getHeight() - 100)) {
                hideGenderPanel();
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @UIEventHandler(UIEventType.UpdateUserInfoMsg)
    public void eventOnUpdateUserInfo(UIEvent event) {
    }

    /**
     * Called by PhotoDialog with the chosen image path, which is uploaded as given.
     */
    @Override
    public void onAvatarPicked(String path) {
        File srcFile = new File(path);
        uploadAvatar(srcFile);
    }

    /**
     * 返回个人信息显示界面
     */
    public void exit() {
        // Title-bar back: sends any pending gender choice first, then either closes an open photo
        // dialog or finishes with resultCode.
        hideGenderPanel();
        if (photoDialog.isVisible()) {
            photoDialog.dismissAllowingStateLoss();
        } else {
            UserInfoActivity.this.setResult(resultCode);
            UserInfoActivity.this.finish();
        }
    }

    /**
     * System back follows the same steps as exit, with super.onBackPressed finishing the activity.
     */
    @Override
    public void onBackPressed() {
        hideGenderPanel();
        if (photoDialog.isVisible()) {
            photoDialog.dismissAllowingStateLoss();
        } else {
            UserInfoActivity.this.setResult(resultCode);
            super.onBackPressed();
        }
    }

}
