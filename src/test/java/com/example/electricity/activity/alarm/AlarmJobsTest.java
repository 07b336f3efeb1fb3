/*
 * Exercises the alarm list reached from the home tab, for user and agent accounts. Helpers build a
 * row view from the ListView's adapter and read a text cell, the icon's resource id, or the order
 * of start times. reset taps a row's reset cell and submits a note through the CommomDialog it
 * opens. The tests cover paging by pull-to-refresh, the second tab, resetting and its effect on
 * the stub server and home counters, the agent's refused reset, late answers after a tab switch,
 * and failed loads.
 */
package com.example.electricity.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.electricity.AppTest;
import com.example.electricity.R;
import com.example.electricity.activity.LoginActivity;
import com.example.electricity.activity.MainActivity;
import com.example.electricity.util.CommomDialog;
import com.example.electricity.util.Utils;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class AlarmJobsTest extends AppTest {

    /** Taps Home's alarm button and opens the AlarmActivity it starts. */
    private AlarmActivity alarms(MainActivity main) {
        // The home page is found by the tag FragmentPagerAdapter gives page 0 of the vp_home
        // pager. Its alarm button starts AlarmActivity, which next then returns.
        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_home + ":0")
                .getView().findViewById(R.id.alarmbutton).performClick();
        return next(main, AlarmActivity.class);
    }

    private static ListAdapter rows(AlarmActivity alarm) {
        return ((ListView) alarm.findViewById(R.id.listView)).getAdapter();
    }

    private static String cell(AlarmActivity alarm, int position, int id) {
        return ((TextView) row(alarm, position).findViewById(id)).getText().toString();
    }

    private static int icon(AlarmActivity alarm, int position) {
        // getCreatedFromResId gives the drawable resource the icon was loaded from, so icons
        // compare directly with R.drawable ids.
        return shadowOf(((ImageView) row(alarm, position).findViewById(R.id.alarmimg)).getDrawable()).getCreatedFromResId();
    }

    private static View row(AlarmActivity alarm, int position) {
        // Builds a new row view with no recycled view passed in, so each read reflects the
        // adapter's current item at that position.
        return rows(alarm).getView(position, null, alarm.findViewById(R.id.listView));
    }

    private static void assertNewestFirst(AlarmActivity alarm) {
        // Compares each item with the one before it: start times must never increase down the
        // list. An empty or one-row list passes.
        for (int i = 1; i < rows(alarm).getCount(); i++) {
            RealAlarmData a = (RealAlarmData) rows(alarm).getItem(i - 1), b = (RealAlarmData) rows(alarm).getItem(i);
            assertTrue(a.getBtime().compareTo(b.getBtime()) >= 0);
        }
    }

    private void reset(AlarmActivity alarm, int position, String note) {
        row(alarm, position).findViewById(R.id.tv_areset).performClick();
        // Casts the latest dialog to CommomDialog, types the note into its content field, then
        // taps submit.
        CommomDialog dialog = (CommomDialog) ShadowDialog.getLatestDialog();
        dialog.contentTxt.setText(note);
        dialog.findViewById(R.id.submit).performClick();
    }

    @Test
    public void userSeesOpenAlarmsByPageAndTheOthersOnTheSecondTab() throws Exception {
        AlarmActivity alarm = alarms(login("13800000001", "abc123"));
        // The first load shows 10 open alarms, and a pull adds the next page for 14 in all, still
        // newest first.
        waitFor(() -> rows(alarm).getCount() == 10);
        assertEquals("商场总配电柜", cell(alarm, 0, R.id.tv_dname));
        assertEquals("4路温度上限", cell(alarm, 0, R.id.tv_aname));
        assertEquals("未复位", cell(alarm, 0, R.id.tv_areset));
        // Row icons differ per alarm: row 0 uses alarm2 and row 1 uses alarm3.
        assertEquals(R.drawable.alarm2, icon(alarm, 0));
        assertEquals("3路温度上限", cell(alarm, 1, R.id.tv_aname));
        assertEquals(R.drawable.alarm3, icon(alarm, 1));
        pull(alarm.findViewById(R.id.swipe_refresh));
        waitFor(() -> rows(alarm).getCount() == 14);
        assertNewestFirst(alarm);
        ((TabLayout) alarm.findViewById(R.id.topTabLayouts)).getTabAt(1).select();
        waitFor(() -> rows(alarm).getCount() == 4);
        assertNewestFirst(alarm);
        assertEquals("", cell(alarm, 0, R.id.tv_areset));
        assertEquals("4路剩余电流上限", cell(alarm, 0, R.id.tv_aname));
    }

    @Test
    public void userResetClosesTheAlarmWithItsNoteAndHomeReloads() {
        MainActivity main = login("13800000002", "lina2024");
        TextView word = main.findViewById(R.id.alarmTextView), urgent = main.findViewById(R.id.urgentnumTextview);
        // This account starts with two urgent alarms on the home screen.
        waitFor(() -> urgent.getText().toString().equals("2"));
        AlarmActivity alarm = alarms(main);
        waitFor(() -> rows(alarm).getCount() == 2);
        // Resetting row 1 closes alarm 20 on the server with its note and leaves 19 open. The row
        // goes away, so the only row left is alarm 19.
        reset(alarm, 1, "电压已恢复");
        waitFor(() -> rows(alarm).getCount() == 1);
        assertEquals("已成功复位", toast());
        assertFalse(server.alarmOpen(20));
        assertEquals("电压已恢复", server.alarmNote(20));
        assertTrue(server.alarmOpen(19));
        assertEquals(19, ((RealAlarmData) rows(alarm).getItem(0)).getElectricinfoid());
        // Home reloads after each reset: the urgent count falls from 2 to 1, then to 0 after the
        // last reset, and at 0 the status word turns green.
        waitFor(() -> urgent.getText().toString().equals("1"));
        reset(alarm, 0, "已降温");
        waitFor(() -> urgent.getText().toString().equals("0"));
        assertEquals(0, rows(alarm).getCount());
        assertEquals("正常", word.getText().toString());
        assertEquals(main.getColor(R.color.green), word.getCurrentTextColor());
    }

    @Test
    public void agentSeesItsFirstEnterprisesAlarmsAndMayNotResetThem() throws Exception {
        AlarmActivity alarm = alarms(login("ag_huadong", "agent123"));
        waitFor(() -> rows(alarm).getCount() == 4);
        assertEquals("车间一总配电柜", cell(alarm, 0, R.id.tv_dname));
        // An agent's tap on reset must show a toast and open no note dialog.
        row(alarm, 0).findViewById(R.id.tv_areset).performClick();
        assertEquals("代理商无权限复位", toast());
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommomDialog);
        // Each pull must send exactly one request. The endpoint named last differs between the
        // first tab and the second.
        int before = server.requested().size();
        pull(alarm.findViewById(R.id.swipe_refresh));
        waitForRequests(before, 1);
        List<String> asked = server.requested();
        assertEquals("appfindelectricinfosbyenid", asked.get(asked.size() - 1));
        assertEquals(4, rows(alarm).getCount());
        ((TabLayout) alarm.findViewById(R.id.topTabLayouts)).getTabAt(1).select();
        waitFor(() -> rows(alarm).getCount() == 2);
        before = server.requested().size();
        pull(alarm.findViewById(R.id.swipe_refresh));
        waitForRequests(before, 1);
        asked = server.requested();
        assertEquals("appfindelectricinfosoutbyenid", asked.get(asked.size() - 1));
    }

    @Test
    public void answersArrivingAfterATabSwitchStayOutOfTheNewTab() throws Exception {
        AlarmActivity alarm = alarms(login("13800000001", "abc123"));
        waitFor(() -> rows(alarm).getCount() == 10);
        // The first row's id is kept so the loop below can wait until the server has closed that
        // alarm.
        int id = ((RealAlarmData) rows(alarm).getItem(0)).getElectricinfoid();
        reset(alarm, 0, "已处理");
        while (server.alarmOpen(id)) Thread.sleep(5); // answered, not yet read by the app
        int before = server.requested().size();
        // A refresh starts and the tab switches before any answer is read. Waiting for two
        // requests covers both loads.
        pull(alarm.findViewById(R.id.swipe_refresh));
        ((TabLayout) alarm.findViewById(R.id.topTabLayouts)).getTabAt(1).select();
        waitForRequests(before, 2);
        assertEquals("已成功复位", toast());
        // The success toast still shows after the switch, and the 5 rows are the second tab's own
        // list, not the refreshed first page.
        assertEquals(5, rows(alarm).getCount());
    }

    @Test
    public void failedLoadsSendAnExpiredLoginBackOrSayTheServerFailed() {
        // Opened without logging in first, for authority 0 and 1, the screen must start
        // LoginActivity and finish itself.
        for (int authority : new int[] {0, 1}) {
            Utils.Authority = authority;
            AlarmActivity alarm = open(AlarmActivity.class);
            waitFor(() -> shadowOf(alarm).peekNextStartedActivity() != null);
            next(alarm, LoginActivity.class);
            assertTrue(alarm.isFinishing());
        }
        // When requests cannot connect, the screen shows the 服务器异常 toast instead.
        System.setProperty("http.proxyPort", "1");
        open(AlarmActivity.class);
        waitFor(() -> "服务器异常".equals(toast()));
    }
}
