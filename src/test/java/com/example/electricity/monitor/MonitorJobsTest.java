/*
 * Drives the Monitor tab, whose live page and history page share one device choice, against the
 * test server. The live page shows a list row of readings with a status per quantity; the history
 * page draws a line chart per quantity for a picked day with each phase's extremes. Helpers log in
 * and open the tab, find the child fragments inside the Monitor page, pick a device from the
 * chooser dialog or a day from the date dialog, and flatten views and charts into strings for
 * comparison. Request order is checked through the test server's request log, using indexes taken
 * before each action.
 */
package com.example.electricity.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.example.electricity.AppTest;
import com.example.electricity.R;
import com.example.electricity.activity.LoginActivity;
import com.example.electricity.activity.MainActivity;
import com.example.electricity.util.Utils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.List;

public class MonitorJobsTest extends AppTest {
    /**
     * Ids of the row for phase A or for the single quantity: label, maximum, time of the maximum,
     * minimum, time of the minimum.
     */
    private static final int[] A_ROW = {R.id.tv_a, R.id.tv_amax, R.id.tv_amaxtime, R.id.tv_amin, R.id.tv_amintime};

    @Test
    public void liveReadingsOfTheChosenDeviceAreMarkedAgainstItsThresholds() throws Exception {
        Utils.residualcurrent = Utils.temperaturea = Utils.temperatureb = Utils.temperaturec = 0; // as a new process has them
        MainActivity main = monitor("13800000001", "abc123");
        View live = fragment(main, RealMonitorFragment.class).getView();
        ListView rows = live.findViewById(R.id.listView);
        // The live page needs both its readings row and the device's thresholds before the
        // statuses can be judged.
        waitFor(() -> rows.getChildCount() == 1 && server.requested().contains("appFindEqThresholdById"));
        settle();
        assertEquals("1号楼总配电箱", texts(live, R.id.selectdevButton));
        // Values for residual current, temperature, current and voltage, then four statuses, all
        // taken from the single readings row.
        assertEquals("47.4mA 48.9 ℃ 8.9A 219.1V 正常 正常 正常 正常", texts(rows.getChildAt(0), R.id.tv_611, R.id.tv_612, R.id.tv_3,
                R.id.tv_6, R.id.stu_1, R.id.stu_2, R.id.stu_3, R.id.stu_4));

        int before = server.requested().size();
        // The user has 10 devices to choose from; choosing another one starts two requests, which
        // are waited for below.
        assertEquals(10, choose(live, "商场总配电柜"));
        waitForRequests(before, 2);
        View row = rows.getChildAt(0);
        // This device's temperature is high enough that the fourth status reads as an alarm, and
        // it is painted red.
        assertEquals("77.9 ℃ 正常 正常 正常 告警", texts(row, R.id.tv_614, R.id.stu_1, R.id.stu_2, R.id.stu_3, R.id.stu_4));
        assertEquals(Color.RED, ((TextView) row.findViewById(R.id.stu_4)).getCurrentTextColor());

        // A pull to refresh sends exactly one request, which is the live readings request.
        pull(live.findViewById(R.id.swipe_refresh));
        waitForRequests(before + 2, 1);
        assertEquals("getnewelectricinfo", server.requested().get(before + 2));

        ((TabLayout) main.findViewById(R.id.topTabLayouts)).getTabAt(1).select();
        waitForRequests(before + 3, 1);
        assertEquals("getnewelectricinfoouts", server.requested().get(before + 3));
        assertEquals("商场总配电柜", texts(fragment(main, HistoryMonitorFragment.class).getView(), R.id.selectdevButton));
    }

