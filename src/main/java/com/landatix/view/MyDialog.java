/*
 * Builds a dialog with no title bar from the my_dialog layout. Builder collects texts, listeners
 * and cancelability, and create inflates the layout, fills it and wires both buttons through one
 * helper. Settings are read only inside create, so setters called afterwards change a later
 * create, not a dialog already built.
 */
package com.landatix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.landatix.ehomeland.R;

/**
 * The app's prompt dialog: a title, a message and up to two buttons, built by MyDialog.Builder.
 * A button shows only when its text is set; a click hands this dialog and the button's
 * DialogInterface constant to its listener.
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Cancelable by default; setCancel(false) keeps the back key from dismissing the dialog.
		 */
		private boolean cancel = true;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setCancel(boolean cancel) {
			this.cancel = cancel;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public MyDialog create() {
			MyDialog dialog = new MyDialog(context);
			// This has to come before setContentView, because Android rejects a window feature
			// request made after content is added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
			((TextView) layout.findViewById(R.id.my_dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.my_dialog_message)).setText(message);
			// The helper receives BUTTON_POSITIVE or BUTTON_NEGATIVE, so a single listener can
			// serve both buttons and still tell them apart.
			button(layout, R.id.my_dialog_positive, positiveText, positiveListener, dialog,
					DialogInterface.BUTTON_POSITIVE);
			button(layout, R.id.my_dialog_negative, negativeText, negativeListener, dialog,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setCancelable(cancel);
			dialog.setContentView(layout);
			return dialog;
		}

		private void button(View layout, int id, String text, final DialogInterface.OnClickListener listener,
				final MyDialog dialog, final int which) {
			Button button = (Button) layout.findViewById(id);
			// A null text hides the button with GONE, which takes no space; an empty string still
			// shows a blank button.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				// A click never dismisses the dialog by itself: the listener receives the dialog
				// and has to dismiss it. A null listener makes the button do nothing.
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
