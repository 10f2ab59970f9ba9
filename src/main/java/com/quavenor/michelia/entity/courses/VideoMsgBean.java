/*
 * Carries one MP4 file path string, exposed through its only getter.
 */
package com.quavenor.michelia.entity.courses;

public class VideoMsgBean {
    private String filePathMp4;

    public String getFilePathMp4() {
        return filePathMp4;
    }
}
