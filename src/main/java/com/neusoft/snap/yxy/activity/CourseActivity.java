/*
 * Shows one course's details and lets the current user give a score and written feedback for the
 * course and for its teachers, then submit them. onCreate runs findViews, bindListeners and
 * loadData in that order, and loadData fetches the course by the id in the launch intent. The load
 * response fills every field and sets `scored`, which from then on turns each edit click and the
 * submit button into a toast. Both scores come from one shared CourseWheelDialog, and both
 * feedback texts come back from EditInfoActivity through onActivityResult. Submitting passes
 * through a confirm dialog, a network check and validateInput, and a "200" reply closes the page.
 */
package com.neusoft.snap.yxy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ProfileManager;
import com.neusoft.nmaf.im.config.ApiUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.network.http.HttpResponseHandler;
import com.neusoft.snap.activities.account.EditInfoActivity;
import com.neusoft.snap.utils.HttpUtils;
import com.neusoft.snap.utils.ToastUtils;
import com.neusoft.snap.utils.NetworkUtils;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.yxy.CourseWheelDialog;
import com.neusoft.snap.yxy.response.CourseModel;
import com.neusoft.snap.yxy.response.CourseResp;
import com.neusoft.snap.yxy.response.CourseSubmitResp;
import com.neusoft.snap.yxy.response.TeacherModel;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * 课程反馈
 */
public class CourseActivity extends NmafFragmentActivity implements View.OnClickListener {

    private SnapTitleBar titleBar;
    private TextView courseNameView;
    private TextView introduceView;
    private TextView tutorView;
    private LinearLayout scoreLayout;
    private TextView scoreView;
    private LinearLayout scoreFeedbackLayout;
    private TextView scoreFeedbackView;
    private LinearLayout tutorScoreLayout;
    private TextView tutorScoreView;
    private LinearLayout tutorScoreFeedbackLayout;
    private TextView tutorScoreFeedbackView;
    /**
     * Read from the "COURSE_ID" extra in loadData and reused by submitFeedback, so the submit
     * posts the same id the page was loaded with.
     */
    private String courseId;
    /**
     * A single dialog serves both score rows: onClick calls setChecked(true) or setChecked(false)
     * before showing it, and that flag comes back as isCourse in onSelect to pick which view gets
     * the score.
     */
    private CourseWheelDialog chooseDialog;
    /**
     * True only after a successful load whose scoreFlag is "1". Until the response arrives it is
     * false, so rows and the submit button still respond.
     */
    private boolean scored;

    /**
     * 课程页面启动入口
     *
     * @param activity 启动该页面的activity
     */
    public static void start(Activity activity, String courseId) {
        Intent intent = new Intent(activity, CourseActivity.class);
        // The key must match the one loadData reads, or courseId ends up null.
        intent.putExtra("COURSE_ID", courseId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        // findViews must come first, because bindListeners attaches listeners to the views and to
        // chooseDialog, which are all created there.
        findViews();
        bindListeners();
        loadData();
    }

    private void loadData() {
        courseId = getIntent().getStringExtra("COURSE_ID");
        // When offline, nothing is requested and there is no retry, so the fields stay empty and
        // `scored` stays false.
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.show(this, getString(R.string.network_error));
        } else {
            loadCourse(courseId);
        }
    }

