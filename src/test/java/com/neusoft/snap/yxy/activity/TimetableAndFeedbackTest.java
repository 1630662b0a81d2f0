/*
 * Tests the class timetable and the course feedback form against the ApiServer. Course ids are r1_
 * followed by a week-start date in yyyyMMdd, which mondayId computes with the app's DateUtils so
 * the expected ids follow today's date. timetable covers a week of a class, a tutor card, the next
 * week, a year-month pick, and day switching after the server is stopped. courseFeedback fills the
 * form one field at a time through confirmSubmit, pickScore and writeFeedback, checking the prompt
 * after each submit, and then reopens the saved course.
 */
package com.neusoft.snap.yxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.account.EditInfoActivity;
import com.neusoft.snap.utils.DateUtils;
import com.neusoft.snap.views.wheelview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class TimetableAndFeedbackTest {
    private static final String CLASS_ID = "c44a020161";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
    }

    @After
    public void tearDown() {
        ApiTestHelper.stop(server);
    }

    /**
     * Adds whole weeks to today, takes DateUtils' week start and formats it. With 1 this gives the
     * date that the next week's course ids carry.
     */
    private static String mondayId(int weeksFromNow) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.WEEK_OF_YEAR, weeksFromNow);
        return DateUtils.formatDate(DateUtils.getWeekStart(calendar), "yyyyMMdd");
    }

    /**
     * Reads a TextView inside a row that must already be bound, so callers idle first.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The week of a class; next week; the year-month dialog; a course opens its feedback; the day radios filter with no request. */
    @Test
    public void timetable() throws Exception {
        final ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class,
                new Intent().putExtra("CLASS_ID", CLASS_ID)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.schedule_recycler);
        // Clicking the first day tab is expected to list two courses and to label the tab with the
        // first weekday.
        activity.findViewById(R.id.schedule_week_zero).performClick();
        ApiTestHelper.await(() -> list.getAdapter().getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("周一", ((TextView) activity.findViewById(R.id.schedule_week_zero)).getText().toString());
        assertEquals("8:30-10:00", text(list, 0, R.id.item_schedule_time));
        assertEquals("14:00", text(list, 1, R.id.item_schedule_time));
        assertEquals("张明", text(list, 0, R.id.item_schedule_alumni));
        // the tutor link opens his card in the tutor layout: brief and the courses he teaches
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_schedule_alumni).performClick();
        // The card is built from the recorded intent, so it loads for the tutor who was tapped.
        final Activity card = Robolectric.buildActivity(ContactDetailInfoActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        ApiTestHelper.await(() -> "编剧导师".equals(((TextView) card.findViewById(R.id.contact_detail_brief_tv)).getText().toString()));
        ViewGroup courses = (ViewGroup) card.findViewById(R.id.contact_detail_cpurse_info);
        assertEquals(View.VISIBLE, courses.getVisibility());
        assertEquals("编剧2016级1班:剧作基础", ((TextView) courses.getChildAt(1).findViewById(R.id.item_course_info)).getText().toString());

        // Next week loads asynchronously. Each retry clicks row 0 and pops the started intent,
        // until the course id carries next week's date instead of a stale row's.
        activity.findViewById(R.id.schedule_next_week).performClick();
        ApiTestHelper.await(() -> {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_schedule_name).performClick();
            Intent course = shadowOf(activity).getNextStartedActivity();
            return CourseActivity.class.getName().equals(course.getComponent().getClassName())
                    && ("r1_" + mondayId(1)).equals(course.getStringExtra("COURSE_ID"));
        });

        // The picker is a DialogFragment, so idling adds it and creates its dialog before the
        // wheels are set.
        activity.findViewById(R.id.schedule_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dateDialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("date_choose_dialog")).getDialog();
        ((WheelView) dateDialog.findViewById(R.id.date_year_wheel_view)).setCurrentItem(1);
        ((WheelView) dateDialog.findViewById(R.id.date_month_wheel_view)).setCurrentItem(3);
        // Year index 1 and month index 3 confirm to the label checked next, so month index 3 shows
        // as the fourth month.
        dateDialog.findViewById(R.id.date_btn).performClick();
        assertEquals("2016年4月", ((TextView) activity.findViewById(R.id.schedule_date)).getText().toString());
        // Retries in the same way until the first course's id starts with the picked year.
        ApiTestHelper.await(() -> {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_schedule_name).performClick();
            return shadowOf(activity).getNextStartedActivity().getStringExtra("COURSE_ID").startsWith("r1_2016");
        });

        // With the server stopped, day switching can only filter the week already loaded. The
        // final assertion expects no toast at all.
        ApiTestHelper.stop(server);
        // The third day shows one course and the second day none. The second switch is checked
        // with no idle, so the filtering happens synchronously.
        activity.findViewById(R.id.schedule_week_two).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("影视编剧", text(list, 0, R.id.item_schedule_name));
        activity.findViewById(R.id.schedule_week_one).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull("switching days sends no request", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the title bar's right area, confirms the latest dialog, and idles so that a prompt
     * toast or the submit reply is processed.
     */
    private static void confirmSubmit(CourseActivity activity) {
        ((SnapTitleBar) activity.findViewById(R.id.course_title_bar)).getRightLayout().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.confirm_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the score wheel for the given row, scrolls it only when scrollTo is not null,
     * confirms, and idles so the value reaches the row.
     */
    private static void pickScore(CourseActivity activity, int row, Integer scrollTo) {
        activity.findViewById(row).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog wheelDialog = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("course_choose_dialog")).getDialog();
        if (scrollTo != null) {
            ((WheelView) wheelDialog.findViewById(R.id.course_wheel_view)).setCurrentItem(scrollTo);
        }
        wheelDialog.findViewById(R.id.course_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tap must start EditInfoActivity for a result with the expected request code. The result
     * fed back carries the text in edit_field_value, as the editor returns it.
     */
    private static void writeFeedback(CourseActivity activity, int row, int requestCode, String text) {
        activity.findViewById(row).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditInfoActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(requestCode, edit.requestCode);
        shadowOf(activity).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("edit_field_value", text));
    }

    /** Scores through the wheel, texts through the field editor, the "please fill" prompts, submit, then the locked page. */
    @Test
    public void courseFeedback() throws Exception {
        // Opens the course for the current week's start date. The same intent reopens it after
        // submitting.
        final Intent open = new Intent().putExtra("COURSE_ID", "r1_" + mondayId(0));
        final CourseActivity activity = Robolectric.buildActivity(CourseActivity.class, open).setup().get();
        ApiTestHelper.await(() -> "剧作基础".equals(((TextView) activity.findViewById(R.id.course_name)).getText().toString()));
        assertEquals("张明,张敏", ((TextView) activity.findViewById(R.id.course_tutor)).getText().toString());

        // Each incomplete submit shows the prompt for the first missing field, in this order:
        // course score, course feedback, tutor score, tutor feedback.
        confirmSubmit(activity);
        assertEquals("请选择课程评分", ShadowToast.getTextOfLatestToast());
        pickScore(activity, R.id.course_score_layout, 8);
        confirmSubmit(activity);
        assertEquals("请填写课程意见反馈", ShadowToast.getTextOfLatestToast());
        // The ampersand checks that the text comes back unchanged after the submit and the reload.
        writeFeedback(activity, R.id.course_score_feedback_layout, 0x65, "结构清楚 & 实用");
        confirmSubmit(activity);
        assertEquals("请选择导师评分", ShadowToast.getTextOfLatestToast());
        pickScore(activity, R.id.course_tutor_score_layout, null);
        assertEquals("a new wheel starts at 0", "0", ((TextView) activity.findViewById(R.id.course_tutor_score)).getText().toString());
        // The course score is still 8 after the tutor wheel is used, so each row keeps its own
        // value.
        assertEquals("8", ((TextView) activity.findViewById(R.id.course_score)).getText().toString());
        confirmSubmit(activity);
        assertEquals("请填写导师反馈", ShadowToast.getTextOfLatestToast());
        writeFeedback(activity, R.id.course_tutor_score_feedback_layout, 0x66, "耐心");

        // A complete form finishes the activity once the reply arrives and shows the success
        // toast.
        confirmSubmit(activity);
        ApiTestHelper.await(activity::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // Reopening shows the saved answers. The score row then refuses to change, with a toast
        // and no wheel dialog added.
        final CourseActivity again = Robolectric.buildActivity(CourseActivity.class, open).setup().get();
        final TextView feedback = (TextView) again.findViewById(R.id.course_score_feedback);
        ApiTestHelper.await(() -> "结构清楚 & 实用".equals(feedback.getText().toString()));
        assertEquals("8", ((TextView) again.findViewById(R.id.course_score)).getText().toString());
        again.findViewById(R.id.course_score_layout).performClick();
        assertEquals("已提交过评价", ShadowToast.getTextOfLatestToast());
        assertTrue(again.getSupportFragmentManager().findFragmentByTag("course_choose_dialog") == null);
    }
}
