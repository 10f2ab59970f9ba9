/*
 * Tests the course screens against the shared backend. Most tests first register and log in a
 * fresh user through `newUser`, then build screens from the intents the app starts, poll the main
 * looper with `waitFor` until replies have been applied, and read views through small tree walkers
 * such as `texts`, `shownPage` and `clickText`. Detail screens opened through `details` are kept
 * in `opened` and destroyed after each test. Video progress is driven by advancing the looper
 * clock, and the backend's saved figures are read back through the models.
 */
package com.quavenor.michelia.view.activity.curriculum;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenor.michelia.BackendTest;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.UserContract;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.entity.courses.CourseInfoBean;
import com.quavenor.michelia.model.ICollectionModelImpl;
import com.quavenor.michelia.model.ICoursesModelImpl;
import com.quavenor.michelia.model.IUserModelImpl;
import com.quavenor.michelia.sql.greendao.GreenDaoManager;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.SPUtils;
import com.quavenor.michelia.view.activity.buy.BuyInfo;
import com.quavenor.michelia.view.activity.currency.LoginActivity;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.activity.lecturer.LecturerDetails;
import com.quavenor.michelia.view.activity.my.LearningRecords;
import com.quavenor.michelia.view.activity.my.MyCollection;
import com.quavenor.michelia.view.fragment.main.SlideRightFragment;
import com.quavenor.michelia.view.fragment.main.curriculum.CurriculumDetailsChapter;
import com.quavenor.michelia.view.fragment.main.curriculum.CurriculumDetailsData;
import com.quavenor.michelia.view.fragment.main.curriculum.CurriculumDetailsEvaluate;
import com.quavenor.michelia.view.fragment.main.curriculum.CurriculumDetailsIntroduce;
import com.quavenor.michelia.view.fragment.main.curriculum.CurriculumDetailsLecturer;
import com.quavenor.michelia.view.fragment.main.curriculum.CurriculumViewPageItem;
import com.quavenor.michelia.view.fragment.main.curriculum.MainCurriculum;
import com.quavenor.michelia.view.fragment.main.my.MyFragment;
import com.shuyu.gsyvideoplayer.GSYVideoManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed 360 by 800 dp screen gives the views a real size, which `frames` needs for its bitmap
 * and the swipe and star touches need for their coordinates.
 */
@Config(qualifiers = "w360dp-h800dp")
public class CoursesTest extends BackendTest {
    /**
     * This counter and the phone of the last user created are shared by every test in the class.
     * `phone` is read later to match the commenter's name.
     */
    private static int users;
    private static String phone;
    /**
     * Holds the controller of each detail screen built by `details`, so `leaveCourses` can take
     * them down.
     */
    private static final List<ActivityController<CurriculumDetails>> opened = new ArrayList<>();

    static MainActivity newUserMain() throws Exception {
        return Robolectric.buildActivity(MainActivity.class, shadowOf(newUser()).getNextStartedActivity()).setup().get();
    }

