package com.quavenor.michelia.view.fragment.main.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.entity.DomainBean;
import com.quavenor.michelia.entity.MessageBean;
import com.quavenor.michelia.entity.RxEventBean;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.NoScrollViewPager;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.utils.SPUtils;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.activity.currency.OnMainActivityOperationListener;
import com.quavenor.michelia.view.activity.my.MyMessage;
import com.quavenor.michelia.view.adapter.PopListAdapter;
import com.quavenor.michelia.view.fragment.currency.BaseFragment;
import com.quavenor.michelia.view.fragment.main.task.TaskExaminationList;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainHome extends BaseFragment implements ViewPager.OnPageChangeListener,View.OnClickListener {

    private View view;
    private RelativeLayout indicatorView,btnMessage;
    private int previousPosition = 0,screenWidth,offTextColor,onTextColor;
    private NoScrollViewPager mViewPage;
    private FragmentPagerAdapter mAdapter;
    private ImageView btnSearch;
    private TextView btnType;
    private TextView[] btnTvs = new TextView[3];
    private View statusBarLayout;
    private OnMainActivityOperationListener onMainActivityOperationListener;
    public OnMainActivityOperationListener getOnMainActivityOperationListener() {
        return onMainActivityOperationListener;
    }

    public void setOnMainActivityOperationListener(OnMainActivityOperationListener onMainActivityOperationListener) {
        this.onMainActivityOperationListener = onMainActivityOperationListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_item_home, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
    }

    private void setListener() {
        mViewPage.addOnPageChangeListener(this);
        btnType.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        for (TextView tv : btnTvs){
            tv.setOnClickListener(this);
        }
    }

    private void initView() {
        screenWidth = MainActivity.screenWidth;
        btnMessage = view.findViewById(R.id.btnMessage);
        btnSearch = view.findViewById(R.id.btnSearch);
        btnType = view.findViewById(R.id.btnType);
        tvNewNumber = view.findViewById(R.id.tvNewApprNumber);

        statusBarLayout = view.findViewById(R.id.statusBarLayout);
        ViewGroup.LayoutParams layoutParams = statusBarLayout.getLayoutParams();
        layoutParams.height = MainActivity.statusBarHeight;
        statusBarLayout.setLayoutParams(layoutParams);

        // 字体颜色相关
        onTextColor = ContextCompat.getColor(mApp, R.color.common_red);
        offTextColor = ContextCompat.getColor(mApp, R.color.black_text);

        // 指示器相关
        indicatorView = view.findViewById(R.id.indicatorView);
        btnTvs[0] = view.findViewById(R.id.btnTv1);
        btnTvs[1] = view.findViewById(R.id.btnTv3);
        btnTvs[2] = view.findViewById(R.id.btnTv4);
        mViewPage = view.findViewById(R.id.mViewPage);
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                switch (position) {
                    case 0://首页
                        fragment = new HomeLearningCenter();
                        break;
                    case 1://优秀讲师
                        fragment = new EliteLecturerList();
                        break;
                    case 2:
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "1");
                        TaskExaminationList frag = new TaskExaminationList();
                        frag.setArguments(bundle);
                        fragment = frag;
                        break;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return btnTvs.length;
            }
        };
        mViewPage.setAdapter(mAdapter);
        mViewPage.setOffscreenPageLimit(mAdapter.getCount());


        btnType.setText((String) SPUtils.get(getActivity(), "domainName", "白玉兰在线"));

        initQQPop();
        getDomainList();

    }

    @Override
    public void onResume() {
        super.onResume();
        getUserMsg();
    }



    private PopupWindow mPop;
    LinearLayout ll_pop;
    RecyclerView pop_list;
    PopListAdapter popListAdapter;
    private TextView tvNewNumber;

    private void getDomainList() {
        Map<String, Object> parms = new HashMap<>();
        parms.put("userId", AppCurrentUser.getInstance().getUserInfo().getId());
        RequestBody requestBody
                = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(parms));
        String token = AppCurrentUser.getInstance().getToken();
        RetroFactory.getInstance().getDomain(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity<List<DomainBean>>>() {
                    @Override
                    public void accept(BaseEntity<List<DomainBean>> listBaseEntity) throws Exception {
                        popListAdapter.setNewData(listBaseEntity.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    private void getUserMsg(){
        Map<String, Object> parms = new HashMap<>();
        parms.put("userId", AppCurrentUser.getInstance().getUserInfo().getId());
        parms.put("readFlag","0");
        RequestBody requestBody
                = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                new Gson().toJson(parms));
        String token = AppCurrentUser.getInstance().getToken();
        RetroFactory.getInstance().getStationUserMessageList(token, requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseEntity<List<MessageBean>>>() {
                    @Override
                    public void accept(
                            @NonNull BaseEntity<List<MessageBean>> baseEntity)
                            throws Exception {
                        if (baseEntity != null) {
                            if (baseEntity.getCntData() == 0) {
                                tvNewNumber.setVisibility(View.GONE);
                            } else {
                                tvNewNumber.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    private void initQQPop() {
        //初始化Pop布局
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_right_pop, null);
        //初始化Pop
        mPop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置Pop的动画出入
        mPop.setAnimationStyle(R.style.RightPopAnim);
        //Pop获取焦点
        mPop.setFocusable(true);
        //触摸外部消失
        mPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //点击外部消失
        mPop.setOutsideTouchable(true);

        ll_pop = (LinearLayout) view.findViewById(R.id.ll_pop);
        // 适配器
        pop_list = (RecyclerView) view.findViewById(R.id.pop_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pop_list.setLayoutManager(linearLayoutManager);
        popListAdapter = new PopListAdapter(R.layout.pop_text);
        pop_list.setAdapter(popListAdapter);
        popListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int po) {
                mPop.dismiss();
                String code = popListAdapter.getData().get(po).getCode();
                String name = popListAdapter.getData().get(po).getName();
                btnType.setText(name);
                SPUtils.put(mApp, "doMain", code);
                SPUtils.put(mApp, "domainName", name);

                if (!oldDomain.equals(code)) {
                    // 此处抛出事件 通知 首页页面刷新
                    MainApplication.getInstance().setIsChangeDomain(true);
                    RxEventBean rxEventBean = new RxEventBean();
                    rxEventBean.setCode(2);
                    RxBus.getInstance().post(rxEventBean);
                }

            }
        });
    }

    String oldDomain;

    private void setChooseType() {
        oldDomain = (String) SPUtils.get(mApp, "doMain", "inesa");
        popListAdapter.setDefSelect(oldDomain);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnTv1:
                mViewPage.setCurrentItem(0);
                break;
            case R.id.btnTv3:
                mViewPage.setCurrentItem(1);
                break;
            case R.id.btnTv4:
                mViewPage.setCurrentItem(2);
                break;
            case R.id.btnType:
                mPop.showAsDropDown(btnType, 0, 0);
                setChooseType();
                break;
            case R.id.btnMessage:
                Intent intent = new Intent(getActivity(), MyMessage.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        TranslateAnimation ta;
        ta = new TranslateAnimation(
                previousPosition * screenWidth / 3,
                screenWidth * position / 3,
                0f, 0f);
        ta.setDuration(200);
        ta.setFillAfter(true);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        indicatorView.startAnimation(ta);
        previousPosition = position;

        for (int m = 0; m < btnTvs.length; m++){
            if (m == position){
                btnTvs[m].setTextColor(onTextColor);
            } else {
                btnTvs[m].setTextColor(offTextColor);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }
}