    @Test
    public void historyChartsEachQuantityWithItsExtremesAndClearsOnAnEmptyDay() {
        MainActivity main = monitor("13800000001", "abc123");
        ((TabLayout) main.findViewById(R.id.topTabLayouts)).getTabAt(1).select();
        View history = fragment(main, HistoryMonitorFragment.class).getView();
        LineChart chart = history.findViewById(R.id.lineChart);
        // Two days back the test server returns two readings per phase, at 10:00 and 16:00; the
        // chart string lists each set's label with its point count, then the description and the
        // axis range.
        pickDate(history, LocalDate.now().minusDays(2));
        assertEquals("A相电流:2 B相电流:2 C相电流:2 电流 10:00-16:00", chart(chart));
        // For each phase the row reads maximum then minimum, so phase B's larger value, at 16:00,
        // comes first.
        assertEquals("A相电流 5.1A 10:00 4.4A 16:00 B相电流 5.8A 16:00 5.6A 10:00 C相电流 9.7A 16:00 3.2A 10:00",
                texts(history, A_ROW) + " " + texts(history, R.id.tv_b, R.id.tv_bmax, R.id.tv_bmaxtime, R.id.tv_bmin,
                        R.id.tv_bmintime, R.id.tv_c, R.id.tv_cmax, R.id.tv_cmaxtime, R.id.tv_cmin, R.id.tv_cmintime));

        // Switching the quantity rebuilds the chart from the same day's data, with no new date.
        history.findViewById(R.id.voltageButton).performClick();
        assertEquals("A相电压:2 B相电压:2 C相电压:2 电压 10:00-16:00", chart(chart));
        assertEquals("A相电压 221.6V 10:00 214.8V 16:00", texts(history, A_ROW));
        history.findViewById(R.id.temperatureButton).performClick();
        assertEquals("A相温度 33.9℃ 10:00 32.8℃ 16:00", texts(history, A_ROW));
        history.findViewById(R.id.temperatureButton2).performClick();
        // Residual current has a single data set instead of three phases.
        assertEquals("剩余电流:2 剩余电流 10:00-16:00", chart(chart));
        assertEquals("剩余电流 95.0mA 10:00 50.1mA 16:00", texts(history, A_ROW));

        // A day with no readings must clear the chart data to null, not keep the previous day's
        // lines.
        pickDate(history, LocalDate.now().minusDays(10));
        assertNull(chart.getData());
    }

    @Test
    public void todaysAxisRunsOnToTheEndOfTheDay() {
        MainActivity main = monitor("13800000001", "abc123");
        LineChart chart = fragment(main, HistoryMonitorFragment.class).getView().findViewById(R.id.lineChart);
        waitFor(() -> chart.getData() != null);
        // The labels compare as text in HH:mm form; a last label from 23:57 onward, or one that
        // has wrapped just past midnight to before 00:03, counts as the end of the day.
        String last = chart.getXAxis().getValueFormatter().getFormattedValue(chart.getXAxis().getAxisMaximum());
        assertTrue(last, last.compareTo("23:57") >= 0 || last.compareTo("00:03") < 0);
        List<Entry> readings = chart.getData().getDataSets().get(0).getValues();
        // The newest reading must lie before the axis end, so today's axis reaches past the data
        // to the end of the day.
        assertTrue(readings.get(readings.size() - 1).getX() < chart.getXAxis().getAxisMaximum());
    }

    @Test
    public void anAgentWatchesItsEnterpriseDevicesOnBothTabs() {
        MainActivity main = monitor("ag_huadong", "agent123");
        // The agent's four devices are loaded into Utils.enterpriselist before a choice is made.
        waitFor(() -> Utils.enterpriselist.size() == 4);
        View live = fragment(main, RealMonitorFragment.class).getView();
        ListView rows = live.findViewById(R.id.listView);
        assertEquals(4, choose(live, "车间一总配电柜"));
        waitFor(() -> rows.getChildCount() == 1 && texts(rows.getChildAt(0), R.id.tv_611).equals("52.2mA"));

        TabLayout tabs = main.findViewById(R.id.topTabLayouts);
        tabs.getTabAt(1).select();
        View history = fragment(main, HistoryMonitorFragment.class).getView();
        int before = server.requested().size();
        // A device chosen on the history tab sends one history request and must then show on the
        // live tab, with that device's readings.
        choose(history, "车间二配电箱");
        waitForRequests(before, 1);
        assertEquals("getnewelectricinfoouts", server.requested().get(before));
        tabs.getTabAt(0).select();
        assertEquals("车间二配电箱", texts(live, R.id.selectdevButton));
        waitFor(() -> texts(rows.getChildAt(0), R.id.tv_611).equals("54.2mA"));
    }

