/*
 * Shows one training plan and lets the user open its items. findId wires the views and a vertical
 * list, reads the "trainId" extra and asks the presenter for that plan's details, passing pd
 * along. The presenter answers through setTrainPlanDetails, which fills the title, a plain-text
 * description, the cover image and the list of plan items. Tapping an item opens a course, exam or
 * questionnaire screen chosen by the item's type code. The list and task callbacks from
 * TrainPlanContract are empty here, so only the details reply changes the screen.
 */
package com.quavenor.michelia.view.activity.curriculum;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.TrainPlanContract;
import com.quavenor.michelia.entity.TaskCurriculumBean;
import com.quavenor.michelia.entity.TrainPlanBean;
import com.quavenor.michelia.entity.TrainPlanDetail;
import com.quavenor.michelia.presenter.TrainPlanPresenter;
import com.quavenor.michelia.utils.ImageLoadUtils;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.activity.exam.ExamInfoActivity;
import com.quavenor.michelia.view.activity.questionnaire.QuestionnaireActivity;
import com.quavenor.michelia.view.adapter.TrainPlanDetailAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 培训计划详情
 */

public class TrainPlanDetailActivity extends SwipeBackActivity<TrainPlanContract.ITrainPlanView,TrainPlanPresenter<TrainPlanContract.ITrainPlanView>> implements
        TrainPlanContract.ITrainPlanView{

    TextView tvTrainDev;
    TextView tv_title;
    ImageView iv_pic;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    TrainPlanDetailAdapter adapter;

    @Override
    public void setTrainPlanList(boolean isSuccess, int requestCode, List<TrainPlanBean> trainPlanBeanList, String msg) {

    }

    @Override
    public void setTrainPlanDetails(boolean isSuccess,TrainPlanDetail trainPlanDetail) {
        // A failed reply, a null detail or a null plan inside it returns without touching the
        // views, so the layout stays as inflated and no message is shown.
        if (isSuccess && trainPlanDetail != null){
            TrainPlanDetail.TrainingPlanBean trainingPlanBean = trainPlanDetail.getTrainingPlan();
            if (trainingPlanBean !=null){
                tv_title.setText(""+ trainingPlanBean.getTitle());
                // Concatenating with an empty string turns the Spanned from Html.fromHtml into a
                // plain String, so the tags are removed and their styling is not kept.
                tvTrainDev.setText(""+ Html.fromHtml(trainingPlanBean.getDescription()));
                ImageLoadUtils.ImageLoad(this,trainingPlanBean.getCoverUrl(),iv_pic,-1);
                List<TrainPlanDetail.TrainingPlanBean.PlanItemListBean> planItemList=trainingPlanBean.getPlanItemList();
                adapter.setNewData(planItemList);
            }
        }
    }

    @Override
    public void setTaskCurriculumList(boolean isSuccess, int requestCode, List<TaskCurriculumBean> taskCurriculumBeanList, String msg) {

    }

    @Override
    public void findId() {
        tvTrainDev = (TextView) findViewById(R.id.tvTrainDev);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is created and attached before the request below is sent, because
        // setTrainPlanDetails writes the plan items into this adapter.
        adapter = new TrainPlanDetailAdapter(R.layout.item_train_detail);
        recyclerView.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // getStringExtra gives null when the launching intent has no "trainId", and that value is
        // passed to the presenter unchanged.
        String trainId=getIntent().getStringExtra("trainId");
        mPresenter.getTrainPlanDetails(trainId,pd);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the item through the outer typed field rather than the raw adapter
                // parameter, so getType and getItemId are available without a cast.
                String type = TrainPlanDetailActivity.this.adapter.getData().get(position).getType();
                // A null type or any code other than "00", "01" and "02" leaves the tap with no
                // effect.
                if (type != null){
                    switch (type){
                        case "00":
                                Intent intent=new Intent(TrainPlanDetailActivity.this, CurriculumDetails.class);
                                intent.putExtra("id",TrainPlanDetailActivity.this.adapter.getData().get(position).getItemId());
                                startActivity(intent);

                            break;
                        case "01":
                            Intent intent1=new Intent(TrainPlanDetailActivity.this, ExamInfoActivity.class);
                            intent1.putExtra("examId",TrainPlanDetailActivity.this.adapter.getData().get(position).getItemId());
                            startActivity(intent1);
                            break;
                        case "02":

                            // The questionnaire screen receives the same item id under both "id"
                            // and "paperId".
                            Intent intent2=new Intent(TrainPlanDetailActivity.this, QuestionnaireActivity.class);
                            intent2.putExtra("id",TrainPlanDetailActivity.this.adapter.getData().get(position).getItemId());
                            intent2.putExtra("paperId",TrainPlanDetailActivity.this.adapter.getData().get(position).getItemId());
                            startActivity(intent2);
                            break;
                    }
                }
            }
        });
    }

    @Override
    public TrainPlanPresenter createPresenter() {
        return new TrainPlanPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.train_detail;
    }

    @Override
    public void logic() {

    }

    @Override
    public void setListener() {

    }
}
