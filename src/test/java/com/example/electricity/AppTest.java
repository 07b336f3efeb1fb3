package com.example.electricity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.electricity.activity.LoginActivity;
import com.example.electricity.activity.MainActivity;
import com.example.electricity.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs each test against a fresh backend replacement, reached through the HTTP proxy setting as
 * the app's fixed addresses would be, with the app's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the server pick a free port, so the proxy port can only be set after
        // starting it.
        server = BackendServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // These statics would otherwise keep values left by the previous test in the same run.
        Utils.exit = 0;
        Utils.Authority = 0;
        Utils.urgentnum = 0;
        Utils.seriousnum = 0;
        Utils.enterpriseid = 0;
        Utils.devlist.clear();
        Utils.supplierlist.clear();
        Utils.enterpriselist.clear();
    }

    /**
     * Every controller from open, so stopBackend can close them all.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Lets requests still on their way fail and land here, then closes the activities, which stops
     * their timers: nothing of this test reaches the main looper while the next one is set up.
     */
    @After
    public void stopBackend() {
        server.stop();
        // Points the proxy at port 1 so requests still in flight fail rather than reaching the
        // next test's server.
        System.setProperty("http.proxyPort", "1");
        settle();
        for (ActivityController<?> controller : opened) {
            controller.close();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, where the app's network answers arrive, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        // Ten-second limit, with the check repeated every 20 ms after idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Fails the test instead of hanging when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the backend has answered n requests more than before and the app has read them. */
    protected void waitForRequests(int before, int n) {
        waitFor(() -> server.requested().size() >= before + n);
        settle();
    }

    /** Lets answers already sent reach the main looper. */
    protected void settle() {
        // A fixed 300 ms; answers arriving later than this are not waited for.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        // setup runs create, start, postCreate, resume and visible, as a real launch would.
        return controller.setup().get();
    }

    /** The activity the given one started last, opened the way Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity also removes the intent, so each start is consumed once.
        assertTrue("no activity started", intent != null);
        assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }

    /** Logs in through LoginActivity as a user would and opens the MainActivity it starts. */
    protected MainActivity login(String account, String password) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_user_name)).setText(account);
        ((EditText) login.findViewById(R.id.et_psw)).setText(password);
        click(login, R.id.btnLogin);
        // peek, not get, so that next() can still take this intent.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        settle();
        return next(login, MainActivity.class);
    }

    /** Pulls a SuperSwipeRefreshLayout down far enough to refresh: the widget calls its refresh listener. */
    protected void pull(View swipe) throws Exception {
        // Depends on the private field name mListener; a rename throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        // Idles the looper so work posted by the click runs before returning.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
