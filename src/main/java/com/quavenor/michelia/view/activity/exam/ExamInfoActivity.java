/*
 * Shows the details of one exam and sends the user onward from it. logic() fills the page from an
 * ExamBean passed in the intent under "data". If an "examId" extra is also present, it posts a
 * query for that exam and redraws with the first result. setViewData() turns the bean into text
 * and picks which buttons appear, and onClick() hands the same bean to the explain, analysis or
 * result screen. A successful return from the explain screen closes this page as well.
 */
package com.quavenor.michelia.view.activity.exam;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.RoundCornerImageView;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.tool.retrofithttp.TokenManagerDef;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.utils.ToastUtil;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

/**
 * 描述：考试详情
 */
public class ExamInfoActivity extends SwipeBackActivity {
    private RoundCornerImageView ivLogo;
    private TextView tvTime, tvNumber, tvStandard, tvDate, btnStartExam, btn1, btn2;
    private XRefreshView refreshView;
    /**
     * Exam currently on show. The network query replaces it when it returns data, and all three
     * buttons pass it on under "data".
     */
    private ExamBean bean;
    /**
     * Request code for the explain screen; onActivityResult matches it to decide whether to close
     * this page.
     */
    private final int ExamExplainCode = 0x124;
    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_exam_info;
    }

    @Override
    public void findId() {
        ivLogo = findViewById(R.id.ivLogo);
        tvTime = findViewById(R.id.tvTime);
        tvNumber = findViewById(R.id.tvNumber);
        tvStandard = findViewById(R.id.tvStandard);
        tvDate = findViewById(R.id.tvDate);
        refreshView = findViewById(R.id.refreshView);
        btnStartExam = findViewById(R.id.btnStartExam);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);

        // Both pull gestures are switched off, so the user can never start a refresh or load from
        // this view.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(false);
    }

    @Override
    public void setListener() {
        btnStartExam.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }

    @Override
    public void logic() {
        initTitleBar(" ","考试课程名称", "", this);
        // A bean from the intent is drawn at once. When examId is also given, the fetched exam
        // later redraws over it.
        if (getIntent().getExtras() != null) {
            bean = getIntent().getExtras().getParcelable("data");
            if (bean != null) setViewData();
        }
        if (getIntent().getStringExtra("examId") != null)
            getData(getIntent().getStringExtra("examId"));
    }

    /**
     * Posts {"type":"1","id":id} as a JSON body to the exam list endpoint with the current user's
     * token. It then shows the first exam returned, or a toast when the list is empty.
     */
    private void getData(String id) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", "1");
        map.put("id", id);
        final String json = JSON.toJSONString(map);
        RequestBody body = RequestBody
                .create(okhttp3.MediaType.parse("application/json; charset=utf-8"), json);

        // The request is built inside the lambda given to TokenManagerDef.work. The stream then
        // passes through that class's transformer and the activity's composeFunction before the
        // observer receives it.
        TokenManagerDef.work(() -> RetroFactory.getInstance()
                .getExamList(AppCurrentUser.getInstance().getToken(), body))
                .compose(TokenManagerDef.newInstance().getTransformer())
                .compose(composeFunction)
                .subscribe(new Observer<BaseEntity<List<ExamBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseEntity<List<ExamBean>> model) {
                        // pd is cancelled on both the success path and the error path, because
                        // onComplete does nothing.
                        pd.cancel();
                        if (!model.getData().isEmpty()) {
                            // Only the first element is used; any further exams in the list are
                            // ignored.
                            bean = model.getData().get(0);
                            setViewData();
                        } else {
                            ToastUtil.showShortToast(ExamInfoActivity.this, "暂无数据");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        pd.cancel();
                        ToastUtil.showShortToast(ExamInfoActivity.this, "获取数据失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    private void setViewData() {
        // Returns without touching any view when no bean has been set.
        if (bean == null) return;
        ImageLoadUtils.ImageLoad(this, bean.getFaceUri(), ivLogo, -1);
        // Appending "" turns a null title into the text "null" instead of passing null to setText.
        tv_title.setText(bean.getTitle() + "");
        tvTime.setText("考试时长：" + bean.getTime() + "分钟");
        tvNumber.setText("考题数量：" + bean.getCntQuestion() + "题");
        tvStandard.setText("合格标准：满分" + bean.getScore() + "分，" + bean.getPassline() + "分及格");
        tvDate.setText("开放时间：" + bean.getStartDate() + "至 " + bean.getEndDate());

        // Counts above 1000 are shown in thousands using integer division. For example, 2500 gives
        // "2千人参加", while exactly 1000 gives "1000人参加".
        int count = bean.getClickNumber();
        String text = count > 1000 ? (count / 1000) + "千人参加" : count + "人参加";
        tv_right.setText(text);

        // A non-empty examIdFinish marks the exam as already taken, so the analysis and result
        // buttons appear; otherwise the start button does. This method only ever makes views
        // visible and never hides them.
        boolean isFinish = bean.getExamIdFinish() != null && bean.getExamIdFinish().length() > 0;
        if (isFinish) {
            btn1.setVisibility(View.VISIBLE);
            btn2.setVisibility(View.VISIBLE);
        } else {
            btnStartExam.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each button passes the current bean under "data", but only the start button waits for a
        // result.
        switch (v.getId()) {
            case R.id.btnStartExam:
                Intent intent1 = new Intent(this, ExamExplainActivity.class);
                intent1.putExtra("data", bean);
                startActivityForResult(intent1, ExamExplainCode);
                break;
            case R.id.btn1:
                Intent intent2 = new Intent(this, AnswerAnalysisActivity.class);
                intent2.putExtra("data", bean);
                startActivity(intent2);
                break;
            case R.id.btn2:
                Intent intent3 = new Intent(this, ExamResultActivity.class);
                intent3.putExtra("data", bean);
                startActivity(intent3);
                break;
        }
        // Every click, including the three handled above, is then passed on to the base class.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed return leaves this page open.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case ExamExplainCode:
                // After a successful return from the explain screen, isRefresh is set and then
                // this page finishes.
                isRefresh = true;
                finish();
                break;
        }
    }
}
