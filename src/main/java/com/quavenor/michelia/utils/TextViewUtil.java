/*
 * Helpers for TextViews: sizing an EditText to its full text or to three lines, and setting text
 * with null replaced by a fallback.
 */
package com.quavenor.michelia.utils;

import android.widget.EditText;
import android.widget.TextView;

public class TextViewUtil {

    public static final String TAG = "TextViewUtil";
    public static final int maxDescripLine = 3;

    /**
     * 设置精细介绍展开
     *
     * @param isOpen
     * @param textView
     */
    public static void OpenText(boolean isOpen, final EditText textView) {
        // Posted so it runs after layout, when getLineCount reflects the wrapped text.
        textView.post(new Runnable() {

            @Override
            public void run() {

                MyLog.d(TAG, "文本行数为" + textView.getLineCount());
                if (isOpen) {

                    // Expanded height is line count times line height, e.g. 7 lines at 40 px gives
                    // 280 px.
                    textView.setHeight(textView.getLineCount()
                            * textView.getLineHeight());
                } else {
                    // Collapsed height is always three lines, even when the text is shorter.
                    textView.setHeight(maxDescripLine * textView.getLineHeight());
                }
            }
        });
    }

    /**
     * 设置为空时默认空值显示为空字符串
     * @param textView  需要设置的textView
     * @param text  需要传入的字符串
     */
    public static void setTextEmpty(TextView textView,String text){
        textView.setText(text==null?"":text);
    }

    public static void setTextEmpty(TextView textView,String text,String defult){
        // Uses text if non-null, else defult, else an empty string.
        textView.setText(text==null?defult==null?"":defult:text);
    }
}
