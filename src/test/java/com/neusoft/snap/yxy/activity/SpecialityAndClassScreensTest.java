package com.neusoft.snap.yxy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.artnchina.yanxiu.R;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.activities.group.team.TeamGroupMemActivity;
import com.neusoft.snap.yxy.Pulls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.ApiServer;
import stubs.ApiTestHelper;

@RunWith(RobolectricTestRunner.class)
public class SpecialityAndClassScreensTest {
    private static final String SCREENWRITING = "44a0163f-5a1e-4c1b-9f0e-2b7d3c9a1e01";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = ApiTestHelper.start();
    }

    @After
    public void tearDown() {
        ApiTestHelper.stop(server);
    }

    /** Tutor specialities → members of one, paged by load-more until the last page → contact card. */
    @Test
    public void specialityMembers() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), TutorAndSchoolFellowTablesActivity.class)
                .putExtra("is_teacher", true);
        TutorAndSchoolFellowTablesActivity tables = Robolectric
                .buildActivity(TutorAndSchoolFellowTablesActivity.class, launch).setup().get();
        final ListView specialities = (ListView) tables.findViewById(R.id.tutor_tables_listView);
        ApiTestHelper.await(() -> specialities.getCount() == 6);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未定义", ((TextView) specialities.getChildAt(5).findViewById(R.id.tutor_table_name)).getText());
        specialities.performItemClick(specialities.getChildAt(0), 0, 0);
        Intent open = shadowOf(tables).getNextStartedActivity();
        assertEquals(SCREENWRITING, open.getStringExtra("dict_code"));

        MemListActivity members = Robolectric.buildActivity(MemListActivity.class, open).setup().get();
        final RecyclerView list = (RecyclerView) members.findViewById(R.id.teacher_list_recycler);
        ApiTestHelper.await(() -> list.getAdapter().getItemCount() == 10);
        for (int i = 0; i < 2; i++) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            Pulls.pullUp(members.findViewById(R.id.teacher_list_ptr_layout));
            ApiTestHelper.await(() -> list.getTop() == 0);
        }
        assertEquals(15, list.getAdapter().getItemCount());
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent card = shadowOf(members).getNextStartedActivity();
        assertEquals(ContactDetailInfoActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("t01", card.getStringExtra("userId"));
    }

    /** Flag "0" lists sub-specialities that go one level down; flag "1" lists the classes that have a name. */
    @Test
    public void classDrillDown() throws Exception {
        ActivityController<ClassListActivity> root = Robolectric.buildActivity(ClassListActivity.class,
                new Intent().putExtra("TITLE", "全部专业").putExtra("DICT_CODE", "yxy_class_root")).setup();
        Intent next = tapFirstRow(root.get(), 3);
        assertEquals(SCREENWRITING, next.getStringExtra("DICT_CODE"));
        assertEquals("编剧", next.getStringExtra("TITLE"));
        ActivityController<ClassListActivity> years = Robolectric.buildActivity(ClassListActivity.class, next).setup();
        next = tapFirstRow(years.get(), 2);
        assertEquals("44a0163f-2015", next.getStringExtra("DICT_CODE"));

        ClassListActivity classes = Robolectric.buildActivity(ClassListActivity.class,
                new Intent().putExtra("TITLE", "编剧2016级").putExtra("DICT_CODE", "44a0163f-2016")).setup().get();
        Intent members = tapFirstRow(classes, 2);
        assertEquals(TeamGroupMemActivity.class.getName(), members.getComponent().getClassName());
        assertEquals("c44a020161", members.getStringExtra("TEAM_TEAM_ID"));
    }

    private static Intent tapFirstRow(ClassListActivity activity, final int rows) throws Exception {
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.class_list_recycler);
        ApiTestHelper.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        View tapped = row.itemView.findViewById(R.id.tutor_table_name);
        (tapped != null ? tapped : row.itemView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next != null);
        return next;
    }
}
