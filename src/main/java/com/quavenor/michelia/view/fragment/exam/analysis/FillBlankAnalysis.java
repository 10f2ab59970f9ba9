/*
 * Shows the review of one fill-in-the-blank or short-answer question: its title with type and
 * mark, its position, the analysis text and picture, and the stored answer. loadData binds the
 * views, reads index, total and the "data" item from the arguments, and asks the presenter for the
 * question's details by item id. The reply arrives in setSubjectDetails, which on success stores
 * it in data and fills the page through setViewData. The two buttons ask the host listener for the
 * previous or next page.
 */
package com.quavenor.michelia.view.fragment.exam.analysis;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.view.activity.exam.OnMainActivityListener;
import com.quavenor.michelia.view.fragment.exam.BaseAnswerFragment;

import java.util.List;

/**
 * 题目解析  填空题   简答题
 */

public class FillBlankAnalysis extends BaseAnswerFragment<ExamContract.IExamView, ExamPresenter<ExamContract.IExamView>>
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


    /**
     * This is the last successful details reply. It stays null until setSubjectDetails succeeds,
     * and setViewData returns at once while it is null.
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
        view = inflater.inflate(R.layout.answer_analysis_fragment_item_fillblank, container, false);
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
        // Without a "data" argument, no request is sent and pd is not shown, so the page keeps its
        // layout text and only the navigation buttons work.
        if (itemBean != null) {
            pd.show();
            mPresenter.getSubjectDetails(itemBean.getId(), "0", null);
        }
    }

    private void setListener() {
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    private void setViewData() {
        if (data == null)
            return;
        // If the question block is missing, the method returns before any view is written, so the
        // title, index and answer stay unset.
        SubjectInfoBean.QuestionInfoListBean question = data.getQuestionInfoList();
        if (question == null)
            return;
        String nameHeader = "";
        String name = data.getQuestionType();
        // Each known type key maps to a Chinese label. An unknown key leaves the label empty, so
        // the score part shows just the mark, e.g. "(5分)".
        if (name.equals("multiSelection"))
            nameHeader = "多选题";
        else if (name.equals("write"))
            nameHeader = "填空题";
        else if (name.equals("judgement"))
            nameHeader = "判断题";
        else if (name.equals("selection"))
            nameHeader = "单选题";
        else if (name.equals("short"))
            nameHeader = "简答题";
        String scorecal = "";
        // Here the score comes from getMark. For example, type "write" with mark 5 gives
        // "(填空题5分)".
        scorecal = "(" + nameHeader + data.getMark() + "分)";
        String title = question.getDescription();
        String color = "<font color='#2bf0c0'>" + scorecal + "</font>";
        // Both parts go through Html.fromHtml, so the score is drawn in the font colour, and any
        // markup inside the description is interpreted as well.
        tvTitle.setText(Html.fromHtml(title + "  " + color));

        // nmIndex + 1 is added as an int before the join with "", so an index of 0 shows as "1",
        // and a total of 10 shows as "/10".
        tvIndex.setText(nmIndex + 1 + "");
        tvTotalIndex.setText("/" + nmTotalIndex);

        //显示解析 如果有
        SubjectInfoBean.ThinkingInfoListBean thinking = data.getThinkingInfoList();
        // The analysis text and picture are set only when a thinking block exists. A null
        // description leaves just the "答案解析：" prefix.
        if (thinking != null) {
            tvContent.setText("答案解析：" + (thinking.getDescription() == null ? "" : thinking.getDescription()));
            ImageLoadUtils.ImageLoad(getActivity(), thinking.getUri(), ivPicture, -1);
        }


        // The answer is shown as raw text; a question left unanswered shows an empty one.
        tvUserSelectOnText.setText(data.getInfoAnswer() == null ? "" : data.getInfoAnswer());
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
            // Read here and not in onCreateView, so it is ready before loadData checks it.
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
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                // A null check is needed because the host may not have set a listener yet.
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
     * Every other IExamView callback below is empty, so this page responds only to
     * setSubjectDetails.
     */
    @Override
    public void setSubjectList(boolean success, List<SubjectBean> list, String msg) {

    }

    @Override
    public void setSubjectDetails(boolean success, SubjectInfoBean data, String msg) {
        // pd is dismissed on both outcomes, which pairs it with the show() in loadData. On
        // failure, msg is ignored and the views are left as they are.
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
