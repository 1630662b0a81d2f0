/*
 * Lets the user edit one text value and either hands it back to the caller or sends it to the
 * server. The mode is chosen from the launching Intent's extras: a plain value returned as is
 * (IS_OTHER), a remark on a collection item (COLLECTION_DETAIL_ID), a reason for refusing a group
 * application (APPLY_GROUP_REFUSE_INFO), or a profile field named by edit_field_name. initData
 * stores the extras in fields, and those fields later decide which submit method the save button
 * and the exit prompt run. Profile edits pass validateInput and are then posted by submitUserInfo
 * or submitSingleField, and every successful path finishes the activity.
 */
package com.neusoft.snap.activities.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.androidlib.utils.RegexPatterns;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.utils.DensityUtils;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImHttpClient;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.reponse.ApplyGroupResponse;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.yxy.response.UserInfoResp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class EditInfoActivity extends NmafFragmentActivity {

    private SnapTitleBar titleBar;

    private EditText editText;
    private TextView label;
    private Button clearButton;
    private TextView countView;
    private TextView tipView;

    /**
     * Key of the profile field being edited; null when the extra is absent. It also picks the
     * multi-line layout after the mode branches and is echoed back in result Intents.
     */
    private String fieldName;
    /**
     * Starting text; confirmExit compares the current text with it to decide whether to ask before
     * leaving, and initData uses its length for the first remaining-count text.
     */
    private String fieldValue = "";
    /**
     * A non-empty value selects the collection-remark submit in both save handlers, after the
     * IS_OTHER check.
     */
    private String collectionDetailId;
    private boolean isOther;
    /**
     * 群申请ID
     **/
    private String applyId;
    /**
     * Stays non-null after applyId is cleared for an already handled application, which keeps the
     * save handlers from falling through to submitEdit.
     */
    private ApplyGroupResponse applyGroupResponse;

    /**
     * Maps field keys to title text. It is filled only in profile mode, just before the lookup.
     */
    private HashMap<String, String> fieldTitles = new HashMap<String, String>();

    /**
     * IS_OTHER is put even when isOther is false, so initData takes its first branch for every
     * launch made through this method.
     */
    public static void start(Activity activity, boolean isOther, String fieldName, String fieldValue, int requestCode) {
        Intent intent = new Intent(activity, EditInfoActivity.class);
        intent.putExtra("IS_OTHER", isOther);
        intent.putExtra("edit_field_name", fieldName);
        intent.putExtra("edit_field_value", fieldValue);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run before bindListeners and initData because both use the view fields;
        // listeners attach before initData, so its setText calls already fire the TextWatcher.
        setContentView(R.layout.activity_edit_info);
        findViews();
        bindListeners();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent.hasExtra("edit_field_name")) {
            fieldName = intent.getStringExtra("edit_field_name");
        }

        if (intent.hasExtra("edit_field_value")) {
            fieldValue = intent.getStringExtra("edit_field_value");
        }
        // IS_OTHER is checked first, so when it is present the collection, application and profile
        // branches are not entered even if their extras are also present.
        if (intent.hasExtra("IS_OTHER")) {
            isOther = intent.getBooleanExtra("IS_OTHER", false);
            if (isOther) {
                titleBar.setRightLayoutText("保存");
                titleBar.setTitle("意见反馈");
                editText.setText(fieldValue);
            }
        } else if (intent.hasExtra("COLLECTION_DETAIL_ID")) {
            // The remark replaces fieldValue, so confirmExit compares against the remark and not
            // against edit_field_value.
            titleBar.getTitleView().setText("编辑备注");
            collectionDetailId = intent.getStringExtra("COLLECTION_DETAIL_ID");
            fieldValue = intent.getStringExtra("COLLECTION_DETAIL_REMARK");
            editText.setText(fieldValue);
        } else if (intent.hasExtra("APPLY_GROUP_REFUSE_INFO")) {
            // The send button text is set before the response is checked and is cleared again
            // below for an application that was already handled.
            titleBar.setRightLayoutText("发送");
            label.setVisibility(View.VISIBLE);
            applyGroupResponse = (ApplyGroupResponse) intent
                    .getSerializableExtra("APPLY_GROUP_REFUSE_INFO");
            if (applyGroupResponse != null) {
                applyId = applyGroupResponse.applyId;
                titleBar.setTitle("拒绝申请");
                editText.setSingleLine(false);
                // setFilters replaces the whole filter array, so this 20-character limit is the
                // only filter on the field in this mode.
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                clearButton.setVisibility(View.GONE);
                // For status "2" or "5" the screen becomes read-only: the text is disabled and
                // preset, the right button text is removed, and clearing applyId makes both save
                // handlers do nothing. "2" is also the status submitRefuseReason writes on
                // success.
                if (TextUtils.equals(applyGroupResponse.status, "2")
                        || TextUtils.equals(applyGroupResponse.status, "5")) {
                    this.applyId = "";
                    editText.setEnabled(false);
                    fieldValue = applyGroupResponse.rejectMessage;
                    editText.setText(fieldValue);
                    titleBar.setRightLayoutText("");
                }
            }
        } else {
            // Profile mode: the title comes from fieldTitles, and an unknown or empty key falls
            // back to a generic title.
            fillFieldTitles();
            if (!TextUtils.isEmpty(fieldName) && fieldTitles.containsKey(fieldName)) {
                titleBar.getTitleView().setText(fieldTitles.get(fieldName));
            } else {
                titleBar.getTitleView().setText("修改");
            }

            editText.setText(fieldValue);

            // 电话号码类型
            if (TextUtils.equals(fieldName, "mobilephone")
                    || TextUtils.equals(fieldName, "telephone")
                    || TextUtils.equals(fieldName, "fax")) {
                // Number-only keyboard with a 25-character cap. The length branch below never
                // replaces this filter because its keys are different.
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(25) });
            }

            if (TextUtils.equals(fieldName, "name")) {
                // The tip text changes only for name and the four 40-character fields; other keys
                // keep whatever the layout shows.
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
                tipView.setText("最多支持20个字");
            } else if (TextUtils.equals(fieldName, "email")
                    || TextUtils.equals(fieldName, "company")
                    || TextUtils.equals(fieldName, "unit")
                    || TextUtils.equals(fieldName, "position")) {
                editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(40) });
                tipView.setText("最多支持40个字");
            }

        }

        // 单行转多行文本
        if (TextUtils.equals(fieldName, "introduce")
                || TextUtils.equals(fieldName, "workPlace")
                || TextUtils.equals(fieldName, "userinfo")) {
            // This block sits outside the mode branches, so it runs for these three keys in any
            // mode, including IS_OTHER launches that pass one of them.
            editText.setSingleLine(false);
            // 200 dp is converted to pixels for the current screen density before it is set as the
            // field height.
            int height = DensityUtils.dip2px(getActivity(), 200.0F);
            editText.setHeight(height);
            clearButton.setVisibility(View.GONE);
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(120) });
            countView.setVisibility(View.VISIBLE);

            // Remaining count as the TextWatcher computes it; for example, a starting value of 30
            // characters shows 120 − 30 = 90.
            int length = 120 - fieldValue.length();
            String text = "还可输入 " + length + " 个字";
            countView.setText(text);
        }

    }

    /**
     * Titles for the profile keys. A key missing here, even one submitEdit accepts, gets the
     * generic title.
     */
    private void fillFieldTitles() {
        fieldTitles.put("name", "用户名");
        fieldTitles.put("mobilephone", "手机号");
        fieldTitles.put("introduce", "个人签名");
        fieldTitles.put("telephone", "工作电话");
        fieldTitles.put("email", "电子邮件");
        fieldTitles.put("gender", "性别");
        fieldTitles.put("workPlace", "工作地点");
        fieldTitles.put("fax", "传真");
        fieldTitles.put("company", "公司");
        fieldTitles.put("userinfo", "个人简介");
        fieldTitles.put("unit", "单位");
        fieldTitles.put("position", "职务");
    }

    private void bindListeners() {

        titleBar.getLeftLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });

        // The dispatch order is IS_OTHER, then collection remark, then refusal, then a profile
        // edit. A profile edit runs only when no application object was passed, so a read-only
        // application screen does nothing here.
        titleBar.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isOther) {
                    Intent data = new Intent();
                    data.putExtra("edit_field_value", editText.getText().toString());
                    setResult(Activity.RESULT_OK, data);
                    EditInfoActivity.this.finish();
                } else if (!TextUtils.isEmpty(collectionDetailId)) {
                    submitCollectionRemark();
                } else if (!TextUtils.isEmpty(applyId)) {
                    submitRefuseReason();
                } else if (applyGroupResponse == null) {
                    submitEdit();
                }
            }
        });

        // The count is recomputed from the current length on every change. For example, 5
        // characters gives 120 − 5 = 115. It updates in every mode, but countView is made visible
        // only for the multi-line fields.
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = 120 - s.length();
                String text = "还可输入 " + length + " 个字";
                countView.setText(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

    }

    /**
     * 确定退出
     */
    private void confirmExit() {
        // TextUtils.equals compares by characters, so an Editable whose text equals fieldValue
        // counts as unchanged and the screen closes without a prompt.
        CharSequence newValue = editText.getText();
        if (!TextUtils.equals(fieldValue, newValue)) {
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle("保存");
            dialog.setContent("确定保存修改?");
            dialog.setCancelText("取消");
            dialog.setConfirmText("确定");
            // Confirm runs the same dispatch as the save button, so a failed submit leaves the
            // screen open. Cancel discards the edit and finishes without setting a result.
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isOther) {
                        Intent data = new Intent();
                        data.putExtra("edit_field_value", editText.getText().toString());
                        setResult(Activity.RESULT_OK, data);
                        EditInfoActivity.this.finish();
                    } else if (!TextUtils.isEmpty(collectionDetailId)) {
                        submitCollectionRemark();
                    } else if (!TextUtils.isEmpty(applyId)) {
                        submitRefuseReason();
                    } else if (applyGroupResponse == null) {
                        submitEdit();
                    }
                }
            });
            dialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditInfoActivity.this.finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * The view IDs come from activity_edit_info, which onCreate inflates first.
     */
    private void findViews() {
        titleBar = findViewById(R.id.edit_info_title_bar);
        editText = findViewById(R.id.edit_info_et);
        label = findViewById(R.id.edit_info_lable);
        clearButton = findViewById(R.id.edit_info_clear);
        countView = findViewById(R.id.edit_info_text_count);
        tipView = findViewById(R.id.edit_info_tip);
    }

    /**
     * The network check comes first and nothing is sent while offline. Only name rejects empty
     * input. Other fields skip validation when empty and are submitted as an empty string.
     */
    private void submitEdit() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(this, getResources().getString(
                    R.string.network_error));
        } else {
            String editValue = editText.getText().toString();

            if (TextUtils.equals(fieldName, "name")) {
                if (TextUtils.isEmpty(editValue)) {
                    ToastUtils.show(this, "请输入内容");
                    return;
                }
            }

            if (!TextUtils.isEmpty(editValue)) {
                boolean validate = validateInput(editValue);
                if (!validate) {
                    return;
                }
            }

            // These six keys go to the user-info endpoint with their own parameter names. Any
            // other key, for example name, fax, company or introduce, goes through
            // submitSingleField.
            if (TextUtils.equals(fieldName, "mobilephone")
                    || TextUtils.equals(fieldName, "telephone")
                    || TextUtils.equals(fieldName, "email")
                    || TextUtils.equals(fieldName, "unit")
                    || TextUtils.equals(fieldName, "position")
                    || TextUtils.equals(fieldName, "userinfo")) {
                submitUserInfo(fieldName, editValue);
            } else {
                submitSingleField(editValue);
            }

        }
    }

    /**
     * Posts fieldName and the new value to the profile update URL. A response code of "0" returns
     * both to the caller with RESULT_OK. Any other code, or a missing code, shows the edit-failed
     * toast and keeps the screen open. The loading indicator shown in onStart is hidden in both
     * callbacks.
     */
    private void submitSingleField(final String fieldValueEditing){
        RequestParams params = new RequestParams();
        params.put("fieldName", fieldName);
        params.put("fieldValue", fieldValueEditing);
        ImHttpClient.getInstance().post(ApiUrls.getUserProfileUpdateUrl(), params,
                new HttpResponseHandler() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        hideLoading();
                        try {
                            String code = response.getString("code");
                            if (TextUtils.equals("0", code)) {
                                Intent data = new Intent();
                                data.putExtra("edit_field_value", fieldValueEditing);
                                data.putExtra("edit_field_name", fieldName);
                                setResult(Activity.RESULT_OK, data);
                                EditInfoActivity.this.finish();
                            } else {
                                ToastUtils.show(EditInfoActivity.this, getString(R.string.edit_failed));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.show(EditInfoActivity.this, getString(R.string.edit_failed));
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        hideLoading();
                        ToastUtils.show(EditInfoActivity.this, getResources()
                                .getString(R.string.network_error));
                    }
                });
    }

    /**
     * Only name, email, mobilephone, telephone and fax are checked; any other key returns true.
     * Each failure shows its own toast before returning false, so callers just stop.
     */
    private boolean validateInput(String editValue) {
        if (TextUtils.equals(fieldName, "name")) {
            // The whole string must consist of characters from U+4E00–U+9FA5 (CJK ideographs),
            // U+FE30–U+FFA0, or the ASCII class in the last group. The * would also accept an
            // empty name, but submitEdit rejects that earlier.
            Pattern pattern = Pattern.compile("^([\\u4E00-\\u9FA5]|[\\uFE30-\\uFFA0]|[a-zA-Z0-9-_.])*$");
            Matcher matcher = pattern.matcher(editValue);
            if (!matcher.matches()) {
                ToastUtils.show(this, "只允许输入汉字、字母、数字、“_”“-”“.”符号");
                return false;
            }
        } else if (TextUtils.equals(fieldName, "email")) {
            Pattern pattern = RegexPatterns.EMAIL;
            Matcher matcher = pattern.matcher(editValue);
            if (!matcher.matches()) {
                ToastUtils.show(this, "邮件格式不正确");
                return false;
            }
        }
        else if (TextUtils.equals(fieldName, "mobilephone")) {
            // Requires exactly 11 digits: a 1, then 3, 5, 7 or 8, then nine more. For example,
            // "13812345678" passes and "12812345678" fails.
            if (!editValue.matches("[1][3578]\\d{9}")) {
                ToastUtils.show(this, "手机号码格式不正确");
                return false;
            }
        }
        else if (TextUtils.equals(fieldName, "telephone")
                || TextUtils.equals(fieldName, "fax")) {
            // Accepts 1 to 20 digits, parentheses or hyphens. The input filter allows 25
            // characters, but 21 or more fail here.
            if (!editValue.matches("^[0-9()-]{1,20}$")) {
                ToastUtils.show(this, "号码格式不正确");
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the item ID and the remark text. The server's msg is shown as a toast whatever the
     * code is. On code "0" an EditCollectRemark event is broadcast and the remark is returned with
     * RESULT_OK. A missing msg or code is only logged, and the loading indicator has already been
     * hidden.
     */
    private void submitCollectionRemark() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(this, getResources().getString(
                    R.string.network_error));
        } else {
            final String remark = editText.getText().toString();
            // 修改收藏备注命令
            RequestParams params = new RequestParams();
            params.put("id", collectionDetailId);
            params.put("remarks", remark);
            HttpUtils.post(ApiUrls.getCollectionRemarkUrl(), params,
                    new HttpResponseHandler() {
                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            hideLoading();
                            try {
                                ToastUtils.show(EditInfoActivity.this, response.getString("msg"));
                                String code = response.getString("code");
                                if (TextUtils.equals("0", code)) {
                                    Intent data = new Intent();
                                    data.putExtra("COLLECTION_DETAIL_REMARK", remark);
                                    UIEvent uiEvent = new UIEvent();
                                    uiEvent.setType(UIEventType.EditCollectRemark);
                                    UIEventManager.getInstance().broadcast(uiEvent);
                                    setResult(Activity.RESULT_OK, data);
                                    EditInfoActivity.this.finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            hideLoading();
                            ToastUtils.show(EditInfoActivity.this, getResources()
                                    .getString(R.string.network_error));
                        }
                    });
        }
    }

    /**
     * Posts the application ID with status "2" and the typed message. On code "0" it updates the
     * application object it was given, attaches that object to a RefreshGroupApplyList event and
     * finishes without setting a result. onFailure only hides the loading indicator and shows no
     * toast.
     */
    private void submitRefuseReason() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(this, getResources().getString(
                    R.string.network_error));
        } else {
            RequestParams params = new RequestParams();
            params.put("applyId", applyId);
            params.put("status", "2");
            params.put("message", editText.getText());
            HttpUtils.post(ApiUrls.getGroupApplyUpdateUrl(), params,
                    new HttpResponseHandler() {
                        @Override
                        public void onStart() {
                            showLoading();
                        }

                        @Override
                        public void onSuccess(JSONObject response) {
                            hideLoading();
                            try {
                                ToastUtils.show(EditInfoActivity.this, response.getString("msg"));
                                String code = response.getString("code");
                                if (TextUtils.equals("0", code)) {
                                    // 刷新申请列表
                                    UIEvent uiEvent = new UIEvent();
                                    uiEvent.setType(UIEventType.RefreshGroupApplyList);
                                    // The same object is mutated before the broadcast, so event
                                    // receivers see the new status and reject message.
                                    applyGroupResponse.status = "2";
                                    applyGroupResponse.rejectMessage = editText.getText()
                                            .toString();
                                    uiEvent.putData("ApplyGroupResponse",
                                            applyGroupResponse);
                                    UIEventManager.getInstance().broadcast(uiEvent);
                                    EditInfoActivity.this.finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * No network check or loading indicator here; submitEdit has already checked the network. The
     * parameter shadows the field, so the result Intent reads this.fieldName explicitly;
     * submitEdit passes the same value.
     */
    private void submitUserInfo(String fieldName, final String value) {
        String userId = ProfileManager.getInstance().getCurrentUser().getUserId();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        try {
            if (TextUtils.equals("mobilephone", fieldName)) {
                params.put("mobilePhone", value);
            } else if (TextUtils.equals("telephone", fieldName)) {
                params.put("telePhone", value);
            } else if (TextUtils.equals("email", fieldName)) {
                params.put("email", value);
            } else if (TextUtils.equals("unit", fieldName)) {
                // Work unit, position and introduction are URL-encoded as UTF-8 before they are
                // put in the parameters, while phone numbers and email go in raw. An encoding
                // error is only logged, and the request is still sent.
                params.put("workUnit", URLEncoder.encode(value, "utf-8"));
            } else if (TextUtils.equals("position", fieldName)) {
                params.put("unitPosition", URLEncoder.encode(value, "utf-8"));
            } else if (TextUtils.equals("userinfo", fieldName)) {
                params.put("introduction", URLEncoder.encode(value, "utf-8"));
            }

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        HttpUtils.request(ApiUrls.getUpdateUserInfoUrl(), params,
                new HttpResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject response) {

                        // Success needs the parsed response to have status "200". If parsing
                        // returns null, nothing is shown and the screen stays open.
                        UserInfoResp resp = JsonUtils.fromJson(response.toString(),
                                UserInfoResp.class);
                        if (resp != null) {
                            if (TextUtils.equals(resp.getStatus(), "200")) {
                                ToastUtils.show(EditInfoActivity.this, getString(R.string.edit_suc));
                                Intent data = new Intent();
                                data.putExtra("edit_field_value", value);
                                data.putExtra("edit_field_name", EditInfoActivity.this.fieldName);
                                setResult(Activity.RESULT_OK, data);
                                EditInfoActivity.this.finish();
                            } else {
                                ToastUtils.show(EditInfoActivity.this, getString(R.string.edit_failed));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        ToastUtils.show(EditInfoActivity.this, getString(R.string.edit_failed));
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same unsaved-change prompt as the left title-bar button.
        confirmExit();
    }
}