    /** Registers a fresh user (code read from the backend's SMS stand-in) and logs in as it through the login screen. */
    static LoginActivity newUser() throws Exception {
        // The number is "1377", then six digits from the clock in tens of milliseconds mod
        // 1000000, then the counter mod 10. At ms 1700000012345 with counter 0, 170000001234 mod
        // 1000000 = 1234, which gives 13770012340.
        phone = String.format("1377%06d%d", System.currentTimeMillis() / 10 % 1000000, users++ % 10);
        IUserModelImpl model = new IUserModelImpl();
        model.getRegisterCode(UserContract.CodeType.REGISTER, phone).blockingFirst();
        // Reads the server's private `codes` map by reflection. The register code is the part of
        // the stored value before "@".
        Field f = server.getClass().getDeclaredField("codes");
        f.setAccessible(true);
        String code = ((Map<?, ?>) f.get(server)).get("register:" + phone).toString().split("@")[0];
        model.actionRegister(code, phone, "123456").blockingFirst();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Emptying the token first means the token afterwards can only have come from this login.
        AppCurrentUser.getInstance().setToken("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editPhoneNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.btnGo).performClick();
        // Returns the login screen with its started intent still queued, so the caller can build
        // the next screen from it.
        waitFor("login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the next activity that `from` started and builds it after checking its class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static List<String> texts(View v) {
        List<String> l = new ArrayList<>();
        // Unlike the app walker, this keeps empty texts too, so list comparisons also see blank
        // labels.
        if (v instanceof TextView && v.isShown()) l.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) l.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return l;
    }

    static RecyclerView shownPage(Object parent) {
        // A fragment's own pages live in its child manager, while an activity's live in its
        // support manager.
        FragmentManager m = parent instanceof Fragment ? ((Fragment) parent).getChildFragmentManager() : ((FragmentActivity) parent).getSupportFragmentManager();
        for (Fragment f : m.getFragments())
            if (f.getUserVisibleHint() && f.getView() != null) return f.getView().findViewById(R.id.recyclerView);
        throw new AssertionError("no page shown");
    }

    static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Runs animation frames (clock plus a draw pass, which drives scrollers such as the drawer's). */
    static void frames(Activity a, int n) {
        View root = a.getWindow().getDecorView();
        // Creating the bitmap needs a laid-out root with a non-zero size.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < n; i++) {
            // Each frame advances the clock by 20 ms and then draws the whole window, so 20 frames
            // cover 400 ms of animation.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            root.draw(canvas);
        }
    }

    @Test
    public void catalogueTabsComeFromTypesStoredInGreenDaoAndTheDrawerSwitchesTab() throws Exception {
        MainActivity main = newUserMain();
        main.findViewById(R.id.btnItem2).performClick();
        MainCurriculum curriculum = fragment(main, MainCurriculum.class);
        View tab = curriculum.getView();
        TabLayout tabs = tab.findViewById(R.id.tabLayout);
        // Four tabs are expected: the first, checked as "全部", and then one per course type.
        waitFor("type tabs", () -> tabs.getTabCount() == 4);
        assertEquals("全部", tabs.getTabAt(0).getText());
        // Three types are stored in the local database, one fewer than the tab count.
        assertEquals(3, GreenDaoManager.getDaoInstant().getCoursesTypeBeanDao().loadAll().size());
        waitFor("all courses", () -> shownPage(curriculum).getAdapter().getItemCount() == 4);
        tab.findViewById(R.id.iconToBottom).performClick();
        View drawer = fragment(main, SlideRightFragment.class).getView();
        // These frames let the drawer slide in far enough for its rows to be laid out.
        frames(main, 20);
        waitFor("drawer rows", () -> texts(drawer).equals(Arrays.asList("安全生产", "管理技能", "职业素养")));
        ((RecyclerView) drawer.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        ViewPager pager = tab.findViewById(R.id.viewPage);
        assertEquals(2, pager.getCurrentItem());
        waitFor("type 2 courses", () -> texts(shownPage(curriculum)).equals(Arrays.asList("高效团队管理", "带好团队的五项修炼")));
        shownPage(curriculum).getChildAt(0).performClick();
        // The first course of that type opens details with id 2003.
        assertEquals("2003", shadowOf(main).getNextStartedActivity().getStringExtra("id"));
    }

    static CurriculumDetails details(String courseId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CurriculumDetails.class);
        // Without an id the intent carries no extra. That case is tested separately and is not
        // waited on.
        if (courseId != null) intent.putExtra("id", courseId);
        ActivityController<CurriculumDetails> c = Robolectric.buildActivity(CurriculumDetails.class, intent).setup();
        opened.add(c);
        CurriculumDetails d = c.get();
        // The pager gets its adapter only once the course details have arrived.
        if (courseId != null) waitFor("course details", () -> ((ViewPager) d.findViewById(R.id.viewPager)).getAdapter() != null);
        return d;
    }

    /** Leaves the course screens a test opened (they listen on the app-wide RxBus for chapter switches). */
    @After
    public void leaveCourses() {
        // Screens already destroyed, such as after a direct call from a test, are skipped.
        // Clearing the list makes a second call do nothing.
        for (ActivityController<CurriculumDetails> c : opened) if (!c.get().isDestroyed()) c.pause().stop().destroy();
        opened.clear();
    }

    static String text(Object root, int id) {
        // Works on either an activity or a view root.
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    @Test
    public void courseDetailsShowFiguresLecturerAndFivePagesAndNeedAnId() throws Exception {
        newUser();
        CurriculumDetails d = details("2003");
        assertEquals("¥199.0", text(d, R.id.tvMoneyNumber));
        assertEquals("1节课时", text(d, R.id.tvCourseTime));
        assertTrue(text(d, R.id.tvViewCount).matches("\\d+人"));
        assertEquals("0.5小时", text(d, R.id.tvVideoTime));
        // `getCreatedFromResId` tells which icon the collect button shows. For an uncollected
        // course it is `rw_zan_icon`.
        assertEquals(R.mipmap.rw_zan_icon, shadowOf(((ImageView) d.findViewById(R.id.head_img_right2)).getDrawable()).getCreatedFromResId());
        // The lecturer comes from a separate reply, so the name is polled for.
        waitFor("lecturer", () -> text(d, R.id.tvTeacherName).equals("王芳"));
        assertEquals(5, ((ViewPager) d.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertTrue(text(fragment(d, CurriculumDetailsIntroduce.class).getView(), R.id.tvHtmlText).contains("目标、分工、激励、沟通与复盘。"));
        View lecturer = fragment(d, CurriculumDetailsLecturer.class).getView();
        assertEquals("王芳", text(lecturer, R.id.tvName));
        lecturer.findViewById(R.id.btnMore).performClick();
        assertEquals("3002", open(d, LecturerDetails.class).getIntent().getStringExtra("id"));
        assertEquals("(共1个章节)", text(fragment(d, CurriculumDetailsChapter.class).getView(), R.id.tvNumber));
        d.findViewById(R.id.btnTv4).performClick();
        // Switching to the fourth page loads the comments, which arrive later.
        waitFor("comments", () -> text(fragment(d, CurriculumDetailsEvaluate.class).getView(), R.id.tvNumber).equals("(0个评论)"));
        assertTrue(fragment(d, CurriculumDetailsData.class).isAdded());

        CurriculumDetails none = details(null);
        // With no id, a second of clock must still leave the pager without an adapter and the
        // teacher name empty.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(null, ((ViewPager) none.findViewById(R.id.viewPager)).getAdapter());
        assertEquals("", text(none, R.id.tvTeacherName));
    }

    static int icon(Activity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.head_img_right2)).getDrawable()).getCreatedFromResId();
    }

    static List<String> collected() {
        // Each call opens a new collections screen, so the list reflects the backend at that
        // moment.
        MyCollection list = Robolectric.buildActivity(MyCollection.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Waits for laid-out rows as well as adapter items, because `texts` reads only the views
        // that exist.
        waitFor("collections", () -> rv.getAdapter().getItemCount() > 0 && rv.getChildCount() > 0);
        return texts(rv);
    }

    @Test
    public void collectAndUncollectFromDetailsFollowTheBackendsRecord() throws Exception {
        newUser();
        CurriculumDetails d = details("2001");
        d.findViewById(R.id.head_img_right2).performClick();
        // The icon changes only after the backend has answered.
        waitFor("collected", () -> icon(d) == R.mipmap.kc_fav_icon_on);
        assertTrue(collected().contains("安全生产基础"));
        CurriculumDetails again = details("2001");
        // A newly opened screen shows the collected state, so that state is read back from the
        // backend.
        assertEquals(R.mipmap.kc_fav_icon_on, icon(again));
        again.findViewById(R.id.head_img_right2).performClick();
        waitFor("uncollected", () -> icon(again) == R.mipmap.rw_zan_icon);
        assertFalse(collected().contains("安全生产基础"));
        // A third screen shows the course as uncollected again.
        assertEquals(R.mipmap.rw_zan_icon, icon(details("2001")));
    }

    @Test
    public void myCollectionsPageOpenCoursesAndSwipeDeleteRemovesOnTheBackend() throws Exception {
        MainActivity main = newUserMain();
        String user = AppCurrentUser.getInstance().getUserInfo().getId();
        // Collects two courses straight through the model, before the list screen is opened.
        for (String id : new String[]{"2001", "2003"}) {
            Map<Object, Object> m = new HashMap<>();
            m.put("courseId", id);
            m.put("userId", user);
            new ICollectionModelImpl().actionCollection(m).blockingFirst();
        }
        main.findViewById(R.id.btnItem5).performClick();
        fragment(main, MyFragment.class).getView().findViewById(R.id.btnMyCollection).performClick();
        MyCollection list = open(main, MyCollection.class);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        waitFor("two collections", () -> texts(rv).containsAll(Arrays.asList("高效团队管理", "安全生产基础")));
        View refresh = list.findViewById(R.id.refreshView);
        // Dragging up 200 px on the refresh view and then running two seconds of clock asks for
        // the next page. Afterwards the list must still hold exactly the two courses.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor("page 2 appended", () -> rv.getAdapter().getItemCount() == 2);
        // The row titled with course 2003's name must open that course.
        clickText(rv.getChildAt(0), "高效团队管理");
        assertEquals("2003", shadowOf(list).getNextStartedActivity().getStringExtra("id"));
        // The swipe reveals the row's delete action, which the next line clicks.
        swipeLeft(list, rv, rv.getChildAt(0));
        clickText(rv.getChildAt(0), "删除");
        waitFor("row removed", () -> texts(rv).contains("安全生产基础") && !texts(rv).contains("高效团队管理"));
        // The first collected row seen by a new list screen must be the course that was not
        // deleted.
        assertEquals(Arrays.asList("安全生产基础"), collected().subList(0, 1));
    }

    static void swipeLeft(Activity a, View target, View row) {
        // The swipe starts 20 px inside the right edge, at the row's vertical centre. Ten moves of
        // 40 px carry it 400 px left within 100 ms; a 720 px list goes from 700 to 300.
        float y = row.getTop() + row.getHeight() / 2f, x = target.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 40, y, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 400, y, 0));
        // The frames let the swiped row settle into place.
        frames(a, 20);
    }

