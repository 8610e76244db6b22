package com.landatix.ui.fragment;

import android.support.v4.app.Fragment;

/** The posting page the main screen keeps a field for; posting itself is CommunityFbuActivity. */
public class CommunityReleaseFragment extends Fragment {
}
