/*
 * Creates a ProgressDialog with a translucent window and a default waiting message when none is
 * given; the caller shows and dismisses it.
 */
package com.landatix.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public class ShareView {
	/**
	 * 加载等待动画
	 * 
	 * @param c
	 * @param message 为null时显示默认提示
	 * @return dialog
	 */
	public static ProgressDialog getWaitProgress(Context c, String message) {
		ProgressDialog dialog = new ProgressDialog(c);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.alpha = 0.7f; // 透明度
		lp.dimAmount = 0.5f; // 黑暗度
		window.setAttributes(lp);
		if (message == null) {
			dialog.setMessage("正在加载中,请稍后...");
		} else {
			dialog.setMessage(message);
		}
		return dialog;
	}
}
