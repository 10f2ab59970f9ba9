/*
 * Runs the password-recovery screen: a phone number, an SMS code and a new password are collected
 * and sent through UserPresenter, whose results come back through the UserContract.IUserView
 * callbacks. Tapping btnGetCode checks the phone format, asks the presenter for a FINDPASSWORD
 * code, and only a successful setRegisterCode reply starts the 60-second countdown that disables
 * the button. Tapping btnGo, or the keyboard Go action on the code field, validates all three
 * fields and submits them; actionRegister then shows the reply and closes the screen on success.
 */
package com.quavenor.michelia.view.activity.currency;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.UserContract;
import com.quavenor.michelia.entity.UserMsgBean;
import com.quavenor.michelia.presenter.UserPresenter;
import com.quavenor.michelia.tool.StatusBarTool;
import com.quavenor.michelia.utils.MyLog;
import com.quavenor.michelia.utils.PublicUtil;
import com.quavenor.michelia.view.activity.base.BaseActivity;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * desc：找回密码界面
 */

public class RetrievePasswordActivity extends BaseActivity<UserContract.IUserView, UserPresenter<UserContract.IUserView>> implements View.OnClickListener, UserContract.IUserView {

    /**
     * Log tag used by the countdown's MyLog calls.
     */
    private static final String TAG = "RetrievePasswordActivity";

    private EditText editPhoneNumber;
    private EditText editPassWord;
    private EditText editVerificationCode;
    private TextView btnGo;
    private TextView btnGetCode;
    /**
     * Tracks whether the password field currently shows plain text; it starts false, so the first
     * toggle reveals the password.
     */
    private boolean isShowPassword = false;

    private RelativeLayout titleBar;
    private View statusBarHeight;

    @Override
    public void findId() {
        editPhoneNumber = (EditText) findViewById(R.id.editPhoneNumber);
        editVerificationCode = (EditText) findViewById(R.id.editVerificationCode);
        btnGetCode = (TextView) findViewById(R.id.btnGetCode);
        btnGo = (TextView) findViewById(R.id.btnGo);
        editPassWord = (EditText) findViewById(R.id.editPassWord);
    }

