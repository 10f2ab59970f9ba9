/*
 * Registration screen where the user enters a phone number, a verification code and a password.
 * Tapping the code button checks the number with PublicUtil.isMobileNO and asks UserPresenter for
 * a code. When the presenter reports success through setRegisterCode, stateTime runs a countdown
 * that keeps the button disabled. The go button, or the keyboard's go action in the code field,
 * checks the three fields for emptiness and passes them to the presenter. The result returns in
 * actionRegister(boolean, String), which shows the message and closes the screen on success.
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

public class RegisterActivity extends BaseActivity<UserContract.IUserView, UserPresenter<UserContract.IUserView>> implements View.OnClickListener, UserContract.IUserView {
    private static final String TAG = "RegisterActivity";
    private EditText editPhoneNumber;
    private EditText editVerificationCode;
    private TextView btnGetCode,btnGo;
    private EditText editPassWord;
    /**
     * false means the password is masked; the value flips on each tap handled under
     * btnPasswordHide.
     */
    private boolean isShowPassword;
    /**
     * A spacer view, not a number: logic() sets its height to the status bar height.
     */
    private View statusBarHeight;
    private RelativeLayout titleBar;
    @Override
    public int getLayout() {
        return R.layout.activity_register;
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
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            // The spacer takes the status bar's height, so the now-transparent title bar starts
            // below the transparent status bar.
            statusBarHeight = findViewById(R.id.statusBarHeight);
            ViewGroup.LayoutParams params = statusBarHeight.getLayoutParams();
            params.height = StatusBarTool.getStatusHeight(this);
            statusBarHeight.setLayoutParams(params);
            titleBar = findViewById(R.id.titleBar);
            titleBar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        } else {
            //5.0以下设置状态栏颜色
            StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.text_on));
        }
        initTitleBar(" ","填写注册信息","",this);
    }

    @Override
    public UserPresenter createPresenter() {
        UserPresenter<UserContract.IUserView> presenter = new UserPresenter<>();
        // pd is given to the presenter here, and getVerificationCode also passes it on each call.
        presenter.setPd(pd);
        return presenter;
    }

    @Override
    public void setListener() {
        btnGetCode.setOnClickListener(this);
        btnGo.setOnClickListener(this);
        editPhoneNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Next on the phone field moves focus to the code field; any other action returns
                // false and gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    editVerificationCode.requestFocus();
                    return true;
                }
                return false;
            }
        });
        // Set in code, so it overrides whatever input type the layout gives this field.
        editVerificationCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        editVerificationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden first, then the same path as tapping btnGo runs,
                    // including super.onClick.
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
        // BaseActivity's handler runs first for every click; the cases below handle this screen's
        // own buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnGetCode:
                // Only a number that isMobileNO accepts triggers a request; otherwise the button
                // stays enabled and a hint is shown.
                if (PublicUtil.isMobileNO(editPhoneNumber.getText().toString())) {
                    getVerificationCode();
                }else
                {
                    showText("请输入正确的手机号");
                }
                break;
            case R.id.btnGo:
                actionRegister();
                break;
            case R.id.btnPasswordHide:
                isShowPassword = !isShowPassword;
                if (isShowPassword) {
                    editPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    editPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                editPassWord.setSelection(editPassWord.getText().toString().length());
                break;

        }
    }
    //发送获取验证码的请求
    private void getVerificationCode()
    {
        // This only sends the request; the countdown starts when the presenter calls
        // setRegisterCode(true, ...).
        mPresenter.getVerificationCode(UserContract.CodeType.REGISTER,editPhoneNumber.getText().toString(),pd);
    }

    private void stateTime()
    {
         // interval(0, 1s) emits 0, 1, 2, ... starting immediately. take(61) keeps 0 to 60, and
         // map turns them into 60 down to 0, so the button reads 60s, 59s ... 0s over about 60
         // seconds before onComplete re-enables it.
         Observable.interval(0,1, TimeUnit.SECONDS)
                 .take(61)
                 .map(new Function<Long, Long>() {
                     @Override
                     public Long apply(@NonNull Long code) {
                         return 60-code;
                     }
                 })
                 .observeOn(AndroidSchedulers.mainThread())
                 .doOnSubscribe(new Consumer<Disposable>() {
                     @Override
                     public void accept(@NonNull Disposable disposable) throws Exception {
                         MyLog.d(TAG,"执行过程中");
                     }
                 })
                 .subscribe(new Observer<Long>() {
                     @Override
                     public void onSubscribe(Disposable d) {
                         // The subscription is stored in disposable, and the button is disabled
                         // here, before the first tick arrives.
                         disposable = d;
                         MyLog.d(TAG,"开始执行");
                         seetingButtonState(false);
                     }

                     @Override
                     public void onNext(Long time) {
                         MyLog.d(TAG,"剩余"+time+"秒");
                         // This runs on the main thread because of observeOn, although interval
                         // itself ticks on a background scheduler.
                         btnGetCode.setText(time+"s");
                     }

                     @Override
                     public void onError(Throwable e) {
                        // An error ends the countdown early and restores the button, just as
                        // completion does.
                        seetingButtonState(true);
                     }

                     @Override
                     public void onComplete() {
                         MyLog.d(TAG,"执行完毕");
                         seetingButtonState(true);
                     }
                 });
    }

    /**
     * 设置按钮状态
     */
    private void seetingButtonState(boolean isEnabled)
    {
        // Enabled restores the label and the red and white colors; disabled changes only the
        // colors and leaves the text to the countdown's onNext.
        btnGetCode.setEnabled(isEnabled);
        if (isEnabled)
        {
            btnGetCode.setText("获取验证码");
            btnGetCode.setBackgroundColor(ContextCompat.getColor(this,R.color.common_red));
            btnGetCode.setTextColor(ContextCompat.getColor(this,R.color.white));
        }else
        {
            btnGetCode.setBackgroundColor(ContextCompat.getColor(this,R.color.VerificationCodeOff));
            btnGetCode.setTextColor(ContextCompat.getColor(this,R.color.black_text));
        }
    }

    @Override
    public void setRegisterCode(boolean isSuccess,String msg) {
       if (isSuccess)
       {
          // The countdown starts only after the presenter reports that the code request succeeded;
          // on failure the button stays enabled for another try.
          stateTime();
       }else
       {
           // msg + "" turns a null message into the text "null" instead of passing null.
           showText(msg+"");
       }
    }

    @Override
    public void actionRegister(boolean isSuccess, String msg) {
        showText(msg);
        if (isSuccess)
        {
            // The message is shown in both cases; the screen closes only on success.
            finish();
        }
    }

    @Override
    public void setUserMsg(boolean isSuccess, UserMsgBean userMsgBean) {

    }

    //进行注册操作
    private void actionRegister()
    {
        String code = editVerificationCode.getText().toString();
        String phone = editPhoneNumber.getText().toString();
        String pwd = editPassWord.getText().toString();
        // The || stops at the first check that returns true, so the code is checked before the
        // phone and the password. Unlike the code request, the phone number is not run through
        // isMobileNO here.
        if (checkStrEmpty(code,"请输入验证码") || checkStrEmpty(phone,"请输入手机号") || checkStrEmpty(pwd,"请输入密码"))
        {
            return;
        }
        mPresenter.actionRegister(code,phone,pwd);

    }

    @Override
    public void actionFindPassword(boolean isSuccess, String msg) {

    }

    @Override
    public void actionLogin(boolean isSuccess, String msg) {

    }
}
