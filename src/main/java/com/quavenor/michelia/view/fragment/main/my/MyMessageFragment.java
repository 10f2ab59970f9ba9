/*
 * Shows one list of the user's messages, chosen by the "type" argument, with pull-to-refresh and
 * load-more turned off. loadData asks MessagePersenter for the list, and setUserMessageList fills
 * MessageAdapter or shows the no-data or error view. Tapping a row opens MessageDetails with that
 * row's MessageBean.
 */
package com.quavenor.michelia.view.fragment.main.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.MessageContract;
import com.quavenor.michelia.entity.MessageBean;
import com.quavenor.michelia.presenter.MessagePersenter;
import com.quavenor.michelia.view.activity.my.MessageDetails;
import com.quavenor.michelia.view.adapter.MessageAdapter;
import com.quavenor.michelia.view.adapter.MyMessageListAdapter;
import com.quavenor.michelia.view.fragment.currency.LazyLoadFragment;

import java.util.List;

public class MyMessageFragment extends LazyLoadFragment<MessageContract.IMessageView, MessagePersenter<MessageContract.IMessageView>> implements MyMessageListAdapter.OnItemClickListener,MessageContract.IMessageView {

    private View mView;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MyMessageListAdapter adapter;
    /**
     * Message category from the fragment arguments; it stays 0 when no arguments are set.
     */
    private int type;
    MessageAdapter messageAdapter;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.recycler_view_layout, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    private void initView() {
        if (getArguments() != null) {
            type=getArguments().getInt("type");
        }
        refreshView = (XRefreshView) mView.findViewById(R.id.refreshView);
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(false);

        recyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        // Empty-state setup from the base class must run before the adapter later uses noDataView
        // or errorView.
        initEmptyView(recyclerView);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        messageAdapter = new MessageAdapter(R.layout.my_message_list_item);
        recyclerView.setAdapter(messageAdapter);
        // MessageAdapter's click is forwarded to onMessageItemClick, so the adapter's data list
        // decides which bean is opened.
        messageAdapter.setOnItemClickListener((a, v, position) -> onMessageItemClick(position));
    }

    @Override
    public MessagePersenter createPresenter() {
        return new MessagePersenter<>();
    }

    @Override
    public void loadData() {
      // Sends fixed arguments 1 and 20 with this fragment's type; the answer arrives in
      // setUserMessageList.
      mPresenter.getUserMessageList(1,20,type,pd);
    }
    @Override
    public void onMessageItemClick(int position) {
        // The position indexes the adapter's current data, and that bean is passed as the "data"
        // extra.
        startActivity(new Intent(getActivity(), MessageDetails.class).putExtra("data", messageAdapter.getData().get(position)));
    }

    @Override
    public void setUserMessageList(boolean success, int code, List<MessageBean> data, String message) {
          // A successful but empty or null result shows noDataView; data replaces the list through
          // setNewData; a failure shows errorView.
          if (success){
              if (data==null||data.size()==0){
                  messageAdapter.setEmptyView(noDataView);
              }else {
                  messageAdapter.setNewData(data);
              }
          }else {
              messageAdapter.setEmptyView(errorView);
          }
    }

    @Override
    public void setSystemMessageList(boolean success, int code, List<MessageBean> data, String message) {

    }

    @Override
    public void actionRead(boolean success, String message) {

    }
}
