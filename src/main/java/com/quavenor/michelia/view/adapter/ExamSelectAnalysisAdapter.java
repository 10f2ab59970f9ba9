/*
 * Shows the answer options of one exam question as a lettered list and highlights the ones found
 * in an answer string. The caller supplies options and that string together through setData, and
 * the string must be non-null before any row binds. Colours are resolved once in the constructor,
 * and each bind picks one of them per row. A row tap reports the row's position to the registered
 * listener.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.exam.AnswerInfoListBean;

import java.util.ArrayList;
import java.util.List;

public class ExamSelectAnalysisAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Starts as an empty list so the count is zero before setData; setData can still replace it
     * with null, which getItemCount treats as empty.
     */
    private List<AnswerInfoListBean> data = new ArrayList<>();
    private int SelectColor, UnselectColor;
    private OnSelectExamItemClickListener onSelectExamItemClickListener;
    private int index = -1;
    private String answerStr;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<AnswerInfoListBean> getData() {
        return data;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh afterwards.
     */
    public void setData(List<AnswerInfoListBean> data, String answerStr) {
        this.data = data;
        this.answerStr = answerStr;
    }

    public OnSelectExamItemClickListener getOnSelectExamItemClickListener() {
        return onSelectExamItemClickListener;
    }

    public void setOnSelectExamItemClickListener(OnSelectExamItemClickListener onSelectExamItemClickListener) {
        this.onSelectExamItemClickListener = onSelectExamItemClickListener;
    }

    public interface OnSelectExamItemClickListener {
        void onSelectExamItemClick(int index);
    }

    /**
     * Both colours are looked up here once rather than on every bind.
     */
    public ExamSelectAnalysisAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        SelectColor = ContextCompat.getColor(context, R.color.LightGreen);
        UnselectColor = ContextCompat.getColor(context, R.color.gray_text);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.select_analysis_adapter_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Options are lettered from A by position, so the tenth option shows J.
        String chose = String.valueOf((char) ('A' + position));
        // The holder keeps the bound position so its click listener can report it later.
        viewHolder.position = position;
        //用于判断选中了哪项
        if (answerStr.contains(position + "")) {
            viewHolder.tvChoose.setText(chose);
            viewHolder.tvText.setTextColor(SelectColor);
            viewHolder.tvChoose.setTextColor(SelectColor);
        } else {
            viewHolder.tvChoose.setText(chose);
            viewHolder.tvText.setTextColor(UnselectColor);
            viewHolder.tvChoose.setTextColor(UnselectColor);
        }

        // Concatenating with "" turns a null description into the text "null" instead of failing.
        viewHolder.tvText.setText(data.get(position).getDescription() + "");
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvText, tvChoose;
        public int position;

        public ViewHolder(View itemView) {
            super(itemView);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            tvChoose = (TextView) itemView.findViewById(R.id.tvChoose);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is set are ignored.
                    if (onSelectExamItemClickListener != null) {
                        onSelectExamItemClickListener.onSelectExamItemClick(position);
                    }
                }
            });
        }
    }

}
