/*
 * Runs the verification-code login screen, where the user requests a code for a phone number and
 * then signs in with that number and code. setListener routes the two buttons and the keyboard
 * actions into onClick. onClick then either asks the inherited mPresenter for a code or validates
 * input and calls actionCodeLogin. The presenter answers through the UserContract.IUserView
 * callbacks: setRegisterCode starts a 60-second countdown that locks the code button, and
 * actionLogin opens MainActivity on success. Views must be bound in findId before setListener
 * touches them.
 */
package com.quavenor.michelia.view.activity.currency;

import android.content.Context;
import android.content.Intent;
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

/**验证码登录*/
public class CodeLoginActivity extends BaseActivity<UserContract.IUserView, UserPresenter<UserContract.IUserView>> implements View.OnClickListener, UserContract.IUserView {

    private static final String TAG = "CodeLoginActivity";
    private View statusBarHeight;
    private EditText editPhoneNumber;
    private EditText editVerificationCode;
    private TextView btnGetCode;
    private boolean isShowPassword = false;
    private TextView btnGo;
    private EditText editPassWord;
    private RelativeLayout titleBar;

    @Override
    public int getLayout() {
        return R.layout.activity_code_login;
    }

    @Override
    public void findId() {
        editPhoneNumber = findViewById(R.id.editPhoneNumber);
        editVerificationCode = findViewById(R.id.editVerificationCode);
        btnGetCode = findViewById(R.id.btnGetCode);
        btnGo = findViewById(R.id.btnGo);
        editPassWord = findViewById(R.id.editPassWord);

    }

    @Override
    public void logic() {
        // On API 21 and later, content is laid out behind a transparent status bar. Older versions
        // get a solid status bar colour instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // statusBarHeight and titleBar are only assigned in this branch, so they stay null
            // below API 21 and any other use of them must allow for that.
            statusBarHeight = findViewById(R.id.statusBarHeight);
            ViewGroup.LayoutParams layoutParams = statusBarHeight.getLayoutParams();
            // Sizing this spacer view to the real status bar height pushes the rest of the layout
            // down, so the fullscreen layout does not draw the title under the status bar.
            layoutParams.height = StatusBarTool.getStatusHeight(this);
            statusBarHeight.setLayoutParams(layoutParams);
            titleBar = findViewById(R.id.titleBar);
            titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        } else {
            StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.text_on));
        }
        // The activity itself is passed as the listener, so title-bar taps are delivered to
        // onClick below.
        initTitleBar(" ", "验证码登录", "", this);
    }

    @Override
    public UserPresenter createPresenter() {
        UserPresenter userPresenter = new UserPresenter();
        // The inherited pd is handed to the presenter before the presenter is returned to the base
        // class.
        userPresenter.setPd(pd);
        return userPresenter;
    }

    @Override
    public void setListener() {
        btnGetCode.setOnClickListener(this);
        btnGo.setOnClickListener(this);

        editPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's Next action on the phone field moves focus to the code field.
                // Returning true marks the action as handled.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    editVerificationCode.requestFocus();
                    return true;
                }
                return false;
            }
        });

        // Restricts the code field to a numeric keyboard.
        editVerificationCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        editVerificationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Go action hides the soft keyboard and then reuses the btnGo branch of
                // onClick, so the keyboard and the button run the same validation.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    onClick(btnGo);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens LoginActivity and finishes this screen, so the two login screens replace each
            // other rather than stacking.
            case R.id.tv_left:{
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            }
            case R.id.btnGetCode:
                // A code is requested only when PublicUtil.isMobileNO accepts the number.
                // Otherwise only a prompt is shown and no request is made.
                if (PublicUtil.isMobileNO(editPhoneNumber.getText().toString())) {
                    getVerificationCode();
                } else showText("请输入正确的手机号");
                break;
            case R.id.btnGo:
                actionCodeLogin();
                break;
        }
    }

    private void getVerificationCode(){
        // The presenter reports the outcome through setRegisterCode, which starts the countdown
        // only on success.
        mPresenter.getVerificationCode(UserContract.CodeType.LOGINCODE, editPhoneNumber.getText().toString(), pd);
    }

    private void stateTime() {
        // Countdown: interval emits 0, 1, 2, … once per second, take(61) keeps 0 through 60, and
        // map turns these into 60, 59, … 0. The button therefore shows "60s" down to "0s" before
        // completion. observeOn moves each emission to the main thread because the observer
        // updates views.
        Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(61)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) {
                        return 60 - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        MyLog.d(TAG, "执行过程中");
                    }
                })
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is kept in the inherited disposable field, so code
                        // outside this method can reach it.
                        disposable = d;
                        MyLog.d(TAG, "开始执行");
                        // onSubscribe runs before the first tick, so the button is disabled before
                        // it shows "60s".
                        seetingButtonState(false);

                    }

                    @Override
                    public void onNext(Long aLong) {
                        MyLog.d(TAG, "剩余" + aLong + "秒");
                        btnGetCode.setText(aLong + "s");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error unlocks the button the same way normal completion does, so the
                        // user can request again.
                        seetingButtonState(true);
                    }

                    @Override
                    public void onComplete() {

                        MyLog.d(TAG, "执行完毕");
                        seetingButtonState(true);
                    }
                });

    }

    /**
     * true re-enables the button and restores its label and red colours. false disables it and
     * greys it out, leaving the label to the countdown's onNext.
     */
    private void seetingButtonState(boolean state) {
        btnGetCode.setEnabled(state);
        if (state) {
            btnGetCode.setText("获取验证码");
            btnGetCode.setBackgroundColor(ContextCompat.getColor(this, R.color.common_red));
            btnGetCode.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else {
            btnGetCode.setBackgroundColor(ContextCompat.getColor(this, R.color.VerificationCodeOff));
            btnGetCode.setTextColor(ContextCompat.getColor(this, R.color.black_text));
        }
    }


    @Override
    public void setRegisterCode(boolean isSuccess, String msg) {
        // Success starts the countdown, and failure only shows the message. The "" + msg
        // concatenation shows a null msg as the text "null" instead of throwing.
        if (isSuccess) {
            stateTime();
        } else {
            showText("" + msg);
        }
    }

    @Override
    public void actionRegister(boolean res, String s) {
        // The message is always shown, and the screen closes only when res is true.
        showText(s);
        if (res) {
            finish();
        }
    }


    /**
     * 登录
     */
    @Override
    public void actionLogin(boolean res, String s) {
        // A successful login opens MainActivity and finishes this screen. A failed one leaves the
        // screen open and shows the message.
        if (res) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            showText(s);
        }
    }

    /**
     * 验证码登录
     */
    private void actionCodeLogin() {
        String verificationCodeContent = editVerificationCode.getText().toString();
        String phoneContent = editPhoneNumber.getText().toString();
        // The code is checked before the phone number, so when both are empty only the code prompt
        // appears. The method returns as soon as checkStrEmpty reports a problem, so the presenter
        // is never called with that input.
        if (checkStrEmpty(verificationCodeContent, "请输入验证码")) {
            return;
        }
        if (checkStrEmpty(phoneContent, "请输入手机号")) {
            return;
        }
        // The argument order is the code first, then the phone number.
        mPresenter.actionCodeLogin(verificationCodeContent, phoneContent);
    }

    /**
     * Empty implementation; this screen takes no action on user details.
     */
    @Override
    public void setUserMsg(boolean result, UserMsgBean data) {

    }



    /**
     * Empty implementation; password-recovery results are not handled on this screen.
     */
    @Override
    public void actionFindPassword(boolean res, String s) {

    }
}
