/*
 * Runs the personal-center screen: it shows the signed-in user's name, sex icon, avatar and
 * learning-progress counts, and opens the detail screens from its buttons and list rows. Each
 * onResume calls loadData, which asks UserPresenter for the profile and the finish state; the
 * answers come back through setUserMsg and setFinishState. An RxBus event with code 2 reloads only
 * the finish state. Tapping the avatar opens the image picker; the picked file is shown at once,
 * then upload asks for STS credentials, setSTS pushes the file to OSS, and the public URL goes
 * back through mPresenter.uploadPic, with setUrlMsg reporting the result.
 */
package com.quavenor.michelia.view.fragment.main.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.application.MainApplication;
import com.quavenor.michelia.contract.UserContract;
import com.quavenor.michelia.entity.FinishedStateBean;
import com.quavenor.michelia.entity.RxEventBean;
import com.quavenor.michelia.entity.STSBean;
import com.quavenor.michelia.entity.UserMsgBean;
import com.quavenor.michelia.presenter.UserPresenter;
import com.quavenor.michelia.tool.CircleImageView;
import com.quavenor.michelia.tool.FullyLinearLayoutManager;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.GlideImageLoader;
import com.quavenor.michelia.utils.RxBus;
import com.quavenor.michelia.utils.ToastUtil;
import com.quavenor.michelia.view.activity.currency.LoginActivity;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.activity.currency.personal.PersonalCenterActivity;
import com.quavenor.michelia.view.activity.my.LearningRecords;
import com.quavenor.michelia.view.activity.my.MyAboutUs;
import com.quavenor.michelia.view.activity.my.MyCertificate;
import com.quavenor.michelia.view.activity.my.MyCollection;
import com.quavenor.michelia.view.activity.my.MyExam;
import com.quavenor.michelia.view.activity.my.MyMessage;
import com.quavenor.michelia.view.adapter.MainItemMyListAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import okhttp3.ResponseBody;

/**
 * 我的界面
 */

public class MyFragment extends LazyLoadFragment<UserContract.IUserView, UserPresenter<UserContract.IUserView>> implements View.OnClickListener, UserContract.IUserView, UserContract.IUserPicView, UserContract.IFinishState {

    private View view;
    private RecyclerView recycleView;
    private FullyLinearLayoutManager linearLayoutManager;
    private MainItemMyListAdapter adapter;

    private Button bt_exit;

    private TextView tvCompleteNumber, tvFractionNumber, tvCertificateNumber;
    private TextView tvTitle, tvName;
    private RelativeLayout titleBar, userInfoLayout;
    private View statusBarHeight;   //状态栏


    private LinearLayout btnLearningRecords, btnMyCollection, btnMyExamination, btnMyMessage;

    CircleImageView ivUser;
    ImageView ivGex;

    /**
     * Last profile from a successful setUserMsg, passed to PersonalCenterActivity; it stays null
     * until such a call arrives.
     */
    private UserMsgBean userMsgBean;

