/*
 * Builds a registration dialog from the dialog_register layout and keeps references to its views.
 * The constructor inflates the layout and caches each view at once, so callers can attach click
 * handlers through setOnPositiveListener and setOnNegativeListener right after construction. The
 * phone, password, confirmation, code and checkbox views are read through package-level getters.
 */
package com.landatix.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.landatix.ehomeland.R;

/**
 * 注册对话框
 */

public class CustomRegisteraDialog extends Dialog {
	private TextView title;
	private Button Register_register;
	private EditText getphone;
	private EditText getpassword;
	private EditText getpassword2;
	/**
	 * 验证码输入框
	 */
	private EditText code;
	/**
	 * 是否勾选复选框
	 */
	private CheckBox checkbox;

	/**
	 * The positive view is the same Button as Register_register; the negative view is the back
	 * view from the layout.
	 */
	private View positiveButton, negativeButton;

	public CustomRegisteraDialog(Context context) {
		super(context);
		setCustomRegisteraDialog();
	}

	/**
	 * Runs from the constructor, so the getters return the looked-up views as soon as the dialog
	 * exists. The layout is inflated with no parent and becomes the dialog's content.
	 */
	private void setCustomRegisteraDialog() {
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_register, null);
		setContentView(mView);
		title = (TextView) mView.findViewById(R.id.dialog_register_title);
		getphone = (EditText) mView
				.findViewById(R.id.dialog_register_getphone);
		getpassword = (EditText) mView
				.findViewById(R.id.dailog_register_getpassword);
		getpassword2 = (EditText) mView
				.findViewById(R.id.dailog_register_getpassword2);
		code = (EditText) mView.findViewById(R.id.dialog_register_getcode);
		checkbox = (CheckBox) mView.findViewById(R.id.diaolog_register_checkbox);
		Register_register = (Button) mView.findViewById(R.id.dialog_register_register);
		// The alias is taken once, so a later setRegister_register does not change which view
		// setOnPositiveListener targets.
		positiveButton = Register_register;
		negativeButton = mView.findViewById(R.id.zhuce_fanhui);
	}
	public void setOnPositiveListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
	}

	public void setOnNegativeListener(View.OnClickListener listener) {
		negativeButton.setOnClickListener(listener);
	}

	TextView getTitle() {
		return title;
	}

	/**
	 * These setters replace only the cached reference; the view shown in the dialog stays the
	 * same.
	 */
	void setTitle(TextView title) {
		this.title = title;
	}

	public Button getRegister_register() {
		return Register_register;
	}

	void setRegister_register(Button register_register) {
		Register_register = register_register;
	}

	EditText getGetphone() {
		return getphone;
	}

	void setGetphone(EditText getphone) {
		this.getphone = getphone;
	}

	EditText getGetpassword() {
		return getpassword;
	}

	void setGetpassword(EditText getpassword) {
		this.getpassword = getpassword;
	}

	EditText getGetpassword2() {
		return getpassword2;
	}

	void setGetpassword2(EditText getpassword2) {
		this.getpassword2 = getpassword2;
	}

	EditText getCode() {
		return code;
	}

	void setCode(EditText code) {
		this.code = code;
	}

	CheckBox getCheckbox() {
		return checkbox;
	}

	void setCheckbox(CheckBox checkbox) {
		this.checkbox = checkbox;
	}
}
