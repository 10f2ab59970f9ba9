/*
 * Drives the splash advertisement as a chain of steps that each continue on success or failure.
 * First the ad-data request runs, then the ad-message request, then the picture is fetched. The
 * picture URL comes from adBean, which the constructor fills with defaults. SharedPreferences keep
 * the last picture URL and its local path. If the URL is unchanged, the file on disk is decoded.
 * Otherwise the picture is downloaded, written to app-specific external storage on an IO thread,
 * recorded in preferences, and shown on the main thread.
 */
package com.quavenor.michelia.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quavenor.michelia.contract.AdContract;
import com.quavenor.michelia.entity.AdBean;
import com.quavenor.michelia.entity.DownLoadInfo;
import com.quavenor.michelia.model.IAdModelImpl;
import com.quavenor.michelia.presenter.base.IPresenterImpl;
import com.quavenor.michelia.tool.rejava.BaseObserverResponseBodyNormalHttp;
import com.quavenor.michelia.tool.rejava.BaseObserverStringNormalHttp;
import com.quavenor.michelia.tool.retrofithttp.DownLoadManager;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.utils.MyLog;
import com.quavenor.michelia.utils.SPUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class AdPresenter<V> extends IPresenterImpl<V> {
    /**
     * Created in the constructor and used by the first two steps of the chain.
     */
    private AdContract.IAdModel model;
    final private static String TAG = "AdPresenter";


    /**
     * adBean is already non-null here because field initialisers run before the constructor body,
     * even though it is declared further down.
     */
    public AdPresenter() {
        model = new IAdModelImpl();
        adBean.setNmTime(3);
        adBean.setPlayAd(true);
        adBean.setStPictureUrl("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=187628756,1814270653&fm=27&gp=0.jpg");
        adBean.setStWebUrl("https://www.baidu.com/");
    }

    @Override
    public void startLoadData(){

        // With no view attached, none of the chain starts.
        if (getMyView() == null){
            return;
        }


        model.getAdData("")
                .compose(composeFunction)
                .subscribe(new BaseObserverStringNormalHttp(null,pd) {
                    @Override
                    public void onHandleSuccess(String list) {
                        getAdMessage();

                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        // After the base class handles the error, the chain still moves on, so a
                        // failed ad-data request does not stop the picture.
                        super.onHandleError(code, msg);
                        getAdMessage();

                    }


                });
    }

        /**
         * BitmapFactory.decodeFile returns null for a missing or unreadable file, and that null is
         * passed to the view as it is.
         */
        private void getLocalPicture(AdContract.IAdView adView,String filePath){
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            adView.setAdTime(adBean.getNmTime());
            adView.setAdData(adBean);
            adView.setAdImg(bitmap);
        }

        public void getAdMessage(){
        model.getAdMessage()
                .compose(composeFunction)
                .subscribe(new BaseObserverStringNormalHttp(null,pd) {
                    @Override
                    public void onHandleSuccess(String list) {
                        // The response body is not read. The picture step uses the URL already
                        // held in adBean, under the fixed name Advertisement.jpg.
                        getAdPicture(adBean.getStPictureUrl(),"Advertisement.jpg");


                    }

                    @Override
                    public void onHandleError(int code, String msg) {
                        super.onHandleError(code, msg);
                        getAdPicture(adBean.getStPictureUrl(),"Advertisement.jpg");

                    }


                });
        }

        public void getAdPicture(String adUrl,String fileName){
            AdContract.IAdView adView = getMyView();
            if (adView == null){
                return;
            }
            // The view must itself be a Context, because that cast is used for both preferences
            // and storage.
            Context context = (Context)adView;
            // On first launch the stored URL defaults to an empty string. Any non-empty ad URL
            // then differs from it, so the download path is taken.
            String oldAdUrl = (String) SPUtils.get(context,"adPictureUrl","");

            // Reuse the cached picture when the ad URL has not changed
            if (oldAdUrl.equals(adUrl)){
                MyLog.d(TAG,"从本地获取图片");
                String oldAdFileName = (String) SPUtils.get(context,"adPictureAddress","");

                getLocalPicture(adView,oldAdFileName);
            }else {
                DownLoadAdFile(adUrl,fileName);

            }
        }
        public void DownLoadAdFile(final String adUrl,final String fileName){
        MyLog.d(TAG,"从网络中获取图片"+adUrl);

            // The view is captured once and kept as a final variable because the nested download
            // callbacks below all use it.
            final AdContract.IAdView adView = getMyView();
            if (adView == null){
                return;
            }

            RetroFactory.getInstance().downloadFile(adUrl)
                    .compose(composeFunction)
                    .subscribe(new BaseObserverResponseBodyNormalHttp(null, null) {
                        @Override
                        public void onHandleSuccess(final ResponseBody responseBody) {
                            // Write the downloaded body to disk off the main thread
                            Observable.create(new ObservableOnSubscribe<String>() {
                                @Override
                                public void subscribe(@NonNull ObservableEmitter<String> emitter) throws Exception {


                                    // The file goes under the app's own external files directory
                                    // with the caller's file name. Because the name is the same
                                    // each time, a new download writes to the same path as the old
                                    // one.
                                    String localAdFilePath = ((Context)adView).getExternalFilesDir(null)+File.separator+fileName;
                                    DownLoadInfo downLoadInfo = new DownLoadInfo();
                                    downLoadInfo.setLocalUrl(localAdFilePath);
                                    String localFileName = DownLoadManager.writeResponseBodyToDisk((Context)adView,responseBody,downLoadInfo);
                                    // A failed write emits no name (RxJava 2 refuses null), so
                                    // nothing is stored and the splash routes on without an ad.
                                    if (localFileName!=null&&localFileName.length()>0){
                                        emitter.onNext(localFileName);
                                    }
                                    // The stream completes whether or not a name was emitted, so
                                    // the consumer below runs at most once.
                                    emitter.onComplete();
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<String>() {
                                        @Override
                                        public void accept(final String s) throws Exception {
                                            MyLog.d(TAG,"下载文件的本地地址为："+s);

                                            // The saved address is rebuilt from fileName, not
                                            // taken from s. Both the address and the URL are saved
                                            // before the image is shown, so the next getAdPicture
                                            // call with the same URL reads this file.
                                            SPUtils.put((Context)adView,"adPictureAddress",((Context)adView).getExternalFilesDir(null)+File.separator+fileName);
                                            SPUtils.put((Context)adView,"adPictureUrl",adUrl);
                                            adView.setAdTime(adBean.getNmTime());
                                            adView.setAdData(adBean);
                                            // Only this path decodes the name returned by the
                                            // writer. The cached path in getAdPicture decodes the
                                            // stored address instead.
                                            adView.setAdImg(BitmapFactory.decodeFile(s));
                                        }
                                    });

                        }

                    });
        }
    final AdBean adBean = new AdBean();

    /**
     * 获取视图
     */

    public AdContract.IAdView getMyView() {
        // This cast fails if the attached view does not implement IAdView.
        return (AdContract.IAdView) super.obtainView();
    }
}
