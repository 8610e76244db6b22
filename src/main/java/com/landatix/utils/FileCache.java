package com.landatix.utils;

/** The disk picture cache EHomeImageCache declares; BitmapUtils does the caching, so it holds nothing. */
public class FileCache {
}
