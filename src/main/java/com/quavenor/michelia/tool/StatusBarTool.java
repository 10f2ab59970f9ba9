/*
 * Returns the status bar height in pixels for an activity. It first takes the top of the window's
 * visible frame. When that is 0, it reads a platform dimension resource through reflection. If
 * that lookup fails, it returns 0.
 */
package com.quavenor.michelia.tool;

import android.app.Activity;
import android.graphics.Rect;

public class StatusBarTool {
	/**
	 * 获取状态栏高度
	 */
	public static int getStatusHeight(Activity activity) {
		int statusHeight = 0;
		Rect localRect = new Rect();
		// The top edge of the visible frame sits below the status bar, so its value is the bar's
		// height.
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(localRect);
		statusHeight = localRect.top;

		if (0 == statusHeight) {
			Class<?> localClass;
			try {
				// Finds the resource id stored in the internal dimen field status_bar_height, then
				// converts that resource to pixels for this device.
				localClass = Class.forName("com.android.internal.R$dimen");
				Object localObject = localClass.newInstance();
				int dimenId = Integer.parseInt(localClass.getField("status_bar_height")
						.get(localObject).toString());
				statusHeight = activity.getResources().getDimensionPixelSize(dimenId);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				 e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				 e.printStackTrace();
			} catch (IllegalArgumentException e) {
				 e.printStackTrace();
			} catch (SecurityException e) {
				 e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return statusHeight;
	}
}
