/*
 * Drives LoginActivity under Robolectric against the backend replacement to check registration,
 * password recovery and the agreement screen. Each test opens activities with AppTest's open and
 * next, types into fields by id, and reads the code the server sent through server.lastCode. Waits
 * run the main looper through waitFor and waitForRequests, because the app's network answers
 * arrive there.
 */
package com.example.electricity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.Button;
import android.widget.EditText;

import com.example.electricity.AppTest;
import com.example.electricity.R;
import com.example.electricity.activity.ControlSwitch.PrivacyClauseActivity;
import com.example.electricity.setting.ChangePswActivity;
import com.example.electricity.util.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Registration, forgotten password and the user agreement, each from the login screen. */
public class AccountJobsTest extends AppTest {

    /**
     * Writes straight into the EditText, firing its text watchers but no click.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills every registration field, asks for a code and returns once the server holds one for
     * phone, leaving the code field for the caller.
     */
    private AlterPasswordActivity registrationWithCode(String phone, String password, String repeat) {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btnReg);
        AlterPasswordActivity reg = next(login, AlterPasswordActivity.class);
        type(reg, R.id.username, "赵六");
        type(reg, R.id.phone, phone);
        type(reg, R.id.email, "zhao@example.com");
        type(reg, R.id.password, password);
        type(reg, R.id.npassword, repeat);
        click(reg, R.id.sendverfycode);
        // Waiting on lastCode rather than a toast ties this step to the server actually receiving
        // the request.
        waitFor(() -> server.lastCode(phone) != null);
        return reg;
    }

    @Test
    public void registrationWithTheTextedCodeSavesTheNewAccount() {
        AlterPasswordActivity reg = registrationWithCode("13800000009", "abc12345", "abc12345");
        Button codeButton = reg.findViewById(R.id.sendverfycode);
        // The hint ending in S shows the countdown has started before the real code is typed.
        waitFor(() -> codeButton.getHint().toString().endsWith("S"));
        type(reg, R.id.verfycode, server.lastCode("13800000009"));
        click(reg, R.id.bt_reg);
        // Finishing is the sign of success; the saved account is then checked in the login prefs
        // and used to log in with the new password.
        waitFor(reg::isFinishing);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
        assertEquals("13800000009", prefs.getString(Utils.SP_ACCOUNT, null));
        login("13800000009", "abc12345");
    }

    @Test
    public void codeTappedTwiceCountsDownOnce() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.btnReg);
        AlterPasswordActivity reg = next(login, AlterPasswordActivity.class);
        type(reg, R.id.phone, "13800000009");
        click(reg, R.id.sendverfycode);
        click(reg, R.id.sendverfycode);
        // Both taps must reach the server; the test then waits for the hint to count down to 1S.
        waitForRequests(0, 2);
        Button codeButton = reg.findViewById(R.id.sendverfycode);
        waitFor(() -> codeButton.getHint().toString().equals("1S"));
    }

    @Test
    public void registrationChecksItsFieldsAndTheCode() {
        AlterPasswordActivity reg = registrationWithCode("13800000009", "abc12345", "abc12399");
        // Chooses a code that differs from the one sent, whatever that code is.
        type(reg, R.id.verfycode, "000000".equals(server.lastCode("13800000009")) ? "111111" : "000000");
        click(reg, R.id.bt_reg);
        // Mismatched passwords are reported first; the phone number is checked only once the
        // passwords agree.
        assertEquals("请输入两次密码不一样", toast());
        type(reg, R.id.npassword, "abc12345");
        type(reg, R.id.phone, "12345678901");
        click(reg, R.id.bt_reg);
        assertEquals("请输入正确手机号码", toast());
        type(reg, R.id.phone, "13800000009");
        // Counts requests so far so the wait below covers at least the one request this click
        // sends.
        int asked = server.requested().size();
        click(reg, R.id.bt_reg);
        waitForRequests(asked, 1);
        assertEquals("验证码错误", toast());
        assertFalse(reg.isFinishing());
    }

    @Test
    public void forgottenPasswordIsChangedWithTheTextedCode() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.findpsw);
        // With an empty user name, findpsw only shows a toast and starts nothing.
        assertEquals("请输入用户名", toast());
        type(login, R.id.et_user_name, "ag_huadong");
        click(login, R.id.findpsw);
        ChangePswActivity change = next(login, ChangePswActivity.class);
        type(change, R.id.newphonTextview, "13900000001");
        click(change, R.id.sendverfycode);
        waitFor(() -> server.lastCode("13900000001") != null);
        type(change, R.id.newpswTextview, "newpass1");
        type(change, R.id.rnewpswTextview, "newpass1");
        type(change, R.id.verfycode, server.lastCode("13900000001"));
        click(change, R.id.bt_sure);
        waitFor(change::isFinishing);
        // The server's request log must include agentupdatepassword for this account, and the new
        // password must then log in.
        assertTrue(server.requested().contains("agentupdatepassword"));
        next(change, LoginActivity.class);
        login("ag_huadong", "newpass1");
    }

    @Test
    public void userAgreementAgreeReturnsToLoginAndDisagreeCloses() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.findyhxy);
        PrivacyClauseActivity clause = next(login, PrivacyClauseActivity.class);
        // button7 finishes the clause and starts LoginActivity, while button8 below only finishes
        // it.
        click(clause, R.id.button7);
        assertTrue(clause.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(clause).getNextStartedActivity().getComponent().getClassName());
        // A fresh LoginActivity is opened for the second path, since the first one has already
        // handed over to the clause screen.
        login = open(LoginActivity.class);
        click(login, R.id.findyhxy);
        clause = next(login, PrivacyClauseActivity.class);
        click(clause, R.id.button8);
        assertTrue(clause.isFinishing());
    }
}