    private void bindListeners() {
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right title action is the submit entry. It is refused once the loaded course reports
        // it was already scored.
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scored) {
                    ToastUtils.show(CourseActivity.this, "已提交过评价");
                } else {
                    showSubmitDialog();
                }
            }
        });
        scoreLayout.setOnClickListener(this);
        scoreFeedbackLayout.setOnClickListener(this);
        tutorScoreLayout.setOnClickListener(this);
        tutorScoreFeedbackLayout.setOnClickListener(this);
        // The score is stored only as view text. validateInput later checks that text for
        // emptiness, and submitFeedback sends it unchanged as the grade.
        chooseDialog.setListener(new CourseWheelDialog.OnSelectListener() {
            @Override
            public void onSelect(boolean isCourse, int score) {
                if (isCourse) {
                    scoreView.setText(String.valueOf(score));
                } else {
                    tutorScoreView.setText(String.valueOf(score));
                }
            }
        });
    }

    private void showSubmitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("提交反馈");
        dialog.setMessage("确定提交?");
        dialog.setCancelText("取消");
        dialog.setConfirmText("确定");
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network is checked before validation, so an offline tap toasts the network
                // error even when fields are empty; in either failing case nothing is sent.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(CourseActivity.this, getString(R.string.network_error));
                } else {
                    if (validateInput()) {
                        submitFeedback();
                    }
                }
            }
        });
        // Cancel finishes the whole page, not just the dialog, so any unsent input is discarded.
        dialog.setOnCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.show();
    }

    private void findViews() {
        titleBar = findViewById(R.id.course_title_bar);
        courseNameView = findViewById(R.id.course_name);
        introduceView = findViewById(R.id.course_introduce);
        tutorView = findViewById(R.id.course_tutor);
        scoreLayout = findViewById(R.id.course_score_layout);
        scoreView = findViewById(R.id.course_score);
        scoreFeedbackLayout = findViewById(R.id.course_score_feedback_layout);
        scoreFeedbackView = findViewById(R.id.course_score_feedback);
        tutorScoreLayout = findViewById(R.id.course_tutor_score_layout);
        tutorScoreView = findViewById(R.id.course_tutor_score);
        tutorScoreFeedbackLayout = findViewById(R.id.course_tutor_score_feedback_layout);
        tutorScoreFeedbackView = findViewById(R.id.course_tutor_score_feedback);
        // Created here rather than in bindListeners, which needs the instance to attach its
        // OnSelectListener.
        chooseDialog = new CourseWheelDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled edit returns early, so `data` is only read on RESULT_OK and the existing
        // feedback text is kept.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String value = data.getStringExtra("edit_field_value");

        // These request codes are the ones onClick passes to EditInfoActivity.start, which routes
        // each result to its own feedback view; any other code is ignored.
        switch (requestCode) {
            case 0x65:
                scoreFeedbackView.setText(value);
                break;
            case 0x66:
                tutorScoreFeedbackView.setText(value);
                break;
            default:
                break;
        }
    }

    /**
     * The fields are checked in a fixed order and only the first empty one is toasted. For
     * example, with no course score and no tutor feedback, only the course-score message appears.
     * The method returns true only when all four are non-empty.
     */
    private boolean validateInput(){
        if(TextUtils.isEmpty(scoreView.getText())){
            ToastUtils.show(this, "请选择课程评分");
        } else if(TextUtils.isEmpty(scoreFeedbackView.getText())){
            ToastUtils.show(this, "请填写课程意见反馈");
        } else if(TextUtils.isEmpty(tutorScoreView.getText())) {
            ToastUtils.show(this, "请选择导师评分");
        } else if(TextUtils.isEmpty(tutorScoreFeedbackView.getText())) {
            ToastUtils.show(this, "请填写导师反馈");
        } else return true;
        return false;
    }

    private void submitFeedback() {
        try {
            RequestParams params = new RequestParams();
            // The current user's id is sent as "alumniId".
            params.put("alumniId", ProfileManager.getInstance().getCurrentUserId());
            params.put("courseId", courseId);
            params.put("courseGrade", scoreView.getText());
            // Both feedback texts are URL-encoded as UTF-8 here, before they go into the params,
            // while the grades are put in as plain view text.
            params.put("courseFeedback", URLEncoder.encode(scoreFeedbackView.getText().toString(), "utf-8"));
            params.put("teacherGrade", tutorScoreView.getText());
            params.put("teacherFeedback", URLEncoder.encode(tutorScoreFeedbackView.getText().toString(), "utf-8"));
            HttpUtils.request(ApiUrls.getGradeFeedbackUrl(), params, new HttpResponseHandler() {

                @Override
                public void onStart() {
                    showLoading();
                }

                @Override
                public void onSuccess(JSONObject response) {
                    hideLoading();
                    // The server's message is toasted for any parsed reply, but the page closes
                    // only on status "200". Otherwise it stays open with the input intact so the
                    // user can resubmit.
                    CourseSubmitResp resp = JsonUtils.fromJson(response.toString(), CourseSubmitResp.class);
                    if (resp != null) {
                        ToastUtils.show(CourseActivity.this, resp.getModel().getMessage());
                        if (TextUtils.equals(resp.getStatus(), "200")) {
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    hideLoading();
                    // The failure toast shows the `content` string handed to the handler rather
                    // than the fixed network-error text that loadCourse uses.
                    ToastUtils.show(CourseActivity.this, content);
                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void loadCourse(String id) {
        RequestParams params = new RequestParams();
        params.put("courseId", id);
        params.put("studentId", ProfileManager.getInstance().getCurrentUserId());
        HttpUtils.request(ApiUrls.getCourseInfoByIdUrl(), params, new HttpResponseHandler() {

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                hideLoading();
                CourseResp resp = JsonUtils.fromJson(response.toString(), CourseResp.class);
                // An unparsed or non-"200" reply leaves the page blank with no message.
                if (resp != null && TextUtils.equals(resp.getStatus(), "200")) {
                    CourseModel model = resp.getModel();
                    // Any scoreFlag other than "1", including null, leaves editing open.
                    scored = TextUtils.equals(model.getScoreFlag(), "1");
                    courseNameView.setText(model.getCourseName());
                    introduceView.setText(model.getCourseIntroduce());
                    tutorView.setText(joinTeacherNames(model.getTeacherInfo()));
                    // Grades and feedback already stored on the server are shown here. For an
                    // already-filled course, this prefill also lets validateInput pass without any
                    // new input.
                    scoreView.setText(model.getCourseGrade());
                    scoreFeedbackView.setText(model.getCourseFeedback());
                    tutorScoreView.setText(model.getTeacherGrade());
                    tutorScoreFeedbackView.setText(model.getTeacherFeedback());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                hideLoading();
                ToastUtils.show(CourseActivity.this, getString(R.string.network_error));
            }
        });
    }

    /**
     * Joins teacher names with commas. For example, [A, B] builds "A,B," and returns "A,B", while
     * a null or empty list returns "".
     */
    private String joinTeacherNames(List<TeacherModel> modelList) {
        StringBuilder builder = new StringBuilder();
        if (modelList != null && !modelList.isEmpty()) {
            for (TeacherModel model : modelList) {
                builder.append(model.getAlumniName()).append(",");
            }
        }
        String names = builder.toString();
        // If anything was appended, the string ends with a separator, and exactly one trailing
        // character is cut.
        if (names.contains(",")) {
            names = names.substring(0, names.length() - 1);
        }
        return names;
    }

    @Override
    public void onClick(View v) {
        // Once scored, every row click only shows the toast, so neither the score dialog nor the
        // editor can open.
        if (scored) {
            ToastUtils.show(this, "已提交过评价");
        } else {
            switch (v.getId()) {
                case R.id.course_score_layout:
                    chooseDialog.setChecked(true);
                    // Showing a fragment instance that is already added throws
                    // IllegalStateException, so a quick second tap is ignored while the dialog is
                    // up.
                    if (!chooseDialog.isAdded()) {
                        chooseDialog.show(getSupportFragmentManager(), "course_choose_dialog");
                    }
                    break;
                case R.id.course_score_feedback_layout:
                    // Opens the text editor prefilled with the current course feedback. The edited
                    // value returns through onActivityResult under the same request code.
                    EditInfoActivity.start(this, true, "introduce", scoreFeedbackView.getText().toString(), 0x65);
                    break;
                case R.id.course_tutor_score_layout:
                    chooseDialog.setChecked(false);
                    if (!chooseDialog.isAdded()) {
                        chooseDialog.show(getSupportFragmentManager(), "course_choose_dialog");
                    }
                    break;
                case R.id.course_tutor_score_feedback_layout:
                    // Works like the course feedback row, but uses its own request code so the
                    // result lands in the tutor feedback view.
                    EditInfoActivity.start(this, true, "introduce", tutorScoreFeedbackView.getText().toString(), 0x66);
                    break;
                default:
                    break;
            }
        }
    }
}
