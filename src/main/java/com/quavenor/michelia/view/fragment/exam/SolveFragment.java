/*
 * Shows one open-answer exam question with a text field and submits the typed answer through the
 * presenter. Arguments supply the question's position and identifiers; initView binds the views,
 * loadData requests the question details and hooks the remember button, and setSubjectDetails
 * fills the title and counter when the details arrive. saveAnswer reads the field, updates the
 * shared ExamHelper started flags and calls submit, which sends an AnswerBean and stores it in
 * ExamHelper. The actionSubmitExam callback then opens the result screen or pages the host in the
 * direction saveAnswer stored.
 */
package com.quavenor.michelia.view.fragment.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.ExamContract;
import com.quavenor.michelia.entity.exam.AnswerBean;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.entity.exam.ExamQuestBean;
import com.quavenor.michelia.entity.exam.ExamResultDetailsBean;
import com.quavenor.michelia.entity.exam.ExamResultItemBean;
import com.quavenor.michelia.entity.exam.SubjectBean;
import com.quavenor.michelia.entity.exam.SubjectInfoBean;
import com.quavenor.michelia.presenter.ExamPresenter;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.view.activity.exam.ExamHelper;
import com.quavenor.michelia.view.activity.exam.ExamResultActivity;
import com.quavenor.michelia.view.activity.exam.OnMainActivityListener;
import com.quavenor.michelia.view.custom.MyEditText;

import java.util.List;

public class SolveFragment extends BaseAnswerFragment<ExamContract.IExamView, ExamPresenter<ExamContract.IExamView>> implements View.OnClickListener, ExamContract.IExamView {

    private MyEditText editText;
    private TextView tvTime;
    private TextView tvTitle;
    private View view;
    /**
     * Question details; while this is null, setViewData draws nothing and saveAnswer takes its
     * fallback branch.
     */
    private SubjectInfoBean data;
    private boolean isRemember = false;
    private LinearLayout btnRemember;
    private ImageView ivRemember;
    private TextView tvIndex;
    private TextView tvTotalIndex;
    private SubjectBean subjectBean;
    private String examId;
    private String paperId;
    /**
     * Zero-based position used for the counter text and as the ExamHelper slot; it is 0 if the
     * argument is missing.
     */
    private int nmIndex;
    private int nmTotalIndex;

    private OnMainActivityListener onMainActivityListener;

    //输入的答案
    private String stAnswer = "";

    /**
     * Direction remembered by saveAnswer so actionSubmitExam can page once the submit result
     * arrives.
     */
    private boolean isNext;

