/*
 * Declares an activity with no layout or behavior beyond what Activity itself provides.
 */
package com.landatix.activity;

import android.app.Activity;

public class LuKuangActivity extends Activity {
}
