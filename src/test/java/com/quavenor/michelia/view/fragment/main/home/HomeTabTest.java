/*
 * Robolectric tests that sign in through LoginActivity, build the MainActivity it starts, and
 * check the home tab's lists, counters, organisation switch, course and lecturer paging, the
 * unread badge and the message screens against the test backend. Fragments are found with frag,
 * and the views' text is flattened by texts into one "|"-joined string that the assertions match.
 * Gestures are sent as raw touch events by drag. shown idles the main looper before it reads text,
 * so UI work the app has posted can land while the test waits. Paging uses loadMore, and the
 * refresh view's private loading flag is read through reflection.
 */
package com.quavenor.michelia.view.fragment.main.home;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavenor.michelia.BackendTest;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.model.IUserModelImpl;
import com.quavenor.michelia.entity.MessageBean;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.utils.SPUtils;
import com.quavenor.michelia.view.activity.curriculum.CourseListActivity;
import com.quavenor.michelia.view.activity.curriculum.CurriculumDetails;
import com.quavenor.michelia.view.activity.lecturer.LecturerDetails;
import com.quavenor.michelia.view.activity.my.MessageDetails;
import com.quavenor.michelia.view.activity.my.MyMessage;
import com.quavenor.michelia.view.fragment.main.my.MyMessageFragment;
import com.quavenor.michelia.view.activity.currency.LoginActivity;
import com.quavenor.michelia.view.activity.currency.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.disposables.Disposable;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTabTest extends BackendTest {

    @Test
    public void learningCentreShowsBannerGridsLivesAndCountersAndPullReloads() {
        // A freshly registered account gives counters that start from zero, which the reload check
        // below depends on.
        String phone = register();
        MainActivity main = login(phone).get();
        View v = home(main).getView();
        RecyclerView recommend = v.findViewById(R.id.recyclerRecommendCurriculum), ordinary = v.findViewById(R.id.recyclerOrdinaryCurriculum),
                lives = v.findViewById(R.id.recyclerVideoCurriculum);
        ViewPager info = v.findViewById(R.id.infoViewPage);
        // Each counter cell shows its value and then its label, so texts gives "value|label|"
        // pairs in layout order.
        waitFor("the home sections", () -> recommend.getAdapter().getItemCount() == 4 && ordinary.getAdapter().getItemCount() == 4
                && lives.getAdapter().getItemCount() == 3 && texts(info).contains("0|待支付|0|已完成|2|学习中"));
        // The banner's first child is taken as its ViewPager, and its adapter must hold two pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) v.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertTrue(texts(v).contains("安全生产基础|消防安全实务|高效团队管理|职场沟通技巧|"));
        assertTrue(texts(info).contains("2|待考试|0|已考试|"));
        assertTrue(texts(info).contains("0|已完成|1|待完成|"));

        // blockingFirst makes the progress save finish before the pull, so the reload has to pick
        // it up.
        RetroFactory.getInstance().saveLearn(AppCurrentUser.getInstance().getToken(),
                json("{\"courseId\":\"2004\",\"chapterId\":\"4006\",\"learnHour\":900}")).blockingFirst();
        // Moving from y=20 to y=600 is a downward pull on the refresh view.
        drag(v.findViewById(R.id.refreshView), 20, 600);
        // The middle counter must go from 0 to 1 after the saved progress.
        waitFor("the reloaded counters", () -> shown(info).contains("0|待支付|1|已完成|2|学习中"));
    }

    @Test
    public void switchingOrganisationReloadsListsForTheNewDomainAndPickingTheSameOnePostsNothing() {
        MainActivity main = login("13800000000").get();
        MainHome mainHome = frag(main.getSupportFragmentManager(), MainHome.class);
        RecyclerView recommend = home(main).getView().findViewById(R.id.recyclerRecommendCurriculum);
        waitFor("the inesa courses", () -> shown(recommend).startsWith("安全生产基础|"));
        List<Object> posted = new ArrayList<>();
        // Records every object posted to RxBus from here on, so the test can count the posts from
        // each switch.
        Disposable bus = RxBus.getInstance().toObservable().subscribe(posted::add);

        pickDomain(mainHome, "演示企业学院");
        // The first switch to a new organisation posts exactly one event.
        assertEquals(1, posted.size());
        assertEquals("演示企业学院", ((TextView) mainHome.getView().findViewById(R.id.btnType)).getText().toString());
        waitFor("the demo courses", () -> shown(recommend).equals("演示课程01|演示课程02|演示课程03|演示课程04|"));
        RecyclerView lecturers = frag(mainHome.getChildFragmentManager(), EliteLecturerList.class).getView().findViewById(R.id.recyclerView);
        waitFor("the demo lecturers", () -> lecturers.getAdapter().getItemCount() == 20);
        pickDomain(mainHome, "演示企业学院");
        // Picking the organisation that is already current posts no further event.
        assertEquals(1, posted.size());
        bus.dispose();
    }

    @Test
    public void presetCourseListsPageToTheEndAndARowOpensTheCourse() {
        // The domain is stored before login, so the app reads it when the lists load.
        SPUtils.put(RuntimeEnvironment.getApplication(), "doMain", "demo");
        MainActivity main = login("13800000000").get();
        View v = home(main).getView();
        String[] titles = {"免费课程", "最新推荐", "推荐课程", "全部课程"};
        // This array pairs with titles by index: button i must open a course list titled
        // titles[i].
        int[] buttons = {R.id.btnFreeAdmission, R.id.btnNewRecommend, R.id.tv_recommend_more, R.id.tv_all_more};
        CourseListActivity list = null;
        for (int i = 0; i < 4; i++) {
            v.findViewById(buttons[i]).performClick();
            // The started intent is consumed here, so each click is checked on its own; after the
            // loop, list holds the last one opened.
            list = Robolectric.buildActivity(CourseListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            assertEquals(titles[i], ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        }
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor("page 1", () -> rows.getAdapter().getItemCount() == 20);
        settle(); // page 1 is asked twice (findId and the auto refresh); both replies land before load-more
        loadMore(rows);
        // Page 2 adds two rows, giving 20 + 2 = 22.
        waitFor("page 2", () -> rows.getAdapter().getItemCount() == 22);
        View refresh = list.findViewById(R.id.refreshView);
        loadMore(rows);
        assertFalse("page 2 was short, so no page 3 is asked", loading(refresh));
        assertEquals(22, rows.getAdapter().getItemCount());
        rows.scrollToPosition(0);
        waitFor("row 1", () -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(CurriculumDetails.class.getName(), details.getComponent().getClassName());
        // The first row of the list opens the course details with id "2101".
        assertEquals("2101", details.getStringExtra("id"));
    }

    @Test
    public void moreLiveOpensTheMainScreenOnTheLiveTab() {
        ActivityController<MainActivity> main = login("13800000000");
        home(main.get()).getView().findViewById(R.id.tv_live_more).performClick();
        // newIntent hands the started intent back to the same MainActivity instead of building a
        // second one, and the pager must land on index 3.
        main.newIntent(shadowOf(main.get()).getNextStartedActivity());
        assertEquals(3, ((ViewPager) main.get().findViewById(R.id.viewPage)).getCurrentItem());
    }

    @Test
    public void eliteLecturersPageAndARowOpensTheLecturerWithHisCourses() {
        SPUtils.put(RuntimeEnvironment.getApplication(), "doMain", "demo");
        MainActivity main = login("13800000000").get();
        MainHome mainHome = frag(main.getSupportFragmentManager(), MainHome.class);
        // btnTv3 shows the lecturer list inside MainHome.
        mainHome.getView().findViewById(R.id.btnTv3).performClick();
        RecyclerView rows = frag(mainHome.getChildFragmentManager(), EliteLecturerList.class).getView().findViewById(R.id.recyclerView);
        waitFor("page 1", () -> rows.getAdapter().getItemCount() == 20);
        List<String> inserted = insertions(rows);
        loadMore(rows);
        waitFor("page 2", () -> rows.getAdapter().getItemCount() == 21);
        assertEquals(Arrays.asList("20+1"), inserted);
        loadMore(rows);
        // The lecturer list's parent is the refresh view, the same view that loadMore drags.
        assertFalse("page 2 was short, so no page 3 is asked", loading((View) rows.getParent()));
        rows.scrollToPosition(0);
        waitFor("row 1", () -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent toLecturer = shadowOf(main).getNextStartedActivity();
        assertEquals("3101", toLecturer.getStringExtra("id"));
        LecturerDetails lecturer = Robolectric.buildActivity(LecturerDetails.class, toLecturer).setup().get();
        RecyclerView courses = lecturer.findViewById(R.id.recyclerView);
        waitFor("the lecturer's courses", () -> courses.getAdapter().getItemCount() == 20);
        assertEquals("演示讲师01", ((TextView) lecturer.findViewById(R.id.tvName)).getText().toString());
        // The course counter shows 22 while the list holds only its first page of 20, so it
        // reports the total and not the loaded rows.
        assertEquals("22", ((TextView) lecturer.findViewById(R.id.tvCurriculumNumber)).getText().toString());
    }

    @Test
    public void unreadBadgeShowsWhileMessagesAreUnreadAndHidesWhenNone() {
        // The controller is kept so that pause().resume() can be run on the same activity later.
        ActivityController<MainActivity> main = login(register());
        View badge = main.get().findViewById(R.id.tvNewApprNumber);
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE);
        for (String id : new String[]{"M1", "M2", "M3"}) {
            // All three messages are marked read through the API, not the UI.
            RetroFactory.getInstance().updateUserMessageReadFlag(AppCurrentUser.getInstance().getToken(), id).blockingFirst();
        }
        // Cycling through pause and resume gives the screen the chance to check the unread count
        // again.
        main.pause().resume();
        waitFor("no badge", () -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void messagesShowTwoTabsAndOpeningOneShowsItAndMarksItRead() {
        MainActivity main = login(register()).get();
        main.findViewById(R.id.btnMyMessage).performClick();
        // getNextStartedActivity consumes this intent, so the intent read after the next click
        // belongs to btnMessage.
        assertEquals(MyMessage.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.btnMessage).performClick();
        MyMessage messages = Robolectric.buildActivity(MyMessage.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager tabs = messages.findViewById(R.id.viewPager);
        messages.findViewById(R.id.btnTv2).performClick();
        // The first condition uses shown, so each check idles the looper; the second tab's text
        // must already be inside the pager.
        waitFor("both tabs", () -> shown(tabs).contains("欢迎加入白玉兰在线|") && texts(tabs).contains("考试提醒|"));
        assertEquals(3, unread().size());
        RecyclerView tab1 = frag(messages.getSupportFragmentManager(), MyMessageFragment.class).getView().findViewById(R.id.recyclerView);
        // Opening the row at adapter position 1 must show its title and take M2 out of the unread
        // list.
        tab1.findViewHolderForAdapterPosition(1).itemView.performClick();
        MessageDetails details = Robolectric.buildActivity(MessageDetails.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        assertEquals("新课程上线", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
        waitFor("M2 read", () -> unread().equals(Arrays.asList("M1", "M3")));
    }

    // ---------------------------------------------------------------- helpers

    static HomeLearningCenter home(MainActivity main) {
        // MainHome sits in the activity's fragment manager and HomeLearningCenter in MainHome's
        // child manager; frag throws AssertionError if either is missing.
        return frag(frag(main.getSupportFragmentManager(), MainHome.class).getChildFragmentManager(), HomeLearningCenter.class);
    }

    static void pickDomain(MainHome mainHome, String name) {
        mainHome.getView().findViewById(R.id.btnType).performClick();
        // The organisation list lives in the popup window that the click opened last.
        RecyclerView pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_list);
        waitFor("the organisations", () -> shown(pop).contains(name));
        // Every row whose text contains the name is clicked, so two matching rows would give two
        // clicks.
        for (int i = 0; i < pop.getChildCount(); i++) {
            if (texts(pop.getChildAt(i)).contains(name)) {
                pop.getChildAt(i).performClick();
            }
        }
    }

    static void loadMore(RecyclerView rows) {
        // Scrolling by a very large amount reaches the end of the list, and the drag from y=400 up
        // to y=20 then pulls for the next page.
        rows.scrollBy(0, 100000);
        drag((View) rows.getParent(), 400, 20);
    }

    static void settle() {
        try {
            // A real sleep gives time that idling alone does not, and idle() then runs every task
            // queued on the main looper.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String shown(View v) {
        // idleFor moves the main looper clock on by 20 ms and runs the tasks that fall due, so
        // repeated polling also lets delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return texts(v);
    }

    static boolean loading(View refreshView) {
        try {
            // getDeclaredField looks only at the runtime class itself, so a field declared in a
            // superclass is not found and the lookup fails as an AssertionError.
            Field f = refreshView.getClass().getDeclaredField("loading");
            f.setAccessible(true);
            return f.getBoolean(refreshView);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> unread() {
        List<String> ids = new ArrayList<>();
        for (MessageBean m : RetroFactory.getInstance().getStationUserMessageList(AppCurrentUser.getInstance().getToken(),
                json("{\"readFlag\":\"0\"}")).blockingFirst().getData()) {
            ids.add(m.getId());
        }
        return ids;
    }

    static RequestBody json(String body) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
    }

    static String register() {
        // The suffix lies between 10000000 and 99999998, so it is always eight digits and the
        // phone number always has 11; for example, 0.5 gives 10000000 + 44999999 = 54999999.
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        RetroFactory.getInstance().getRegisterCode(phone).blockingFirst();
        // The password "123456" is the one login types, so a phone from register can be passed
        // straight to login.
        new IUserModelImpl().actionRegister(server.code("register", phone), phone, "123456").blockingFirst();
        return phone;
    }

    static ActivityController<MainActivity> login(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editPhoneNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.btnGo).performClick();
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still returns it.
        waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    static <T extends Fragment> T frag(FragmentManager fm, Class<T> type) {
        // The first match in getFragments order is returned.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Any TextView, including subclasses such as Button and EditText, gives its text plus "|";
     * groups join their children depth-first; any other view gives "". For example, two TextViews
     * "0" and "待支付" give "0|待支付|".
     */
    static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        // The loop condition checks for a ViewGroup on every pass, so a plain view skips the loop.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static void drag(View v, float fromY, float toY) {
        // Down, move and up are sent at t, t+50 and t+100 ms, all at x=10, with y values in the
        // view's own coordinates.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, toY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, toY, 0));
    }
}