    static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.hasOnClickListeners()) v = (View) v.getParent();
            v.performClick();
        } else if (root instanceof ViewGroup) {
            // Every matching label in the subtree gets clicked, not only the first.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    @Test
    public void ratingACourseStoresTheCommentReloadsTheListAndHidesTheForm() throws Exception {
        newUser();
        CurriculumDetails d = details("2001");
        d.findViewById(R.id.btnTv4).performClick();
        View page = fragment(d, CurriculumDetailsEvaluate.class).getView();
        waitFor("comments", () -> text(page, R.id.tvNumber).equals("(0个评论)"));
        View stars = page.findViewById(R.id.starView);
        // `min(height, width/5)` matches the stars' slot size. x = 3.6 slots gives 7.2 half stars,
        // rounded up to 8, which makes a rating of 4, shown as "4分".
        float x = Math.min(stars.getHeight(), stars.getWidth() / 5f) * 3.6f;
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 5, 0));
        // Idling runs the click handling posted by the touch.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4分", text(page, R.id.tvNumber2));
        page.findViewById(R.id.btnComment).performClick();
        waitFor("comment listed", () -> text(page, R.id.tvNumber).equals("(1个评论)"));
        assertEquals(View.GONE, page.findViewById(R.id.evaluateTextLayout).getVisibility());
        // The commenter's label ends with the last four digits of the 11-digit phone.
        assertTrue(texts(page.findViewById(R.id.recyclerView)).containsAll(Arrays.asList("用户" + phone.substring(7), "4分")));
        CurriculumDetails again = details("2001");
        // A new screen for the same course also hides the form.
        assertEquals(View.GONE, fragment(again, CurriculumDetailsEvaluate.class).getView().findViewById(R.id.evaluateTextLayout).getVisibility());
    }

    @Test
    public void buyingOpensBuyInfoAndTheBillingStandInLeavesItUnpaid() throws Exception {
        newUser();
        CurriculumDetails d = details("2003");
        d.findViewById(R.id.btnBuy).performClick();
        BuyInfo buy = open(d, BuyInfo.class);
        assertEquals("高效团队管理", text(buy, R.id.tvTitle));
        assertEquals("¥199.0", text(buy, R.id.tvMoneyNumber));
        buy.findViewById(R.id.btnGo).performClick();
        // Polls the latest toast until the payment result arrives. The purchase screen stays open
        // after it.
        waitFor("billing answer", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("未支付"));
        assertFalse(buy.isFinishing());
        // An unbought course must also show a toast refusing its chapter.
        waitFor("the chapter refused while unbought", () -> ShadowToast.showedToast("请先购买该课程"));
    }

    static boolean playing(CurriculumDetails d) {
        // Playing means the video manager's listener is this screen's player view and a player
        // exists.
        return GSYVideoManager.instance().listener() == d.findViewById(R.id.video_player) && GSYVideoManager.instance().getPlayer() != null;
    }

    static List<String> chapterRows(CurriculumDetails d) {
        return texts(fragment(d, CurriculumDetailsChapter.class).getView().findViewById(R.id.recyclerView));
    }

    static double savedLearnHour(String courseId, int chapter) {
        Map<Object, Object> m = new HashMap<>();
        m.put("id", courseId);
        BaseEntity<CourseInfoBean> e = (BaseEntity<CourseInfoBean>) new ICoursesModelImpl().getCourseInfo(m).blockingFirst();
        // Reads the saved learning time of one chapter from the backend's course info.
        return e.getData().getChapterInfos().get(chapter).getLearnHour();
    }

    @Test
    public void watchingChaptersSavesProgressOnSwitchAndLeaveAndReopeningResumesIt() throws Exception {
        newUser();
        CurriculumDetails d = details("2001");
        waitFor("chapter 0 plays", () -> playing(d));
        // Thirty seconds of looper clock advance playback before the switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        fragment(d, CurriculumDetailsChapter.class).getView().<RecyclerView>findViewById(R.id.recyclerView).getChildAt(1).performClick();
        // Switching chapters saves the time played so far, allowing about a second less than was
        // played.
        waitFor("chapter 0 saved", () -> savedLearnHour("2001", 0) >= 29);
        // The new chapter starts from the beginning.
        waitFor("chapter 1 plays", () -> playing(d) && GSYVideoManager.instance().getPlayer().getCurrentPosition() == 0);
        assertEquals("学习中", chapterRows(d).get(7));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // Leaving the screen saves the 20 seconds played in chapter 1.
        leaveCourses();
        waitFor("chapter 1 saved", () -> savedLearnHour("2001", 1) >= 19);

        CurriculumDetails again = details("2001");
        // Reopening resumes chapter 0 near its saved point: at least 29 s and under 32 s.
        waitFor("chapter 0 resumes", () -> playing(again) && GSYVideoManager.instance().getPlayer().getCurrentPosition() >= 29000);
        assertTrue(GSYVideoManager.instance().getPlayer().getCurrentPosition() < 32000);
    }

    @Test
    public void inAnOrderedCourseAChapterWaitsForItsPredecessorAndFollowsItWhenFinished() throws Exception {
        newUser();
        // Sets every video's length to 900 s. The property is cleared in `finally` so other tests
        // get the default length.
        System.setProperty("gsyvideoplayer.duration", "900000");
        try {
            CurriculumDetails d = details("2002");
            waitFor("chapter 0 plays", () -> playing(d));
            RecyclerView rows = fragment(d, CurriculumDetailsChapter.class).getView().findViewById(R.id.recyclerView);
            rows.getChildAt(1).performClick();
            // In this course, chapter 1 is refused while chapter 0 is unfinished.
            assertEquals("请先学习前面的内容", ShadowToast.getTextOfLatestToast());
            // 901 seconds carry chapter 0 past its end, after which chapter 1 must start by
            // itself.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(901));
            waitFor("chapter 1 follows", () -> chapterRows(d).containsAll(Arrays.asList("已学", "学习中")));
            // The badges must be white for the finished row and the theme red for the current one.
            assertEquals(Arrays.asList(Color.WHITE, d.getResources().getColor(R.color.common_red)), Arrays.asList(badge(rows, 0), badge(rows, 1)));
            waitFor("chapter 0 finished on the backend", () -> savedLearnHour("2002", 0) >= 900);
        } finally {
            System.clearProperty("gsyvideoplayer.duration");
        }
    }

    static int badge(RecyclerView rows, int row) {
        // Reads the fill colour of the row's badge background.
        return ((GradientDrawable) rows.getChildAt(row).findViewById(R.id.tvGoExamination).getBackground()).getColor().getDefaultColor();
    }

    static void saveLearn(String courseId, String chapterId, int learnHour) {
        String json = "{\"courseId\":\"" + courseId + "\",\"chapterId\":\"" + chapterId + "\",\"learnHour\":" + learnHour + "}";
        RetroFactory.getInstance().saveLearn(AppCurrentUser.getInstance().getToken(),
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).onErrorReturnItem("").blockingFirst();
    }

    @Test
    public void learningRecordsListCoursesInProgressAndFinishedFromTheBackend() throws Exception {
        MainActivity main = newUserMain();
        // One course gets 30 s and the other 900 s, so they must land in different tabs of the
        // records screen.
        saveLearn("2001", "4001", 30);
        saveLearn("2004", "4006", 900);
        main.findViewById(R.id.btnItem5).performClick();
        fragment(main, MyFragment.class).getView().findViewById(R.id.btnLearningRecords).performClick();
        LearningRecords records = open(main, LearningRecords.class);
        ViewPager pager = records.findViewById(R.id.viewPager);
        waitFor("in progress", () -> texts(shownPage(records)).contains("安全生产基础"));
        assertFalse(texts(shownPage(records)).contains("职场沟通技巧"));
        records.findViewById(R.id.btnTv2).performClick();
        assertEquals(1, pager.getCurrentItem());
        waitFor("finished", () -> texts(shownPage(records)).contains("职场沟通技巧"));
        assertFalse(texts(shownPage(records)).contains("安全生产基础"));
        shownPage(records).getChildAt(0).performClick();
        assertEquals("2004", shadowOf(records).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void recreatedMainKeepsOneDrawerWhoseChoiceReachesTheShownCourseTab() throws Exception {
        // Recreating the main screen must leave exactly one drawer fragment, and its row choice
        // must move the recreated screen's tab.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(newUser()).getNextStartedActivity()).setup().recreate();
        MainActivity main = controller.get();
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SlideRightFragment).count());
        main.findViewById(R.id.btnItem2).performClick();
        View tab = fragment(main, MainCurriculum.class).getView();
        waitFor("type tabs", () -> ((TabLayout) tab.findViewById(R.id.tabLayout)).getTabCount() == 4);
        tab.findViewById(R.id.iconToBottom).performClick();
        View drawer = fragment(main, SlideRightFragment.class).getView();
        frames(main, 20);
        waitFor("drawer rows", () -> texts(drawer).size() == 3);
        ((RecyclerView) drawer.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        assertEquals(2, ((ViewPager) tab.findViewById(R.id.viewPage)).getCurrentItem());
    }

    @Test
    public void curriculumPageSearchedThenLoadedFurtherKeepsEveryLoadedCourse() throws Exception {
        // The domain is stored before the main screen opens. With this value, page 1 holds 20
        // courses.
        SPUtils.put(RuntimeEnvironment.getApplication(), "doMain", "demo");
        MainActivity main = newUserMain();
        main.findViewById(R.id.btnItem2).performClick();
        MainCurriculum curriculum = fragment(main, MainCurriculum.class);
        waitFor("page 1", () -> shownPage(curriculum).getAdapter().getItemCount() == 20);
        RecyclerView rv = shownPage(curriculum);
        CurriculumViewPageItem all = null;
        for (Fragment f : curriculum.getChildFragmentManager().getFragments()) if (f.getUserVisibleHint()) all = (CurriculumViewPageItem) f;
        // The search runs before scrolling to the end loads page 2. The loaded count while
        // filtered must be 11.
        all.searchList("演示课程0");
        rv.scrollBy(0, 100000);
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 11);
        all.searchList("演示课程1");
        // A second filter shows 10 courses, and an empty filter shows all 22 loaded, including
        // those appended while the first filter was active.
        assertEquals(10, rv.getAdapter().getItemCount());
        all.searchList("");
        assertEquals(22, rv.getAdapter().getItemCount());
    }
}
