/*
 * Robolectric tests for the My tab on a tall screen, which compare what the tab and the screens it
 * opens show against direct HTTP calls to the local test server. openMyTab grants storage and
 * camera permissions, signs in, switches to the tab and keeps the MainActivity controller in
 * mainController, so later steps can pause and resume that screen to make it reload. Menu rows are
 * opened by child index through openRow, which also checks the started activity's class. call,
 * size and register talk to the server without the app, and fastjson parses the replies. A nested
 * shadow changes numeric address parsing for the avatar upload test only.
 */
package com.quavenor.michelia.view.fragment.main.my;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quavenor.michelia.BackendTest;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.entity.UserMsgBean;
import com.quavenor.michelia.tool.retrofithttp.DownLoadManager;
import com.quavenor.michelia.utils.PublicUtil;
import com.quavenor.michelia.view.activity.currency.LoginActivity;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.activity.currency.personal.PersonalCenterActivity;
import com.quavenor.michelia.view.activity.my.MyAboutUs;
import com.quavenor.michelia.view.activity.my.MyCertificate;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The My tab's list sits in a scroll view sized from the screen: a tall screen shows all three rows. */
@Config(qualifiers = "h800dp")
public class MyTabTest extends BackendTest {

    /**
     * Every openMyTab call replaces this, so pause().resume() acts on the most recently opened
     * main screen.
     */
    private ActivityController<MainActivity> mainController;

    @Test
    public void profileShowsNicknameSexAvatarAndBackendCounts() throws Exception {
        MyFragment my = openMyTab("13800000000", "123456");
        waitFor("the profile", () -> text(my, R.id.tvName).length() > 0 && text(my, R.id.tvCertificateNumber).length() > 0);
        assertEquals("张三", text(my, R.id.tvName));
        assertEquals(R.mipmap.man_icon_my, sexIcon(my));
        // The expected counts are the sizes of the server's arrays, with the unit suffix the tab
        // adds.
        JSONObject counts = call("POST", "bylBusiness/userstate/finishedstate?token=" + AppCurrentUser.getInstance().getToken(), "{}")
                .getJSONObject("data");
        assertEquals(counts.getJSONArray("course_finished").size() + "门", text(my, R.id.tvCompleteNumber));
        assertEquals(counts.getJSONArray("exam_finished").size() + "个", text(my, R.id.tvFractionNumber));
        assertEquals(counts.getJSONArray("cert_obtained").size() + "门", text(my, R.id.tvCertificateNumber));
        // A nonzero certificate count keeps the equality above from passing on an empty list.
        assertTrue(counts.getJSONArray("cert_obtained").size() > 0);
    }

    /** Robolectric counts any resolvable name as a numeric address; the OSS client asks that of its endpoint host. */
    @Implements(className = "libcore.net.InetAddressUtils", isInAndroidSdk = false, minSdk = 29)
    public static class ShadowNumericAddress {
        /**
         * Only digit-and-dot strings or strings containing a colon are resolved; for these
         * getByName parses the literal and does no lookup. A name with letters gives null, and so
         * does any exception.
         */
        @Implementation
        protected static InetAddress parseNumericAddressNoThrow(String address) {
            try {
                return address.matches("[\\d.]+|.*:.*") ? InetAddress.getByName(address) : null;
            } catch (Exception e) {
                return null;
            }
        }
    }

