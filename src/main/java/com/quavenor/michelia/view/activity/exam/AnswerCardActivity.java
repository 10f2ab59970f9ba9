/*
 * Shows an answer card as a seven-column grid and returns the tapped question's position to the
 * screen that started it. logic reads the current "index" extra, builds the adapter and grid, and
 * setListener attaches the click handler to that adapter, so it depends on logic having run first.
 * No presenter is used.
 */
package com.quavenor.michelia.view.activity.exam;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.GridSpacingItemDecoration;
import com.quavenor.michelia.utils.PublicUtil;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.adapter.AnswerCardAdapter;

public class AnswerCardActivity extends SwipeBackActivity {

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private AnswerCardAdapter adapter;
    /**
     * The highlighted question. It stays 0 when the intent has no extras.
     */
    private int index;
    @Override
    public void findId() {
        recyclerView=(RecyclerView)findViewById(R.id.recyclerView);

    }

    @Override
    public void setListener() {

        adapter.setOnViewItemClickListener(new AnswerCardAdapter.OnViewItemClickListener() {
            @Override
            public void onCurriculumItemClick(int position) {
                // The launching intent is reused as the result, so its original extras come back
                // too, with "index" replaced by the tapped position.
                Intent intent = AnswerCardActivity.this.getIntent();
                intent.putExtra("index",position);
                AnswerCardActivity.this.setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayout() {
        return R.layout.activity_answer_card;
    }

    @Override
    public void logic() {
        if (getIntent().getExtras() != null){
            index = getIntent().getExtras().getInt("index");
        }
        initTitleBar(" ","答题卡","",this);
        gridLayoutManager=new GridLayoutManager(this,7);
        adapter=new AnswerCardAdapter(this);
        adapter.setCurrentIndex(index);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Spacing is 10 converted by PublicUtil.dip2px, with the same column count of seven as the
        // layout manager.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(7, PublicUtil.dip2px(this,10),false));

        recyclerView.setAdapter(adapter);

    }
}
