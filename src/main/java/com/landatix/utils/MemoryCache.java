package com.landatix.utils;

/** The memory picture cache EHomeImageCache declares; BitmapUtils does the caching, so it holds nothing. */
public class MemoryCache {
}
