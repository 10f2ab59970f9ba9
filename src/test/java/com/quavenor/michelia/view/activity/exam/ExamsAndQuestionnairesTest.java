/*
 * Robolectric tests that drive the exam and questionnaire screens end to end against the backend
 * that BackendTest runs. Each test registers and logs in a fresh user through the real login
 * screen, then clicks through the list fragments and the info, explain, exam, answer card, result
 * and analysis activities, building each next activity from the intent the previous one recorded.
 * Setup the screens don't offer, and checks of what was stored, go straight to the backend over
 * HTTP. Shared state runs across screens through the ExamHelper singleton, cleared before each
 * test, AppCurrentUser's token and AppQuestData's answers; one test swaps RxJava's computation
 * scheduler, which is reset after every test.
 */
package com.quavenor.michelia.view.activity.exam;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.XRefreshView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavenor.michelia.BackendTest;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.application.AppQuestData;
import com.quavenor.michelia.entity.QuestAnswerBean;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.entity.exam.ExamResultItemBean;
import com.quavenor.michelia.view.activity.currency.LoginActivity;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.activity.my.MyExam;
import com.quavenor.michelia.view.activity.questionnaire.QuestionnaireActivity;
import com.quavenor.michelia.view.fragment.exam.analysis.AnalysisDefaultFragment;
import com.quavenor.michelia.view.fragment.main.home.MainHome;
import com.quavenor.michelia.view.fragment.main.my.MyFragment;
import com.quavenor.michelia.view.fragment.main.task.MainTask;
import com.quavenor.michelia.view.fragment.main.task.TaskExaminationList;
import com.quavenor.michelia.view.fragment.main.task.TaskQuestQueryList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamsAndQuestionnairesTest extends BackendTest {

    /**
     * Seeded with the current milliseconds mod 1,000,000, so it has at most six digits and fits
     * the eight-digit field in loginNewUser; the atomic increment gives each login in this JVM its
     * own phone number.
     */
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.currentTimeMillis() % 1000000));

    @Before
    public void noExamInProgress() {
        // The singleton outlives activities, so signs and answered flags from an earlier test
        // would otherwise leak into the getSign and getIsAnswerBegin assertions.
        ExamHelper.getInstance().clean();
    }

    @After
    public void realClock() {
        // Restores the default schedulers so the TestScheduler installed by the my-exams test
        // cannot freeze timers in later tests.
        RxJavaPlugins.reset();
    }

    @Test
    public void examPagesListExamsAndOpenTheirInformationThenReloadAfterTakingAndTheAnalysisLeavesNoCardCells() throws Exception {
        MainActivity main = loginNewUser();
        MainHome home = find(main.getSupportFragmentManager(), MainHome.class);
        // On the home fragment btnTv4 shows the exam list child fragment; its adapter is found
        // through the child fragment manager.
        home.getView().findViewById(R.id.btnTv4).performClick();
        BaseQuickAdapter<?, ?> homeExams = adapter(find(home.getChildFragmentManager(), TaskExaminationList.class).getView());
        // Lists load asynchronously, so the test waits on the adapter's data rather than reading
        // it at once.
        waitFor("the home exams", () -> homeExams.getData().size() == 2);

        main.findViewById(R.id.btnItem3).performClick();
        MainTask task = find(main.getSupportFragmentManager(), MainTask.class);
        task.getView().findViewById(R.id.btnTv3).performClick();
        RecyclerView list = find(task.getChildFragmentManager(), TaskExaminationList.class).getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<ExamBean, ?> exams = (BaseQuickAdapter<ExamBean, ?>) list.getAdapter();
        waitFor("the task exams", () -> exams.getData().size() == 2);
        assertEquals("安全生产知识考试", text(row(list, 0), R.id.tvTitle));
        assertEquals("考试中", text(row(list, 0), R.id.tvState));

        row(list, 0).performClick();
        // getNextStartedActivity removes the recorded intent, so a later call sees only the next
        // start.
        Intent toInfo = shadowOf(main).getNextStartedActivity();
        ExamInfoActivity info = Robolectric.buildActivity(ExamInfoActivity.class, toInfo).setup().get();
        assertEquals("考试时长：30分钟", text(info, R.id.tvTime));
        assertEquals("考题数量：4题", text(info, R.id.tvNumber));
        assertEquals("合格标准：满分100分，60分及格", text(info, R.id.tvStandard));
        assertEquals("开放时间：2024-05-01 09:00:00至 2030-12-31 18:00:00", text(info, R.id.tvDate));
        assertTrue(info.tv_right.getText().toString().endsWith("人参加"));
        // Before any attempt only the start button shows; btn1 and btn2 are hidden.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE), visibility(info, R.id.btnStartExam, R.id.btn1, R.id.btn2));

        // the user takes it (its own test drives those screens); the explain screen then reports back
        finishAttempt("8001", "1", "01", "1", "(预防)");
        info.findViewById(R.id.btnStartExam).performClick();
        // The explain screen's RESULT_OK is fed back to the info screen, which then finishes; its
        // result code is relayed to the main screen, and that relay makes the list reload awaited
        // below.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(info.isFinishing());
        shadowOf(main).receiveResult(toInfo, shadowOf(info).getResultCode(), null);
        // A non-empty getExamIdFinish marks the first exam as taken, which is why the next info
        // screen shows btn1 and btn2 instead of start.
        waitFor("the reloaded list", () -> exams.getData().size() == 2 && !exams.getData().get(0).getExamIdFinish().isEmpty());
        row(list, 0).performClick();
        ExamInfoActivity taken = Robolectric.buildActivity(ExamInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.VISIBLE), visibility(taken, R.id.btnStartExam, R.id.btn1, R.id.btn2));
        taken.findViewById(R.id.btn1).performClick();
        ActivityController<AnswerAnalysisActivity> analysis = Robolectric.buildActivity(AnswerAnalysisActivity.class,
                shadowOf(taken).getNextStartedActivity()).setup();
        // The stored answer "1" from finishAttempt is option index 1, shown as the letter B
        // followed by a space.
        assertEquals("B ", text(loaded(analysis.get(), 0), R.id.tvUserSelectOnText));
        analysis.destroy();

        // the next exam's answer card has a cell for each of its own questions only
        ExamActivity next = Robolectric.buildActivity(ExamActivity.class, examIntent("8002")).setup().get();
        loaded(next, 0);
        next.findViewById(R.id.btnDtk).performClick();
        AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class, shadowOf(next).getNextStartedActivity()).setup().get();
        // Exam 8002 has two questions, so two cells prove that none are left over from the four of
        // 8001.
        assertEquals(2, ((RecyclerView) card.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void takingAnExamSavesEachPageAndOpensItsScoredResultAndAnalysis() throws Exception {
        loginNewUser();
        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, examIntent("8001")).setup();
        ExamActivity exam = controller.get();
        ViewPager pager = exam.findViewById(R.id.viewPager);

        RecyclerView options = loaded(exam, 0).findViewById(R.id.recyclerView);   // single choice
        // Letters continue past D: the option at index 9 is labelled J.
        assertEquals("J", text(row(options, 9), R.id.tv_choose));                // the tenth of ten options
        row(options, 1).performClick();
        assertEquals("您的选择是： B ", text(loaded(exam, 0), R.id.tvSelectText));
        exam.findViewById(R.id.btnNext).performClick();
        waitFor("question 2", () -> pager.getCurrentItem() == 1);
        options = loaded(exam, 1).findViewById(R.id.recyclerView);                // multiple choice, picked B then A
        row(options, 1).performClick();
        // Picked B then A, the choice is stored as "01", in ascending option order rather than
        // click order.
        row(options, 0).performClick();
        exam.findViewById(R.id.btnNext).performClick();
        waitFor("question 3", () -> pager.getCurrentItem() == 2);
        // Option index 0 on a judgement question is stored as "0"; its correct answer is B, so
        // this page scores wrong.
        row(loaded(exam, 2).findViewById(R.id.recyclerView), 0).performClick();  // judgement, wrongly 正确
        exam.findViewById(R.id.btnLast).performClick();
        waitFor("question 2 again", () -> pager.getCurrentItem() == 1);
        loaded(exam, 1).findViewById(R.id.btnRemember).performClick();
        // The sign set holds page indexes, so marking the second question gives {1}.
        assertEquals(Collections.singleton(1), ExamHelper.getInstance().getSign());
        // Pages 0 to 2 have answers and page 3 is still untouched.
        assertEquals(Arrays.asList(true, true, true, false), ExamHelper.getInstance().getIsAnswerBegin());

        exam.findViewById(R.id.btnDtk).performClick();
        Intent toCard = shadowOf(exam).getNextStartedActivity();
        AnswerCardActivity card = Robolectric.buildActivity(AnswerCardActivity.class, toCard).setup().get();
        row(card.findViewById(R.id.recyclerView), 3).performClick();
        // Passing the card's result back to the exam moves the pager straight to the clicked cell,
        // index 3.
        shadowOf(exam).receiveResult(toCard, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals(3, pager.getCurrentItem());
        TextView blanks = loaded(exam, 3).findViewById(R.id.tv_content);           // fill in the blanks
        ((Spanned) blanks.getText()).getSpans(0, blanks.length(), ClickableSpan.class)[0].onClick(blanks);
        ((EditText) loaded(exam, 3).findViewById(R.id.et_input)).setText("预防");
        // tv_right hands the paper in; the exam sets RESULT_OK and starts the result screen.
        exam.tv_right.performClick();
        waitFor("the result screen", () -> shadowOf(exam).peekNextStartedActivity() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(exam).getResultCode());
        Intent toResult = shadowOf(exam).getNextStartedActivity();
        controller.destroy();
        // Answers come back in question order: "1" single choice, "01" multiple choice, "0"
        // judgement, then the whole sentence with the blank filled.
        assertEquals("1|01|0|安全生产方针是安全第一、(预防)为主、综合治理，以预防事故。", storedAnswers(toResult.getStringExtra("examId")));

        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, toResult).setup().get();
        RecyclerView grid = result.findViewById(R.id.recyclerView);
        // Both the rate text and the four grid cells load asynchronously, so both are awaited.
        waitFor("the result", () -> text(result, R.id.tvCorrectRate).length() > 0 && grid.getAdapter().getItemCount() == 4);
        // Three of the four questions are right, so the score reads 75 and the rate 75.0%.
        assertEquals("75", text(result, R.id.tvNumber));
        assertEquals("75.0%", text(result, R.id.tvCorrectRate));
        assertEquals(R.mipmap.icon_kaoshi_result_b, shadowOf(((ImageView) result.findViewById(R.id.ivType)).getDrawable()).getCreatedFromResId());
        List<Integer> marks = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            marks.add(shadowOf(row(grid, i).findViewById(R.id.tvText).getBackground()).getCreatedFromResId());
        }
        int right = R.drawable.cutting_exam_result_blue, wrong = R.drawable.cutting_exam_result_red;
        // Only the judgement cell, index 2, is marked red.
        assertEquals(Arrays.asList(right, right, wrong, right), marks);

        row(grid, 2).performClick();
        AnswerAnalysisActivity analysis = Robolectric.buildActivity(AnswerAnalysisActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        ViewPager pages = analysis.findViewById(R.id.viewPager);
        View judgement = loaded(analysis, 2);
        assertEquals("A ", text(judgement, R.id.tvUserSelectOnText));
        assertEquals("答案解析：正确答案：B。应先断电，用干粉灭火器扑救。", text(judgement, R.id.tvContent));
        // On analysis pages btn2 moves forward one page and btn1 moves back one, as the pager
        // positions checked below show.
        judgement.findViewById(R.id.btn2).performClick();
        assertEquals(3, pages.getCurrentItem());
        assertEquals("安全生产方针是安全第一、(预防)为主、综合治理，以预防事故。", text(loaded(analysis, 3), R.id.tvUserSelectOnText));
        loaded(analysis, 3).findViewById(R.id.btn1).performClick();
        assertEquals(2, pages.getCurrentItem());
    }

    @Test
    public void savingAPageWhoseQuestionHasNotArrivedShowsDataError() throws Exception {
        loginNewUser();
        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, examIntent("8001")).setup();
        ExamActivity exam = controller.get();
        // the page as it stands before its question has arrived
        loaded(exam, 0);
        Fragment first = page(exam, 0);
        // getDeclaredField looks only at the page's own class, so the field must be declared there
        // and not inherited, or NoSuchFieldException fails the test.
        Field data = first.getClass().getDeclaredField("data");
        data.setAccessible(true);
        data.set(first, null);
        exam.findViewById(R.id.btnNext).performClick();
        assertTrue(ShadowToast.showedToast("数据错误"));
        assertTrue(exam.isFinishing());
        controller.destroy();
    }

    @Test
    public void myExamsSplitPassedFromFailedAndOfferRetakeOrTheResult() throws Exception {
        MainActivity main = loginNewUser();
        // 8002: the right choice (50) and a short answer, which is never scored automatically: exactly its pass line;
        // its 20 minutes run out on the short answer's page, which submits the paper
        TestScheduler clock = new TestScheduler();
        // The handler must be in place before the exam activity is built, so that its countdown
        // runs on this clock and moves only when the test advances it.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, examIntent("8002")).setup();
        ExamActivity exam = controller.get();
        // Option index 0 on 8002's first question is the right choice, stored as "0".
        row(loaded(exam, 0).findViewById(R.id.recyclerView), 0).performClick();
        exam.findViewById(R.id.btnNext).performClick();
        waitFor("the short question", () -> ((ViewPager) exam.findViewById(R.id.viewPager)).getCurrentItem() == 1);
        ((EditText) loaded(exam, 1).findViewById(R.id.editText)).setText("先收集数据，再一起复盘。");
        // Moving the clock past the exam's 20 minutes makes the countdown submit the paper without
        // any click.
        clock.advanceTimeBy(20, TimeUnit.MINUTES);
        waitFor("the submit", () -> shadowOf(exam).peekNextStartedActivity() != null);
        controller.destroy();
        assertEquals("0|先收集数据，再一起复盘。", storedAnswers(shadowOf(exam).getNextStartedActivity().getStringExtra("examId")));
        // Four empty answers for the four questions of 8001 give 0 points, so this attempt lands
        // on the failed tab.
        finishAttempt("8001", "", "", "", "");             // 0 points: failed

        // btnItem5 switches to the "my" tab, whose btnMyExamination starts MyExam.
        main.findViewById(R.id.btnItem5).performClick();
        find(main.getSupportFragmentManager(), MyFragment.class).getView().findViewById(R.id.btnMyExamination).performClick();
        MyExam mine = Robolectric.buildActivity(MyExam.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView passed = myExamList(mine, 0);
        waitFor("the passed tab", () -> ((BaseQuickAdapter<?, ?>) passed.getAdapter()).getData().size() == 1);
        assertEquals("团队管理测评", text(row(passed, 0), R.id.tv_title));
        // A passed exam offers no retake: btn1 is invisible but still takes up its space.
        assertEquals(View.INVISIBLE, row(passed, 0).findViewById(R.id.btn1).getVisibility());

        mine.findViewById(R.id.btnTv3).performClick();
        RecyclerView failed = myExamList(mine, 1);
        waitFor("the failed tab", () -> ((BaseQuickAdapter<?, ?>) failed.getAdapter()).getData().size() == 1);
        assertEquals("考试成绩: 不合格", text(row(failed, 0), R.id.tv_state));
        row(failed, 0).findViewById(R.id.btn1).performClick();
        Intent retake = shadowOf(mine).getNextStartedActivity();
        // The retake starts ExamActivity directly with the paperId, skipping the info and explain
        // screens.
        assertEquals(ExamActivity.class.getName(), retake.getComponent().getClassName());
        assertEquals("8001", retake.getStringExtra("paperId"));
        row(failed, 0).findViewById(R.id.btn3).performClick();
        // btn3 opens the result of that failed attempt, which reads 0 and 0.0%.
        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
        waitFor("the result", () -> text(result, R.id.tvNumber).equals("0"));
        assertEquals("0.0%", text(result, R.id.tvCorrectRate));
    }

    @Test
    public void questionnaireTabListsItAndSubmittingStoresTheTickedOptionsAndTheWrittenAnswersAsTheirFieldsShowThem() throws Exception {
        MainActivity main = loginNewUser();
        main.findViewById(R.id.btnItem3).performClick();
        MainTask task = find(main.getSupportFragmentManager(), MainTask.class);
        // On the task fragment btnTv4 shows the questionnaire list, while btnTv3 showed the exams.
        task.getView().findViewById(R.id.btnTv4).performClick();
        RecyclerView list = find(task.getChildFragmentManager(), TaskQuestQueryList.class).getView().findViewById(R.id.recyclerView);
        waitFor("the questionnaires", () -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        assertEquals("课程满意度调查", text(row(list, 0), R.id.tvTitle));

        row(list, 0).performClick();
        QuestionnaireActivity quest = Robolectric.buildActivity(QuestionnaireActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView rows = quest.findViewById(R.id.recyclerView);
        waitFor("the questions", () -> rows.getAdapter().getItemCount() == 5);
        RecyclerView choice = row(rows, 0).findViewById(R.id.recyclerView), times = row(rows, 1).findViewById(R.id.recyclerView);
        row(times, 0).findViewById(R.id.tv_option).performClick();     // 工作日晚上
        row(times, 2).findViewById(R.id.tv_option).performClick();     // 周日
        row(choice, 0).findViewById(R.id.tv_option).performClick();    // 满意
        row(choice, 1).findViewById(R.id.tv_option).performClick();    // 一般
        // Clicking the icon of a ticked option unticks it just as its text does, so the first
        // question ends with only option 1 ticked.
        row(choice, 0).findViewById(R.id.iv_option).performClick();    // 满意 unticked
        row(times, 2).findViewById(R.id.tv_option).performClick();     // 周日 unticked
        ((EditText) row(rows, 2).findViewById(R.id.et_write)).setText("12");
        ((EditText) row(rows, 2).findViewById(R.id.et_write)).setText("1");     // edited to one character
        ((EditText) row(rows, 3).findViewById(R.id.et_short)).setText("无意见");
        ((EditText) row(rows, 3).findViewById(R.id.et_short)).setText("");      // emptied: no answer
        // The fifth row holds the submit button, not a question.
        row(rows, 4).findViewById(R.id.btnGo).performClick();
        waitFor("the submit", quest::isFinishing);
        assertTrue(ShadowToast.showedToast("提交成功"));

        // The server's private attempts list is read by reflection and filtered to this user, so
        // the test sees exactly what was stored. Expected answers: Q7=1 (only option 1 left
        // ticked), Q10=0 (Sunday unticked again), Q9=1 (the edited text) and Q8= (the emptied
        // short answer), in the order the rows were stored.
        Field f = server.getClass().getDeclaredField("attempts");
        f.setAccessible(true);
        List<String> stored = new ArrayList<>();
        for (JSONObject a : (List<JSONObject>) f.get(server)) {
            if (a.getString("userId").equals(AppCurrentUser.getInstance().getUserInfo().getId())) {
                for (Object r : a.getJSONArray("rows")) {
                    stored.add(((JSONObject) r).getString("questionId") + "=" + ((JSONObject) r).getString("answer"));
                }
            }
        }
        assertEquals(Arrays.asList("Q7=1", "Q10=0", "Q9=1", "Q8="), stored);
    }

    @Test
    public void aPaperHandedInAfterARotationWithOnlyItsBlankFilledKeepsTheRestOfItsTextAndShowsTheOthersUnanswered() throws Exception {
        loginNewUser();
        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, examIntent("8001")).setup();
        loaded(controller.get(), 0);
        // recreate destroys and rebuilds the activity; the FragmentManager restores the pages
        // under their old tags, so page() still finds them.
        ExamActivity exam = controller.recreate().get();                      // rotated: the pages come back restored
        ViewPager pager = exam.findViewById(R.id.viewPager);
        waitFor("the questions again", () -> pager.getAdapter() != null);
        pager.setCurrentItem(3);                                             // as the answer card does
        TextView blanks = loaded(exam, 3).findViewById(R.id.tv_content);
        ((Spanned) blanks.getText()).getSpans(0, blanks.length(), ClickableSpan.class)[0].onClick(blanks);
        ((EditText) loaded(exam, 3).findViewById(R.id.et_input)).setText("防范");
        exam.tv_right.performClick();
        waitFor("the result screen", () -> shadowOf(exam).peekNextStartedActivity() != null);
        Intent toResult = shadowOf(exam).getNextStartedActivity();
        controller.destroy();
        // The three untouched questions come back as null, which String.join writes as "null";
        // only the blank's sentence holds text.
        assertEquals("null|null|null|安全生产方针是安全第一、(防范)为主、综合治理，以预防事故。", storedAnswers(toResult.getStringExtra("examId")));

        ExamResultActivity result = Robolectric.buildActivity(ExamResultActivity.class, toResult).setup().get();
        RecyclerView grid = result.findViewById(R.id.recyclerView);
        waitFor("the result", () -> grid.getAdapter().getItemCount() == 4);
        row(grid, 0).performClick();
        AnswerAnalysisActivity analysis = Robolectric.buildActivity(AnswerAnalysisActivity.class, shadowOf(result).getNextStartedActivity()).setup().get();
        // A question with no answer shows an empty user selection on its analysis page.
        assertEquals("", text(loaded(analysis, 0), R.id.tvUserSelectOnText));
        // a result item without a question type gets the default page
        Intent untyped = new Intent(RuntimeEnvironment.getApplication(), AnswerAnalysisActivity.class)
                .putParcelableArrayListExtra("ExamResultItemBean", new ArrayList<>(Collections.singletonList(new ExamResultItemBean())));
        // A bare ExamResultItemBean has no question type, and the analysis activity falls back to
        // AnalysisDefaultFragment for it.
        assertTrue(page(Robolectric.buildActivity(AnswerAnalysisActivity.class, untyped).setup().get(), 0) instanceof AnalysisDefaultFragment);
    }

    @Test
    public void aFailedExamThatMayBeRetakenOffersTheRetakeInTheRowThatShowedOneThatMayNot() throws Exception {
        loginNewUser();
        // 8002 has two questions, so two empty answers finish it with a failing score.
        finishAttempt("8002", "", "");                 // failed; 8002 may not be taken again
        // MyExam is built without an intent, so nothing in the test depends on extras passed from
        // the my fragment.
        MyExam mine = Robolectric.buildActivity(MyExam.class).setup().get();
        mine.findViewById(R.id.btnTv3).performClick();
        RecyclerView failed = myExamList(mine, 1);
        BaseQuickAdapter<?, ?> exams = (BaseQuickAdapter<?, ?>) failed.getAdapter();
        waitFor("the failed tab", () -> exams.getData().size() == 1);
        // Exam 8002 may not be retaken, so its row hides btn1.
        assertEquals(View.INVISIBLE, row(failed, 0).findViewById(R.id.btn1).getVisibility());
        finishAttempt("8001", "", "", "", "");         // failed too; 8001 may be taken again, and comes first
        ((XRefreshView) page(mine, 1).getView().findViewById(R.id.refreshView)).startRefresh();
        waitFor("the reloaded tab", () -> exams.getData().size() == 2);
        // The row's retake button must be shown again on rebinding, not only hidden for rows that
        // don't allow it.
        assertEquals(View.VISIBLE, row(failed, 0).findViewById(R.id.btn1).getVisibility());
    }

    @Test
    public void questionnaireRowsBoundAgainShowAndStoreOnlyTheirOwnAnswers() throws Exception {
        loginNewUser();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class).putExtra("id", "8102").putExtra("paperId", "8102");
        RecyclerView rows = Robolectric.buildActivity(QuestionnaireActivity.class, open).setup().get().findViewById(R.id.recyclerView);
        // Questionnaire 8102 has seven rows; opening it through an intent skips the list screen.
        waitFor("the questions", () -> rows.getAdapter().getItemCount() == 7);
        rows.setItemViewCacheSize(0);                  // a row scrolled away is bound again for the next row of its kind
        row(shown(rows, 0).findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_option).performClick();   // 消防
        row(shown(rows, 1).findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_option).performClick();   // 线上
        ((EditText) shown(rows, 2).findViewById(R.id.et_write)).setText("2");
        // The first option of rows 3 and 4 shows the unticked mark a, even though those rows reuse
        // views bound earlier, while row 0 keeps the ticked mark b.
        assertEquals(Arrays.asList(R.mipmap.kaoshi_bj_answer_a, R.mipmap.kaoshi_bj_answer_a, R.mipmap.kaoshi_bj_answer_b),
                Arrays.asList(mark(shown(rows, 3)), mark(shown(rows, 4)), mark(shown(rows, 0))));
        // Row 5 reuses a view that showed row 2's "2", and it must start empty.
        assertEquals("", text(shown(rows, 5), R.id.et_write));
        ((EditText) shown(rows, 5).findViewById(R.id.et_write)).setText("3");
        assertEquals("2", text(shown(rows, 2), R.id.et_write));
        List<String> answers = new ArrayList<>();
        for (QuestAnswerBean a : AppQuestData.getInstance().getQuestAnswerList()) {
            answers.add(a.getQuestionId() + "=" + a.getAnswer());
        }
        // Only the four rows actually answered are stored, each with its own question id.
        assertEquals(Arrays.asList("Q11=0", "Q12=0", "Q13=2", "Q16=3"), answers);
    }

    // ---------------------------------------------------------------- helpers

    static MainActivity loginNewUser() {
        // Storage and camera permissions are granted before any activity starts, for the screens
        // that check them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // "137" plus the counter padded to eight digits gives an eleven-digit number, for example
        // 137 followed by 00123457.
        String phone = "137" + String.format("%08d", PHONES.incrementAndGet());
        try {
            call("GET", "bylBaseCenter/register/code/" + phone, null, null);
            Field f = server.getClass().getDeclaredField("codes");
            f.setAccessible(true);
            // The verification code is read from the server's private codes map under "register:"
            // plus the phone; the part before the first '@' is the code.
            String code = ((Map<?, ?>) f.get(server)).get("register:" + phone).toString().split("@")[0];
            call("POST", "bylBaseCenter/register/phone", null, "{\"phone\":\"" + phone + "\",\"password\":\"pw1234\",\"code\":\"" + code + "\"}");
        } catch (Exception e) {
            // The helper declares no checked exceptions, so setup failures surface as test
            // failures.
            throw new AssertionError(e);
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.editPhoneNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.editPassWord)).setText("pw1234");
        login.findViewById(R.id.btnGo).performClick();
        // The login result arrives asynchronously; the main screen is built from the intent the
        // login screen starts.
        waitFor("the main screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** A backend call made by the test itself (setup and checks), with the logged-in user's token. */
    static JSONObject call(String method, String path, String token, String json) throws Exception {
        // The token, when given, goes in the query string; a null token sends no query.
        String url = "http://127.0.0.1:" + server.port() + "/" + path + (token == null ? "" : "?token=" + token);
        Request.Builder b = new Request.Builder().url(url);
        // With no body the builder keeps its default GET, so the method argument only matters when
        // json is given.
        if (json != null) {
            b.method(method, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        }
        // Every response body is parsed as one JSON object; callers read its data field.
        return JSON.parseObject(new OkHttpClient().newCall(b.build()).execute().body().string());
    }

    /** From the exam information through its rules screen to the intent its go button starts. */
    static Intent examIntent(String paperId) {
        Intent toInfo = new Intent(RuntimeEnvironment.getApplication(), ExamInfoActivity.class).putExtra("examId", paperId);
        ExamInfoActivity info = Robolectric.buildActivity(ExamInfoActivity.class, toInfo).setup().get();
        // The start button shows only once the information has loaded and the exam is still open,
        // which makes it the load signal.
        waitFor("the exam information", () -> info.findViewById(R.id.btnStartExam).getVisibility() == View.VISIBLE);
        info.findViewById(R.id.btnStartExam).performClick();
        ExamExplainActivity explain = Robolectric.buildActivity(ExamExplainActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        explain.findViewById(R.id.btnGo).performClick();
        // The intent is returned unstarted so the caller can build ExamActivity itself, often
        // through a controller it later destroys or recreates.
        return shadowOf(explain).getNextStartedActivity();
    }

    /** Test setup through the backend: one finished attempt with these answers, in question order. */
    static String finishAttempt(String paperId, String... answers) throws Exception {
        String token = AppCurrentUser.getInstance().getToken();
        // getExamId returns in data the attempt id for this paper and user; search then lists one
        // row per question.
        String examId = call("POST", "examCenter/examExamScore/getExamId", token, "{\"paperId\":\"" + paperId + "\"}").getString("data");
        JSONArray rows = call("POST", "examCenter/examExamScoreInfo/search", token, "{\"examId\":\"" + examId + "\"}").getJSONArray("data");
        for (int i = 0; i < rows.size(); i++) {
            JSONObject b = new JSONObject();
            b.put("examId", examId);
            b.put("id", rows.getJSONObject(i).getString("id"));
            // answers must have at least one entry per question row, or the index runs past the
            // array.
            b.put("answer", answers[i]);
            // Only the last save marks the attempt finished, for example the fourth row of 8001.
            b.put("isFinish", i == rows.size() - 1 ? "1" : "0");
            call("POST", "examCenter/examExamScoreInfo/save", token, b.toJSONString());
        }
        return examId;
    }

    static String storedAnswers(String examId) throws Exception {
        JSONArray rows = call("POST", "examCenter/examExamScoreInfo/search", AppCurrentUser.getInstance().getToken(),
                "{\"examId\":\"" + examId + "\"}").getJSONArray("data");
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            l.add(rows.getJSONObject(i).getString("infoAnswer"));
        }
        // infoAnswer values are joined in row order with '|', as the assertions spell them.
        return String.join("|", l);
    }

    static Fragment page(FragmentActivity activity, int position) {
        // This is the tag FragmentPagerAdapter gives each page, so only pages of a pager with id
        // viewPager are found, and only those already added.
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    /** The page's view once its question details have been shown. */
    static View loaded(FragmentActivity activity, int position) {
        // A page counts as loaded once its view exists and tvIndex shows text, which happens after
        // its question details arrive.
        waitFor("page " + position, () -> page(activity, position) != null && page(activity, position).getView() != null
                && text(page(activity, position).getView(), R.id.tvIndex).length() > 0);
        return page(activity, position).getView();
    }

    static RecyclerView myExamList(FragmentActivity activity, int position) {
        // Unlike loaded, this waits only for the tab's view; callers wait on the adapter data
        // themselves.
        waitFor("tab " + position, () -> page(activity, position) != null && page(activity, position).getView() != null);
        return page(activity, position).getView().findViewById(R.id.recyclerView);
    }

    static BaseQuickAdapter<?, ?> adapter(View parent) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) parent.findViewById(R.id.recyclerView)).getAdapter();
    }

    static List<Integer> visibility(Activity activity, int... ids) {
        List<Integer> l = new ArrayList<>();
        for (int id : ids) {
            l.add(activity.findViewById(id).getVisibility());
        }
        return l;
    }

    static <T> T find(FragmentManager fm, Class<T> type) {
        // The search goes depth first through each fragment's children and returns the first
        // match, or null.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            // Unattached fragments are skipped because asking them for a child manager throws.
            T inner = f.getHost() == null ? null : find(f.getChildFragmentManager(), type);
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        // An exact 1080x1920 measure and layout makes the RecyclerView bind view holders for the
        // rows that fit; a position outside that area has no holder and fails here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row as a screen one row high shows it, scrolled to. */
    static View shown(RecyclerView list, int position) {
        // Scrolling first and then laying out only 10 pixels high binds just the target row, so
        // with cache size 0 earlier rows are recycled and rebound.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The mark of a question row's first option. */
    static int mark(View questionRow) {
        // The first option row's iv_option background reports the mipmap it was created from,
        // which tells ticked from unticked.
        return shadowOf(row(questionRow.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_option).getBackground()).getCreatedFromResId();
    }

    static String text(View parent, int id) {
        // Any view with this id must be a TextView; an EditText works too, as the write fields
        // show.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
