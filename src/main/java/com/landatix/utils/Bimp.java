package com.landatix.utils;

import entity.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures picked in the album, kept for the screen that posts them: ImageMap by album position,
 * in the order they were picked.
 */
public class Bimp {
	public static Map<Integer, ImageItem> ImageMap = new LinkedHashMap<Integer, ImageItem>();
	public static List<String> SelectPosition = new ArrayList<String>();
	public static List<String> deletePosition = new ArrayList<String>();
}
