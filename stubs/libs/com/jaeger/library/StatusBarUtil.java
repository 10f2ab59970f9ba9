// Stand-in for StatusBarUtil (com.jaeger.library.StatusBarUtil): colours the status bar (API 21+ path of the library).
package com.jaeger.library;

import android.app.Activity;
import android.support.annotation.ColorInt;
import android.view.WindowManager;

public class StatusBarUtil {
    public static void setColorNoTranslucent(Activity activity, @ColorInt int color) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(color);
    }
}
