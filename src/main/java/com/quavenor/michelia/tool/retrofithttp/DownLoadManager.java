/*
 * Saves a downloaded ResponseBody to disk. It picks the target path, copies the stream in
 * 4096-byte chunks and, only on success, records the path on the DownLoadInfo.
 */
package com.quavenor.michelia.tool.retrofithttp;

import android.content.Context;

import com.quavenor.michelia.entity.DownLoadInfo;
import com.quavenor.michelia.utils.L;
import com.quavenor.michelia.utils.PublicUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/**
 * 把下载内容写入文件
 */
public class DownLoadManager {

    /**下载目录 (byl)*/
    public static String getSDPath() {
        return PublicUtil.LocalPath;
    }

    /**
     * Writes to downLoadInfo's local path, or to a new file in getSDPath when none is set.
     * Returns the file path, or null on failure.
     */
    public static String writeResponseBodyToDisk(Context context, ResponseBody body, DownLoadInfo downLoadInfo) {
        String path = downLoadInfo.getLocalUrl();
        if (path == null || path.length() == 0) {
            MediaType type = body.contentType();
            // The name is the current time in milliseconds plus the content subtype, so image/png
            // gives a name ending in .png; with no content type it ends in .jpg.
            path = getSDPath() + File.separator + System.currentTimeMillis() + "." + (type == null ? "jpg" : type.subtype());
        }
        File file = new File(path);
        // If the directories cannot be made, opening the stream below throws and the method
        // returns null.
        file.getParentFile().mkdirs();
        // try-with-resources closes both streams even when the copy fails.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            L.e(e.toString());
            // A failed copy can leave a partly written file on disk.
            return null;
        }
        // Set only after a full copy, so a null return leaves downLoadInfo's path unchanged.
        downLoadInfo.setLocalUrl(path);
        return path;
    }
}
