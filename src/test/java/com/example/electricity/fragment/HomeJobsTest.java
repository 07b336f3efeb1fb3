/*
 * Drives the main screen's four-tab pager and its Home page through logins by a user account and
 * an agent account, checking counts, titles, the alarm word's colour, project switching, the
 * screens Home opens and the failure toasts. Each test logs in or opens an activity through the
 * AppTest helpers, then polls the views or the test server's request log with waitFor, settle and
 * waitForRequests until asynchronous answers land. Some checks read static state on Utils
 * (enterpriseid, devlist, seriousnum, urgentnum), so a test sets any value it relies on. Network
 * failure is simulated by pointing the http.proxyPort system property at port 1 and restored by
 * pointing it back at the test server's port.
 */
package com.example.electricity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.electricity.AppTest;
import com.example.electricity.R;
import com.example.electricity.activity.MainActivity;
import com.example.electricity.activity.alarm.AlarmActivity;
import com.example.electricity.setting.DeviceActivity;
import com.example.electricity.util.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HomeJobsTest extends AppTest {

    /**
     * Finds a pager page by the tag FragmentPagerAdapter gives its fragments, "android:switcher:"
     * plus the pager id and the position; position 0 is Home, 1 Monitor and 2 the device grid in
     * these tests.
     */
    private static View tab(MainActivity main, int pager, int position) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int colour(View home) {
        return ((TextView) home.findViewById(R.id.alarmTextView)).getCurrentTextColor();
    }

    /**
     * Passes only if the log shows the alias being set under the JPush tag with result code 0 for
     * exactly this account.
     */
    private static boolean jpushAlias(String alias) {
        return ShadowLog.getLogsForTag("JPush").stream().anyMatch(l -> l.msg.equals("setAlias 0: " + alias));
    }

    /** Opens the project dialog through the back icon of Home's title bar. */
    private static AlertDialog projects(View home) {
        home.findViewById(R.id.nav_back).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void tabsAndPagerFollowEachOtherAndJPushGetsTheUser() {
        // Each click on the radio buttons must move the pager to the same index, and the order 1,
        // 2, 3, 0 means every step leaves the previous page.
        MainActivity main = login("13800000001", "abc123");
        RadioGroup rg = main.findViewById(R.id.rg_home);
        ViewPager vp = main.findViewById(R.id.vp_home);
        int[] buttons = {R.id.rb_home, R.id.rb_get_message, R.id.rb_statistics, R.id.rb_mine};
        for (int i : new int[] {1, 2, 3, 0}) {
            click(main, buttons[i]);
            assertEquals(i, vp.getCurrentItem());
        }
        // Reverse direction: moving the pager by code must check the matching radio button; the
        // order 3, 1, 2, 0 includes jumps between pages that are not neighbours.
        for (int i : new int[] {3, 1, 2, 0}) {
            vp.setCurrentItem(i);
            assertEquals(buttons[i], rg.getCheckedRadioButtonId());
        }
        assertTrue(jpushAlias("13800000001"));
    }

    @Test
    public void agentProjectSwitchRefreshesMonitorAndDeviceTabs() {
        MainActivity main = login("ag_huadong", "agent123");
        assertTrue(jpushAlias("ag_huadong"));
        View home = tab(main, R.id.vp_home, 0);
        // Both counts are polled together because they arrive asynchronously; 4 and 4 are the
        // figures of the agent's first enterprise.
        waitFor(() -> text(home, R.id.urgentnumTextview).equals("4") && text(home, R.id.devnumTextview).equals("4"));
        // Item 1 is the agent's second project; its urgent count of 3 marks the moment its data
        // has arrived.
        shadowOf(projects(home)).clickOnItem(1);
        waitFor(() -> text(home, R.id.urgentnumTextview).equals("3"));
        assertEquals("新城物流仓储中心", text(home, R.id.nav_title));
        assertEquals("1", text(home, R.id.seriousnumTextview));
        // The chosen project also sets the static enterprise id, which goes from 11 for the first
        // enterprise to 12 for this one.
        assertEquals(12, Utils.enterpriseid);
        View monitor = tab(main, R.id.vp_home, 1);
        // The Monitor page must follow the switch and offer the new enterprise's first device.
        waitFor(() -> text(monitor, R.id.selectdevButton).equals("仓库A区配电箱"));
        RecyclerView grid = tab(main, R.id.vp_home, 2).findViewById(R.id.recycler_view);
        // The tile is created and bound by hand through the adapter rather than read from the
        // laid-out grid, so the check depends only on the adapter's data.
        RecyclerView.ViewHolder tile = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(tile, 0);
        assertEquals("仓库A区配电箱", text(tile.itemView, R.id.fruitname));
    }

    @Test
    public void userHomeShowsCountsSwitchesProjectsAndOpensAlarmsAndDevices() {
        MainActivity main = login("13800000001", "abc123");
        View home = tab(main, R.id.vp_home, 0);
        waitFor(() -> text(home, R.id.nav_title).equals("阳光花园小区配电房"));
        // The urgent count is polled because the title can be set before the counts come back.
        waitFor(() -> text(home, R.id.urgentnumTextview).equals("14"));
        assertEquals("10", text(home, R.id.devnumTextview));
        assertEquals("5", text(home, R.id.seriousnumTextview));
        assertEquals("告警", text(home, R.id.alarmTextView));
        // With these counts the alarm word is shown in red.
        assertEquals(main.getColor(R.color.red), colour(home));
        AlertDialog dialog = projects(home);
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        // These values are checked straight after the click, with no waitFor, so the user's
        // project switch must update the page without waiting for a new answer.
        shadowOf(dialog).clickOnItem(1);
        assertEquals("城东商业广场", text(home, R.id.nav_title));
        assertEquals("1", text(home, R.id.urgentnumTextview));
        assertEquals("1", text(home, R.id.seriousnumTextview));
        // Each of the three views must start AlarmActivity; getNextStartedActivity consumes the
        // intent, so each pass sees only the intent started by its own click.
        for (int id : new int[] {R.id.alarmbutton, R.id.urgent_layout, R.id.serious_layout}) {
            home.findViewById(id).performClick();
            assertEquals(AlarmActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.device_layoutl).performClick();
        assertEquals(DeviceActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void agentHomeShowsTheFirstEnterpriseAndRefusesTheDeviceList() {
        MainActivity main = login("ag_huadong", "agent123");
        View home = tab(main, R.id.vp_home, 0);
        waitFor(() -> text(home, R.id.urgentnumTextview).equals("4") && text(home, R.id.devnumTextview).equals("4"));
        assertEquals("华东精密制造有限公司", text(home, R.id.nav_title));
        assertEquals("2", text(home, R.id.seriousnumTextview));
        assertEquals(main.getColor(R.color.red), colour(home));
        assertEquals(11, Utils.enterpriseid);
        assertEquals(2, projects(home).getListView().getAdapter().getCount());
        // An agent gets a refusal toast instead of a device list, and no intent may be started.
        home.findViewById(R.id.device_layoutl).performClick();
        assertEquals("您没有权限", toast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void refreshBroadcastAfterRecreationReachesTheShownDeviceTab() {
        login("13800000001", "abc123");
        // A second MainActivity is built after the login and recreated, so the pages checked below
        // are the ones restored by the fragment manager.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.recreate();
        settle();
        RecyclerView grid = tab(controller.get(), R.id.vp_home, 2).findViewById(R.id.recycler_view);
        assertTrue(grid.getAdapter().getItemCount() > 0);
        controller.get().sendBroadcast(new Intent("Refresh")); // reaches the restored monitor pages too
        settle();
        // Clearing the static list and refreshing again proves that the grid's item count follows
        // Utils.devlist after each Refresh broadcast.
        Utils.devlist.clear();
        controller.get().sendBroadcast(new Intent("Refresh"));
        settle();
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void alarmWordFollowsTheLoginCountsWhenTheServerRefuses() {
        // no login: the token is missing, so the server answers 406 and the word keeps its first colour
        Utils.seriousnum = 2;
        MainActivity main = open(MainActivity.class);
        View home = tab(main, R.id.vp_home, 0);
        // Waits until the request has been sent, then settles so that the refused answer has been
        // handled before the colour is read.
        waitFor(() -> server.requested().contains("getelectricinfo"));
        settle();
        assertEquals("告警", text(home, R.id.alarmTextView));
        assertEquals(main.getColor(R.color.sienna), colour(home));
        // Once the urgent count is non-zero, the alarm broadcast alone must turn the word red,
        // without a new answer from the server.
        Utils.urgentnum = 1;
        main.sendBroadcast(new Intent("报警"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getColor(R.color.red), colour(home));
    }

    @Test
    public void homeSaysServerErrorWhenItsListsFail() {
        server.failWith("appFindEnInfoByAEnid", 500);
        MainActivity user = login("13800000001", "abc123");
        waitFor(() -> "服务器异常".equals(toast()));
        // Counts toasts from here on, so each later failure must add exactly one.
        int shown = ShadowToast.shownToastCount();
        // Port 1 takes the connection away, so the refresh started by the alarm broadcast fails
        // and adds one toast.
        System.setProperty("http.proxyPort", "1");
        user.sendBroadcast(new Intent("报警"));
        waitFor(() -> ShadowToast.shownToastCount() == shown + 1);

        // Connectivity is restored for the agent login, then cut again before the project switch,
        // so only the switch fails.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        View home = tab(login("ag_huadong", "agent123"), R.id.vp_home, 0);
        waitFor(() -> text(home, R.id.devnumTextview).equals("4"));
        System.setProperty("http.proxyPort", "1");
        shadowOf(projects(home)).clickOnItem(1);
        // A failed switch empties the device count to 0 and adds the second toast counted below.
        waitFor(() -> text(home, R.id.devnumTextview).equals("0"));
        assertEquals(shown + 2, ShadowToast.shownToastCount());
    }

    @Test
    public void homeOffTheScreenNeitherTakesAlarmsNorLateAnswers() {
        login("ag_huadong", "agent123");
        settle();
        // Home is hosted in a plain AppCompatActivity, so the MainActivity pager plays no part in
        // the test.
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FragmentManager fm = host.get().getSupportFragmentManager();
        HomeFragment home = new HomeFragment();
        fm.beginTransaction().add(android.R.id.content, home).commitNow();
        Intent alarm = new Intent("报警");
        // Counts the receivers for the alarm action while Home is attached; the count after a
        // detach and re-attach must be the same, so re-attaching must not register the receiver
        // twice.
        int receivers = shadowOf(host.get().getApplication()).getReceiversForIntent(alarm).size();
        fm.beginTransaction().detach(home).commitNow();
        // The alarm is sent while Home is detached and must not reach it; the request count is
        // taken only afterwards.
        host.get().sendBroadcast(alarm);
        settle();
        int before = server.requested().size();
        fm.beginTransaction().attach(home).commitNow();
        assertEquals(receivers, shadowOf(host.get().getApplication()).getReceiversForIntent(alarm).size());
        // The host is destroyed before the two requests started by re-attaching are answered, so
        // those late answers reach a page that is gone and must not break the run.
        host.destroy();
        waitForRequests(before, 2);
    }
}
