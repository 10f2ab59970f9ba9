/*
 * Minimal BaseActivity that inflates test_layout, has no presenter, views or listeners, and has a
 * private helper that adds a fragment into headLayout.
 */
package com.quavenor.michelia.view.activity.currency;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.view.activity.base.BaseActivity;

public class TestActivity extends BaseActivity {

    /**
     * Adds the fragment into the headLayout container with the support manager and commits without
     * adding to the back stack.
     */
    private void addFragment(Fragment fragment) {
        getFragmentManager();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(R.id.headLayout, fragment);
        ft.commit();
    }

    @Override
    public int getLayout() {
        return R.layout.test_layout;
    }


    @Override
    public void findId() {

    }

    @Override
    public void logic() {

    }

    @Override
    public BasePresenter createPresenter() {
        // Returns no presenter, so this screen has no presenter to make calls on.
        return null;
    }

    @Override
    public void setListener() {

    }



}
