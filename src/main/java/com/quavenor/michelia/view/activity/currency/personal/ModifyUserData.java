/*
 * A single-field editing screen whose field kind arrives as a serialized ModifyType under the
 * "type" extra of the launching intent. logic() reads that kind and sets the title and input hint
 * for position, password, nickname or sex; other kinds keep the generic title. The right title-bar
 * action checks the entered text, rejecting empty input and, for the email kind, a malformed
 * address. isSuccessed reports an edit result with a toast and closes the screen on success.
 */
package com.quavenor.michelia.view.activity.currency.personal;

import android.view.View;
import android.widget.EditText;

import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.UserContract;
import com.quavenor.michelia.presenter.UserPresenter;
import com.quavenor.michelia.utils.PublicUtil;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;

public class ModifyUserData extends SwipeBackActivity<UserContract.IUserEditView, UserPresenter<UserContract.IUserEditView>>
        implements View.OnClickListener, UserContract.IUserEditView {
    private static final String TAG = "ModifyUserData";
    private EditText editText;
    private String data;
    private ModifyType type;

    /**
     * The kinds of field this screen can edit. Enum constants are Serializable, so a kind can
     * travel in the intent extras.
     */
    public enum ModifyType {
        NameType, MobileType, EmailType, HeadSmallType,
        PwdType, PositionType, CityType, SexType
    }

    @Override
    public void setListener() {

    }

    @Override
    public void findId() {
        editText = (EditText) findViewById(R.id.editText);
    }

    @Override
    public void logic() {
        // This activity is passed as the title-bar listener, and onClick handles the tv_left and
        // tv_right ids.
        initTitleBar(" ", "修改个人信息", "完成", this);
        // Extras are absent when the screen is launched without arguments; type then stays null
        // and the generic title and hint remain.
        if (getIntent().getExtras() != null) {
            this.type = (ModifyType) getIntent().getExtras().getSerializable("type");
        }
        if (type != null) {
            if (type.equals(ModifyType.PositionType)) {
                tv_title.setText("修改职位");
                editText.setHint("请输入您的职位");
            } else if (type.equals(ModifyType.PwdType)) {
                tv_title.setText("修改密码");
                editText.setHint("请输入您的新密码");

            } else if (type.equals(ModifyType.NameType)) {
                tv_title.setText("修改昵称");
                editText.setHint("请输入您的昵称");

            } else if (type.equals(ModifyType.SexType)) {
                tv_title.setText("修改性别");
                editText.setHint("请输入您的性别");

            }
        }
    }

    @Override
    public UserPresenter<UserContract.IUserEditView> createPresenter() {
        return new UserPresenter<UserContract.IUserEditView>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_left:
                ModifyUserData.this.finish();
                break;
            case R.id.tv_right://保存
                // With no kind there is nothing to validate, so the right action does nothing.
                if (this.type == null) {
                    return;
                }
                if (editText.getText().toString().isEmpty()) {
                    return;
                }
                String data = editText.getText().toString();
                if (this.type.equals(ModifyType.MobileType)) {

                } else if (this.type.equals(ModifyType.EmailType)) {
                    // A failing check shows "邮箱格式不正确" and returns, keeping the screen open for
                    // correction.
                    if (!PublicUtil.isEmailNO(editText.getText().toString())) {
                        showText("邮箱格式不正确");
                        return;
                    }
                } else if (this.type.equals(ModifyType.NameType)) {

                } else if (this.type.equals(ModifyType.SexType)) {
                    if (data.equals("女")) {

                    } else {

                    }
                }
                break;
        }
    }

    /**
     * Called by the presenter after an edit request; on success it shows the message and closes the
     * screen.
     */
    @Override
    public void isSuccessed(boolean isSuccess) {
        // On failure the screen stays open so the user can retry.
        if (!isSuccess) {
            showText("修改失败");
            return;
        }
        showText("修改成功");
        ModifyUserData.this.finish();
    }

    @Override
    public int getLayout() {
        return R.layout.modify_user_data;
    }
}
