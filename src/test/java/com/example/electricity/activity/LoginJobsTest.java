/*
 * Drives the welcome and login screens against AppTest's stub server and checks where each path
 * leads. The welcome tests vary the version answer, the storage permission and the download
 * target, then read the activity the splash started. Every path that cannot update must still
 * reach LoginActivity. The login tests type an account and password, tap login, and check the
 * saved preferences, the counters and lists filled in Utils, the toasts shown, or that no activity
 * started. Endpoint failures and the proxy port are changed mid-test and set back before the next
 * step.
 */
package com.example.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.example.electricity.AppTest;
import com.example.electricity.R;
import com.example.electricity.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class LoginJobsTest extends AppTest {
    /**
     * Used both to grant the permission on the shadow application and as the permission named in
     * the simulated permission-result callbacks.
     */
    private static final String STORAGE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void splashGoesOnToLogin() {
        goesOnToLogin(open(WelcomeActivity.class));
    }

    /**
     * Shared ending for the welcome paths: waits until the splash finishes, then requires
     * LoginActivity as the activity it started. getNextStartedActivity also takes that intent off
     * Robolectric's queue.
     */
    private void goesOnToLogin(WelcomeActivity welcome) {
        waitFor(welcome::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedVersionCheckOrRefusedStorageGoesOnToLogin() {
        // Three ways past the version check, each of which must end at login: an HTTP 500 from the
        // endpoint, no connection at all, and a newer version whose storage permission is denied.
        server.failWith("findappfilelocation", 500);
        goesOnToLogin(open(WelcomeActivity.class));
        // Code 0 is set once the case is done, so the next case reaches a working endpoint.
        server.failWith("findappfilelocation", 0);
        // Port 1 makes every request fail before it reaches the server; restoring server.port()
        // sends requests back to the stub.
        System.setProperty("http.proxyPort", "1");
        goesOnToLogin(open(WelcomeActivity.class));
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // With version 2 on the server the splash asks for storage permission rather than
        // finishing, so the test waits for that request before answering it with a denial.
        server.setAppVersion(2);
        WelcomeActivity welcome = open(WelcomeActivity.class);
        waitFor(() -> shadowOf(welcome).getLastRequestedPermission() != null);
        welcome.onRequestPermissionsResult(1, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        goesOnToLogin(welcome);
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() {
        server.setAppVersion(2);
        WelcomeActivity welcome = open(WelcomeActivity.class);
        // the download waits for the storage permission
        waitFor(() -> shadowOf(welcome).getLastRequestedPermission() != null);
        // Lets pending work run, so the check below shows that nothing was written and the splash
        // did not finish while the permission was unanswered.
        settle();
        File apk = new File(Environment.getExternalStorageDirectory(), "sstx.apk");
        assertFalse(welcome.isFinishing() || apk.exists());
        // The grant makes a permission check pass, and the callback is what the waiting download
        // needs to go on; the activity then finishes with an install intent.
        shadowOf(welcome.getApplication()).grantPermissions(STORAGE);
        welcome.onRequestPermissionsResult(1, new String[] {STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        waitFor(welcome::isFinishing);
        // The install intent is a VIEW of APK type whose content URI uses the app's FileProvider
        // authority.
        Intent install = shadowOf(welcome).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.example.electricity.FileProvider", install.getData().getAuthority());
        // The saved file must be exactly as long as the stubbed release APK, and the progress text
        // must have reached 100%.
        assertEquals(new File("stubs/server/app-release.apk").length(), apk.length());
        assertEquals("正在更新应用进度为：100%", ((TextView) welcome.findViewById(R.id.processTextView)).getText().toString());
    }

    @Test
    public void updateThatCannotBeSavedGoesOnToLogin() {
        server.setAppVersion(2);
        // a folder in the way of the download: writing the file fails
        assertTrue(new File(Environment.getExternalStorageDirectory(), "sstx.apk").mkdirs());
        // Granted before the activity opens, so the failed write, not a refusal, is what sends the
        // splash on to login.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        goesOnToLogin(open(WelcomeActivity.class));
    }

    @Test
    public void userLoginSavesTheAccountAndLoadsItsDevices() {
        // Preferences file "login" in mode 0 (MODE_PRIVATE) must hold the account, the password
        // and some token after a successful user login.
        login("13800000001", "abc123");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
        assertEquals("13800000001", prefs.getString(Utils.SP_ACCOUNT, null));
        assertEquals("abc123", prefs.getString(Utils.SP_PASSWORD, null));
        assertNotNull(prefs.getString(Utils.SP_TOKEN, null));
        // The counters and the list size are this user's figures on the stub server. User accounts
        // end with Authority 0, while the agent test below expects 1.
        assertEquals(4, Utils.urgentnum);
        assertEquals(5, Utils.seriousnum);
        assertEquals(10, Utils.devlist.size());
        assertEquals(0, Utils.Authority);
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_user_name)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_psw)).setText("wrong");
        click(login, R.id.btnLogin);
        // Waits for the login request before reading the toast; a wrong password must leave the
        // login screen without starting any activity.
        waitForRequests(0, 1);
        assertEquals("密码错误", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Clears the toast record first so each attempt's toast is read fresh, then fills both fields
     * and taps login without waiting for an answer.
     */
    private void tryLogin(LoginActivity login, String account, String password) {
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_psw)).setText(password);
        click(login, R.id.btnLogin);
    }

    /** The endpoint drops its connection unanswered while the account logs in, and the notice shows. */
    private void dropDuringLogin(LoginActivity login, String account, String password, String endpoint) {
        server.failWith(endpoint, -1);
        tryLogin(login, account, password);
        waitFor(() -> "服务器异常".equals(toast()));
        // Cleared at once so later attempts in the same test reach this endpoint normally.
        server.failWith(endpoint, 0);
    }

    @Test
    public void everyLoginStepShowsItsFailureAndAUserCanLogInAfterAnAgent() {
        LoginActivity login = open(LoginActivity.class);
        // First case: the agent login has no connection at all.
        System.setProperty("http.proxyPort", "1");
        tryLogin(login, "ag_huadong", "agent123");
        waitFor(() -> "服务器异常".equals(toast()));
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // Next the agent login endpoint answers 500, which must give a different toast (连接失败) from
        // the dropped connection.
        server.failWith("feagentlogin", 500);
        tryLogin(login, "ag_huadong", "agent123");
        waitFor(() -> "连接失败".equals(toast()));
        server.failWith("feagentlogin", 0);
        dropDuringLogin(login, "ag_huadong", "agent123", "appAgentFindEnInfoByEnid"); // the enterprise list fails
        dropDuringLogin(login, "13800000001", "abc123", "findElectricEq"); // the device list fails
        // Neither the agent's failed enterprise list nor the user's failed device list may have
        // started the main screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        dropDuringLogin(login, "ag_huadong", "agent123", "appagentfindeqinfobyenid"); // their devices fail
        // A failed device list for the agent's enterprises still lets login go on and start an
        // activity, unlike the user's failed device list above.
        assertNotNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void agentLoginLoadsEnterprisesAndTheirDevices() {
        login("ag_huadong", "agent123");
        // The enterprise data arrives after the login helper returns, so the test waits for the
        // list before checking its size.
        waitFor(() -> !Utils.enterpriselist.isEmpty());
        assertEquals(1, Utils.Authority);
        assertEquals(2, Utils.supplierlist.size());
        assertEquals("华东精密制造有限公司", Utils.supplierlist.get(0).getName());
        assertEquals(4, Utils.enterpriselist.size());
    }

    @Test
    public void savedAccountLogsInWithoutATap() {
        // With a saved account and password the login screen signs in on open. The wait uses peek
        // so that getNextStartedActivity below can still take the intent, and the name field must
        // show the saved account.
        Utils.setSpAccount(RuntimeEnvironment.getApplication(), "13800000001");
        Utils.setSpPasswd(RuntimeEnvironment.getApplication(), "abc123");
        LoginActivity login = open(LoginActivity.class);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000001", ((EditText) login.findViewById(R.id.et_user_name)).getText().toString());
    }

    @Test
    public void emptyUserNameAsksForItAndSendsNothing() {
        // With both fields empty the tap must stop at a toast. settle lets posted work run first,
        // so an empty request log shows that nothing was sent.
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btnLogin);
        settle();
        assertEquals("请输入用户名", toast());
        assertTrue(server.requested().isEmpty());
    }
}
