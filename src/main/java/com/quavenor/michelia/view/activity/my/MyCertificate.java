/*
 * Lists the user's certificates in a pull-to-refresh RecyclerView, fetched 20 per page through the
 * presenter, and downloads a certificate file when a row's child view is clicked. getData and
 * setCertList form the paging loop: the refresh listener sets page and calls getData, the
 * presenter answers through setCertList, and setCertList either fills the adapter or rolls page
 * back on failure. download fetches the file over HTTP and writes it to disk on an IO thread, then
 * reports on the main thread and asks the media scanner to pick up the download directory.
 */
package com.quavenor.michelia.view.activity.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.andview.refreshview.XRefreshView;
import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.CoursesContract;
import com.quavenor.michelia.entity.CertBean;
import com.quavenor.michelia.entity.DownLoadInfo;
import com.quavenor.michelia.presenter.CoursesPresenter;
import com.quavenor.michelia.tool.rejava.BaseObserverResponseBodyNormalHttp;
import com.quavenor.michelia.tool.retrofithttp.DownLoadManager;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.MyLog;
import com.quavenor.michelia.utils.ToastUtil;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;
import com.quavenor.michelia.view.adapter.MyCertAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 我的证书界面
 */

public class MyCertificate extends SwipeBackActivity<CoursesContract.IMyCertList, CoursesPresenter<CoursesContract.IMyCertList>> implements CoursesContract.IMyCertList {

    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    /**
     * One-based page number shared by the refresh listener and setCertList; setCertList decrements
     * it when a later page fails, so the next load-more retries the same page.
     */
    private int page = 1;
    MyCertAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_certificate;
    }

    @Override
    public void findId() {
        refreshView = findViewById(R.id.refreshView);
        // Load-more stays off until a first page comes back full, so an empty or short first list
        // never offers a further page.
        refreshView.setPullLoadEnable(false);
        refreshView.setPullRefreshEnable(true);
        recyclerView = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        initEmptyView(recyclerView);
        adapter = new MyCertAdapter(R.layout.item_cert);
        recyclerView.setAdapter(adapter);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                super.onRefresh(isPullDown);
                // A pull-down always restarts from page 1, which setCertList treats as a
                // replacement of the whole list.
                page = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                page++;
                getData();
            }
        });
        // The first fetch happens as soon as the views are set up, without waiting for a pull.
        getData();


    }

    public void getData() {
        // Sets the loading view as the adapter's empty view before each request; setCertList swaps
        // it for the no-data or error view when page 1 comes back empty or fails.
        adapter.setEmptyView(loadingView);
        mPresenter.getCertList(page, 20);
    }


    @Override
    public void setListener() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Looks the row up through the activity's adapter field, because the lambda parameter
            // named adapter shadows it.
            download(this.adapter.getData().get(position).getCertPath());
        });
    }



    @Override
    public void logic() {
        initTitleBar(" ", "我的证书", "", this);



    }

    @Override
    public CoursesPresenter<CoursesContract.IMyCertList> createPresenter() {
        return new CoursesPresenter<>();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void setCertList(boolean isSuccess, int pageIndex, List<CertBean> list) {
        if (isSuccess && list != null) {
            if (pageIndex == 1) {
                refreshView.stopRefresh();
                if (list.size() == 0) {
                    adapter.setEmptyView(noDataView);
                } else {
                    adapter.setNewData(list);
                    // A full page of 20 suggests more may exist, so load-more is switched on; a
                    // shorter first page leaves it off.
                    if (list.size() >= 20) {
                        refreshView.setPullLoadEnable(true);
                    }
                }
            } else {
                // New rows are appended in place and only the inserted range is announced; with 20
                // rows shown and 5 arriving, this notifies 5 insertions starting at index 20.
                int size = adapter.getData().size();
                for (int i = 0; i < list.size(); i++) {
                    adapter.getData().add(list.get(i));
                }
                adapter.notifyItemRangeInserted(size, list.size());
                refreshView.stopLoadMore();
            }
        } else {
            // A failed or null result on a later page undoes the increment made in onLoadMore; on
            // page 1 it shows noDataView if the call succeeded with a null list, and errorView
            // otherwise.
            if (pageIndex > 1) {
                refreshView.stopLoadMore();
                page--;
            } else {
                page = 1;
                refreshView.stopRefresh();
                adapter.setEmptyView(isSuccess?noDataView:errorView);
            }
        }
    }

    @SuppressLint("CheckResult")
    private void download(String certPath) {
        RetroFactory.getInstance().downloadFile(certPath).compose(composeFunction).subscribe(new BaseObserverResponseBodyNormalHttp(null, null) {
            @Override
            public void onHandleSuccess(ResponseBody t) {
                // Writing the body to disk is moved onto Schedulers.io(), and the result is
                // observed on the main thread, so the toast and the broadcasts run there.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(@NonNull ObservableEmitter<String> e) throws Exception {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        DownLoadInfo downloadInfo = new DownLoadInfo();
                        String filePath = DownLoadManager.writeResponseBodyToDisk(MyCertificate.this, t, downloadInfo);
                        // A null or empty path from writeResponseBodyToDisk counts as a failed
                        // save and reaches the error consumer, which toasts the exception message.
                        if (filePath == null || filePath.length() <= 0) {
                            e.onError(new IOException("保存失败"));
                        } else {
                            e.onNext(filePath);
                        }
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        MyLog.d("tag", "下载文件的本地地址为：" + s);
                        ToastUtil.showShortToast(MyCertificate.this, "保存成功,文件夹名为:byl");
                        // 通知媒体库刷新下载目录
                        if (Build.VERSION.SDK_INT >= 19) {
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(new File(DownLoadManager.getSDPath())));
                            sendBroadcast(intent);
                        } else {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(DownLoadManager.getSDPath())));
                        }
                    }
                }, throwable -> ToastUtil.showShortToast(MyCertificate.this, throwable.getMessage()));
            }
        });
    }
}
