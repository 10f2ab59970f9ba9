/*
 * Shows one numbered cell per exam question in a grid and colours each cell from exam state held
 * by the ExamHelper singleton. The constructor reads the list of answered flags once, and that
 * list sets both the item count and each cell's base colour. The collection of marked positions is
 * re-read on every bind. The current index comes from setCurrentIndex. A tapped cell reports its
 * bound position through OnViewItemClickListener.
 */
package com.quavenor.michelia.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.view.activity.exam.ExamHelper;

import java.util.ArrayList;
import java.util.List;

public class AnswerCardAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Indexed 0 blue, 1 red, 2 white, 3 yellow. They are loaded once in the constructor and shared
     * by every bind.
     */
    private Drawable[] drawables = new Drawable[4];
    private int whiteColor;
    private int blackColor;
    /**
     * -1 means no cell is current, because adapter positions start at 0.
     */
    private int currentIndex = -1;
    private List<Boolean> data = new ArrayList<>();
    public interface OnViewItemClickListener {
        void onCurriculumItemClick(int position);
    }
    private OnViewItemClickListener onViewItemClickListener;

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Only stores the index. The red highlight moves only after the caller notifies the adapter
     * and the cells are rebound.
     */
    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public OnViewItemClickListener getOnViewItemClickListener() {
        return onViewItemClickListener;
    }

    public void setOnViewItemClickListener(OnViewItemClickListener onViewItemClickListener) {
        this.onViewItemClickListener = onViewItemClickListener;
    }

    public AnswerCardAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        drawables[0] = ContextCompat.getDrawable(context, R.drawable.cutting_exam_result_blue);
        drawables[1] = ContextCompat.getDrawable(context, R.drawable.cutting_exam_result_red);
        drawables[2] = ContextCompat.getDrawable(context, R.drawable.cutting_exam_result_white);
        drawables[3] = ContextCompat.getDrawable(context, R.drawable.cutting_exam_result_yello);
        whiteColor = ContextCompat.getColor(context, R.color.white);
        blackColor = ContextCompat.getColor(context, R.color.title);
        // One cell per flag in this list. A null list gives getItemCount a count of zero.
        data = ExamHelper.getInstance().getIsAnswerBegin();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.exam_result_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder itemHolder = (ViewHolder) holder;
        // Stored on the holder so the click listener reports the position of the latest bind,
        // because holders are recycled between cells.
        itemHolder.position = position;
        // Labels count from 1: position 0 shows "1".
        itemHolder.tvText.setText((position + 1) + "");
        // answered: blue, unanswered: white; current: red; marked: yellow
        if (data.get(position)) {
            itemHolder.tvText.setBackground(drawables[0]);
            itemHolder.tvText.setTextColor(whiteColor);
        } else {
            itemHolder.tvText.setBackground(drawables[2]);
            itemHolder.tvText.setTextColor(blackColor);
        }
        // Later checks override earlier ones. An answered question that is current shows red, and
        // one that is also marked shows yellow.
        if (currentIndex == position) {
            itemHolder.tvText.setBackground(drawables[1]);
            itemHolder.tvText.setTextColor(whiteColor);
        }
        // Because the marked collection is queried at bind time, new marks appear only once the
        // cell is rebound.
        if (ExamHelper.getInstance().getSign().contains(position)) {
            itemHolder.tvText.setBackground(drawables[3]);
            itemHolder.tvText.setTextColor(whiteColor);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvText;
        private int position;

        public ViewHolder(View view) {
            super(view);
            tvText = (TextView) view.findViewById(R.id.tvText);
            // The listener field is read at click time, so setting it after holders exist still
            // takes effect.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onViewItemClickListener != null) {
                        onViewItemClickListener.onCurriculumItemClick(position);
                    }
                }
            });
        }
    }
}
