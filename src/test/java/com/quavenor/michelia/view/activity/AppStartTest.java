/*
 * Drives the app from the welcome screen through a password login into the main screen and checks
 * the tabs. Each screen is built from the intent its predecessor started. The login reply arrives
 * off the main thread, so that step waits on the looper, while the other steps are checked right
 * after idling or clicking.
 */
package com.quavenor.michelia.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.quavenor.michelia.BackendTest;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.view.activity.currency.LoginActivity;
import com.quavenor.michelia.view.activity.currency.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends BackendTest {

    @Test
    public void launcherReachesLoginAndPasswordLoginOpensMainWithFiveTabs() {
        // With the permissions granted, the welcome screen's next activity is the login screen
        // rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Three seconds of looper clock let the welcome countdown run out and start the next
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent toLogin = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.editPhoneNumber)).setText("13800000000");
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.btnGo).performClick();
        // Polling is needed because the login request answers on a background thread.
        waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent toMain = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertFalse(AppCurrentUser.getInstance().getToken().isEmpty());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPage);
        // The main pager holds five pages, and the fifth bottom button selects page index 4.
        assertEquals(5, pager.getAdapter().getCount());
        main.findViewById(R.id.btnItem5).performClick();
        assertEquals(4, pager.getCurrentItem());
    }
}
