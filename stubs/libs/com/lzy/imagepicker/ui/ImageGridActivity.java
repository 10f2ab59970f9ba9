// Stand-in for ImagePicker's ImageGridActivity (com.lzy.imagepicker.ui): the "picked" image is the file named by the
// system property imagepicker.file; it is returned as the picker's result, else the pick is cancelled.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("imagepicker.file");
        if (path != null && new File(path).isFile()) {
            ImageItem item = new ImageItem();
            item.path = path;
            ArrayList<ImageItem> images = new ArrayList<>();
            images.add(item);
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
