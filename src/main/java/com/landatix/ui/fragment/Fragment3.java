package com.landatix.ui.fragment;

/**
 * 服务验收: the room's repairs that are done (RepaireStatus 2) and wait for the owner's acceptance.
 */
public class Fragment3 extends Fragment4 {
	public Fragment3() {
		status = "2";
		empty = "暂无待验收的报修！";
	}
}
