/*
 * Shows the analysis page for one already-answered exam question. loadData binds the layout's
 * views, reads the position, total count and result item from the fragment arguments, and wires
 * the two paging buttons. If a result item is present, it shows the pd dialog and asks the
 * presenter for that question's details. The presenter answers through setSubjectDetails, which
 * closes the dialog and, on success, fills in the title, type and mark, position, analysis,
 * picture and the user's answer. Of the view callbacks, only setSubjectDetails does anything here.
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

public class SolveAnalysis extends BaseAnswerFragment<ExamContract.IExamView,ExamPresenter<ExamContract.IExamView>> implements
      View.OnClickListener, ExamContract.IExamView {

   private TextView tvUserSelectOnText;
   private TextView tvCorrectText;
   private TextView tvContent;
   private ImageView ivPicture;
   private View view;

   private TextView btn1;
   private TextView btn2;

   private TextView tvTitle;
   private TextView tvIndex;
   private TextView tvTotalIndex;
   /**
    * Zero-based position of this question in the result list; it is shown plus one.
    */
   private int nmIndex;
   /**
    * Question details from the presenter; stays null until the first successful setSubjectDetails,
    * and setViewData draws nothing while it is null.
    */
   private SubjectInfoBean data;
   /**
    * Result item from the "data" argument; its id selects the question whose details are
    * requested.
    */
   private ExamResultItemBean itemBean;
   private OnMainActivityListener onMainActivityListener;
   private int nmTotalIndex;

   @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
         @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      // The inflated root is kept because initView looks up child views on it later, when loadData
      // runs.
      view = inflater.inflate(R.layout.answer_analysis_fragment_item_fillblank, container, false);
      return view;
   }

   @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
   }

   @Override public ExamPresenter createPresenter() {
      return new ExamPresenter();
   }

   /**
    * initView must come before setListener, because the buttons are null until they are found.
    * With no result item, no request is made and the page stays at its layout defaults.
    */
   @Override public void loadData() {
      initView();
      setListener();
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
    * Returns without touching any view when either the details or their question info are missing.
    */
   private void setViewData() {
      if (data == null)
         return;
      SubjectInfoBean.QuestionInfoListBean questionInfoBean = data.getQuestionInfoList();
      if (questionInfoBean == null)
         return;
      String subjectType = "";//题型
      // Maps the server's type code to a Chinese label. An unrecognised code leaves the label
      // empty, so the score reads like "(5分)".
      String type = data.getQuestionType();
      if (type.equals("multiSelection")) {
         subjectType = "多选题";
      } else if (type.equals("write")) {
         subjectType = "填空题";
      } else if (type.equals("judgement")) {
         subjectType = "判断题";
      } else if (type.equals("selection")) {
         subjectType = "单选题";
      } else if (type.equals("short")) {
         subjectType = "简答题";
      }

      // For example, type "selection" with mark 5 gives "(单选题5分)".
      String typeScore = "("+subjectType+data.getMark()+"分)";//分数
      if(questionInfoBean == null)
         return;
      String title = questionInfoBean.getDescription();//标题
      // The description goes through Html.fromHtml with the score suffix, so markup in the
      // description is rendered and the suffix gets its colour.
      tvTitle.setText(Html.fromHtml(title+"  <font color='#2bf0c0'>"+typeScore+"</font>"));
      // With nmIndex 0 and nmTotalIndex 10, the views read "1" and "/10".
      tvIndex.setText(""+(nmIndex+1));
      tvTotalIndex.setText("/"+nmTotalIndex);
      SubjectInfoBean.ThinkingInfoListBean thinkingInfoListBean = data.getThinkingInfoList();
      // Analysis text and picture are set only when thinking info exists; otherwise those views
      // keep whatever the layout gives them.
      if(thinkingInfoListBean != null){
         String analyContent = thinkingInfoListBean.getDescription();
         tvContent.setText("答案解析："+analyContent);//答案解析
         String uri = thinkingInfoListBean.getUri();
         ImageLoadUtils.ImageLoad(getActivity(),uri,ivPicture,-1);
      }
      // A question left unanswered shows an empty answer.
      tvUserSelectOnText.setText(data.getInfoAnswer() == null ? "" : data.getInfoAnswer());

   }

   /**
    * Until the host sets this listener, both paging buttons do nothing.
    */
   @Override
   public void setOnMainActivityListener(OnMainActivityListener onMainActivityListener) {
      this.onMainActivityListener = onMainActivityListener;
   }

   /**
    * Without arguments, the index and total stay 0 and itemBean stays null, so loadData sends no
    * request.
    */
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
   }

   @Override public void onClick(View v) {
      switch (v.getId()) {
         case R.id.btn1:
            // 上一个

            if (onMainActivityListener != null) {
               onMainActivityListener.onPageToLast();
            }
            break;
         case R.id.btn2:
            // 下一个

            if (onMainActivityListener != null) {
               onMainActivityListener.onPageToNext();
            }
            break;
      }
   }

   @Override
   public void initExamId(boolean success, String examId, String msg) {

   }

   @Override
   public void actionSubmitExam(boolean success, boolean bb, String msg) {

   }

   @Override
   public void setExamQuList(boolean success, List<ExamBean> examBeans, String msg) {

   }

   @Override
   public void setExamList(boolean success, int code, List<ExamBean> beans, String msg) {

   }

   @Override
   public void saveAnswer(boolean isFinish, boolean isNext) {

   }

   @Override
   public void actionSubmitQuest(boolean success, boolean b, String msg) {

   }

   @Override public void setExamQuestList(boolean success, List<ExamQuestBean> data, String msg) {

   }

   @Override
   public void setTime(String time) {

   }

   @Override
   public void setSubjectDetails(boolean success, SubjectInfoBean data, String msg) {
      // The dialog is dismissed before success is checked, so it also closes on failure; a failure
      // keeps the previous data and leaves the views unchanged.
      pd.dismiss();
      if (success) {
         this.data = data;
         setViewData();
      }
   }

   @Override
   public void setSubjectList(boolean success, List<SubjectBean> data, String msg) {

   }

   @Override
   public void setExamResultList(boolean success, List<ExamResultItemBean> data, String msg) {

   }

   @Override
   public void setExamResultDetails(boolean success, ExamResultDetailsBean data, String msg) {

   }
}