    @Override
    public void logic() {
        //去除状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the layout is drawn under a transparent status bar, so the
            // statusBarHeight placeholder view is resized to the real status-bar height to keep
            // content from sliding beneath it.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            //修改状态栏高度
            statusBarHeight = findViewById(R.id.statusBarHeight);
            ViewGroup.LayoutParams viewLayoutParams = statusBarHeight.getLayoutParams();
            viewLayoutParams.height = StatusBarTool.getStatusHeight(this);
            statusBarHeight.setLayoutParams(viewLayoutParams);

            //修改标题栏
            titleBar = (RelativeLayout) findViewById(R.id.titleBar);
            titleBar.setBackgroundColor(ContextCompat.getColor(this,R.color.transparent));

        } else {
            // Older versions cannot make the status bar transparent, so it is painted with the
            // text_on color instead and the placeholder is left unchanged.
            StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.text_on));
        }

        initTitleBar(" ", "找回密码", "", this);
    }

    @Override
    public UserPresenter createPresenter() {
        // The presenter is given pd before it is returned, so it has pd available from its first
        // request.
        UserPresenter presenter = new UserPresenter();
        presenter.setPd(pd);
        return presenter;
    }

    @Override
    public void setListener() {
        btnGetCode.setOnClickListener(this);
        btnGo.setOnClickListener(this);
        // The Next key on the phone field moves focus to the code field; returning true consumes
        // the action so the default focus search does not also run.
        editPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_NEXT) {
                    editVerificationCode.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // The code field is forced to numeric input here, in code, whatever the layout declares.
        editVerificationCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        editVerificationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_GO) {
                    // The Go key on the code field hides the soft keyboard, if the input method is
                    // active, and then runs the same path as tapping btnGo.
                    InputMethodManager systemService = (InputMethodManager) textView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (systemService.isActive()) {
                        systemService.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    onClick(btnGo);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first, then the switch handles this screen's own ids.
        super.onClick(view);
        switch (view.getId()) {
            //获取验证码
            case R.id.btnGetCode:
                // The code is requested only when PublicUtil.isMobileNO accepts the number;
                // otherwise a prompt asks for a correct phone number and no request is made.
                if (PublicUtil.isMobileNO(editPhoneNumber.getText().toString())) {
                    getVerificationCode();
                } else {
                    showText("请输入正确的手机号");
                }
                break;
            //前往完成
            case R.id.btnGo:
                actionFindPassWord();
                break;
            //密码可见
            case R.id.btnPasswordHide:
                isShowPassword = !isShowPassword;
                // Flips the flag and switches between visible-password and masked-password input
                // types; the selection call afterwards puts the caret back at the end of the
                // current text.
                if (isShowPassword)
                    editPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                else
                    editPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                //设置光标位置到最后
                editPassWord.setSelection(editPassWord.getText().toString().length());
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void getVerificationCode() {
        // The result arrives asynchronously in setRegisterCode, which decides whether the
        // countdown starts.
        mPresenter.getVerificationCode(UserContract.CodeType.FINDPASSWORD, editPhoneNumber.getText().toString(), pd);
    }

    /**
     * 获取验证码按钮
     */
    private void stateTime() {
        // Counts down from 60 to 0: interval emits 0, 1, 2 … once per second starting immediately,
        // take(61) stops after the value 60, and map turns each value n into 60 - n. So the button
        // shows "60s" at once, "0s" after 60 seconds, and then onComplete restores it.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)//设置次数为 61 次
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) {
                        // aLong 为每次发射的数字，用 60 减去得到剩余时间
                        return 60 - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        //回调执行者执行的开始
                        MyLog.d(TAG, "执行过程中");
                    }
                })
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in disposable; onSubscribe runs before the
                        // first tick, so the button is already disabled when "60s" is shown.
                        disposable = d;
                        //第一次执行
                        MyLog.d(TAG, "开始执行");
                        seetingButtonState(false);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        //每次回调
                        MyLog.d(TAG, "剩余" + aLong + "秒");
                        // Runs on the main thread because of observeOn, so the button text can be
                        // changed safely.
                        btnGetCode.setText(aLong + "s");
                    }

                    @Override
                    public void onError(Throwable e) {
                        //出现异常
                        seetingButtonState(true);
                    }

                    @Override
                    public void onComplete() {
                        //最终执行完成
                        MyLog.d(TAG, "执行完毕");
                        seetingButtonState(true);
                    }
                });
    }

    /**
     * 设置获取验证码按钮状态
     */
    private void seetingButtonState(boolean isEnabled) {
        // Enabled restores the original label with red-on-white colors; disabled only changes the
        // colors, because onNext writes the countdown text.
        btnGetCode.setEnabled(isEnabled);
        if (isEnabled) {
            btnGetCode.setText("获取验证码");
            btnGetCode.setBackgroundColor(ContextCompat.getColor(this, R.color.common_red));
            btnGetCode.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            btnGetCode.setBackgroundColor(ContextCompat.getColor(this, R.color.VerificationCodeOff));
            btnGetCode.setTextColor(ContextCompat.getColor(this, R.color.black_text));
        }
    }

    /**
     * 接口回调 获取验证码的结果
     */
    @Override
    public void setRegisterCode(boolean isSuccess, String msg) {
        // A failed request shows the server message and leaves the button enabled; msg + "" turns
        // a null message into the text "null" rather than passing null.
        if (isSuccess) {
            //获取验证码按钮操作
            stateTime();
        } else {
            showText(msg + "");
        }
    }

    /**
     * 注册按钮是否完成
     */
    @Override
    public void actionRegister(boolean finish, String msg) {
        // The message is shown whether or not the call succeeded; the screen closes only when
        // finish is true.
        showText(msg);
        if (finish) {
            finish();
        }
    }

    /**
     * 请求 找回密码的接口
     */
    private void actionFindPassWord() {
        // Fields are checked in the order code, phone, password; the first check that returns true
        // ends the method, so the presenter is called only when no check fires.
        String stCode = editVerificationCode.getText().toString();
        String stPhone = editPhoneNumber.getText().toString();
        String stPassWord = editPassWord.getText().toString();
        if (checkStrEmpty(stCode, "请输入验证码")) {
            return;
        }
        if (checkStrEmpty(stPhone, "请输入手机号")) {
            return;
        }
        if (checkStrEmpty(stPassWord, "请输入密码")) {
            return;
        }
        mPresenter.actionFindPassword(stCode, stPhone, stPassWord);
    }

    /**
     * 找回密码的接口回调
     */
    @Override
    public void actionFindPassword(boolean finish, String msg) {

    }

    @Override
    public void setUserMsg(boolean isSuccess, UserMsgBean msgBean) {

    }

    @Override
    public void actionLogin(boolean isSuccess, String str) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_retrieve_password;
    }

}