    @Test
    @Config(shadows = ShadowNumericAddress.class)
    public void avatarIsPickedUploadedThroughOssAndShownAfterwards() throws Exception {
        String phone = register("abc123");
        MyFragment my = openMyTab(phone, "abc123");
        File picked = File.createTempFile("avatar", ".png");
        // Seven bytes are written, and the size check below expects exactly 7.
        Files.write(picked.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        System.setProperty("imagepicker.file", picked.getPath());

        pickAvatar(my);
        waitFor("the upload", () -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
        String head = call("GET", "bylBaseCenter/user/" + AppCurrentUser.getInstance().getUserInfo().getId() + "?token="
                + AppCurrentUser.getInstance().getToken(), null).getJSONObject("data").getString("head");
        // The stored object key is whatever follows the last '/' in the head URL.
        String key = head.substring(head.lastIndexOf('/') + 1);
        assertEquals(32, key.length());
        assertEquals(7, size("michelia-avatar/" + key));
        mainController.pause().resume();
        // profile reads the head from the extra that the My tab hands to the personal centre.
        waitFor("the new avatar", () -> head.equals(profile(my).getHead()));

        // a file that is gone by the time of the put: the OSS client fails and the app says so
        pickAvatar(my);
        assertTrue(picked.delete());
        waitFor("the failure", () -> "头像更新失败".equals(ShadowToast.getTextOfLatestToast()));
        System.clearProperty("imagepicker.file");
    }

    @Test
    public void personalCentreSavesNicknameAndSexAndRefusesAnEmptyDialog() throws Exception {
        String phone = register("abc123");
        MyFragment my = openMyTab(phone, "abc123");
        waitFor("the profile", () -> text(my, R.id.tvName).length() > 0);
        // Row 1 of the menu opens the personal centre.
        PersonalCenterActivity centre = openRow(my, 1, PersonalCenterActivity.class);
        centre.findViewById(R.id.btnName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        clickText(dialog.getWindow().getDecorView(), "确定");
        assertEquals("请填入信息", ShadowToast.getTextOfLatestToast());
        // After the refused confirm, the dialog is still open, so the same dialog is filled in and
        // confirmed again.
        assertTrue(dialog.isShowing());
        editText(dialog.getWindow().getDecorView()).setText("小梅");
        clickText(dialog.getWindow().getDecorView(), "确定");
        centre.findViewById(R.id.btnSex).performClick();
        // The sex dialog is now the latest one, and its woman option is picked.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.woman).performClick();
        centre.findViewById(R.id.bt_complete).performClick();
        waitFor("the save", centre::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        mainController.pause().resume();
        waitFor("the new nickname", () -> "小梅".equals(text(my, R.id.tvName)));
        assertEquals(R.mipmap.women_icon_my, sexIcon(my));
    }

    @Test
    public void changedPasswordLogsInAfterwards() throws Exception {
        String phone = register("abc123");
        MyFragment my = openMyTab(phone, "abc123");
        waitFor("the profile", () -> text(my, R.id.tvName).length() > 0);
        PersonalCenterActivity centre = openRow(my, 1, PersonalCenterActivity.class);
        centre.findViewById(R.id.btnRePassWord).performClick();
        View blank = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // A password of only a space ends in the failure toast, not a change.
        editText(blank).setText(" ");
        clickText(blank, "确定");
        waitFor("the refusal", () -> "密码修改失败".equals(ShadowToast.getTextOfLatestToast()));
        centre.findViewById(R.id.btnRePassWord).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        editText(dialog).setText("xyz789");
        clickText(dialog, "确定");
        waitFor("the password change", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // openMyTab fails the test unless the new password reaches the main screen.
        openMyTab(phone, "xyz789");
        assertEquals("用户名或密码错误", call("POST", "bylBaseCenter/login/username",
                "{\"accountName\":\"" + phone + "\",\"password\":\"abc123\"}").getString("message"));
    }

    @Test
    public void certificatesPageByTwentyAndDownload() throws Exception {
        MyFragment my = openMyTab("13800001901", "123456");   // seeded with 21 certificates
        MyCertificate certs = openRow(my, 0, MyCertificate.class);
        RecyclerView list = certs.findViewById(R.id.recyclerView);
        // Requiring laid-out children makes sure there are rows to scroll past before paging.
        waitFor("the first page", () -> list.getAdapter().getItemCount() == 20 && list.getChildCount() > 0);
        StringBuilder inserted = new StringBuilder();
        // A one-row append at index 20 records "20+1"; a full reload through notifyDataSetChanged
        // would record nothing.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.append(start).append('+').append(count);
            }
        });
        // Scrolling alone is enough to request the second page here; no drag is sent.
        list.scrollBy(0, 100000);
        waitFor("the second page", () -> list.getAdapter().getItemCount() == 21);
        assertEquals("20+1", inserted.toString());
        list.scrollToPosition(0);
        waitFor("the first row", () -> list.findViewHolderForAdapterPosition(0) != null);
        File dir = new File(DownLoadManager.getSDPath());
        // The folder may not exist before the first download, so the file count then starts from
        // 0.
        int before = dir.exists() ? dir.list().length : 0;
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_download).performClick();
        waitFor("the download", () -> "保存成功,文件夹名为:byl".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, dir.list().length);

        // storage that takes no file: the app says so instead of failing
        String path = PublicUtil.LocalPath;
        // A regular temp file takes the place of the storage folder, so nothing can be saved under
        // it; finally puts the static path back for the tests that follow.
        PublicUtil.LocalPath = File.createTempFile("notadir", "").getPath();
        try {
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_download).performClick();
            waitFor("the failure", () -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PublicUtil.LocalPath = path;
        }
    }

    @Test
    public void aboutUsLoadsTheConfiguredPageFromThisMachine() throws Exception {
        String about = "http://127.0.0.1:" + server.port() + "/files/about.html";
        MyFragment my = openMyTab("13800000000", "123456");
        MyAboutUs page = openRow(my, 2, MyAboutUs.class);
        WebView web = page.findViewById(R.id.webview);
        // The web view must be pointed at the about page on the local server.
        assertEquals(about, shadowOf(web).getLastLoadedUrl());
        HttpURLConnection c = (HttpURLConnection) new URL(about).openConnection();
        // The same URL is fetched to show that the server answers it with 200.
        assertEquals(200, c.getResponseCode());
    }

    // ------------------------------------------------------------------ helpers

    private MyFragment openMyTab(String phone, String password) {
        // Permissions are granted before the login screen is built, so the app's permission checks
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editPhoneNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.editPassWord)).setText(password);
        login.findViewById(R.id.btnGo).performClick();
        waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        mainController = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        MainActivity main = mainController.get();
        // btnItem5 switches the main screen to the My tab, whose fragment is then found among the
        // activity's fragments.
        main.findViewById(R.id.btnItem5).performClick();
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return (MyFragment) f;
            }
        }
        throw new AssertionError("no My tab");
    }

    private static String text(MyFragment my, int id) {
        return ((TextView) my.getView().findViewById(id)).getText().toString();
    }

    private static int sexIcon(MyFragment my) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, which is
        // compared with the mipmap ids.
        return shadowOf(((ImageView) my.getView().findViewById(R.id.ivGex)).getDrawable()).getCreatedFromResId();
    }

    /** The profile the My tab holds, as it hands it to the personal centre. */
    private static UserMsgBean profile(MyFragment my) {
        ((RecyclerView) my.getView().findViewById(R.id.recycleView)).getChildAt(1).performClick();
        // The intent is only read for its "userMsgBean" extra, and the personal centre is never
        // built from it.
        return (UserMsgBean) shadowOf(my.getActivity()).getNextStartedActivity().getSerializableExtra("userMsgBean");
    }

    private <T extends Activity> T openRow(MyFragment my, int row, Class<T> type) {
        RecyclerView menu = my.getView().findViewById(R.id.recycleView);
        // getChildAt counts laid-out children, so the row index matches the menu position only
        // while all rows are on screen.
        menu.getChildAt(row).performClick();
        Intent intent = shadowOf(my.getActivity()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void pickAvatar(MyFragment my) {
        my.getView().findViewById(R.id.ivUser).performClick();
        Intent pick = shadowOf(my.getActivity()).getNextStartedActivity();
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        // The picker's result code and intent are handed back to the My tab's activity as if the
        // picker had returned.
        shadowOf(my.getActivity()).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static String register(String password) throws Exception {
        // Microseconds modulo 10^8 are zero-padded to eight digits; for example, 1234 gives
        // "13900001234".
        String phone = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        assertTrue(call("GET", "bylBaseCenter/register/code/" + phone, null).getBooleanValue("ok"));
        assertTrue(call("POST", "bylBaseCenter/register/phone", "{\"phone\":\"" + phone + "\",\"password\":\"" + password
                + "\",\"code\":\"" + server.code("register", phone) + "\"}").getBooleanValue("ok"));
        return phone;
    }

    private static long size(String path) throws Exception {
        // Only the Content-Length header is read, and getContentLengthLong gives -1 when that
        // header is absent.
        return new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection().getContentLengthLong();
    }

    private static JSONObject call(String method, String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/" + path).openConnection();
        c.setRequestMethod(method);
        // A null body sends no output, which is how GET calls are made.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws on an error status here, so a failed call fails the test; the
        // "\A" delimiter reads the whole reply as one token.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return JSON.parseObject(s.useDelimiter("\\A").next());
        }
    }

    /**
     * Returns the first EditText found depth-first, or null if there is none.
     */
    private static EditText editText(View root) {
        if (root instanceof EditText) {
            return (EditText) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            EditText e = editText(((ViewGroup) root).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private static boolean clickText(View root, String text) {
        // Only a Button whose text matches exactly is clicked, and the search stops at the first
        // one.
        if (root instanceof Button && text.equals(((TextView) root).getText().toString())) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
