/*
 * Runs a timed exam. It reads a paperId and an ExamBean from the intent, asks the presenter for an
 * exam id, then asks for that exam's questions and builds one pager page per question, with the
 * fragment chosen by question type. Swiping is disabled, so pages change only in
 * onPageToNext/onPageToLast (the listener callbacks this activity registers on every fragment) or
 * through the answer-card result. A once-per-second countdown, sized from the ExamBean's minutes,
 * passes the formatted remaining time to the current fragment and submits when it reaches zero.
 * ExamHelper's shared per-question state is filled here and cleared in onDestroy.
 */
package com.quavenor.michelia.view.activity.exam;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.ExamContract;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.entity.exam.ExamQuestBean;
import com.quavenor.michelia.entity.exam.ExamResultDetailsBean;
import com.quavenor.michelia.entity.exam.ExamResultItemBean;
import com.quavenor.michelia.entity.exam.SubjectBean;
import com.quavenor.michelia.entity.exam.SubjectInfoBean;
import com.quavenor.michelia.presenter.ExamPresenter;
import com.quavenor.michelia.tool.NoScrollViewPager;
import com.quavenor.michelia.utils.DateUtil;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.view.activity.base.BaseActivity;
import com.quavenor.michelia.view.fragment.exam.BaseAnswerFragment;
import com.quavenor.michelia.view.fragment.exam.ExamDefaultFragment;
import com.quavenor.michelia.view.fragment.exam.FillBlankFragment;
import com.quavenor.michelia.view.fragment.exam.SelectExamFragment;
import com.quavenor.michelia.view.fragment.exam.SolveFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ExamActivity extends BaseActivity<ExamContract.IExamView, ExamPresenter<ExamContract.IExamView>> implements View.OnClickListener, ViewPager.OnPageChangeListener, ExamContract.IExamView, OnMainActivityListener {
    //答题卡页面
    private final int AnswerCardActivityCode = 0x154;
    private NoScrollViewPager viewPager;
    private ImageView btnDtk;
    private TextView btnNext;
    private TextView btnLast;
    private FragmentPagerAdapter mAdapter;
    private ExamBean examBean;
    private String paperId;
    private String examId;
    private List<SubjectBean> data;
    /**
     * Filled only by the adapter's instantiateItem, one fragment per pager position, and indexed
     * by getCurrentItem() in the click handlers, the timer and the page callbacks. It stays empty
     * until setViewData installs the adapter.
     */
    private List<BaseAnswerFragment> answerFragments = new ArrayList<>();

    /**
     * The disposable is captured in onSubscribe and disposed in onDestroy, so ticks and the
     * completion-time submission stop with the activity.
     */
    private Observable<Long> mObservable;
    private Disposable disposable;
    /**
     * Latest formatted remaining time, kept so a newly shown page gets it at once instead of
     * waiting for the next tick.
     */
    private String stCountDown = "";

    @Override
    public int getLayout() {
        return R.layout.activity_exam;
    }

    @Override
    public void findId() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        btnDtk = (ImageView) findViewById(R.id.btnDtk);
        btnNext = (TextView) findViewById(R.id.btnNext);
        btnLast = (TextView) findViewById(R.id.btnLast);
    }

    @Override
    public void setListener() {
        viewPager.addOnPageChangeListener(this);
        btnDtk.setOnClickListener(this);
    }

    @Override
    public void logic() {
        // The activity is passed as the click listener; onClick handles the title bar's tv_left
        // and tv_right cases.
        initTitleBar(" ", "考试", "交卷", this);
        // Without a paperId no request is made, and no questions or timer appear.
        if (getIntent().getExtras() != null) {
            paperId = getIntent().getStringExtra("paperId");
            examBean = getIntent().getExtras().getParcelable("data");
        }
        setHideInput(true);
        // Swiping is off, so the current page moves only through setCurrentItem calls in this
        // class.
        viewPager.setNoScroll(true);
        // The presenter's answer arrives in initExamId(boolean, String, String), which then
        // requests the question list, and setSubjectList builds the pages.
        if (paperId != null)
            mPresenter.initExamId(paperId, pd);
    }

    @Override
    public ExamPresenter createPresenter() {
        return new ExamPresenter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDtk:
                Intent intent = new Intent(this, AnswerCardActivity.class);
                if (viewPager == null) break;
                intent.putExtra("index", viewPager.getCurrentItem());
                startActivityForResult(intent, AnswerCardActivityCode);
                break;
            case R.id.btnLast:
                // The flags passed to saveAnswer differ by action: back (false, false), next
                // (false, true), submit (true, false).
                answerFragments.get(viewPager.getCurrentItem()).saveAnswer(false, false);
                break;
            case R.id.btnNext:
                // On the last page, next does not move forward; it goes through the tv_right case
                // and submits the paper.
                if (viewPager.getCurrentItem() == mAdapter.getCount() - 1) {
                    this.onClick(tv_right);
                    return;
                }
                answerFragments.get(viewPager.getCurrentItem()).saveAnswer(false, true);
                break;

            // Asks for confirmation. Confirm submits in the same way as tv_right, while cancel
            // dismisses the dialog and closes the activity without saving.
            case R.id.tv_left:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage("是否提交问卷？");
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener()//添加确定按钮
                {
                    public void onClick(DialogInterface dialog, int which)//确定按钮的响应事件
                    {
                        // isRefresh is a base-activity flag that is set before the submit call.
                        isRefresh = true;
                        answerFragments.get(viewPager.getCurrentItem()).saveAnswer(true, false);
                    }

                });
                builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder1.show();
                break;
            case R.id.tv_right:
                // Submission always saves through the current page's fragment with the submit
                // flag. The timer's completion also reaches this case.
                isRefresh = true;
                answerFragments.get(viewPager.getCurrentItem()).saveAnswer(true, false);
                break;

        }
    }

    /**
     * Maps each question type to the string compared against SubjectBean.getQuestionType() in
     * getItem. The value for shortexam is "short", not its constant name, so comparisons must use
     * getValue() and not name().
     */
    public enum SubjectType {
        //多选题
        multiSelection {
            @Override
            public String getValue() {
                return "multiSelection";
            }
        },
        //单选题
        selection {
            @Override
            public String getValue() {
                return "selection";
            }
        },
        //填空题
        write {
            @Override
            public String getValue() {
                return "write";
            }
        },
        //解答题
        shortexam {
            @Override
            public String getValue() {
                return "short";
            }
        },
        //判断题
        judgement {
            @Override
            public String getValue() {
                return "judgement";
            }
        };

        public abstract String getValue();
    }

    private void setTitleText() {
        // Shows the current question's title. The method returns early when the questions have not
        // loaded or when the entry at the current position is null.
        if (data == null || viewPager == null) return;
        SubjectBean bean = data.get(viewPager.getCurrentItem());
        if (bean == null) return;
        tv_title.setText("" + bean.getQuestionTitle());
    }

    //=========================================计时器
    private void startTime(final long count) {
        // interval emits 0, 1, 2… each second, starting immediately. take(count + 1) and the map
        // to count - n turn these into count down to 0. For count 120 there are 121 ticks (120,
        // 119, …, 0), then onComplete. A count of 0 gives a single tick of 0 followed by immediate
        // completion.
        mObservable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(count + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(@NonNull Long aLong) {
                        return count - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        L.d("倒计时执行过程中");
                    }
                });
        mObservable.subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                L.d("倒计时开始执行");
                // Kept so onDestroy can stop the countdown.
                disposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                L.d("剩余" + aLong + "秒");
                stCountDown = DateUtil.secToTime(aLong);
                updataSurplusTime();
            }

            @Override
            public void onError(Throwable e) {
                L.e("倒计时执行出错：" + e.toString());
                // On a timer error, the activity shows a message and closes without submitting.
                showText("抱歉计时器出错");
                finish();
            }

            @Override
            public void onComplete() {
                L.d("执行完毕");
                // Time is up, so the paper is submitted through the same tv_right path as a manual
                // submission.
                ExamActivity.this.onClick(tv_right);
            }
        });
    }

    private void updataSurplusTime() {
        // Ticks that arrive before any fragment is registered only update stCountDown. The value
        // reaches the page on the next tick or page change.
        if (answerFragments != null && answerFragments.size() > 0) {
            answerFragments.get(viewPager.getCurrentItem()).setTime(stCountDown);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared singleton so the next exam starts with empty answers and flags. The
        // timer is disposed so that its completion cannot trigger a submission after the activity
        // is gone.
        ExamHelper.getInstance().clean();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void setSubjectDetails(boolean isOk, SubjectInfoBean data, String message) {

    }

    @Override
    public void setSubjectList(boolean isOk, List<SubjectBean> data, String message) {
        // On failure nothing changes. setViewData must run before setTitleText, because the title
        // reads the questions it relies on.
        if (isOk) {
            this.data = data;
            setViewData();
            setTitleText();
        }
    }

    @Override
    public void actionSubmitQuest(boolean isOk, boolean isOk1, String message) {

    }

    @Override
    public void actionSubmitExam(boolean isOk, boolean isOk1, String message) {

    }

    @Override
    public void setExamQuList(boolean isOk, List<ExamBean> data, String message) {

    }

    @Override
    public void setExamResultList(boolean isOk, List<ExamResultItemBean> data, String message) {

    }

    @Override
    public void setExamResultDetails(boolean isOk, ExamResultDetailsBean data, String message) {

    }

    @Override
    public void setExamList(boolean isOk, int page, List<ExamBean> data, String message) {

    }

    @Override
    public void initExamId(boolean isOk, String data, String message) {
        if (isOk && data != null) {
            // The exam id goes into every page's arguments, and the subject request's result comes
            // back in setSubjectList.
            examId = data;

            mPresenter.getSubjectList(examId, pd);
        }
    }

    private void setViewData() {
        // Both the ExamBean extra and the question list are needed. Without the bean, no pages are
        // built and no timer starts.
        if (examBean != null && data != null) {
            // With one question the first page is also the last, so next shows the submit label at
            // once. changeText keeps the label right after each later move.
            if (data.size() == 1) {
                btnNext.setText("提交试卷");
            } else {
                btnNext.setText("下一题");
            }
            // Adds one false per question, so ExamHelper's isAnswerBegin indexes line up with
            // pager positions when the list starts empty, which clean() in onDestroy ensures.
            for (int i = 0; i < data.size(); i++) {
                ExamHelper.getInstance().getIsAnswerBegin().add(false);
            }
            // The adapter's getCount reads the data field, so page count follows whatever list
            // setSubjectList stored.
            mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public int getCount() {
                    return data.size();
                }

                @Override
                public Fragment getItem(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("index", position);
                    // Each page receives its position, the total count, both ids and its
                    // SubjectBean. totalIndex lets a page know whether it is the last one.
                    bundle.putInt("totalIndex", getCount());
                    bundle.putString("examId", examId);
                    bundle.putString("paperId", paperId);
                    bundle.putParcelable("data", data.get(position));
                    Fragment fragment = null;
                    SubjectBean bean = data.get(position);

                    // A null bean or type gets the default fragment, like an unrecognised type.
                    if(bean==null ||bean.getQuestionType()==null) {
                        fragment = new ExamDefaultFragment();
                    } else if (bean.getQuestionType().equals(SubjectType.write.getValue())) {
                        fragment = new FillBlankFragment();
                    } else if (bean.getQuestionType().equals(SubjectType.multiSelection.getValue())) {
                        fragment = new SelectExamFragment();
                        // Multi-select uses SelectExamFragment with isSingle false. Single choice
                        // and judgement share it with isSingle true.
                        bundle.putBoolean("isSingle", false);
                    } else if (bean.getQuestionType().equals(SubjectType.selection.getValue())) {
                        fragment = new SelectExamFragment();
                        bundle.putBoolean("isSingle", true);
                    } else if (bean.getQuestionType().equals(SubjectType.shortexam.getValue())) {
                        fragment = new SolveFragment();
                    } else if (bean.getQuestionType().equals(SubjectType.judgement.getValue())) {
                        fragment = new SelectExamFragment();
                        bundle.putBoolean("isSingle", true);
                    } else {
                        // Any unrecognised type gets the default fragment, so every question still
                        // produces a page.
                        fragment = new ExamDefaultFragment();
                    }
                    ((BaseAnswerFragment) fragment).setOnMainActivityListener(ExamActivity.this);
                    fragment.setArguments(bundle);
                    return fragment;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // Pages restored with a recreated activity, e.g. after rotation, skip getItem,
                    // so every page's fragment is wired and kept at its pager position here.
                    BaseAnswerFragment fragment = (BaseAnswerFragment) super.instantiateItem(container, position);
                    fragment.setOnMainActivityListener(ExamActivity.this);
                    while (answerFragments.size() <= position) answerFragments.add(null);
                    answerFragments.set(position, fragment);
                    return fragment;
                }
            };
            // The limit equals the question count, so every page's fragment is created as soon as
            // the adapter is set. answerFragments holds each at its pager position, which the
            // click handlers index by the current page.
            viewPager.setOffscreenPageLimit(data.size());
            viewPager.setAdapter(mAdapter);

            //设置并启动倒计时
            int xTime = 0;
            try {
                // The exam time is read as whole minutes, so "90" gives 5400 seconds. A null or
                // non-numeric value leaves 0, and the countdown then completes at once and
                // submits.
                xTime = Integer.parseInt(examBean.getTime());
            } catch (Exception e) {
                L.e(e.toString());
            }
            startTime(xTime * 60);
        }

    }

    @Override
    public void setExamQuestList(boolean isOk, List<ExamQuestBean> data, String message) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageToNext() {
        // Moves forward, gives the new page the latest time without waiting for a tick, then
        // refreshes the title and buttons.
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        answerFragments.get(viewPager.getCurrentItem()).setTime(stCountDown);
        setTitleText();
        changeText();
    }

    @Override
    public void onPageToLast() {
        // Same as onPageToNext, but one page back.
        viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        answerFragments.get(viewPager.getCurrentItem()).setTime(stCountDown);
        setTitleText();
        changeText();
    }

    private void changeText() {
        // Back is hidden on the first page, and next shows the submit label on the last page. For
        // 5 questions, page 0 hides back and page 4 shows submit.
        if (viewPager.getCurrentItem() > 0) {
            btnLast.setVisibility(View.VISIBLE);
        } else {
            btnLast.setVisibility(View.GONE);
        }
        if (viewPager.getCurrentItem() == mAdapter.getCount() - 1) {
            btnNext.setText("提交试卷");
        } else {
            btnNext.setText("下一题");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the same confirmation as tv_left. super.onKeyDown is not called for this key,
        // so the default back handling does not run and the dialog's buttons decide the outcome.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setMessage("是否提交问卷？");
            builder1.setPositiveButton("确定", new DialogInterface.OnClickListener()//添加确定按钮
            {
                public void onClick(DialogInterface dialog, int which)//确定按钮的响应事件
                {
                    isRefresh = true;
                    answerFragments.get(viewPager.getCurrentItem()).saveAnswer(true, false);
                }

            });
            builder1.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder1.show();
            return false; //拦截事件
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful answer-card result is handled. A missing index defaults to -1 and is
        // ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case AnswerCardActivityCode: {
                int index = data.getIntExtra("index", -1);
                if (index == -1) break;
                // Jumps straight to the chosen page.
                viewPager.setCurrentItem(index);
            }
            break;
        }
    }
}
