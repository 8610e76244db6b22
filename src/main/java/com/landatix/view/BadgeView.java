package com.landatix.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A small count label for a target view (the cart icon). The shop screens only style it, so it is
 * not attached to the target.
 */
public class BadgeView extends TextView {
	public BadgeView(Context context, View target) {
		super(context);
	}
}
