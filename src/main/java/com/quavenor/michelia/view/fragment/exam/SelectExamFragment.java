/*
 * Shows one choice question of a timed exam and sends the selected answer through the presenter.
 * Arguments give the question's position, type and identifiers; init binds the views and builds
 * the option adapter, loadData asks the presenter for the question details, and setSubjectDetails
 * fills the title and option list when they arrive. Each option tap rebuilds the answer text,
 * option numbers and letters from the adapter's selection. saveAnswer packs these into an
 * AnswerBean, stores it in the shared ExamHelper singleton, and actionSubmitExam then either opens
 * the result screen or pages the host through the listener in the direction saveAnswer stored.
 */
package com.quavenor.michelia.view.fragment.exam;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.application.MainApplication;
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
import com.quavenor.michelia.view.adapter.SelectExamAdapter;

import java.util.List;

public class SelectExamFragment extends BaseAnswerFragment<ExamContract.IExamView, ExamPresenter<ExamContract.IExamView>>
        implements View.OnClickListener, ExamContract.IExamView {

    private View view;

    private TextView tvTime;
    private TextView tvIndex;
    private TextView tvTotalIndex;
    private LinearLayout btnRemember;
    private ImageView ivRemember;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private TextView tvTitle;
    private TextView tvSelectText;
    private OnMainActivityListener onMainActivityListener;


    private SubjectBean subjectBean;
    /**
     * Question details from the presenter; while this is null, setViewData draws nothing and
     * saveAnswer takes its fallback branch.
     */
    private SubjectInfoBean data;
    /**
     * Zero-based position of this question, also the slot written in ExamHelper's started flags
     * and passed to SignSetSelect; it is read with getInt, so it is 0 when the argument is
     * missing.
     */
    private int nmIndex;
    private int nmTotalIndex;

    private boolean isRemember = false;
    /**
     * Overwritten from the "isSingle" argument in init; Bundle.getBoolean yields false for an
     * absent key, so a missing argument gives a multiple-choice question despite this default.
     */
    private boolean isSingle = true;
    private String examId;
    private String paperId;

    private SelectExamAdapter adapter;

    //选择的答案
    private String stAnswerDescribe = "";
    /**
     * Selected option numbers joined and sorted into ascending digit order; this is the answer
     * value placed in the AnswerBean.
     */
    private String stAnswerNos = "";

    /**
     * Paging direction remembered by saveAnswer and read later in actionSubmitExam once the submit
     * result comes back.
     */
    private boolean isNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.select_exam_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public ExamPresenter createPresenter() {
        return new ExamPresenter<>();
    }

    /**
     * Requests details only when the "data" argument was present; setListener dereferences
     * btnRemember and adapter, which init assigns, so this must run after onViewCreated.
     */
    @Override
    public void loadData() {
        if (subjectBean != null) {
            mPresenter.getSubjectDetails(subjectBean.getId(), "0", pd);
        }
        setListener();
    }

    private void setListener() {
        btnRemember.setOnClickListener(this);
        adapter.setOnSelectExamItemClickListener(new SelectExamAdapter.OnSelectExamItemClickListener() {
            @Override
            public void onSelectExamItemClick(int position) {
                // The whole answer is rebuilt from the adapter's current selection on every tap,
                // so a deselected option drops out too; a null selection leaves the previous
                // answer untouched.
                if (adapter.getIsSelected() == null) return;
                stAnswerDescribe = "";
                stAnswerNos = "";
                String stAnswerLetter = "";//答案字母

                for (int nmSelected : adapter.getIsSelected()) {
                    stAnswerDescribe = stAnswerDescribe + adapter.getData().get(nmSelected).getDescription();
                    stAnswerNos = stAnswerNos + adapter.getData().get(nmSelected).getNo();
                    // The letter comes from the option's position, e.g. selected positions 0 and 2
                    // give "A C " with a trailing space.
                    stAnswerLetter = stAnswerLetter + (char) ('A' + nmSelected) + " ";
                }
                // Sorting makes the number string independent of tap order, e.g. numbers tapped as
                // 3 then 1 give "31", stored as "13".
                stAnswerNos = bubbleSort(stAnswerNos);

                setDescribeText(stAnswerLetter);

            }
        });
    }

    //冒泡排序
    public String bubbleSort(String string) {
        // Treats each character as one decimal digit, so every character must be 0 to 9 or
        // Integer.parseInt throws NumberFormatException; the digits are bubble sorted ascending
        // and joined again, e.g. "312" becomes "123", and an empty string returns "".
        String string_result = "";
        int[] array = new int[string.length()];
        int i, j;
        for (i = 0; i < array.length; i++) {
            array[i] = Integer.parseInt(string.substring(i, i + 1));
        }
        for (i = 0; i < array.length - 1; i++) {
            for (j = 0; j < array.length - 1 - i; j++) {
                if (array[j] > array[j + 1]) {
                    int temp = array[j];
                    array[j] = array[j + 1];
                    array[j + 1] = temp;
                }
            }
        }

        for (i = 0; i < array.length; i++) {
            string_result = string_result + String.valueOf(array[i]);
        }
        return string_result;
    }

    /**
     * Missing arguments leave the field defaults; the adapter is created here but attached to the
     * RecyclerView only in setViewData, once the options are known.
     */
    private void init() {
        if (getArguments() != null) {
            nmIndex = getArguments().getInt("index");
            nmTotalIndex = getArguments().getInt("totalIndex");
            isSingle = getArguments().getBoolean("isSingle");
            examId = getArguments().getString("examId");
            paperId = getArguments().getString("paperId");
            subjectBean = getArguments().getParcelable("data");
        }
        tvTime = view.findViewById(R.id.tvTime);
        tvIndex = view.findViewById(R.id.tvIndex);
        tvTotalIndex = view.findViewById(R.id.tvTotalIndex);
        btnRemember = view.findViewById(R.id.btnRemember);
        ivRemember = view.findViewById(R.id.ivRemember);
        recyclerView = view.findViewById(R.id.recyclerView);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvSelectText = view.findViewById(R.id.tvSelectText);

        adapter = new SelectExamAdapter(getActivity());

        adapter.setSingle(isSingle);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        pd.setCanceledOnTouchOutside(false);
    }

    private void setViewData() {
        if (data == null)return;
        SubjectInfoBean.QuestionInfoListBean questionInfoListBean = data.getQuestionInfoList();

        if (questionInfoListBean == null)return;

        String stTitle = "";
        stTitle += questionInfoListBean.getDescription();

        String stTypeScore = "";
        // The type tag follows isSingle; it is appended after a space and then colored by finding
        // its start with indexOf and spanning its length.
        if (isSingle) {
            stTypeScore = "(单选题1分)";
        } else {
            stTypeScore = "(多选题1分)";
        }

        stTitle = stTitle + " " + stTypeScore;
        SpannableStringBuilder stTitleSpan = new SpannableStringBuilder(stTitle);
        int x = stTitleSpan.toString().indexOf(stTypeScore);
        int y = x + stTypeScore.length();
        stTitleSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(MainApplication.getContext(), R.color.holo_blue_light)),
                x,
                y,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTitle.setText(stTitleSpan);

        // The position is shown one-based, e.g. index 0 of 20 reads "1" and "/20".
        tvIndex.setText("" + (nmIndex + 1));
        tvTotalIndex.setText("/" + nmTotalIndex);
        adapter.setData(data.getAnswerInfoList());
        // Allowing as many selections as there are options lets a multiple-choice question have
        // every option chosen.
        adapter.setMaxSelectNumb(adapter.getItemCount());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setTime(String stTime) {
        tvTime.setText("剩余时间 " + stTime);
    }

    @Override
    public void saveAnswer(boolean isFinish, boolean isNext) {
        this.isNext = isNext;
        // Without question details or exam identifiers no new answer can be built; on a final
        // submit the last answer stored in ExamHelper is sent again with its finish flag set,
        // otherwise a data error is shown and the host activity closes.
        if (data == null || paperId == null || examId == null) {
            if (isFinish) {
                if (ExamHelper.getInstance().getAnswerBeans() != null) {
                    AnswerBean answerBean = new AnswerBean();
                    // The loop leaves answerBean holding the last stored answer; if the collection
                    // is empty, a fresh AnswerBean carrying only the finish flag is submitted.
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
        L.d(stAnswerDescribe);
        //用来判断题目是否已经开始做
        if (stAnswerDescribe != null && stAnswerDescribe.length() > 0) {
            ExamHelper.getInstance().getIsAnswerBegin().set(nmIndex, true);
        } else {
            ExamHelper.getInstance().getIsAnswerBegin().set(nmIndex, false);
        }
        AnswerBean answerBean = new AnswerBean();
        answerBean.setAnswer(stAnswerNos);
        answerBean.setExamId(examId);
        answerBean.setExamStart(data.getExamStart());
        Log.i("data---------",""+data.toString());
        answerBean.setPaperId(paperId);
        SubjectInfoBean.QuestionInfoListBean questionInfoListBean = data.getQuestionInfoList();
        // subjectBean is non-null here because data only arrives after loadData requested it with
        // subjectBean's id.
        if (questionInfoListBean != null) {
            answerBean.setId(subjectBean.getId());
            answerBean.setQuestionId(questionInfoListBean.getQuestionId());
        }
        answerBean.setUserId(AppCurrentUser.getInstance().getUserInfo().getId());
        // "1" marks the final submission and "0" an intermediate save of this question.
        if (isFinish) {
            answerBean.setIsFinish("1");
        } else {
            answerBean.setIsFinish("0");
        }
        mPresenter.actionSubmitExam(answerBean, isFinish, pd);

        // The answer is stored locally right after the request is sent, without waiting for
        // actionSubmitExam; this is what the fallback in saveAnswer later reads back.
        ExamHelper.getInstance().putAnswer(answerBean);

    }

    @Override
    public void setOnMainActivityListener(OnMainActivityListener onMainActivityListener) {
        this.onMainActivityListener = onMainActivityListener;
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

    // 设置记忆功能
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

    private void setDescribeText(String stAnswer) {
        String stAnswerExpressDescribe = "您的选择是： " + stAnswer;
        SpannableStringBuilder stResultTemp = new SpannableStringBuilder(stAnswerExpressDescribe);
        // indexOf finds the selected letters after the fixed prefix; with an empty selection it
        // returns 0 and the span is empty, so only the prefix shows.
        int x = stResultTemp.toString().indexOf(stAnswer);
        int y = x + stAnswer.length();
        stResultTemp.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.common_red)), x, y, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvSelectText.setText(stResultTemp);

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
        // A failed submit does nothing, so the user stays on this question. A final submit opens
        // the result screen with the exam id and closes the host activity; otherwise the host
        // pages in the direction saveAnswer stored, or nothing happens if no listener was set.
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
}
