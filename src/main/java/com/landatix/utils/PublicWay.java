/*
 * Static state shared across the process: a list of Activity objects and an int, 9.
 */
package com.landatix.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay {

	public static List<Activity> activityList = new ArrayList<Activity>();
	public static int num = 9 ;
}
