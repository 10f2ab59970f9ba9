/*
 * Shows short toasts through one shared Toast created on first use and retargeted with setText, so
 * later messages reuse it instead of creating new ones.
 */
package com.quavenor.michelia.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast通知工具类
 */

public class ToastUtil {
    protected static Toast toast;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;

    /**
     * 调用系统的短时间提示
     * @param context   上下文
     * @param msg   提示的消息
     */
    public static void showShortToast(Context context, String msg){
        // 输入为空，直接返回
        if (msg == null )
            return;
        if (toast == null ) {
            // Built from the application context so the static reference holds no activity.
            toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
            toast.show();
            //记录首次开始时间
            oneTime = System.currentTimeMillis();
        } else {
            twoTime = System.currentTimeMillis();
            // 两次提示的内容相同
            if (msg.equals(oldMsg)) {
                // oneTime holds the previous call's twoTime, so an identical message is shown
                // again whenever the clock has moved since that call.
                if (twoTime - oneTime > 0) {
                    toast.show();
                }
            } else {
                oldMsg = msg;
                toast.setText(msg);
                toast.show();
            }
        }
        // On the first call twoTime is still 0, so oneTime ends at 0; oldMsg is also left unset
        // then, so the same text on the next call takes the setText branch.
        oneTime = twoTime ;
    }

}
