/*
 * Shows an exam's details from the ExamBean passed as "data", then starts ExamActivity with that
 * bean and the bean's id as paperId when btnGo is clicked. When the exam returns RESULT_OK, this
 * screen sets isRefresh and closes itself. It uses no presenter and shows only intent data.
 */
package com.quavenor.michelia.view.activity.exam;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;

public class ExamExplainActivity extends SwipeBackActivity {
    private final int ExamCode= 0x145;
    private XRefreshView refreshView;
    private TextView tvTitle;
    private TextView tvDate;
    private TextView tvTime;
    private TextView tvTotalScore;
    private TextView tvPassScore;
    private TextView tvCredit;
    private ExamBean bean;
    private String paperId;

    @Override
    public int getLayout() {
        return R.layout.activity_exam_explan;
    }

    @Override
    public void findId() {
        refreshView = (XRefreshView) findViewById(R.id.refreshView);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvTotalScore = (TextView) findViewById(R.id.tvTotalScore);
        tvPassScore = (TextView) findViewById(R.id.tvPassScore);
        tvCredit = (TextView) findViewById(R.id.tvCredit);
        // Both pull directions are disabled, so the refresh view only hosts the scrolling content.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(false);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void logic() {
        initTitleBar(" ", "考前说明", "", this);
        if (getIntent().getExtras() != null) {
            bean = getIntent().getExtras().getParcelable("data");
            // The bean's id becomes the paperId that ExamActivity needs to request the exam id.
            paperId = bean.getId();
        }
        setViewData();
    }

    private void setViewData() {
        // Without the bean the views keep their layout text, but btnGo can still start the exam
        // with null extras.
        if (bean == null) return;
        tvTitle.setText("" + bean.getTitle());
        tvTime.setText(bean.getTime() + "分钟");
        tvPassScore.setText(bean.getPassline() + "分");
        tvTotalScore.setText(bean.getScore() + "分");
        tvCredit.setText(bean.getUserCntTest() + "分");
        tvDate.setText(bean.getStartDate() + "至 " + bean.getEndDate());
    }

    @Override
    public BasePresenter createPresenter() {
        // No presenter, because nothing is loaded from the network here.
        return null;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGo) {
            //考试code
            Intent intent = new Intent(this, ExamActivity.class);
            intent.putExtra("paperId", paperId);
            intent.putExtra("data", bean);
            // Started for a result so that a finished exam can close this screen in
            // onActivityResult.
            startActivityForResult(intent, ExamCode);
        }
        // Clicks other than btnGo, such as the title bar's, go to the base class.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the exam closes this screen. Any other result leaves it open for
        // another attempt.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case ExamCode:
                //考试结束调用刷新者页面
                isRefresh = true;
                finish();
                break;
        }
    }
}
