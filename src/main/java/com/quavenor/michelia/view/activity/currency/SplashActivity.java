/*
 * Shows a splash layout for one second and then opens either the login screen or the main screen,
 * depending on the saved session.
 */
package com.quavenor.michelia.view.activity.currency;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.utils.SPUtils;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The token and the stored userName are read once, before the delay, so changes made
        // during that second are not seen.
        final String token = AppCurrentUser.getInstance().getToken();
        final String userName = (String) SPUtils.get(SplashActivity.this,"userName","");

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Login is opened when the token is null or the userName is null or empty; only
                // when both are present does Main open. finish() removes the splash so Back does
                // not return to it.
                if (token == null || userName == null || userName.isEmpty()){
                    startActivity(new Intent(SplashActivity.this,LoginActivity.class));
                }else {
                    startActivity(new Intent(SplashActivity.this,MainActivity.class));
                }
                finish();
            }
        },1000);
    }
}
