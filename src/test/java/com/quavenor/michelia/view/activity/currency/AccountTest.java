/*
 * Exercises the account screens end to end: registration with a texted code, password login with
 * the captcha that follows a wrong password, code login, password recovery, third-party sign-in
 * cancel, logout, and a second start with a stored token. Codes are read from the server object,
 * and screens are opened from the intents the app starts. Every test that registers uses a new
 * phone number, so tests do not collide over accounts on the server, which is shared for the whole
 * class loader.
 */
package com.quavenor.michelia.view.activity.currency;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavenor.michelia.BackendTest;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.model.IUserModelImpl;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.SPUtils;
import com.quavenor.michelia.view.activity.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends BackendTest {

    /**
     * The seed is the clock's milliseconds mod 100000, times 100. When the clock ends in 12345,
     * the seed is 1234500 and the first number is 13701234501, so separate runs start from
     * different numbers.
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.currentTimeMillis() % 100000) * 100);

    private static String newPhone() {
        // `%08d` pads to eight digits and the modulo keeps it at eight, so each number has 11
        // digits.
        return String.format("137%08d", SEQ.incrementAndGet() % 100000000);
    }

    private static Intent next() {
        // This reads the application-wide queue of started activities and removes the entry, so
        // each started screen can be taken only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Checks that the intent targets the expected screen before building it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static LoginActivity loginScreen() {
        return open(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void waitToast(String text) {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    /** Login screen -> register: phone, texted code, password. */
    private static void register(LoginActivity login, String phone, String pwd) {
        click(login, R.id.btnRegister);
        RegisterActivity reg = open(RegisterActivity.class, next());
        type(reg, R.id.editPhoneNumber, phone);
        type(reg, R.id.editPassWord, pwd);
        click(reg, R.id.btnGo);
        // An empty code is refused without a request, so the toast is checked at once rather than
        // waited for.
        assertTrue(ShadowToast.showedToast("请输入验证码"));
        click(reg, R.id.btnGetCode);
        waitFor("the register code", () -> server.code("register", phone) != null);
        String code = server.code("register", phone);
        // Picks a six-digit code that is surely not the real one, so the failure path runs first.
        type(reg, R.id.editVerificationCode, "000000".equals(code) ? "111111" : "000000");
        click(reg, R.id.btnGo);
        waitToast("验证码错误或已过期");
        // The screen must stay open after a wrong code so the user can correct it.
        assertFalse(reg.isFinishing());
        type(reg, R.id.editVerificationCode, code);
        click(reg, R.id.btnGo);
        waitToast("注册成功");
        assertTrue(reg.isFinishing());
    }

    private static Intent passwordLogin(LoginActivity login, String phone, String pwd) {
        type(login, R.id.editPhoneNumber, phone);
        type(login, R.id.editPassWord, pwd);
        click(login, R.id.btnGo);
        // `isFinishing` turns true once the login reply has been handled and the screen has closed
        // itself.
        waitFor("the main screen", login::isFinishing);
        return next();
    }

    private static BaseEntity apiLogin(String phone, String pwd) {
        // Logs in through the model directly with null as the last argument, so no captcha goes
        // with the request.
        return (BaseEntity) new IUserModelImpl().actionLogin(phone, pwd, null).blockingFirst();
    }

    @Test
    public void registerThenTheNewAccountLogsIn() {
        String phone = newPhone();
        LoginActivity login = loginScreen();
        register(login, phone, "pw1234");
        assertEquals(MainActivity.class.getName(), passwordLogin(login, phone, "pw1234").getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsCaptchaWhichTheNextLoginMustCarry() throws Exception {
        String phone = newPhone();
        LoginActivity login = loginScreen();
        register(login, phone, "right1");
        type(login, R.id.editPhoneNumber, phone);
        click(login, R.id.btnGo);
        // A missing password is rejected locally, so again the toast is checked without waiting.
        assertTrue(ShadowToast.showedToast("请输入密码"));

        TextView captcha = login.findViewById(R.id.btnGetCode);
        type(login, R.id.editPassWord, "wrong1");
        click(login, R.id.btnGo);
        // After a wrong password, the six-digit captcha appears as the text of the code button.
        waitFor("the captcha on its button", () -> captcha.getText().toString().matches("\\d{6}"));
        assertTrue(ShadowToast.showedToast("用户名或密码错误"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.codeLayout).getVisibility());
        // Once the captcha has been issued, even the right password fails without it.
        assertFalse("no captcha, no login", apiLogin(phone, "right1").isOk());

        type(login, R.id.editVerificationCode, captcha.getText().toString());
        Intent toMain = passwordLogin(login, phone, "right1");
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertFalse(AppCurrentUser.getInstance().getToken().isEmpty());
        assertEquals(phone, SPUtils.get(login, "userName", ""));
        assertTrue(AppCurrentUser.getInstance().getUserInfo().getId() != null);
        // The pause leaves time for any late request to reach the server before the test checks
        // that no new login captcha was created.
        Thread.sleep(500);
        assertNull("no new captcha once logged in", server.code("login", phone));
    }

    @Test
    public void smsCodeLoginOpensMain() {
        LoginActivity login = loginScreen();
        click(login, R.id.btnCodeSignIn);
        CodeLoginActivity codeLogin = open(CodeLoginActivity.class, next());
        type(codeLogin, R.id.editPhoneNumber, "13800000000");
        EditText code = codeLogin.findViewById(R.id.editVerificationCode);
        // Only the class bits of the input type are compared, so the check holds whatever
        // variation flags the field has.
        assertEquals(InputType.TYPE_CLASS_NUMBER, code.getInputType() & InputType.TYPE_MASK_CLASS);
        click(codeLogin, R.id.btnGo);
        assertTrue(ShadowToast.showedToast("请输入验证码"));
        click(codeLogin, R.id.btnGetCode);
        // The login code is read from the server once the button's request has arrived.
        waitFor("the login code", () -> server.code("codelogin", "13800000000") != null);
        type(codeLogin, R.id.editVerificationCode, server.code("codelogin", "13800000000"));
        click(codeLogin, R.id.btnGo);
        waitFor("the main screen", codeLogin::isFinishing);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(AppCurrentUser.getInstance().isSign());
    }

    @Test
    public void recoveredPasswordReplacesTheOldOne() {
        String phone = newPhone();
        LoginActivity login = loginScreen();
        register(login, phone, "old123");
        click(login, R.id.btnForgetPassword);
        RetrievePasswordActivity find = open(RetrievePasswordActivity.class, next());
        type(find, R.id.editPhoneNumber, phone);
        click(find, R.id.btnGetCode);
        waitFor("the recovery code", () -> server.code("find", phone) != null);
        type(find, R.id.editVerificationCode, server.code("find", phone));
        click(find, R.id.btnGo);
        // An empty new password is refused locally before any request is sent.
        assertTrue(ShadowToast.showedToast("请输入密码"));
        type(find, R.id.editPassWord, "new456");
        click(find, R.id.btnGo);
        waitToast("找回成功");
        assertTrue(find.isFinishing());
        assertTrue(apiLogin(phone, "new456").isOk());
        // After recovery the new password works and the old one is refused.
        assertFalse(apiLogin(phone, "old123").isOk());
    }

    @Test
    public void qqAndWeChatSignInEndInTheCancelPath() {
        LoginActivity login = loginScreen();
        click(login, R.id.btnQqSignIn);
        waitToast("取消授权");
        // Clearing the toast record makes the second wait depend on the WeChat attempt alone.
        ShadowToast.reset();
        click(login, R.id.btnWeChatSignIn);
        waitToast("取消授权");
        // Neither cancelled sign-in starts a screen or signs the user in.
        assertNull(next());
        assertFalse(AppCurrentUser.getInstance().isSign());
    }

    @Test
    public void exitFromMyTabEndsTheSessionLocallyAndOnTheBackend() {
        MainActivity main = open(MainActivity.class, passwordLogin(loginScreen(), "13800000000", "123456"));
        String token = AppCurrentUser.getInstance().getToken();
        String userId = AppCurrentUser.getInstance().getUserInfo().getId();
        click(main, R.id.btnItem5);
        click(main, R.id.bt_exit);
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(main.isFinishing());
        // All four stored values must be emptied by the logout.
        for (String key : new String[]{"Token", "userInfo", "userName", "pwd"}) {
            assertEquals(key, "", SPUtils.get(MainApplication.getContext(), key, ""));
        }
        // The backend ends the session asynchronously, so the test polls until the old token is
        // refused.
        waitFor("the backend to end the session",
                () -> !RetroFactory.getInstance().getUserInfo(userId, token).blockingFirst().isOk());
    }

    @Test
    public void secondStartWithStoredTokenReachesMain() {
        passwordLogin(loginScreen(), "13800000000", "123456");
        WelcomeActivity waiting = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Tapping skip on the welcome screen goes straight to the main screen while the token is
        // stored.
        click(waiting, R.id.layoutSkip);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();   // the first one's permission request
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // With the token stored, the welcome screen starts nothing until its countdown has run.
        assertNull("the splash waits for its countdown", next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
    }
}
