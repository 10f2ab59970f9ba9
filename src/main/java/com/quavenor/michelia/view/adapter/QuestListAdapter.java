/*
 * Shows an exam as a scrolling list: one row per question, laid out by its question type, plus a
 * final row that holds the submit button. getItemViewType turns each question's type string into a
 * number, onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. Option
 * questions hand their option beans to a nested grid adapter. Fill-in and short-answer rows store
 * typed text in the list shared through AppQuestData, keyed by question id. The submit row reports
 * its click through the ListItemClickHelp given to the constructor, and notifyDataChange swaps in
 * a new question list and redraws every row.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppQuestData;
import com.quavenor.michelia.entity.QuestAnswerBean;
import com.quavenor.michelia.entity.exam.ExamQuestBean;
import com.quavenor.michelia.tool.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QuestListAdapter extends RecyclerView.Adapter {


    private ListItemClickHelp callBack;
    private Context context;
    private List<ExamQuestBean> data = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private OnItemClickListener onItemClickListener;
    /**
     * Overwritten by every bind, so it holds the question of whichever row was bound last; the
     * text watchers fetch their own question again instead of reading this field.
     */
    private ExamQuestBean.QuestionInfoListBean questListBeen = new ExamQuestBean.QuestionInfoListBean();
    /**
     * Also overwritten on each bind, with the option list of the row just bound.
     */
    private List<ExamQuestBean.AnswerInfoListBean> answerInfoListBeanList = new ArrayList<>();

    /**
     * The question list is kept by reference; getItemCount treats a null list as empty, so only
     * the submit row would show.
     */
    public QuestListAdapter(Context context, ListItemClickHelp callBack, List<ExamQuestBean> data) {
        this.context = context;
        this.callBack = callBack;
        this.data = data;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaces the list and redraws all rows, footer included; the answers already stored in
     * AppQuestData are left as they are.
     */
    public void notifyDataChange(List<ExamQuestBean> data) {

        this.data = data;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The numbers come from getItemViewType; 5, and any number not listed, falls to the submit
        // layout.
        if (viewType == 0) {
            View view = layoutInflater.inflate(R.layout.quest_adapter_item1, parent, false);
            return new ViewHolder1(view);
        }
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.quest_adapter_item2, parent, false);
            return new ViewHolder2(view);
        }
        if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.quest_adapter_item3, parent, false);
            return new ViewHolder3(view);
        }
        if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.quest_adapter_item4, parent, false);
            return new ViewHolder4(view);
        }
        if (viewType == 4) {
            View view = layoutInflater.inflate(R.layout.quest_adapter_item5, parent, false);
            return new ViewHolder5(view);
        } else {
            View view = layoutInflater.inflate(R.layout.quest_adapter_item6, parent, false);
            return new ViewHolder6(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {


        // The footer's position equals data.size(), so this guard keeps the log from reading past
        // the end of the list.
        if (position<data.size()){
            Log.i("question--",""+ JSONObject.toJSON(data.get(position)).toString());
        }

        // Text answers are kept in this shared list, one per question.
        List questList =  AppQuestData.getInstance().getQuestAnswerList();


        // Multi-selection row (type 0): the grid adapter gets the option count and list, then is
        // redrawn, because a recycled holder may still show another question's options.
        if (holder instanceof ViewHolder1) {
            ViewHolder1 view1 = (ViewHolder1) holder;
            questListBeen = data.get(position).getQuestionInfoList();
            view1.tvTitle.setText(data.get(position).getTitle());
            Log.i("question==", "" + JSONObject.toJSON(data.get(position)).toString());
            view1.tvNumber.setText(""+(position+1));
            // The option adapter gets the question's own option beans, so their checked state
            // lasts when the row is bound again.
            answerInfoListBeanList = data.get(position).getAnswerInfoList();
            view1.answerGridItemAdapter.setNmPostion(answerInfoListBeanList.size());
            view1.answerGridItemAdapter.setData(answerInfoListBeanList);
            view1.answerGridItemAdapter.notifyDataSetChanged();


            /**
             * 填空题
             */
        } else if (holder instanceof ViewHolder2) {
            // Fill-in row (type 1).
            ViewHolder2 view2 = (ViewHolder2) holder;
            view2.tvNumber.setText(""+(position+1));

            questListBeen = data.get(position).getQuestionInfoList();
            Log.i("question==", "" + JSONObject.toJSON(data.get(position)).toString());
            view2.tvTitle.setText(data.get(position).getTitle());

            // A rebound row drops the watcher of its earlier question and shows this question's
            // stored answer, so typing stores only this row's question.
            view2.etWrite.removeTextChangedListener(view2.watcher);
            // The watcher was removed first, so this setText cannot store or clear an answer; on a
            // recycled field, the "" from typedAnswer wipes the earlier question's text.
            view2.etWrite.setText(typedAnswer(questList, questListBeen.getQuestionId()));
            // The watcher is kept in the holder so that the next bind can remove it; the captured
            // position stays current because each bind replaces the watcher.
            view2.etWrite.addTextChangedListener(view2.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The stored answer follows the field: any text replaces the question's earlier
                    // answer, and a cleared field leaves none.
                    questListBeen = data.get(position).getQuestionInfoList();
                    // Iterator.remove lets entries leave the list during the walk, and every entry
                    // for this question goes, so at most one remains. Example: with "a" stored,
                    // typing b removes the "a" entry and adds one that holds "ab".
                    for (Iterator it = questList.iterator(); it.hasNext(); ) {
                        if (((QuestAnswerBean) it.next()).getQuestionId().equals(questListBeen.getQuestionId())) it.remove();
                    }
                    if (s.length()>0){
                        QuestAnswerBean answerBean = new QuestAnswerBean();
                        answerBean.setId(questListBeen.getId());
                        answerBean.setQuestionId(questListBeen.getQuestionId());
                        answerBean.setAnswer(s.toString());
                        answerBean.setPosition(position);

                        questList.add(answerBean);

                        for (Object a : questList) {
                            Log.e("position",((QuestAnswerBean)a).getQuestionId());
                        }
                    }
                }
            });

            /**
             * 判断题
             */
        } else if (holder instanceof ViewHolder3) {
            // Judgement row (type 2); like the selection row, it hands its option list and its own
            // position to QuestAnswerSelectAdapter.
            ViewHolder3 view3 = (ViewHolder3) holder;
            view3.tvNumber.setText(""+(position+1));
            questListBeen = data.get(position).getQuestionInfoList();
            Log.i("question==", "" + JSONObject.toJSON(data.get(position)).toString());


            answerInfoListBeanList = data.get(position).getAnswerInfoList();

            view3.tvTitle.setText(data.get(position).getTitle());
            view3.selectAdapter.setNmPostion(answerInfoListBeanList.size());
            view3.selectAdapter.notifyDataChange(answerInfoListBeanList,position);
            view3.tvTitle.setText(questListBeen.getDescription());
            /**
             * 选择题
             */
        } else if (holder instanceof ViewHolder4) {
            // Selection row (type 3), filled the same way as the judgement row.
            ViewHolder4 view4 = (ViewHolder4) holder;
            view4.tvNumber.setText(""+(position+1));
            questListBeen = data.get(position).getQuestionInfoList();
            Log.i("question==", "" + JSONObject.toJSON(data.get(position)).toString());
            answerInfoListBeanList = data.get(position).getAnswerInfoList();


            view4.selectAdapter.setNmPostion(answerInfoListBeanList.size());
            view4.selectAdapter.notifyDataChange(answerInfoListBeanList,position);
            view4.tvTitle.setText(data.get(position).getTitle());

            /**
             * 简答题
             */
        } else if (holder instanceof ViewHolder5) {
            // Short-answer row (type 4).
            ViewHolder5 view5 = (ViewHolder5) holder;
            view5.tvNumber.setText(""+(position+1));
            questListBeen = data.get(position).getQuestionInfoList();
            Log.i("question==", "" + JSONObject.toJSON(data.get(position)).toString());
            answerInfoListBeanList = JSON.parseArray(String.valueOf(
                    JSONArray.toJSON(data.get(position).getAnswerInfoList())), ExamQuestBean.AnswerInfoListBean.class);
            view5.tvTitle.setText(data.get(position).getTitle());

            // A rebound row drops the watcher of its earlier question and shows this question's
            // stored answer, so typing stores only this row's question.
            view5.etWrite.removeTextChangedListener(view5.watcher);
            // Same order as in the fill-in row: old watcher out, stored text in, new watcher on.
            view5.etWrite.setText(typedAnswer(questList, questListBeen.getQuestionId()));
            view5.etWrite.addTextChangedListener(view5.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The stored answer follows the field, as in the fill-in watcher above.
                    questListBeen = data.get(position).getQuestionInfoList();
                    for (Iterator it = questList.iterator(); it.hasNext(); ) {
                        if (((QuestAnswerBean) it.next()).getQuestionId().equals(questListBeen.getQuestionId())) it.remove();
                    }
                    if (s.length()>0){
                        QuestAnswerBean answerBean = new QuestAnswerBean();

                        answerBean.setId(questListBeen.getId());
                        answerBean.setQuestionId(questListBeen.getQuestionId());
                        answerBean.setAnswer(s.toString());
                        answerBean.setPosition(position);

                        // Here the log runs before the new entry is added, so it lists only the
                        // answers already stored.
                        for (Object a : questList) {
                            Log.e("position",((QuestAnswerBean)a).getQuestionId());
                        }
                        questList.add(answerBean);
                    }
                }
            });
            /**
             * 提交试卷
             */
        } else {
            // Submit row, reached at position data.size() or by any question whose type string
            // getItemViewType does not know.
            ViewHolder6 view6 = (ViewHolder6) holder;
            final int clickId = view6.btnGo.getId();
            Log.i("data---",""+data.toString());

            view6.btnGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("选择的数字为==", "" + "-----");
                    // position is the footer's position, which is data.size(), and clickId is the
                    // button's view id.
                    callBack.onClick(position, clickId);
                }
            });
            // With no questions the submit area is hidden, leaving an empty footer row.
            if (data.size() < 1) {
                view6.rl_submit.setVisibility(View.GONE);
            } else {
                view6.rl_submit.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * The stored text answer of this question, or "" when it has none.
     */
    private String typedAnswer(List<QuestAnswerBean> list, String questionId) {
        // The first entry with a matching id wins; the watchers here leave at most one entry per
        // question.
        for (QuestAnswerBean a : list) {
            if (a.getQuestionId().equals(questionId)) return a.getAnswer();
        }
        return "";
    }

    private boolean checkIdExist(List<QuestAnswerBean> list,String id){
        if (list.size()>0){
            if (list.get(0).getQuestionId().equals(id)){
                return true;
            }
            return false;
        }
        return false;
    }


    @Override
    public int getItemCount() {
        // One row more than there are questions, for the submit footer: 3 questions give 4 rows,
        // with the footer at position 3.
        return data != null ? data.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Positions at or past data.size() keep this empty string, so they fall to type 5, the
        // submit layout.
        String questionType = "";

        if (position < data.size()) {

            questionType = data.get(position).getQuestionType();
        }

        // The mapping is multiSelection 0, write 1, judgement 2, selection 3, short 4, and
        // anything else 5; these numbers must match the branches in onCreateViewHolder.
        if (questionType.equals("multiSelection")) {
            return 0;
        }

        if (questionType.equals("write")) {
            return 1;
        }
        if (questionType.equals("judgement")) {
            return 2;
        }
        if (questionType.equals("selection")) {
            return 3;
        }
        if (questionType.equals("short")) {
            return 4;
        } else {
            return 5;
        }
    }


    /**
     * Made once per recycled row: the nested two-column grid and its adapter stay with the holder,
     * and each bind only swaps in new option data.
     */
    class ViewHolder1 extends RecyclerView.ViewHolder {


        private RecyclerView recyclerView;
        private FullyGridLayoutManager fullyGridLayoutManager;
        public QuestAnswerGridItemAdapter answerGridItemAdapter;
        private TextView tvTitle, tvNumber;

        public ViewHolder1(View itemView) {
            super(itemView);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            fullyGridLayoutManager = new FullyGridLayoutManager(context, 2);
            recyclerView.setLayoutManager(fullyGridLayoutManager);
            answerGridItemAdapter = new QuestAnswerGridItemAdapter(context);
            recyclerView.setAdapter(answerGridItemAdapter);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);

        }
    }


    /**
     * Fill-in holder; watcher keeps the listener added by the last bind, so that the next bind can
     * remove it before adding its own.
     */
    class ViewHolder2 extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvNumber;
        private EditText etWrite;
        private TextWatcher watcher;

        public ViewHolder2(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            etWrite = (EditText) itemView.findViewById(R.id.et_write);

        }
    }

    /**
     * Judgement holder with its own two-column option grid and QuestAnswerSelectAdapter, built as
     * in ViewHolder4.
     */
    class ViewHolder3 extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvNumber;
        private RecyclerView recyclerView;
        private FullyGridLayoutManager fullyGridLayoutManager;
        private QuestAnswerSelectAdapter selectAdapter;

        public ViewHolder3(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            fullyGridLayoutManager = new FullyGridLayoutManager(context, 2);
            recyclerView.setLayoutManager(fullyGridLayoutManager);
            selectAdapter = new QuestAnswerSelectAdapter(context);
            recyclerView.setAdapter(selectAdapter);
        }
    }


    class ViewHolder4 extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvNumber;
        private RecyclerView recyclerView;
        private FullyGridLayoutManager fullyGridLayoutManager;
        private QuestAnswerSelectAdapter selectAdapter;

        public ViewHolder4(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            fullyGridLayoutManager = new FullyGridLayoutManager(context, 2);
            recyclerView.setLayoutManager(fullyGridLayoutManager);
            selectAdapter = new QuestAnswerSelectAdapter(context);
            recyclerView.setAdapter(selectAdapter);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
        }
    }

    /**
     * Short-answer holder, reading the et_short field; its watcher works as in ViewHolder2.
     */
    class ViewHolder5 extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvNumber;
        private EditText etWrite;
        private TextWatcher watcher;


        public ViewHolder5(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvNumber = (TextView) itemView.findViewById(R.id.tvNumber);
            etWrite = (EditText) itemView.findViewById(R.id.et_short);

        }
    }


    /**
     * Footer holder: btnGo gets its click handler in onBindViewHolder, and rl_submit is shown only
     * when there are questions.
     */
    class ViewHolder6 extends RecyclerView.ViewHolder {

        private TextView btnGo;
        private RelativeLayout rl_submit;

        public ViewHolder6(View itemView) {
            super(itemView);

            btnGo = (TextView) itemView.findViewById(R.id.btnGo);
            rl_submit = (RelativeLayout) itemView.findViewById(R.id.rl_submit);

        }
    }

    public interface OnItemClickListener {
        void onQrderItemClick(int position);
    }
}
