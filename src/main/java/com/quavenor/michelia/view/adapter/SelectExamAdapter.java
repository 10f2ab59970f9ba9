/*
 * Shows one question's options as rows labelled A, B, C and onward, and tracks the chosen ones by
 * position in a LinkedHashSet. A row click goes first to itemClick, which changes the set by
 * single-choice or multiple-choice rules and redraws the rows it affects, then to the optional
 * OnSelectExamItemClickListener. onBindViewHolder paints chosen rows in common_red with the chosen
 * icon, and the others in the title colour.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenor.michelia.R;
import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.entity.exam.AnswerInfoListBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class SelectExamAdapter extends RecyclerView.Adapter {


    private Context context;
    private LayoutInflater layoutInflater;
    private OnSelectExamItemClickListener onSelectExamItemClickListener;
    private List<AnswerInfoListBean> data = new ArrayList<>();
    /**
     * Holds positions, not option beans, so after new data the same positions stay chosen unless
     * the set is replaced too.
     */
    private LinkedHashSet<Integer> isSelected = new LinkedHashSet<>();

    private boolean isSingle = true;
    /**
     * Read only in multiple mode; single mode always keeps a single choice.
     */
    private int MaxSelectNumb = 1;

    public boolean isSingle() {
        return isSingle;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public int getMaxSelectNumb() {
        return MaxSelectNumb;
    }

    public void setMaxSelectNumb(int maxSelectNumb) {
        MaxSelectNumb = maxSelectNumb;
    }

    /**
     * Returns the live set, so a caller sees the current choice and can change it.
     */
    public Set<Integer> getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(LinkedHashSet<Integer> isSelected) {
        this.isSelected = isSelected;
    }

    public List<AnswerInfoListBean> getData() {
        return data;
    }

    /**
     * Does not redraw; the caller must notify after swapping the data.
     */
    public void setData(List<AnswerInfoListBean> data) {
        this.data = data;
    }

    public OnSelectExamItemClickListener getOnSelectExamItemClickListener() {
        return onSelectExamItemClickListener;
    }

    public void setOnSelectExamItemClickListener(OnSelectExamItemClickListener onSelectExamItemClickListener) {
        this.onSelectExamItemClickListener = onSelectExamItemClickListener;
    }


    private int SelectColor, UnselectColor;

    public SelectExamAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Both colours are resolved once here rather than on every bind.
        SelectColor = ContextCompat.getColor(context, R.color.common_red);
        UnselectColor = ContextCompat.getColor(context, R.color.title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.select_exam_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Stored so that the click listener, made once per holder, reports the row the holder
        // shows now.
        viewHolder.position = position;
        // Options are labelled by letter from A, so the tenth option shows J.
        viewHolder.tvChoose.setText(String.valueOf((char) ('A' + position)));
        if (isExistence(position)) {
            viewHolder.ivIcon.setImageResource(R.mipmap.kaoshi_ys);
            viewHolder.tvText.setTextColor(SelectColor);
            viewHolder.tvChoose.setTextColor(SelectColor);
        } else {
            viewHolder.ivIcon.setImageResource(R.mipmap.kaoshi_bj_answer_a);
            viewHolder.tvText.setTextColor(UnselectColor);
            viewHolder.tvChoose.setTextColor(UnselectColor);
        }
        viewHolder.tvText.setText("" + data.get(position).getDescription());
    }

    private boolean isExistence(int position) {
        return this.isSelected.contains(position);
    }

    /**
     * Toggles one position without redrawing; the caller notifies afterwards.
     */
    public void SetSelect(int position) {
        if (isExistence(position)) {
            this.isSelected.remove(position);
        } else {
            this.isSelected.add(position);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        public int position;
        private ImageView ivIcon;
        private TextView tvText, tvChoose;

        public ViewHolder(View itemView) {
            super(itemView);

            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            tvText = (TextView) itemView.findViewById(R.id.tvText);
            tvChoose = (TextView) itemView.findViewById(R.id.tv_choose);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClick(position);
                    if (onSelectExamItemClickListener != null) {
                        onSelectExamItemClickListener.onSelectExamItemClick(position);
                    }
                }
            });

        }
    }


    private void itemClick(int position) {
        if (isSingle) {
            // The old rows are notified before clear, but they redraw later, once they are out of
            // the set, so they repaint as unchosen. Clicking the chosen option again clears it and
            // adds it back, so it stays chosen.
            for (Integer index : this.isSelected) {
                notifyItemChanged(index);
            }
            this.isSelected.clear();
            SetSelect(position);
            notifyItemChanged(position);

        } else {
            if (!isExistence(position)) {
                // Example with MaxSelectNumb 2 and {0, 2} chosen: clicking 3 only shows a toast
                // with the cap, while clicking 2 removes it.
                if (this.isSelected.size() < MaxSelectNumb) {
                    SetSelect(position);
                } else {
                    Toast.makeText(MainApplication.getContext(), "最多选择" + MaxSelectNumb + "条", Toast.LENGTH_LONG).show();
                }
            } else {
                SetSelect(position);
            }

            notifyItemChanged(position);
        }

    }


    public interface OnSelectExamItemClickListener {
        void onSelectExamItemClick(int position);
    }


}
