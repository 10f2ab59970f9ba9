/*
 * Pages through an exam's answer analysis, one question per page, each page an analysis fragment
 * picked by question type. logic reads the result list, the exam and a start position from the
 * intent extras; when the list is present the pager is built at once, otherwise the presenter is
 * asked for the results and setExamResultList builds the pager on a successful reply. The
 * fragments call back through OnMainActivityListener to move one page forward or back, and each
 * move refreshes the title bar with that question's title. Of the ExamContract view callbacks,
 * only setExamResultList does any work here.
 */
package com.quavenor.michelia.view.activity.exam;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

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
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.fragment.exam.BaseAnswerFragment;
import com.quavenor.michelia.view.fragment.exam.analysis.AnalysisDefaultFragment;
import com.quavenor.michelia.view.fragment.exam.analysis.FillBlankAnalysis;
import com.quavenor.michelia.view.fragment.exam.analysis.SelectExamAnalysis;
import com.quavenor.michelia.view.fragment.exam.analysis.SolveAnalysis;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析
 */
public class AnswerAnalysisActivity extends SwipeBackActivity<ExamContract.IExamView,ExamPresenter<ExamContract.IExamView>>
        implements ViewPager.OnPageChangeListener, ExamContract.IExamView,OnMainActivityListener {



    private NoScrollViewPager viewPager;
    /**
     * The results shown, one per page. This is null until the intent or the presenter reply
     * supplies it, and the pager is built only after that.
     */
    private List<ExamResultItemBean> data;
    private List<BaseAnswerFragment> answerFragments=new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    /**
     * The page to open first, with -1 meaning none. When extras exist but hold no "position",
     * Bundle.getInt returns 0, so the pager starts at the first page.
     */
    private int nmItem=-1;


    private ExamBean examBean;

    @Override
    public void findId() {

        viewPager=(NoScrollViewPager)findViewById(R.id.viewPager);
    }

    @Override
    public void setListener() {
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    public void logic() {
        initTitleBar(" ","答题详情解析","",this);

        // Without extras, both data and examBean stay null, so the code below falls through to the
        // error text.
        if(getIntent().getExtras()!=null){
            examBean=getIntent().getExtras().getParcelable("data");
            data=getIntent().getExtras().getParcelableArrayList("ExamResultItemBean");
            nmItem = getIntent().getExtras().getInt("position");
        }
        setHideInput(true);
        viewPager.setNoScroll(false);

        // A list passed in the intent is shown directly. Otherwise the results must be fetched,
        // which needs an exam with an id.
        if (data != null){
            setViewData();
            setTitleText();
        }else {
            if (examBean != null && examBean.getExamId() != null){
                // The results request is keyed by getExamIdFinish, and the reply arrives in
                // setExamResultList.
                mPresenter.getExamResultList(examBean.getExamIdFinish(),pd);
            }else {
                showText("数据有误，没有考试id");
            }
        }



    }

    @Override
    public ExamPresenter createPresenter() {
        return new ExamPresenter();
    }

    @Override
    public void setSubjectList(boolean isSuccess, List<SubjectBean> subjectBeanList, String msg) {

    }

    @Override
    public void setSubjectDetails(boolean isSuccess, SubjectInfoBean subjectInfoBean, String msg) {

    }

    @Override
    public void setExamList(boolean isSuccess, int type, List<ExamBean> examBeanList, String msg) {

    }

    @Override
    public void setExamQuList(boolean isSuccess, List<ExamBean> data, String msg) {

    }

    @Override
    public void actionSubmitExam(boolean isSuccess, boolean isSubmit, String msg) {

    }

    @Override
    public void initExamId(boolean isSuccess, String data, String msg) {

    }

    @Override
    public void setExamResultDetails(boolean isSuccess, ExamResultDetailsBean examResultDetailsBean, String msg) {

    }

    @Override
    public void setExamResultList(boolean isSuccess, List<ExamResultItemBean> examResultItemBean, String msg) {
        // A failed reply or a null list leaves the pager unbuilt, and msg is not shown.
        if (isSuccess && examResultItemBean != null){
            this.data = examResultItemBean;
            setViewData();
            setTitleText();
        }
    }

    @Override
    public void actionSubmitQuest(boolean isSuccess, boolean isSubmit, String msg) {

    }

    @Override
    public void setExamQuestList(boolean isSuccess, List<ExamQuestBean> examQuestBeanList, String msg) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_answer_analysis;
    }

    private void setTitleText(){
        // Guards against no data, no pager yet, or a current page past the end of the list. For
        // example, with an empty result list and page 0, 0 >= 0 returns early.
        if (data == null || viewPager == null || viewPager.getCurrentItem() >= data.size()){
            return;
        }
        ExamResultItemBean item = data.get(viewPager.getCurrentItem());
        if (item == null){
            return;
        }

        tv_title.setText(""+ item.getQuestionTitle());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ExamHelper.getInstance().clean();
    }

    private void setViewData(){
        if (data == null){
            return;
        }
        // Appends one false entry per question to the shared ExamHelper list; onDestroy empties it
        // again, so the next exam's answer card does not count these.
        for (int i=0;i<data.size();i++){
            ExamHelper.getInstance().getIsAnswerBegin().add(false);
        }

        // getItem is called only for positions the fragment manager does not already hold, so new
        // pages get their arguments and listener there.
        mAdapter=new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each page learns its position, the page count and its own result item. For
                // example, the third of 12 questions gets index 2 and totalIndex 12.
                Bundle b=new Bundle();
                b.putInt("index",position);
                b.putInt("totalIndex",getCount());
                b.putParcelable("data",data.get(position));

                ExamResultItemBean dataBean = data.get(position);

                BaseAnswerFragment fragment;
                // Single choice and true/false both use the select view with isSingle true.
                // Multiple choice uses it with isSingle false. A null item, a missing question type
                // and any unknown type fall back to the default analysis fragment.
                if (dataBean == null || dataBean.getQuestionType() == null){
                    fragment = new AnalysisDefaultFragment();
                }else if (dataBean.getQuestionType().equals(ExamActivity.SubjectType.write.getValue())){
                    fragment = new FillBlankAnalysis();
                }else if (dataBean.getQuestionType().equals(ExamActivity.SubjectType.multiSelection.getValue())){
                    fragment = new SelectExamAnalysis();
                    b.putBoolean("isSingle",false);
                }else if (dataBean.getQuestionType().equals(ExamActivity.SubjectType.selection.getValue())){
                    fragment = new SelectExamAnalysis();
                    b.putBoolean("isSingle",true);
                }else if (dataBean.getQuestionType().equals(ExamActivity.SubjectType.shortexam.getValue())){
                    fragment = new SolveAnalysis();
                }else if (dataBean.getQuestionType().equals(ExamActivity.SubjectType.judgement.getValue())){
                    fragment = new SelectExamAnalysis();
                    b.putBoolean("isSingle",true);
                }else {
                    fragment = new AnalysisDefaultFragment();
                }
                // Gives the page its previous/next callbacks into this activity, which land in
                // onPageToNext and onPageToLast.
                fragment.setOnMainActivityListener(AnswerAnalysisActivity.this);
                fragment.setArguments(b);
                answerFragments.add(fragment);
                return fragment;

            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages restored with a recreated activity, e.g. after rotation, skip getItem, so
                // their previous and next buttons are wired here.
                BaseAnswerFragment fragment = (BaseAnswerFragment) super.instantiateItem(container, position);
                fragment.setOnMainActivityListener(AnswerAnalysisActivity.this);
                return fragment;
            }
        };
        // Keeps up to ten pages on each side alive, or fewer for short exams. With 25 questions
        // the limit is 10; with 4 it is 4.
        viewPager.setOffscreenPageLimit(Math.min(10,data.size()));
        viewPager.setAdapter(mAdapter);
        // The start page is applied only after the adapter is set, since the pager has no pages
        // before that.
        if (nmItem != -1){
            viewPager.setCurrentItem(nmItem);
        }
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
        // The title is refreshed here because onPageSelected does nothing. The title therefore
        // changes only through these two methods and the initial build.
        viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
        setTitleText();
    }

    @Override
    public void onPageToLast() {
        viewPager.setCurrentItem(viewPager.getCurrentItem()-1);
        setTitleText();
    }
}
