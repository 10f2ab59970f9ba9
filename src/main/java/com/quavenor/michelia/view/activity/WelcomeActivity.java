/*
 * Runs the splash screen: once permissions are granted a handler ticks once a second, and at the
 * third tick the screen either moves on at once or reveals an ad with a skip button. The ad bean,
 * image and display time arrive through the view callbacks and are only read by the tick logic, so
 * whatever has arrived by the third tick decides the branch. toNextActivity stops the loop and
 * opens login or main depending on whether a token is stored. Three self-contained integer sorts
 * that print their result are also kept here.
 */
package com.quavenor.michelia.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavenor.michelia.R;
import com.quavenor.michelia.contract.AdContract;
import com.quavenor.michelia.entity.AdBean;
import com.quavenor.michelia.presenter.AdPresenter;
import com.quavenor.michelia.utils.MyLog;
import com.quavenor.michelia.utils.NetworkUtil;
import com.quavenor.michelia.utils.SPUtils;
import com.quavenor.michelia.view.activity.base.BaseActivity;
import com.quavenor.michelia.view.activity.base.OnPermissionListener;
import com.quavenor.michelia.view.activity.currency.LoginActivity;
import com.quavenor.michelia.view.activity.currency.MainActivity;
import com.quavenor.michelia.view.activity.currency.WebViewActivity;
import com.jaeger.library.StatusBarUtil;

public class WelcomeActivity extends BaseActivity<AdContract.IAdView, AdPresenter<AdContract.IAdView>> implements AdContract.IAdView {


    private static final String TAG = "WelcomeActivity";

    private ImageView ivAdvertising;
    /**
     * Ad display length in ticks after the third; -1 means none has arrived, which disables the
     * automatic exit after the ad.
     */
    private int initTimeCount = -1;
    private Bitmap adBitmap;
    /**
     * Cleared by toNextActivity or by an ad tap to stop the handler re-posting its tick.
     */
    private boolean continueCount = true;
    private LinearLayout layoutSkip;
    //广告跳转数据
    private AdBean adBean;
    private int timeCount;

    @Override
    public int getLayout() {
        return R.layout.welcome;
    }

    @Override
    public void findId() {
        ivAdvertising = findViewById(R.id.ivAdvertising);
        layoutSkip = findViewById(R.id.layoutSkip);
    }


