/*
 * Shows one message passed in through the "data" parcelable extra, filling the title and content
 * views from it and then asking the presenter to mark it read by its id. The presenter's list and
 * read-result callbacks are left empty here, so nothing on screen changes after the read call.
 */
package com.quavenor.michelia.view.activity.my;

import android.widget.TextView;

import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.MessageContract;
import com.quavenor.michelia.entity.MessageBean;
import com.quavenor.michelia.presenter.MessagePersenter;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;

import java.util.List;

/***
 * 消息详情
 */

public class MessageDetails extends SwipeBackActivity<MessageContract.IMessageView, MessagePersenter<MessageContract.IMessageView>> implements MessageContract.IMessageView {
    private MessageBean data;

    @Override
    public int getLayout() {
        return R.layout.activity_message_details;
    }

    @Override
    public void logic() {
        initTitleBar(" ", "消息详情", "", this);

        if (getIntent().getExtras() != null) {
            data = getIntent().getParcelableExtra("data");
        }
        ((TextView) findViewById(R.id.tvTitle)).setText(data.getTitle());
        ((TextView) findViewById(R.id.tvContent)).setText(data.getContent());
        // The progress dialog pd is handed to the presenter along with the message id.
        mPresenter.actionRead(data.getId(), pd);
    }

    @Override
    public void findId() {

    }

    @Override
    public void setListener() {

    }



    @Override
    public MessagePersenter createPresenter() {
        return new MessagePersenter<MessageContract.IMessageView>();
    }

    @Override
    public void setUserMessageList(boolean isSuccess, int pageIndex, List<MessageBean> list, String message) {

    }

    @Override
    public void setSystemMessageList(boolean isSuccess, int pageIndex, List<MessageBean> list, String message) {

    }

    @Override
    public void actionRead(boolean isSuccess , String errorMessage) {

    }
}
