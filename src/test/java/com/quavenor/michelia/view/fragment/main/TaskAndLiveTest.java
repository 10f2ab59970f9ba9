/*
 * Robolectric tests that log in through the login screen, then drive the task and live tabs of the
 * main screen and the activities their rows open. Each test starts from loginToMain, reaches a
 * RecyclerView through find and list, reads rows with text and clicks them with click, which
 * returns the Intent the click started so its target class and extras can be checked. Live tests
 * also read the video player's private URL through url and compare watch counts from server before
 * and after an action. The helpers force a fixed-size layout before touching view holders.
 */
package com.quavenor.michelia.view.fragment.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavenor.michelia.BackendTest;
import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.TrainPlanDetail;
import com.quavenor.michelia.utils.DateUtil;
import com.quavenor.michelia.utils.SPUtils;
import com.quavenor.michelia.view.activity.curriculum.CurriculumDetails;
import com.quavenor.michelia.view.activity.curriculum.TrainPlanDetailActivity;
import com.quavenor.michelia.view.activity.currency.LoginActivity;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.activity.exam.ExamInfoActivity;
import com.quavenor.michelia.view.activity.live.LiveDetails;
import com.quavenor.michelia.view.activity.questionnaire.QuestionnaireActivity;
import com.quavenor.michelia.view.fragment.main.live.MainLive;
import com.quavenor.michelia.view.fragment.main.task.MainTask;
import com.quavenor.michelia.view.fragment.main.task.TaskCurriculumList;
import com.quavenor.michelia.view.fragment.main.task.TaskTrainPlanList;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TaskAndLiveTest extends BackendTest {

    /**
     * Opens the task tab with btnItem3, whose child fragment manager holds the course list; the
     * list must settle at exactly two rows, and clicking the second row must start
     * CurriculumDetails carrying id 2002.
     */
    @Test
    public void assignedCoursesListWithStateAndOpenTheCourse() {
        MainActivity main = loginToMain();
        main.findViewById(R.id.btnItem3).performClick();
        MainTask task = find(main.getSupportFragmentManager(), MainTask.class);
        RecyclerView rv = list(find(task.getChildFragmentManager(), TaskCurriculumList.class), 2);
        assertEquals("安全生产基础", text(rv, 0, R.id.tvTitle));
        assertEquals("未学习", text(rv, 0, R.id.tvState));
        assertEquals("消防安全实务", text(rv, 1, R.id.tvTitle));
        Intent open = click(main, rv, 1);
        assertEquals(CurriculumDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("2002", open.getStringExtra("id"));
    }

    @Test
    public void planListOpensThePlanWhoseItemsOpenByType() {
        MainActivity main = loginToMain();
        main.findViewById(R.id.btnItem3).performClick();
        MainTask task = find(main.getSupportFragmentManager(), MainTask.class);
        // The task tab shows the course list first, so btnTv2 switches to the plan list before it
        // is looked up among the child fragments.
        task.getView().findViewById(R.id.btnTv2).performClick();
        RecyclerView rv = list(find(task.getChildFragmentManager(), TaskTrainPlanList.class), 1);
        assertEquals("新员工入职培训", text(rv, 0, R.id.tvTitle));
        // The expected date line is composed with DateUtil.formart rather than literal dates, so
        // the test fixes only the prefix, the separator and the order of start and end.
        assertEquals("培训时间:" + DateUtil.formart(1714521600000L) + " 至 " + DateUtil.formart(1924992000000L), text(rv, 0, R.id.tvDate));
        Intent open = click(main, rv, 0);
        assertEquals("9001", open.getStringExtra("trainId"));

        // The Intent captured from the click is fed back into a fresh TrainPlanDetailActivity, so
        // the plan screen loads from the trainId the list actually sent.
        TrainPlanDetailActivity plan = Robolectric.buildActivity(TrainPlanDetailActivity.class, open).setup().get();
        RecyclerView items = plan.findViewById(R.id.recyclerView);
        waitFor("the plan items", () -> items.getAdapter().getItemCount() == 3);
        assertEquals("新员工入职培训", ((TextView) plan.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("入职首月完成安全课程、安全考试与满意度调查。", ((TextView) plan.findViewById(R.id.tvTrainDev)).getText().toString().trim());
        // Each row is {target activity class, extra key, expected extra value}; item i of the plan
        // must open routes[i], so the plan's item order fixes the order here.
        String[][] routes = {{CurriculumDetails.class.getName(), "id", "2001"},
                {ExamInfoActivity.class.getName(), "examId", "8001"}, {QuestionnaireActivity.class.getName(), "paperId", "8101"}};
        for (int i = 0; i < 3; i++) {
            Intent item = click(plan, items, i);
            assertEquals(routes[i][0], item.getComponent().getClassName());
            assertEquals(routes[i][2], item.getStringExtra(routes[i][1]));
        }
        // Gson parses this lenient JSON with unquoted names and single quotes; the item with type
        // 03 and the item with no type must each start nothing, which getNextStartedActivity
        // returning null proves.
        plan.setTrainPlanDetails(true, new Gson().fromJson("{trainingPlan:{title:'x',description:'',planItemList:"
                + "[{type:'03',itemId:'2001'},{itemId:'2001'}]}}", TrainPlanDetail.class));
        for (int i = 0; i < 2; i++) {
            // text is called only for its layout pass, which lets findViewHolderForAdapterPosition
            // return a holder on the next line.
            text(items, i, R.id.tvTitle);
            items.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertNull(shadowOf(plan).getNextStartedActivity());
        }
        // the list grows again: the row that was last, now in the middle, shows both connectors
        plan.setTrainPlanDetails(true, new Gson().fromJson("{trainingPlan:{title:'x',description:'',planItemList:"
                + "[{itemId:'1'},{itemId:'2'},{itemId:'3'}]}}", TrainPlanDetail.class));
        text(items, 1, R.id.tvTitle);
        View middle = items.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, middle.findViewById(R.id.view_top).getVisibility());
        assertEquals(View.VISIBLE, middle.findViewById(R.id.view_down).getVisibility());
    }

    /**
     * The first two rows keep the start-time prefix while the ended third row uses a different
     * prefix, and clicking the ended row passes both its id and its name to LiveDetails.
     */
    @Test
    public void liveListShowsStateByTimeAndOpensTheLive() {
        MainActivity main = loginToMain();
        RecyclerView rv = liveList(main);
        String[][] rows = {{"直播中", "开始时间：2024-05-01 19:00:00"}, {"未开始", "开始时间：2099-06-01 19:00:00"},
                {"已结束", "直播时间：2024-04-01 19:00:00"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], text(rv, i, R.id.tvState));
            assertEquals(rows[i][1], text(rv, i, R.id.tvStartTime));
        }
        Intent open = click(main, rv, 2);
        assertEquals(LiveDetails.class.getName(), open.getComponent().getClassName());
        assertEquals("L3", open.getStringExtra("id"));
        assertEquals("消防演练回顾", open.getStringExtra("name"));
    }

    @Test
    public void watchingALiveStreamSavesAttendanceOnStartAndOnLeaving() throws Exception {
        MainActivity main = loginToMain();
        Intent open = click(main, liveList(main), 0);
        // Baselines for both watch kinds are read before the screen opens, so the later checks
        // demand an increase of exactly one regardless of earlier calls.
        int started = server.watches("L1", "1"), left = server.watches("L1", "2");
        // Keeping the ActivityController, not just the activity, lets the test later drive pause,
        // stop and destroy in that order.
        ActivityController<LiveDetails> c = Robolectric.buildActivity(LiveDetails.class, open).setup();
        GSYVideoPlayer player = c.get().findViewById(R.id.detail_player);
        waitFor("the stream url", () -> url(player) != null);
        assertEquals("安全生产月直播课", ((TextView) c.get().findViewById(R.id.tvTitle)).getText().toString());
        // The URL is the assertion message, so a failure prints the value actually loaded.
        assertTrue(url(player), url(player).endsWith("/files/L1.m3u8"));
        player.getStartButton().performClick();
        waitFor("attendance on start", () -> server.watches("L1", "1") == started + 1);
        c.pause().stop().destroy();
        waitFor("attendance on leaving", () -> server.watches("L1", "2") == left + 1);
    }

    @Test
    public void endedLivePlaysItsReplaysInTurnAndNotStartedLiveRefusesToStart() throws Exception {
        MainActivity main = loginToMain();
        RecyclerView rv = liveList(main);
        LiveDetails replay = Robolectric.buildActivity(LiveDetails.class, click(main, rv, 2)).setup().get();
        GSYVideoPlayer player = replay.findViewById(R.id.detail_player);
        waitFor("the replay url", () -> url(player) != null);
        assertEquals("消防演练回顾(回放)", ((TextView) replay.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(url(player).endsWith("/files/L3_1.mp4"));
        // The property is set just for the click and the wait for L3_2.mp4, and the finally block
        // clears it even when the wait fails, so no other test runs with it.
        System.setProperty("gsyvideoplayer.duration", "100");
        try {
            player.getStartButton().performClick();
            waitFor("the second replay", () -> url(player).endsWith("/files/L3_2.mp4"));
        } finally {
            System.clearProperty("gsyvideoplayer.duration");
        }

        // The row clicked at position 1 is the one shown as not started; its start-kind watch
        // count is read first so the unchanged count after the refused start can be asserted.
        int before = server.watches("L2", "1");
        LiveDetails early = Robolectric.buildActivity(LiveDetails.class, click(main, rv, 1)).setup().get();
        GSYVideoPlayer earlyPlayer = early.findViewById(R.id.detail_player);
        waitFor("the stream url", () -> url(earlyPlayer) != null);
        earlyPlayer.getStartButton().performClick();
        assertEquals("对不起,直播尚未开始", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.watches("L2", "1"));
    }

    @Test
    public void liveListLoadsItsSecondPageAsNewRowsAndSearchKeepsEveryLoadedLive() {
        // The doMain preference is written before login so it is already stored when the live list
        // loads; this list must fill to 20 rows rather than the 3 that liveList waits for.
        SPUtils.put(RuntimeEnvironment.getApplication(), "doMain", "demo");
        MainActivity main = loginToMain();
        main.findViewById(R.id.btnItem4).performClick();
        MainLive live = find(main.getSupportFragmentManager(), MainLive.class);
        RecyclerView rv = list(live, 20);
        // insertions is attached before the search and scroll, so it records the adapter changes
        // the second page causes; exactly one entry, 9+1, is allowed.
        List<String> inserted = insertions(rv);
        live.searchList("演示直播0");
        rv.scrollBy(0, 100000);
        // Scrolling far past the end brings the next page; with the first search term applied the
        // visible count settles at 10.
        waitFor("page 2", () -> rv.getAdapter().getItemCount() == 10);
        assertEquals(Arrays.asList("9+1"), inserted);
        live.searchList("演示直播1");
        assertEquals(10, rv.getAdapter().getItemCount());
        live.searchList("");
        // An empty search restores every row loaded so far: 21, one more than the first page held.
        assertEquals(21, rv.getAdapter().getItemCount());
    }

    /**
     * Grants storage and camera permissions to the application before the login screen starts,
     * then fills in the phone number and password and clicks the login button.
     */
    private MainActivity loginToMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editPhoneNumber)).setText("13800000000");
        ((EditText) login.findViewById(R.id.editPassWord)).setText("123456");
        login.findViewById(R.id.btnGo).performClick();
        // peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity below can
        // still take it and start MainActivity with the same extras.
        waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /**
     * Opens the live tab and waits for its three rows; the 20-row test does this by hand instead.
     */
    private RecyclerView liveList(MainActivity main) {
        main.findViewById(R.id.btnItem4).performClick();
        return list(find(main.getSupportFragmentManager(), MainLive.class), 3);
    }

    /**
     * Returns the first fragment of the given type among the manager's current fragments, failing
     * the test with an AssertionError naming the type when none is present.
     */
    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * The waitFor condition holds only when the adapter has exactly rows items and position 0 is
     * not of view type 0x555, so a list of the right size whose first row has that type does not
     * yet count as loaded.
     */
    private static RecyclerView list(Fragment page, int rows) {
        RecyclerView rv = page.getView().findViewById(R.id.recyclerView);
        waitFor(rows + " rows", () -> rv.getAdapter().getItemCount() == rows
                && rv.getAdapter().getItemViewType(0) != 0x555);
        return rv;
    }

    /**
     * RecyclerView binds view holders only during layout, so the list is measured and laid out at
     * exactly 1080 by 4000 pixels before the holder at pos is looked up; a row outside that area
     * has no holder and the cast line throws a NullPointerException.
     */
    private static String text(RecyclerView rv, int pos, int id) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return ((TextView) rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Lays the list out through text, clicks the row and takes the next Intent the activity
     * started, returning null when the click started nothing.
     */
    private static Intent click(Activity from, RecyclerView rv, int pos) {
        text(rv, pos, R.id.tvTitle);
        rv.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Reads the private mUrl field declared on GSYVideoPlayer by reflection; a missing field or
     * denied access is rethrown as an AssertionError so the test fails at once.
     */
    private static String url(GSYVideoPlayer player) {
        try {
            Field f = GSYVideoPlayer.class.getDeclaredField("mUrl");
            f.setAccessible(true);
            return (String) f.get(player);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
