/*
 * Shows a single ad image chosen by the "data" string argument; no presenter is used.
 */
package com.quavenor.michelia.view.fragment.main.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.view.fragment.currency.BaseFragment;

/**
 * 首页广告
 */
public class HomeAdFragment extends BaseFragment {

    private View view;
    private ImageView ivIcon;
    /**
     * Image selector read from the "data" argument; stays null when no arguments are given.
     */
    private String stTilte;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.home_ad_item, container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }


    private void initView() {
        ivIcon = view.findViewById(R.id.ivIcon);
        if (getArguments() != null){
            stTilte = getArguments().getString("data");
        }
        // Null is mapped to an empty string because switching on a null String throws a
        // NullPointerException.
        switch (stTilte == null ? "" : stTilte){
            case "1":
                ivIcon.setImageResource(R.mipmap.icon_temp_curriculum1);
                break;
            case "2":
                ivIcon.setImageResource(R.mipmap.icon_temp_curriculum2);
                break;
            case "3":
                ivIcon.setImageResource(R.mipmap.icon_temp_curriculum3);
                break;
            // Any other value, including a missing argument, falls back to the same image as "3".
            default:
                ivIcon.setImageResource(R.mipmap.icon_temp_curriculum3);
                break;
        }


    }

    @Override
    public BasePresenter createPresenter() {
        // The fragment needs no presenter, so it returns null.
        return null;
    }
}