    @Test
    public void historySpinnerGoesOnAnErrorStatusAndOnTheWayToLogin() {
        MainActivity main = monitor("13800000001", "abc123");
        View history = fragment(main, HistoryMonitorFragment.class).getView();
        // The first date is picked under a 500 answer and pickDate still requires the newest
        // dialog to be dismissed afterwards; the failure is then set back to 0 before the second
        // pick.
        server.failWith("getnewelectricinfoouts", 500);
        pickDate(history, LocalDate.now().minusDays(2));
        server.failWith("getnewelectricinfoouts", 0);
        // An expired stored token makes the next history answer send the app to LoginActivity.
        main.getSharedPreferences("login", 0).edit().putString("sp_token", "expired").commit();
        pickDate(history, LocalDate.now().minusDays(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveDeviceSwitchWithoutNetworkEmptiesTheRowsAndSaysSo() {
        MainActivity main = monitor("13800000001", "abc123");
        View live = fragment(main, RealMonitorFragment.class).getView();
        ListView rows = live.findViewById(R.id.listView);
        waitFor(() -> rows.getChildCount() == 1);
        System.setProperty("http.proxyPort", "1");
        choose(live, "商场总配电柜");
        waitFor(() -> "服务器异常".equals(toast()));
        // After the failed switch the list is laid out again, so its child count shows what the
        // adapter now holds: no rows.
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom() + 1); // its parent lays it out anew
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void pagesLeftBeforeTheirAnswersStayQuiet() {
        // The token is spoiled right after login, so the answers the pages get will not be normal
        // data answers.
        login("13800000001", "abc123").getSharedPreferences("login", 0).edit().putString("sp_token", "expired").commit();
        settle();
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        int before = server.requested().size();
        // Both monitor pages are added to a plain host and destroyed at once; their three requests
        // are answered only after the host is gone.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new RealMonitorFragment())
                .add(android.R.id.content, new HistoryMonitorFragment()).commitNow();
        host.destroy();
        waitForRequests(before, 3);
    }

    @Test
    public void monitorPagesComeBackWithTheMonitorView() {
        MainActivity main = monitor("13800000001", "abc123");
        Fragment monitor = monitorTab(main);
        RealMonitorFragment live = fragment(main, RealMonitorFragment.class);
        // A detach and attach of the Monitor tab must keep the same live page instance, placed
        // back inside that tab's viewPager.
        main.getSupportFragmentManager().beginTransaction().detach(monitor).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(monitor).commitNow();
        settle();
        assertEquals(live, fragment(main, RealMonitorFragment.class));
        assertEquals(monitor.getView().findViewById(R.id.viewPager), live.getView().getParent());
        int before = server.requested().size();
        // A Refresh broadcast after the round trip must still reach the pages and send three
        // requests.
        main.sendBroadcast(new Intent("Refresh"));
        waitForRequests(before, 3);
    }

    /** Logs in and opens the Monitor tab. */
    private MainActivity monitor(String account, String password) {
        MainActivity main = login(account, password);
        click(main, R.id.rb_get_message);
        settle();
        return main;
    }

    private <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Searches only the Monitor tab's child fragments and fails the test if none has the asked
        // type.
        for (Fragment f : monitorTab(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private Fragment monitorTab(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_home + ":1");
    }

    private String texts(View root, int... ids) {
        StringBuilder sb = new StringBuilder();
        // Joins the texts of the given views with single spaces, in the order the ids are passed.
        for (int id : ids) sb.append(sb.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        return sb.toString();
    }

    /** Opens the screen's device chooser, taps the named device; returns how many it listed. */
    private int choose(View screen, String name) {
        screen.findViewById(R.id.selectdevButton).performClick();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            // The loop does not stop at the first match, so any item whose text equals the name is
            // clicked; a name that matches nothing clicks nothing.
            if (name.equals(items.getItemAtPosition(i))) items.performItemClick(null, i, i);
        }
        // Runs the work the item click posted to the main looper before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
        return items.getCount();
    }

    private void pickDate(View history, LocalDate day) {
        history.findViewById(R.id.selectdateButton).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0 while LocalDate counts from 1, so month 3 is
        // passed as 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        int before = server.requested().size();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for one request sent after confirmation, then requires the newest dialog to be
        // dismissed and the button to show the day in ISO yyyy-MM-dd form.
        waitForRequests(before, 1);
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).hasBeenDismissed());
        assertEquals(day.toString(), texts(history, R.id.selectdateButton));
    }

    private String chart(LineChart chart) {
        StringBuilder sb = new StringBuilder();
        for (LineDataSet set : chart.getData().getDataSets()) sb.append(set.getLabel()).append(':').append(set.getValues().size()).append(' ');
        // The axis ends are formatted with the chart's own value formatter, so the range reads as
        // clock times such as 10:00-16:00.
        return sb + chart.getDescription().getText() + " " + chart.getXAxis().getValueFormatter().getFormattedValue(chart.getXAxis().getAxisMinimum())
                + "-" + chart.getXAxis().getValueFormatter().getFormattedValue(chart.getXAxis().getAxisMaximum());
    }
}
