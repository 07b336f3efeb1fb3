package com.example.electricity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.electricity.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app the way its host does: the backend replacement on a free loopback port behind the
 * proxy setting, then the launcher activity, following each activity it starts until the login
 * screen, printing each one reached. Run by the README's start command; not part of the tests.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        System.out.println("backend replacement on 127.0.0.1:" + server.port());
        // Same intent the launcher would use, so the first activity is the manifest's launcher.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        while (true) {
            // Each hop opens the class named in the last started intent, passing that intent on.
            Activity activity = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            System.out.println("reached " + activity.getClass().getSimpleName());
            // Stops at login, since going further needs typed account details.
            if (activity instanceof LoginActivity) {
                return;
            }
            // waitFor fails the run if no next activity starts within ten seconds.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
