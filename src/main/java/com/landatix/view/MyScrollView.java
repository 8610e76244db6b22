/*
 * Turns horizontal scroll offsets into page numbers, with one page equal to the view's own width,
 * and reports each change of page once.
 */
package com.landatix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** A horizontal scroll view that tells its listener when another page (a view's width) comes in sight. */
public class MyScrollView extends HorizontalScrollView {
	public interface onScorllPageChangeListener {
		void onPageChangeListener(int index);
	}

	private onScorllPageChangeListener listener;
	/**
	 * The last page reported; it starts at 0, so page 0 is only announced after another page has
	 * been.
	 */
	private int page;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScorllPageChangeListener(onScorllPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Rounds to the nearest page. With a width of 400, offset 199 gives (199+200)/400 = 0 and
		// offset 200 gives 1. A zero width before layout maps to page 0 instead of dividing by
		// zero.
		int index = getWidth() == 0 ? 0 : (l + getWidth() / 2) / getWidth();
		// page only advances when a listener is set, so changes made while no listener is set are
		// not remembered.
		if (index != page && listener != null) {
			page = index;
			listener.onPageChangeListener(index);
		}
	}
}