    @Override
    public ExamPresenter createPresenter() {
        return new ExamPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.solve_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Requests details only when the "data" argument was present; setListener needs btnRemember
     * from initView, so this must follow onViewCreated.
     */
    @Override
    public void loadData() {
        if (subjectBean != null) {
            mPresenter.getSubjectDetails(subjectBean.getId(), "0", pd);
        }
        setListener();
    }

    /**
     * Missing arguments leave identifiers null and indexes 0; without the "data" argument no
     * details load and saveAnswer takes its fallback branch.
     */
    private void initView() {
        if (getArguments() != null) {
            examId = getArguments().getString("examId");
            paperId = getArguments().getString("paperId");
            nmIndex = getArguments().getInt("index");
            nmTotalIndex = getArguments().getInt("totalIndex");
            subjectBean = getArguments().getParcelable("data");
        }
        tvTime = view.findViewById(R.id.tvTime);
        tvTitle = view.findViewById(R.id.tvTitle);
        editText = view.findViewById(R.id.editText);
        tvIndex = view.findViewById(R.id.tvIndex);
        tvTotalIndex = view.findViewById(R.id.tvTotalIndex);
        btnRemember = view.findViewById(R.id.btnRemember);
        ivRemember = view.findViewById(R.id.ivRemember);
        pd.setCanceledOnTouchOutside(false);
    }

    private void setViewData() {
        if (data == null) {
            return;
        }
        SubjectInfoBean.QuestionInfoListBean questionInfoListBean = data.getQuestionInfoList();
        if(questionInfoListBean == null){
            return;
        }

        // The counter is filled only after details load and shown one-based, e.g. index 2 of 10
        // shows "3" and "/10".
        tvIndex.setText("" + (nmIndex + 1));
        tvTotalIndex.setText("/" + nmTotalIndex);

        String stTitle = "";
        stTitle += questionInfoListBean.getDescription();

        // The fixed tag is appended after a space and colored by locating its start with indexOf
        // and spanning its length.
        String stTypeScore = "(解答题12分)";
        stTitle = stTitle + " " + stTypeScore;
        SpannableStringBuilder stTitleSpan = new SpannableStringBuilder(stTitle);
        int x = stTitleSpan.toString().indexOf(stTypeScore);
        int y = x + stTypeScore.length();
        stTitleSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.holo_blue_light)),
                x,
                y,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTitle.setText(stTitleSpan);

    }

    private void setListener() {
        btnRemember.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRemember:
                setRemember();
                break;
            default:
                break;
        }
    }

    //设置记忆功能
    private void setRemember() {
        // Each tap flips the local flag and icon and calls SignSetSelect for this question's
        // index.
        isRemember = !isRemember;

        if (isRemember) {
            ivRemember.setImageResource(R.mipmap.kaoshi_bj_answer_b);
        } else {
            ivRemember.setImageResource(R.mipmap.kaoshi_bj_answer_a);
        }

        ExamHelper.getInstance().SignSetSelect(nmIndex);
    }

    @Override
    public void setTime(String stTime) {
        tvTime.setText("剩余时间 " + stTime);
    }

    @Override
    public void setSubjectDetails(boolean state, SubjectInfoBean data, String errorMsg) {
        // A failed load keeps the previous data and ignores errorMsg.
        if (state) {
            this.data = data;
            setViewData();
        }
    }

    @Override
    public void setSubjectList(boolean state, List<SubjectBean> data, String errorMsg) {

    }

    @Override
    public void initExamId(boolean state, String data, String errorMsg) {

    }

    @Override
    public void setExamList(boolean state, int type, List<ExamBean> data, String errorMsg) {

    }

    @Override
    public void setExamQuList(boolean state, List<ExamBean> data, String errorMsg) {

    }

    @Override
    public void setExamQuestList(boolean state, List<ExamQuestBean> data, String errorMsg) {

    }

    @Override
    public void actionSubmitQuest(boolean state, boolean isFinish, String errorMsg) {

    }

    @Override
    public void actionSubmitExam(boolean state, boolean isFinish, String errorMsg) {
        // A failed submit does nothing. A final submit opens the result screen with the exam id
        // and closes the host activity; otherwise the host pages forward or back by the isNext
        // that saveAnswer stored, if a listener is set.
        if (state) {
            if (isFinish) {
                showText("提交成功");
                Intent intent = new Intent(getActivity(), ExamResultActivity.class);
                intent.putExtra("examId", examId);
                startActivity(intent);
                getActivity().finish();
            } else {
                if (onMainActivityListener == null) {
                    return;
                } else {
                    if (isNext) {
                        onMainActivityListener.onPageToNext();
                    } else {
                        onMainActivityListener.onPageToLast();
                    }
                }
            }
        }
    }

    @Override
    public void setExamResultList(boolean state, List<ExamResultItemBean> data, String errorMsg) {

    }

    @Override
    public void setExamResultDetails(boolean state, ExamResultDetailsBean data, String errorMsg) {

    }

    @Override
    public void setOnMainActivityListener(OnMainActivityListener onMainActivityListener) {
        this.onMainActivityListener = onMainActivityListener;
    }

    @Override
    public void saveAnswer(boolean isFinish, boolean isNext) {
        this.isNext = isNext;
        // Without details or identifiers, a final submit sends the last answer stored in
        // ExamHelper again with its finish flag set; otherwise a data error is shown and the host
        // activity closes.
        if (data == null || paperId == null || examId == null) {
            if (isFinish) {
                if (ExamHelper.getInstance().getAnswerBeans() != null) {
                    AnswerBean answerBean = new AnswerBean();
                    // The loop keeps the last stored answer; an empty collection leaves a fresh
                    // AnswerBean carrying only the finish flag.
                    for (AnswerBean bean : ExamHelper.getInstance().getAnswerBeans()) {
                        answerBean = bean;
                    }
                    answerBean.setIsFinish("1");
                    mPresenter.actionSubmitExam(answerBean, isFinish, pd);
                    return;
                }
            }
            showText("数据错误");
            getActivity().finish();
            return;
        }
        // The answer is read from the field only at save time, so typing alone sends nothing; an
        // empty field marks this slot as not begun.
        stAnswer = editText.getText().toString();
        L.d(stAnswer);
        //用来判断题目是否已经开始做
        if (stAnswer != null && stAnswer.length() > 0) {
            ExamHelper.getInstance().getIsAnswerBegin().set(nmIndex, true);
        } else {
            ExamHelper.getInstance().getIsAnswerBegin().set(nmIndex, false);
        }
        submit(isFinish);

    }

    /**
     * Builds the AnswerBean from the typed text and identifiers; subjectBean is non-null here
     * because data only loads after loadData used its id.
     */
    private void submit(boolean isFinish) {
        AnswerBean answerBean = new AnswerBean();
        answerBean.setAnswer(stAnswer);
        answerBean.setExamId(examId);
        answerBean.setId(subjectBean.getId());
        answerBean.setPaperId(paperId);
        SubjectInfoBean.QuestionInfoListBean questionInfoListBean = data.getQuestionInfoList();
        if (questionInfoListBean != null) {
            answerBean.setQuestionId(questionInfoListBean.getId());
        }
        answerBean.setUserId(AppCurrentUser.getInstance().getUserInfo().getId());
        // "1" marks the final submission and "0" an intermediate save.
        if (isFinish) {
            answerBean.setIsFinish("1");
        } else {
            answerBean.setIsFinish("0");
        }
        mPresenter.actionSubmitExam(answerBean, isFinish, pd);

        // Stored right after the request is sent, without waiting for actionSubmitExam; this is
        // what the fallback in saveAnswer later reads back.
        ExamHelper.getInstance().putAnswer(answerBean);
    }
}