    /**
     * From Lollipop on, the layout extends under a transparent status bar; below that a white bar
     * is set. Ticking starts only after permissions succeed, and denial closes the screen.
     */
    @Override
    public void logic() {
        //如果大于5.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //全透明
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            //白色状态栏
            StatusBarUtil.setColorNoTranslucent(this, ContextCompat.getColor(this, R.color.white));
        }
        //初始化权限
        PermissionApplication(PicturePerms, "为了正常使用本应用需要获取以下权限", new OnPermissionListener() {
            @Override
            public void onSuccess() {
                // Starts the one-second tick loop that drives countNum; it routes on by itself.
                handler.sendMessageDelayed(handler.obtainMessage(-1), 1000);
                NetworkUtil.isConnected(WelcomeActivity.this);
            }

            @Override
            public void onFail() {
                finish();
            }
        });
    }

    @Override
    public AdPresenter createPresenter() {
        return new AdPresenter<AdContract.IAdView>();
    }

    @Override
    public void setListener() {
        layoutSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toNextActivity();
            }
        });
        // countNum makes the image visible only when adBean is non-null; a tap opens adBean's web
        // URL in WebViewActivity and ends this screen.
        ivAdvertising.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the tick loop so no later tick also routes to the next screen.
                continueCount = false;
                Intent intent = new Intent(WelcomeActivity.this, WebViewActivity.class);
                intent.putExtra("url", adBean.getStWebUrl());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void setAdData(AdBean adBean) {
        //保存广告数据
        if (adBean != null) {
            // Null is ignored, so an earlier bean stays in place.
            this.adBean = adBean;
        }

    }

    @Override
    public void setAdImg(Bitmap adBitmap) {
        this.adBitmap = adBitmap;
        ivAdvertising.setImageBitmap(this.adBitmap);
    }

    @Override
    public void setAdTime(int time) {
        // Counted in ticks, so a value of 5 keeps the ad up until tick 8.
        this.initTimeCount = time;
    }

    /**
     * Every message, whatever its what, runs one tick and schedules the next a second later while
     * continueCount is true.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countNum();
            if (continueCount) {
                handler.sendMessageDelayed(handler.obtainMessage(-1), 1000);
            }
        }
    };

    private int countNum() {
        // Tick 3 is the single decision point, about three seconds after permissions succeed.
        timeCount++;
        MyLog.d(TAG, timeCount + "");
        if (timeCount == 3) {
            boolean connected = NetworkUtil.isConnected(WelcomeActivity.this);
            if (!connected) {
                //直接跳转
                MyLog.d(TAG, "没有网络");
                toNextActivity();
            } else if (adBean != null && adBean.isPlayAd() && adBitmap != null) {
                //显示广告
                MyLog.d(TAG, "显示广告图");
                ivAdvertising.setVisibility(View.VISIBLE);
                layoutSkip.setVisibility(View.VISIBLE);
            } else {
                //没有信息直接跳转
                MyLog.d(TAG, "没有获取到广告信息");
                toNextActivity();
            }
        }
        // Ends the ad once initTimeCount ticks have passed since tick 3: with initTimeCount 5,
        // tick 8 gives 8 - 3 = 5 and moves on; while it stays -1, only skip or a tap leaves.
        if (timeCount - 3 >= initTimeCount && initTimeCount > -1) {
            toNextActivity();
        }
        return timeCount;
    }

    private void toNextActivity() {
        continueCount = false;
        // Reads the same "Token" key as PublicResources.SpKeyUserToken; an empty token leads to
        // LoginActivity, any other value to MainActivity.
        String token = (String) SPUtils.get(this, "Token", "");
        startActivity(TextUtils.isEmpty(token) ? new Intent(WelcomeActivity.this, LoginActivity.class) : new Intent(WelcomeActivity.this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adBitmap != null) {
            adBitmap.recycle();
        }
        if (handler != null) {
            // A null token removes every pending message, so no tick runs countNum on a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 内循环找最小值排
     */
    private void listSort1(){
        int[] list = new int[]{2,3,51,3,61,36,235,12,6,23,235,1,32,754,2336,23,142,346,24,436,32,56357,2,6,432,6,32,54,134,54,32,12,344,34};
        // Compares each position with every later one and swaps whenever the later value is
        // smaller, so after its pass position i holds the minimum of the rest.
        for (int i = 0;i<list.length-1;i++){
            for (int j = i+1;j<list.length;j++){
                if (list[i]>list[j]){
                    // XOR swap without a temporary; it needs i and j to be different slots, which
                    // j > i guarantees, because XOR of a slot with itself gives 0.
                    list[i] ^= list[j];
                    list[j] = list[i] ^ list[j];
                    list[i] ^= list[j];
                }
            }
        }
        String result = "";
        for (int i : list) {
            result += i+"\t";
        }
        System.out.println(""+ result);
    }

    private void listSort2(){
        int[] list = new int[]{2,3,51,3,61,36,235,12,6,23,235,1,32,754,2336,23,142,346,24,436,32,56357,2,6,432,6,32,54,134,54,32,12,344,34};
        // Bubble sort: each pass moves the largest unsorted value to index length-1-i.
        for (int i = 0;i<list.length-1;i++){
            boolean flag = true;
            for (int j = 0;j<list.length-1-i;j++){
                if (list[j]>list[j+1]){
                    list[j] ^= list[j+1];
                    list[j+1] = list[j]^list[j+1];
                    list[j] ^= list[j+1];
                    flag = false;
                }
            }
            // A pass with no swap means the array is sorted, so the remaining passes are skipped.
            if (flag){
                break;
            }
        }
        String result = "";
        for (int i : list) {
            result += i+"\t";
        }
        System.out.println(""+ result);
    }

    private void listSort3(){
        int[] list = new int[]{2,3,51,3,61,36,235,12,6,23,235,1,32,754,2336,23,142,346,24,436,32,56357,2,6,432,6,32,54,134,54,32,12,344,34};
        // Insertion sort: element j sinks left by adjacent swaps until it is not smaller than its
        // left neighbour.
        for (int j = 1;j<list.length;j++){
            for (int i = j;i>0;i--){
                if (list[i]<list[i-1]){
                    list[i] ^= list[i - 1];
                    list[i - 1] = list[i] ^ list[i - 1];
                    list[i] ^= list[i - 1];
                } else {
                    // Everything left of i is already sorted, so the first neighbour that is not
                    // larger ends the sinking.
                    break;
                }
            }
        }
        String result = "";
        for (int i : list) {
            result += i+"\t";
        }
        System.out.println(""+ result);
    }
}
