package com.landatix.ui;

import android.app.AlertDialog;
import android.content.Context;

/** Shows a message in a dialog that the user closes with its button. */
public class ToastDiaLog {
	public static AlertDialog createAlertDialog(Context context, String message) {
		return new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
