/*
 * Shows the review of one single-choice, multiple-choice or true/false question: its title with
 * type and score, its position, the options list, the analysis and the stored answer as letters.
 * loadData binds the views, sets up a vertical list with an empty adapter, reads index, total and
 * the "data" item from the arguments, and asks the presenter for details by item id.
 * setSubjectDetails stores a successful reply in data and calls setViewData, which fills the
 * adapter with the options and the stored answer. The two buttons ask the host listener for the
 * previous or next page.
 */
package com.quavenor.michelia.view.fragment.exam.analysis;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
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
import com.quavenor.michelia.tool.FullyLinearLayoutManager;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.view.activity.exam.OnMainActivityListener;
import com.quavenor.michelia.view.adapter.ExamSelectAnalysisAdapter;
import com.quavenor.michelia.view.fragment.exam.BaseAnswerFragment;

import java.util.List;

/**
 * :题目解析  选择题  多选  判断
 */

public class SelectExamAnalysis extends BaseAnswerFragment<ExamContract.IExamView, ExamPresenter<ExamContract.IExamView>>
        implements View.OnClickListener, ExamContract.IExamView {
    private View view;
    /**
     * The item read from the arguments under "data"; its id is the key for the details request.
     */
    private ExamResultItemBean itemBean;

    private TextView btn1;
    private TextView btn2;

    private TextView tvUserSelectOnText;
    private TextView tvCorrectText;
    private TextView tvContent;
    private ImageView ivPicture;
    private TextView tvTitle;

    private RecyclerView recyclerView;
    private FullyLinearLayoutManager linearLayoutManager;

    /**
     * Created empty in initView and attached before any data arrives; setViewData later fills it
     * with the options.
     */
    private ExamSelectAnalysisAdapter adapter;
    /**
     * This is the last successful details reply; setViewData returns at once while it is null.
     */
    private SubjectInfoBean data;

    private TextView tvIndex;
    private TextView tvTotalIndex;

    private int nmIndex;
    private int nmTotalIndex;

    private OnMainActivityListener onMainActivityListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.answer_analysis_fragment_item_select, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public ExamPresenter createPresenter() {
        return new ExamPresenter();
    }

    @Override
    public void loadData() {
        initView();
        setListener();
        // Without a "data" argument, no request is sent, pd is not shown, and the options list
        // stays empty.
        if (itemBean != null) {
            pd.show();
            mPresenter.getSubjectDetails(itemBean.getId(), "0", null);
        }

    }

    private void setListener() {
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    /**
     * 数据绑定页面
     */

    private void setViewData() {
        if (data == null) return;
        SubjectInfoBean.QuestionInfoListBean question = data.getQuestionInfoList();
        // The type label is worked out before the question check below, but nothing is written to
        // a view until that check passes.
        String type = data.getQuestionType();
        String nameHeader = "";
        if (type.equals("multiSelection"))
            nameHeader = "多选题";
        else if (type.equals("write"))
            nameHeader = "填空题";
        else if (type.equals("judgement"))
            nameHeader = "判断题";
        else if (type.equals("selection"))
            nameHeader = "单选题";
        else if (type.equals("short"))
            nameHeader = "简答题";
        String scorecal = "";
        // Unlike the fill-in page, the score here comes from getInfoScore. For example,
        // "multiSelection" with a score of 2 gives "(多选题2分)", and an unknown type gives "(2分)".
        scorecal = "(" + nameHeader + data.getInfoScore() + "分)";

        // If the question block is missing, the method returns before the title, index, options or
        // answer are set.
        if (question == null) return;
        String title = question.getDescription();
        String color = "<font color='#2bf0c0'>  " + scorecal + "</font>";
        // Html.fromHtml draws the score in the font colour and also interprets any markup in the
        // description.
        tvTitle.setText(Html.fromHtml(title + color));

        // The int addition runs before the join with "", so an index of 0 shows as "1".
        tvIndex.setText(nmIndex + 1 + "");
        tvTotalIndex.setText("/" + nmTotalIndex);

        // A question left unanswered has no stored answer; it shows as an empty one.
        String infoAnswer = data.getInfoAnswer() == null ? "" : data.getInfoAnswer();
        //选项显示
        adapter.setData(data.getAnswerInfoList(),infoAnswer);
        // This attaches again the same adapter that initView already set, after setData has
        // replaced its contents, so the list is laid out again with the new options.
        recyclerView.setAdapter(adapter);

        //显示解析 如果有
        SubjectInfoBean.ThinkingInfoListBean thinking = data.getThinkingInfoList();
        if (thinking != null) {
            tvContent.setText("答案解析：" + (thinking.getDescription() == null ? "" : thinking.getDescription()));
            ImageLoadUtils.ImageLoad(getActivity(), thinking.getUri(), ivPicture, -1);
        }


        // each digit of the answer is an option index, lettered from A
        String answer = "";
        // For example, "02" gives 'A' + 0 = 'A' and 'A' + 2 = 'C', so the text is "A C " with a
        // trailing space. An empty answer skips the loop and shows nothing. Each character must be
        // a decimal digit, or Integer.parseInt throws NumberFormatException.
        int length = infoAnswer.length();
        for (int i = 0; i < length; i++) {
            answer += (char) ('A' + Integer.parseInt(infoAnswer.substring(i, i + 1))) + " ";
        }
        tvUserSelectOnText.setText(answer + "");
    }

    /**
     * MainActivity 回掉
     */

    @Override
    public void setOnMainActivityListener(OnMainActivityListener mainActivityListener) {
        this.onMainActivityListener = mainActivityListener;
    }

    private void initView() {
        if (getArguments() != null) {
            nmIndex = getArguments().getInt("index");
            nmTotalIndex = getArguments().getInt("totalIndex");
            itemBean = getArguments().getParcelable("data");
        }
        btn1 = (TextView) view.findViewById(R.id.btn1);
        btn2 = (TextView) view.findViewById(R.id.btn2);

        tvUserSelectOnText = (TextView) view.findViewById(R.id.tvUserSelectOnText);
        tvCorrectText = (TextView) view.findViewById(R.id.tvCorrectText);
        tvContent = (TextView) view.findViewById(R.id.tvContent);
        ivPicture = (ImageView) view.findViewById(R.id.ivPicture);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        tvIndex = (TextView) view.findViewById(R.id.tvIndex);
        tvTotalIndex = (TextView) view.findViewById(R.id.tvTotalIndex);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // The adapter is built and attached here, before the request is sent, so the list exists
        // even if the details never arrive.
        adapter = new ExamSelectAnalysisAdapter(getActivity());
        linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        // The list is fixed in a vertical layout, with setScrollEnabled(false) applied to its
        // layout manager.
        linearLayoutManager.setScrollEnabled(false);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                if (onMainActivityListener != null)
                    onMainActivityListener.onPageToLast();
                break;
            case R.id.btn2:
                if (onMainActivityListener != null)
                    onMainActivityListener.onPageToNext();
                break;
            default:
        }
    }

    /**
     * Every IExamView callback other than setSubjectDetails is empty on this page.
     */
    @Override
    public void setSubjectList(boolean success, List<SubjectBean> list, String msg) {

    }

    @Override
    public void setSubjectDetails(boolean success, SubjectInfoBean data, String msg) {
        // pd is dismissed on both outcomes, which pairs it with the show() in loadData. A failed
        // reply leaves data and the views unchanged.
        pd.dismiss();
        if (success) {
            this.data = data;
            setViewData();
        }
    }

    @Override
    public void saveAnswer(boolean isFinish, boolean isNext) {

    }

    @Override
    public void initExamId(boolean success, String data, String msg) {

    }

    @Override
    public void setExamList(boolean success, int allCount, List<ExamBean> list, String msg) {

    }

    @Override
    public void setExamQuList(boolean success, List<ExamBean> list, String msg) {

    }

    @Override
    public void setExamResultList(boolean success, List<ExamResultItemBean> list, String msg) {

    }

    @Override
    public void setExamResultDetails(boolean success, ExamResultDetailsBean bean, String msg) {

    }

    @Override
    public void setExamQuestList(boolean success, List<ExamQuestBean> list, String msg) {

    }

    @Override
    public void actionSubmitExam(boolean success, boolean fromBtn, String msg) {

    }

    @Override
    public void actionSubmitQuest(boolean success, boolean fromBtn, String msg) {

    }

    @Override
    public void setTime(String time) {

    }

}
