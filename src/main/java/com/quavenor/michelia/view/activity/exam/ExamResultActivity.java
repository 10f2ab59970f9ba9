/*
 * Shows the outcome of a finished exam: a pass or fail banner, the score, the test date, the
 * accuracy and a seven-column grid of per-question items. logic() takes the finish id from an
 * ExamBean under "data", or from an "examId" string when no bean is given. It then asks
 * ExamPresenter for both the result details and the item list. The presenter answers through
 * setExamResultDetails and setExamResultList, which fill the header and the adapter. Tapping a
 * grid item opens the answer analysis screen with the whole list.
 */
package com.quavenor.michelia.view.activity.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.quavenor.michelia.tool.GridSpacingItemDecoration;
import com.quavenor.michelia.utils.PublicUtil;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.adapter.ExamResultAdapter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：考试结果页面
 */
public class ExamResultActivity extends SwipeBackActivity<ExamContract.IExamView, ExamPresenter<ExamContract.IExamView>> implements ExamContract.IExamView {
    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private ExamResultAdapter adapter;
    private RelativeLayout layoutBg;
    private TextView tvNumber, tvTime, tvCorrectRate;
    private ImageView  ivType;
    private ExamBean bean;
    /**
     * Latest result details from the presenter; setViewData draws the header from this field.
     */
    private ExamResultDetailsBean data;
    /**
     * Fallback finish id, read only when the intent carries no bean.
     */
    private String examFinishId;

    @Override
    public ExamPresenter createPresenter() {
        return new ExamPresenter<>();
    }

    @Override
    public void setExamResultList(boolean resBln, List<ExamResultItemBean> data, String msg) {
        // The list reaches the adapter whatever resBln says, and the whole grid is redrawn.
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setExamResultDetails(boolean resBln, ExamResultDetailsBean data, String msg) {
        // A failed or null details response leaves the header unchanged.
        if (resBln && data != null){
            this.data = data;
            setViewData();
        }
    }

    private void setViewData() {
        if (data == null) return;
        // Only the string "1" counts as passed. Null or any other value shows the fail background
        // and icon.
        if (data.getIsPassed() != null && data.getIsPassed().equals("1")) {
            layoutBg.setBackground(ContextCompat.getDrawable(this, R.mipmap.icon_kaoshi_result_bg2));
            ivType.setImageResource(R.mipmap.icon_kaoshi_result_b);
        }else {
            layoutBg.setBackground(ContextCompat.getDrawable(this, R.mipmap.icon_kaoshi_result_bg1));
            ivType.setImageResource(R.mipmap.icon_kaoshi_result_a);
        }
        tvNumber.setText(data.getScore()+"");
        tvTime.setText(data.getTestDate()+"");
        // Accuracy is read as a fraction and shown as a percentage rounded half up to two places.
        // For example, 0.123456 becomes 12.3456 and then "12.35%". A value of 0.5 gives "50.0%",
        // because converting back to double drops the trailing zero.
        double num = data.getAccuracy() * 100;
        BigDecimal b = new BigDecimal(num);
        double d = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        tvCorrectRate.setText(d +"%");
    }

    /**
     * This callback and the other empty IExamView callbacks below have no use on this page.
     */
    @Override
    public void actionSubmitExam(boolean submitExam, boolean resBln, String msg) {

    }

    @Override
    public void actionSubmitQuest(boolean submitQuest, boolean resBln, String msg) {

    }

    @Override
    public int getLayout() {
        return R.layout.activity_exam_result;
    }

    @Override
    public void findId() {
        recyclerView = findViewById(R.id.recyclerView);
        layoutBg = findViewById(R.id.layoutBg);
        tvNumber = findViewById(R.id.tvNumber);
        tvTime = findViewById(R.id.tvTime);
        ivType = findViewById(R.id.ivType);
        tvCorrectRate = findViewById(R.id.tvCorrectRate);
    }

    @Override
    public void setListener() {
        // Uses adapter, which logic() creates, so the adapter must already exist when this method
        // runs.
        adapter.setOnViewItemClickListener(new ExamResultAdapter.OnViewItemClickListener() {
            @Override
            public void onCurriculumItemClick(int pos) {
                Intent intent = new Intent(ExamResultActivity.this, AnswerAnalysisActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("position", pos);
                // Sends the adapter's full item list together with the tapped position, rather
                // than the single tapped item.
                bundle.putParcelableArrayList("ExamResultItemBean", (ArrayList<? extends Parcelable>) (adapter.getData()));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void logic() {
        initTitleBar(" ","考试结果","", this);
        if (getIntent().getExtras() != null) {
            bean = getIntent().getExtras().getParcelable("data");
            if (bean == null)
                examFinishId = getIntent().getExtras().getString("examId");
        }

        // Seven columns, matched by the spacing decoration's column count, with 10dp gaps between
        // items.
        gridLayoutManager = new GridLayoutManager(this, 7);
        adapter = new ExamResultAdapter(this);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(7, PublicUtil.dip2px(this, 10), false));
        recyclerView.setAdapter(adapter);

        // With a bean, both requests use its examIdFinish, but they are sent only when the bean
        // has a non-null id. pd goes to the details call alone; the list call gets null.
        if (bean != null && bean.getId() !=null) {//获取考试结果详情
            mPresenter.getExamResultDetails(bean.getExamIdFinish(), pd);
            mPresenter.getExamResultList(bean.getExamIdFinish(), null);
        }

        // Skips null or empty ids. This branch can only run when no bean came in, since
        // examFinishId is read only in that case.
        if (examFinishId != null && !examFinishId.equals("")) {//获取考试结果详情
            mPresenter.getExamResultDetails(examFinishId, pd);
            mPresenter.getExamResultList(examFinishId,  null);
        }

    }

    @Override
    public void initExamId(boolean resBln, String data, String msg) {

    }

    @Override
    public void setExamList(boolean resBln, int page, List<ExamBean> data, String msg) {

    }

    @Override
    public void setExamQuList(boolean resBln, List<ExamBean> data, String msg) {

    }

    @Override
    public void setSubjectList(boolean resBln, List<SubjectBean> data, String msg) {

    }

    @Override
    public void setSubjectDetails(boolean resBln, SubjectInfoBean data, String msg) {

    }

    @Override
    public void setExamQuestList(boolean resBln, List<ExamQuestBean> data, String msg) {

    }
}
