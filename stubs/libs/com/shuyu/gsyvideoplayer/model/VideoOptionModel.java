// Stand-in for GSYVideoPlayer's VideoOptionModel (com.shuyu.gsyvideoplayer.model): a decoder option.
package com.shuyu.gsyvideoplayer.model;

/**
 * This stub only stores the option and has no getters, unlike the library's class.
 */
public class VideoOptionModel {
    int category;
    String name, valueString;
    int valueInt;

    public VideoOptionModel(int category, String name, String valueString) {
        this.category = category;
        this.name = name;
        this.valueString = valueString;
    }

    public VideoOptionModel(int category, String name, int valueInt) {
        this.category = category;
        this.name = name;
        this.valueInt = valueInt;
    }
}
