/*
 * Shows one fill-in-the-blank question and submits the user's answer through ExamPresenter. The
 * fragment arguments supply the ids, the zero-based index and the subject. loadData asks the
 * presenter for details, and setSubjectDetails stores them and draws each bracketed item of the
 * description as a blank through SpansManager. Taps on a blank arrive in OnClick, which moves one
 * shared EditText between blanks. saveAnswer writes the entries back into the brackets, records
 * whether anything was entered, and submits and caches the answer. actionSubmitExam then turns the
 * page or, on finish, opens the result screen.
 */
package com.quavenor.michelia.view.fragment.exam;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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
import com.quavenor.michelia.utils.ExtractMessageUtils;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.view.activity.exam.ExamHelper;
import com.quavenor.michelia.view.activity.exam.ExamResultActivity;
import com.quavenor.michelia.view.activity.exam.OnMainActivityListener;
import com.quavenor.michelia.view.custom.fillblanks.ReplaceSpan;
import com.quavenor.michelia.view.custom.fillblanks.SpansManager;

import java.util.List;

public class FillBlankFragment extends BaseAnswerFragment<ExamContract.IExamView, ExamPresenter<ExamContract.IExamView>>
        implements ReplaceSpan.OnClickListener, View.OnClickListener,ExamContract.IExamView{

    private View view;
    private TextView tvTime;
    private TextView tvIndex;
    private TextView tvTotalIndex;
    private TextView mTvContent;
    private EditText mEtInput;
    private LinearLayout btnRemember;
    private ImageView ivRemember;
    private TextView tvDescribe;

    private String examId,paperId;
    /**
     * nmIndex is zero-based: it is shown as nmIndex + 1 and used as the position in ExamHelper's
     * per-question state.
     */
    private int nmIndex,nmTotalIndex;
    private SubjectBean subjectBean;
    /**
     * Stays null until a successful setSubjectDetails, and saveAnswer builds no answer without it.
     */
    private SubjectInfoBean data;
    private OnMainActivityListener onMainActivityListener;

    /**
     * Description with each bracketed item replaced by a blank; this is the text SpansManager
     * draws.
     */
    private String mTestStr = "";
    private SpansManager mSpansManager;

    private boolean isRemember = false;

    /**
     * Direction of the pending page turn, stored by saveAnswer and read once actionSubmitExam
     * reports success.
     */
    private boolean isNext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks up every child view through it.
        view =  inflater.inflate(R.layout.fill_blank_fragment,container,false);
        return view;
    }

    @Override
    public ExamPresenter createPresenter() {
        return new ExamPresenter<>();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first: setListener uses btnRemember, which initView assigns.
        initView();
        setListener();

    }

    private void initView(){

        // Without arguments the ids and subjectBean stay null, so loadData requests nothing and
        // saveAnswer ends in its data-error branch.
        if(getArguments() != null){
            examId = getArguments().getString("examId");
            paperId = getArguments().getString("paperId");
            nmIndex = getArguments().getInt("index");
            nmTotalIndex = getArguments().getInt("totalIndex");
            subjectBean = getArguments().getParcelable("data");
        }

        tvTime = ((TextView) view.findViewById(R.id.tvTime));
        tvIndex = (TextView) view.findViewById(R.id.tvIndex);
        tvTotalIndex = (TextView)view.findViewById(R.id.tvTotalIndex);
        mTvContent = (TextView) view.findViewById(R.id.tv_content);
        mEtInput = (EditText) view.findViewById(R.id.et_input);

        // This fragment is passed as the span click listener, which is how taps on a blank reach
        // OnClick below.
        mSpansManager = new SpansManager(this, mTvContent, mEtInput);

        btnRemember = (LinearLayout) view.findViewById(R.id.btnRemember);
        ivRemember = (ImageView) view.findViewById(R.id.ivRemember);
        tvDescribe = (TextView)view.findViewById(R.id.tvDescribe);

        // Keeps the progress dialog that is handed to every presenter call from being dismissed by
        // an outside tap.
        pd.setCanceledOnTouchOutside(false);
    }

    @Override
    public void loadData() {
        if(subjectBean != null)
        mPresenter.getSubjectDetails(subjectBean.getId(),"0",pd);
    }

    private void setViewData(){
        if(data == null){
            return;
        }
        SubjectInfoBean.QuestionInfoListBean questionInfoList = data.getQuestionInfoList();

        if(questionInfoList == null){
            return;
        }

        // Concatenating with an empty string turns a null description into the text "null" instead
        // of failing.
        mTestStr = "" + questionInfoList.getDescription();

        List<String> list = ExtractMessageUtils.extractMessageByRegular(mTestStr);
        L.d(JSON.toJSONString(list));
        if(list != null){
            for (int i = 0; i < list.size(); i++) {
                String s = "("+list.get(i)+")";

                // replace swaps every occurrence, so repeated items such as "1+(2)=(2)" both
                // become blanks on the first pass, giving "1+____=____", and the later pass finds
                // nothing.
                if(mTestStr.contains(s)){
                    mTestStr = mTestStr.replace(s,"____");
                }
            }
        }

        mSpansManager.doFillBlank(mTestStr);

        // The label is fixed text, not read from the question.
        tvDescribe.setText("(填空题2分)");
        tvIndex.setText("" +(nmIndex + 1));
        tvTotalIndex.setText("/"+nmTotalIndex);

    }


    private void setListener() {
        btnRemember.setOnClickListener(this);
    }

    @Override
    public void OnClick(TextView textView, int mOldSpan, final ReplaceSpan replaceSpan) {
        // Writes the editor's text into the previously selected blank before the selection moves;
        // without this, text typed there would be lost.
        mSpansManager.setData(mEtInput.getText().toString(), null, mSpansManager.mOldSpan);
        mSpansManager.mOldSpan = mOldSpan;
        mEtInput.setText(TextUtils.isEmpty(replaceSpan.mText) ? "" : replaceSpan.mText);
        mEtInput.setSelection(replaceSpan.mText.length());
        // The clicked blank is emptied while its text sits in the editor; setData on the next
        // click or setLastCheckedSpanText writes it back.
        replaceSpan.mText = "";

        // Moves the editor over the clicked blank's drawn rectangle and marks that blank as
        // selected.
        RectF mRectF = mSpansManager.drawSpanRect(replaceSpan);
        mSpansManager.setEtXY(mRectF);
        mSpansManager.setSpanChecked(mOldSpan);



    }

    public List<String> getMyAnswerStr() {
        // Flushes the editor into the selected blank first, so the returned entries include text
        // that is still being typed.
        mSpansManager.setLastCheckedSpanText(mEtInput.getText().toString());

        return mSpansManager.getMyAnswer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnRemember:
                setRemember();
                break;
        }
    }

    private void setRemember(){
        isRemember = !isRemember;
        if(isRemember){
            ivRemember.setImageResource(R.mipmap.kaoshi_bj_answer_b);
        }else {
            ivRemember.setImageResource(R.mipmap.kaoshi_bj_answer_a);
        }

        // The local flag only picks the icon; ExamHelper is told about this question index on
        // every press.
        ExamHelper.getInstance().SignSetSelect(nmIndex);
    }

    @Override
    public void setExamList(boolean b, int i, List<ExamBean> list, String s) {

    }

    @Override
    public void setTime(String time) {
        tvTime.setText("剩余时间 "+time);
    }

    @Override
    public void setExamResultList(boolean b, List<ExamResultItemBean> list, String s) {

    }

    @Override
    public void setExamQuList(boolean b, List<ExamBean> list, String s) {

    }

    @Override
    public void initExamId(boolean b, String s, String msg) {

    }

    /**
     * Answer text built by saveAnswer and read by submit, which is why it is a field.
     */
    private String stAnswer = "";

    @Override
    public void saveAnswer(boolean isFinish, boolean isNext) {
        // Stored before any check, so a later successful submit turns the page in the requested
        // direction.
        this.isNext = isNext;
        if(data == null || paperId == null || examId == null) {
            // When the question or ids are missing and the exam is being finished, the last answer
            // cached in ExamHelper is resubmitted with its finish flag set.
            if(isFinish){
                if(ExamHelper.getInstance().getAnswerBeans() != null) {
                    // 提交时以最后保存的答案作为完成标记
                    AnswerBean answerBean = new AnswerBean();
                    // Only the last element survives the loop; with an empty list, a new empty
                    // AnswerBean is submitted instead.
                    for (AnswerBean bean : ExamHelper.getInstance().getAnswerBeans()) {
                        answerBean = bean;
                    }
                    answerBean.setIsFinish("1");
                    mPresenter.actionSubmitExam(answerBean,isFinish,pd);
                    return;
                }
            }

            // Every other case of missing data, including an unfinished save, shows an error and
            // closes the activity.
            showText("数据错误");
            getActivity().finish();


            return;
        }

        SubjectInfoBean.QuestionInfoListBean questionInfoList = data.getQuestionInfoList();

        if(questionInfoList == null){
            return;
        }



        // Builds the answer from the original text. Each bracketed item is replaced in turn, after
        // the previous one, and only inside its brackets, which stay: "1+1=(2)" with entry "3"
        // gives "1+1=(3)", and a "2" elsewhere in the text is kept. When there are fewer entries
        // than items, the last entry is reused.
        stAnswer = "" + questionInfoList.getDescription();
        
        List<String> myAnswerStr = getMyAnswerStr();

        List<String> list = ExtractMessageUtils.extractMessageByRegular(stAnswer);

        if(list != null){
            int from = 0;
            for (int i = 0; i < list.size(); i++) {
                String s = "(" + list.get(i) + ")";
                int at = stAnswer.indexOf(s, from);
                // An item no longer found after from is skipped, but its entry index still
                // advances with i.
                if(at >= 0){
                    String replaceStr = myAnswerStr.size() > i?myAnswerStr.get(i):myAnswerStr.get(myAnswerStr.size() -1);

                    L.d(s +"替换为"+ replaceStr);

                    stAnswer =  stAnswer.substring(0, at) + "(" + replaceStr + ")" + stAnswer.substring(at + s.length());
                    // from skips the written entry and its two brackets: for "1+1=(2)" with entry
                    // "3", at is 4 and from becomes 4+1+2=7, the end of the new text.
                    from = at + replaceStr.length() + 2;
                }
            }
        }

        L.d(stAnswer);

        boolean isAnswer = false;

        // The question counts as answered when at least one entry is non-empty; entries that are
        // all empty leave it unanswered.
        if(myAnswerStr != null && myAnswerStr.size() > 0){
            for (String stAnswer:myAnswerStr){
                if(stAnswer != null && stAnswer.length() > 0){
                    isAnswer = true;
                    break;
                }
            }
        }

        // List.set needs this index to exist in ExamHelper's list already.
        ExamHelper.getInstance().getIsAnswerBegin().set(nmIndex,isAnswer);

        submit(isFinish);

    }

    private void submit(boolean isFinish)
    {
        // Combines the shared stAnswer, the argument ids, the fetched question id and the current
        // user; isFinish maps to "1" or "0".
        AnswerBean answerBean = new AnswerBean();
        answerBean.setAnswer(stAnswer);
        answerBean.setExamId(examId);
        answerBean.setId(subjectBean.getId());
        answerBean.setPaperId(paperId);

        SubjectInfoBean.QuestionInfoListBean questionInfoList = data.getQuestionInfoList();
        if(questionInfoList != null){
            answerBean.setQuestionId(questionInfoList.getId());
        }

        answerBean.setUserId(AppCurrentUser.getInstance().getUserInfo().getId());

        if(isFinish){
            answerBean.setIsFinish("1");
        }else {
            answerBean.setIsFinish("0");
        }

        mPresenter.actionSubmitExam(answerBean,isFinish,pd);
        // Cached right after the presenter call, whatever actionSubmitExam later reports; the
        // finish branch of saveAnswer resubmits the last cached entry.
        ExamHelper.getInstance().putAnswer(answerBean);
    }

    @Override
    public void setExamResultDetails(boolean success, ExamResultDetailsBean data, String msg) {

    }

    @Override
    public void setExamQuestList(boolean b, List<ExamQuestBean> list, String msg) {

    }

    @Override
    public void setSubjectDetails(boolean success, SubjectInfoBean data, String msg) {
        // A failed fetch is ignored, leaving data null and the question empty.
        if(success){
            this.data = data;
            setViewData();
        }
    }

    @Override
    public void actionSubmitExam(boolean success, boolean isFinish, String msg) {
        // Failures do nothing here, so the page neither turns nor closes.
        if(success){
            if(isFinish){
                showText("提交成功");

                // On finish, the result screen is opened for this exam and the exam activity is
                // closed.
                Intent intent = new Intent(getActivity(),ExamResultActivity.class);
                intent.putExtra("examId",examId);
                startActivity(intent);

                getActivity().finish();

            }else {

                // With no listener registered, a successful save that does not finish the exam
                // stays on the same page.
                if(onMainActivityListener != null){
                    if(isNext){
                        onMainActivityListener.onPageToNext();
                    }else {
                        onMainActivityListener.onPageToLast();
                    }
                }
            }
        }
    }

    @Override
    public void setSubjectList(boolean b, List<SubjectBean> list, String msg) {

    }

    @Override
    public void actionSubmitQuest(boolean success, boolean isFinish, String msg) {

    }

    @Override
    public void setOnMainActivityListener(OnMainActivityListener listener) {
        onMainActivityListener = listener;
    }
}
