/*
 * Base screen for the app's activities. Subclasses supply the layout, view lookup, setup logic,
 * listeners and an optional presenter, and onCreate runs them in a fixed order. It also provides a
 * shared progress dialog, a title bar with left and right buttons, empty-state views for lists,
 * and hiding of the keyboard on outside touches. Permission requests report to the last listener
 * given, and an io-to-main-thread transformer serves network calls.
 */
package com.quavenor.michelia.view.activity.base;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * onCreate: setContentView(getLayout()), pd, createPresenter + attach, findId, logic, setListener.
 * The presenter is detached and disposable (a running countdown or request) disposed in onDestroy.
 */
public abstract class BaseActivity<V, P extends BasePresenter<V>> extends AppCompatActivity implements View.OnClickListener {
    /**
     * Marks requests started by PermissionApplication, so onRequestPermissionsResult ignores
     * results that carry other request codes.
     */
    private static final int PERMISSION_CODE = 0x101;
    /**
     * Storage and camera permissions, ready to pass to PermissionApplication.
     */
    protected String[] PicturePerms = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Filled only by initTitleBar, so they stay null until it is called.
     */
    public TextView tv_left, tv_title, tv_right;
    /**
     * Created in onCreate before findId and logic run, so subclasses may show it from logic.
     */
    public ProgressDialog pd;
    protected P mPresenter;
    /**
     * Set by subclasses; onDestroy disposes only the one assigned last.
     */
    public Disposable disposable;
    /**
     * Null until initEmptyView runs.
     */
    public View noDataView, errorView, loadingView;
    /** finish() reports RESULT_OK when set, so the opener refreshes */
    public boolean isRefresh;
    protected boolean isHideInput;
    /**
     * Only the listener of the latest PermissionApplication call is kept, so the result of an
     * earlier pending request goes to the newer listener.
     */
    private OnPermissionListener permissionListener;

    /**请求在 io 线程执行，结果回到主线程*/
    @SuppressWarnings("rawtypes")
    public ObservableTransformer composeFunction = upstream -> upstream.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());

    public abstract int getLayout();

    public abstract void findId();

    public abstract void logic();

    public abstract void setListener();

    /**
     * May return null; onCreate then skips attach, and onDestroy skips detach.
     */
    public abstract P createPresenter();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findId, whose lookups search this layout.
        setContentView(getLayout());
        pd = new ProgressDialog(this);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            // Erasure makes the cast to V unchecked, so the subclass must implement the
            // presenter's view type; otherwise the failure only appears where the presenter uses
            // the view.
            mPresenter.attach((V) this);
        }
        findId();
        logic();
        setListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detach();
        }
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void finish() {
        // setResult must come before super.finish for the opener to receive RESULT_OK; without
        // isRefresh, the result is left as whatever was set earlier.
        if (isRefresh) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    public void showText(String t) {
        // login failures come with a null text; their observer has shown the message
        if (t == null) return;
        Toast.makeText(this, t, Toast.LENGTH_SHORT).show();
    }

    /** true (and the message shown) when value is empty */
    public boolean checkStrEmpty(String value, String msg) {
        // TextUtils.isEmpty treats null and "" as empty, but not " ". A null msg shows nothing,
        // because showText drops it.
        if (TextUtils.isEmpty(value)) {
            showText(msg);
            return true;
        }
        return false;
    }

    /**
     * 设置 标题栏
     *
     * @param leftBtnName  左侧按钮文字 （传 null 左侧不显示）
     * @param txtTitle     标题栏标题文字 （传 null 不设置标题）
     * @param rightBtnName 右侧按钮文字〈传 null 右侧不显示）
     * @param listener     左侧按钮和右侧按钮的点击监听
     */
    public void initTitleBar(String leftBtnName, String txtTitle, String rightBtnName, View.OnClickListener listener) {
        // The layout must contain tv_left, tv_title and tv_right; otherwise these fields are null
        // when setText is called on them.
        tv_left = (TextView) findViewById(R.id.tv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // Only a non-empty name shows a button. BuyInfo's " " gives a blank but tappable left
        // button, while its "" leaves the right one as the layout set it.
        if (!TextUtils.isEmpty(leftBtnName)) {
            tv_left.setText(leftBtnName);
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setOnClickListener(listener);
        }
        if (!TextUtils.isEmpty(txtTitle)) {
            tv_title.setText(txtTitle);
        }
        if (!TextUtils.isEmpty(rightBtnName)) {
            tv_right.setText(rightBtnName);
            tv_right.setVisibility(View.VISIBLE);
            tv_right.setOnClickListener(listener);
        }
    }

    @Override
    public void onClick(View v) {
        // The left title button closes the screen; subclasses that override onClick call super to
        // keep this.
        if (v.getId() == R.id.tv_left) {
            finish();
        }
    }

    /**
     * 初始化空 view
     */
    public void initEmptyView(RecyclerView recyclerView) {
        // Inflating with the parent gives the views its layout params, but they are not attached;
        // the caller places them.
        ViewGroup parent = (ViewGroup) recyclerView.getParent();
        noDataView = LayoutInflater.from(this).inflate(R.layout.empty_view, parent, false);
        errorView = LayoutInflater.from(this).inflate(R.layout.error_view, parent, false);
        loadingView = LayoutInflater.from(this).inflate(R.layout.loading_view, parent, false);
    }

    /** 点击输入框以外的地方时收起软键盘 */
    public void setHideInput(boolean hideInput) {
        isHideInput = hideInput;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the start of a touch is checked, and the event is always passed on, so the touched
        // view still receives it.
        if (isHideInput && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A null focus view is not an EditText, so isHideInput returns false before
            // getWindowToken could be called on it.
            if (isHideInput(v, ev)) {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** true when the focused view is an EditText and the touch lies outside it */
    public boolean isHideInput(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] l = new int[2];
            v.getLocationInWindow(l);
            // Bounds are window coordinates, and the edges count as outside. An EditText at
            // (0,100) sized 300x50 keeps the keyboard for a touch at y=120 and hides it for a
            // touch at y=200.
            return !(ev.getX() > l[0] && ev.getX() < l[0] + v.getWidth()
                    && ev.getY() > l[1] && ev.getY() < l[1] + v.getHeight());
        }
        return false;
    }

    public void HideSoftInput(IBinder token) {
        // A null token skips the call.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 申请权限: onSuccess when every permission is held, otherwise onFail.
     */
    public void PermissionApplication(String[] perms, String rationale, OnPermissionListener listener) {
        // Stored before the check, so onRequestPermissionsResult can reach it after the system
        // dialog closes.
        permissionListener = listener;
        List<String> denied = new ArrayList<>();
        boolean explain = false;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
                // The rationale toast is shown once if the system advises it for at least one
                // denied permission.
                explain |= ActivityCompat.shouldShowRequestPermissionRationale(this, perm);
            }
        }
        // With everything granted, the listener is called at once and no system dialog follows.
        if (denied.isEmpty()) {
            listener.onSuccess();
            return;
        }
        if (explain) {
            showText(rationale);
        }
        // Only the denied permissions are requested; the answer arrives later in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), PERMISSION_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_CODE || permissionListener == null) {
            return;
        }
        // An empty result array, as when the request is interrupted, counts as a failure.
        if (grantResults.length == 0) {
            permissionListener.onFail();
            return;
        }
        // A single refusal is enough for onFail; onSuccess needs every result to be granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionListener.onFail();
                return;
            }
        }
        permissionListener.onSuccess();
    }
}
