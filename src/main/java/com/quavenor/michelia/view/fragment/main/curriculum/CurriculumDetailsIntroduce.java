/*
 * Shows a course's name and its HTML introduction, rendered with RichText, from the CourseInfoBean
 * in the arguments; no presenter or loading is involved.
 */
package com.quavenor.michelia.view.fragment.main.curriculum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.entity.courses.CourseInfoBean;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.view.fragment.currency.BaseFragment;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

/**
 * 课程介绍
 */

public class CurriculumDetailsIntroduce extends BaseFragment {


    private View view;
    private CourseInfoBean data;
    private TextView tvTitle;
    private TextView tvHtmlText;
    private TextView tvText;
    private XRefreshView refreshView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.curriculum_introduce, container, false);
        // The RichText cache directory is set here, before setViewData renders anything.
        RichText.initCacheDir(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }


    private void initView(){
        if(getArguments() != null){
            data = getArguments().getParcelable("data");
        }
        refreshView= (XRefreshView) view.findViewById(R.id.refreshView);
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvText = (TextView) view.findViewById(R.id.tvText);
        tvHtmlText = (TextView) view.findViewById(R.id.tvHtmlText);
        setViewData(data);
    }

    /**
     * Returns early when there is no course, leaving the title and the introduction text empty.
     */
    private void setViewData(CourseInfoBean data){
        this.data = data;
        if(this.data == null){
            return;
        }
        L.d(this.data.toString());
        tvTitle.setText(data.getName());
        // Appending "" turns a null introduction into the text "null" instead of passing null.
        RichText.from(data.getIntroduction() + "")
                .autoPlay(true)
                .scaleType(ImageHolder.ScaleType.center)
                .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .into(tvHtmlText);
    }

}
