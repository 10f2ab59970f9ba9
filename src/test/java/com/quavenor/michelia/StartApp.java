/*
 * Follows the chain of started activities from the launch intent. It builds each screen, pumps the
 * main looper and the clock for up to four seconds or until that screen starts another activity,
 * then prints the visible texts. It stops after ten screens or when a screen starts nothing.
 */
package com.quavenor.michelia;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.view.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (run by name, not part of the test suite): boots the app from the manifest's launcher
 * against the replacement backend, as the host would, and prints each screen it reaches with its visible texts.
 */
public class StartApp extends BackendTest {

    @Test
    public void start() throws Exception {
        // Granting these up front keeps the first screen from starting a permission request
        // instead of the app's own next screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Falls back to the welcome screen when the package manager returns no launch intent.
        if (launch == null) {
            launch = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        }
        // The cap of ten screens ends the walk even if screens keep starting one another.
        for (int screens = 0; launch != null && screens < 10; screens++) {
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, launch).setup().get();
            long end = System.currentTimeMillis() + 4000;
            while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                // With a condition that is already true, `waitFor` just idles the main looper
                // once, which runs any replies posted from background threads.
                waitFor("a moment", () -> true);
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));   // the host's clock runs on
            }
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("[screen] " + type.getSimpleName() + ": " + texts);
            // Reading the intent also takes it off the queue. When it is null, no further screen
            // was reached and the loop ends.
            launch = shadowOf(activity).getNextStartedActivity();
        }
    }

    /**
     * Hidden subtrees are skipped whole, and empty texts are left out, so the printout shows only
     * what a user could read.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
