/*
 * Displays an about page in a WebView under the standard title bar. The page address comes from
 * the system property michelia.aboutUrl, with a fixed default as fallback, and the activity itself
 * is exposed to the page's JavaScript under the name "android".
 */
package com.quavenor.michelia.view.activity.my;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;

/**
 * 关于我们界面
 */

public class MyAboutUs extends SwipeBackActivity {

   WebView webView;

    @Override
    public int getLayout() {
        return R.layout.activity_aboutus;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void findId() {

        webView = (WebView) findViewById(R.id.webview);

            // The property is read each time findId runs, so setting michelia.aboutUrl before the
            // activity starts changes which page loads.
            webView.loadUrl( System.getProperty("michelia.aboutUrl", "http://203.0.113.10/about.html") );

            // Javascript to Java interface
            webView.addJavascriptInterface(this, "android");


    }


    @Override
    public void setListener() {
    }



    @Override
    public void logic() {
        initTitleBar(" ", "关于我们", "", this);



    }

    @Override
    public CoursesPresenter<CoursesContract.IMyCertList> createPresenter() {
        return new CoursesPresenter<>();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }



}
