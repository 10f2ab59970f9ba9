/*
 * Hosts a WebViewFragment that loads the URL passed in the "url" extra and routes the Back key
 * through whichever BackHandledFragment has registered itself. When no fragment consumes Back and
 * the back stack is empty, the activity closes and opens Login or Main, depending on the stored
 * "Token" preference.
 */
package com.quavenor.michelia.view.activity.currency;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.utils.SPUtils;
import com.quavenor.michelia.view.activity.base.BaseActivity;
import com.quavenor.michelia.view.fragment.currency.BackHandledFragment;
import com.quavenor.michelia.view.fragment.currency.WebViewFragment;

public class WebViewActivity extends BaseActivity implements BackHandledFragment.BackHandledInterface {


    private String stUrl;
    /**
     * Set by setSelectedFragment; while it is null, Back skips the fragment check.
     */
    private BackHandledFragment mBackHandedFragment;
    private WebViewFragment webViewFragment;


    @Override
    public void logic() {
        if (getIntent().getExtras() != null) {
            // When the intent has no extras, stUrl stays null and the fragment receives a null
            // "url" argument.
            stUrl = getIntent().getStringExtra("url");
        }
        webViewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url",stUrl);
        webViewFragment.setArguments(bundle);
        // The fragment is added first and then shown with the slide-in animation; both
        // transactions go through the support manager.
        addFragment(webViewFragment);
        showFragment(webViewFragment);
    }

    public void addFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(R.id.show_layout, fragment);
        ft.commit();
    }

    public void removeFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // Only an exit animation is given, so removal slides the fragment out to the right with no
        // enter animation.
        ft.setCustomAnimations(0, R.anim.base_slide_right_out);
        ft.remove(fragment);
        ft.commit();
    }

    public void showFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.setCustomAnimations(R.anim.base_slide_right_in, R.anim.base_slide_remain);
        ft.show(fragment);
        // Committed allowing state loss, so it does not throw if it runs after the activity state
        // has been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void setListener() {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_webview;
    }


    @Override
    public void findId() {


    }


    @Override
    public void setSelectedFragment(BackHandledFragment mBackHandedFragment) {
        this.mBackHandedFragment = mBackHandedFragment;
    }

    @Override
    public void onBackPressed() {
        // The selected fragment gets Back first, for example to go back in web history; only when
        // it is absent or returns false does the activity pop its back stack or close.
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                super.onBackPressed();
                // After the default Back handling, a new screen is chosen so the user is not left
                // without an activity.
                toNextActivity();
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    private void toNextActivity() {

        // This uses the "Token" preference, not AppCurrentUser. A missing or empty token leads to
        // Login; otherwise Main is opened.
        String token = (String) SPUtils.get(WebViewActivity.this, "Token", "");

        Intent intent = TextUtils.isEmpty(token) ? new Intent(WebViewActivity.this,LoginActivity.class) : new Intent(WebViewActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }
}
