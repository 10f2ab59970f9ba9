/*
 * Forwards the three ad requests straight to the RetroFactory singleton without any user token.
 * The two lookups send a freshly created empty HashMap as their parameters, and downloadFile
 * passes the URL through untouched.
 */
package com.quavenor.michelia.model;

import com.quavenor.michelia.contract.AdContract;
import com.quavenor.michelia.tool.retrofithttp.RetroFactory;

import io.reactivex.Observable;

import java.util.HashMap;

public class IAdModelImpl extends BaseModel implements AdContract.IAdModel {
    @Override
    public Observable getAdData(String appName) {
        HashMap<String, String> map = new HashMap<>();
        return RetroFactory.getInstance().FormLoad(map);
    }

    @Override
    public Observable downloadFile(String fileUrl) {
        return RetroFactory.getInstance().downloadFile(fileUrl);
    }

    @Override
    public Observable getAdMessage() {
        HashMap<String, String> map = new HashMap<>();
        return RetroFactory.getInstance().getAdMessage(map);
    }
}
