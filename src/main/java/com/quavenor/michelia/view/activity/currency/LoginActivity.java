/*
 * Runs the main login screen: phone-and-password login, an extra verification code after a failed
 * attempt, and QQ or WeChat sign-in through ShareSDK. Taps and keyboard actions go through
 * onClick. Password login is validated in actionLogin and sent to the inherited mPresenter, which
 * answers through the UserContract.IUserView callbacks. Third-party sign-in runs through
 * authorize. When the platform has no valid authorization yet, ShareSDK calls back into
 * onComplete, onError or onCancel. Those post a message to mHandler, and for a completed
 * authorization the handler calls authorize again so the second pass can send the platform's user
 * data to the presenter. thirdUserType, set before the first authorize call, links the two passes.
 */
package com.quavenor.michelia.view.activity.currency;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.UserContract;
import com.quavenor.michelia.entity.UserMsgBean;
import com.quavenor.michelia.presenter.UserPresenter;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.utils.MyLog;
import com.quavenor.michelia.utils.PublicUtil;
import com.quavenor.michelia.utils.SPUtils;
import com.quavenor.michelia.view.activity.base.BaseActivity;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 登录
 * 获取验证码
 *
 */
public class LoginActivity extends BaseActivity<UserContract.IUserView, UserPresenter<UserContract.IUserView>> implements View.OnClickListener, UserContract.IUserView, PlatformActionListener {

    private static final String TAG = "UserSignIn";
    private EditText editPhoneNumber;
    private EditText editPassWord;
    private TextView btnGo;
    private TextView btnGetCode;
    private EditText editVerificationCode;
    /**
     * Starts at 0 and is only ever incremented, in the failure branch of actionLogin.
     */
    private int errorIndex;//密码错误次数
    private LinearLayout codeLayout;
    private LinearLayout btnWeChatSignIn;
    private LinearLayout btnQqSignIn;
    /**
     * Set in onClick before authorize and read again by mHandler and authorize, so it must be set
     * before any third-party flow starts.
     */
    private ThirdUserType thirdUserType;

    @Override
    public int getLayout() {
        return R.layout.activity_sign_in;
    }

    @Override
    public void findId() {

        /*判断是否登录*/
        if (AppCurrentUser.getInstance().isSign()){
            // An already signed-in user is sent straight to MainActivity. finish() does not stop
            // this method, so the view lookups below still run and later setup still finds its
            // views bound.
            startActivity(new Intent(this,MainActivity.class));
            finish();
        }
        editPhoneNumber = (EditText) findViewById(R.id.editPhoneNumber);
        editPassWord = (EditText) findViewById(R.id.editPassWord);
        editVerificationCode = (EditText) findViewById(R.id.editVerificationCode);
        btnGo = (TextView) findViewById(R.id.btnGo);
        btnGetCode = (TextView) findViewById(R.id.btnGetCode);
        codeLayout = findViewById(R.id.codeLayout);
        btnQqSignIn = findViewById(R.id.btnQqSignIn);
        btnWeChatSignIn = findViewById(R.id.btnWeChatSignIn);
    }

    @Override
    public void logic() {
        // On API 21 and later the layout extends under a transparent status bar. Older versions
        // get a solid white status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.white));
        }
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
        // Only these four views are registered here. The other ids in onClick reach it only if
        // they are wired elsewhere.
        btnGetCode.setOnClickListener(this);
        btnGo.setOnClickListener(this);
        btnQqSignIn.setOnClickListener(this);
        btnWeChatSignIn.setOnClickListener(this);

        editPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Moving to the password field also places the caret after any text already in
                    // it.
                    editPassWord.requestFocus();
                    editPassWord.setSelection(editPassWord.getText().toString().length());
                    return true;
                }
                return false;
            }
        });
        editPassWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Go action hides the soft keyboard and then runs the same btnGo branch of
                // onClick as a tap.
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
            // Forgot-password and register screens open on top of this one. The code-login screen
            // replaces it through finish().
            case R.id.btnForgetPassword:
                startActivity(new Intent(this, RetrievePasswordActivity.class));
                break;
            case R.id.btnGo:
                actionLogin();
                break;
            case R.id.btnGetCode:
                // A code is requested only when PublicUtil.isMobileNO accepts the number.
                // Otherwise only a prompt is shown.
                if (PublicUtil.isMobileNO(editPhoneNumber.getText().toString())) {
                    getVerificationCode();
                } else {
                    showText("请输入正确的手机号");
                }
                break;
            case R.id.btnRegister:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.btnCodeSignIn:
                startActivity(new Intent(this, CodeLoginActivity.class));
                finish();
                break;
            case R.id.btnQqSignIn:
                // The platform type is recorded first because authorize passes it on and mHandler
                // reads it after the ShareSDK callback.
                thirdUserType = ThirdUserType.QQ;
                authorize(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.btnWeChatSignIn:
                thirdUserType = ThirdUserType.WEICHAT;
                authorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
        }
    }

    /**
     * Built with no-argument Handler(), so it binds to the looper of the thread that creates the
     * activity. Messages from sendMessage are therefore handled there, where pd and views are
     * used.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message dismisses the progress shown by authorize, whether the outcome was
            // success (1) or failure or cancel (2).
            pd.dismiss();
            // Only what == 1 retries authorize. With authorization now valid, that second call
            // goes straight to actionThirdLogin.
            if (msg.what == 1) {
                // continue with the platform the user chose
                authorize(ShareSDK.getPlatform(thirdUserType == ThirdUserType.WEICHAT ? Wechat.NAME : QQ.NAME));
            }
        }

    };


    /**
     * 登录事件
     */
    private void actionLogin() {
        String userContent = editPhoneNumber.getText().toString();
        String passwordContent = editPassWord.getText().toString();
        String verificationCodeContent = editVerificationCode.getText().toString();

        // Checks run in field order, and the first empty field shows its prompt and stops the
        // login.
        if (checkStrEmpty(userContent, "请输入用户名")) {
            return;
        }
        if (checkStrEmpty(passwordContent, "请输入密码")) {
            return;
        }
        // The code is required only after codeLayout has been made visible, which happens in the
        // failure branch of the actionLogin callback.
        if (codeLayout.getVisibility() == View.VISIBLE) {
            if (checkStrEmpty(verificationCodeContent, "请输入验证码")) {
                return;
            }
        }
        //保存用户名和密码
        SPUtils.put(this, "userName", userContent);
        // Both values are stored before the request is sent, so they are saved whether or not the
        // login succeeds.
        SPUtils.put(this, "pwd", passwordContent);

        // The code text is passed even while its field is hidden, in which case it is whatever the
        // field holds, often an empty string.
        mPresenter.actionLogin(userContent, passwordContent, verificationCodeContent);
    }


    /**
     * 获取验证码
     */
    private void getVerificationCode() {
        // The phone number is sent with CodeType.LOGINPHONE, and the presenter replies through
        // setRegisterCode.
        mPresenter.getVerificationCode(UserContract.CodeType.LOGINPHONE, editPhoneNumber.getText().toString(), pd);
    }

    /**
     * 倒计时
     */
    private void stateTime() {
        // Same countdown as the code-login screen: 61 ticks mapped to 60 down to 0 seconds,
        // observed on the main thread. The button stays disabled until completion or error.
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
                        // The subscription goes into the inherited disposable field, so code
                        // outside this method can reach it.
                        disposable = d;

                        MyLog.d(TAG, "开始执行");

                        seetingButtonState(false);

                    }

                    @Override
                    public void onNext(Long aLong) {
                        MyLog.d(TAG, "剩余" + aLong + "秒");
                        btnGetCode.setText(aLong + "s");
                    }

                    @Override
                    public void onError(Throwable e) {
                        seetingButtonState(true);
                    }

                    @Override
                    public void onComplete() {

                        MyLog.d(TAG, "执行完毕");
                        seetingButtonState(true);
                    }
                });

    }

    @Override
    public void setRegisterCode(boolean result, String msg) {
        // On success this screen puts the returned message on the code button. Unlike
        // CodeLoginActivity, it does not start the countdown here.
        if (result) {
            btnGetCode.setText(msg);
        } else {
            showText("" + msg);
        }
    }


    @Override
    public void setUserMsg(boolean result, UserMsgBean data) {}


    /**
     * 登录结果
     */
    @Override
    public void actionLogin(boolean res, String msg) {
        // Success opens MainActivity and returns early, so the failure handling below is skipped.
        if (res) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        } else {
            showText(msg);
            errorIndex += 1;
        }
        // Because errorIndex is at least 1 after any failure, every failed login makes the code
        // field visible. For example, the first wrong password raises errorIndex from 0 to 1 and
        // reveals the field.
        if (errorIndex >= 1) {
            codeLayout.setVisibility(View.VISIBLE);
            // This reuses the btnGetCode branch of onClick, so a code is requested automatically
            // only when the phone number passes isMobileNO.
            onClick(btnGetCode);
        }
    }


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
    public void actionRegister(boolean res, String s) {

    }

    @Override
    public void actionFindPassword(boolean res, String s) {

    }

    /**
     * 第三方登录类型
     */
    enum ThirdUserType {
        /**
         * Each constant supplies the string passed to the presenter as the third-party type
         * argument in actionThirdLogin.
         */
        QQ {
            @Override
            public String getValue() {
                return "5";
            }
        },
        WEICHAT {
            @Override
            public String getValue() {
                return "4";
            }
        };

        public abstract String getValue();
    }


    /**
     * 第三方登录
     */
    private void authorize(final Platform platform) {
        // A null platform ends the flow without showing progress or changing state.
        if (platform == null) {
            return;
        }
        // An existing valid authorization with a known user id skips ShareSDK and sends the stored
        // user data straight to the presenter.
        if (platform.isAuthValid() && platform.getDb().getUserId() != null) {
            actionThirdLogin(platform, thirdUserType);
            return;
        }
        // Otherwise the activity becomes the platform listener, and showUser starts fetching the
        // user's profile. The progress indicator shown here is dismissed by mHandler once a
        // callback arrives.
        platform.setPlatformActionListener(this);
        platform.SSOSetting(true);
        //获取用户资料
        platform.showUser(null);
        pd.show();
    }

    /**
     * 第三方登录
     */
    private void actionThirdLogin(Platform platform, ThirdUserType type) {
        // A null type means no platform button was tapped first, so nothing is sent.
        if (platform == null || type == null) {
            return;
        }
        String userId = platform.getDb().getUserId();
        String name = platform.getDb().getUserName();
        String icon = platform.getDb().getUserIcon();
        // The stored id, name and icon from the platform's database go to the presenter together
        // with the type string.
        mPresenter.actionThirdLogin(icon, name, userId, type.getValue());
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only posts a message, so the login step runs from mHandler rather than from inside this
        // callback.
        sendMessage(1);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        L.e("" + throwable.getMessage());
        // The error message is logged, and mHandler then only dismisses the progress.
        sendMessage(2);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        showText("取消授权");
        // A cancel shows a notice and ends the flow the same way an error does.
        sendMessage(2);
    }

    private void sendMessage(int what) {
        // Only the what code is set; mHandler decides from it whether to continue the login.
        Message message = new Message();
        message.what = what;
       mHandler.sendMessage(message);
    }


}
