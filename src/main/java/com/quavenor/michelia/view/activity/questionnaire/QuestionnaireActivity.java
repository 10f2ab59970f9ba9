/*
 * Loads a questionnaire's questions into a list and submits the answers the user gave. setListener
 * reads the id and paperId extras and passes the id to the presenter. The presenter answers
 * through initExamId, which stores the exam id and requests the questions, and setExamQuestList
 * hands them to the adapter. Answers gather in the shared AppQuestData list, which logic empties
 * on entry. A btnGo tap on an item of view type 5 sorts that list, joins it into one string and
 * submits it with the paper, exam and user ids; a successful reply in actionSubmitQuest empties
 * the list again and closes the screen.
 */
package com.quavenor.michelia.view.activity.questionnaire;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.application.AppQuestData;
import com.quavenor.michelia.contract.ExamContract;
import com.quavenor.michelia.entity.QuestAnswerBean;
import com.quavenor.michelia.entity.exam.AnswerBean;
import com.quavenor.michelia.entity.exam.ExamBean;
import com.quavenor.michelia.entity.exam.ExamQuestBean;
import com.quavenor.michelia.entity.exam.ExamResultDetailsBean;
import com.quavenor.michelia.entity.exam.ExamResultItemBean;
import com.quavenor.michelia.entity.exam.SubjectBean;
import com.quavenor.michelia.entity.exam.SubjectInfoBean;
import com.quavenor.michelia.presenter.ExamPresenter;
import com.quavenor.michelia.utils.ToastUtil;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.adapter.ListItemClickHelp;
import com.quavenor.michelia.view.adapter.QuestListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

//问卷调查提交答案
public class QuestionnaireActivity extends SwipeBackActivity<ExamContract.IExamView, ExamPresenter<ExamContract.IExamView>>
        implements ExamContract.IExamView,  QuestListAdapter.OnItemClickListener, ListItemClickHelp {

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private QuestListAdapter adapter;
    private XRefreshView refreshView;

    /**
     * Empty until initExamId succeeds, so a submit before that point sends an empty exam id.
     */
    private String examId = "";
    private String paperId = "";//问卷ID
    private List<ExamQuestBean> questList;


    @Override
    public void findId() {

    }

    @Override
    public void setListener() {

        //获取跳转值
        Bundle b = getIntent().getExtras();

        // Handed to the presenter, whose initExamId reply carries the exam id stored in examId.
        String id = b.getString("id");
        paperId = b.getString("paperId");
        Log.i("id---", id + "");
        mPresenter.initExamId(id, null);

    }

    @Override
    public void logic() {
        initTitleBar(" ", "问卷调查主题名称", "", this);

        refreshView = (XRefreshView)findViewById(R.id.refreshView);
        // Both pull gestures are switched off, so the refresh view only hosts the list.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(false);

        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        linearLayoutManager=new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        questList=new ArrayList<>();
        // Empties the shared answer list so that answers left from an earlier questionnaire are
        // not submitted with this one.
        AppQuestData.getInstance().getQuestAnswerList().clear();

        // The activity also implements ListItemClickHelp, whose onClick(position, type) below
        // handles the submit tap.
        adapter=new QuestListAdapter(this,this,questList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);

    }

    @Override
    public void onClick(int position , int type) {
        Log.i("选择的数字为-" , "-----");
        switch(type){
            case R.id.btnGo:
                // Only a btnGo tap on an item of view type 5 submits; any other tap does nothing.
                if(adapter.getItemViewType(position)==5){
                    List<QuestAnswerBean> questAnswerList = AppQuestData.getInstance().getQuestAnswerList();
                    //调提交答案
                    AnswerBean ans=new AnswerBean();
                    // linkStr sorts the shared list in place before joining it, so the list order
                    // changes here too.
                    ans.setAnswer(linkStr(questAnswerList));
                    ans.setPaperId(paperId);
                    ans.setExamId(examId);
                    ans.setUserId(AppCurrentUser.getInstance().getUserInfo().getId());
                    JSONArray array = (JSONArray) JSONArray.toJSON(questAnswerList);
                    Log.i("选择的数字为array", linkStr(questAnswerList));
                    // The result arrives in actionSubmitQuest.
                    mPresenter.actionSubmitQuest(ans, false, null);
                }
                break;
            default:
                break;
        }
    }

    private String linkStr(List<QuestAnswerBean> qqList) {
        // Orders answers by ascending getPosition; Collections.sort is stable, so answers with
        // equal positions keep their current order.
        Collections.sort(qqList, new Comparator<QuestAnswerBean>() {
            @Override
            public int compare(QuestAnswerBean lhs, QuestAnswerBean rhs) {
                if (lhs.getPosition() > rhs.getPosition()) {
                    return 1;
                } else if (lhs.getPosition() == rhs.getPosition()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        Log.i("questList集合", JSONArray.toJSON(qqList).toString());
        String str = "";
        for (int i = 0; i < qqList.size(); i++) {
            QuestAnswerBean queBean = qqList.get(i);
            // Each answer becomes id|questionId|answer, so answers (7, 3, A) and (8, 4, B) give
            // 7|3|A,8|4|B. An empty list gives an empty string, and a null field prints as null.
            str += queBean.getId() + "|" +
                    queBean.getQuestionId() + "|" +
                    queBean.getAnswer();
            // A comma goes after every entry except the last, so the string has no trailing
            // separator.
            if (qqList.size() != (i + 1)) {
                str += ",";
            }
        }
        return str;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_quest;
    }

    @Override
    public ExamPresenter<ExamContract.IExamView> createPresenter() {
        return new ExamPresenter<>();
    }

    @Override
    public void setSubjectList(boolean flag, List<SubjectBean> subList, String msg) {

    }

    @Override
    public void setSubjectDetails(boolean flag, SubjectInfoBean subInfo, String msg) {

    }

    @Override
    public void initExamId(boolean flag, String examId, String msg) {
        Log.i("examId---" , examId + "");
        // A failed lookup stores nothing and requests no questions, so there is nothing to submit.
        // examId must be stored here because the submit reads it.
        if (!flag) return;
        this.examId = examId;
        //题目列表
        mPresenter.getExamQuestList(examId, null);
    }

    @Override
    public void setExamList(boolean flag, int type, List<ExamBean> examList, String msg) {

    }

    @Override
    public void setExamQuList(boolean flag, List<ExamBean> examList, String msg) {

    }

    @Override
    public void setExamQuestList(boolean flag, List<ExamQuestBean> quesList, String msg) {
        if (flag) {
            // On failure the shown list stays as it was; a null list replaces the field but is not
            // passed to the adapter.
            this.questList = quesList;
            if (quesList != null) {
                adapter.notifyDataChange(this.questList);
            }
        }
    }

    @Override
    public void actionSubmitExam(boolean flag, boolean count, String msg) {
    }

    @Override
    public void actionSubmitQuest(boolean flag, boolean count, String msg) {
        if (flag) {
            ToastUtil.showShortToast(this, "提交成功");
            // Cleared only on success; after a failed submit the answers remain and are sent again
            // on the next tap.
            AppQuestData.getInstance().getQuestAnswerList().clear();
            finish();
        }
    }

    @Override
    public void setExamResultList(boolean flag, List<ExamResultItemBean> itemList, String msg) {

    }

    @Override
    public void setExamResultDetails(boolean flag, ExamResultDetailsBean details, String msg) {

    }

    @Override
    public void onQrderItemClick(int position) {
    }
}
