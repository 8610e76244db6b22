package com.landatix.ui.fragment;

import android.support.v4.app.Fragment;

/** A page of the main screen that it keeps a field for but never shows. */
public class ExampleFragment extends Fragment {
}