    /**
     * Last picker result: it is sent back to the picker as the "IMAGES" extra, and setSTS uploads
     * its first entry, so it must be filled before upload runs.
     */
    private List<ImageItem> images = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.main_item_my, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setListener();
        OSSLog.enableLog();
        operateBus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the name, avatar and counts current after returning from
        // screens such as PersonalCenterActivity.
        loadData();
    }

    /**
     * Maps each bus object to RxEventBean and reacts only to code 2 by reloading the finish state;
     * other codes are ignored. The subscription is kept in the inherited disposable field.
     */
    @SuppressLint("CheckResult")
    public void operateBus() {
        disposable = RxBus.getInstance().toObservable().map(new Function<Object, RxEventBean>() {
            @Override
            public RxEventBean apply(Object o) throws Exception {
                return (RxEventBean) o;
            }
        }).subscribe(new Consumer<RxEventBean>() {
            @Override
            public void accept(RxEventBean bean) throws Exception {
                switch (bean.getCode()) {
                    case 2: // 刷新学习完成情况
                        mPresenter.getFinishstate();
                        break;
                }
            }
        });
    }

    @Override
    public UserPresenter<UserContract.IUserView> createPresenter() {
        return new UserPresenter<>();
    }

    @Override
    public void loadData() {
        AppCurrentUser currentUser = AppCurrentUser.getInstance();
        // Both requests carry the current user's id and token, so a signed-in AppCurrentUser is
        // needed here.
        mPresenter.getUserInfo(currentUser.getUserInfo().getId(), currentUser.getToken());
        mPresenter.getFinishstate();
    }

    private void setListener() {
        bt_exit.setOnClickListener(this);
        btnLearningRecords.setOnClickListener(this);
        btnMyCollection.setOnClickListener(this);
        btnMyExamination.setOnClickListener(this);
        btnMyMessage.setOnClickListener(this);

        // Row positions map to screens: 0 opens certificates, 1 opens the personal center with the
        // current userMsgBean, and 2 opens about-us; any other position does nothing.
        adapter.setOnRecycleItemClick(new MainItemMyListAdapter.OnRecycleItemClick() {
            @Override
            public void onMyItemClick(int position) {
                if (position == 1) {
                    Intent intent = new Intent(getActivity(), PersonalCenterActivity.class);
                    intent.putExtra("userMsgBean", userMsgBean);
                    startActivity(intent);
                } else if (position == 2) {
                    startActivity(new Intent(getActivity(), MyAboutUs.class));
                } else if (position == 0) {
                    startActivity(new Intent(getActivity(), MyCertificate.class));
                }
            }
        });
    }

    /**
     * Tells the server to end the session with the current token; both the response and any error
     * are ignored, so local sign-out goes ahead whatever the server answers.
     */
    private void loginOut() {
        RetroFactory.getInstance()
                .loginOut(AppCurrentUser.getInstance().getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody responseBody) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }

    private void initView() {

        // Sets the header height to 85% of the stored width, rounded, for example 1080 px wide
        // gives 918 px; if the width is not yet known (0 or less), the layout's own height stays.
        if (MainApplication.getInstance().getWidth() > 0) {
            userInfoLayout = (RelativeLayout) view.findViewById(R.id.userInfoLayout);
            ViewGroup.LayoutParams para = userInfoLayout.getLayoutParams();
            para.height = (int) Math.round(MainApplication.getInstance().getWidth() * 0.85);
            userInfoLayout.setLayoutParams(para);
        }

        tvName = (TextView) view.findViewById(R.id.tvName);
        ivGex = (ImageView) view.findViewById(R.id.ivGex);

        ivUser = (CircleImageView) view.findViewById(R.id.ivUser);
        btnLearningRecords = (LinearLayout) view.findViewById(R.id.btnLearningRecords);
        btnMyCollection = (LinearLayout) view.findViewById(R.id.btnMyCollection);
        btnMyExamination = (LinearLayout) view.findViewById(R.id.btnMyExamination);
        bt_exit = (Button) view.findViewById(R.id.bt_exit);
        tvCompleteNumber = (TextView) view.findViewById(R.id.tvCompleteNumber);
        tvFractionNumber = (TextView) view.findViewById(R.id.tvFractionNumber);
        tvCertificateNumber = (TextView) view.findViewById(R.id.tvCertificateNumber);
        btnMyMessage = (LinearLayout) view.findViewById(R.id.btnMyMessage);

        //顶部（标题+状态栏）
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("个人中心");
        tvTitle.setTextColor(ContextCompat.getColor(mApp, R.color.text_on));
        statusBarHeight = (View) view.findViewById(R.id.statusBarHeight);
        // Sizes the spacer to the status bar height kept by MainActivity, so the transparent title
        // bar sits below the system bar.
        ViewGroup.LayoutParams para = statusBarHeight.getLayoutParams();
        para.height = MainActivity.statusBarHeight;
        statusBarHeight.setLayoutParams(para);
        titleBar = (RelativeLayout) view.findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(ContextCompat.getColor(mApp, R.color.transparent));

        //下部
        recycleView = (RecyclerView) view.findViewById(R.id.recycleView);
        linearLayoutManager = new FullyLinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleView.setLayoutManager(linearLayoutManager);
        adapter = new MainItemMyListAdapter(getActivity());
        recycleView.setAdapter(adapter);


        initImagePicker();
        // Request code 100 must match the check in onActivityResult; the current picks are passed
        // along as "IMAGES".
        ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                intent.putExtra("IMAGES", (Serializable) images);
                startActivityForResult(intent, 100);
            }
        });



    }

    /**
     * Sets up the shared ImagePicker singleton used by ImageGridActivity: single choice from
     * gallery or camera, cropped in an 800 px circle and saved at 1000 by 1000 px.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);           //允许裁剪（单选才有效）
        imagePicker.setStyle(CropImageView.Style.CIRCLE);  //裁剪框的形状
        imagePicker.setFocusWidth(800);                   //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);                  //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                     //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);                     //保存文件的高度。单位像素
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a picker result for request 100; the new list replaces images, and when it
        // has at least one item the first file is shown in ivUser at once, before the upload
        // finishes.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null && requestCode == 100) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (null != images && images.size() > 0) {
                    File file = new File(images.get(0).path);
                    Glide.with(getActivity()).load(Uri.fromFile(file))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(ivUser);
                    upload();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLearningRecords://个人中心 - 学习记录
                startActivity(new Intent(getActivity(), LearningRecords.class));
                break;
            case R.id.btnMyCollection://个人中心 - 我的收藏
                startActivity(new Intent(getActivity(), MyCollection.class));
                break;
            case R.id.btnMyExamination://个人中心 - 我的考试
                startActivity(new Intent(getActivity(), MyExam.class));
                break;
            case R.id.btnMyMessage://我的消息
                startActivity(new Intent(getActivity(), MyMessage.class));
                break;
            case R.id.bt_exit:
                // loginOut reads the token before EndSign clears the local session.
                loginOut();
                // The host activity is closed after the login screen starts.
                // FLAG_ACTIVITY_NEW_TASK is required because the start goes through the
                // application context, not an activity.
                AppCurrentUser.getInstance().EndSign();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MainApplication.getContext().startActivity(intent);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void actionLogin(boolean success, String message) {

    }

    @Override
    public void setUserMsg(boolean success, UserMsgBean userMsgBean) {
        // On failure the previous name and avatar stay on screen.
        if (success) {
            this.userMsgBean = userMsgBean;

            tvName.setText(userMsgBean.getNickname());   //名字

            // Only "F" picks the women icon; any other value, null included, gets the man icon.
            if("F".equals(userMsgBean.getSex())){
                ivGex.setImageResource(R.mipmap.women_icon_my);
            }else{
                ivGex.setImageResource(R.mipmap.man_icon_my);
            }


            // The default header image shows while loading and replaces a head URL that fails to
            // load.
            Glide.with(mApp).load(userMsgBean.getHead())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.mipmap.header_moren)
                    .placeholder(R.mipmap.header_moren).into(ivUser);
        }
    }

    /**
     * Starts the upload chain: the STS reply arrives in setSTS, which uploads images.get(0).
     */
    private void upload() {
        mPresenter.getSTS(AppCurrentUser.getInstance().getToken());
    }

    @Override
    public void setSTS(boolean success, final STSBean bean) {
        // Builds a new OSS client from the temporary STS key, secret and token, then uploads the
        // first picked file under a 32-character hex key made from a UUID without hyphens.
        if (success && bean != null) {
            OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(bean.getAccessKeyId(), bean.getAccessKeySecret(), bean.getSecurityToken());
            OSS oss = new OSSClient(mApp, bean.getEndpointClean(), credentialProvider);

            final String randomString = UUID.randomUUID().toString().replace("-", "");


            PutObjectRequest put = new PutObjectRequest(bean.getBucket(), randomString, images.get(0).path);

            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    String url = "https://" + bean.getBucket() + "." + bean.getEndpointClean() + "/" + randomString;
                    mPresenter.uploadPic(url);
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {

                    // Posting through ivUser runs the toast on the UI thread, whichever thread
                    // delivers this callback.
                    ivUser.post(() -> Toast.makeText(getContext(), "头像更新失败", Toast.LENGTH_SHORT).show());

                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常
                        clientExcepion.printStackTrace();
                    }
                    // Service errors are logged by error code, request id, host id and raw
                    // message.
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                }
            });

        }
    }

    @Override
    public void setUrlMsg(boolean success) {
        // The avatar is already shown from the local file, so only success gets a message here.
        if (success) {
            ToastUtil.showShortToast(getActivity(), "上传头像成功");
        }
    }

    @Override
    public void setRegisterCode(boolean success, String message) {

    }

    @Override
    public void actionRegister(boolean success, String message) {

    }

    @Override
    public void actionFindPassword(boolean success, String message) {

    }

    @Override
    public void setFinishState(boolean success, FinishedStateBean bean) {
        // Each count is the number of non-empty ids in the list. Courses and certificates are
        // labelled with 门 and exams with 个.
        if (success && bean != null) {
            tvCompleteNumber.setText(transNum(bean.getCourse_finished()) + "门");
            tvFractionNumber.setText(transNum(bean.getExam_finished()) + "个");
            tvCertificateNumber.setText(transNum(bean.getCert_obtained()) + "门");


        }
    }

    /**
     * Counts the entries left after all empty strings are removed; the passed list is changed in
     * place. For example, ["a", "", "b", ""] becomes ["a", "b"] and gives 2, and null gives 0.
     */
    private int transNum(List<String> data) {
        if (data != null) {
            data.removeAll(Collections.singleton(""));
            return data.size();
        }
        return 0;
    }




}
