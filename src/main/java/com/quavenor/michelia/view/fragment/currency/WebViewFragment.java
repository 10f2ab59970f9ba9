/*
 * Shows a WebView for the "url" argument. onCreateView inflates the layout, and iniView loads the
 * page, enables JavaScript, DOM storage, database, cache and file access, keeps every link
 * navigation inside this WebView and drives a progress bar. Back presses walk back through the
 * WebView history and return false once there is nothing left. No presenter is used.
 */
package com.quavenor.michelia.view.fragment.currency;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.utils.MyLog;

public class WebViewFragment extends BackHandledFragment implements View.OnClickListener {
    private View v;
    private WebView webview;
    private ProgressBar pb;
    private static final String TAG = "WebViewFragment";
    private String url;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v= inflater.inflate(R.layout.webview, container, false);
        Bundle bundle = getArguments();
        if(bundle != null ){
           // url stays null when the bundle is missing or lacks the key.
           url = bundle.getString("url");
        }
        iniView();
        iniTextDialog();
        return v;
    }

    @JavascriptInterface
    private void iniView() {
        pb=(ProgressBar) v.findViewById(R.id.pb);
        webview=(WebView) v.findViewById(R.id.webview);
        webview.loadUrl(url);
        pb.setMax(100);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true); // 设置able JavaScript
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true); // 支持访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDisplayZoomControls(false);//隐藏缩放控件
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.supportMultipleWindows();
        webview.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links containing the FileViewer.aspx?pdfurl= path get &online=1 appended before
                // loading, so ...FileViewer.aspx?pdfurl=a.pdf becomes
                // ...FileViewer.aspx?pdfurl=a.pdf&online=1.
                if (url.contains("PowerPlat/FormXML/FileViewer.aspx?pdfurl=")){
                    url += "&online=1";
                    MyLog.e(TAG, "URL=====" + url);
                }

                //强制使用当前WebView打开
                view.loadUrl(url);
                // Returning true after loading the page here tells the WebView the navigation is
                // handled, so no other app is asked to open it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.getCookie(url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                MyLog.d(TAG, "开始加载");
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onScaleChanged(WebView webView, float v, float v2) {
                super.onScaleChanged(webView, v, v2);
            }
        });
        webview.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // Progress arrives as 0 to 100, matching setMax(100); the bar is hidden at 100 and
                // nothing shows it again for later loads.
                pb.setProgress(i);
                if (i==100){
                    pb.setVisibility(View.GONE);
                }

                super.onProgressChanged(webView, i);
            }
        });
    }

    private void iniTextDialog() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public boolean onBackPressed() {
        // True means the press was consumed by going back one page; false leaves the Back press to
        // the caller.
        if (webview.canGoBack()){
            webview.goBack();
            return true;
        }else{
            return false;
        }
    }
}
