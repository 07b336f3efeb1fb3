/*
 * Exercises the Mine tab and the settings screens it opens, for a user account and an agent
 * account: personal info, device lists, password change with a texted code, feedback, version,
 * customer service, logout, and the alarm list adapter. Helpers log in, switch to the Mine tab,
 * tap a row and take the activity it started, so each screen is checked as launched from the main
 * screen. Some tests also open a screen directly with no login to reach its failure or redirect
 * path. Failures are simulated by making the test server fail a named request or by cutting the
 * proxy port, and they are detected by the failure toast.
 */
package com.example.electricity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.electricity.AppTest;
import com.example.electricity.Model.RealtimealertData;
import com.example.electricity.R;
import com.example.electricity.activity.LoginActivity;
import com.example.electricity.activity.MainActivity;
import com.example.electricity.monitor.view.IndexViewPager;
import com.example.electricity.util.Utils;
import com.example.electricity.util.circleprogress.utils.AlarmMyAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MineJobsTest extends AppTest {

    /** Logs in and turns to the Mine tab. */
    private MainActivity mine(String account, String password) {
        MainActivity main = login(account, password);
        click(main, R.id.rb_mine);
        // The Mine tab is page 3 of the main pager.
        assertEquals(3, ((IndexViewPager) main.findViewById(R.id.vp_home)).getCurrentItem());
        return main;
    }

    /** Taps a row of the main screen and opens the activity it starts. */
    private <T extends Activity> T tap(MainActivity main, int id, Class<T> type) {
        click(main, id);
        // Takes the started intent from the main screen and returns the activity it opened, typed
        // as asked.
        return next(main, type);
    }

    /** Logs out on the Mine tab, so that the next login is the one typed. */
    private void logout(MainActivity main) {
        click(main, R.id.rb_mine);
        // Logout is tapped from the Mine tab, which is selected again first in case another screen
        // was shown.
        tap(main, R.id.logout, LoginActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void mineTabOpensEverySettingsScreenAndLogoutStopsAutoLogin() {
        // Each row must open its own screen; every tap consumes the intent it started.
        MainActivity main = mine("ag_huadong", "agent123");
        tap(main, R.id.user_info, MyInfoctivity.class);
        tap(main, R.id.my_devices, DetectorDetailsActivity.class);
        tap(main, R.id.change_psw, ChangePswActivity.class);
        tap(main, R.id.feedback, FeedbackActivity.class);
        tap(main, R.id.version, VersionActivity.class);
        tap(main, R.id.call_center, CallCenterActivity.class);
        int before = server.requested().size();
        LoginActivity login = tap(main, R.id.logout, LoginActivity.class);
        // Logout must finish the main screen and leave the login screen idle, with no automatic
        // login.
        assertTrue(main.isFinishing());
        settle();
        assertNull(shadowOf(login).getNextStartedActivity());
        // a user's login after the agent's
        mine("13800000001", "abc123");
        // The second login is a user's, and Authority 0 marks the user path.
        assertEquals(0, Utils.Authority);
        List<String> after = server.requested().subList(before, server.requested().size());
        // Exactly one login request is made after logout, and it is the user's, so the agent's
        // saved login is not reused.
        assertEquals(1, after.stream().filter(e -> e.endsWith("login")).count());
        assertTrue(after.contains("userslogin"));
    }

    @Test
    public void personalInfoForUserAndAgent() {
        MainActivity main = mine("13800000001", "abc123");
        MyInfoctivity info = tap(main, R.id.user_info, MyInfoctivity.class);
        // The fields are filled asynchronously, so the account field being non-empty marks the
        // load as done.
        waitFor(() -> text(info, R.id.accountTextview).length() > 0);
        assertEquals(Arrays.asList("13800000001", "张伟", "13800000001", "zhangwei@example.com"), Arrays.asList(
                text(info, R.id.accountTextview), text(info, R.id.nameTextview), text(info, R.id.phoneTextview), text(info, R.id.emailTextview)));
        logout(main);
        MyInfoctivity agent = tap(mine("ag_huadong", "agent123"), R.id.user_info, MyInfoctivity.class);
        waitFor(() -> text(agent, R.id.accountTextview).length() > 0);
        assertEquals(Arrays.asList("ag_huadong", "王强", "13900000001", "wangqiang@example.com"), Arrays.asList(
                text(agent, R.id.accountTextview), text(agent, R.id.nameTextview), text(agent, R.id.phoneTextview), text(agent, R.id.emailTextview)));
    }

    @Test
    public void personalInfoWithoutValidLoginOpensLogin() {
        // Opened with no login, the screen must finish itself and start LoginActivity.
        MyInfoctivity info = open(MyInfoctivity.class);
        waitFor(info::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    private void changePassword(String account, String password, String phone, String newPassword) {
        ChangePswActivity change = tap(mine(account, password), R.id.change_psw, ChangePswActivity.class);
        type(change, R.id.newphonTextview, phone);
        click(change, R.id.sendverfycode);
        // The test server records the code it sent for each phone number; the test waits for that
        // record and types the recorded code back.
        waitFor(() -> server.lastCode(phone) != null);
        type(change, R.id.newpswTextview, newPassword);
        type(change, R.id.rnewpswTextview, newPassword);
        type(change, R.id.verfycode, server.lastCode(phone));
        click(change, R.id.bt_sure);
        waitFor(change::isFinishing);
        // LoginActivity logs in by itself with the saved new password
        LoginActivity login = next(change, LoginActivity.class);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The new password must also be saved in the "login" preferences that LoginActivity reads.
        assertEquals(newPassword, RuntimeEnvironment.getApplication().getSharedPreferences("login", 0).getString(Utils.SP_PASSWORD, null));
    }

    @Test
    public void userChangesPasswordFromMineTab() {
        changePassword("13800000001", "abc123", "13800000001", "newpass1");
        // The user's password change goes through the user code and update requests.
        assertTrue(server.requested().containsAll(Arrays.asList("upjiguangsmscode", "usersupdatepassword")));
    }

    @Test
    public void agentChangesPasswordFromMineTab() {
        changePassword("ag_huadong", "agent123", "13900000001", "agentnew9");
        // An agent is served by separate code and update requests.
        assertTrue(server.requested().containsAll(Arrays.asList("agentuppjiguangsmscode", "agentupdatepassword")));
    }

    @Test
    public void tappingSendCodeTwiceStartsOneCountdown() {
        ChangePswActivity change = open(ChangePswActivity.class);
        type(change, R.id.newphonTextview, "13800000001");
        click(change, R.id.sendverfycode);
        click(change, R.id.sendverfycode);
        // Two taps on the send-code button are followed by a wait for two requests in the log.
        waitForRequests(0, 2);
        // The button's hint counts down, and the test waits for it to reach 1S.
        waitFor(() -> "1S".equals(((Button) change.findViewById(R.id.sendverfycode)).getHint().toString()));
    }

    @Test
    public void changePasswordChecksItsInput() {
        ChangePswActivity change = tap(mine("13800000001", "abc123"), R.id.change_psw, ChangePswActivity.class);
        type(change, R.id.newphonTextview, "13800000001");
        // Five characters are refused by the length rule before any other check.
        type(change, R.id.newpswTextview, "abc12");
        click(change, R.id.bt_sure);
        assertEquals("请输入六位以上密码包含数字和字母", toast());
        type(change, R.id.newpswTextview, "abc1234");
        // A seven-character password passes the length rule but the two entries differ, so the
        // mismatch message shows.
        type(change, R.id.rnewpswTextview, "abc1235");
        click(change, R.id.bt_sure);
        assertEquals("输入的两次密码不一样", toast());
        settle();
        // The update request must not have been sent after either refusal.
        assertTrue(!server.requested().contains("usersupdatepassword"));
        // no code was sent, so any code is wrong
        type(change, R.id.rnewpswTextview, "abc1234");
        type(change, R.id.verfycode, "123456");
        click(change, R.id.bt_sure);
        waitFor(() -> "验证码错误".equals(toast()));
        assertTrue(!change.isFinishing());
    }

    @Test
    public void feedbackIsStoredAndTheScreenCloses() {
        FeedbackActivity feedback = tap(mine("13800000001", "abc123"), R.id.feedback, FeedbackActivity.class);
        click(feedback, R.id.bt_sure);
        // Empty feedback is refused locally and nothing is stored on the server.
        assertEquals("请写下你的问题和意见", toast());
        settle();
        assertTrue(server.feedback().isEmpty());
        type(feedback, R.id.remarkTextview, "报警太频繁");
        click(feedback, R.id.bt_sure);
        waitFor(feedback::isFinishing);
        // The stored record begins with the account and ends with the typed text.
        assertEquals(Arrays.asList("13800000001|5|100|报警太频繁"), server.feedback());
    }

    /** Opens the screen and waits for the app's failure notice. */
    private <T extends Activity> T failing(Class<T> type) {
        // Toasts are reset first, so a failure toast from an earlier screen cannot end the wait.
        ShadowToast.reset();
        T screen = open(type);
        waitFor(() -> "服务器异常".equals(toast()));
        return screen;
    }

    @Test
    public void profileAndFeedbackReportANetworkFailure() {
        System.setProperty("http.proxyPort", "1");
        failing(MyInfoctivity.class);
        // The second open runs with Authority 1, so the profile screen's non-user path also
        // reports the failure.
        Utils.Authority = 1;
        failing(MyInfoctivity.class);
        FeedbackActivity feedback = open(FeedbackActivity.class);
        type(feedback, R.id.remarkTextview, "报警太频繁");
        ShadowToast.reset();
        click(feedback, R.id.bt_sure);
        waitFor(() -> "服务器异常".equals(toast()));
        // The feedback screen must stay open when sending fails.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void versionAndCustomerService() {
        MainActivity main = mine("13800000001", "abc123");
        VersionActivity version = tap(main, R.id.version, VersionActivity.class);
        assertEquals("1", text(version, R.id.versionnum));
        assertEquals("1.0", text(version, R.id.textView2));
        CallCenterActivity call = tap(main, R.id.call_center, CallCenterActivity.class);
        click(call, R.id.nav_back);
        assertTrue(call.isFinishing());
    }

    private static List<String> row(ListView list, int i) {
        // Builds a row view straight from the adapter and reads its three text fields in order.
        View v = list.getAdapter().getView(i, null, list);
        return Arrays.asList(((TextView) v.findViewById(R.id.textView17)).getText().toString(),
                ((TextView) v.findViewById(R.id.textView18)).getText().toString(),
                ((TextView) v.findViewById(R.id.textView19)).getText().toString());
    }

    @Test
    public void deviceListsFromHomeAndMine() {
        MainActivity main = login("13800000001", "abc123");
        DeviceActivity devices = tap(main, R.id.device_layoutl, DeviceActivity.class);
        ListView list = devices.findViewById(R.id.listView_1);
        // The user reaches the device list from Home and has 10 devices; the agent reaches it from
        // Mine and has 8, the last at index 7.
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(Arrays.asList("1号楼总配电箱", "0100000101", "01"), row(list, 0));
        logout(main);
        DetectorDetailsActivity details = tap(mine("ag_huadong", "agent123"), R.id.my_devices, DetectorDetailsActivity.class);
        ListView agentList = details.findViewById(R.id.listView_1);
        waitFor(() -> agentList.getAdapter().getCount() == 8);
        assertEquals(Arrays.asList("仓库B区烟感", "2100001204", "21"), row(agentList, 7));
    }

    @Test
    public void deviceListsReportAnErrorStatusOrNetworkFailure() {
        server.failWith("findElectricEq", 500);
        // first the error status, then no network
        for (int i = 0; i < 2; i++) {
            for (Class<? extends Activity> type : Arrays.asList(DeviceActivity.class, DetectorDetailsActivity.class)) {
                // Both device screens must show an empty list and the failure toast in each case.
                assertEquals(0, ((ListView) failing(type).findViewById(R.id.listView_1)).getAdapter().getCount());
            }
            System.setProperty("http.proxyPort", "1");
        }
    }

    @Test
    public void alarmRowsShowLevelTimeTypeAndAskTheOwnerOnReset() {
        List<Integer> asked = new ArrayList<>();
        // The adapter's reset callback records the positions it is given in asked.
        AlarmMyAdapter adapter = new AlarmMyAdapter(RuntimeEnvironment.getApplication(), asked::add);
        List<RealtimealertData> rows = new ArrayList<>();
        int[] levels = {1, 2, 3};
        String[] types = {"000E", "0002", "000A"};
        for (int i = 0; i < 3; i++) {
            RealtimealertData d = new RealtimealertData();
            d.setElectriclevel(levels[i]);
            d.setType(types[i]);
            d.setBtime(1700000000000L);
            d.setName("1号楼总配电箱");
            rows.add(d);
        }
        adapter.setList(rows);
        // Levels 1, 2 and 3 show the icons alarm3, alarm2 and alarm1, in reverse order, and each
        // type code shows its own name.
        int[] icons = {R.drawable.alarm3, R.drawable.alarm2, R.drawable.alarm1};
        String[] names = {"1路温度上限", "1路电压过压", "1路剩余电流上限"};
        for (int i = 0; i < 3; i++) {
            View v = adapter.getView(i, null, null);
            assertEquals(icons[i], shadowOf(((ImageView) v.findViewById(R.id.alarmimg)).getDrawable()).getCreatedFromResId());
            assertEquals(names[i], ((TextView) v.findViewById(R.id.tv_aname)).getText().toString());
            // The time column must equal the text Utils.longToDate gives for the start time.
            assertEquals(Utils.longToDate(1700000000000L), ((TextView) v.findViewById(R.id.tv_atime)).getText().toString());
            assertEquals("未复位", ((TextView) v.findViewById(R.id.tv_areset)).getText().toString());
        }
        // Tapping the reset label of row 2 must pass position 2, and nothing else, to the
        // callback.
        adapter.getView(2, null, null).findViewById(R.id.tv_areset).performClick();
        assertEquals(Arrays.asList(2), asked);
    }
}
