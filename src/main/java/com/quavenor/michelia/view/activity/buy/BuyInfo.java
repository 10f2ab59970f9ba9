/*
 * Order confirmation screen. logic reads the product from the intent into fields and the title
 * bar. The pay button starts buyCourse, and only its success triggers getPayState; when that
 * second call succeeds, the screen toasts, sets isRefresh and finishes, so the opener gets
 * RESULT_OK. Both calls send the same JSON body and use the shared progress dialog.
 */
package com.quavenor.michelia.view.activity.buy;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quavenor.michelia.R;
import com.quavenor.michelia.application.AppCurrentUser;
import com.quavenor.michelia.entity.courses.BuyCourseBean;
import com.quavenor.michelia.presenter.base.BasePresenter;
import com.quavenor.michelia.tool.rejava.BaseObserverEntityNormalHttp;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;
import com.quavenor.michelia.view.activity.base.SwipeBackActivity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 购买: shows the title and price from the extras ("businessId" or "id", "title", "price", "type").
 * Paying places the order, then asks the backend for its pay state; only a paid state counts as
 * bought, otherwise the backend's message is shown and the screen stays.
 */
public class BuyInfo extends SwipeBackActivity {
    private TextView tvTitle, tvMoneyNumber, btnGo;
    /**
     * Kept as strings for the JSON body; price becomes text whatever type the extra had.
     */
    private String businessId, price, type;

    @Override
    public int getLayout() {
        return R.layout.activity_buy_info;
    }

    @Override
    public void findId() {
        tvTitle = findViewById(R.id.tvTitle);
        tvMoneyNumber = findViewById(R.id.tvMoneyNumber);
        btnGo = findViewById(R.id.btnGo);
    }

    @Override
    public void logic() {
        // " " passes the non-empty check, so a blank back button shows; "" leaves the right button
        // hidden.
        initTitleBar(" ", "确认订单", "", this);
        if (getIntent().getExtras() != null) {
            businessId = getIntent().getStringExtra("businessId");
            // Callers may pass the id under either key; "businessId" wins when both are present.
            if (businessId == null) businessId = getIntent().getStringExtra("id");
            // Read through get, so an int or double price works too; a missing price becomes the
            // text "null".
            price = String.valueOf(getIntent().getExtras().get("price"));
            type = getIntent().getStringExtra("type");
            // Concatenating with "" shows a missing title as "null" instead of passing null to
            // setText.
            tvTitle.setText("" + getIntent().getStringExtra("title"));
            tvMoneyNumber.setText("¥" + price);
        }
    }

    @Override
    public void setListener() {
        btnGo.setOnClickListener(this);
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Without an id no order is sent; super.onClick still runs, so the left title button still
        // closes the screen.
        if (v.getId() == R.id.btnGo && businessId != null) {
            pay();
        }
        super.onClick(v);
    }

    /**
     * Rebuilt on each call from the current fields, so the order request and the pay-state request
     * send an identical body.
     */
    private RequestBody body() {
        Map<String, Object> map = new HashMap<>();
        map.put("businessId", businessId);
        map.put("type", type);
        map.put("price", price);
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(map));
    }

    private void pay() {
        pd.show();
        RetroFactory.getInstance().buyCourse(AppCurrentUser.getInstance().getToken(), body())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<BuyCourseBean>(null, pd) {
                    @Override
                    public void onHandleSuccess(BuyCourseBean result) {
                        // The pay state is asked for only after the order call succeeds, chaining
                        // the two requests.
                        checkPayState();
                    }
                });
    }

    private void checkPayState() {
        pd.show();
        RetroFactory.getInstance().getPayState(AppCurrentUser.getInstance().getToken(), body())
                .compose(composeFunction)
                .subscribe(new BaseObserverEntityNormalHttp<Object>(null, pd) {
                    @Override
                    public void onHandleSuccess(Object result) {
                        showText("支付成功");
                        // Set before finish, so finish reports RESULT_OK to the opener.
                        isRefresh = true;
                        finish();
                    }
                });
    }
}
