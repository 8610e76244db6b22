/*
 * Shows the fixed repair-request explanation page by inflating its layout; it loads no data and
 * keeps no state.
 */
package com.landatix.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landatix.ehomeland.R;

/**
 * 报修说明: how a repair request goes.
 */
public class Fragment1 extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters are not taken from the
		// container.
		return inflater.inflate(R.layout.baoxiu_fragment_1, null);
	}
}
