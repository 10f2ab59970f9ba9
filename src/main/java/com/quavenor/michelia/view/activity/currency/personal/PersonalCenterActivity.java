/*
 * A profile settings screen that fills nickname, sex and phone from a UserMsgBean passed in the
 * intent and lets the user edit fields through dialogs. Nickname, position and city are typed into
 * a QMUI edit-text dialog that writes the text into the matching TextView. Sex is picked from a
 * custom two-option dialog. Those TextViews hold the pending values: save() reads nickname and sex
 * back from them and sends them through the presenter's editUser, and isSuccessed reports the
 * outcome. A password typed in the dialog goes straight to the server through its own
 * Retrofit/RxJava call with separate toasts.
 */
package com.quavenor.michelia.view.activity.currency.personal;

import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.contract.UserContract;
import com.quavenor.michelia.entity.BaseEntity;
import com.quavenor.michelia.entity.UserMsgBean;
import com.quavenor.michelia.presenter.UserPresenter;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.ToastUtil;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The presenter is typed on IUserView, and IUserEditView is also implemented to receive
 * isSuccessed. The register, login, password-lookup and user-message callbacks here are left
 * empty.
 */
public class PersonalCenterActivity extends SwipeBackActivity<UserContract.IUserView, UserPresenter<UserContract.IUserView>>
        implements View.OnClickListener, UserContract.IUserView, UserContract.IUserEditView {

    private XRefreshView refreshView;
    private RelativeLayout btnName;

    private RelativeLayout btnRePassWord;

    private RelativeLayout btnPosition;

    private RelativeLayout btnCity;

    private RelativeLayout btnSex;

    TextView tvName;
    TextView tvSex;
    TextView tvPassword;
    TextView tvPhoneNumber;
    TextView tvPosition;
    TextView tvCity;
    Button btComplete;

    /**
     * Stays null when the intent carries no "userMsgBean" extra.
     */
    UserMsgBean userMsgBean;

    @Override
    public int getLayout() {
        return R.layout.activity_personal_center;
    }

    @Override
    public void findId() {
        refreshView = (XRefreshView) findViewById(R.id.refreshView);
        // Both pull-to-refresh and load-more are turned off, so neither gesture starts a refresh
        // or load.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
        btnName = (RelativeLayout) findViewById(R.id.btnName);
        btnRePassWord=(RelativeLayout)findViewById(R.id.btnRePassWord);
        btnPosition=(RelativeLayout)findViewById(R.id.btnPosition);
        btnCity=(RelativeLayout)findViewById(R.id.btnCity);
        btnSex=(RelativeLayout)findViewById(R.id.btnSex);
        tvName=(TextView)findViewById(R.id.tvName);
        tvSex=(TextView)findViewById(R.id.tvSex);
        tvPassword=(TextView)findViewById(R.id.tvPassword);
        tvPhoneNumber=(TextView)findViewById(R.id.tvPhoneNumber);
        tvPosition=(TextView)findViewById(R.id.tvPosition);
        tvCity=(TextView)findViewById(R.id.tvCity);
        btComplete=(Button)findViewById(R.id.bt_complete);
        // initData must run after the views are found, because it writes into them.
        initData();

    }

    private void initData() {
        // Without the extra the labels keep their layout defaults and userMsgBean stays null.
        Serializable temp=getIntent().getSerializableExtra("userMsgBean");
        if (temp==null){
            return;
        }
        userMsgBean = (UserMsgBean)temp;
        tvName.setText(userMsgBean.getNickname());
        // The sex code "F" shows as "女". Any other value, including null (since "F".equals(null)
        // is false), shows as "男".
        tvSex.setText("F".equals(userMsgBean.getSex())?"女":"男");
        tvPhoneNumber.setText(userMsgBean.getTelPhone());
    }


    @Override
    public void setListener() {
        btnName.setOnClickListener(this);
        btnRePassWord.setOnClickListener(this);
        btnPosition.setOnClickListener(this);
        btnCity.setOnClickListener(this);
        btnSex.setOnClickListener(this);
        btComplete.setOnClickListener(this);
    }

    @Override
    public void logic() {
        // The right title text is empty. Clicks still reach onClick, which hands them to the base
        // class first.
        initTitleBar(" ", "资料设置", "", this);

    }

    @Override
    public UserPresenter<UserContract.IUserView> createPresenter() {
        return new UserPresenter<>();
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first. The switch then handles only this screen's row
        // and button ids and ignores the rest.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnName:
                // The number tells the dialog's confirm action where the text goes: 0 nickname, 1
                // password, 2 position, 3 city.
                showEditDialog("完善昵称",0);
                break;
            case R.id.btnRePassWord:
                showEditDialog("修改密码",1);
                break;
            case R.id.btnPosition:
                showEditDialog("修改职位",2);
                break;
            case R.id.btnCity:
                showEditDialog("修改城市",3);
                break;
            case R.id.btnSex:
                sexDialog();
                break;
            case R.id.bt_complete://保存
                save();
                break;
            default:
                break;
        }
    }

    private void save(){
        Map<String, Object> map = new HashMap<>();
        map.put("nickname",tvName.getText().toString());
        // This maps the label back to the server code, mirroring initData: "女" becomes "F" and any
        // other label becomes "M". The map carries only nickname and sex.
        map.put("sex",tvSex.getText().toString().equals("女")?"F":"M");
        mPresenter.editUser(map,pd);
    }


    @Override
    public void setRegisterCode(boolean bool, String data) {
    }

    private void showEditDialog(String title, final int positon) {

        // The builder is final so the confirm listener can read its EditText after the dialog is
        // shown.
        final QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle(title)
                .setInputType(InputType.TYPE_CLASS_TEXT)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        String text = builder.getEditText().getText().toString();
                        // An empty entry shows "请填入信息" and returns before dismiss, so the dialog
                        // stays open.
                        if (text.isEmpty()) {
                            ToastUtil.showShortToast(PersonalCenterActivity.this,"请填入信息");
                            return;
                        }
                        dialog.dismiss();
                        // Cases 0, 2 and 3 only update a label and wait for save(). Case 1 sends
                        // the password at once through editpwd and shows no label.
                        switch (positon){
                            case 0:
                                tvName.setText(text);
                                break;
                            case 1:
                                editpwd(text);
                                break;
                            case 2:
                                tvPosition.setText(text);
                                break;
                            case 3:
                                tvCity.setText(text);
                                break;
                        }
                    }
                })
                .show();
    }

    private void sexDialog(){
        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.choose_dialog,null);
        TextView man=(TextView)view.findViewById(R.id.man);
        TextView woman=(TextView)view.findViewById(R.id.woman);
        // The dialog is shown before the window content is set, so the custom layout replaces the
        // one AlertDialog installs on creation.
        final AlertDialog dialog = builder.create();
        dialog.show();
        Window window = dialog.getWindow();
        //设置布局
        window.setContentView(view);
        // Each option dismisses the dialog and sets the label. The value reaches the server only
        // when save() runs.
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tvSex.setText("男");
            }
        });
        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tvSex.setText("女");
            }
        });

    }

    @Override
    public void setUserMsg(boolean bool, UserMsgBean data) {

    }

    @Override
    public void actionRegister(boolean bool, String msg) {

    }

    @Override
    public void actionFindPassword(boolean bool, String msg) {

    }

    @Override
    public void actionLogin(boolean bool, String msg) {

    }

    @Override
    public void isSuccessed(boolean isSuccess) {
        // Success shows "保存成功" and closes the screen. Failure shows "保存失败" and stays, so the user
        // can save again.
        if(isSuccess){
            ToastUtil.showShortToast(this,"保存成功");
            finish();
        }else {
            ToastUtil.showShortToast(this,"保存失败");
        }
    }

    /**
     * Builds a JSON body of the new password and the current user's id. The call runs on the io
     * scheduler and delivers the result on the main thread, where a toast is shown.
     */
    private void editpwd(String password){
        Map<String, Object> map = new HashMap<>();
        map.put("password",password);
        map.put("userId", AppCurrentUser.getInstance().getUserInfo().getId());//修改
        // Gson serializes the map, for example {"password":"abc","userId":...}, and the body is
        // sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
        AppCurrentUser.getInstance().getToken();
        // The subscription is kept in the disposable field.
        disposable =
                RetroFactory.getInstance().editPwd(requestBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Consumer<BaseEntity>() {
                                    @Override
                                    public void accept(BaseEntity response) throws Exception {
                                        // A response that is not OK shows the same failure
                                        // toast as an error from the stream.
                                        if (response.isOk()) {
                                            ToastUtil.showShortToast(PersonalCenterActivity.this,"密码修改成功");
                                        } else {
                                            ToastUtil.showShortToast(PersonalCenterActivity.this,"密码修改失败");
                                        }
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {
                                        // Network or conversion errors arrive here rather than in
                                        // the response consumer.
                                        ToastUtil.showShortToast(PersonalCenterActivity.this,"密码修改失败");
                                    }
                                });
    }

}
